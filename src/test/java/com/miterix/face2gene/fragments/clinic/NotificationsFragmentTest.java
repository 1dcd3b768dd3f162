/*
 * Robolectric tests of the clinician's notifications list, checked both on screen and in the JSON
 * that Host.server() holds. The count, row and status helpers read the server's "notifications"
 * array, so each expected value comes from the same data the app loads. openList navigates through
 * the drawer and waits until the adapter holds every notification of user 1. The tests then find
 * the rows of seeded notifications 501, 502 and 503 with row(), which relies on the list keeping
 * the server's order.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.CellNotificationBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {
    /** The server's notifications of the signed-in account (user 1) with that status, or all of them with null. */
    private static int count(ApiServer server, String status) {
        // For example, with three notifications, user 1's UNREAD and READ plus one of user 2,
        // count(server, "UNREAD") is 1 and count(server, null) is 2.
        int count = 0;
        for (JsonElement notification : server.get("notifications").getAsJsonArray()) {
            count += notification.getAsJsonObject().get("user_id").getAsInt() == 1
                    && (status == null || status.equals(notification.getAsJsonObject().get("status").getAsString())) ? 1 : 0;
        }
        return count;
    }

    /** The list's row of the server's notification of that id: the list keeps the server's order. */
    private static int row(ApiServer server, int id) {
        int row = 0;
        for (JsonElement notification : server.get("notifications").getAsJsonArray()) {
            if (notification.getAsJsonObject().get("notification_id").getAsInt() == id) {
                return row;
            }
            // Only user 1's notifications advance the index, because other accounts' notifications
            // never appear in the list. For the order [user 1, user 2, 501 of user 1], row(server,
            // 501) is 1.
            row += notification.getAsJsonObject().get("user_id").getAsInt() == 1 ? 1 : 0;
        }
        // -1 when no notification on the server has that id.
        return -1;
    }

    /** The status of the server's notification of that id, or "gone" once deleted. */
    private static String status(ApiServer server, int id) {
        for (JsonElement notification : server.get("notifications").getAsJsonArray()) {
            if (notification.getAsJsonObject().get("notification_id").getAsInt() == id) {
                return notification.getAsJsonObject().get("status").getAsString();
            }
        }
        // A deleted notification is missing from the array, so "gone" is told apart from every
        // real status.
        return "gone";
    }

    /** The seed's notifications 501 (unread), 502 and 503: each test uses its own. */
    private static RecyclerView openList(MainActivity activity) throws Exception {
        // Counted before navigating, so the wait below compares against a fixed number.
        int shown = count(Host.server(), null);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NotificationsFragment));
        RecyclerView list = ((NotificationsFragment) Host.shown(activity)).recyclerView;
        // Counted in the adapter: the rows below the window's bottom are not laid out.
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == shown && list.getChildCount() > 0));
        return list;
    }

    @Test
    public void aTapOpensTheNotificationMarksItReadAndTheTrashDeletesIt() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        ApiServer server = Host.server();
        // The badge is the action view of the drawer's notifications item, and its text is the
        // unread count.
        TextView badge = activity.navigationView.getMenu().findItem(R.id.nav_notifications).getActionView().findViewById(R.id.textViewNotifications);
        int unread = count(server, "UNREAD");
        assertEquals(String.valueOf(unread), badge.getText().toString());
        RecyclerView list = openList(activity);
        assertEquals("A case was shared with you", ((CellNotificationBinder) DataBindingUtil.findBinding(list.getChildAt(row(server, 501)))).subjectText.getText().toString());

        // The test waits on the server's status rather than on the view, because the read mark
        // only counts once the server has stored it.
        list.getChildAt(row(server, 501)).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NotificationPagerFragment));
        assertTrue(Host.runUntil(() -> status(server, 501).equals("READ")));
        // Checked only after the server shows READ, so the badge must have dropped by exactly one.
        assertEquals(String.valueOf(unread - 1), badge.getText().toString());

        // The delete button belongs to the pager screen now shown, so it is found through the
        // activity rather than the list.
        activity.findViewById(R.id.notification_delete).performClick();
        assertTrue(Host.runUntil(() -> status(server, 501).equals("gone")));
    }

    @Test
    public void aLongPressSelectsAndTheMenuDeletesTheSelection() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        ApiServer server = Host.server();
        RecyclerView list = openList(activity);

        // Taken before selecting, so the adapter can be compared after the deletion.
        int rows = list.getAdapter().getItemCount();
        list.getChildAt(row(server, 502)).performLongClick();
        list.getChildAt(row(server, 503)).performLongClick();
        assertTrue(list.getChildAt(row(server, 502)).isSelected() && list.getChildAt(row(server, 503)).isSelected());
        // The activity's shadow clicks the options menu item directly, without opening the menu.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_notification);

        assertTrue(Host.runUntil(() -> status(server, 502).equals("gone") && status(server, 503).equals("gone")));
        // Checked after the server has dropped both notifications, so the adapter is two rows
        // shorter.
        assertEquals(rows - 2, list.getAdapter().getItemCount());
    }
}
