/*
 * Turns realtime case events into in-process broadcasts. Each intent's action is a receiver name,
 * and case events carry the case id under the extra "pusher_message_extra_case_id". Every intent
 * goes out through LocalBroadcastManager on the application context, so only receivers registered
 * in this app get it. Some methods also write shared state in CaseRepository before or after
 * sending: the updating flag of a case, and the upload stage of the repository's current case.
 */
package com.miterix.face2gene.pusher;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.manager.CaseRepository;

public class PusherBroadcasts {


    /**
     * Receivers use this to read back the id put in by createCaseIntent. It returns -1 for a null
     * intent or when the extra is absent, as with broadcastNewComment intents.
     */
    public static int getCaseIdFromIntent( Intent intent) {
        if (intent != null) {
            return intent.getIntExtra("pusher_message_extra_case_id", -1);
        }
        return -1;
    }


    public static void broadcastImageTypeResolved(int caseId) {
        Intent intent = createCaseIntent("pusher_image_type_resolved_receiver", caseId);
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
    }

    public static void broadcastFrontalImageChanged(int caseId) {
        Intent intent = createCaseIntent("pusher_frontal_image_changed_receiver", caseId);
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The updating flag and updating broadcast go out first, then the caller-chosen action. The
     * current case's upload stage is then set to 1 whenever a current case exists, whatever its
     * id.
     */
    public static void broadcastNewCaseUpload(String action, int caseId) {
        broadcastCaseUpdating(caseId);
        Intent intent = createCaseIntent(action, caseId);
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            CaseRepository.getInstance().getCurrentCase().setNewCaseUploadStage(1);
        }
    }

    /**
     * Sets the current case's upload stage to 2 before sending, so a receiver that reads the
     * repository already sees stage 2.
     */
    public static void broadcastCaseReady(int caseId) {
        Intent intent = new Intent("pusher_ready_broadcast_receiver");
        intent.putExtra("pusher_message_extra_case_id", caseId);
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            CaseRepository.getInstance().getCurrentCase().setNewCaseUploadStage(2);
        }
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The repository flag is set before the broadcast, so receivers that query CaseRepository on
     * receipt see the case marked as updating.
     */
    public static void broadcastCaseUpdating(int caseId) {
        CaseRepository.getInstance().setCaseFlag(true, caseId);
        Intent intent = createCaseIntent("pusher_updating_broadcast_receiver", caseId);
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
    }

    public static void broadcastCaseEvent(String event, int caseId) {
        Intent intent = createCaseIntent(event, caseId);
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Carries no case id, so getCaseIdFromIntent returns -1 for it.
     */
    public static void broadcastNewComment() {
        Intent intent = new Intent("pusher_new_comment_broadcast_receiver");
        LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(intent);
    }


    private static Intent createCaseIntent(String receiver, int caseId) {
        Intent intent = new Intent(receiver);
        intent.putExtra("pusher_message_extra_case_id", caseId);
        return intent;
    }
}
