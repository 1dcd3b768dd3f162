/*
 * Binds a case list screen to a CaseListViewModel observed in slot 0 and to a plain CaseCallback
 * presenter that is not observed. Setters and model change callbacks set dirty bits and request a
 * rebind. executeBindings takes and clears the bits, hands the case list and presenter to
 * CasesBindingAdapter.bindCases for the RecyclerView, and sets the emptyMessage text and
 * visibility from the model's intake alert values.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.CaseCallback;
import com.miterix.face2gene.viewmodels.CaseListViewModel;
import com.miterix.face2gene.bindings.CasesBindingAdapter;

import java.util.ArrayList;

@SuppressWarnings("all")
public class CaseListBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    static {
        // Only the swipe-refresh layout is found by id; slots 0 to 3 come from tagged views.
        viewIdIndexes.put(R.id.case_list_swipe_refresh, 4);
    }

    private final FrameLayout listContainer;
    public final TextView emptyMessage;
    private CaseListViewModel caseListViewModel;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView caseList;
    private final LinearLayout rootLayout;
    /**
     * Not registered with an observer, so only calling setListPresenter makes the list rebind with
     * a new callback.
     */
    private CaseCallback listPresenter;
    /**
     * 0x1 means the model was replaced or changed as a whole, 0x2 that the presenter was set, 0x4,
     * 0x8 and 0x10 single model properties, and 0x20 a full refresh.
     */
    private long dirtyFlags = -1;

    public CaseListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdIndexes);
        this.caseList = (RecyclerView) bindings[3];
        this.caseList.setTag(null);
        this.emptyMessage = (TextView) bindings[1];
        this.emptyMessage.setTag(null);
        this.listContainer = (FrameLayout) bindings[2];
        this.listContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in all three masks used by executeBindings, so this rewrites the list, the
            // text and the visibility.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setListPresenter((CaseCallback) variable);
        }
        else if (30 == variableId) {
            setCaseListViewModel((CaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListPresenter(CaseCallback ListPresenter) {
        // Bit 0x2 is only part of the list mask 0x33, so a new presenter re-binds the cases but
        // leaves emptyMessage alone.
        this.listPresenter = ListPresenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setCaseListViewModel(CaseListViewModel CaseListViewModel) {
        // Null is accepted: getCases and the alert text become null, and the visibility stays 0,
        // which is View.VISIBLE.
        updateRegistration(0, CaseListViewModel);
        this.caseListViewModel = CaseListViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCaseListViewModel((CaseListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 sets 0x1 like a new model, 91 sets 0x4 for the alert text, 112 sets 0x8 for the
     * alert visibility and 29 sets 0x10 for the case list; any other id returns false.
     */
    private boolean onChangeCaseListViewModel(CaseListViewModel caseListViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 112) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int caseListViewModelJsonResponseInvalid = 0;
        CaseCallback listPresenter = this.listPresenter;
        CaseListViewModel caseListViewModel = this.caseListViewModel;
        // 0x33 combines the model, presenter, case list property and full refresh, which are the
        // inputs of bindCases.
        long caseListFlags = dirtyFlags & 0x33L;
        String caseListViewModelJsonResponseInvalidMessage = null;
        ArrayList caseListViewModelCaseList;

        if ((dirtyFlags & 0x3fL) != 0) {
            caseListViewModelCaseList = caseListFlags != 0 && caseListViewModel != null ? caseListViewModel.getCases() : null;
            if ((dirtyFlags & 0x29L) != 0 && caseListViewModel != null) {
                // The value is passed straight to setVisibility, so the model must return one of
                // View.VISIBLE, INVISIBLE or GONE.
                caseListViewModelJsonResponseInvalid = caseListViewModel.getIntakeAlertVisibility();
            }
            if ((dirtyFlags & 0x25L) != 0 && caseListViewModel != null) {
                caseListViewModelJsonResponseInvalidMessage = caseListViewModel.getIntakeAlertText();
            }
        }
        else {
            caseListViewModelCaseList = null;
        }
        if (caseListFlags != 0) {
            // The presenter is handed over with the list on every list rebind, even when only one
            // of the two changed.
            CasesBindingAdapter.bindCases(this.caseList, caseListViewModelCaseList, listPresenter);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.emptyMessage, caseListViewModelJsonResponseInvalidMessage);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.emptyMessage.setVisibility(caseListViewModelJsonResponseInvalid);
        }
    }

    public static CaseListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CaseListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other root tag, null included, throws a RuntimeException showing the found tag.
        if (!"layout/fragment_case_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CaseListBinding(bindingComponent, view);
    }
}
