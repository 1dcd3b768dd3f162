/*
 * Exposes one forum comment's fields to data-bound views and handles the agree toggle
 * optimistically. Each getter returns "0", "", 0 or false when no comment is set. A tap first
 * flips the local agreement state and refreshes the bindings, then sends the matching agree or
 * disagree request. If the server answers with a non-success status or the call fails, the local
 * change is reversed, the bindings are refreshed again and a toast is shown. The comment set
 * through setComment is the state that both the getters and the toggle path read and write.
 */
package com.miterix.face2gene.sharing.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.models.forums.Comment;

import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentViewModel extends BaseObservable {

    /**
     * Stays null until setComment is called; the null checks in every getter and in applyAgreement
     * and applyDisagreement guard against that state.
     */
    private Comment comment;

    @Bindable
    public String getAgreeingUserCountText() {
        return comment != null ? String.valueOf(comment.getNumberOfAgreeingUsers()) : "0";
    }

    @Bindable
    public boolean isAgreedByMe() {
        return (comment != null) && comment.didIAgreeToComment();
    }

    @Bindable
    public boolean isPostFailed() {
        return comment != null && comment.isPostFailure();
    }

    @Bindable
    public boolean isPosting() {
        return comment != null && comment.isPosting();
    }

    @Bindable
    public boolean isPostingOrFailed() {
        // Covers both the in-flight and the failed post states, so one binding can show or hide a
        // shared status view.
        return comment != null && (comment.isPostFailure() || comment.isPosting());
    }

    public String getCommentText() {
        return comment != null ? comment.getComment() : "";
    }

    public String getCommenterName() {
        return comment != null ? comment.getCommentingUserName() : "";
    }

    private String getCreatedAtText() {
        return comment != null ? comment.getCreatedAt() : "";
    }

    private String getPostedTimeAgo() {
        return comment != null ? comment.getPostedXAgo() : "";
    }

    private String getCommenterOccupation() {
        return comment != null ? comment.getCommentingUserOccupation() : "";
    }

    private String getCommenterInstitution() {
        return comment != null ? comment.getCommentingUserInstitution() : "";
    }

    public int getPostingUserId() {
        return comment != null ? comment.getPostingUserId() : 0;
    }

    /**
     * Fills the posting_user_info format with occupation first and institution second, using
     * Locale.US; with no comment both arguments are empty strings.
     */
    public String getPostingUserInfo() {
        return String.format(Locale.US, Face2GeneApplication.getAppContext().getString(R.string.posting_user_info),
                getCommenterOccupation(), getCommenterInstitution());
    }

    /**
     * Reformats the server's created-at string for the device using the SERVER_DATE_WITH_TIME
     * mode.
     */
    private String getSharedDateText() {
        return Face2GeneApplication.getAppComponent().getDateFormatter()
                .formatDeviceDate(getCreatedAtText(), DateFormatter.DateMode.SERVER_DATE_WITH_TIME);
    }

    public String getSubtitle() {
        // The argument order, formatted date and then the posted-ago text, must match the
        // placeholders in comment_info_sub_tilte.
        return String.format(Locale.US, Face2GeneApplication.getAppContext().getString(R.string.comment_info_sub_tilte),
                getSharedDateText(), getPostedTimeAgo());
    }

    /**
     * No property change is raised here, so bound views show the new comment only when they
     * rebind.
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public int getSharedCaseId() {
        return comment != null ? comment.getSharedCaseId() : 0;
    }

    public View.OnClickListener createAgreeClickListener() {
        // Each call returns a new listener. Every tap toggles the local state before raising the
        // two property changes, so the bound views reread the already-updated comment.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                toggleAgreement();
                // refresh the agreement bindings
                notifyPropertyChanged(88);
                notifyPropertyChanged(38);
            }
        };
    }

    /**
     * 1. update UI.
     * 2. send request.
     * 3.on error undo.
     */
    private void toggleAgreement() {
        if (!isAgreedByMe()) {
            applyAgreement(true);
        } else {
            applyDisagreement(true);
        }
    }

    /**
     * The undo path passes false for sendRequest, so reverting a failed request never starts
     * another network call.
     */
    private void applyAgreement(boolean sendRequest) {
        if (comment != null) {
            comment.setMeAsAgreeingUser();
            if (sendRequest) {
                sendAgree();
            }
        }
    }

    private void applyDisagreement(boolean sendRequest) {
        if (comment != null) {
            comment.removeMeAsAgreeingUser();
            if (sendRequest) {
                sendDisagree();
            }
        }
    }

    private void sendAgree() {
        // The comment is non-null here because this is only reached from applyAgreement after its
        // null check; sendDisagree below is reached the same way from applyDisagreement.
        final Call<ResponseBody>call = Face2GeneApplication.getApiService().agreeOnComment(comment.getSharedCaseId(), comment.getCommentId());
        enqueueRequest(call, true);
    }

    private void sendDisagree() {
        final Call<ResponseBody>call = Face2GeneApplication.getApiService().disagreeOnComment(comment.getSharedCaseId(), comment.getCommentId());
        enqueueRequest(call, false);
    }

    /**
     * The agree flag records which request was sent, so a failure knows which direction to revert.
     * A non-success response and a transport failure are handled the same way, while a success
     * changes nothing because the local state already matches.
     */
    private void enqueueRequest(final Call<ResponseBody> call, final boolean agree) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call,final Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onRequestFailed(agree);
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                onRequestFailed(agree);
            }
        });
    }

    private void onRequestFailed(final boolean requestArgee) {
        if (requestArgee) { //if agree request, undo.
            applyDisagreement(false);
        } else {            //if disagree request, undo.
            applyAgreement(false);
        }
        // refresh the agreement bindings, as the tap did
        notifyPropertyChanged(88);
        notifyPropertyChanged(38);

        // The toast is shown only when the application instance is available; the revert and the
        // refresh have already happened either way.
        final Context context = Face2GeneApplication.getInstance();
        if (context != null) {
            Toast.makeText(context, R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
        }
    }
}
