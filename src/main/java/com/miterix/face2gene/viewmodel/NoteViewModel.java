/*
 * Exposes one note's text, author details, dates and links for display. Every getter tolerates a
 * missing note. A note tied to a forum gets a forum link built from a shared-case deep link and
 * the forum name. Whether that link exists decides which URL getPermalink returns.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fcm.DeepLinkRouter;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Note;

import java.util.Locale;

public class NoteViewModel extends BaseObservable {

    private Note note;

    public String getNoteText() {
        return note != null ? note.getNote() : "";
    }

    public String getForumLink() {

        // A note without a forum name has no forum link.
        if (note == null || note.getForumName() == null)
            return null;


        final String url = DeepLinkRouter.buildSharedCaseLink(note.getForumId(), note.getSharedCaseId());
        // The case_note_url resource is formatted with the deep link and the forum name.
        return Face2GeneApplication.getAppResources().getString(R.string.case_note_url, url, note.getForumName());
    }


    public String getPostingUserName() {
        return note != null && note.getPostingUser() != null ? note.getPostingUser().getUserDisplayName() : "";
    }


    public String getPermalink() {

        if (note == null)
            return "";

        // Without a forum, the URL is the profile URL built from the case selected in
        // CaseRepository and the comment id. With a forum, it is the shared-case posting URL built
        // from the shared case id and the user id.
        if (getForumLink() == null)
            return ApiUrls.getCaseNoteUserProfileUrl(CaseRepository.getInstance().getCaseList().getSelectedCaseId(), note.getCommentId());
        else
            return ApiUrls.getSharedUserImagePostingUrl(note.getSharedCaseId(), note.getUserId());
    }

    private String getPostedAgo() {
        return note != null ? note.getPostedXAgo() : "";
    }

    private String getCreatedAtText() {
        return note != null ? note.getCreatedAt() : "";
    }

    private String getPostingUserOccupation() {
        return note != null && note.getPostingUser() != null ? note.getPostingUser().getUserOccupation() : "";
    }

    private String getPostingUserInstitution() {
        return note != null && note.getPostingUser() != null ? note.getPostingUser().getUserInstitution() : "";
    }

    public String getPostingUserInfo() {
        final String displayInfo = Face2GeneApplication.getAppResources().getString(R.string.posting_user_info);
        // Formatted with Locale.US. A missing note or posting user fills both slots with empty
        // strings.
        return String.format(Locale.US, displayInfo, getPostingUserOccupation(), getPostingUserInstitution());
    }

    private String getFormattedCreatedDate() {
        return Face2GeneApplication.getAppComponent().getDateFormatter().formatDeviceDate(getCreatedAtText(), DateFormatter.DateMode.SERVER_DATE_WITH_TIME);
    }

    public String getCommentInfo() {
        final String displayInfo = Face2GeneApplication.getAppResources().getString(R.string.comment_info_sub_tilte);
        // Fills the comment_info_sub_tilte format with the device-formatted creation date and then
        // the relative posted-ago text.
        return String.format(Locale.US, displayInfo, getFormattedCreatedDate(), getPostedAgo());

    }

    public void setNote(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
