/*
 * Binds a measurement table row to two plain view models. An ItemViewModel supplies the click
 * listener, and a MeasurementViewModel supplies the label and value text of the custom cell view,
 * plus two booleans that control an indicator icon and a divider. Each setter sets its own dirty
 * bit and requests a rebind. executeBindings snapshots and clears the bits, derives visibility
 * constants from the booleans, and pushes all model-driven values together whenever bit 0x2 or the
 * full-refresh bit 0x4 is set. Neither variable is observed, so changes inside the models appear
 * only after a setter or invalidateAll call.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class TableCellBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView indicatorIcon;
    public final android.view.View divider;
    public final com.miterix.face2gene.views.TableCellView tableCell;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.ItemViewModel item;
    private com.miterix.face2gene.sharing.viewmodels.MeasurementViewModel cellModel;

    public TableCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views at tag indexes 0 to 3; none comes from an id table, so each tag is cleared
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.indicatorIcon = (android.widget.ImageView) bindings[1];
        this.indicatorIcon.setTag(null);
        this.divider = (android.view.View) bindings[3];
        this.divider.setTag(null);
        this.tableCell = (com.miterix.face2gene.views.TableCellView) bindings[2];
        this.tableCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps masks 0x5 and 0x6, so a full refresh sets the listener and all four
                // model-driven view properties.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 79 selects the measurement model here; unknown ids return false, and a value of the wrong
     * type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 62 :
                setItem((com.miterix.face2gene.sharing.viewmodels.ItemViewModel) variable);
                return true;
            case 79 :
                setCellModel((com.miterix.face2gene.sharing.viewmodels.MeasurementViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.miterix.face2gene.sharing.viewmodels.ItemViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public void setCellModel(com.miterix.face2gene.sharing.viewmodels.MeasurementViewModel CellModel) {
        this.cellModel = CellModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered with updateRegistration, so no field change can arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean cellModelHasChart = false;
        boolean cellModelIsChartVisible = false;
        int cellModelHasChartVisibleInvisible = 0;
        java.lang.String cellModelValueWithUnits = null;
        java.lang.String cellModelLabelUpper = null;
        int cellModelIsChartVisibleVisibleGone = 0;
        android.view.View.OnClickListener itemCreateClickListener = null;
        com.miterix.face2gene.sharing.viewmodels.ItemViewModel item = this.item;
        com.miterix.face2gene.sharing.viewmodels.MeasurementViewModel cellModel = this.cellModel;

        if ((dirtyFlags & 0x5L) != 0) {


                if (item != null) {
                    // read item.createClickListener()
                    itemCreateClickListener = item.createClickListener();
                }
        }
        // Example: setCellModel alone leaves 0x2, which misses 0x5, so the click listener is
        // untouched, and hits 0x6, so the four cell properties are recomputed.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null cellModel both booleans stay false and the strings stay null, giving
                // an invisible indicator, a visible divider and empty cell texts.
                if (cellModel != null) {
                    // read cellModel.isChartVisible
                    cellModelIsChartVisible = cellModel.isChartVisible();
                    // read cellModel.hasChart
                    cellModelHasChart = cellModel.hasChart();
                    // read cellModel.labelUpper
                    cellModelLabelUpper = cellModel.getLabelUpper();
                    // read cellModel.valueWithUnits
                    cellModelValueWithUnits = cellModel.getValueWithUnits();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(cellModelHasChart) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read cellModel.hasChart ? View.VISIBLE : View.INVISIBLE
                cellModelHasChartVisibleInvisible = ((cellModelHasChart) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            if((dirtyFlags & 0x6L) != 0) {
                if(cellModelIsChartVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read cellModel.isChartVisible ? View.GONE : View.VISIBLE
                cellModelIsChartVisibleVisibleGone = ((cellModelIsChartVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.rootLayout.setOnClickListener(itemCreateClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: hasChart true gives an indicator at VISIBLE, and hasChart false gives
            // INVISIBLE, which hides the icon but keeps its space so the row does not shift.
            this.indicatorIcon.setVisibility(cellModelHasChartVisibleInvisible);
            // The divider is the inverse of chart visibility: GONE removes it from the layout
            // while the chart is shown, and it is VISIBLE otherwise.
            this.divider.setVisibility(cellModelIsChartVisibleVisibleGone);
            // The cell receives the value-with-units string as info text and the getLabelUpper
            // value as label text; both are pushed on every model pass, even if unchanged.
            this.tableCell.setInfoText(cellModelValueWithUnits);
            this.tableCell.setLabelText(cellModelLabelUpper);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): cellModel
        flag 2 (0x4L): null
        flag 3 (0x8L): cellModel.hasChart ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): cellModel.hasChart ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): cellModel.isChartVisible ? View.GONE : View.VISIBLE
        flag 6 (0x40L): cellModel.isChartVisible ? View.GONE : View.VISIBLE
    flag mapping end*/
}
