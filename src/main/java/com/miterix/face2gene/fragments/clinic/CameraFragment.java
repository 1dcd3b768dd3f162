/*
 * Drives a live camera preview for photographing a patient and feeds it to a FaceProcessor, which
 * either takes one still on demand or runs a timed automatic face capture. Startup is chained: the
 * preview surface must exist, then the host listener requests the camera permission through the
 * StringArrayStore callbacks, and the delayed callback in clearValues opens the camera and creates
 * the processor; onPause tears both down again, and flipCamera reopens them directly. Each
 * captured image is stamped with camera facing and capture source, then appended to the shared
 * ImageBufferPool singleton. The pool's size drives the thumbnail counter, the gallery dialog and
 * the unsaved-photos prompt. Finishing sends a local broadcast whose action is the broadcast type
 * given to newInstance.
 */
package com.miterix.face2gene.fragments.clinic;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.CasePhotoPagerAdapter;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.capture.CameraHelper;
import com.miterix.face2gene.capture.FaceProcessor;
import com.miterix.face2gene.capture.FaceProcessor.CapturedImage;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.enums.ImageSource;
import com.miterix.face2gene.enums.PhotoSide;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.EntityListener;
import com.miterix.face2gene.listeners.StringArrayStore;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Document;
import com.miterix.face2gene.models.UserCrop;
import com.github.chrisbanes.photoview.PhotoView;

import org.opencv.android.OpenCVLoader;

import io.intercom.android.sdk.Intercom;

/**
 * A fragment responsible for displaying live camera feed
 * in order to capture photos of the patient.
 */
