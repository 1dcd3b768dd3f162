/*
 * Shows one NotificationViewModel in a details layout: the title view gets the subject and the
 * body view gets the date. Replacing the model or a whole-object change sets bit 0x1, and
 * invalidateAll sets 0x2. executeBindings re-reads both strings whenever either bit is set. A null
 * model leaves both views with null text.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodel.NotificationViewModel;

public class NotificationDetailsBinding extends ViewDataBinding {
    public final TextView content;
    public final TextView title;
    public final TextView body;
    private final LinearLayout rootLayout;
    private NotificationViewModel model;
    private long dirtyFlags = -1;

    public NotificationDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Yields four views: slots 0 to 2 through binding tags and slot 3 through viewIds. The
        // static map below is filled when the class initializes, so it is ready here even though
        // it is declared later.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // content is found through viewIds and receives no bound value, so its tag is left as it
        // is.
        this.content = (TextView) bindings[3];
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.body = (TextView) bindings[2];
        this.body.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.notification_details_content, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask that executeBindings tests, so a full refresh rewrites
            // both texts.
            dirtyFlags = 0x2L;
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
        switch (variableId) {
            // Only id 133 is accepted. Any other id returns false.
            case 133:
                setModel((NotificationViewModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(NotificationViewModel model) {
        // Moves observation in slot 0 to the new model, so its notifications reach onModelChanged.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((NotificationViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChanged(NotificationViewModel Model, int fieldId) {
        // Only field 0, a whole-object change, triggers a rebind. Notifications for single fields
        // return false and leave the views as they are.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits under the lock, so changes that arrive during this pass
            // set fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String dateModel = null;
        NotificationViewModel model = this.model;
        String subjectModel = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    dateModel = model.getDate();
                    subjectModel = model.getSubject();
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, subjectModel);
            TextViewBindingAdapter.setText(this.body, dateModel);
        }
    }

    public static NotificationDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NotificationDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this exact tag. Any other tag, including null, makes
        // binding fail with a RuntimeException.
        if (!"layout/fragment_notification_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationDetailsBinding(bindingComponent, view);
    }

}
