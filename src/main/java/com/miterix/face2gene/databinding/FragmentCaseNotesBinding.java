/*
 * Binds the fragment_case_notes layout to a CaseOverviewViewModel and gives the model's notes list
 * to the RecyclerView through CaseNotesBindingAdapter. setCaseNotes registers the model in
 * observable slot 0. After that, a whole-object change or a change to its notes property sets a
 * dirty bit and schedules a rebind. executeBindings copies and clears the bits under the lock,
 * re-reads getNotes() and calls the adapter. The post-note button, edit text and their layout are
 * only exposed as fields, and no values are bound to them here.
 */
package com.miterix.face2gene.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

public class FragmentCaseNotesBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Three views are located by R.id and stored at indices 2 to 4. Indices 0 and 1 come from
        // layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.miterix.face2gene.R.id.post_note_layout, 2);
        sViewsWithIds.put(com.miterix.face2gene.R.id.post_note_button, 3);
        sViewsWithIds.put(com.miterix.face2gene.R.id.post_note_edit_text, 4);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.Button postNoteButton;
    @NonNull
    public final android.widget.EditText postNoteEditText;
    @NonNull
    public final android.widget.RelativeLayout postNoteLayout;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // variables
    @Nullable
    private CaseOverviewViewModel mCaseNotes;

    public FragmentCaseNotesBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot is reserved, and caseNotes uses slot 0.
        super(bindingComponent, root, 1);
        // The array has five entries: 0 is the root RelativeLayout, 1 is the RecyclerView, and 2
        // to 4 are the id-located views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the tagged views have their tags cleared. The button, edit text and post-note
        // layout are left as inflated.
        this.postNoteButton = (android.widget.Button) bindings[3];
        this.postNoteEditText = (android.widget.EditText) bindings[4];
        this.postNoteLayout = (android.widget.RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit, and executeBindings' 0x7 mask covers it, so the first
                // pass runs even with no model set.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 133 is accepted. Any other id returns false without changing state.
        if (133 == variableId) {
            setCaseNotes((CaseOverviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCaseNotes(@Nullable CaseOverviewViewModel caseNotes) {
        // Moves the listener from the previous model to this one in slot 0. A null model just
        // drops the registration.
        updateRegistration(0, caseNotes);
        this.mCaseNotes = caseNotes;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding see that the caseNotes variable changed.
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    public static FragmentCaseNotesBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCaseNotesBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a view whose tag does not match this layout, instead of casting its children
        // to the wrong types.
        if (!"layout/fragment_case_notes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCaseNotesBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is in use. Other slots return false and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCaseNotes((CaseOverviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCaseNotes(CaseOverviewViewModel caseNotes, int fieldId) {
        // fieldId 0 means all properties changed and sets 0x1. fieldId 86 is the notes property
        // and sets 0x2. Any other property returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy is taken and the field cleared in one locked step, so bits set during binding
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.viewmodel.CaseOverviewViewModel caseNotes = mCaseNotes;
        java.util.ArrayList<com.miterix.face2gene.models.Note> caseNotesNotesjavaUtilArrayListCom1fdna1face2genemodels1Note = null;

        // Each of the three bits leads to the same re-read. A null model leaves the list null. For
        // example, fieldId 86 sets 0x2, getNotes() is read again and the adapter is called.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read caseNotes != null

                    if (caseNotes != null) {
                        // read caseNotes.notes
                        caseNotesNotesjavaUtilArrayListCom1fdna1face2genemodels1Note = caseNotes.getNotes();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter receives the list on every pass, including null when no model is bound.
            com.miterix.face2gene.bindings.CaseNotesBindingAdapter.bindCaseNotes(this.recyclerView, caseNotesNotesjavaUtilArrayListCom1fdna1face2genemodels1Note);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): caseNotes
        flag 1 (0x2L): caseNotes.notes
        flag 2 (0x4L): null
    flag mapping end*/
}
