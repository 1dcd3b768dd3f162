/*
 * Holds the notifications list read from the JSON key notifications; the getter returns that list
 * itself, or null when the key was absent.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationsResponse implements Serializable
{

	private static final long serialVersionUID = -5803164603442921999L;
	@SerializedName("notifications") private ArrayList<Notification> notifications;

	public ArrayList<Notification> getNotifications() { return notifications; }
}
