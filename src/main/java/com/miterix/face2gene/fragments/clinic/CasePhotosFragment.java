/*
 * Lists the current case's photos and documents in a RecyclerView and handles adding, cropping,
 * deleting and uploading them. Camera captures arrive as a local broadcast registered in onCreate.
 * onNewPhotosAvailable then takes the buffered frames, starts an ImageUploadQueue that reports
 * back through onImageChanged, onImageRemoved and onImageAction, and adds local CaseImages holding
 * the bitmaps. Image and document deletions change the local case at once and send the remote
 * delete alongside, restoring through the shared rollbackCase if the request fails. The
 * pendingUploads, failedUploads and uploadingTasks fields together decide when a retry is offered
 * and whether leaving the screen is blocked.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.adapters2.CropImageBinder;
import com.miterix.face2gene.adapters2.PhotoGalleryAdapter;
import com.miterix.face2gene.capture.FaceProcessor;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.casecontrol.ImageUploadQueue;
import com.miterix.face2gene.decoration.ListDividerDecoration;
import com.miterix.face2gene.dialogs.AutoCaptureFailedDialogFragment;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.helpers.CaseDisplayHelper;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.GalleryUtils;
import com.miterix.face2gene.listeners.CaseImageCallback;
import com.miterix.face2gene.listeners.ConfirmListener;
import com.miterix.face2gene.listeners.DismissCallback;
import com.miterix.face2gene.listeners.EntityListener;
import com.miterix.face2gene.listeners.RetryCallback;
import com.miterix.face2gene.listeners.ScrollListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Document;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.UserCrop;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Callback<ResponseBody> itself, but its own onResponse and onFailure only toast. The
 * delete requests built here use inline callbacks that also roll back.
 */
