/*
 * Gson-mapped server response carrying the server URL and the nested app configuration whose flags
 * AppConfiguration evaluates.
 */
package com.miterix.face2gene.serverconfig;

import com.miterix.face2gene.models.AppConfiguration;
import com.google.gson.annotations.SerializedName;

public class ServerConfig  {
	@SerializedName(value = "server_url")
	private String serverUrl;
	@SerializedName(value = "configuration")
	private AppConfiguration configuration;

	
	public String getServerUrl() {
		return serverUrl;
	}

	public AppConfiguration getConfiguration() {
		return configuration;
	}
}
