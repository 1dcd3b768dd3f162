/*
 * Shows one typical feature's details and image, and lets the user mark the feature present or
 * absent. The creation arguments hold the feature and two flags, apiEnabled and editable, which
 * are true unless a factory stores false. onCreateView binds the views and starts an asynchronous
 * details request. Its reply either fills the data-binding model and starts the image load, or
 * puts a message in the no-data box. The two checkboxes act as an exclusive pair: checking one
 * replaces the stored feature with TypicalFeaturesAdapter's marked copy and silently unchecks the
 * other, and clearing the only checked box calls removeFeature.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.databinding.FeatureDetailBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.models.FeatureDetails;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.viewmodel.FeatureDetailsViewModel;
import com.miterix.face2gene.viewmodel.TypicalFeatureViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureDetailFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle keys shared by the factories and onCreate; a boolean key that is not in the bundle
     * falls back to true when onCreate reads it.
     */
    private static final String ARG_FEATURE = "arg_feature";
    private static final String ARG_API = "arg_api";
    private static final String ARG_EDITABLE = "arg_editable";

    @BindView(R.id.feature_details_present)
    public CheckBox presentCheckBox;
    @BindView(R.id.feature_details_absent)
    public CheckBox absentCheckbox;
    @BindView(R.id.feature_details_feature_image)
    public ImageView featureImage;
    @BindView(R.id.feature_details_progress_bar)
    public View progressBar;

    /**
     * Reassigned from the return value of markPresent or markAbsent on each check, so later
     * adapter calls get the latest copy.
     */
    private TypicalFeature feature;
    /**
     * Data-binding object for the layout; it gets the selection model at creation and the details
     * model once the request succeeds.
     */
    private FeatureDetailBinding featureDetailPresenter;
    private boolean apiEnabled = true;
    private boolean editable = true;

    /**
     * Editable fragment with apiEnabled and editable both left at their default of true.
     */
    public static FeatureDetailFragment newInstance(TypicalFeature feature) {
        FeatureDetailFragment fragment = new FeatureDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FEATURE, feature);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Editable fragment whose apiEnabled value is passed on to every TypicalFeaturesAdapter call
     * made from the checkboxes.
     */
    public static FeatureDetailFragment newInstanceWithApi(TypicalFeature feature, boolean apiEnabled) {
        FeatureDetailFragment fragment = new FeatureDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FEATURE, feature);
        args.putBoolean(ARG_API, apiEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Disables both checkboxes; apiEnabled stays true because no ARG_API entry is stored.
     */
    public static FeatureDetailFragment newReadOnlyInstance(TypicalFeature feature) {
        FeatureDetailFragment fragment = new FeatureDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FEATURE, feature);
        args.putBoolean(ARG_EDITABLE, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the feature stays null and both flags keep their initial value of
        // true.
        if (getArguments() != null) {
            feature = (TypicalFeature) getArguments().getSerializable(ARG_FEATURE);
            apiEnabled = getArguments().getBoolean(ARG_API, true);
            editable = getArguments().getBoolean(ARG_EDITABLE, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feature_detail, container, false);
        listener.hideKeyboard();
        notifyListener(getString(R.string.nav_title_feature_details));

        logEvent("Clinic Feature Details");

        // ButterKnife must bind before setupContent, because setupContent reads progressBar and
        // the checkboxes.
        ButterKnife.bind(this, v);
        featureDetailPresenter = FeatureDetailBinding.bind(v);
        featureDetailPresenter.setSelection(new TypicalFeatureViewModel(feature));
        setupContent();
        return v;
    }

    private void setupContent() {
        // Without an inner feature there is no id to request, so the request is skipped and only
        // error feedback is given.
        if (feature.getFeature() != null) {
            progressBar.setVisibility(View.VISIBLE);
            loadFeatureDetails();
        } else {
            showMessage(R.string.syndrome_error_temporary);
            Toast.makeText(getContext(), R.string.failed_loading_feature_details, Toast.LENGTH_LONG).show();
        }

        // Runs on both branches, so the checkboxes are wired or disabled even when the details
        // cannot load.
        bindCheckListeners();
    }

    /**
     * In read-only mode no listener is attached, so the boxes show their state but never reach
     * onCheckedChanged.
     */
    private void bindCheckListeners() {
        if (editable) {
            presentCheckBox.setOnCheckedChangeListener(this);
            absentCheckbox.setOnCheckedChangeListener(this);
        } else {
            presentCheckBox.setEnabled(false);
            absentCheckbox.setEnabled(false);
        }
    }

    private void loadFeatureDetails() {
        api.getFeatureDetails(feature.getFeature().getFeatureId()).enqueue(new Callback<FeatureDetails>() {
            @Override
            public void onResponse(Call<FeatureDetails> call, Response<FeatureDetails> response) {
                // The reply can arrive after the fragment is no longer active; in that case no
                // view is touched.
                if (!isActive()) return;

                // A successful reply with a body shows the details, 404 means the server has no
                // data for this feature, and any other status is treated as a temporary error.
                if (response.isSuccessful() && response.body() != null) {
                    showDetails(response.body());
                } else if (response.code() == 404) {
                    showMessage(R.string.feature_details_error_no_data);
                } else {
                    showMessage(R.string.feature_details_error_temporary);
                }
                // Hidden after every response branch, including both message branches.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<FeatureDetails> call, Throwable t) {
                if (!isActive()) return;

                progressBar.setVisibility(View.GONE);
                // A network or parse failure gives both the inline message and a long toast.
                showMessage(R.string.syndrome_error_temporary);
                Toast.makeText(getContext(), R.string.failed_loading_feature_details, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The image load starts only after the details arrive, so a failed or 404 request never
     * fetches the image.
     */
    private void showDetails(FeatureDetails details) {
        featureDetailPresenter.setDetails(new FeatureDetailsViewModel(details));
        loadFeatureImage();
    }

    /**
     * Fills the no-data container in the current view tree; it writes nothing while getView() is
     * null, as during onCreateView or after the view is destroyed.
     */
    private void showMessage(int messageRes) {
        if (getView() != null) {
            View noDataContainer = getView().findViewById(R.id.feature_no_data_container);
            noDataContainer.setVisibility(View.VISIBLE);
            TextView messageText = (TextView) noDataContainer.findViewById(R.id.feature_no_data_text);
            messageText.setText(messageRes);
        }
    }

    private void loadFeatureImage() {
        if (feature == null || feature.getFeature() == null) {
            featureImage.setVisibility(View.GONE);
            return;
        }
        // The image URL is built from the same feature id that the details request used.
        PhotoLoader.newLoader(featureImage.getContext()).load(ApiUrls.getFeatureImageUrl(feature.getFeature().getFeatureId())).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                if (featureImage != null) {
                    featureImage.setVisibility(View.GONE);
                }
                // Returning false lets Glide continue its own failure handling after the view has
                // been hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded image into featureImage itself.
                return false;
            }
        }).into(featureImage);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: with present checked, tapping absent calls markAbsent and then clears present
        // silently, so unchecking present never reaches the else branch.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.feature_details_present:
                    feature = TypicalFeaturesAdapter.markPresent(feature, apiEnabled);
                    setCheckedSilently(absentCheckbox, false);
                    break;
                case R.id.feature_details_absent:
                    feature = TypicalFeaturesAdapter.markAbsent(feature, apiEnabled);
                    setCheckedSilently(presentCheckBox, false);
                    break;
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.feature_details_present:
                    // Removal happens only when neither box stays checked, which means the user
                    // cleared the single active choice.
                    if (!absentCheckbox.isChecked()) {
                        TypicalFeaturesAdapter.removeFeature(feature, apiEnabled);
                    }
                    break;
                case R.id.feature_details_absent:
                    if (!presentCheckBox.isChecked()) {
                        TypicalFeaturesAdapter.removeFeature(feature, apiEnabled);
                    }
                    break;
            }
        }
    }

    /**
     * Detaches this listener around setChecked so the programmatic change does not re-enter
     * onCheckedChanged, then attaches it again.
     */
    private void setCheckedSilently(CompoundButton checkBox, boolean checked) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }
}
