/*
 * Keeps one measurement row's views in step with a MeasurementViewModel. It records which parts
 * changed as bits in a mask and redraws only those parts on the next binding pass. Setters and
 * change callbacks OR bits into mDirtyFlags under the object lock and request a rebind, and
 * executeBindings takes and clears the mask, reads the model once per dirty group, then writes the
 * views. Bit 0x1, the whole model, is in every group, so replacing the model or a whole-object
 * notification redraws everything, while a single-property notification redraws only its own view.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.bindings.MeasurementsBindingAdapter;
import com.miterix.face2gene.viewmodel.MeasurementViewModel;
import com.miterix.face2gene.views.FDNATextInputEditText;

/**
 * Binds one row of cell_measurement to a MeasurementViewModel in observer slot 0. The label,
 * value and units follow the model only; percentile (93), SD (116) and the chart state (74) also
 * follow their own property ids.
 */
@SuppressWarnings("all")
public class CellMeasurementBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final LinearLayout root;
    public final TextView labelText;
    public final FDNATextInputEditText valueInput;
    public final TextView unitsText;
    public final TextView percentileText;
    public final TextView sdText;
    public final ImageView chartIcon;
    // variables
    private MeasurementViewModel mMeasurementData;

    public CellMeasurementBinder(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which setMeasurementData fills as slot 0.
        super(bindingComponent, root, 1);
        // The views come back in layout order at indices 0 to 6, and each cast relies on
        // cell_measurement keeping that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.valueInput = (FDNATextInputEditText) bindings[2];
        this.valueInput.setTag(null);
        this.unitsText = (TextView) bindings[3];
        this.unitsText.setTag(null);
        this.percentileText = (TextView) bindings[4];
        this.percentileText.setTag(null);
        this.sdText = (TextView) bindings[5];
        this.sdText.setTag(null);
        this.chartIcon = (ImageView) bindings[6];
        this.chartIcon.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, replacing the all-ones starting mask with 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask tested in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means the views are stale, including 0x10 before the first pass has run.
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
        // Any other id returns false, which tells the caller this layout has no such variable.
        if (79 == variableId) {
            setMeasurementData((MeasurementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMeasurementData(MeasurementViewModel MeasurementData) {
        // Moves the observer from the old model to the new one before storing it, so callbacks
        // from the old model stop reaching this row. A null model only unregisters, and the next
        // pass then clears the texts and hides the chart icon.
        updateRegistration(0, MeasurementData);
        this.mMeasurementData = MeasurementData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 79 changed; the redraw itself waits for
        // the requested rebind.
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot, so any other slot reports no change.
                return onChangeMeasurementData((MeasurementViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMeasurementData(MeasurementViewModel MeasurementData, int fieldId) {
        // Field id 0 is the whole-object notification. 93 percentile 0x2, 116 SD 0x4, 74 chart
        // state 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 116) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown property ids return false, so their notifications cause no redraw.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared in one locked step, so changes that arrive during the
            // pass set bits for the next pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MeasurementViewModel measurementData = mMeasurementData;
        String measurementDataLabelText = null;
        String measurementDataValueText = null;
        String measurementDataUnitsText = null;
        String measurementDataPercentileText = null;
        String measurementDataSdText = null;
        boolean measurementDataCanEdit = false;
        View.OnClickListener measurementDataClickListener = null;
        FDNATextInputEditText.TextEditListener measurementDataInputListener = null;

        // 0x1f is the union of all five bits, so with none set nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {

            // After invalidateAll dirtyFlags is 0x10, which passes every test, so all four groups
            // are read. After only an SD notification it is 0x4, so only 0x15 matches and only
            // getSdText is called.
            if ((dirtyFlags & 0x11L) != 0 && measurementData != null) {
                // read measurementData.labelText, valueText, unitsText and the listeners
                measurementDataLabelText = measurementData.getLabelText();
                measurementDataValueText = measurementData.getValueText();
                measurementDataUnitsText = measurementData.getUnitsText();
                measurementDataClickListener = measurementData.getClickListener();
                measurementDataInputListener = measurementData.getInputListener();
            }
            if ((dirtyFlags & 0x13L) != 0 && measurementData != null) {
                // read measurementData.percentileText
                measurementDataPercentileText = measurementData.getPercentileText();
            }
            if ((dirtyFlags & 0x15L) != 0 && measurementData != null) {
                // read measurementData.sdText
                measurementDataSdText = measurementData.getSdText();
            }
            if ((dirtyFlags & 0x19L) != 0 && measurementData != null) {
                // read measurementData.canEdit()
                measurementDataCanEdit = measurementData.canEdit();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            this.root.setOnClickListener(measurementDataClickListener);
            TextViewBindingAdapter.setText(this.labelText, measurementDataLabelText);
            this.valueInput.setString(measurementDataValueText);
            // The listener is bound in the same group as the value, so a new model never keeps the
            // previous model's input listener.
            MeasurementsBindingAdapter.bindTextViewEditingListener(this.valueInput, measurementDataInputListener);
            TextViewBindingAdapter.setText(this.unitsText, measurementDataUnitsText);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.percentileText, measurementDataPercentileText);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.sdText, measurementDataSdText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The chart can be opened only when the measurement has one and is not being edited.
            this.chartIcon.setVisibility(measurementDataCanEdit ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Uses the app-wide default binding component.
     */
    public static CellMeasurementBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CellMeasurementBinder bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the cell_measurement layout tag; any other view, or a null tag,
        // throws.
        if (!"layout/cell_measurement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellMeasurementBinder(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): measurementData
        flag 1 (0x2L): measurementData.percentileText
        flag 2 (0x4L): measurementData.sdText
        flag 3 (0x8L): measurementData.canEdit
        flag 4 (0x10L): null
    flag mapping end*/
}
