/*
 * Binds three observables to a horizontal chart layout: a CaseOverviewViewModel, a
 * SharedCaseViewModel and a MeasurementViewModel. The layout has a title row, an age line, three
 * value rows, a chart image and a source link. Each setter registers its object in its own
 * observable slot (0 exam, 1 visit, 2 model) and marks a dirty bit, and observed field changes
 * mark further bits. executeBindings takes the bits and checks whether the visit reports a shared
 * case. That result picks the title text, the hint visibility and which object supplies the age
 * line. It then updates only the views whose masks match. bind() accepts only a view whose tag
 * names this layout.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;
import com.miterix.face2gene.viewmodel.MeasurementViewModel;
import com.miterix.face2gene.viewmodel.SharedCaseViewModel;
import com.miterix.face2gene.views.TouchImageView;

public class MeasurementChartHorizontalBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps the progress bar and its container to slots 9 and 10, the two views found by id instead
     * of by binding tag.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.analysis_in_progress_progress_bar_layout, 9);
        viewIds.put(R.id.analysis_in_progress_progress_bar, 10);
    }

    public final ProgressBar progressBar;
    public final LinearLayout progressBarLayout;
    public final TouchImageView chartView;
    public final TextView sourceLabel;
    private final LinearLayout rootLayout;
    private final TextView titleLabel;
    private final TextView titleHint;
    private final TextView dateText;
    private final TextView firstRow;
    private final TextView secondRow;
    private final TextView thirdRow;
    private CaseOverviewViewModel exam;
    private SharedCaseViewModel visit;
    private MeasurementViewModel model;
    /**
     * Bits 0x1, 0x2 and 0x4 mean exam, visit or model was replaced or wholly changed. Bits 0x8 and
     * 0x10 stand for exam fields 117 and 24. Bits 0x20 to 0x100 stand for model fields 77, 93, 116
     * and 74. Bit 0x200 means a full refresh.
     */
    private long dirtyFlags = -1;

    public MeasurementChartHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves three observable slots, one per setter.
        super(bindingComponent, root, 3);

        // Yields 11 views: slots 0 to 8 through binding tags and slots 9 and 10 through viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewIds);
        this.progressBar = (ProgressBar) bindings[10];
        this.progressBarLayout = (LinearLayout) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel = (TextView) bindings[1];
        this.titleLabel.setTag(null);
        this.titleHint = (TextView) bindings[2];
        this.titleHint.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.firstRow = (TextView) bindings[4];
        this.firstRow.setTag(null);
        this.secondRow = (TextView) bindings[5];
        this.secondRow.setTag(null);
        this.thirdRow = (TextView) bindings[6];
        this.thirdRow.setTag(null);
        this.chartView = (TouchImageView) bindings[7];
        this.chartView.setTag(null);
        this.sourceLabel = (TextView) bindings[8];
        this.sourceLabel.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is part of every mask in executeBindings, so setting it alone refreshes every
            // view.
            dirtyFlags = 0x200L;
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
        // Ids 28, 31 and 133 select exam, visit and model. Any other id returns false.
        switch (variableId) {
            case 28:
                setExam((CaseOverviewViewModel) variable);
                return true;
            case 31:
                setVisit((SharedCaseViewModel) variable);
                return true;
            case 133:
                setModel((MeasurementViewModel) variable);
                return true;
        }
        return false;
    }

    public void setExam(CaseOverviewViewModel exam) {
        // Moves observation in slot 0 to the new exam. A null exam leaves the slot unobserved.
        updateRegistration(0, exam);
        this.exam = exam;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setVisit(SharedCaseViewModel visit) {
        updateRegistration(1, visit);
        this.visit = visit;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setModel(MeasurementViewModel model) {
        updateRegistration(2, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onExamChanged((CaseOverviewViewModel) object, fieldId);
            case 1:
                return onVisitChanged((SharedCaseViewModel) object, fieldId);
            case 2:
                return onModelChanged((MeasurementViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onExamChanged(CaseOverviewViewModel Exam, int fieldId) {
        // Field 0 counts as the exam itself changing. Field 117 feeds only the visit-date hint
        // (mask 0x209), and field 24 feeds only the age line (mask 0x213).
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 117) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisitChanged(SharedCaseViewModel Visit, int fieldId) {
        // Only a whole-object change of the visit is watched. It feeds the title, the hint
        // visibility and the age line.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(MeasurementViewModel ChartModel, int fieldId) {
        // Each model field feeds exactly one view: 77 feeds firstRow, 93 secondRow, 116 thirdRow
        // and 74 the chart visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 93) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 116) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits under the lock, so changes made during this pass are kept
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewExamAgeLabelHintVisibility = 0;
        int chartViewVisibility = 0;
        CaseOverviewViewModel exam = this.exam;
        boolean visitIsEmpty = false;
        String viewExamAgeLabelText = null;
        SharedCaseViewModel visit = this.visit;
        String viewExamDateDescriptionText = null;
        String examVisitDataText = null;
        String viewExamAgeText = null;
        String examDate = null;
        MeasurementViewModel chartModel = this.model;
        boolean editableModel = false;
        String valueWithUnitsModel = null;
        String sdTextModel = null;
        String percentileTextModel = null;

        // Mask 0x209 matches a full refresh, a replaced exam, or exam field 117.
        if ((dirtyFlags & 0x209L) != 0) {


            if ((dirtyFlags & 0x209L) != 0) {
                if (exam != null) {
                    examDate = exam.getVisitDateText();
                }
            }
        }
        // Mask 0x213 includes the exam bits 0x1 and 0x10 as well as the visit bit, because the age
        // line may come from either object.
        if ((dirtyFlags & 0x213L) != 0) {


            if ((dirtyFlags & 0x213L) != 0) {

                if (visit != null) {
                    // visitIsEmpty holds isSharedCasePresent(). It stays false when there is no visit.
                    visitIsEmpty = visit.isSharedCasePresent();
                }
                if ((dirtyFlags & 0x213L) != 0) {
                    if (visitIsEmpty) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // Example: with a shared case present, the hint is GONE and the title reads
                // measurement_chart_exam_age. With none, or with no visit, the hint is VISIBLE and
                // the title reads measurement_chart_exam_visit_title.
                viewExamAgeLabelHintVisibility = (visitIsEmpty) ? View.GONE : View.VISIBLE;
            }
            // 0x202 lies inside 0x213, so visitIsEmpty is already computed here. A change that
            // touches only the exam skips the title text.
            if ((dirtyFlags & 0x202L) != 0) {

                if (visitIsEmpty) {
                    dirtyFlags |= 0x800L | 0x2000L;
                    viewExamAgeLabelText = this.titleLabel.getResources().getString(R.string.measurement_chart_exam_age);
                } else {
                    dirtyFlags |= 0x400L | 0x1000L;
                    viewExamAgeLabelText = this.titleLabel.getResources().getString(R.string.measurement_chart_exam_visit_title);
                }
            }
        }
        // 0x3e4 joins all model bits with the full-refresh bit.
        if ((dirtyFlags & 0x3e4L) != 0) {


            if ((dirtyFlags & 0x244L) != 0) {
                if (chartModel != null) {
                    percentileTextModel = chartModel.getPercentileText();
                }
            }
            if ((dirtyFlags & 0x284L) != 0) {

                if (chartModel != null) {
                    sdTextModel = chartModel.getSdText();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                if (chartModel != null) {
                    editableModel = chartModel.canEdit();
                }
                if ((dirtyFlags & 0x304L) != 0) {
                    if (editableModel) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }


                // 0 is View.VISIBLE and 4 is View.INVISIBLE. A null model reads as not editable,
                // so the chart is hidden but keeps its space.
                chartViewVisibility = (editableModel) ? 0 : 4;
            }
            if ((dirtyFlags & 0x224L) != 0) {

                if (chartModel != null) {
                    valueWithUnitsModel = chartModel.getValueWithUnits();
                }
            }
        }
        // Example: for an age-based visit, dateText shows visit.getFormattedAge(). Otherwise it
        // shows exam.getFormattedAge(). If the chosen source is null, the text is null.
        if ((dirtyFlags & 0x20000L) != 0) {

            if (visit != null) {
                viewExamAgeText = visit.getFormattedAge();
            }
        }
        if ((dirtyFlags & 0x10000L) != 0) {

            if (exam != null) {
                viewExamDateDescriptionText = exam.getFormattedAge();
            }
        }
        if ((dirtyFlags & 0x213L) != 0) {

            // Only the age selected by the bit set above was read, so the other one stays null and
            // is never shown.
            examVisitDataText = (visitIsEmpty) ? viewExamAgeText : viewExamDateDescriptionText;
        }

        if ((dirtyFlags & 0x202L) != 0) {

            TextViewBindingAdapter.setText(this.titleLabel, viewExamAgeLabelText);
            // The hint visibility is computed in the 0x213 block but applied here with the title,
            // since it depends only on the visit.
            this.titleHint.setVisibility(viewExamAgeLabelHintVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            // titleHint gets its text from exam.getVisitDateText(), and that text changes when
            // exam field 117 does.
            TextViewBindingAdapter.setText(this.titleHint, examDate);
        }
        if ((dirtyFlags & 0x213L) != 0) {

            TextViewBindingAdapter.setText(this.dateText, examVisitDataText);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            TextViewBindingAdapter.setText(this.firstRow, valueWithUnitsModel);
        }
        if ((dirtyFlags & 0x244L) != 0) {

            TextViewBindingAdapter.setText(this.secondRow, percentileTextModel);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            TextViewBindingAdapter.setText(this.thirdRow, sdTextModel);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            this.chartView.setVisibility(chartViewVisibility);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // The linked source text comes from a string resource and is set only on a full
            // refresh.
            BindingAdapters.setTextViewUrl(this.sourceLabel, this.sourceLabel.getResources().getString(R.string.case_measurement_chart_source));
        }
    }

    public static MeasurementChartHorizontalBinding bind(View view) {
        // Uses the app-wide default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MeasurementChartHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this exact tag. Any other tag, including null, makes
        // binding fail with a RuntimeException.
        if (!"layout/fragment_measurement_chart_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeasurementChartHorizontalBinding(bindingComponent, view);
    }

}
