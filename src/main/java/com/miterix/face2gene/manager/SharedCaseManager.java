/*
 * Singleton that holds the shared cases of the selected forum and the shared-case post the user
 * has selected. loadSharedCases requests the cases for ForumManager's selected forum id and
 * replaces the list contents in place. removeSharedCase and restorePendingCase form an undo pair:
 * removal remembers the case and its index and lowers the forum's case count, and restoring puts
 * the case back at that index and raises the count again. markViewed tells the server that the
 * selection has been viewed when it has unread items.
 */
package com.miterix.face2gene.manager;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.models.forums.SharedCaseListResponse;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SharedCaseManager {
    public interface SharedCaseCallback {
        void onLoaded();
        void onError(Throwable t);
    }

    private static final SharedCaseManager INSTANCE = new SharedCaseManager();
    private static API api = Face2GeneApplication.getApiService();

    /**
     * Current post selection; replacing it through setSelection first clears the full case data of
     * the previous one.
     */
    private ForumPostViewModel selection;
    /**
     * Index of the last removed case, or -1 when no removal happened or the last one found
     * nothing; restorePendingCase acts only when it is 0 or more.
     */
    private int removedIndex = -1;
    private SharedCase pendingCase;

    private SharedCaseManager() {
    }

    public ArrayList<SharedCase> getSharedCases() {
        return sharedCases;
    }

    /**
     * Clears and refills the same list object, so references obtained from getSharedCases see the
     * new contents.
     */
    private void setSharedCases(ArrayList<SharedCase> newSharedCases) {
        this.sharedCases.clear();
        this.sharedCases.addAll(newSharedCases);
    }

    private ArrayList<SharedCase> sharedCases = new ArrayList<>();

    public static SharedCaseManager getInstance() {
        return INSTANCE;
    }

    public static void loadSharedCases(final SharedCaseCallback callback) {
        // getSelectedCount supplies the selected forum id, or 0 without a selection.
        api.getSharedCases(ForumManager.getInstance().getSelectedCount()).enqueue(new Callback<SharedCaseListResponse>() {
            @Override
            public void onResponse(Call<SharedCaseListResponse> call, Response<SharedCaseListResponse> response) {
                // A non-2xx or empty response changes nothing and calls neither onLoaded nor
                // onError.
                if (response.isSuccessful() && response.body() != null) {
                    SharedCaseManager.getInstance().setSharedCases(response.body().getSharedCases());
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            }
            @Override
            public void onFailure(Call<SharedCaseListResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public void setSelection(ForumPostViewModel selection) {
        clearSelectedFullCase();
        this.selection = selection;
    }

    public void selectSharedCase(int sharedCaseId) {
        // Without a selection this does nothing; otherwise it sets the selection's case id and
        // flags its shared case as newly posted, which hasNewPostedSharedCase later reads.
        if (selection != null) {
            selection.setCaseId(sharedCaseId);
            selection.getSharedCase().setNewPostedSharedCase();
        }
    }

    public boolean hasNewPostedSharedCase() {
        boolean result = false;
        if (selection != null && selection.getSharedCase() != null) {
            result = selection.getSharedCase().isNewPostedSharedCase();
        }
        return result;
    }

    public void clearSelectedFullCase() {
        if (selection != null) {
            SharedCase sharedCase = selection.getSharedCase();
            if (sharedCase != null) {
                sharedCase.clearFullSharedCase();
            }
        }
    }

    public ForumPostViewModel getSelection() {
        return this.selection;
    }

    public SharedCase getSelectedSharedCase() {
        return selection == null ? null : selection.getSharedCase();
    }

    /**
     * Posts the viewed state only for a selection with a shared case that has unread items; the
     * response is ignored.
     */
    public void markViewed() {
        if (selection != null && selection.getSharedCase() != null && selection.getSharedCase().getUnread() > 0) { //sharedCase null is checked, save for invokers of this method
            api.postSharedCaseViewed(selection.getForumId(), selection.getSharedCaseId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    public void restorePendingCase() {
        // Example: removing B from [A, B, C] stored index 1 and dropped the forum count from 10 to
        // 9; restoring inserts B at index 1, giving [A, B, C], and sets the count back to 10.
        if (removedIndex >= 0) {
            sharedCases.add(removedIndex, pendingCase);
            // check forum view model for existence and add to the case count
            ForumViewModel selectedForum = ForumManager.getInstance().getSelection();
            if (selectedForum != null) {
                selectedForum.setCaseCount(selectedForum.getCaseCount() + 1); // add 1 to the count of the forum
            }
        }
    }

    public void removeSharedCase(SharedCase sharedCase) {
        // pendingCase is kept even when the case is not found, but removedIndex is then -1, so
        // restorePendingCase does nothing.
        pendingCase = sharedCase;
        removedIndex = sharedCases.indexOf(sharedCase);
        if (removedIndex >= 0) {
            sharedCases.remove(removedIndex);

            // subtract 1 from the count of the forum (we will adjust this on restore)
            ForumViewModel selectedForum = ForumManager.getInstance().getSelection();
            // Expects ForumManager to have a forum selected whenever the case was found in the
            // list.
            selectedForum.setCaseCount(selectedForum.getCaseCount() - 1);
        }
    }
}
