/*
 * Parses two configuration JSON strings with a plain Gson and checks each getter, once with no
 * clinic or forums block and once with both blocks.
 */
package com.miterix.face2gene.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The server's feature switches, read from its JSON as the app's Gson converter reads them. */
public class AppConfigurationTest {

    private static AppConfiguration parse(String json) {
        return new Gson().fromJson(json, AppConfiguration.class);
    }

    @Test
    public void missingBlocksLeaveClinicAndForumsOn() {
        AppConfiguration config = parse("{\"pusher_key\":\"k1\"}");
        assertTrue(config.isClinicOn());
        assertTrue(config.isDoximityOn());
        assertTrue(config.isForumOn());
        // Strings missing from the JSON read as empty strings, not null.
        assertEquals("", config.getLogoUrl());
        assertEquals("", config.getInstanceUsersRegex());
        assertEquals("k1", config.getPusherKey());
    }

    @Test
    public void presentBlocksDecideEachSwitch() {
        // The Java literal's four backslashes give two in the JSON text, which decodes to one. The
        // regex therefore escapes the dot, as the assertion expects.
        AppConfiguration config = parse("{\"clinic\":{\"is_on\":true,\"logo_url\":\"/logo.png\"},"
                + "\"forums\":{\"is_on\":false,\"instance_users_regex\":\".*@example\\\\.org\"}}");
        assertTrue(config.isClinicOn());
        // Once blocks are present, switches the JSON leaves out read false, though they read true
        // when the blocks are missing.
        assertFalse(config.isDoximityOn());
        assertFalse(config.isSessionTimeoutOn());
        assertFalse(config.isForumOn());
        assertEquals("/logo.png", config.getLogoUrl());
        assertEquals(".*@example\\.org", config.getInstanceUsersRegex());
    }
}
