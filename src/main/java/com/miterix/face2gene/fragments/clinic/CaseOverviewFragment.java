/*
 * Runs the clinic case overview screen for the case held by CaseRepository: a frontal photo at the
 * top and a RecyclerView list filled by OverviewAdapter. onCreateView binds the repository's
 * editor view model, the current case and a CaseImageViewModel into the data binding, then
 * setupRecyclerView attaches the adapter after a 350 ms delay. Menu actions, photo gallery events
 * and syndrome callbacks send changes through CaseActions, and RollbackCase objects restore state
 * when a server call fails or returns an unsuccessful response. currentCase and caseViewModel are
 * read once in onCreateView and are shared by the click listeners and callbacks that run later.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.adapters2.CropImageBinder;
import com.miterix.face2gene.adapters2.OverviewAdapter;
import com.miterix.face2gene.adapters2.SyndromeAdapter;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.casecontrol.SyndromeActions;
import com.miterix.face2gene.databinding.FragmentCaseOverviewBinding;
import com.miterix.face2gene.decoration.ListDividerDecoration;
import com.miterix.face2gene.dialogs.NoPhotosEditDialog;
import com.miterix.face2gene.enums.CaseField;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.ConfirmListener;
import com.miterix.face2gene.listeners.DismissCallback;
import com.miterix.face2gene.listeners.EntityListener;
import com.miterix.face2gene.listeners.PreviousNextListener;
import com.miterix.face2gene.listeners.RetryCallback;
import com.miterix.face2gene.listeners.SyndromeListView;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.CaseUpdateResponse;
import com.miterix.face2gene.models.Document;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.UserCrop;
import com.miterix.face2gene.viewmodel.CaseImageViewModel;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import io.intercom.android.sdk.Intercom;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a Callback<ResponseBody>, its own onResponse and onFailure below call refreshContent whenever
 * a call does not succeed, and do nothing on success.
 */
public class CaseOverviewFragment extends ReceiverFragment implements NoPhotosEditDialog.EditCaseListener, RetryCallback, DismissCallback, SyndromeListView, EntityListener<CaseImage>, PreviousNextListener, Callback<ResponseBody> {

    @BindView(R.id.fragment_case_overview_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.case_photo)
    public ImageView caseFrontalImageView;

    private LinearLayoutManager layoutManager;
    private OverviewAdapter overviewAdapter;
    private CaseOverviewViewModel caseViewModel;
    private Case currentCase;
    /**
     * Set to true once a downward scroll reaches the end of the list. It is cleared by an upward
     * or zero-dy scroll, which also fades the parent's refine button back in.
     */
    private boolean isLoadingMore = false;
    private CaseFragment parentCaseFragment;
    /**
     * Created together with photoGalleryDialog in onEntityAt, so both stay null until the gallery
     * is first opened; every use is null-checked for that reason.
     */
    private CropImageBinder photoGalleryController;
    private PhotoGalleryDialogFragment photoGalleryDialog;

    private CaseImageViewModel frontalPhotoHelper;

    private CaseActions caseUpdater;
    private FragmentCaseOverviewBinding caseBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("Case Fragment", "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_case_overview, container, false);

        // Both values come from the CaseRepository singleton and must already be set when the view
        // is created, because the next lines dereference them directly.
        caseViewModel = CaseRepository.getInstance().getCaseEditor();
        currentCase = CaseRepository.getInstance().getCurrentCase();
        frontalPhotoHelper = new CaseImageViewModel(caseViewModel.getFrontalImage(), currentCase);
        caseUpdater = new CaseActions(caseViewModel);
        parentCaseFragment = (CaseFragment) getParentFragment();

        caseViewModel.getOverviewShown().set(true);

        caseBinder = FragmentCaseOverviewBinding.bind(view);
        caseBinder.setMeasures(caseViewModel);
        caseBinder.setCaseViewModel(caseViewModel);
        caseBinder.setPhoto(frontalPhotoHelper);
        caseBinder.setFragment(this);

        // Fills recyclerView and caseFrontalImageView; this must run before setupRecyclerView,
        // which uses recyclerView right away.
        ButterKnife.bind(this, view);

        logDobAutoUpdate(currentCase);
        setupRecyclerView();
        logEvent("Clinic Case Overview");
        notifyListener(caseViewModel.getCaseTitle());
        return view;
    }

