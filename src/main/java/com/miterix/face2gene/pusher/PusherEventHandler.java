/*
 * Reacts to real-time push messages about cases and shared-case comments by updating state held in
 * CaseRepository and SharedCaseManager and sending local broadcasts. Case messages act only on the
 * case that is open, and the check runs again when a follow-up request returns, since the open
 * case can change while the request is in flight. Updating messages set refreshing flags and
 * announce the pending data. Ready messages fetch the new syndromes, genes or features, post the
 * case setters to the main thread, keep or clear the refreshing flags and broadcast. Comment
 * messages reload the comments of the selected shared case.
 */
package com.miterix.face2gene.pusher;

import android.os.Handler;
import android.os.Looper;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.PusherMessageCaseDataReady;
import com.miterix.face2gene.models.PusherMessageCaseDataUpdating;
import com.miterix.face2gene.models.PusherMessageImageTypeResolved;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.models.SuggestedFeature;
import com.miterix.face2gene.models.SuggestedFeaturesResponse;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.models.SuggestedSyndrome;
import com.miterix.face2gene.models.SuggestedSyndromeGeneResponse;
import com.miterix.face2gene.models.forums.NewPusherComment;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PusherEventHandler {

    /**
     * Taken once, at class load, from the application's API service.
     */
    private static API api = Face2GeneApplication.getApiService();

    public static void handleImageTypeResolved(PusherMessageImageTypeResolved msg) {
        // Ignored unless the case editor is showing the message's case.
        if (CaseRepository.getInstance().getCaseEditor() != null
                && CaseRepository.getInstance().getCaseEditor().getCaseId() == msg.getCaseId()) {
            CaseRepository.getInstance().getCaseEditor().setImageType(msg.getImageId(), msg.getImageType());
            PusherBroadcasts.broadcastImageTypeResolved(msg.getCaseId());
        }
    }

    public static void handleFrontalImageTypeResolved(PusherMessageImageTypeResolved msg) {
        // Also skipped when the image is already the frontal image, so a repeated message sends no
        // second broadcast.
        if (CaseRepository.getInstance().getCaseEditor() != null
                && CaseRepository.getInstance().getCaseEditor().getCaseId() == msg.getCaseId()
                && CaseRepository.getInstance().getCaseEditor().getCase().getFrontalImageId() != msg.getImageId()) {
            CaseRepository.getInstance().getCaseEditor().setFrontalImageId(msg.getImageId());
            PusherBroadcasts.broadcastFrontalImageChanged(msg.getCaseId());
        }
    }

    public static void handleCaseDataReady(PusherMessageCaseDataReady msg) {
        // Each listed data type is handled separately, and a null list does nothing.
        if (msg.getTypes() != null) {
            for (String dataType : msg.getTypes()) {
                dispatchReadyType(msg, dataType);
            }
        }
    }

    public static void handleCaseDataUpdating(PusherMessageCaseDataUpdating msg) {

        // The open case's refine counter goes up for every updating message, whatever case id it
        // carries, before the handling for each type.
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            CaseRepository.getInstance().getCurrentCase().incrementRefineCounter();
        }

        if (msg.getExpecting() != null) {
            for (String type : msg.getExpecting()) {
                dispatchUpdatingType(msg, type);
            }
        }
    }

    public static void handleNewComment(NewPusherComment msg) {
        if (SharedCaseManager.getInstance() != null
                &&  SharedCaseManager.getInstance().getSelectedSharedCase() != null) {
            SharedCase sc = SharedCaseManager.getInstance().getSelectedSharedCase();
            // Comments are reloaded only when another user posts on the shared case that is
            // currently selected.
            if (msg.getPostingUserId() != UserManager.getCurrentUser().getUserId()) {      // skip comments posted by the current user
                if (msg.getSharedCaseId() == sc.getSharedCaseId()) {
                    loadSharedCaseComments(msg);
                }
            }
        }
    }

    private static void dispatchUpdatingType(PusherMessageCaseDataUpdating msg, String type) {
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            if (CaseRepository.getInstance().getCurrentCase().getCaseId() == msg.getCaseId()) {
                if (CaseRepository.getInstance().getCaseEditor() != null) {
                    // The search state is refreshed once per listed type, so a message expecting
                    // two types refreshes it twice.
                    if (CaseRepository.getInstance().getCaseEditor().getImagesViewModel().getSearchState() != null) {
                        CaseRepository.getInstance().getCaseEditor().getImagesViewModel().getSearchState().refresh();
                    }
                }
                // Quick gestalt only broadcasts. The combined list and features types first set
                // the genes- or features-refreshing state, so isFirstCaseFlag or isSecondCaseFlag
                // report true until the ready data arrives. Unknown types are ignored.
                switch (type) {
                    case "quick_gestalt_syndromes":
                        PusherBroadcasts.broadcastCaseUpdating(msg.getCaseId());
                        break;
                    case "combined_list_syndromes":
                        CaseRepository.getInstance().markCaseFlag(msg.getCaseId());
                        PusherBroadcasts.broadcastCaseEvent("pusher_updating_syndromes_broadcast_receiver",
                                msg.getCaseId());
                        break;

                    case "suggested_features":
                        CaseRepository.getInstance().markSecondCaseFlag(msg.getCaseId());
                        PusherBroadcasts.broadcastCaseEvent("pusher_updating_features_broadcast_receiver",
                                msg.getCaseId());
                        break;
                }

            }
        }
    }

    private static void dispatchReadyType(PusherMessageCaseDataReady msg, String type) {
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            if (CaseRepository.getInstance().getCurrentCase().getCaseId() == msg.getCaseId()) {
                // Both syndrome types fetch syndromes and genes and differ only in the flag passed
                // on. Unknown types are ignored.
                switch (type) {
                    case "quick_gestalt_syndromes":
                        loadSyndromesAndGenes(msg, true);
                        break;
                    case "combined_list_syndromes":
                        loadSyndromesAndGenes(msg, false);
                        break;
                    case "suggested_features":
                        loadSuggestedFeatures(msg);
                        break;
                }
            }
        }
    }

    private static void loadSyndromesAndGenes(final PusherMessageCaseDataReady msg, final boolean isQuickGestalt) {
        Call<SuggestedSyndromeGeneResponse> suggestedSyndromeGeneResponseCall = api.getSelectedAndSuggestedSyndromesGenes(msg.getCaseId());
        suggestedSyndromeGeneResponseCall.enqueue(new Callback<SuggestedSyndromeGeneResponse>() {
            @Override
            public void onResponse(Call<SuggestedSyndromeGeneResponse> call, Response<SuggestedSyndromeGeneResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    // Checked again because the open case may have changed while the request ran.
                    if (CaseRepository.getInstance().getCurrentCase() != null
                            && CaseRepository.getInstance().getCurrentCase().getCaseId() == msg.getCaseId()) {

                        // For quick gestalt the genes-refreshing state is set to true and stays
                        // on. For the combined list it is set to false, ending the refresh started
                        // by the updating message.
                        CaseRepository.getInstance().setCaseFlag(isQuickGestalt,msg.getCaseId());

                        // These setters are queued with post, so they run after this callback
                        // returns, not at this point; the broadcast is queued after them, so its
                        // receivers read the new lists.
                        postSuggestedSyndromes(response.body().getSuggestedSyndromes());
                        postSelectedSyndromes(response.body().getSelectedSyndromes());
                        postSuggestedGenes(response.body().getSuggestedGenes());

                        PusherBroadcasts.broadcastCaseEvent("pusher_ready_syndromes_broadcast_receiver",
                                                            msg.getCaseId());

                        // A case still marked new also gets the case-ready broadcast, once per
                        // matching response. A message listing both a syndrome type and features
                        // can therefore send it twice.
                        if (isCurrentCaseNew()) {
                            PusherBroadcasts.broadcastCaseReady(msg.getCaseId());
                        }

                        // An empty syndrome list is recorded with the crash reporter, but the
                        // results are still applied.
                        logEmptyPusherResult("Syndromes",response.body().getSuggestedSyndromes(), msg.getCaseId());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuggestedSyndromeGeneResponse> call, Throwable t) {
            }
        });
    }

    private static void loadSuggestedFeatures(final PusherMessageCaseDataReady msg) {
        Call<SuggestedFeaturesResponse> call = api.getSuggestedFeatures(msg.getCaseId());
        call.enqueue(new Callback<SuggestedFeaturesResponse>() {
            @Override
            public void onResponse(Call<SuggestedFeaturesResponse> call, Response<SuggestedFeaturesResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (CaseRepository.getInstance().getCurrentCase() != null
                            && CaseRepository.getInstance().getCurrentCase().getCaseId() == msg.getCaseId()) {

                        // The features-refreshing state is always cleared here, ending the state
                        // set by a suggested_features updating message.
                        CaseRepository.getInstance().setSecondCaseFlag(false,msg.getCaseId());

                        // Queued after the posted setter, so its receivers read the new features.
                        postSuggestedFeatures(response.body().getSuggestedFeatures());
                        PusherBroadcasts.broadcastCaseEvent("pusher_ready_features_broadcast_receiver",
                                                            msg.getCaseId());

                        if (isCurrentCaseNew()) {
                            PusherBroadcasts.broadcastCaseReady(msg.getCaseId());
                        }
                        logEmptyPusherResult("Features",response.body().getSuggestedFeatures(), msg.getCaseId());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuggestedFeaturesResponse> call, Throwable t) {

            }
        });
    }



    /**
     * The runnable looks up the current case when it runs on the main thread, not when it is
     * posted, so the list is stored on whichever case is open at that moment.
     */
    private static void postSuggestedSyndromes(final List<SuggestedSyndrome> suggestedSyndromes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() { // run on the main thread
            @Override
            public void run() {
                CaseRepository.getInstance().getCurrentCase().setSuggestedSyndromes(suggestedSyndromes);
            }
        });
    }

    private static void postSelectedSyndromes(final List<SelectedSyndrome> selectedSyndromes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() { // run on the main thread
            @Override
            public void run() {
                CaseRepository.getInstance().getCurrentCase().setSelectedSyndromes(selectedSyndromes);
            }
        });
    }

    private static void postSuggestedFeatures(final List<SuggestedFeature> suggestedFeatures) {
        new Handler(Looper.getMainLooper()).post(new Runnable() { // run on the main thread
            @Override
            public void run() {
                CaseRepository.getInstance().getCurrentCase().setSuggestedFeatures(suggestedFeatures);
            }
        });
    }

    private static void postSuggestedGenes(final List<SuggestedGene> suggestedGenes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() { // run on the main thread
            @Override
            public void run() {
                CaseRepository.getInstance().getCurrentCase().setSuggestedGenes(suggestedGenes);
            }
        });
    }


    /**
     * After the request returns, the selected forum post is read again and its shared case id
     * compared once more. The comments and the unread count are then replaced before the broadcast
     * goes out.
     */
    private static void loadSharedCaseComments(final NewPusherComment msg){
        Call<SharedCase> newCommentResponseCall = api.getSharedCaseComments(msg.getSharedCaseId());
        newCommentResponseCall.enqueue(new Callback<SharedCase>() {
            @Override
            public void onResponse(Call<SharedCase> call, Response<SharedCase> response) {
                if (response.isSuccessful() && response.body() != null &&
                        SharedCaseManager.getInstance() != null
                        && SharedCaseManager.getInstance().getSelection() != null
                        && SharedCaseManager.getInstance().getSelection().getSharedCase() != null) {
                    ForumPostViewModel viewModel = SharedCaseManager.getInstance().getSelection();
                    if (msg.getSharedCaseId() == viewModel.getSharedCase().getSharedCaseId()) {
                            viewModel.getSharedCase().setComments(response.body().getComments());
                            viewModel.setUnreadCount(response.body().getUnread());
                            PusherBroadcasts.broadcastNewComment();
                    }
                }
            }

            @Override
            public void onFailure(Call<SharedCase> call, Throwable t) {

            }
        });
    }

    /**
     * An empty result is not an error for callers; it is only recorded as an exception naming the
     * data type and case id. The result must be non-null.
     */
    private static void logEmptyPusherResult(String type, List result, int caseId){
        if(result.size() == 0){
            String message = "Pusher returned 0 on " + type + "with caseId=" + caseId;
            CrashReporter.logException(new Exception(message));
        }
    }

    /**
     * The callers in this class have already checked that a current case exists before calling
     * this.
     */
    private static boolean isCurrentCaseNew(){
       return CaseRepository.getInstance().getCurrentCase().isNewCase();
    }
}
