/*
 * Collects a new case's name, gender, date of birth and team while its images upload or its
 * selected features are refined, and reveals a done button once results are ready. onCreate
 * registers two local broadcast receivers. onCreateView binds the views, starts either the image
 * upload queue or a refine request depending on the source argument, and then fills the form.
 * Progress runs through an UploadProgressController. showResults can be reached from the ready
 * broadcast, a controller timeout, cleared images or an upload stage already stored on the case,
 * and it sets validationActive so that later edits re-run validation. The three static flags are
 * shared by every instance and are reset only by newInstance with firstCall true.
 */
package com.miterix.face2gene.fragments.clinic;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.dialogs.AutoCaptureFailedDialogFragment;
import com.miterix.face2gene.dialogs.DatePickerDialogFragment;
import com.miterix.face2gene.dialogs.NoRetryUploadDialog;
import com.miterix.face2gene.dialogs.RetryUploadDialog;
import com.miterix.face2gene.enums.DateType;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.UploadProgressController;
import com.miterix.face2gene.listeners.CaseImageCallback;
import com.miterix.face2gene.listeners.ScrollListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.models.request_models.CaseRefineRequest;
import com.miterix.face2gene.pusher.PusherBroadcasts;
import com.miterix.face2gene.casecontrol.ImageUploadQueue;
import com.miterix.face2gene.helpers.TeamUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a new case being worked on
 */
