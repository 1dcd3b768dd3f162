/*
 * Keeps one process-wide cookie set in static fields. saveCookies collects cookie pairs from a
 * Retrofit response, and rebuildCookieHeader caches them as one header string. applyCookies and
 * cookieMap hand that string out, and clearCookies empties it.
 */
package com.miterix.face2gene.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import retrofit2.Response;

public class SessionCookies {

    static private List<String> cookies = new ArrayList<>();
    static private String cookieHeader = "";

    public static void saveCookies(Response response) {
        for (String header : response.headers().values("Set-Cookie")) {
            // Keeps only the name=value text before the first ';'. A repeated name is appended
            // again rather than replacing the earlier entry.
            cookies.add(header.split(";")[0]);
        }
        rebuildCookieHeader();
    }

    public static void applyCookies(Request.Builder builder) {
        builder.header("Cookie", cookieHeader);
    }

    public static HashMap<String, String> cookieMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Cookie", cookieHeader);
        return map;
    }

    public static void clearCookies(){
        cookies.clear();
        rebuildCookieHeader();
    }

    private static void rebuildCookieHeader(){
        cookieHeader = "";
        // For example, a=1 and b=2 build "a=1;b=2;", which is trimmed to "a=1;b=2". An empty list
        // yields "".
        for (String cookie : cookies) {
            cookieHeader = cookieHeader.concat(cookie + ";");
        }
        if (cookieHeader.endsWith(";")) {
            cookieHeader = cookieHeader.substring(0, cookieHeader.lastIndexOf(";"));
        }
    }
}
