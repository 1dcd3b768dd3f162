/*
 * Retrofit interface with one GET to the base URL's root, asking for JSON parsed into NetworkInfo.
 */
package com.miterix.face2gene.api;

import com.miterix.face2gene.models.NetworkInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IPFY {
    @GET("/?format=json")
    Call<NetworkInfo> getIPAddress();
}
