/*
 * Binds one MeasurementViewModel to a chart-input layout made of a label, three text inputs, a
 * chart image and a source link. Replacing the model, or a change to one of its observed fields,
 * sets a bit in dirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the object's lock. It reads only the getters whose mask overlaps the bits and pushes the
 * results into the views. Bit 0x40, set by invalidateAll, refreshes every view, including the
 * fixed editing locks and source text that are applied only on that pass.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.bindings.MeasurementsBindingAdapter;
import com.miterix.face2gene.viewmodel.MeasurementViewModel;
import com.miterix.face2gene.views.FDNATextInputEditText;
import com.miterix.face2gene.views.TouchImageView;

public class ChartInputBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 7 to 12 of the array that mapBindings returns, so views without bound
     * values can still be reached through the public fields.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.focus_grabber, 7);
        viewIds.put(R.id.fragment_chart_value_input_layout, 8);
        viewIds.put(R.id.fragment_chart_percentile_input_layout, 9);
        viewIds.put(R.id.fragment_chart_std_input_layout, 10);
        viewIds.put(R.id.analysis_in_progress_progress_bar_layout, 11);
        viewIds.put(R.id.analysis_in_progress_progress_bar, 12);
    }

    public final ProgressBar progressBar;
    public final LinearLayout progressBarLayout;
    public final EditText focusGrabber;
    public final TextInputEditText valueInput;
    public final TextInputLayout percentileInputLayout;
    public final TextInputEditText percentileInput;
    public final TextInputLayout stdInputLayout;
    public final TextView label;
    public final FDNATextInputEditText stdInput;
    public final TextInputLayout valueInputLayout;
    public final TouchImageView chartView;
    public final TextView sourceLabel;
    private final RelativeLayout rootLayout;
    /**
     * Held in observable slot 0 through updateRegistration. Null is accepted, and it leaves every
     * model-derived text null and the chart hidden.
     */
    private MeasurementViewModel model;
    /**
     * Bit 0x1 means the model was replaced or reported a whole-object change. Bits 0x2, 0x4, 0x8,
     * 0x10 and 0x20 stand for model fields 77, 39, 93, 116 and 74. Bit 0x40 means a full refresh.
     * The initial -1 is overwritten with 0x40 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public ChartInputBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, which setChartModel later uses as slot
        // 0.
        super(bindingComponent, root, 1);

        // Yields 13 views: slots 0 to 6 are found through the layout's binding tags and slots 7 to
        // 12 through viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        this.progressBar = (ProgressBar) bindings[12];
        this.progressBarLayout = (LinearLayout) bindings[11];
        this.focusGrabber = (EditText) bindings[7];
        this.valueInput = (TextInputEditText) bindings[3];
        // Each view found by a binding tag has that tag cleared once it is held. Views found
        // through viewIds keep their tags.
        this.valueInput.setTag(null);
        this.percentileInputLayout = (TextInputLayout) bindings[9];
        this.percentileInput = (TextInputEditText) bindings[4];
        this.percentileInput.setTag(null);
        this.stdInputLayout = (TextInputLayout) bindings[10];
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        this.stdInput = (FDNATextInputEditText) bindings[2];
        this.stdInput.setTag(null);
        this.valueInputLayout = (TextInputLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chartView = (TouchImageView) bindings[5];
        this.chartView.setTag(null);
        this.sourceLabel = (TextView) bindings[6];
        this.sourceLabel.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, because 0x40 alone already matches every mask
            // tested in executeBindings, so any other pending bit would add nothing.
            dirtyFlags = 0x40L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work for any set bit, including bits set by field changes that have
            // not been rebound yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only id 133 belongs to this layout. Any other id returns false to report that this
            // binding has no such variable.
            case 133:
                setChartModel((MeasurementViewModel) variable);
                return true;
        }
        return false;
    }

    public void setChartModel(MeasurementViewModel chartModel) {
        // Drops the listener on the previous model and observes the new one in slot 0, so its
        // later changes arrive through onFieldChange.
        updateRegistration(0, chartModel);
        this.model = chartModel;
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
                // A true result makes the base class schedule a rebind.
                return onChartModelChanged((MeasurementViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChartModelChanged(MeasurementViewModel ChartModel, int fieldId) {
        // Field 0 is the whole-object change that notifyChange() sends, and it is treated like a
        // new model. Each other known field id sets its own bit. Unknown ids return false, so no
        // rebind happens.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 93) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 116) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared in one locked step. Changes that arrive while the
            // views are being updated therefore set fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String percentileTextModel = null;
        MeasurementViewModel chartModel = this.model;
        boolean editableModel = false;
        boolean editingDisabled = false;
        String sdTextModel = null;
        String titleModel = null;
        int chartViewVisibility = 0;
        String labelTextModel = null;
        FDNATextInputEditText.TextEditListener inputListenerModel = null;

        // 0x7f covers every bit a setter, field change or invalidateAll can set, so the getters
        // are only read when something is pending.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: a change to field 93 sets 0x8. Since 0x8 & 0x49 is nonzero, the percentile
            // text is read and written into valueInput, while every block whose mask lacks 0x8 is
            // skipped.
            if ((dirtyFlags & 0x49L) != 0) {
                if (chartModel != null) {
                    percentileTextModel = chartModel.getPercentileText();
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {

                if (chartModel != null) {
                    inputListenerModel = chartModel.getInputListener();
                    labelTextModel = chartModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                if (chartModel != null) {
                    sdTextModel = chartModel.getSdText();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                if (chartModel != null) {
                    editableModel = chartModel.canEdit();
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (editableModel) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // 0 and 4 are View.VISIBLE and View.INVISIBLE. A model whose canEdit() is false,
                // or a null model, hides the chart but keeps its space in the layout.
                chartViewVisibility = (editableModel) ? 0 : 4;
            }
            if ((dirtyFlags & 0x45L) != 0) {

                // without a model the input stays locked
                editingDisabled = chartModel == null || !chartModel.isEditable();
            }
            // Field 77 (bit 0x2) reaches only this value-with-units text.
            if ((dirtyFlags & 0x43L) != 0) {

                if (chartModel != null) {
                    titleModel = chartModel.getValueWithUnits();
                }
            }
        }

        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.valueInput, percentileTextModel);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // These run only on a full refresh. valueInput and percentileInput are always locked,
            // and the source label gets its linked text from a string resource.
            BindingAdapters.setDisableTextInputEditing(this.valueInput, true);
            BindingAdapters.setDisableTextInputEditing(this.percentileInput, true);
            BindingAdapters.setTextViewUrl(this.sourceLabel, this.sourceLabel.getResources().getString(R.string.case_measurement_chart_source));
        }

        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.percentileInput, sdTextModel);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            TextViewBindingAdapter.setText(this.label, labelTextModel);
            // The listener is rebound together with the label because both depend only on the
            // model being replaced or on a full refresh.
            MeasurementsBindingAdapter.bindTextViewEditingListener(this.stdInput, inputListenerModel);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // stdInput receives its text through its own setString method, not through
            // TextViewBindingAdapter.
            this.stdInput.setString(titleModel);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // This is driven by isEditable(), which is separate from the canEdit() value that
            // decides the chart's visibility.
            BindingAdapters.setDisableTextInputEditing(this.stdInput, editingDisabled);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.chartView.setVisibility(chartViewVisibility);
        }
    }

}
