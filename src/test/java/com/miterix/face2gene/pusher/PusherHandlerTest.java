/*
 * Checks that a case_data_ready message, delivered through the server's queue of Pusher messages,
 * makes the app reload the current case's suggested syndromes before broadcasting to its screens.
 * The test signs in, opens the first case of the dashboard list so it becomes current, and goes
 * back. It then gives that case one suggested syndrome on the server, queues the message and
 * advances the looper. A receiver on the local broadcast records the case id and the syndrome
 * count that it sees.
 */
package com.miterix.face2gene.pusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.fragments.clinic.CaseFragment;
import com.miterix.face2gene.fragments.clinic.CaseListFragment;
import com.miterix.face2gene.fragments.clinic.DashboardFragment;
import com.miterix.face2gene.manager.CaseRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PusherHandlerTest {
    /** Pusher's service can't be reached, so the app polls the server's queue and loads what a message says is ready. */
    @Test
    public void aReadyMessageLoadsTheOpenCasesSyndromesAndTellsItsScreens() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        List<String> ready = new ArrayList<>();
        // Registered before the message is queued. It records the extra's case id (-1 when absent)
        // with the count read at the moment it fires.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The case's suggestions as its screens read them when told.
                ready.add(intent.getIntExtra("pusher_message_extra_case_id", -1) + " " + CaseRepository.getInstance().getCurrentCase().getSuggestedSyndromes().size());
            }
        }, new IntentFilter("pusher_ready_syndromes_broadcast_receiver"));
        CaseListFragment cases = (CaseListFragment) ((DashboardFragment) Host.shown(activity)).getChildFragmentManager().findFragmentById(R.id.dashboard_case_list);
        RecyclerView list = cases.recyclerView;
        assertTrue(Host.runUntil(() -> list.getChildCount() > 0));
        // The case opens and the user goes back to the list; the case stays the current one.
        list.getChildAt(0).performClick();
        // Read right after the tap, before CaseFragment shows, because the click itself makes the
        // case current.
        int caseId = CaseRepository.getInstance().getCurrentCase().getCaseId();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CaseFragment));
        activity.onBackPressed();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof DashboardFragment));

        ApiServer server = Host.server();
        Gson gson = new Gson();
        server.get("cases").getAsJsonArray().forEach(aCase -> {
            if (aCase.getAsJsonObject().get("case_id").getAsInt() == caseId) {
                // Only the server's copy of the opened case gains the syndrome.
                aCase.getAsJsonObject().add("suggested_syndromes", gson.fromJson("[{suggested_syndrome_id: 77}]", com.google.gson.JsonArray.class));
            }
        });
        server.queuePusherMessage(1, "case_data_ready", gson.fromJson("{case_id: " + caseId + ", types: ['combined_list_syndromes']}", JsonObject.class));
        // Ten seconds of looper time lets the polling pick up the queued message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(Host.runUntil(() -> !ready.isEmpty()));
        // For case 12 the entry would read "12 1": the repository already held the new syndrome
        // when the broadcast arrived.
        assertEquals(caseId + " 1", ready.get(0));
    }
}
