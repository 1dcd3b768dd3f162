/*
 * A stand-in for Firebase Dynamic Links' FirebaseDynamicLinks, which no registry serves. It has only
 * the members the app calls. There is no Firebase service to ask, so a link is read from the
 * intent itself: the deep link is the "link" query parameter of the intent's data URI (the long
 * form of a dynamic link). An intent without one resolves to null, as an intent that carries no
 * dynamic link does.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = null;
        if (data != null && data.isHierarchical()) {
            link = data.getQueryParameter("link");
        }
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
