/*
 * Keeps one notification row's subject, summary, date and unread mark in step with a
 * NotificationViewModel. Setting the model, or its whole-object notification, sets bit 0x1 and
 * redraws everything, while a property 129 notification sets 0x2 and redraws only the unread mark.
 * executeBindings takes and clears the mask under the lock and calls only the getters whose group
 * is dirty.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.viewmodel.NotificationViewModel;

/**
 * Binds one row of cell_notification to a NotificationViewModel in observer slot 0. The texts
 * follow the model only; the unread mark also follows property id 129.
 */
@SuppressWarnings("all")
public class CellNotificationBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final LinearLayout root;
    public final TextView subjectText;
    public final TextView summaryText;
    public final TextView dateText;
    public final View unreadMark;
    // variables
    private NotificationViewModel mNotificationData;

    public CellNotificationBinder(DataBindingComponent bindingComponent, View root) {
        // One observable slot, filled by setNotificationData.
        super(bindingComponent, root, 1);
        // Five views in layout order, and each cast relies on cell_notification keeping that
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.subjectText = (TextView) bindings[1];
        this.subjectText.setTag(null);
        this.summaryText = (TextView) bindings[2];
        this.summaryText.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.unreadMark = (View) bindings[4];
        this.unreadMark.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in every mask tested in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 133 is the only variable this row accepts; any other id returns false.
        if (133 == variableId) {
            setNotificationData((NotificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotificationData(NotificationViewModel NotificationData) {
        // Re-registering drops the previous model's callbacks. A null model leaves the row with
        // empty texts and a hidden mark after the next pass.
        updateRegistration(0, NotificationData);
        this.mNotificationData = NotificationData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNotificationData((NotificationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNotificationData(NotificationViewModel NotificationData, int fieldId) {
        // Field id 0 is the whole-object notification, 129 the unread state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids do not redraw this row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared in one locked step, so changes made during the pass are kept for
            // the next one.
            mDirtyFlags = 0;
        }
        NotificationViewModel notificationData = mNotificationData;
        String notificationDataSubject = null;
        String notificationDataSummary = null;
        String notificationDataDate = null;
        boolean notificationDataUnread = false;

        // 0x5 is the model bit plus the full-redraw bit, so an unread change alone (0x2) skips
        // these three reads.
        if ((dirtyFlags & 0x5L) != 0 && notificationData != null) {
            // read notificationData.subject, summary and date
            notificationDataSubject = notificationData.getSubject();
            notificationDataSummary = notificationData.getSummary();
            notificationDataDate = notificationData.getDate();
        }
        // When a notification is marked read, id 129 fires and sets dirtyFlags to 0x2. Only 0x7
        // matches, isUnread returns false, and the mark turns INVISIBLE.
        if ((dirtyFlags & 0x7L) != 0 && notificationData != null) {
            // read notificationData.unread
            notificationDataUnread = notificationData.isUnread();
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.subjectText, notificationDataSubject);
            TextViewBindingAdapter.setText(this.summaryText, notificationDataSummary);
            TextViewBindingAdapter.setText(this.dateText, notificationDataDate);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // INVISIBLE keeps the mark's space, so the row's layout stays the same whether or not
            // it is unread.
            this.unreadMark.setVisibility(notificationDataUnread ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static CellNotificationBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CellNotificationBinder bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the cell_notification layout tag; another view or a null tag throws.
        if (!"layout/cell_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellNotificationBinder(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationData
        flag 1 (0x2L): notificationData.unread
        flag 2 (0x4L): null
    flag mapping end*/
}