public class CasePhotosFragment extends ReceiverFragment implements CaseImageCallback, RetryCallback,
        DismissCallback, ConfirmListener, ScrollListener, EntityListener, Callback<ResponseBody> {

    private static final String LOG_TAG = "Case Photos Fragment";

    private static final String TAG_PHOTO_GALLERY_FRAGMENT = "PhotoGalleryFragment";

    private static final String ARG_IS_NEW_CASE = "arg_is_new_case";

    private RecyclerView photosRecyclerView;
    private PhotoGalleryAdapter photosAdapter;
    private TextView noPhotosText;
    /**
     * Goes up by what startUploads returns and by the parked counts added back on retry. Goes
     * down once per onImageChanged or onImageRemoved and by parkedCount in onImageAction. The
     * retry dialog depends on it reaching exactly 0.
     */
    private int pendingUploads;
    /**
     * Counts onImageRemoved calls since the last reset. It is set back to 0 only in the no-retry
     * branch of onImageAction, which runs once no queue is tracked.
     */
    private int failedUploads;
    /**
     * A queue leaves this set only when it reports no task to retry or the user cancels the retry
     * dialog. While the set is not empty, hasUploadsInProgress blocks leaving the screen.
     */
    private Set<ImageUploadQueue> uploadingTasks = new HashSet<>();
    /**
     * Binder for the gallery dialog opened most recently. It is replaced on each openPhotoGallery
     * and notified after deletes, rollbacks and frontal changes so the dialog's pages match the
     * case.
     */
    private CropImageBinder galleryPresenter;
    private PhotoGalleryDialogFragment galleryFragment;
    private DateFormatter clock = Face2GeneApplication.getAppComponent().getDateFormatter();
    /**
     * Snapshot object created just before an image or document delete is sent. Both kinds share
     * this one field, so a later delete replaces an earlier one; rollbackPendingChanges consumes
     * it and sets it back to null.
     */
    private RollbackCase rollbackCase;
    /**
     * True only when created through newInstance; onCancel then pops the back stack itself if this
     * fragment is the single entry.
     */
    private boolean isNewCase = false;

    /**
     * Listens for the same action string that launchCamera passes to CameraFragment. A missing
     * case_id_extra gives -1, which onNewPhotosAvailable treats as the current case. Broadcasts
     * that arrive while the fragment is not started are ignored.
     */
    BroadcastReceiver caseChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int caseId = intent.getIntExtra("case_id_extra", -1);
            if(isStarted())
                onNewPhotosAvailable(caseId);//Refresh views
        }
    };
    /**
     * The entity must be a CaseImage, or the cast throws ClassCastException. Deletion itself waits
     * for the confirmation dialog.
     */
    @Override
    public void onEntitySelected(Object entity) { //Delete photo case entity
        CaseImage caseImage = (CaseImage) entity;
        confirmDeleteImage(caseImage);
    }

    @Override
    public void onEntityAt(Object entity, int position) { //Bring up image gallery for the case entity
        CaseImage caseImage = (CaseImage) entity;
        openPhotoGallery(caseImage , position);
    }

    @Override
    public void onEntityCropped(Object entity, Bitmap bitmap, UserCrop cropCoord) { //Apply crop to the selected entity
        CaseImage caseImage = (CaseImage) entity;
        applyCrop(caseImage, bitmap, cropCoord);
    }

    /**
     * Marks the fragment as opened for a new case. A fragment created with the no-arg constructor
     * has no arguments and so keeps isNewCase false.
     */
    public static CasePhotosFragment newInstance(){
        CasePhotosFragment fragment = new CasePhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_NEW_CASE, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs photosRecyclerView and noPhotosText already found, so onCreateView calls it after
     * findViewById. The scroll listener only forwards to the default behaviour. This method only
     * ever shows the empty text; other methods hide it or show it again as photos arrive or the
     * last item is deleted.
     */
    private void setupRecyclerView() {
        // Adapter setup
        photosAdapter = new PhotoGalleryAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        photosRecyclerView.setLayoutManager(layoutManager);

        photosRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 0, 10, 10));
        photosRecyclerView.setAdapter(photosAdapter);
        photosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //Case empty?
        if(isCaseEmpty())
            noPhotosText.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing when no host listener is attached. The string passed to CameraFragment is the
     * same action that caseChangeReceiver filters on.
     */
    private void launchCamera() {
        if(listener != null){
            Case aCase = CaseRepository.getInstance().getCurrentCase();
            String title = CaseDisplayHelper.getCaseDisplayName(aCase);
            listener.showFragment(CameraFragment.newInstance(aCase.getCaseId(), "Images Ready for existing Case", title), true, "Camera Fragment");
        }
    }

    //Whether the case is empty
    private boolean isCaseEmpty(){
        // Counts images and documents together and treats a null list as zero. For example, 0
        // images and 2 documents give 2, so the case is not empty and the empty text is not shown.
        List<CaseImage> imageList = CaseRepository.getInstance().getCurrentCase().getImageList();
        List<Document> docs = CaseRepository.getInstance().getCurrentCase().getDocuments();
        int attachNo = (imageList==null?0:imageList.size()) + (docs==null?0:docs.size());
        return attachNo==0? true: false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver outlives the view;
        // onReceive checks isStarted before any views are touched.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(caseChangeReceiver, new IntentFilter("Images Ready for existing Case"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_case_photos, container, false);
        photosRecyclerView = (RecyclerView) rootView.findViewById(R.id.case_photos_recycler_view);
        noPhotosText = (TextView) rootView.findViewById(R.id.no_photos_text_view);
        setupRecyclerView();
        notifyListener(getString(R.string.photos_and_files_title));
        // Read after setupRecyclerView; isNewCase is only used later, in onCancel.
        loadNewCaseFlag();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is still null if the view was never created.
        if(photosAdapter!=null)
            photosAdapter.detachListener();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(caseChangeReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_case_photos_tab, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Case aCase = CaseRepository.getInstance().getCurrentCase();
        switch (item.getItemId()) {
            case R.id.menu_open_camera:
                logEventWithLabel("Case Photos", "Add Photos from Camera");
                launchCamera();
                break;
            case R.id.menu_open_gallery:
                logEventWithLabel("Case Photos", "Add Photos from Gallery");
                // Gallery picks go through GalleryUtils with the case id. Both menu paths still
                // return the superclass result.
                GalleryUtils.openGalleryForCase(getFragmentManager(), aCase.getCaseId());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListCleared() {
        photosAdapter.reloadAll();
    }
    @Override
    public void onImagesCleared() {

    }

    @Override
    public void onDocumentSelected(Document doc) {
        //open pdf viewer
        listener.showFragment(PDFFragment.newInstance(doc), true, "PDFFragment");
    }

    @Override
    public void onDocumentRemoved(Document doc) {
        //Alert dialog to confirm delete
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.delete_case_document_prompt);
        // On confirm, the remote delete is sent first and the document is then removed from the
        // local list at once, without waiting for the reply. A failed reply restores the case
        // through rollbackPendingChanges(false).
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Remote api
                deleteDocumentRemote(doc);
                //Update current case clinic copy (View side)
                CaseRepository.getInstance().getCurrentCase().getDocuments().remove(doc);
                //Update view
                if(photosAdapter!=null) photosAdapter.reloadAll();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    /**
     * Returns at once if a gallery dialog is already attached, so repeated taps don't stack
     * dialogs. Otherwise a fresh dialog and CropImageBinder are made each time; the binder gets
     * this fragment and the dialog, and selectedIdx picks the first page shown.
     */
    public  void openPhotoGallery(CaseImage selectedImage, int selectedIdx) {
        /* Proceed only if gallery isn't active */
        if ((galleryFragment != null) && (galleryFragment.isAdded()))
            return;

        //Create binder and attach to galleryFragment
        galleryFragment = new PhotoGalleryDialogFragment();
        galleryPresenter = new CropImageBinder(this, galleryFragment);
        galleryFragment.setAdapter(galleryPresenter, selectedIdx);
        //Open gallery fragment
        galleryFragment.show(getChildFragmentManager(), TAG_PHOTO_GALLERY_FRAGMENT);
    }

    public void confirmDeleteImage(final CaseImage caseImage) {
        //Alert dialog to confirm delete
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.delete_case_image_prompt);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The snapshot is created before the request and the list change, so a failure
                // reported later can still restore it.
                Case aCase = CaseRepository.getInstance().getCurrentCase();
                //Set rollback case and mode first
                rollbackCase = new RollbackCase(CaseViewType.REFINE);

                //Remote api delete
                api.deleteCasePhoto(caseImage.getCaseId(), caseImage.getImageId())
                        .enqueue(new Callback<ResponseBody>() {
                            // A non-successful reply counts as a failure too. Both paths toast and
                            // roll back with the gallery refreshed, and they run after the local
                            // removal below has already happened.
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if(!response.isSuccessful()){
                                    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
                                    rollbackPendingChanges(true); //Rollback
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
                                rollbackPendingChanges(true); //Rollback
                            }
                        });

                //Remove case image from current case model
                CaseRepository.getInstance().getCurrentCase().getImageList().remove(caseImage);
                //Was frontal photo?
                if(caseImage.getImageId()==aCase.getFrontalImageId()){
                    // When the removed image was the frontal one, the adapter is also refreshed,
                    // on top of the reloadAll below.
                    photosAdapter.refresh();
                }

                //Update model locally
                if(galleryPresenter != null)
                    galleryPresenter.notifyDataSetChanged();
                if (photosAdapter != null)
                    photosAdapter.reloadAll();

                //Last photo was deleted?
                if(isCaseEmpty()) {
                    // With no images or documents left, the gallery dialog is removed. This
                    // happens only if the child manager still holds this same instance under the
                    // gallery tag.
                    noPhotosText.setVisibility(View.VISIBLE);

                    //If the fragment is still added close it
                    if (galleryFragment != null) {
                        galleryFragment.setArrowsEnabled(true);
                        if (getChildFragmentManager().findFragmentByTag(TAG_PHOTO_GALLERY_FRAGMENT) == galleryFragment) {
                            getChildFragmentManager().beginTransaction().remove(galleryFragment).commit();
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    /**
     * Writes only when the angle differs, so an unchanged crop leaves the rotation as it is.
     */
    public void rotateImage(CaseImage caseImage, int rotate){
        if(rotate != caseImage.getRotation()){
            //Set rotation in UI model
            caseImage.setRotation(rotate);
        }
    }

    /**
     * Updates the local model first (bitmap passed with false, crop rect, timestamp, rotation from
     * newCrop.degree), then hands the crop to CaseActions with the case and image ids. The adapter
     * is notified last so the list shows the new bitmap.
     */
    public void applyCrop(CaseImage caseImage, Bitmap bitmap, final UserCrop newCrop) {
        Case aCase = CaseRepository.getInstance().getCurrentCase();
        //Update the bitmap as cropped
        caseImage.setBitmap(bitmap, false);
        //Update rect
        caseImage.setCropRect(newCrop);
        //Update edit timestamp
        caseImage.setUpdated(clock.nowTimestamp());

        //Rotate
        rotateImage(caseImage, newCrop.degree);

        CaseActions.cropRotateImage(aCase.getCaseId(), caseImage.getImageId(), newCrop);

        if(photosAdapter!=null)
            photosAdapter.notifyDataSetChanged();
    }

    public void onNewPhotosAvailable(int caseId) {
        Case aCase = CaseRepository.getInstance().getCurrentCase();
        // -1 is the receiver's default when the extra is missing, so it is accepted as the current
        // case. An id for a different case is logged and dropped.
        if (caseId != -1 && caseId != aCase.getCaseId()) {
            Log.w(LOG_TAG, "onNewPhotosAvailable: got new images for a case different from the current one");
            return;
        }

        List<FaceProcessor.CapturedImage> list = ImageBufferPool.getInstance().getFrames();
        // The queue is tracked and its count added to pendingUploads before the frames become
        // CaseImages, so hasUploadsInProgress blocks leaving from this point on.
        ImageUploadQueue uploadTask = new ImageUploadQueue(this);
        uploadingTasks.add(uploadTask);
        pendingUploads += uploadTask.startUploads(aCase.getCaseId());
        for (FaceProcessor.CapturedImage image : list) {
            // Each frame becomes a CaseImage keyed by the frame id, labelled Other, stamped with
            // the current time and given the frame's bitmap with true, then added to the current
            // case.
            CaseImage caseImage = new CaseImage(aCase.getCaseId(), image.getId());
            caseImage.setCreatedDate(clock.nowTimestamp());
            caseImage.setUserLabel("Other");
            caseImage.setBitmap(image.bitmap, true);
            aCase.addCaseImage(caseImage);
        }
        if (photosAdapter != null) {
            photosAdapter.reloadAll();
        }
        // Hidden without a check once frames have been handled.
        noPhotosText.setVisibility(View.INVISIBLE);
    }



    @Override
    public void onImageChanged(CaseImage image, int index, boolean captureFailed) {
        // Success report from a queue, where index is the adapter position. A frontal result
        // updates the case's frontal id. Only a non-frontal result with captureFailed shows the
        // auto-capture dialog, and only while started.
        photosAdapter.updateImage(index, image);
        pendingUploads--;

        if (image.isCaseFrontal()){
            CaseRepository.getInstance().getCurrentCase().setFrontalImageId(image.getImageId());
            photosAdapter.refresh();
        }
        else if (captureFailed){
            if(this.isStarted()) {
                new AutoCaptureFailedDialogFragment().show(getChildFragmentManager(),
                        "AutoCaptureFailedInServerDialogFragment");
            }
        }
    }

    @Override
    public void onImageRemoved(int index) {
        // Failure report, counted in failedUploads so that onImageAction can later choose the
        // no-retry branch.
        Log.d(LOG_TAG, "onImageUploadedFailure: ");
        pendingUploads--;
        failedUploads++;
    }

    /**
     * Worked example: pendingUploads 3 and parkedCount 3 gives 0. If queues remain, the user is
     * offered a retry. If none remain and some failed, images still holding a bitmap are removed
     * and a no-retry notice is shown.
     */
    @Override
    public void onImageAction(int parkedCount, int failureCount, ImageUploadQueue queue) {
        if (parkedCount == 0) {
            // A queue that reports no task to retry is dropped from tracking.
            this.uploadingTasks.remove(queue);
        }
        pendingUploads -= parkedCount;
        // Another trace: with 3 uploads, two onImageRemoved calls leave pendingUploads 1 and
        // failedUploads 2. Then onImageAction(0, ...) drops the queue and pendingUploads stays 1,
        // so this branch is skipped and the second one removes the images and shows the notice.
        if (pendingUploads == 0 && !this.uploadingTasks.isEmpty()) {
            // If not started, no dialog appears and the queues stay tracked, so leaving stays
            // blocked.
            if(this.isStarted()){
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(android.R.string.dialog_alert_title);
                builder.setMessage(getString(R.string.photo_upload_retry));
                builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each queue's parked count is added back to pendingUploads before it
                        // retries.
                        for(ImageUploadQueue pending : uploadingTasks) {
                            pendingUploads += pending.getParkedCount();
                            pending.retryAll();
                        }
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel drops every queue, which unblocks leaving, and removes the images
                        // still holding a bitmap.
                        uploadingTasks.clear();
                        photosAdapter.removeImagesWithBitmap();
                    }
                });
                builder.show();
            }
        } else if (uploadingTasks.isEmpty() && failedUploads > 0) {
            // failedUploads is reset so that a later queue's report does not repeat this branch.
            photosAdapter.removeImagesWithBitmap();
            failedUploads = 0;
            if(this.isStarted()){
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(android.R.string.dialog_alert_title);
                builder.setMessage(R.string.photo_upload_no_retry);
                builder.setPositiveButton(android.R.string.yes, null);
                builder.show();
            }
        }
    }

    /**
     * Returns true to block leaving. When inactive it only reports, with no UI. When active and
     * queues remain, it also shows the in-progress dialog, so onCancel's call has a visible side
     * effect.
     */
    public boolean hasUploadsInProgress() {
        /*
         * Allow user to leave fragment if there are no more uploads
         */
        if (!this.isActive())
            return !uploadingTasks.isEmpty();
        else {
            if (uploadingTasks.isEmpty()) {
                return false;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(android.R.string.dialog_alert_title);
                builder.setMessage(R.string.photo_upload_in_progress);
                builder.setPositiveButton(android.R.string.yes, null);
                builder.show();
                return true;
            }
        }
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
        // Reaching the end of the scroll opens the camera, the same path as the camera menu item.
        launchCamera();
    }

    /**
     * Toasts only; unlike the inline delete callbacks, nothing is rolled back here.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(!response.isSuccessful())
            Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        // Registers this fragment for syndrome, frontal-image and image-type callbacks before
        // super.onResume runs.
        setSyndromesCallback(this);
        setFrontalImageListener(this);
        setImageTypeListener(this);
        super.onResume();
    }

    @Override
    public void onEditCase() {
        // Sets the refined flag, then leaves through onCancel, which does nothing while uploads
        // are tracked.
        CaseRepository.getInstance().setRefined(true);
        onCancel();
    }

    @Override
    public void onImageSelected(CaseImage mImage) {
        // Marks the frontal image by id through the case editor, then redraws both the list and
        // any gallery binder.
        CaseActions.markFrontalImage(CaseRepository.getInstance().getCaseEditor(), mImage.getImageId());
        refreshPhotoViews();
    }

    @Override
    public void onActionComplete() {
        refreshPhotoViews();
    }

    @Override
    public void onDismissed() {
        refreshPhotoViews();
    }

    @Override
    public void onCancel() {
        // Leaves only when no queue is tracked and an activity is attached. A new-case fragment
        // that is the only back stack entry pops itself and rebinds the navigation views;
        // otherwise the superclass handles cancel.
        if (!hasUploadsInProgress() && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            //Standalone images fragment?
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 1 && isNewCase) {
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).bindNavigationViews();
            }
            else
                super.onCancel();
        }
    }

    //Refresh photo views & locally update models
    private void refreshPhotoViews(){
        // The binder is notified only if a gallery was ever opened.
        photosAdapter.refresh();
        if(galleryPresenter != null)
            galleryPresenter.notifyDataSetChanged();
    }

    //Remote api delete document
    private void deleteDocumentRemote(Document doc){
        // Same pattern as image deletion: snapshot first, then the request. Failures toast and
        // roll back without notifying the gallery binder.
        Case aCase = CaseRepository.getInstance().getCurrentCase();
        //Set rollback case and mode first
        rollbackCase = new RollbackCase(CaseViewType.REFINE);
        //Remote api
        api.deleteDocument(aCase.getCaseId(), doc.getDocumentId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.error_general, Toast.LENGTH_LONG).show();
                    rollbackPendingChanges(false);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Face2GeneApplication.getAppContext(), R.string.error_general, Toast.LENGTH_LONG).show();
                rollbackPendingChanges(false);
            }
        });
    }

    /**
     * Runs at most once per snapshot because it clears rollbackCase after use, so a second failure
     * with no new snapshot does nothing. Image deletes pass true, so the gallery binder is
     * notified as well.
     */
    private void rollbackPendingChanges(boolean refreshGallery){
        if(rollbackCase!=null) {
            rollbackCase.rollback();
            rollbackCase = null;
            if(refreshGallery && galleryPresenter!=null)
                galleryPresenter.notifyDataSetChanged();
            if(photosAdapter!=null)
                photosAdapter.reloadAll();
        }
    }

    private void loadNewCaseFlag(){
        // Without arguments isNewCase stays false, and the default false also covers a bundle
        // without the key.
        if(getArguments()!=null)
            isNewCase = getArguments().getBoolean(ARG_IS_NEW_CASE , false);
    }
}
