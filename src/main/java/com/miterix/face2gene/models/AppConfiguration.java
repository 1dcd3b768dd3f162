/*
 * Holds app-wide settings that Gson parses from JSON and answers feature-flag queries from them.
 * Each boolean check delegates to the clinic or forums sub-configuration and reports true when
 * that sub-configuration is absent, so a response that omits a section leaves its features
 * switched on. String lookups fall back to an empty string instead.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfiguration implements Serializable {

	private static final long serialVersionUID = -3205578760400788460L;

	@SerializedName(value = "clinic")
	private ClinicConfiguration clinicConfiguration;

	@SerializedName(value = "forums")
	private ForumsConfiguration forumsConfiguration;

	@SerializedName(value = "ga_event_env")
	private String environment;

	@SerializedName(value = "pusher_key")
	private String pusherKey;

	public boolean isClinicOn() {
		return clinicConfiguration == null || clinicConfiguration.isOn();
	}

	public boolean isDoximityOn() {
		return clinicConfiguration == null || clinicConfiguration.isDoximityLoginOn();
	}

	public boolean isSessionTimeoutOn() {
		return clinicConfiguration == null || clinicConfiguration.isSessionTimeoutOn();
	}

	/**
	 * Returns the empty string, not null, when either the clinic section or its logo is missing.
	 */
	public String getLogoUrl() {
		if (clinicConfiguration != null && clinicConfiguration.getLogoUrl() != null) {
			return clinicConfiguration.getLogoUrl();
		}
		return "";
	}

	public boolean isForumOn() {
		return forumsConfiguration == null || forumsConfiguration.isOn();
	}

	public boolean isUnknownForumOn() {
		return forumsConfiguration == null || forumsConfiguration.isUnknownForumOn();
	}

	public String getInstanceUsersRegex() {
		return forumsConfiguration == null ? "" : forumsConfiguration.getInstanceUsersRegex();
	}

	public String getEnvironment() {
		return environment;
	}

	public String getPusherKey() {
		return pusherKey;
	}


}
