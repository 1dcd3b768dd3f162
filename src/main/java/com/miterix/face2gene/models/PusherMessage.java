package com.miterix.face2gene.models;

import com.google.gson.n;

/**
 * Realtime event envelope holding the event name, its id and the payload data.
 */
public class PusherMessage
{
	public n data;
	public String event;
	public String id;
}
