/*
 * Shows a date picker for one of three case dates and reports the chosen date to a listener. The
 * date type comes from the arguments. When the repository holds a current case, the matching
 * stored date string is parsed and shown, with birth dates capped at today; otherwise today is
 * shown. OK passes the picker and its year, zero-based month and day to the listener set through
 * setDateSetListener, which is cleared when the view is destroyed.
 */
package com.miterix.face2gene.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.DateType;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;

import java.util.Calendar;

import org.threeten.bp.LocalDate;

public class DatePickerDialogFragment extends DialogFragment {

    private static final String ARG_DATE_ENUM = "arg_date_enum";
    private static final String ARG_DATE_STRING = "arg_date_string";

    @BindView(R.id.date_picker)
    public DatePicker mDatePicker;

    private DateType dateType;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Starts empty and may be replaced by the argument string in onCreate; an empty value makes
     * the picker show today.
     */
    private String dateString = "";

    public static DatePickerDialogFragment newInstance(DateType dateEnum) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE_ENUM, dateEnum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Create the fragment through newInstance so dateType is set, because the title and
            // case lookups switch on it.
            dateType = (DateType) getArguments().getSerializable(ARG_DATE_ENUM);
            dateString = getArguments().getString(ARG_DATE_STRING, "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_date_picker, null);
        ButterKnife.bind(this, view);

        // Without a current case no date is loaded and populateFromCase is skipped, so the picker
        // keeps its own default date and has no maximum.
        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        if (currentCase != null) {
            populateFromCase(currentCase);
        }

        return buildDialog(view);
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        dateSetListener = listener;
    }

    private Dialog buildDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getDialogTitle());
        builder.setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dateSetListener != null) {
                            dateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        return builder.show();
    }

    private String getDialogTitle() {
        switch (dateType) {
            case DATE_OF_VISIT:
                return getString(R.string.new_case_date_of_visit_dialog_title);
            // The default label sits with DATE_OF_BIRTH, so any type without a case of its own
            // gets the birth-date title.
            default:
            case DATE_OF_BIRTH:
                return getString(R.string.new_case_date_of_birth_dialog_title);
            case DATE_PHOTO_TAKEN:
                return getString(R.string.new_case_date_photo_taken_dialog_title);
        }
    }

    private void populateFromCase(Case c) {
        switch (dateType) {
            case DATE_OF_VISIT:
                dateString = c.getDateOfVisit();
                break;
            case DATE_PHOTO_TAKEN:
                // Photo dates are not read from the case; dateString keeps the value taken from
                // the arguments in onCreate.
                break;
            default:
            case DATE_OF_BIRTH:
                dateString = c.getDateOfBirth();
                break;
        }

        final Calendar c_now = Calendar.getInstance();

        // Only birth dates get an upper limit, the current moment; visit and photo dates may lie
        // in the future.
        if (dateType.equals(DateType.DATE_OF_BIRTH)) {
            mDatePicker.setMaxDate(c_now.getTimeInMillis());
        }

        updateDatePicker(dateString, c_now);
    }

    private void updateDatePicker(String dateString, Calendar c_now) {
        // dateString must not be null here, because equals is called on it directly.
        if (!dateString.equals("")) {
            LocalDate localDate;
            DateFormatter DateFormat = Face2GeneApplication.getAppComponent().getDateFormatter();
            if (this.dateType == DateType.DATE_PHOTO_TAKEN) {
                // Photo dates carry a time, so they are parsed as date-times and only the date
                // part is kept; the other types are plain dates.
                localDate = DateFormat.parseDateTime(dateString).toLocalDate();
            } else {
                localDate = DateFormat.parseDate(dateString);
            }

            final int year = localDate.getYear();
            // DatePicker counts months from 0 and LocalDate from 1, so a stored March, month 3,
            // becomes 2 here.
            final int month = localDate.getMonthValue() - 1;
            final int day = localDate.getDayOfMonth();

            mDatePicker.updateDate(year, month, day);
        } else {
            final int year_now = c_now.get(Calendar.YEAR);
            // Calendar.MONTH is already zero-based and goes to the picker unchanged.
            final int month_now = c_now.get(Calendar.MONTH);
            final int day_now = c_now.get(Calendar.DAY_OF_MONTH);

            mDatePicker.updateDate(year_now, month_now, day_now);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, OK can no longer reach the old listener; a recreated fragment
        // needs setDateSetListener to be called again.
        dateSetListener = null;
    }
}
