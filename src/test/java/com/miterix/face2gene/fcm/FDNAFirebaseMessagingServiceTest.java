/*
 * Delivers pushes straight to FDNAFirebaseMessagingService.onMessageReceived while a signed-in
 * MainActivity is open, then checks the notice bar and the unread badge. push builds a data-only
 * bundle of type "fcm" with a deep link to the given notification id and a message; one test adds
 * gcm.n keys so the push carries a notification part as well. received pauses the choreographer so
 * the bar's fade-in moves only with the test's clock. It then waits until the bar is fully opaque
 * before returning it.
 */
package com.miterix.face2gene.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.fragments.clinic.NotificationPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class FDNAFirebaseMessagingServiceTest {
    /** A push of the app's own type that links to the notification. */
    private static Bundle push(int notificationId) {
        Bundle push = new Bundle();
        push.putString("from", "sender");
        push.putString("type", "fcm");
        push.putString("deep_link", "face2gene://notification/" + notificationId);
        push.putString("message", "Patient A is ready");
        return push;
    }

    /** Hands the push to the messaging service and waits for the bar that shows it. */
    private static TextView received(MainActivity activity, Bundle push) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        // The service is created through Robolectric, and the RemoteMessage is built straight from
        // the bundle, so no real delivery is involved.
        Robolectric.buildService(FDNAFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        TextView bar = activity.notificationBarTextView;
        assertTrue(Host.runUntil(() -> bar.getAlpha() == 1f));
        return bar;
    }

    @Test
    public void aPushShowsInTheBarAndATapOpensItsNotification() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        TextView badge = activity.navigationView.getMenu().findItem(R.id.nav_notifications).getActionView().findViewById(R.id.textViewNotifications);
        // The badge is read before the push and must be exactly one higher afterwards, for example
        // "3" becomes "4". Integer.parseInt throws if the badge text is not a number.
        String unread = badge.getText().toString();
        JsonObject notification = new Gson().fromJson("{notification_id: 601, user_id: 1, msg_id: 'm-601', status: 'UNREAD',"
                + " message: {subject: 'Analysis finished', content: 'The analysis of Patient A is ready'}}", JsonObject.class);
        Host.server().get("notifications").getAsJsonArray().add(notification);
        Bundle push = push(601);
        // With a notification part present, the bar shows its body rather than the data message
        // "Patient A is ready", which is what the startsWith check tells apart.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "The analysis of Patient A is ready");

        TextView bar = received(activity, push);
        assertTrue(bar.getText().toString().startsWith("The analysis of Patient A is ready"));
        assertEquals(String.valueOf(Integer.parseInt(unread) + 1), badge.getText().toString());
        // Tapping the bar opens the pager for notification 601. The adapter exists only once the
        // data has loaded, and its first page title is the notification's subject.
        bar.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NotificationPagerFragment
                && ((NotificationPagerFragment) Host.shown(activity)).pagerAdapter != null));
        assertEquals("Analysis finished", ((NotificationPagerFragment) Host.shown(activity)).pagerAdapter.getPageTitle(0));
    }

    @Test
    public void aPushWithDataOnlyShowsItsMessageInTheBar() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // Notification 503 is never added to the server; only the bar's text, taken from the data
        // message, is checked.
        TextView bar = received(activity, push(503));
        assertTrue(bar.getText().toString().startsWith("Patient A is ready"));
    }
}
