/*
 * Handles the launch intent and any intent delivered to an already running instance through the
 * same path. The intent action picks the SearchProvider, and the resulting broadcast carries the
 * code under oauth_code and the provider under oauth_service. LoginBaseActivity's receiver reads
 * those two extras, and this activity finishes once it has forwarded them.
 */
package com.miterix.face2gene.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.miterix.face2gene.enums.SearchProvider;
import com.miterix.face2gene.login.OAuthHelper;
import com.google.firebase.perf.metrics.AppStartTrace;

/**
 * Receives OAuth redirect intents and forwards the authorization code through a local broadcast.
 */
public class OAuthResponseActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.OAuthResponseActivity");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleAuthIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthIntent(intent);
    }

    public void handleAuthIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if( action != null) {
                switch (action) {
                    case "com.miterix.face2gene.oauth.HANDLE_GOOGLE_AUTHORIZATION_RESPONSE":
                        broadcastOAuthResult(intent, SearchProvider.GOOGLE);
                        break;
                    case "com.miterix.face2gene.oauth.HANDLE_DOXIMITY_AUTHORIZATION_RESPONSE":
                        broadcastOAuthResult(intent, SearchProvider.DOXIMITY);
                        break;
                    // An unknown action closes the screen without broadcasting; a null intent or
                    // null action leaves the activity open.
                    default:
                        finish();
                }
            }
        }
    }

    private void broadcastOAuthResult(Intent intent, SearchProvider service) {
        // the marker extra keeps a redelivered intent from being broadcast twice
        if (!intent.hasExtra("oauth_used_intent"))
        {
            String code = OAuthHelper.extractAuthCode(intent);
            intent.putExtra("oauth_used_intent", true);
            Intent intentToBroadcast = new Intent("oauth_success_broadcast_action");
            intentToBroadcast.putExtra("oauth_service", service);
            intentToBroadcast.putExtra("oauth_code", code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentToBroadcast);
        }
        // Finishes whether or not a broadcast was sent, so a repeated redirect still closes the
        // screen.
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.OAuthResponseActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.OAuthResponseActivity");
        super.onStart();
    }
}
