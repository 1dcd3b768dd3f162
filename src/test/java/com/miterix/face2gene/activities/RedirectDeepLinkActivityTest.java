/*
 * Checks RedirectDeepLinkActivity, which receives ACTION_VIEW links. When it is the task root, it
 * starts LoginActivity and finishes, and the link must survive sign-in to open its screen in
 * MainActivity. When started over a running app, as the redirect helper arranges, it finishes at
 * once and the MainActivity in front routes the link. Each next activity is read from the
 * Robolectric shadow and built from that intent, so the intent must carry everything the next
 * screen needs.
 */
package com.miterix.face2gene.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.fragments.clinic.NotificationPagerFragment;
import com.miterix.face2gene.fragments.forums.ForumListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RedirectDeepLinkActivityTest {
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void aLinkThatStartsTheAppOpensItsScreenAfterTheLogin() throws Exception {
        Host.pointAppAtServer();
        // Notification 602 is added to the server first, so the pager that the link opens has a
        // page titled "Welcome".
        Host.server().get("notifications").getAsJsonArray().add(new Gson().fromJson("{notification_id: 602, user_id: 1, msg_id: 'm-602',"
                + " status: 'READ', message: {subject: 'Welcome', content: 'Welcome to the clinic'}}", JsonObject.class));
        RedirectDeepLinkActivity redirect = Robolectric.buildActivity(RedirectDeepLinkActivity.class, view("face2gene://notification/602")).setup().get();
        Intent login = shadowOf(redirect).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(redirect.isFinishing());

        // LoginActivity is built from the redirect's intent, and MainActivity from the intent
        // LoginActivity starts; this chain carries the link through. The pager adapter is set only
        // after the data loads, so the test waits for it.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(Host.signIn(loginActivity, "clinician@example.org", "clinic-pass-1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(loginActivity).getNextStartedActivity()).setup().get();
        assertTrue(Host.runUntil(() -> Host.shown(main) instanceof NotificationPagerFragment
                && ((NotificationPagerFragment) Host.shown(main)).pagerAdapter != null));
        assertEquals("Welcome", ((NotificationPagerFragment) Host.shown(main)).pagerAdapter.getPageTitle(0));
    }

    /** Started over the running app, the redirect hands the link to the screen in front, which routes it. */
    @Test
    public void aLinkOverTheRunningAppIsRoutedByTheScreenInFront() throws Exception {
        MainActivity main = Host.signedIn("clinician@example.org", "clinic-pass-1");

        // A dynamic link: the link it carries is a web page.
        redirect("https://links.example.org/?link=https://example.org/news");
        assertTrue(Host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/news", web.getDataString());

        // A forums link finishes MainActivity and starts an intent whose deep_link extra holds the
        // whole link. ForumsActivity, built from that intent, shows the forum list.
        redirect("face2gene://forums/7/members");
        assertTrue(Host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent forums = shadowOf(main).getNextStartedActivity();
        assertEquals("face2gene://forums/7/members", forums.getStringExtra("deep_link"));
        assertTrue(main.isFinishing());
        assertTrue(Host.shown(Robolectric.buildActivity(ForumsActivity.class, forums).setup().get()) instanceof ForumListFragment);
    }

    private static void redirect(String link) {
        ActivityController<RedirectDeepLinkActivity> redirect = Robolectric.buildActivity(RedirectDeepLinkActivity.class, view(link));
        // The shadow is marked as not the task root before setup, so the activity's lifecycle
        // treats it as started over a running app.
        shadowOf(redirect.get()).setIsTaskRoot(false);
        assertTrue(redirect.setup().get().isFinishing());
    }
}
