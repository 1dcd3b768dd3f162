/*
 * Shows a multi-choice list of ethnicities from EnumsRepository, pre-checked from the current
 * case, and hands the chosen list to the parent fragment on OK. onCreateDialog rebuilds the
 * options, the selection list and the parallel checkedStates array each time. preselectEthnicities
 * fills the selection and the array before the builder reads them. Item clicks keep
 * selectedEthnicities in step with the checks, and cancel drops the changes.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.models.Case;

import java.util.ArrayList;
import java.util.List;

public class EthnicityDialog extends DialogFragment {

    public interface EthnicityListener {
        void onEthnicitiesSelected(List<String> ethnicityMap);
    }

    private List<String> selectedEthnicities;
    private ArrayList<String> ethnicityOptions;
    /**
     * Parallel to ethnicityOptions: checkedStates[i] tells whether option i starts checked.
     */
    private boolean[] checkedStates;
    private EthnicityListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (EthnicityListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement Callback interface");
        }
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ethnicityOptions = EnumsRepository.getInstance().getEthnicities();
        selectedEthnicities = new ArrayList<>();
        checkedStates = new boolean[ethnicityOptions.size()];
        preselectEthnicities();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.ethnicity_title)
                .setMultiChoiceItems(ethnicityOptions.toArray(new CharSequence[ethnicityOptions.size()]), checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // An option toggled on is appended, so the list order follows click
                            // order after the case's preselected values.
                            selectedEthnicities.add(ethnicityOptions.get(which));
                        } else if (selectedEthnicities.contains(ethnicityOptions.get(which))) {
                            // remove drops only the first matching entry.
                            selectedEthnicities.remove(ethnicityOptions.get(which));
                        }
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // Passes the live list; case values that are not among the options
                            // stay in it unchanged.
                            listener.onEthnicitiesSelected(selectedEthnicities);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();

    }

    private void preselectEthnicities() {
        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        if(currentCase != null){
            List<String> stringList = currentCase.getEthnicity();
            if(stringList != null){
                // All of the case's values are copied first, then each option found among them is
                // marked. For example, a case value missing from the options stays selected but
                // has no checkbox.
                selectedEthnicities.addAll(stringList);
                for (int i=0 ; i<ethnicityOptions.size() ; ++i) {
                    if (selectedEthnicities.contains(ethnicityOptions.get(i))) {
                        checkedStates[i] = true;
                    }
                }
            }
        }
    }
}
