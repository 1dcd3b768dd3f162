/*
 * Holds one pushed event: its name, its id and a payload kept as an untyped Gson JsonObject.
 */
package com.miterix.face2gene.models;

import com.google.gson.JsonObject;

public class PusherMessage
{
	public JsonObject data;
	public String event;
	public String id;
}
