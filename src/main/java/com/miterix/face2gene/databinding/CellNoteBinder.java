/*
 * Keeps one note row's views in step with two inputs. A NoteViewModel supplies the author photo,
 * name and info, the note text and the forum link, and a Note whose observable flags drive the
 * overlay, progress bar and failure text. Setters and the Note's change callbacks OR bits into
 * mDirtyFlags and request a rebind, and executeBindings takes and clears the mask, reads each
 * source only for its dirty groups, then updates the views. The two inputs are independent: a
 * change to the Note never re-reads the view model, and a new view model never touches the overlay
 * views.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterix.face2gene.models.Note;
import com.miterix.face2gene.viewmodel.NoteViewModel;
import com.miterix.face2gene.viewmodels.BindingAdapters;

/**
 * Binds one row of cell_note. The NoteViewModel gives the texts and is not observed; the Note in
 * observer slot 0 drives the posting overlay through ids 113 (overlay), 97 (posting) and 96
 * (failure).
 */
@SuppressWarnings("all")
public class CellNoteBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final FrameLayout root;
    public final ImageView userPhoto;
    public final TextView userName;
    public final TextView userInfo;
    public final TextView noteInfo;
    public final TextView noteText;
    public final TextView forumLink;
    public final FrameLayout overlay;
    public final ProgressBar progressBar;
    public final TextView failedText;
    // variables
    private NoteViewModel mViewModel;
    private Note mNote;

    public CellNoteBinder(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the Note; the view model is never registered.
        super(bindingComponent, root, 1);
        // Ten views in layout order, and each cast below relies on cell_note keeping that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.userPhoto = (ImageView) bindings[1];
        this.userPhoto.setTag(null);
        this.userName = (TextView) bindings[2];
        this.userName.setTag(null);
        this.userInfo = (TextView) bindings[3];
        this.userInfo.setTag(null);
        this.noteInfo = (TextView) bindings[4];
        this.noteInfo.setTag(null);
        this.noteText = (TextView) bindings[5];
        this.noteText.setTag(null);
        this.forumLink = (TextView) bindings[6];
        this.forumLink.setTag(null);
        this.overlay = (FrameLayout) bindings[7];
        this.overlay.setTag(null);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBar.setTag(null);
        this.failedText = (TextView) bindings[9];
        this.failedText.setTag(null);
        setRootTag(root);
        // The first pass redraws everything, because 0x20 passes every mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask tested in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 85 selects the Note and 133 the view model; other ids return false.
        if (85 == variableId) {
            setNote((Note) variable);
        }
        else if (133 == variableId) {
            setViewModel((NoteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNote(Note Note) {
        // Moving the registration means flag changes on a Note this row showed before no longer
        // mark it dirty, so a row given another note must receive it through setNote.
        updateRegistration(0, Note);
        this.mNote = Note;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    /**
     * The view model is a plain value that nothing observes. Its texts are read again only when
     * this setter or invalidateAll schedules a pass.
     */
    public void setViewModel(NoteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the Note, the only observed object.
                return onChangeNote((Note) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNote(Note Note, int fieldId) {
        // Field id 0 is the whole-object notification. 113 overlay 0x4, 97 posting 0x8, 96
        // failure 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other Note properties do not affect this row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared together under the lock, so bits set during the pass wait for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NoteViewModel viewModel = mViewModel;
        Note note = mNote;
        String viewModelPermalink = null;
        String viewModelPostingUserName = null;
        String viewModelPostingUserInfo = null;
        String viewModelCommentInfo = null;
        String viewModelNoteText = null;
        String viewModelForumLink = null;
        // Stays GONE unless a view model with a forum link is read, so the link line is hidden
        // while the view model is null.
        int forumLinkVisibility = View.GONE;
        boolean noteShowOverlay = false;
        boolean notePosting = false;
        boolean notePostFailure = false;

        // 0x22 is the view-model bit plus the full-redraw bit, so no Note change ever matches it.
        if ((dirtyFlags & 0x22L) != 0 && viewModel != null) {
            // read viewModel.permalink, the posting user's photo
            viewModelPermalink = viewModel.getPermalink();
            viewModelPostingUserName = viewModel.getPostingUserName();
            viewModelPostingUserInfo = viewModel.getPostingUserInfo();
            viewModelCommentInfo = viewModel.getCommentInfo();
            viewModelNoteText = viewModel.getNoteText();
            viewModelForumLink = viewModel.getForumLink();
            // the link line shows only for a note shared from a forum
            forumLinkVisibility = viewModelForumLink != null ? View.VISIBLE : View.GONE;
        }
        // Each flag group includes 0x1, so a new Note or its whole-object notification re-reads
        // all three flags. A posting notification sets only 0x8, so only 0x29 matches, only
        // isPosting is read and only the progress bar is updated.
        if ((dirtyFlags & 0x25L) != 0 && note != null) {
            // read note.showOverlay
            noteShowOverlay = note.isShowOverlay();
        }
        if ((dirtyFlags & 0x29L) != 0 && note != null) {
            // read note.posting
            notePosting = note.isPosting();
        }
        if ((dirtyFlags & 0x31L) != 0 && note != null) {
            // read note.postFailure
            notePostFailure = note.isPostFailure();
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {
            // When the view model is null, these adapters and setters receive null values as they
            // are.
            BindingAdapters.setCircularImageUrl(this.userPhoto, viewModelPermalink);
            TextViewBindingAdapter.setText(this.userName, viewModelPostingUserName);
            TextViewBindingAdapter.setText(this.userInfo, viewModelPostingUserInfo);
            TextViewBindingAdapter.setText(this.noteInfo, viewModelCommentInfo);
            TextViewBindingAdapter.setText(this.noteText, viewModelNoteText);
            BindingAdapters.setTextViewUrl(this.forumLink, viewModelForumLink);
            // Written after setTextViewUrl, so the visibility chosen above is the one that
            // remains.
            this.forumLink.setVisibility(forumLinkVisibility);
        }
        // With a null Note, the overlay, progress bar and failure text all become GONE.
        if ((dirtyFlags & 0x25L) != 0) {
            this.overlay.setVisibility(noteShowOverlay ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.progressBar.setVisibility(notePosting ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.failedText.setVisibility(notePostFailure ? View.VISIBLE : View.GONE);
        }
    }

    public static CellNoteBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CellNoteBinder bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the cell_note layout tag; another view or a null tag throws.
        if (!"layout/cell_note_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellNoteBinder(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): note
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): note.showOverlay
        flag 3 (0x8L): note.posting
        flag 4 (0x10L): note.postFailure
        flag 5 (0x20L): null
    flag mapping end*/
}
