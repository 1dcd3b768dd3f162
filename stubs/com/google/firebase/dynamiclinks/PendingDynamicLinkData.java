/*
 * A stand-in for Firebase Dynamic Links' PendingDynamicLinkData, which no registry serves: the deep
 * link that FirebaseDynamicLinks.getDynamicLink read from an intent.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
