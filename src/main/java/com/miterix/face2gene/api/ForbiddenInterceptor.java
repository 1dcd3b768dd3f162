/*
 * OkHttp interceptor that lets each request proceed, then logs its URL to Crashlytics. When the
 * reply's status is 401, it empties the stored session cookies and sends an app-local broadcast.
 * The response passes back unchanged either way.
 */
package com.miterix.face2gene.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ForbiddenInterceptor implements Interceptor {

  private Context context;

  public ForbiddenInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {

    Request request = chain.request();
    Response response = chain.proceed(request);

    Crashlytics.log("url:" + request.url().toString() );
    if(response.code() == 401) {
      Log.d("ForbiddenInterceptor", "401");
      SessionCookies.clearCookies();
      // Receivers must register for this exact action string to be notified.
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("HTTP 401: Login Forbidden"));
    }

    return response;
  }
}
