/*
 * Reports the forum post view model the user picked.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;

public interface SelectableListener {
    void onOptionSelected(ForumPostViewModel vm);
}
