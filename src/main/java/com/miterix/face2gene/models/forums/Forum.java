/*
 * Models a forum as delivered in JSON, with following, access code and permission flags held as
 * ints. isAccessCode and canView turn their flags into booleans by comparing with 1, while canPost
 * and canComment return the raw int. A second constructor builds a local ad hoc forum for a list
 * of invited colleagues, giving it a formatted title. The colleaguesInvited field is set only by
 * that constructor.
 */
package com.miterix.face2gene.models.forums;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class Forum implements  Serializable{

    private static final long serialVersionUID = 7011784360148209835L;

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("created_at")
    private String created;

    @SerializedName("updated_at")
    private String updated;

    @SerializedName("following")
    private int following;

    @SerializedName("has_access_code")
    private int isAccessCode;

    @SerializedName("case_count")
    private int caseCount;

    @SerializedName("unread")
    private int unreadPosts;

    @SerializedName("last_view_at")
    private String lastViewed;

    @SerializedName("can_view")
    private int canView;

    @SerializedName("can_post")
    private int canPost;

    @SerializedName("can_comment")
    private int canComment;

    private ArrayList<String> colleaguesInvited;

    /**
     * Empty constructor, used by PostedSharedCase, which then fills the fields through setters.
     */
    public Forum() { }

    public Forum(ArrayList<String> colleagues, int id) {
        // The title resource is used as a format string that receives the colleague count.
        // Locale.US fixes number formatting regardless of the device locale, so three colleagues
        // always put a plain 3 into the title.
        String title = Face2GeneApplication.getAppContext().getString(R.string.choose_colleagues_forum_title);
        // colleagues must not be null; the list itself is stored, not copied.
        int numOfColleagues = colleagues.size();

        setTitle(String.format(Locale.US, title, numOfColleagues));
        setId(id);
        colleaguesInvited = colleagues;
        // Type is fixed to "adhoc" for forums built this way.
        setType("adhoc");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getCaseCount() {
        return caseCount;
    }

    public int getUnreadPosts() {
        return unreadPosts;
    }

    public ArrayList<String> getColleaguesInvited() {
        return colleaguesInvited;
    }

    /**
     * Returns the raw can_post int, unlike canView, which maps its value to a boolean; callers
     * must compare it themselves.
     */
    public int canPost() {
        return canPost;
    }

    public int canComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public void setCaseCount(int caseCount) {
        this.caseCount = caseCount;
    }

    /**
     * True only for exactly 1; any other value, including the default 0 left when the key is
     * missing, reads as false.
     */
    public boolean isAccessCode() {
        return isAccessCode == 1;
    }

    public boolean canView() {
        return canView == 1;
    }

    public void setCanPost(int canPost) {
        this.canPost = canPost;
    }

    /**
     * Can only grant view access; no method clears it.
     */
    public void setCanView() {
        this.canView = 1;
    }
}
