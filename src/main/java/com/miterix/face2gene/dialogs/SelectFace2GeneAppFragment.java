/*
 * Lets the user switch between the clinic and forums sections of the app. The host activity must
 * implement the selection callback, which is checked on attach. The layout is data-bound to new
 * mode and app-config models and then bound to the two option handlers, which report a choice only
 * when it differs from the current section.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.SelectFace2geneAppDialogBinding;
import com.miterix.face2gene.enums.ContentSource;
import com.miterix.face2gene.fragments.navigation.SectionManager;
import com.miterix.face2gene.viewmodels.AppConfigViewModel;
import com.miterix.face2gene.viewmodels.ModeViewModel;

public class SelectFace2GeneAppFragment extends DialogFragment {

    public interface AppSelectionListener {
        void onAppSelected(ContentSource selectedSource);
    }

    @BindView(R.id.switch_app_clinic_image_view)
    public ImageView clinicImageView;

    @BindView(R.id.switch_app_forums_image_view)
    public ImageView forumsImageView;

    private AppSelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is the context, that is the activity, not a parent fragment; any other
            // host fails here with a ClassCastException naming the required callback.
            listener = (AppSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Activity must implement Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_select_face2gene_app, null);
        SelectFace2geneAppDialogBinding binding = SelectFace2geneAppDialogBinding.bind(view);
        binding.setAppOption(new ModeViewModel());
        binding.setAppSelection(new AppConfigViewModel());
        builder.setView(view);
        ButterKnife.bind(this, view);
        return builder.create();
    }

    @OnClick(R.id.switch_app_clinic)
    public void onClinicSelected() {
        selectApp(ContentSource.CLINIC);
    }

    @OnClick(R.id.switch_app_forums)
    public void onForumsSelected() {
        selectApp(ContentSource.FORUMS);
    }

    private void selectApp(ContentSource source) {
        // Choosing the section already shown does nothing, so the callback fires only on an actual
        // switch; for example, tapping clinic while in the clinic section is ignored. The dialog
        // does not dismiss itself here.
        if (SectionManager.getCurrentSection() != source) {
            if (listener != null) {
                listener.onAppSelected(source);
            }
        }
    }
}