    private void logDobAutoUpdate(Case currentCase) {
        // Logs the Intercom event only when the case's auto-update flag is set, then resets that
        // flag through setIsDateOfBirthAutoUpdateNull so the same flag value is not logged again.
        if (currentCase.IsDateOfBirthAutoUpdate()) {
            Intercom.client().logEvent("updated_to_dob");
            currentCase.setIsDateOfBirthAutoUpdateNull();
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.i("Case Fragment", "onAttach()");
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_case_overview_tab, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Re-reads the case from the repository each time the menu is prepared, so the titles and
        // visibility reflect the latest status and pin state rather than the copy taken in
        // onCreateView.
        Case currentCase = CaseRepository.getInstance().getCurrentCase();

        MenuItem itemNotDiagnosed = menu.findItem(R.id.overview_action_pending);
        MenuItem itemUndiagnosed = menu.findItem(R.id.overview_action_undiagnose);
        MenuItem itemFollow = menu.findItem(R.id.overview_action_follow);
        MenuItem itemDelete = menu.findItem(R.id.overview_action_delete);

        // With no current case, the menu is left exactly as it was inflated.
        if (currentCase == null) return;

        //Check to see if "Mark Pending" should be showing
        if (currentCase.getStatus() == CaseStatus.PENDING) {
            if (itemNotDiagnosed != null)
                itemNotDiagnosed.setVisible(false);

            if (itemUndiagnosed != null)
                itemUndiagnosed.setVisible(true);

        } else if (currentCase.getStatus() == CaseStatus.UNDIAGNOSED) {
            if (itemNotDiagnosed != null)
                itemNotDiagnosed.setVisible(true);

            if (itemUndiagnosed != null)
                itemUndiagnosed.setVisible(false);

        } else {
            if (itemNotDiagnosed != null)
                itemNotDiagnosed.setVisible(false);

            if (itemUndiagnosed != null)
                itemUndiagnosed.setVisible(false);

        }

        //Check to see if UnFollow or follow should show
        if (itemFollow != null) {
            if (currentCase.isPinned()) {
                itemFollow.setTitle(R.string.case_menu_unfollow_case);
            } else {
                itemFollow.setTitle(R.string.case_menu_follow_case);
            }
        }

        //Check to see if delete should show
        if (itemDelete != null) {
            // The delete item is visible only for cases where isMyCase() is true.
            if (currentCase.isMyCase()) {
                itemDelete.setVisible(true);
            } else {
                itemDelete.setVisible(false);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for the items it handles. With no current case, it returns true for every
        // item, so the click is consumed without any action.
        Case currentCase = CaseRepository.getInstance().getCurrentCase();

        if (currentCase == null) return true;

        switch (item.getItemId()) {
            // Share breaks out of the switch instead of returning, so the method returns false
            // after opening forums or the dialog.
            case R.id.overview_action_share:
                onShareClicked();
                break;

            case R.id.overview_action_pending:
                // Each status or follow update uses a fresh callback that hides progress and rolls
                // back the case on failure.
                caseUpdater.updateStatus(CaseStatus.PENDING, createUpdateCallback());
                return true;

            case R.id.overview_action_undiagnose:
                logEventWithLabel("Actions", "Undiagnose Case");
                caseUpdater.updateStatus(CaseStatus.UNDIAGNOSED, createUpdateCallback());
                return true;

            case R.id.overview_action_follow:
                //If the case is not pinned ("1" or "true"), we set pinned to yes
                String pinStatus = "1".equalsIgnoreCase(currentCase.getIsPinned()) || "true".equalsIgnoreCase(currentCase.getIsPinned()) ? "no" : "yes";
                caseUpdater.updateField(CaseField.CASE_FOLLOW, pinStatus, createUpdateCallback());
                return true;

            case R.id.overview_action_delete:
                confirmDeleteCase();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // The syndrome, frontal-image and image-type listeners are registered on every resume,
        // before super.onResume runs.
        setSyndromesListener(recyclerView, this);

        setFrontalImageListener(this);
        setImageTypeListener(this);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the adapter's listener so it no longer calls back into this fragment once the
        // fragment is destroyed.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((SyndromeAdapter) recyclerView.getAdapter()).clearListener();
        }
    }

    @Override
    public void onEditCase() {
        // A new case opens CasePhotosFragment through its factory; an existing case uses the plain
        // constructor.
        if (parentCaseFragment != null && parentCaseFragment.isNewCase()) {
            replaceFragment(CasePhotosFragment.newInstance(), true, "");

        } else {
            replaceFragment(new CasePhotosFragment(), true, "");
        }
    }

    /**
     * Asks the server to reanalyze the editor's case. Any HTTP response, including an unsuccessful
     * one, clears the reanalyze flag; a network failure leaves the flag unchanged.
     */
    private void reanalyzeCase() {

        int caseId = CaseRepository.getInstance().getCaseEditor().getCaseId();
        Face2GeneApplication.getAppComponent()
                .getApi()
                .getReanalyze(caseId)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        currentCase.setShouldShowReanalyze(false);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    private void onShareClicked() {
        // Forums open only when the case has at least one image. Otherwise NoPhotosEditDialog is
        // shown, and this fragment implements that dialog's listener through onEditCase.
        if (hasImages()) {
            openForums();
        } else {
            showShareDialog();
        }
    }

    private boolean hasImages() {
            // A null case or a null image list counts as having no images.
            return CaseRepository.getInstance().getCurrentCase() != null
                    && CaseRepository.getInstance().getCurrentCase().getImageList() != null
                    && CaseRepository.getInstance().getCurrentCase().getImageList().size() > 0;
    }

    private void openForums() {
        Intent intent = ForumsActivity.createIntent(getActivity(), currentCase);
        getActivity().startActivity(intent);
        // Finishing the activity closes the case screen, so pressing Back from the forums does not
        // return here.
        getActivity().finish();
    }

    private void showShareDialog() {
        final NoPhotosEditDialog dialog = new NoPhotosEditDialog();
        dialog.show(getChildFragmentManager(), "");
    }

    public View.OnClickListener getPhotoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery at the frontal image's index; a null or empty image list makes
                // the click do nothing.
                if (currentCase.getImageList() != null && currentCase.getImageList().size() > 0) {
                    int frontalImageIndex = CaseRepository.getInstance().getCaseEditor().getFrontalImageIndex();
                    onEntityAt(CaseRepository.getInstance().getCaseEditor().getImageAt(frontalImageIndex), frontalImageIndex);
                }
            }
        };
    }

    public View.OnClickListener getInfoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeatures();
            }
        };
    }

    @Override
    public void showSyndromes() {
        // Syndromes reuse the edit flow, so they open CasePhotosFragment rather than a separate
        // syndrome screen.
        onEditCase();
    }

    @Override
    public void showFeatures() {
        replaceFragment(new CaseGeneralInfoFragment(), true, "");
    }

    @Override
    public void showGenes() {
        replaceFragment(new MeasurementsFragment(), true, "");
    }

    @Override
    public void showComments() {
        replaceFragment(new CaseNotesFragment(), true, "CaseNotesFragment");
    }

    @Override
    public void showMeasurements() {
        // Shows no fragment; it only starts a reanalysis when the case reports that one is needed.
        if (currentCase.shouldReAnalyzeCase()) {
            reanalyzeCase();//Hit the reanalyze endpoint
        }
    }

    public void confirmDeleteCase() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.case_delete_prompt);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming logs the action, deletes through CaseActions and then calls the
                // parent's onCancel. The cancel button only dismisses the dialog.
                BaseFragment.logEventWithLabel("Actions", "Delete Case");
                CaseActions.deleteCase(currentCase);
                ((BaseFragment) getParentFragment()).onCancel();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1, 1, R.color.gray_35));

        android.support.v4.view.ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Each item fades in over 150 ms while sliding down from one item-height above its place
        // over 100 ms. The 0.5 delay starts each child half an animation duration after the
        // previous one.
        AnimationSet overviewAnimations = new AnimationSet(true);

        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(150);
        overviewAnimations.addAnimation(fadeInAnimation);

        Animation slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.00f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(100);
        overviewAnimations.addAnimation(slideInAnimation);

        final LayoutAnimationController controller = new LayoutAnimationController(overviewAnimations, 0.5f);


        // The adapter is attached 350 ms later. isActive is checked both before and inside
        // runOnUiThread, because the fragment can be detached while the delay or the posted
        // runnable is still waiting.
        Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActive()) return;

                        // The first attach sets the search state and creates the adapter. If the
                        // view is recreated while the adapter field survives, the existing adapter
                        // only refreshes its syndromes.
                        if (overviewAdapter == null) {
                            caseViewModel.getImagesViewModel().updateSearchState(true);
                            overviewAdapter = new OverviewAdapter(CaseOverviewFragment.this, getContext(), caseViewModel);
                        } else {
                            overviewAdapter.refreshSyndromes();
                        }

                        // The entry animation plays only when there is no session; with a session,
                        // scrollOnFirstLoad jumps to the suggested header instead.
                        if (!hasSession())
                            recyclerView.setLayoutAnimation(controller);

                        recyclerView.setAdapter(overviewAdapter);

                        scrollOnFirstLoad();
                    }
                });
            }
        }, 350);

        // The scroll listener is added at once, before the delayed adapter attach; it only reacts
        // to scroll events, which need attached items.
        addScrollListener();
    }

    private void scrollOnFirstLoad() {
        // Runs only with a session and while the repository's first-load flag is set. The flag is
        // cleared before scrolling, so the jump happens once per flag set.
        if (hasSession() && CaseRepository.getInstance().isFirstLoad()) {
            CaseRepository.getInstance().setFirstLoad(false);
            scrollToAdapterPosition();
        }
    }

    private void scrollToAdapterPosition() {
        // With a session, the list jumps so the suggested header sits at the top with offset 0;
        // without one, it smooth-scrolls until the header is just visible.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (hasSession() && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(overviewAdapter.getSuggestedHeaderPosition(), 0);
                } else if(recyclerView != null) {
                    recyclerView.smoothScrollToPosition(overviewAdapter.getSuggestedHeaderPosition());
                }
            }
        }, 350);
    }

    private CaseFragment getCaseFragment() {
        return (CaseFragment) getParentFragment();
    }

    @Override
    public void onSyndromeParentSelected(SyndromeParent syndrome) {
        getCaseFragment().showSyndrome(syndrome);
    }

    @Override
    public void onSyndromeParentToggled(SyndromeParent syndromeParent, boolean isChecked) {
        SyndromeActions.showDiagnoseDialog(syndromeParent, "Case Analysis", isChecked, this);
    }

    private Callback<CaseUpdateResponse> createUpdateCallback() {

        // Created when the callback is built, before the update is sent. rollback() runs only when
        // listener is non-null and either the response is unsuccessful or the call fails; a
        // successful response leaves it unused.
        final RollbackCase rollback = new RollbackCase(CaseViewType.LIGHT_CASE);

        return new Callback<CaseUpdateResponse>() {
            @Override
            public void onResponse(Call<CaseUpdateResponse> call, Response<CaseUpdateResponse> response) {
                if (!response.isSuccessful() && listener != null) {
                    listener.hideProgress();
                    rollback.rollback();
                }
            }

            @Override
            public void onFailure(Call<CaseUpdateResponse> call, Throwable t) {
                if (listener != null) {
                    listener.hideProgress();
                    rollback.rollback();
                }
            }
        };
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            refreshContent();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        refreshContent();
    }

    public void onEntityAt(CaseImage initialImage, int index) {
        // Returns if the case has no images, or if a gallery dialog is already added, so a second
        // tap cannot stack dialogs.
        if (currentCase.getImageList().size() == 0) return;

        if (photoGalleryDialog != null && photoGalleryDialog.isAdded())
            return;

        photoGalleryDialog = new PhotoGalleryDialogFragment();
        photoGalleryController = new CropImageBinder(this, photoGalleryDialog);
        // A new CropImageBinder is made for each dialog; index selects the page the gallery opens
        // on.
        photoGalleryDialog.setAdapter(photoGalleryController, index); //Set the current item in the gallery

        photoGalleryDialog.show(getChildFragmentManager(), "PhotoGalleryFragment"); //Begin showing the fragment
    }

    public void onEntitySelected(final CaseImage image) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.delete_case_image_prompt);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Built before the image is removed from the local list. If the server delete
                // fails, it is rolled back and the gallery adapter is refreshed through
                // rollbackCase.
                final RollbackCase rollback = new RollbackCase(CaseViewType.REFINE);

                //Call the server API to delete and give it a callback to handle a failure
                api.deleteCasePhoto(image.getCaseId(), image.getImageId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(!response.isSuccessful()) {
                            refreshContent();
                            rollbackCase(rollback);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        refreshContent();
                        rollbackCase(rollback);
                    }
                });

                //Remove locally
                currentCase.getImageList().remove(image);
                int numberOfImages = currentCase.getImageList().size();

                // The gallery is closed only when it is the fragment under its tag and the last
                // image was removed. For example, deleting one of three images leaves it open with
                // two.
                boolean shouldCloseFragment = photoGalleryDialog != null
                        && getChildFragmentManager().findFragmentByTag("PhotoGalleryFragment") == photoGalleryDialog
                        && numberOfImages == 0;

                if(shouldCloseFragment) {
                    getChildFragmentManager().beginTransaction()
                            .remove(photoGalleryDialog)
                            .commit();
                }

                // If the deleted image was the frontal one, the view model picks a new frontal id
                // and onActionComplete refreshes the header photo and gallery.
                if (image.getImageId() == currentCase.getFrontalImageId()) {
                    caseViewModel.updateFrontalImageId();
                    onActionComplete();
                }

                caseViewModel.notifyNotesChanged();
                if (photoGalleryController != null)
                    photoGalleryController.notifyDataSetChanged();

                if (photoGalleryDialog != null)
                    photoGalleryDialog.setArrowsEnabled(true);

            }
        });

        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    public void onEntityCropped(CaseImage selectedImageData, Bitmap rotatedBitmap, UserCrop cropRect) {
        // Reads the case from the repository instead of the field; this local variable shadows
        // currentCase within this method.
        Case currentCase = CaseRepository.getInstance().getCurrentCase();

        selectedImageData.setBitmap(rotatedBitmap, false);
        selectedImageData.setCropRect(cropRect);
        selectedImageData.setUpdated(Face2GeneApplication.getAppComponent().getDateFormatter().nowTimestamp());

        updateRotation(selectedImageData, cropRect.degree);

        // The header photo shows the new bitmap when this image is the frontal one, or when no
        // frontal image is set (id of zero or less).
        if (caseViewModel.isFrontalImage(selectedImageData) || caseViewModel.getFrontalImageId() <= 0) {
            setFrontalImage(rotatedBitmap);
        }

        // The crop is sent to the server only after the local image data has already been updated.
        CaseActions.cropRotateImage(currentCase.getCaseId(), selectedImageData.getImageId(), cropRect); //Submit the crop parameters
    }

    private void updateRotation(CaseImage selectedImageData, int degree) {
        // The rotation is written only when it differs from the stored value; for example, a crop
        // at 90 degrees on an image already at 90 leaves it untouched.
        if(degree != selectedImageData.getRotation()) { //If there was a change
            selectedImageData.setRotation(degree);
        }
    }

    @Override
    public void onImageSelected(CaseImage image) {
        CaseActions.markFrontalImage(caseViewModel, image.getImageId());
        onActionComplete(); //Refresh UI
    }

    @Override
    public void onActionComplete() {
        // With a positive frontal id, the helper receives the view model's current frontal image;
        // otherwise it only signals a change.
        if(currentCase.getFrontalImageId() > 0) {
            frontalPhotoHelper.setImage(caseViewModel.getFrontalImage());
        } else {
            frontalPhotoHelper.notifyImageChanged();
        }

        if(photoGalleryController != null)
            photoGalleryController.notifyDataSetChanged();
    }

    @Override
    public void onDismissed() {
        if(photoGalleryController != null)
            photoGalleryController.notifyDataSetChanged();
    }

    @Override
    public void onDocumentSelected(Document document) {
        // Documents open in a PDFFragment through the listener; the document is passed to
        // newInstance.
        listener.showFragment(PDFFragment.newInstance(document), true, "PDFFragment");
    }

    @Override
    public void onPrevious() {
        // Going back only refreshes the suggested header, while going forward also refreshes
        // syndromes and may scroll to the header.
        if (overviewAdapter != null)
            overviewAdapter.notifySuggestedHeaderChanged();
    }

    @Override
    public void onNext() {
        if (overviewAdapter != null) {
            overviewAdapter.refreshSyndromes();
            scrollIfHidden();
        }
    }

    private void loadMoreFromParent() {
        if (parentCaseFragment != null) {
            parentCaseFragment.fadeOutRefineFab();
        }
    }

    private void stopLoadingInParent() {
        if (parentCaseFragment != null) {
            parentCaseFragment.fadeInRefineFab();
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 5 children visible, the first at position 15 and 20 items in
                // total, 5 + 15 >= 20, so the refine button fades out and isLoadingMore becomes
                // true. Moving away from the end with the summary enabled fades it back in but
                // keeps the flag set.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        loadMoreFromParent();
                        isLoadingMore = true;
                    } else if (overviewAdapter.isSummaryEnabled() && isLoadingMore) {
                        stopLoadingInParent();
                    }
                } else {
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        stopLoadingInParent();
                    }
                }
            }
        });
    }

    public void scrollIfHidden() {
        // Example: with the header at 8 and positions 2 to 6 visible, 8 > 6, so the header counts
        // as hidden. No scroll happens here; the registered ConfirmListener scrolls when its
        // onEditCase is called.
        int adapterPosition = overviewAdapter.getSuggestedHeaderPosition();

        if (adapterPosition < layoutManager.findFirstCompletelyVisibleItemPosition()
                || adapterPosition > layoutManager.findLastVisibleItemPosition()) {

            listener.setConfirmListener(new ConfirmListener() {
                @Override
                public void onEditCase() {
                    scrollToAdapterPosition();
                }
            });

        }
    }

    private void setFrontalImage(Bitmap croppedCaseImage) {
        // The bitmap set after loadImage is what the view shows at this point.
        PhotoLoader.loadImage(caseFrontalImageView.getContext(), caseFrontalImageView);
        caseFrontalImageView.setImageBitmap(croppedCaseImage);
    }

    private void rollbackCase(RollbackCase rollback) {
        // A null rollback is ignored; otherwise the case is restored and the open gallery is told
        // its data changed.
        if(rollback != null) {
            rollback.rollback();
            if(photoGalleryController != null) {
                photoGalleryController.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDocumentRemoved(Document document) {
    }

    @Override
    public void onListCleared() {
    }
}
