/*
 * Resolves an incoming deep link and routes it. When this activity is the task root, a new
 * LoginActivity starts with the link; otherwise the link goes out as a local broadcast with the
 * action deep_link_action. DeepLinkRouter.resolveDynamicLink delivers the dynamic-link data
 * through a callback. When that data is null, the intent's data URI is used if its scheme equals
 * the custom_scheme string; failing that, the activity finishes. The link always travels in the
 * deep_link extra, and the activity finishes after routing.
 */
package com.miterix.face2gene.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.miterix.face2gene.R;
import com.miterix.face2gene.fcm.DeepLinkRouter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.perf.metrics.AppStartTrace;

public class RedirectDeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.RedirectDeepLinkActivity");
        super.onCreate(savedInstanceState);
        handleDeepLink();
    }

    private void handleDeepLink()
    {
        DeepLinkRouter.resolveDynamicLink(getIntent(), new OnSuccessListener() {
            @Override
            public void onSuccess(Object data) {
                // The listener is untyped, so the result is cast here; a null result is handled by
                // the null check below.
                handleDynamicLink((PendingDynamicLinkData) data);
            }

            public void handleDynamicLink(PendingDynamicLinkData data) {
                if (data != null) {
                    String deepLink = data.getLink().toString();
                    Log.d("DeepLinking", "Deep Link: " + deepLink);
                    openDeepLink(deepLink);
                } else if (getIntent() != null && getIntent().getData() != null && getIntent().getData().getScheme() != null && getIntent().getScheme().equals(getString(R.string.custom_scheme)))
                {
                    openDeepLink(getIntent().getData().toString());
                }
                else {
                    finish();
                    Log.d("DeepLinking", "getInvitation: no deep link found.");
                }
            }


        });
    }

    private void openDeepLink(String deepLink)
    {
        // As task root no other screen of the app is in the task, so login starts with the link;
        // otherwise the link is broadcast to receivers in the task that is already running.
        if (isTaskRoot()) {
            Log.d("DeepLinking", "isTaskRoot");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("deep_link", deepLink);
            startActivity(intent);
        } else {
            Log.d("DeepLinking", "not isTaskRoot");
            Intent intent = new Intent("deep_link_action");
            intent.putExtra("deep_link", deepLink);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.RedirectDeepLinkActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.RedirectDeepLinkActivity");
        super.onStart();
    }
}