public class NewCaseProgressFragment extends BaseFragment
        implements DatePickerDialog.OnDateSetListener, CaseImageCallback, ScrollListener, UploadProgressController.UploadTimeoutListener, Callback<ResponseBody> {
    private View rootView;

    private EditText caseNameEditText;
    private Spinner genderSpinner;
    private Spinner typeSpinner;
    private TextView ageTextView;

    private View genderLayout;
    private View ageLayout;
    private View typeLayout;

    private TextView descriptionSubHeader;

    private TextView caseNameTitle;
    private TextView genderTitle;
    private TextView ageTitle;
    private TextView typeTitle;

    private ProgressBar progressBar;
    private ImageView doneImage;

    private Button doneButton;
    private View doneButtonLayout;

    private String caseSource;
    private Case currentCase;

    private View progressLayout;
    private UploadProgressController progressController;
    private ImageUploadQueue imageUploader;

    /**
     * Static, so they outlive a recreated fragment for the same case; the first two each let a
     * broadcast act once, and the third turns on live validation after results are shown.
     */
    private static boolean updateHandled;
    private static boolean readyHandled;
    private static boolean validationActive;

    /**
     * Accepts a broadcast only when its case id equals the repository's current case, a progress
     * controller exists and the fragment is active. The controller is created only when uploads or
     * refinement were started in onCreateView, so broadcasts are ignored while a session already
     * exists.
     */
    private boolean matchesCurrentCase(Intent intent) {
        int caseId = PusherBroadcasts.getCaseIdFromIntent(intent);

        return CaseRepository.getInstance().getCurrentCase() != null
                && caseId == CaseRepository.getInstance().getCurrentCase().getCaseId()
                && progressController != null
                && isActive();
    }

    /**
     * Only the first update broadcast for the current case moves the controller to the identifying
     * stage; later ones are dropped until newInstance(…, true) clears updateHandled.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (matchesCurrentCase(intent)) {
                if (!updateHandled) {
                    updateHandled = true;

                    if (progressController != null) {
                        progressController.scheduleIdentifyingStage();
                    }
                }
            }
        }
    };

    /**
     * Only the first ready broadcast for the current case shows results; timeouts and cleared
     * images can still call showResults directly.
     */
    private BroadcastReceiver readyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (matchesCurrentCase(intent)) {
                if (!readyHandled) {
                    readyHandled = true;
                    showResults();
                }
            }
        }
    };

    /**
     * Pass firstCall true when starting a fresh case so the shared flags are cleared. Pass false
     * when recreating the screen for the same case so broadcasts already handled are not acted on
     * again.
     */
    public static NewCaseProgressFragment newInstance(String caseSource, boolean firstCall) {
        NewCaseProgressFragment fragment = new NewCaseProgressFragment();

        if (firstCall) {
            updateHandled = false;
            readyHandled = false;
            validationActive = false;
        }

        Bundle args = new Bundle();
        args.putString("arg_new_case_source", caseSource);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            caseSource = arguments.getString("arg_new_case_source");
        }

        // Registered here and unregistered in onDestroy, so the receivers outlive view recreation;
        // matchesCurrentCase filters out broadcasts that arrive when no view or controller is
        // ready.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(readyReceiver, new IntentFilter("pusher_ready_broadcast_receiver"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, new IntentFilter("pusher_updating_broadcast_receiver"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_case_progress, container, false);

        notifyListener(getString(R.string.nav_title_new_case_progress));
        logEvent("Clinic Case Progress");

        // Cached for bindViews and applyDefaultTeam; the other methods re-read the repository each
        // time, so both must refer to the same case object.
        currentCase = CaseRepository.getInstance().getCurrentCase();

        bindViews();

        // Uploads and feature refinement are only started when there is no existing session
        if (!hasSession()) {
            // The image path starts the upload queue, and the number of images it started decides
            // the first progress stage. The features path sends the selected features with this
            // fragment as the Retrofit callback, then shows the identifying progress.
            if (caseSource.equals("Images Ready for new Case")) {
                int caseId = CaseRepository.getInstance().getCurrentCase().getCaseId();
                int count = startImageUpload(caseId);
                startImageAnalysis(count);
            } else if (caseSource.equals("New Case from Features")) {
                CaseRefineRequest request = new CaseRefineRequest();
                request.setSelectedFeatures(CaseRepository.getInstance().getCurrentCase().getSelectedFeatures());
                api.refineCase(
                        CaseRepository.getInstance().getCurrentCase().getCaseId(),
                        request
                ).enqueue(this);

                startFeatureIdentification();
            }
        }

        // Runs before populateForm because populateType selects the team whose id is set on the
        // case here.
        applyDefaultTeam();

        populateForm();

        bindClickListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(readyReceiver);
    }

    // Managing image state
    private int startImageUpload(int caseId) {
        // The queue reports each uploaded image, each failure count and clearing back through this
        // fragment's CaseImageCallback methods.
        imageUploader = new ImageUploadQueue(this);
        return imageUploader.startUploads(caseId);
    }

    private void bindViews() {
        caseNameEditText = (EditText)rootView.findViewById(R.id.analysis_in_progress_case_name_edit_text);

        genderSpinner = (Spinner)rootView.findViewById(R.id.analysis_in_progress_case_gender_spinner);
        ageTextView = (TextView)rootView.findViewById(R.id.analysis_in_progress_case_age_text_view);
        typeSpinner = (Spinner)rootView.findViewById(R.id.analysis_in_progress_case_type_spinner);

        doneButton = (Button)rootView.findViewById(R.id.analysis_done_button);

        genderLayout = rootView.findViewById(R.id.analysis_in_progress_case_gender_layout);
        ageLayout = rootView.findViewById(R.id.analysis_in_progress_case_age_layout);
        typeLayout = rootView.findViewById(R.id.analysis_in_progress_case_type_layout);

        doneButtonLayout = rootView.findViewById(R.id.analysis_done_button_layout);

        descriptionSubHeader = (TextView) rootView.findViewById(R.id.analysis_in_progress_enter_description_sub_header);

        caseNameTitle = (TextView) rootView.findViewById(R.id.analysis_in_progress_case_name_title);
        genderTitle = (TextView) rootView.findViewById(R.id.analysis_in_progress_case_gender_title);
        ageTitle = (TextView) rootView.findViewById(R.id.analysis_in_progress_case_age_title);
        typeTitle = (TextView) rootView.findViewById(R.id.analysis_in_progress_case_type_title);

        progressBar = (ProgressBar)rootView.findViewById(R.id.analysis_in_progress_progress_bar);
        doneImage = (ImageView) rootView.findViewById(R.id.analysis_in_progress_progress_done_image);
        progressLayout = rootView.findViewById(R.id.analysis_in_progress_progress_layout);

        // The watcher is attached before the stored name is put into the field. That setText
        // therefore triggers afterTextChanged, which writes the same name back to the case.
        watchCaseName();

        // Assumes getCustomName returns a non-null string; an empty name leaves the field blank,
        // which validation reports as missing.
        if (!currentCase.getCustomName().isEmpty()) {
            caseNameEditText.setText(currentCase.getCustomName());
        }

        if (currentCase.getDateOfBirth() != null) {
            DateFormatter formatter = Face2GeneApplication.getAppComponent().getDateFormatter();

            ageTextView.setText(
                    formatter.formatServerDate(
                            currentCase.getDateOfBirth(),
                            DateFormatter.DateMode.SERVER_DATE_WITHOUT_TIME
                    )
            );
        }
    }

    /*
     * Auto select the default team on first load
     * If there are no available teams, then hide the team dropdown UI
     */
    private void applyDefaultTeam() {
        // With no signed-in user, the team row stays visible and the case's team id is not
        // touched.
        if ( UserManager.getCurrentUser() == null ) return;

        User user = UserManager.getCurrentUser();

        // The default team is applied only when the user has at least one team and a settings
        // object. Otherwise the team row is hidden, which never blocks submission because
        // isSpinnerEmpty treats the type spinner as always filled.
        if( user != null   //  user not null
                &&  user.getTeams() != null && !user.getTeams().isEmpty() //  team list not empty
                && user.getUserSetting() != null // setting not null

        ) {
            currentCase.setTeamId(user.getUserSetting().getDefaultTeam()) ;
        } else {
            //  TODO: hide case type DESIGN DECISION - hide team UI no default team
            typeLayout.setVisibility(View.GONE);
        }

        int teamIndex = TeamUtils.getDefaultTeamIndex();
        typeSpinner.setSelection(teamIndex);
    }

    private void watchCaseName() {
        caseNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written straight to the repository case, so the typed name
                // survives without a save step.
                CaseRepository.getInstance().getCurrentCase().setCustomName(caseNameEditText.getText().toString());

                if (validationActive) {
                    updateSubmitState();
                }
            }
        });
    }

    /**
     * refreshStage learns whether any image was queued. A stored stage of 2 means results were
     * already reached, so they are shown at once. A stage of 3 with no images queued means the
     * images were cleared earlier, so that path is replayed.
     */
    private void startImageAnalysis(int imageCount) {
        TextSwitcher textSwitcher = (TextSwitcher)rootView.findViewById(R.id.analysis_in_progress_progress_text_switcher);
        progressController = new UploadProgressController(this, getActivity(), progressBar, textSwitcher, getString(R.string.new_case_stage_1_analyzing_image));

        progressController.refreshStage(imageCount > 0);

        // Catch up with an upload stage that was already reached
        if (CaseRepository.getInstance().getCurrentCase().getNewCaseUploadStage() == 2) {
            showResults();
        }
        else if (imageCount == 0 && CaseRepository.getInstance().getCurrentCase().getNewCaseUploadStage() == 3) {
            onImagesCleared();
        }
    }

    /**
     * Unlike the image path, only stage 2 is caught up here, because images are not cleared during
     * feature refinement.
     */
    private void startFeatureIdentification() {
        TextSwitcher textSwitcher = (TextSwitcher)rootView.findViewById(R.id.analysis_in_progress_progress_text_switcher);
        String identifyingMessage = getString(R.string.new_case_stage_1_identifying_features);
        progressController = new UploadProgressController(this, getActivity(), progressBar, textSwitcher, identifyingMessage);

        progressController.refreshCurrentStage();

        // Catch up with an upload stage that was already reached
        if (CaseRepository.getInstance().getCurrentCase().getNewCaseUploadStage() == 2) {
            showResults();
        }
    }

    private void populateForm() {
        populateGender();
        populateType();
        bindAgeDialog();
    }

    private void bindClickListeners() {
        genderLayout.setOnClickListener(spinnerClickListener(genderSpinner));
        typeLayout.setOnClickListener(spinnerClickListener(typeSpinner));

        bindDoneButton();
    }

    /**
     * The click does not check validateFields; validation only changes the button text. The case
     * is marked as no longer new and CaseFragment is shown. The navigation item is 2 when the
     * camera screen is in the back stack and 1 otherwise.
     */
    private void bindDoneButton() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseRepository.getInstance().getCurrentCase().setNewCase(false);

                CaseFragment fragment = CaseFragment.newCaseInstance(CaseRepository.getInstance().getCurrentCase().getCaseId());

                if (listener != null) {
                    int selectedNavigationItem = hasCameraFragmentInBackStack() ? 2 : 1;
                    listener.showFragmentAt(fragment, true, "Tab Wrapper Fragment", selectedNavigationItem);

                    showNoFrontalImageMessage();
                }
            }
        });
    }

    /**
     * Looks through the activity's back stack entries for the name "Camera Fragment"; with no
     * activity it reports false.
     */
    private boolean hasCameraFragmentInBackStack() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            for (int index = 0; index < getActivity().getSupportFragmentManager().getBackStackEntryCount(); index++) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryAt(index).getName().equals("Camera Fragment")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Lets a tap anywhere on the surrounding row open the spinner's dropdown.
     */
    private View.OnClickListener spinnerClickListener(final Spinner spinner) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        };
    }

    /**
     * The first gender entry acts as a placeholder: it is shown in hint colour and saved as an
     * empty string. The stored gender text selects its matching entry.
     */
    private void populateGender() {
        String[] genderTitles = getResources().getStringArray(R.array.new_case_details_gender);
        List<String> genderTitlesList = Arrays.asList(genderTitles);

        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        setupSpinner(genderSpinner, genderTitlesList, currentCase.getGender());
    }

    /**
     * The picker is a child dialog that reports back to onDateSet on this fragment.
     */
    private void bindAgeDialog() {
        ageLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = DatePickerDialogFragment.newInstance(DateType.DATE_OF_BIRTH);
                ((DatePickerDialogFragment)dialog).setDateSetListener(NewCaseProgressFragment.this);
                dialog.show(getChildFragmentManager(), "dialog");
            }
        });
    }

    /**
     * The year, month and day arguments are not used; the date is read from the picker view and
     * stored in server format. The field shows that date without time, and it is the shown text
     * that validateFields checks.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DateFormatter formatter = Face2GeneApplication.getAppComponent().getDateFormatter();
        String dateStr = formatter.formatPickerDate(view);

        CaseRepository.getInstance().getCurrentCase().setDateOfBirth(dateStr);

        ageTextView.setText(formatter.formatServerDate(dateStr, DateFormatter.DateMode.SERVER_DATE_WITHOUT_TIME));

        if (validationActive) {
            updateSubmitState();
        }
    }

    /**
     * The list is the team names together with the "my case" entry. The case's team id is turned
     * into its name so setupSpinner can select it by text.
     */
    private void populateType() {
        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        String[] caseTypeTitles = TeamUtils.getTeamNamesWithMyCase();
        List<String> caseTypeTitlesList = Arrays.asList(caseTypeTitles);

        String id = TeamUtils.getTeamNameById(currentCase.getTeamId());

        setupSpinner(typeSpinner, caseTypeTitlesList, id);
    }

    /**
     * Shared by both spinners. Each selection, including the one the spinner reports after its
     * adapter is set, is saved to the case, and it re-validates once validationActive is on. The
     * hint colour applies only to position 0 of the gender spinner, because every entry of the
     * type list is a real choice.
     */
    private void setupSpinner(final Spinner spinner, List caseTypeTitlesList, String caseType) {
        ArrayAdapter typeAdapter = new ArrayAdapter(getActivity(), R.layout.case_description_spinner_item, caseTypeTitlesList);
        spinner.setAdapter(typeAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && spinner != typeSpinner) {
                    // Light Gray Color for the title/default value
                    ((TextView)view).setTextColor(ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_hint_text_color));
                }
                else {
                    ((TextView)view).setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));
                }

                saveSpinnerSelection(spinner);

                if (validationActive) {
                    updateSubmitState();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (caseType != null && !caseType.isEmpty()) {
            spinner.setSelection(typeAdapter.getPosition(caseType));
        }
    }

    /**
     * Gender is stored as the selected text, or as "" for the placeholder. The team is stored as
     * the id looked up from the selected name.
     */
    private void saveSpinnerSelection(Spinner spinner) {

        if (spinner != null) {
            if (spinner == genderSpinner && CaseRepository.getInstance().getCurrentCase() != null) {
                CaseRepository.getInstance().getCurrentCase().setGender(spinnerValue(genderSpinner));
            }
            //user changed the default case option
            else if( spinner == typeSpinner ) {

                String teamName = (String) spinner.getSelectedItem();
                CaseRepository.getInstance().getCurrentCase().setTeamId(TeamUtils.getTeamIdByName(teamName));
            }
        }
    }

    /**
     * Position 0 is the placeholder. For example, choosing the second entry returns its text,
     * while leaving the title selected returns "".
     */
    private String spinnerValue(Spinner spinner) {
        int selectedPosition = spinner.getSelectedItemPosition();

        if (selectedPosition != 0) {
            String selectedItem = (String)spinner.getSelectedItem();
            return selectedItem;
        }

        // TODO: Save this as null or ""?
        return "";
    }

    /**
     * validationActive is set before the activity check so that, even when hidden, later edits
     * re-validate. The method can run more than once (broadcast, timeout, cleared images, stage
     * catch-up). Each run vibrates for 500 ms, completes the controller, animates, validates and
     * shows the done button.
     */
    private void showResults() {
        validationActive = true;

        if (!isActive()) {
            return;
        }

        Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);

        if (progressController != null) {
            progressController.showComplete();
        }

        animateProgressDone();
        updateSubmitState();
        showDoneButton();
    }

    private void updateSubmitState() {
        if (!validateFields()) {
            showInvalidForm();
        }
        else {
            showValidForm();
        }
    }

    /**
     * Fades the done image in and the progress bar out, and blends the progress background between
     * two colours over 250 ms using ArgbEvaluator frames.
     */
    private void animateProgressDone() {
        if (!isActive()) {
            return;
        }

        doneImage.animate().alpha(1.0f);
        progressBar.animate().alpha(0.0f);

        int startColor = ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_background_color);
        int endColor = ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_progress_background_color_done);

        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);

        colorAnim.setDuration(250);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progressLayout.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });

        colorAnim.start();
    }

    /**
     * Returns true only if the name field, the gender spinner, the age text and the team spinner
     * are all filled. Each title is coloured as missing or default, so fixing a field clears its
     * highlight.
     */
    private boolean validateFields() {
        int missingValueTextColor = ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_missing_value_text_color);
        int defaultTextColor = ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_text_color);

        // Checking all because we want to highlight all missing values
        boolean valid = true;

        // Case Name should not be empty
        if (caseNameEditText.getText().toString().isEmpty()) {
            caseNameTitle.setTextColor(missingValueTextColor);
            valid = false;
        }
        else {
            caseNameTitle.setTextColor(defaultTextColor);
        }

        // Gender should not be empty
        if (isSpinnerEmpty(genderSpinner)) {
            genderTitle.setTextColor(missingValueTextColor);
            valid = false;
        }
        else {
            genderTitle.setTextColor(defaultTextColor);
        }

        // Age should not be empty
        if (ageTextView.getText().toString().isEmpty()) {
            ageTitle.setTextColor(missingValueTextColor);
            valid = false;
        }
        else {
            ageTitle.setTextColor(defaultTextColor);
        }

        // Type should not be empty
        if (isSpinnerEmpty(typeSpinner)) {
            typeTitle.setTextColor(missingValueTextColor);
            valid = false;
        }
        else {
            typeTitle.setTextColor(defaultTextColor);
        }

        return valid;
    }

    private void showInvalidForm() {
        int missingValueTextColor = ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_missing_value_text_color);

        descriptionSubHeader.setTextColor(missingValueTextColor);
        doneButton.setText(getString(R.string.new_case_show_results_invalid_form));
    }

    private void showValidForm() {
        int defaultTextColor = ContextCompat.getColor(getActivity(), R.color.analysis_in_progress_details_text_color);

        descriptionSubHeader.setTextColor(defaultTextColor);
        doneButton.setText(getString(R.string.new_case_show_results));
    }

    /**
     * The type spinner never counts as empty because its first entry is a real team. The gender
     * spinner is empty only when the placeholder is selected and the spinner is visible.
     */
    private boolean isSpinnerEmpty(Spinner spinner) {
        if (spinner == typeSpinner)
            return false;
        else
            return spinner.getSelectedItemPosition() == 0 && spinner.getVisibility() == View.VISIBLE;
    }

    private void showDoneButton() {
        doneButtonLayout.setVisibility(View.VISIBLE);

        doneButtonLayout.animate().alpha(1.0f);
    }

    /**
     * A frontal image id of zero or less means no upload was flagged frontal in onImageChanged.
     */
    private void showNoFrontalImageMessage() {
        if (listener != null && CaseRepository.getInstance().getCurrentCase().getFrontalImageId() <= 0) {
            listener.notifyListener(getString(R.string.new_case_no_frontal_image));
        }
    }

    /**
     * Each reported image restarts the controller's timeout and is added to the case. A frontal
     * image becomes the case's frontal id. A non-frontal image from automatic capture shows the
     * auto-capture dialog, but only once the fragment is started.
     */
    @Override
    public void onImageChanged(CaseImage image, int action, boolean isAutomatic) {
        if (!isActive() || image == null) return;

        if (CaseRepository.getInstance().getCurrentCase() != null) {
            if (progressController != null) {
                progressController.startTimeout();
            }

            CaseRepository.getInstance().getCurrentCase().addCaseImage(image);

            if (image.isCaseFrontal()) {
                CaseRepository.getInstance().getCurrentCase().setFrontalImageId(image.getImageId());
            } else if (isAutomatic && isStarted()) {
                new AutoCaptureFailedDialogFragment().show(getChildFragmentManager(), "AutoCaptureFailedInServerDialogFragment");
            }
        }
    }

    /**
     * Shows a retry dialog and a no-retry dialog for the failed counts, either or both; a zero
     * count shows nothing.
     */
    @Override
    public void onImageAction(int retryFailCount, int noRetryFailCount, ImageUploadQueue queue) {
        if (!isActive() || !isStarted()) return;

        if (retryFailCount > 0) {
            RetryUploadDialog.newInstance(retryFailCount).show(getChildFragmentManager(), "RetryUploadImageDialogFragment");
        }

        if (noRetryFailCount > 0) {
            NoRetryUploadDialog.newInstance(noRetryFailCount).show(getChildFragmentManager(), "RetryUploadImageDialogFragment");
        }
    }

    @Override
    public void onImageRemoved(int imageId) {
    }

    /**
     * Stage 3 is saved on the case so that startImageAnalysis can replay this path when the screen
     * is rebuilt.
     */
    @Override
    public void onImagesCleared() {
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            CaseRepository.getInstance().getCurrentCase().setNewCaseUploadStage(3);
        }

        if (isActive()) {
            showResults();
        }
    }

    /**
     * A reply to the refine request restarts the controller's timeout; a non-success status also
     * shows the error dialog.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!isActive()) return;

        if (progressController != null) {
            progressController.startTimeout();
        }

        if (!response.isSuccessful()) {
            showUploadError();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure shows the error but does not restart the timeout, so results can still
        // appear when the controller times out.
        if (!isActive()) return;

        showUploadError();
    }

    private void showUploadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.failed_feature_upload);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Starting to scroll retries every upload in the queue; ending a scroll calls the inherited
     * onCancel.
     */
    @Override
    public void onScrollStart() {
        if (imageUploader != null) {
            imageUploader.retryAll();
        }
    }

    @Override
    public void onScrollEnd() {
        onCancel();
    }

    /**
     * When the controller times out, the results are shown anyway.
     */
    @Override
    public void onTimeout() {
        showResults();
    }
}
