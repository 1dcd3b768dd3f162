/*
 * Holds the app-wide forum list and the user's current forum selection as a singleton that
 * loadForums refreshes. loadForums records in the dirty flag whether the request forced an update.
 * On success it replaces the list contents in place, so callers holding the list from getForums
 * see the new entries. The selection is a ForumViewModel created lazily by ensureSelection or
 * selectForum, and its forum id feeds getSelectedCount, which SharedCaseManager uses to request
 * shared cases.
 */
package com.miterix.face2gene.manager;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.models.forums.Forum;
import com.miterix.face2gene.models.forums.ForumsResponse;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumManager {

    public interface ForumsCallback {
        void onSuccess();
        void onError(Throwable t);
    }

    private ForumViewModel selection;
    private boolean refreshing;
    private boolean dirty = false; // set when the forums were requested with a forced update

    public boolean isRefreshing() {
        return refreshing;
    }

    private ForumManager() {
    }

    private static final ForumManager INSTANCE = new ForumManager();

    private ArrayList<Forum> forums = new ArrayList<>();
    /**
     * Taken once when the class loads, so this reference does not follow later changes to the
     * application's API service.
     */
    private static API api = Face2GeneApplication.getApiService();

    public static ForumManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<Forum> getForums() {
        return forums;
    }

    /**
     * Clears and refills the same list object instead of replacing it; a null argument throws from
     * addAll.
     */
    public void setForums(ArrayList<Forum> newForums) {
        forums.clear();
        forums.addAll(newForums);
    }

    public static void loadForums(final ForumsCallback callback, boolean forceUpdate) {
        Call<ForumsResponse> forumCall;
        // The flag is set before the request is sent, so it reflects the latest request whether or
        // not that request succeeds.
        if (forceUpdate) {
            forumCall = api.getForums(true, true);
            ForumManager.getInstance().setDirty(true);
        } else {
            forumCall = api.getForums(true, false);
            ForumManager.getInstance().setDirty(false);
        }

        forumCall.enqueue(new Callback<ForumsResponse>() {
            @Override
            public void onResponse(Call<ForumsResponse> call, Response<ForumsResponse> response) {

                if (response.isSuccessful() && response.body() != null) {
                    ForumManager.getInstance().setForums(response.body().getForums());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    // A non-2xx or empty response reports an error with no Throwable, so onError
                    // must accept null.
                    callback.onError(null);
                }

            }

            @Override
            public void onFailure(Call<ForumsResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public int getForumCount() {
        return forums.size();
    }

    public void setSelection(ForumViewModel selection) {
        this.selection = selection;
    }

    public ForumViewModel getSelection() {
        return selection;
    }

    /**
     * Returns the existing selection, or creates a new empty one that then stays selected.
     */
    public ForumViewModel ensureSelection() {
        selection = selection == null ? new ForumViewModel() : selection;
        return selection;
    }

    public void selectForum(Forum selectedForum) {
        if (selection == null) {
            selection = new ForumViewModel();
        }
        selection.setForum(selectedForum);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Returns the selection's forum id, or 0 with no selection; SharedCaseManager passes this
     * value to getSharedCases.
     */
    int getSelectedCount() {
        return selection != null ? selection.getForumId() : 0;
    }

    public String getSelectedTitle() {
        return selection != null ? selection.getTitle() : "";
    }

    /**
     * Selects the first forum with this id; with no match, the selection stays unchanged.
     */
    public void selectForumById(int forumId) {
        for (Forum forum : forums) {
            if (forum.getId() == forumId) {
                selectForum(forum);
                return;
            }
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