public class CameraFragment extends BaseFragment
        implements TextureView.SurfaceTextureListener, FaceProcessor.FaceProcessorListener, StringArrayStore, EntityListener<CapturedImage> {

    private static final String TAG = "Camera Fragment";

    /**
     * Rejects a null broadcast type because sendBroadcastAction uses it as the intent action; the
     * case title is optional, and onCreate falls back to a default string when it is absent. The
     * argument keys written here must match those read in restoreArguments and written in
     * onSaveInstanceState.
     */
    public static CameraFragment newInstance(int caseId, String broadcastType, String caseTitle) {
        if (broadcastType == null) {
            throw new IllegalStateException("Camera fragment needs broadcast type");
        }

        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putString("BROADCAST_TYPE", broadcastType);
        args.putInt("case_id_extra", caseId);

        if (caseTitle != null) {
            args.putString("case_title_extra", caseTitle);
        }

        fragment.setArguments(args);
        return fragment;
    }


    private TextureView previewTexture;
    /**
     * Set by openCamera and cleared by releaseCamera; openCamera returns early while it is
     * non-null, so it must be released before a different camera can be opened.
     */
    private CameraHelper.CameraHolder cameraHolder;
    private View autoCaptureButton;
    private View captureButton;
    private View doneButton;
    private View faceGuide;
    private ProgressBar autoCaptureProgress, loadingProgress;
    private ImageView photoPreview;
    private TextView photoCounter;
    private View doneLayout;
    private PhotoGalleryDialogFragment photoGallery;

    private CasePhotoPagerAdapter photoGalleryAdapter;
    /**
     * Created only after the preview starts in openCamera and dropped in releaseCamera, so most
     * user actions check it for null before using it.
     */
    private FaceProcessor captureController;
    private String caseTitle, broadcastType;
    /**
     * Guards against overlapping stills: cleared when a photo is requested, set again when onImage
     * delivers a result or the surface becomes available; openPhotoGallery also refuses to open
     * while it is false.
     */
    private boolean captureReady = false;
    /**
     * Selects which camera openCamera opens; toggled by flipCamera and mapped to a PhotoSide by
     * currentCameraFacing.
     */
    private boolean frontCamera = false;
    /**
     * Value shown on the thumbnail counter; resynced to the pool size in updatePhotoPreview and
     * incremented once per stored capture.
     */
    private int photoCount = 0;
    /**
     * -1 means no case id; onSaveInstanceState writes nothing while it holds -1.
     */
    private int caseId = -1;
    /**
     * Once set by addValues it is never cleared here, so onResume stops asking for the permission
     * for the rest of this instance's life.
     */
    private boolean permissionDenied = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority; saved state is read only when the fragment has no arguments,
        // using the same keys.
        restoreArguments(getArguments() != null ? getArguments() : savedInstanceState);

        if (caseTitle == null) {
            caseTitle = getString(R.string.new_case);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        previewTexture = (TextureView) view.findViewById(R.id.surfaceView);
        faceGuide = view.findViewById(R.id.faceGuide);
        autoCaptureButton = view.findViewById(R.id.camera_auto_capture);
        captureButton = view.findViewById(R.id.camera_capture);
        doneButton = view.findViewById(R.id.camera_done);
        doneLayout = view.findViewById(R.id.camera_done_layout);
        autoCaptureProgress = (ProgressBar) view.findViewById(R.id.camera_auto_capture_progress);
        loadingProgress= (ProgressBar) view.findViewById(R.id.keyboard_up_progress_bar);
        photoPreview = (ImageView) view.findViewById(R.id.photo_preview);
        photoCounter = (TextView) view.findViewById(R.id.photo_counter);

        logEvent("Clinic Camera");
        // Must run after the view fields above are bound, since it reads and configures them.
        setupListeners(view);
        return view;
    }

    private void setupListeners(View fragmentView) {
        // Runs first so the thumbnail and counter reflect images already in the shared pool;
        // returning with 2 buffered frames shows 2.
        updatePhotoPreview();

        View previewLayout = fragmentView.findViewById(R.id.photo_preview_layout);
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoGallery();
            }
        });

        listener.setLoading(true);
        notifyListener(caseTitle);
        autoCaptureButton.setActivated(false);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureReady && captureController != null) {
                    logEventWithLabel("Camera", "Take Photo");
                    captureController.takePhoto();
                    // Cleared so repeated taps before onImage arrives cannot request a second
                    // photo.
                    captureReady = false;
                }
            }
        });

        if (!hasSession()) {
            // The done area stays hidden until onImage or onAutoCapturedImage reveals it after a
            // capture.
            doneLayout.setVisibility(View.INVISIBLE);
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBroadcastAction();
            }
        });

        autoCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEventWithLabel("Camera", "Face Capture");
                Log.v(TAG, "Start capture pressed");
                startCapture();
            }
        });

        // Checked after the listeners are set; a failure throws out of onCreateView, so the screen
        // cannot appear without OpenCV loaded.
        if (!OpenCVLoader.initDebug()) { // make sure openCV is initialized
            Log.d(TAG, "Internal OpenCV library not found.");
            throw new RuntimeException("Could not load OpenCV");
        }
    }



    /**
     * Opens the gallery only when no still is pending, the pool holds at least one frame, and no
     * gallery from an earlier call is still attached.
     */
    private void openPhotoGallery() {
        if (!captureReady) {
            return;
        }

        if (ImageBufferPool.getInstance().size() == 0) {
            return;
        }

        if (photoGallery != null && photoGallery.isAdded()) {
            return;
        }

        photoGallery = new PhotoGalleryDialogFragment();
        // Built over the pool's frame list, with this fragment passed as the listener argument.
        photoGalleryAdapter = new CasePhotoPagerAdapter<CapturedImage>(
                ImageBufferPool.getInstance().getFrames(), this, photoGallery) {

            @Override
            public void onSaveEdit(CapturedImage model, View photo, boolean hasPropertyChanged, CropCallback cropCallback) {
                PhotoView photoView = (PhotoView) photo.findViewById(R.id.zoom_pan_image_view);
                if (cropCallback != null) {
                    cropCallback.onCropped(model.bitmap, null);
                }

                if (hasPropertyChanged && photoView != null) {
                    photoView.setImageBitmap(model.bitmap);
                }
            }

            @Override
            public void onStartEdit(CapturedImage model, View photo, CropCallback cropCallback) {
                if (cropCallback != null) {
                    cropCallback.onCropped(model.bitmap, null);
                }
            }
        };

        photoGallery.setAdapter(photoGalleryAdapter, 0);
        photoGallery.useBottomStyle();
        photoGallery.show(getChildFragmentManager(), "PhotoGalleryFragment");
    }

    @Override
    public void onResume() {
        // Two paths lead to the same permission request: if the surface already exists, as after a
        // pause, it is made now; otherwise both capture buttons are disabled and
        // onSurfaceTextureAvailable makes it later. openCamera re-enables the buttons once the
        // preview runs.
        super.onResume();
        hideKeyboard();

        if (!permissionDenied) {
            if (previewTexture.isAvailable()) {
                listener.requestPermissions(this, true);
            } else {
                autoCaptureButton.setEnabled(false);
                captureButton.setEnabled(false);
                previewTexture.setSurfaceTextureListener(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_camera, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.camera_flip) {
            flipCamera();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Detached first so a late surface callback cannot start a permission request while
        // paused; the camera and processor are then released.
        previewTexture.setSurfaceTextureListener(null);
        releaseCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the case id and broadcast type are saved; the title is not, so a restore without
        // arguments falls back to the default title.
        super.onSaveInstanceState(outState);

        if(caseId != -1) {
            outState.putInt("case_id_extra", caseId);
            outState.putString("BROADCAST_TYPE", broadcastType);
        }
    }

    @Override
    public void onCancel() {
        if (ImageBufferPool.getInstance().size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.unsaved_photos);

            builder.setNegativeButton(R.string.dialog_cancel, null);

            builder.setPositiveButton(R.string.unsaved_photos_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (hasNoImages()) {
                        CaseRepository.getInstance().getCaseList().discardCurrentCase();
                    }
                    ImageBufferPool.getInstance().drain();
                    CameraFragment.super.onCancel();
                }
            });

            builder.show();
        } else {
            if (hasNoImages()) {
                CaseRepository.getInstance().getCaseList().discardCurrentCase();
            }
            super.onCancel();
        }
    }

    /**
     * True when the current case's image list is null or empty; frames in the buffer pool are not
     * counted.
     */
    public boolean hasNoImages() {
        return (CaseRepository.getInstance().getCurrentCase().getImageList() == null ||
                CaseRepository.getInstance().getCurrentCase().getImageList().size() == 0);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return false;
    }

    /**
     * Toggles automatic capture: a press while capturing stops it. Starting shows the face guide
     * and, unless the user opted out, a prompt whose two buttons both start capture; the negative
     * one also stores the opt-out in the activity's private preferences.
     */
    public void startCapture() {
        if (captureController == null) {
            return;
        }

        if (captureController.isCapturing()) {
            stopAutoCapture();
        } else {
            faceGuide.setVisibility(View.VISIBLE);

            final SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
            if (prefs.getBoolean("show_auto_capture_prompt", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.auto_capture_prompt);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAutoCapture();
                    }
                });

                builder.setNegativeButton(R.string.dont_show_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("show_auto_capture_prompt", false).apply();
                        startAutoCapture();
                    }
                });

                builder.show();
            } else {
                startAutoCapture();
            }
        }
    }

    /**
     * The progress bar and guide are hidden even when no processor exists.
     */
    private void stopAutoCapture() {
        if (captureController != null) {
            captureController.stopCapture(true);
        }
        autoCaptureProgress.setVisibility(View.INVISIBLE);
        faceGuide.setVisibility(View.INVISIBLE);
    }

    /**
     * A null bundle leaves the defaults: -1 case id, and null title and broadcast type.
     */
    private void restoreArguments(Bundle args) {
        if (args != null) {
            caseId = args.getInt("case_id_extra", -1);
            caseTitle = args.getString("case_title_extra");
            broadcastType = args.getString("BROADCAST_TYPE");
        }
    }

    private void startAutoCapture() {
        // The progress bar appears only when a processor exists to run the capture;
        // onAutoCapturedImage, onNoFace or stopAutoCapture hide it again.
        if (captureController != null) {
            captureController.startCapture(7000L);
            autoCaptureProgress.setVisibility(View.VISIBLE);
        }
    }


    private void showAutoCaptureFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.auto_capture_failed);

        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying goes through startCapture, so the prompt can appear again if the user
                // has not opted out.
                startCapture();
            }
        });

        builder.show();
    }


    /**
     * Returns true when a camera is already held or the preview started, and false when no camera
     * opens or the preview cannot attach; the processor is created only on a full start.
     */
    private boolean openCamera() {
        //Open the selected camera unless one is already loaded
        if (cameraHolder != null) {
            return true;
        }

        if (frontCamera) {
            cameraHolder = CameraHelper.openFrontCamera(getActivity());
        } else {
            cameraHolder = CameraHelper.openBackCamera(getActivity());
        }

        if (cameraHolder == null) {
            Toast.makeText(getActivity(), R.string.no_camera, Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        Camera.Parameters params = cameraHolder.camera.getParameters();

        //Configure preview size
        Camera.Size preview = CameraHelper.chooseBestPreviewSize(params.getSupportedPreviewSizes(),
                1280, 720);
        Log.v(TAG, "Preview size: [ " + preview.width + " x " + preview.height + " ]");

        //Preserve view aspect ratio
        Rect textureBounds = new Rect();
        // The texture's on-screen visible rectangle serves as the view size for the ratio
        // comparison.
        previewTexture.getGlobalVisibleRect(textureBounds);

        // At 90 or 270 degrees the sensor's width lies along the view's height, so the preview
        // ratio is inverted before comparing.
        boolean flipped = cameraHolder.displayOrientation == 90 || cameraHolder.displayOrientation == 270;

        float previewAspectRatio = preview.width * 1.0f / preview.height;
        float viewAspectRatio = textureBounds.width() * 1.0f / textureBounds.height();

        if (flipped) {
            previewAspectRatio = 1.0f / previewAspectRatio;
        }

        // Scales one axis up so the preview fills the view and overflows on the other. Example:
        // 1280x720 at 90 degrees gives 0.5625; in a 1080x2160 view (0.5) scaleX becomes 0.5625/0.5
        // = 1.125; in a 1080x1800 view (0.6) scaleY becomes 0.6/0.5625 ≈ 1.067.
        if (previewAspectRatio < viewAspectRatio) {
            previewTexture.setScaleY(viewAspectRatio / previewAspectRatio);
        } else {
            previewTexture.setScaleX(previewAspectRatio / viewAspectRatio);
        }

        params.setPreviewSize(preview.width, preview.height);

        //Picture size
        Camera.Size picture = CameraHelper.chooseBestPreviewSize(params.getSupportedPictureSizes(),
                1280, 720);
        Log.v(TAG, "Picture size: [ " + picture.width + " x " + picture.height + " ]");
        params.setPictureSize(picture.width, picture.height);

        //Focus mode
        CameraHelper.enableContinuousFocus(params);

        //Apply and start preview
        cameraHolder.camera.setParameters(params);

        // Failure returns false before a processor is created, so the capture buttons are not
        // re-enabled.
        try {
            cameraHolder.camera.setPreviewTexture(previewTexture.getSurfaceTexture());
            cameraHolder.camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "Surface texture is unavailable or unsuitable" + e.getMessage());
            CrashReporter.logMessage("CameraUnavailable");
            return false;
        }

        //Attach the face processor to this camera
        captureController = new FaceProcessor(cameraHolder.camera, cameraHolder.displayOrientation,
                this, caseId);
        // Re-enables the buttons that onResume or flipCamera disabled.
        autoCaptureButton.setEnabled(true);
        captureButton.setEnabled(true);

        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Allows stills and starts the permission request; the camera itself opens later, from
        // clearValues.
        captureReady = true;
        listener.requestPermissions(this, true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

    private void releaseCamera() {
        // Automatic capture is stopped before the processor is dropped, and the camera is released
        // before the holder is cleared so openCamera opens a fresh one.
        if (captureController != null) {
            stopAutoCapture();
            captureController = null;
        }

        if (cameraHolder != null) {
            cameraHolder.camera.release();
            cameraHolder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the retry dialog in setValues can tell that the host is gone.
        listener = null;
    }

    private void flipCamera() {
        // Flipping is refused during automatic capture. Otherwise the other camera is selected,
        // the buttons are disabled, and the camera is released and reopened; openCamera re-enables
        // the buttons only on success.
        if (captureController != null && captureController.isCapturing()) {
            Toast.makeText(getActivity(), R.string.no_flip_capturing, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        frontCamera = !frontCamera;
        if(frontCamera) {
            logEventWithLabel("Camera", "Switch to Frontal Camera");
        }

        autoCaptureButton.setEnabled(false);
        captureButton.setEnabled(false);
        releaseCamera();
        openCamera();
    }

    @Override
    public void onImage(CapturedImage image) {
        // A null bitmap shows an error dialog with a support option and stores nothing; in both
        // cases captureReady is set again so the next still can be taken.
        if (image.bitmap != null) {
            // Incremented before animating, so the third stored image shows 3 on the counter.
            photoCount += 1;
            image.setCameraUsed(currentCameraFacing());
            image.setCaptureMethod(ImageSource.StillCamera);
            ImageBufferPool.getInstance().add(image);
            animateCapture(image.bitmap, photoCount).start();

            if (doneLayout.getVisibility() == View.INVISIBLE) {
                doneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error)
                    .setMessage(R.string.error_gallery)
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(R.string.contact_support, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intercom.client().displayMessenger();
                        }
                    })
                    .show();
        }

        captureReady = true;
    }

    @Override
    public void onAutoCapturedImage(CapturedImage image) {
        // The automatic result is flagged mirrored through both the field and the setter, recorded
        // as video capture and pooled. The capture UI is reset, and the broadcast fires when the
        // thumbnail animation ends, so a successful automatic capture finishes without a done tap.
        image.mirrored = true;
        photoCount += 1;
        image.setMirrored(true);
        image.setCameraUsed(currentCameraFacing());
        image.setCaptureMethod(ImageSource.VideoCapture);
        ImageBufferPool.getInstance().add(image);

        autoCaptureProgress.setVisibility(View.INVISIBLE);
        faceGuide.setVisibility(View.INVISIBLE);
        autoCaptureButton.setActivated(true);

        if (doneLayout.getVisibility() == View.INVISIBLE) {
            doneLayout.setVisibility(View.VISIBLE);
        }

        Animator animator = animateCapture(image.bitmap, photoCount);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sendBroadcastAction();
            }
        });

        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms to signal the capture.
        vibrator.vibrate(500L);

        // Started only after the end listener is attached, so the broadcast cannot be missed.
        animator.start();
    }

    @Override
    public void onNoFace() {
        autoCaptureProgress.setVisibility(View.INVISIBLE);
        faceGuide.setVisibility(View.INVISIBLE);
        showAutoCaptureFailed();
    }


    /**
     * Builds but does not start the shutter effect; callers start it, after adding a listener when
     * they need one.
     */
    private Animator animateCapture(final Bitmap bitmap, final int count) {
        photoPreview.setVisibility(View.VISIBLE);
        photoCounter.setVisibility(View.VISIBLE);

        // Fades the live preview to transparent in 100 ms and, with one reverse repeat, back to
        // opaque in another 100 ms.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(previewTexture, "alpha", 1.0f, 0.0f);
        fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fadeAnimator.setRepeatCount(1);
        fadeAnimator.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(photoPreview, View.SCALE_X, 2.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(photoPreview, View.SCALE_Y, 2.0f, 1.0f);
        scaleX.setDuration(200);
        scaleY.setDuration(200);
        // The thumbnail shrinks from double size to normal over 200 ms, played after the fade and
        // a 50 ms delay.
        animatorSet.play(scaleX).with(scaleY).after(fadeAnimator).after(50);

        // The thumbnail and counter change only when the fade ends, once the preview is opaque
        // again, so the new image appears just as it starts shrinking.
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                photoPreview.setImageBitmap(bitmap);
                photoCounter.setText(Integer.toString(count));
            }
        });

        return animatorSet;
    }

    private void sendBroadcastAction() {
        // For the new-case type the intent also says whether photoCount equals the pool size: 3
        // counted with 3 pooled gives true. For any other type the fragment cancels itself first,
        // then broadcasts.
        Intent intent = new Intent(broadcastType);
        intent.putExtra("case_id_extra", caseId);

        if ("Images Ready for new Case".equals(broadcastType)) {
            intent.putExtra("arg_is_new_instance", photoCount == ImageBufferPool.getInstance().size());
        } else {
            super.onCancel();
        }

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public String[] getValues() {
        // Only the camera permission is requested through the host listener.
        return new String[]{
            Manifest.permission.CAMERA
        };
    }

    @Override
    public void setValues(String[] permissions) {
        // The retry asks the host again, and is skipped if the fragment has detached meanwhile.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_request_failed)
                .setMessage(R.string.camera_storage_permission_continue)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.requestPermissions(CameraFragment.this, false);
                        }
                    }
                });
        alert.show();
    }

    @Override
    public void clearValues() {
        // If the screen is paused before the delayed run, the bar stays visible until a later
        // attempt opens the camera.
        loadingProgress.setVisibility(View.VISIBLE);
        // The camera opens after a one-second delay, and only if the activity is still alive and
        // not finishing, and the screen was not paused meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && !getActivity().isFinishing() && isResumed()) {
                    openCamera();
                    if(loadingProgress != null) {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void addValues(String[] deniedPermissions) {
        // Marks the permission denied so onResume stops asking; OK leaves the screen by popping
        // the back stack while a fragment manager is still attached.
        permissionDenied = true;

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_request_failed)
                .setMessage(R.string.camera_storage_permission_stop)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }
                });

        alert.show();
    }

    /**
     * Drops the given image from the pool; nothing else happens unless the pool contained it. The
     * preview refresh recomputes photoCount from the pool, and when that reaches 0 the gallery is
     * removed, but only if it is the one registered under its tag.
     */
    public void onEntitySelected(CapturedImage model) {
        if (ImageBufferPool.getInstance().remove(model)) {
            updatePhotoPreview();

            if (photoGalleryAdapter != null) {
                photoGalleryAdapter.notifyDataSetChanged();
            }

            if (photoGallery != null) {
                photoGallery.setArrowsEnabled(true);

                if (photoCount == 0 && getChildFragmentManager()
                        .findFragmentByTag("PhotoGalleryFragment") == photoGallery) {
                    getChildFragmentManager().beginTransaction().remove(photoGallery).commit();
                }
            }
        }
    }

    @Override
    public void onEntityAt(CapturedImage model, int index) {
    }

    public void onEntityCropped(CapturedImage model, Bitmap croppedBitmap, UserCrop userCrop) {
        // Rotation is applied first, and only when the chosen angle differs from the stored
        // orientation; the crop follows. Both receive the current processor, which is null while
        // the camera is released.
        if (userCrop.degree != model.orientation) {
            model.setRotated(captureController, croppedBitmap, userCrop.degree);
        }

        model.setCropped(captureController, croppedBitmap, userCrop);
    }

    private void updatePhotoPreview() {
        // Resyncs photoCount to the pool size. With frames present it shows the newest one and its
        // count. With none, it hides both and hides the done area only when the edited case has no
        // saved images, so a case that already has images can still finish.
        photoCount = ImageBufferPool.getInstance().size();

        if (photoCount > 0) {
            photoPreview.setImageBitmap(ImageBufferPool.getInstance().getFrames().getLast().bitmap);
            photoCounter.setText(Integer.toString(photoCount));

            photoCounter.setVisibility(View.VISIBLE);
            photoCounter.setVisibility(View.VISIBLE);
        } else {
            photoPreview.setVisibility(View.INVISIBLE);
            photoCounter.setVisibility(View.INVISIBLE);

            if (CaseRepository.getInstance().getCaseEditor().getCase().getImageList().size() == 0) {
                doneLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDocumentSelected(Document document) {
    }

    @Override
    public void onDocumentRemoved(Document document) {
    }

    @Override
    public void onListCleared() {
    }

    @Override
    public void onImageSelected(CaseImage image) {
    }

    private PhotoSide currentCameraFacing() {
        // The front camera maps to Frontal and the back camera to Back; every stored capture is
        // stamped with this value.
        return frontCamera ? PhotoSide.Frontal : PhotoSide.Back;
    }

}
