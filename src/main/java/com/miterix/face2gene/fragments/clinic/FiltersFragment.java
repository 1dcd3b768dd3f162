/*
 * Builds the filter panel from CaseRepository's filter groups. Each group becomes a header and a
 * RadioGroup of single-choice buttons, styled with FiltersContainerFragment's static values. The
 * selection map is the one CaseRepository returns and is changed in place. Every check change
 * records the chosen Filter for its group and, unless suppressed, sends the parent a JSON array of
 * the selected filter keys. Buttons whose filter key is empty stand for no filter: the reset
 * button checks them, and they are left out of the JSON.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Filter;
import com.miterix.face2gene.models.FilterGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FiltersFragment extends BaseFragment
        implements RadioGroup.OnCheckedChangeListener {

    private LinearLayout filtersRoot;
    /**
     * Keyed by group, so each group holds at most one selected Filter.
     */
    private HashMap<FilterGroup, Filter> selectedFilters;

    /**
     * Starts at 1 and only grows, so every button this fragment builds gets a distinct id.
     */
    private int nextButtonId = 1;
    /**
     * resettableButtons holds every empty-key button; defaultButtons holds the buttons to check
     * once the view is built.
     */
    private List<RadioButton> resettableButtons, defaultButtons;
    private boolean suppressNotify;

    public FiltersFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_filters, viewGroup, false);
        filtersRoot = root.findViewById(R.id.filters_root);
        resettableButtons = new ArrayList<>();
        defaultButtons = new ArrayList<>();
        selectedFilters = CaseRepository.getInstance().getFilters();
        //Suppress change notifications while the initial selection is applied
        suppressNotify = true;
        addSections();
        // Checking the defaults fires onCheckedChanged, which fills selectedFilters, but
        // notifications stay off until after the reset button is added. Within one group the
        // button checked last wins.
        checkDefaults();
        ((FiltersContainerFragment) getParentFragment()).addResetButton(filtersRoot, createResetListener());
        suppressNotify = false;
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // The id comes from assignId and the tags from addFilterGroup and addFilterButton, so the
        // casts hold for views built here.
        RadioButton button = group.findViewById(id);
        // Putting replaces the group's previous selection.
        selectedFilters.put((FilterGroup) group.getTag(), (Filter) button.getTag());
        notifyFilterChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    private void addSections() {
        List<FilterGroup> sections = CaseRepository.getInstance().getFilterGroups();
        // A null list leaves the panel with only the reset button.
        if (sections != null) {
            for (FilterGroup section : sections) {
                addSectionHeader(section);
                addFilterGroup(section);
            }
        }
    }

    private void addSectionHeader(FilterGroup section) {
        int vMargin = getResources().getDimensionPixelSize(R.dimen.sort_filter_vertical_margin);
        TextView text = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setPadding(FiltersContainerFragment.horizontalMargin, vMargin,
                FiltersContainerFragment.horizontalMargin, vMargin);
        text.setLayoutParams(params);
        text.setText(section.getSectionName());
        text.setTextColor(FiltersContainerFragment.sectionTextColor);
        text.setBackgroundColor(FiltersContainerFragment.sectionBackgroundColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, FiltersContainerFragment.titleTextSize);

        filtersRoot.addView(text);
    }

    private void addFilterGroup(FilterGroup group) {
        int vMargin = getResources().getDimensionPixelSize(R.dimen.sort_filter_vertical_margin);
        RadioGroup radioGroup = new RadioGroup(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setPadding(FiltersContainerFragment.horizontalMargin, vMargin,
                FiltersContainerFragment.horizontalMargin, vMargin);
        radioGroup.setLayoutParams(params);
        radioGroup.setTag(group);
        addFilters(group, radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        filtersRoot.addView(radioGroup);
    }

    private void addFilters(FilterGroup group, RadioGroup radioGroup) {
        for (Filter filter : group.getFilters()) {
            // The group's section key is given to each filter before the filter's title is read
            // for the button text.
            filter.setFilterPrefix(group.getSectionKey());
            addFilterButton(filter, radioGroup);
        }
    }

    private void addFilterButton(Filter filter, RadioGroup radioGroup) {
        int vPadding = getResources().getDimensionPixelSize(R.dimen.filter_radio_button_padding);
        RadioButton button = new RadioButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Above API 16 the touch area is widened with padding. On older versions, margins and
        // compound drawable padding are used instead.
        if (Build.VERSION.SDK_INT > 16) {
            button.setPadding(FiltersContainerFragment.horizontalMargin, vPadding,
                    FiltersContainerFragment.horizontalMargin, vPadding); // Extra padding to touch
        } else {
            params.setMargins(FiltersContainerFragment.horizontalMargin, vPadding, FiltersContainerFragment.horizontalMargin, vPadding); // Margin around the button
            button.setCompoundDrawablePadding(FiltersContainerFragment.horizontalMargin);
        }
        button.setLayoutParams(params);
        button.setText(filter.getFilterFullTitle());
        button.setTextColor(FiltersContainerFragment.primaryTextColor);
        button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        button.setMaxLines(1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, FiltersContainerFragment.titleTextSize);
        button.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.filter_checkbox_selector));
        button.setTag(filter);

        assignId(button);
        // An empty key marks the no-filter option, which reset checks.
        if (filter.getFilterKey().isEmpty()) {
            resettableButtons.add(button);
        }
        // Matching uses Filter's equality against the stored selections. An empty-key button is a
        // default even when another button in its group is also a default, so their order in the
        // group decides which one ends checked.
        if (selectedFilters.containsValue(((Filter) button.getTag()))) {
            defaultButtons.add(button);
        } else {
            if (filter.getFilterKey().isEmpty()) {
                defaultButtons.add(button);
            }
        }
        radioGroup.addView(button);
    }

    // Sequential ids so each RadioGroup can track its checked button
    private void assignId(RadioButton button) {
        button.setId(nextButtonId);
        nextButtonId++;
    }

    private View.OnClickListener createResetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires one check change per group; suppression folds those into a single
                // notification afterwards. Example: resetting three groups gives one call with
                // "[]" instead of three calls.
                suppressNotify = true;
                clearSelections();
                suppressNotify = false;
                notifyFilterChanged();
            }
        };
    }

    private void clearSelections() {
        // The map is emptied first. Checking each empty-key button then puts that no-filter option
        // back for its group through onCheckedChanged.
        selectedFilters.clear();
        for (RadioButton button : resettableButtons) {
            button.setChecked(true);
        }
    }

    private void checkDefaults() {
        for (RadioButton button : defaultButtons) {
            button.setChecked(true);
        }
    }

    private void notifyFilterChanged() {
        // The cast requires the parent to be a FiltersContainerFragment. With no parent, or while
        // suppressed, nothing is sent.
        if (getParentFragment() == null || suppressNotify) return;
        ((FiltersContainerFragment) getParentFragment()).notifyQueryChanged(buildFilterJson());
    }

    private String buildFilterJson() {
        JSONArray filtersArray = new JSONArray();
        for (Filter selection : selectedFilters.values()) {
            // Example: a selection with key "a1" plus an empty-key option give the string ["a1"].
            // Order follows the HashMap's iteration order, not the screen order.
            if (!selection.getFilterKey().isEmpty())
                filtersArray.put(selection.getFilterKey());
        }
        return filtersArray.toString();
    }

}
