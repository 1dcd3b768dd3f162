/*
 * Shows one suggested gene's details, fetched by gene id, and lets the user add the gene to the
 * case or remove it with a single checkbox. The creation arguments hold the gene and an editable
 * flag, which is true unless newReadOnlyInstance stores false. onCreateView binds the views, sets
 * the gene model on the data binding and starts an asynchronous request. The reply either sets the
 * details model or puts a message in the no-data box.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters3.GenesAdapter;
import com.miterix.face2gene.databinding.GeneDetailFragmentBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.models.GeneDetails;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.viewmodel.GeneDetailsViewModel;
import com.miterix.face2gene.viewmodel.SuggestedGeneViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneDetailFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String ARG_GENE = "arg_gene";
    private static final String ARG_EDITABLE = "arg_editable";

    @BindView(R.id.gene_details_progress_bar)
    public View progressBar;
    @BindView(R.id.gene_details_selected)
    public CheckBox selectedCheckBox;

    private GeneDetailFragmentBinding geneDetailPresenter;
    private SuggestedGene gene;
    private boolean editable = true;

    /**
     * Editable fragment; editable keeps its default of true.
     */
    public static GeneDetailFragment newInstance(SuggestedGene gene) {
        GeneDetailFragment fragment = new GeneDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GENE, gene);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The checkbox is disabled instead of getting a listener.
     */
    public static GeneDetailFragment newReadOnlyInstance(SuggestedGene gene) {
        GeneDetailFragment fragment = new GeneDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GENE, gene);
        args.putBoolean(ARG_EDITABLE, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gene stays null, and setupContent then skips the request.
        if (getArguments() != null) {
            gene = (SuggestedGene) getArguments().getSerializable(ARG_GENE);
            editable = getArguments().getBoolean(ARG_EDITABLE, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gene_detail, container, false);

        listener.hideKeyboard();
        notifyListener(getString(R.string.nav_title_gene_details));

        // Views must be bound before setupContent reads progressBar and selectedCheckBox.
        ButterKnife.bind(this, v);
        geneDetailPresenter = GeneDetailFragmentBinding.bind(v);
        geneDetailPresenter.setGeneDetailModel(new SuggestedGeneViewModel(gene));
        logEvent("Clinic Gene Details");

        setupContent();
        return v;
    }

    private void setupContent() {
        if (gene != null) {
            progressBar.setVisibility(View.VISIBLE);
            loadGeneDetails();
        } else {
            showMessage(R.string.syndrome_error_temporary);
            Toast.makeText(getContext(), R.string.failed_loading_gene_details, Toast.LENGTH_LONG).show();
        }

        // Runs whether or not the request starts, so the checkbox is always either wired or
        // disabled.
        bindCheckListeners();
    }

    private void bindCheckListeners() {
        if (editable) {
            selectedCheckBox.setOnCheckedChangeListener(this);
        } else {
            selectedCheckBox.setEnabled(false);
        }
    }

    private void loadGeneDetails() {
        api.getGeneDetails(gene.getGeneId()).enqueue(new Callback<GeneDetails>() {
            @Override
            public void onResponse(Call<GeneDetails> call, Response<GeneDetails> response) {
                // Callbacks that arrive after the fragment is no longer active change nothing.
                if (!isActive()) return;

                // The spinner is hidden before the branch, so it is gone whatever the status is.
                progressBar.setVisibility(View.GONE);
                // A successful reply with a body fills the details, 404 means there is no data for
                // this gene, and any other status counts as a temporary error.
                if (response.isSuccessful() && response.body() != null) {
                    geneDetailPresenter.setGeneDetailInfo(new GeneDetailsViewModel(response.body()));
                } else if (response.code() == 404) {
                    showMessage(R.string.gene_details_error_no_data);
                } else {
                    showMessage(R.string.gene_details_error_temporary);
                }
            }

            @Override
            public void onFailure(Call<GeneDetails> call, Throwable t) {
                if (!isActive()) return;

                progressBar.setVisibility(View.GONE);
                // A transport or parse failure shows both the inline message and a long toast.
                showMessage(R.string.syndrome_error_temporary);
                Toast.makeText(getContext(), R.string.failed_loading_gene_details, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Does nothing while getView() is null, such as during onCreateView or after the view is gone.
     */
    private void showMessage(int messageRes) {
        if (getView() != null) {
            View noDataContainer = getView().findViewById(R.id.gene_no_data_container);
            noDataContainer.setVisibility(View.VISIBLE);
            TextView messageText = (TextView) noDataContainer.findViewById(R.id.gene_no_data_text);
            messageText.setText(messageRes);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the selection box is handled. Each change event either adds the gene to the case
        // through GenesAdapter (checked) or removes it (cleared).
        if (buttonView.getId() == R.id.gene_details_selected) {
            if (isChecked) {
                GenesAdapter.addToCase(gene);
            } else {
                GenesAdapter.removeFromCase(gene);
            }
        }
    }
}
