/*
 * Wraps a shared case for data-bound views: case name, follow state and button label, unread
 * count, image URLs and a subheader. The subheader joins a pluralized line (poster info, formatted
 * update date, comment count) with a red new-cases suffix, which is shown only when the unread
 * count is positive. setCaseId and toggleFollowing change the wrapped case and raise property
 * changes so the bindings refresh; setSharedCase raises none. With no case set, getCaseId returns
 * -1 and most other getters return 0 or "".
 */
package com.miterix.face2gene.sharing.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.helpers.CaseDisplayHelper;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.models.SharedCase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class SharedCaseViewModel extends BaseObservable implements Serializable {
    protected SharedCase sharedCase;

    public SharedCase getSharedCase() {
        return sharedCase;
    }

    public void setSharedCase(final SharedCase sharedCase) {
        this.sharedCase = sharedCase;
    }

    @Bindable
    public Spannable getSubheaderText() {
        // The comment count selects the plural form and is also the third format argument, after
        // the poster info and the formatted update date.
        final String subheaderFormat = Face2GeneApplication.getInstance().getResources()
                .getQuantityString(R.plurals.shared_case_list_sub_header, getCommentsCount());

        final String footerText = String.format(Locale.US, subheaderFormat, getPostingUserInfo(),
                Face2GeneApplication.getAppComponent().getDateFormatter()
                        .formatDeviceDate(getUpdatedAt(), DateFormatter.DateMode.SERVER_DATE_WITH_TIME),
                getCommentsCount());

        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(footerText).append(" ").append(buildNewCasesSpan());
        return spannableStringBuilder;
    }

    @Bindable
    public boolean isFollowing() {
        return sharedCase != null && sharedCase.isFollowing();
    }

    @Bindable
    public int getUnreadCount() {
        return sharedCase != null ? sharedCase.getUnread() : 0;
    }

    @Bindable
    public String getCaseNameText() {
        final int caseId = getCaseId();
        final String caseNameFormat = Face2GeneApplication.getInstance().getString(R.string.case_default_name);
        // The positive check means the -1 returned for a missing case, or an id of 0, gives an
        // empty name instead of a formatted default.
        return caseId > 0 ? String.format(Locale.US, caseNameFormat, caseId) : "";
    }

    @Bindable
    public String getFollowButtonText() {
        // The label offers the opposite action: while following it shows the unfollow text, and
        // otherwise the follow text.
        final int followLabel = isFollowing() ? R.string.share_case_menu_unfollow : R.string.share_case_menu_follow;
        return Face2GeneApplication.getInstance().getString(followLabel);
    }

    public int getCaseId() {
        // Returns -1 rather than the 0 the other id getters use, so getCaseNameText's positive
        // check treats a missing case as having no name.
        return sharedCase != null ? sharedCase.getCaseId() : -1;
    }

    public int getSharedCaseId() {
        return sharedCase != null ? sharedCase.getSharedCaseId() : 0;
    }

    private String getPostingUserInfo() {
        return sharedCase != null ? sharedCase.getPostingUserInfo() : "";
    }

    public String getUpdatedAt() {
        return sharedCase != null ? sharedCase.getUpdatedAt() : "";
    }

    private int getCommentsCount() {
        return sharedCase != null ? sharedCase.getCommentsCount() : 0;
    }

    public int getImageId() {
        return sharedCase != null ? sharedCase.getImageId() : 0;
    }

    public int getStatusCode() {
        // Maps the status to a background resource id through CaseDisplayHelper, or returns 0 when
        // there is no case or no status.
        return sharedCase != null && sharedCase.getStatus() != null ?
                CaseDisplayHelper.getCaseBackgroundRes(sharedCase.getStatus()) : 0;
    }

    private SpannableString buildNewCasesSpan() {
        // Uses <= 0, so a negative unread count also hides the suffix.
        if (getUnreadCount() <= 0) {
            return new SpannableString("");
        }

        final String footerNewCases = Face2GeneApplication.getInstance().getString(R.string.forum_new_cases_footer);
        final String newCasesFooterText = String.format(Locale.US, footerNewCases, getUnreadCount());
        final SpannableString newCasesSpan = new SpannableString(newCasesFooterText);
        // The OR with 0xFF000000 adds full alpha, giving opaque red 0xFFFF0000 for the ARGB color
        // span.
        final int red = 0xFF0000;
        newCasesSpan.setSpan(new ForegroundColorSpan(red | 0xFF000000), 0, newCasesSpan.length(),
                             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return newCasesSpan;
    }

    public String getImageUrl() {
        // Built from the shared case id and the image id; both are 0 when no case is set.
        return ApiUrls.getSharedThumbnailImageUrl(getSharedCaseId(), getImageId());
    }

    public void setCaseId(int caseId) {
        // Creates an empty case so an id can be set before any case data arrives.
        if (sharedCase == null) {
            sharedCase = new SharedCase();
        }
        sharedCase.setCaseId(caseId);
        // refresh data-bound views
        notifyPropertyChanged(110);
    }

    public void toggleFollowing(){
        if (sharedCase != null) {
            // Reads the current state through isFollowing and writes its inverse; the two property
            // changes then let the follow state and its button label rebind.
            sharedCase.setFollowing(!isFollowing());
            // refresh the follow state bindings
            notifyPropertyChanged(64);
            notifyPropertyChanged(50);
        }
    }

    public ArrayList<Integer>getImageIds(){
        // Returns a new empty list when there is no case, so callers can iterate without a null
        // check.
        return sharedCase != null ? sharedCase.getImageIds() : new ArrayList<>();
    }

    public String getCreatedAt() {
        return sharedCase != null ? sharedCase.getCreatedAt() : "";
    }
}
