/*
 * Creates a new case on the server and, once it exists, opens the screen that fills it from the
 * camera, the gallery or a feature list. Each public entry point builds a fresh launcher, shows a
 * blocking spinner dialog and enqueues the create request. The Retrofit callback then dismisses
 * the dialog, registers a local copy of the case for the current user in CaseRepository and
 * switches on the source to decide what to show. Failures end in a long toast unless the activity
 * is already finishing.
 */
package com.miterix.face2gene.image;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.CameraFragment;
import com.miterix.face2gene.fragments.clinic.NewCaseFromFeaturesFragment;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class launches opening new case with creating on the server side
 *
 */
public class NewCaseLauncher {

    /**
     * Each launch creates its own instance, so this dialog belongs to that single request. The
     * anonymous callback holds the instance so that it can dismiss the dialog later.
     */
    private ProgressDialog progressDialog;

    public static void startFromCamera(FragmentActivity activity) {
        launch(NewCaseSource.FROM_CAMERA, activity);
    }

    public static void startFromGallery(FragmentActivity activity) {
        launch(NewCaseSource.FROM_GALLERY, activity);
    }

    public static void startFromFeatures(FragmentActivity activity) {
        launch(NewCaseSource.FROM_FEATURES, activity);
    }

    private NewCaseLauncher() {}

    private static void launch(NewCaseSource source, FragmentActivity activity) {

        NewCaseLauncher launcher = new NewCaseLauncher();
        // The view is null when the activity does not implement MainScreenView. In that case the
        // camera and features sources open nothing after the case is created.
        MainScreenView view = activity instanceof MainScreenView ? (MainScreenView) activity : null;

        launcher.showProgress(activity);
        launcher.createCase(source, activity, view);
    }

    private void showProgress(FragmentActivity activity) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setMessage(activity.getString(R.string.case_opening_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Touches outside the dialog do not close it, so the spinner stays up until the callback
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void createCase(final NewCaseSource source, final FragmentActivity activity,
                            final MainScreenView view) {

        // Get current date as string
        final String today = Face2GeneApplication.getAppComponent().getDateFormatter().todayDate();

        // Create case request
        Call<Case> call = Face2GeneApplication.getApiService().postNewCaseRequest("ANDROID", today);

        // Start request asynchronously
        call.enqueue(new Callback<Case>() {
            @Override
            public void onResponse(Call<Case> call, Response<Case> response) {

                // Do not mess with dismissed dialogs and finished activities
                if (activity.isFinishing()) return;

                dismissProgress();

                // All three conditions must hold. If there is no current user, the failure toast
                // is shown even when the server answered successfully.
                if (response.isSuccessful() && response.body() != null && UserManager.getCurrentUser() != null) {

                    // Create new case assigned to the current user
                    Case newCase = new Case(response.body().getCaseId(), true);
                    // The current user's id becomes both the creator and the assignee, and the
                    // assignee name comes from that user's details.
                    newCase.setUserId(UserManager.getCurrentUser().getUserId());
                    newCase.setAssigneeId(UserManager.getCurrentUser().getUserId());
                    newCase.setAssignee(UserManager.getCurrentUser().getUserDetails().getUserDisplayName());
                    // The same today string that was sent to the server is used for both the visit
                    // date and the creation date.
                    newCase.setDateOfVisit(today);
                    newCase.setCreated(today);

                    // Add new case to the list
                    CaseRepository.getInstance().getCaseList().addCase(newCase);
                    // Setting the overview to the new case lets the screens opened below read it
                    // from the repository.
                    CaseRepository.getInstance().getCaseList().setOverview(new CaseOverviewViewModel(newCase));

                    switch (source) {
                        case FROM_CAMERA:
                            // Open camera fragment
                            if (view != null) {
                                CameraFragment fragment =
                                        CameraFragment.newInstance(response.body().getCaseId(),
                                                "Images Ready for new Case", null);
                                view.showFragment(fragment, true, "Camera Fragment");
                            }
                            break;

                        case FROM_GALLERY:
                            // Open gallery
                            GalleryUtils.openGalleryForNewCase(activity.getSupportFragmentManager());
                            break;

                        case FROM_FEATURES:
                            // Open features
                            if (view != null) {
                                NewCaseFromFeaturesFragment fragFeatureSet = new NewCaseFromFeaturesFragment();
                                view.showFragment(fragFeatureSet, true, "NewCaseFromFeaturesFragment");
                            }
                            break;
                    }

                } else {
                    Toast.makeText(activity, activity.getString(R.string.case_opening_progress_failed),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Case> call, Throwable t) {

                // Returns before dismissing, so neither the dialog nor a toast is touched once the
                // activity is finishing.
                if (activity.isFinishing()) return;

                dismissProgress();
                Toast.makeText(activity, activity.getString(R.string.case_opening_progress_failed),
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Tells the shared callback which screen to open after the case is created.
     */
    private enum NewCaseSource {
        FROM_CAMERA,
        FROM_GALLERY,
        FROM_FEATURES
    }
}
