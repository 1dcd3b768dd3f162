/*
 * Builds the sort section of a filter screen. It holds one RadioGroup whose buttons pair the
 * sort_options labels by position with the CaseSortField values, and the current field and order
 * are read from CaseRepository. Each SortRadioButton reports changes through onViewAttached, which
 * records the chosen field and passes the field and order to the parent FiltersContainerFragment.
 * The parent's reset button returns the choice to UPDATED_AT descending. While the view is built
 * or reset, ignoreChanges mutes notifications, so only choices the user makes reach the parent.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.CaseSortField;
import com.miterix.face2gene.enums.SortOrder;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.ViewAttachListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.views.SortRadioButton;

public class SortFilterFragment extends BaseFragment
        implements ViewAttachListener
{
    private LinearLayout container;
    private SortRadioButton selectedButton;
    private CaseSortField selectedSort;
    private SortRadioButton updatedAtButton;
    /**
     * True while the code sets the selection itself. notifySortChanged then returns early, so
     * those checks are not reported as changes.
     */
    private boolean ignoreChanges;
    /**
     * Gives each button a distinct id, which RadioGroup uses to track the checked one. It starts
     * at 1 for each fragment instance and is not reset when onCreateView runs again.
     */
    private int nextButtonId = 1;


    // Override Fragment Lifecycle Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        this.container = (LinearLayout) view.findViewById(R.id.filters_root);

        selectedButton = null;
        // Read before the buttons are built, because addSortOption compares each button against it
        // to pick selectedButton.
        selectedSort = CaseRepository.getInstance().getSortField();

        // Add sort data
        ignoreChanges = true;
        addSortGroup();
        // restoreSelection expects addSortGroup to have found a button that matches the stored
        // field.
        restoreSelection();

        // This fragment must be a child of FiltersContainerFragment, and the cast throws
        // otherwise.
        FiltersContainerFragment parent = (FiltersContainerFragment) getParentFragment();
        parent.addResetButton(this.container, createClearListener());
        ignoreChanges = false;

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onViewAttached(SortRadioButton view)
    {
        // The tag holds the CaseSortField that addSortOption set on the button.
        selectedSort = (CaseSortField) view.getTag();
        notifySortChanged(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    // Sort Definition Helpers

    private void addSortGroup()
    {
        int margin = getResources().getDimensionPixelSize(R.dimen.sort_filter_vertical_margin);
        RadioGroup radioGroup = new RadioGroup(getContext());
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGroup.setPadding(FiltersContainerFragment.horizontalMargin, margin, FiltersContainerFragment.horizontalMargin, margin);
        radioGroup.setLayoutParams(layout);
        radioGroup.setTag("SORT");
        addSortOptions(radioGroup);
        container.addView(radioGroup);
    }

    private void addSortOptions(RadioGroup radioGroup)
    {
        String[] options = getResources().getStringArray(R.array.sort_options);
        // Labels and enum values are matched by index, so the string array must follow the enum's
        // order and be no longer than the enum. For example, options[0] labels sortFields[0].
        CaseSortField[] sortFields = CaseSortField.values();

        for (int i = 0; i < options.length; i += 1)
        {
            addSortOption(options[i], sortFields[i], radioGroup);
        }
    }

    private void addSortOption(String option, CaseSortField sortField, RadioGroup radioGroup)
    {
        SortRadioButton button = new SortRadioButton(getContext());
        button.setText(option);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, FiltersContainerFragment.titleTextSize);
        button.setTag(sortField);
        button.setOnSortChangedListener(this);
        assignId(button);

        // Marks the button for the stored field, so restoreSelection can check it afterwards.
        if (selectedSort == (CaseSortField) button.getTag())
        {
            selectedButton = button;
        }
        // The UPDATED_AT button is kept so the reset listener can check it without searching the
        // group.
        if (sortField == CaseSortField.UPDATED_AT)
        {
            updatedAtButton = button;
        }
        radioGroup.addView(button);
    }

    private void assignId(RadioButton button)
    {
        button.setId(nextButtonId);
        nextButtonId += 1;
    }

    // Interfacing Parent

    private View.OnClickListener createClearListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ignoreChanges = true;
                // The reset checks UPDATED_AT descending with notifications muted, then sends a
                // single change with a null view, which notifySortChanged turns into DESC.
                resetToUpdatedAt();
                ignoreChanges = false;

                SortFilterFragment.this.notifySortChanged((SortRadioButton) null);
            }
        };
    }

    // Persisting State

    private void resetToUpdatedAt()
    {
        selectedSort = CaseSortField.UPDATED_AT;
        updatedAtButton.setChecked(true);
        // Descending is the order restored by a reset, matching the DESC that notifySortChanged
        // sends for a null view.
        updatedAtButton.setSortState(SortOrder.DESC);
    }

    private void restoreSelection()
    {
        selectedButton.setChecked(true);
        selectedButton.setSortState(CaseRepository.getInstance().getSortOrder());
    }

    private void notifySortChanged(SortRadioButton view)
    {
        // Nothing is reported when there is no parent or while ignoreChanges is set.
        if(getParentFragment() == null || ignoreChanges)
            return;
        // A null view marks a reset, so the order sent is DESC; otherwise the button's own sort
        // state is used.
        SortOrder sortOrder = view == null ? SortOrder.DESC : view.getSortState();
        ((FiltersContainerFragment) getParentFragment()).notifyFilterChanged(selectedSort, sortOrder);
    }
}
