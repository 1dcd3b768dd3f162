/*
 * Turns a forum model into display values for a forum card: title, type label, case count,
 * background color and footer text. The footer joins a pluralized summary line with a red
 * new-cases suffix, which appears only when there are unread posts. Colleague mode only chooses
 * which label the action button shows. Getters fall back to 0, "" or null when no forum is set.
 */
package com.miterix.face2gene.sharing.viewmodels;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.models.forums.Forum;

import java.util.ArrayList;
import java.util.Locale;

public class ForumViewModel {

    private Forum forum;
    private boolean colleagueMode;

    public ForumViewModel() {
    }

    public ForumViewModel(final Forum forum) {
        this.forum = forum;
    }

    public void setForum(final Forum forum) {
        this.forum = forum;
    }

    public int getForumId() {
        return forum != null ? forum.getId() : 0;
    }

    public String getForumType() {
        return forum != null ? forum.getType() : "";
    }

    /**
     * Maps the three known type codes to localized labels; any other code, or no forum, yields an
     * empty label.
     */
    private String getForumTypeLabel() {
        if (forum != null) {
            final Context context = Face2GeneApplication.getInstance();
            final String forumType = forum.getType();

            switch (forumType) {
                case "adhoc":
                    return context.getString(R.string.forum_type_colleagues);
                case "unknown":
                    return context.getString(R.string.forum_type_unknown);
                case "team":
                    return context.getString(R.string.forum_type_team);
            }
        }
        return "";
    }

    public String getTitle() {
        return forum != null ? forum.getTitle() : "";
    }

    public String getUpdatedAt() {
        return forum != null ? forum.getUpdated() : "";
    }

    public SpannableStringBuilder getFooterText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A space is appended after the summary even when the new-cases span is empty.
        spannableStringBuilder.append(buildFooter()).append(" ").append(buildNewCasesSpan());
        return spannableStringBuilder;
    }

    public int getCardColor() {
        // Any unread count other than zero selects the highlight color; zero, including the
        // no-forum case, keeps the plain background.
        if (getUnreadPostCount() == 0) {
            return android.support.v4.content.ContextCompat.getColor(
                    Face2GeneApplication.getInstance().getApplicationContext(), R.color.fragment_background);
        }

        return android.support.v4.content.ContextCompat.getColor(
                Face2GeneApplication.getInstance().getApplicationContext(), R.color.forums_card_new_cases);
    }

    public int getCaseCount() {
        return forum != null ? forum.getCaseCount() : 0;
    }

    private int getUnreadPostCount() {
        return forum != null ? forum.getUnreadPosts() : 0;
    }

    public int getPostPermission(){
        return forum != null ? forum.canPost() : 0;
    }
    private String buildFooter() {
        final Context context = Face2GeneApplication.getInstance();
        final int count = getCaseCount();
        // The case count picks the plural form (for example, 1 selects the singular form) and is
        // also passed as the third format argument.
        final String footerFormat = context.getResources().getQuantityString(R.plurals.forum_footer, count);

        final String dateText = Face2GeneApplication.getAppComponent().getDateFormatter()
                .formatDeviceDate(getUpdatedAt(), DateFormatter.DateMode.SERVER_DATE_WITH_TIME);
        // The arguments, type label, formatted date and then count, must stay in the order of the
        // forum_footer placeholders.
        final String footer = String.format(Locale.US, footerFormat, getForumTypeLabel(), dateText, count);
        return footer;
    }

    private SpannableString buildNewCasesSpan() {
        if (getUnreadPostCount() == 0) {
            return new SpannableString("");
        }

        final String footerNewCases = Face2GeneApplication.getInstance().getString(R.string.forum_new_cases_footer);
        final String newCasesFooterText = String.format(Locale.US, footerNewCases, getUnreadPostCount());
        final SpannableString newCasesSpan = new SpannableString(newCasesFooterText);
        // 0xFF0000 carries no alpha. ORing it with 0xFF000000 gives 0xFFFF0000, opaque red,
        // because ForegroundColorSpan takes an ARGB int.
        final int red = 0xFF0000;
        newCasesSpan.setSpan(new ForegroundColorSpan(red | 0xFF000000), 0, newCasesSpan.length(),
                             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return newCasesSpan;
    }

    public void setColleagueMode(boolean colleagueMode) {
        this.colleagueMode = colleagueMode;
    }

    public String getButtonLabel() {
        int stringRes = colleagueMode ? R.string.share_case_select_colleagues : R.string.add_new_shared_case;
        return Face2GeneApplication.getInstance().getString(stringRes);
    }

    public ArrayList<String> getColleagues(){
        // Returns null rather than an empty list when there is no forum, so callers need a null
        // check.
        return forum == null ? null : forum.getColleaguesInvited();
    }

    public void setCaseCount(final int caseCount) {
        // Without a forum the new count is dropped, and getCaseCount keeps returning 0.
        if (forum != null) {
            forum.setCaseCount(caseCount);
        }
    }
}
