/*
 * Notifies that the forums were refreshed or one was selected at a position.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.forums.Forum;

public interface ForumCallback {
    void onForumsRefreshed();
    void onForumSelected(Forum forum, int position);
}
