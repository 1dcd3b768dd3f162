/*
 * Asks for an age as separate years and months, using two number pickers that each end with a "-"
 * entry meaning not given. Initial values come from the string arguments set by newInstance. The
 * listener comes from the parent fragment when it implements the callback, or from setListener. On
 * OK the picker positions are turned into numbers, and the trailing "-" slot is reported as -1.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.miterix.face2gene.R;

public class AgePickerDialogFragment extends DialogFragment {

    public static final String YEARS = "arg_age_years";
    public static final String MONTHS = "arg_age_months";

    public interface AgeSelectionListener {
        void onAgeSelected(int years, int months);
    }

    private AgeSelectionListener listener;

    /**
     * Both values are stored as strings, and null means unknown; they are later parsed with
     * Integer.valueOf, so they must be plain decimal numbers inside the picker ranges.
     */
    public static AgePickerDialogFragment newInstance(String ageYear, String ageMonth) {
        AgePickerDialogFragment fragment = new AgePickerDialogFragment();
        Bundle args = new Bundle();

        args.putString(YEARS, ageYear);
        args.putString(MONTHS, ageMonth);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // With no parent fragment this assigns null and replaces any listener set earlier, so
            // setListener must be called after attach in that case; a parent of another type
            // throws, and the earlier listener is kept.
            listener = (AgeSelectionListener) getParentFragment();
        } catch (ClassCastException e) {
            // the parent is not a listener; one may be set through setListener
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_fragment_age_picker, null);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.picker_years);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.picker_months);

        // Get the current values
        String getYears = getArguments() == null ? null : getArguments().getString(YEARS, null);
        String getMonths = getArguments() == null ? null : getArguments().getString(MONTHS, null);

        // Example: buildRange(0, 11) returns 13 entries, "0" to "11" followed by "-", so the month
        // picker's values run from 0 to 12 and position 12 shows "-".
        String[] months = buildRange(0, 11);
        String[] years = buildRange(0, 99);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);

        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(years.length - 1);

        monthPicker.setDisplayedValues(months);
        yearPicker.setDisplayedValues(years);

        if (getMonths != null) {
            monthPicker.setValue(Integer.valueOf(getMonths));
        } else {
            // With no stored month the picker starts on the "-" slot, the unknown value.
            monthPicker.setValue(months.length - 1);
        }

        if (getYears != null) {
            yearPicker.setValue(Integer.valueOf(getYears));
        } else {
            yearPicker.setValue(years.length - 1);
        }

        // Disable the keyboard pops up when a text field is tapped
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setTitle(getString(R.string.new_case_age_dialog_title));
        builder.setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (listener != null) {
                            // Positions equal the numbers shown, so a position is returned as is,
                            // except the last one, the "-" slot, which becomes -1; for years,
                            // position 99 gives 99 and position 100 gives -1.
                            int selectedYears = (yearPicker.getValue() == yearPicker.getMaxValue()) ? -1 : yearPicker.getValue();
                            int selectedMonths = (monthPicker.getValue() == monthPicker.getMaxValue()) ? -1 : monthPicker.getValue();

                            listener.onAgeSelected(selectedYears, selectedMonths);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AgePickerDialogFragment.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    public void setListener(AgeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns an array of length max + 2 whose entry i is the text of i for i from min to max,
     * followed by "-"; with min 0, as both callers pass, every slot is filled and each index
     * equals its value.
     */
    private String[] buildRange(int min, int max) {
        String[] range = new String[max + 2];

        for (int i = min; i < max + 1; i++) {
            range[i] = Integer.toString(i);
        }
        range[max + 1] = "-";

        return range;
    }
}
