/*
 * Exercises the three ways of making a new case from the dashboard (camera, gallery and feature
 * list) under Robolectric, with a shadowed camera and faces drawn with OpenCV. newCase signs in,
 * stores the activity and the server in static fields and taps a dashboard button. pick and
 * fromGallery answer the gallery request, while cameraScreen, openCamera, autoCapture and
 * showTheFace drive the camera screen. serverCase finds the case being made through
 * CaseRepository's current case, and images and captureMethods read the server's JSON for it.
 * removeTheNewCase reads both static fields and the current case, so each test must reach newCase
 * first.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.databinding.FeatureItemBinding;
import com.miterix.face2gene.dialogs.NoRetryUploadDialog;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.services.FullUploadService;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewCaseTest {
    /**
     * Set by newCase, and read by the helpers and by removeTheNewCase after each test.
     */
    private static ApiServer server;
    private static MainActivity activity;

    /**
     * Robolectric's camera, with the focal length that a device reports, and whose shutter gives
     * the JPEG that the test set; preview frames go in through ShadowCamera.invokePreviewCallback.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The bytes that takePicture hands back; a test sets this before tapping capture.
         */
        static byte[] jpeg;
        /**
         * Set whenever the app reads the camera's parameters, so it points to the camera the app
         * has opened. Tests clear it to see whether the camera gets opened again.
         */
        static DeviceCamera opened;
        /**
         * Robolectric fills this with the real Camera behind the shadow, and it is passed back to
         * the app's callbacks.
         */
        @RealObject Camera camera;

        @Implementation
        protected Camera.Parameters getParameters() {
            opened = this;
            // Adds the focal length to the parameters that ShadowCamera already gives.
            Camera.Parameters parameters = super.getParameters();
            parameters.set("focal-length", "4.2");
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Calls only the JPEG callback, at once and on the caller's thread; the shutter and
            // raw callbacks are never called.
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }

    /**
     * An upright face as the Haar cascade sees one: a light oval with dark eyes, brows, nose and
     * mouth on a dark ground, with some grain for the sharpness measure.
     */
    private static Mat face() {
        OpenCVLoader.initDebug();
        // The frame is 640 rows by 480 columns, one 8-bit channel, at grey level 90 everywhere: a
        // portrait frame.
        Mat img = new Mat(640, 480, CvType.CV_8UC1, new Scalar(90));
        // This is the centre of the frame. With w of 260, the face oval has half-axes of 130
        // across and 169 down, so it reaches from row 151 to row 489.
        Point c = new Point(240, 320);
        double w = 260;
        Imgproc.ellipse(img, c, new Size(w * 0.5, w * 0.65), 0, 0, 360, new Scalar(190), -1);
        for (int side = -1; side <= 1; side += 2) {
            // The eyes sit 52 pixels either side of centre and 31.2 above it. Each brow is a dark
            // bar about 65 pixels wide, between 26 and 36.4 pixels above its eye.
            Point eye = new Point(c.x + side * w * 0.2, c.y - w * 0.12);
            Imgproc.ellipse(img, eye, new Size(w * 0.1, w * 0.055), 0, 0, 360, new Scalar(40), -1);
            Imgproc.rectangle(img, new Point(eye.x - w * 0.13, eye.y - w * 0.14), new Point(eye.x + w * 0.12, eye.y - w * 0.1), new Scalar(60), -1);
        }
        // The nose is a 7-pixel line from 18.2 above centre to 31.2 below; the mouth is centred
        // 72.8 below centre.
        Imgproc.line(img, new Point(c.x, c.y - w * 0.07), new Point(c.x, c.y + w * 0.12), new Scalar(120), 7);
        Imgproc.ellipse(img, new Point(c.x, c.y + w * 0.28), new Size(w * 0.18, w * 0.05), 0, 0, 360, new Scalar(70), -1);
        byte[] pixels = new byte[480 * 640];
        img.get(0, 0, pixels);
        // A fixed seed makes every call produce the same image, so runs repeat exactly.
        Random grain = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Masking with 0xff reads the signed byte as a value from 0 to 255. Each pixel moves
            // by -10 to 10 and is clamped, so a background pixel of 90 lands between 80 and 100.
            pixels[i] = (byte) Math.min(255, Math.max(0, (pixels[i] & 0xff) + grain.nextInt(21) - 10));
        }
        img.put(0, 0, pixels);
        return img;
    }

    private static byte[] jpeg(Mat image) {
        MatOfByte bytes = new MatOfByte();
        // Encodes the image to JPEG bytes in memory.
        Imgcodecs.imencode(".jpg", image, bytes);
        return bytes.toArray();
    }

    /** Signs in and taps one of the dashboard's new-case buttons; the server makes the case. */
    private static MainActivity newCase(int button) throws Exception {
        server = Host.server();
        activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // The dashboard's case list has loaded, so its answer cannot replace the list that the new case joins.
        assertTrue(Host.runUntil(Host::answered));
        // The tap goes to the button in the view of the fragment that Host reports as shown, which
        // is the dashboard.
        Host.shown(activity).getView().findViewById(button).performClick();
        return activity;
    }

    /** The server's state of the case being made. */
    private static JsonObject serverCase() {
        // The case being made is the repository's current case. Its server entry is found by a
        // linear scan of case ids, and the method returns null when the server has none.
        int caseId = CaseRepository.getInstance().getCurrentCase().getCaseId();
        for (JsonElement aCase : server.get("cases").getAsJsonArray()) {
            if (aCase.getAsJsonObject().get("case_id").getAsInt() == caseId) {
                return aCase.getAsJsonObject();
            }
        }
        return null;
    }

    /** The other tests count the clinician's cases: the case made here leaves the server again. */
    @After
    public void removeTheNewCase() {
        // When the case is already gone from the server, serverCase gives null and this remove
        // changes nothing.
        server.get("cases").getAsJsonArray().remove(serverCase());
    }

    private static int images() {
        // A case with no images key counts as having zero images.
        return serverCase().has("images") ? serverCase().getAsJsonArray("images").size() : 0;
    }

    /** A new case's pick from the gallery. */
    private static Intent pick() throws Exception {
        // The read permission is granted before the tap that asks for the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newCase(R.id.dashboard_add_new_case_photos);
        // Until the pick starts, the login's start of the main screen is the latest one listed.
        assertTrue(Host.runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && Intent.ACTION_GET_CONTENT.equals(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction())));
        // Unlike the peek above, get takes the request off the list; its intent is the one that is
        // answered later.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the gallery's pick with a photo file that the test made. */
    private static MainActivity fromGallery() throws Exception {
        return fromGallery(pick());
    }

    private static MainActivity fromGallery(Intent pick) throws Exception {
        // The photo file lives in the activity's cache directory and holds a newly encoded face.
        File photo = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(photo.toPath(), jpeg(face()));
        // Answers the original request with RESULT_OK and the file's URI, as the gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NewCaseProgressFragment));
        return activity;
    }

    /** Opens a new case's camera, as the screen's display and the granted permission let it. */
    private static View openCamera() throws Exception {
        View camera = cameraScreen();
        // The wait ends when the capture button becomes enabled, which tells the tests that follow
        // that the camera is open.
        assertTrue(Host.runUntil(() -> camera.findViewById(R.id.camera_capture).isEnabled()));
        return camera;
    }

    /** A new case's camera screen once its preview is ready; the camera opens a second later. */
    private static View cameraScreen() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        // A back camera mounted at 90 degrees: the sideways sensor that showTheFace turns its
        // frames for.
        back.orientation = 90;
        // Registers this camera as id 0.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        newCase(R.id.dashboard_add_new_case_camera);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CameraFragment));
        View camera = Host.shown(activity).getView();
        TextureView preview = camera.findViewById(R.id.surfaceView);
        // Calls the preview's listener directly with a 480 by 640 surface, as the view would when
        // its surface appears.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        return camera;
    }

    /** Starts the auto-capture and answers its prompt. */
    private static void autoCapture(View camera) throws Exception {
        // Remembering the latest dialog so far lets the wait tell the auto-capture prompt apart
        // from any older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        camera.findViewById(R.id.camera_auto_capture).performClick();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Shows the face to the capturing camera, focusing when asked, until the capture's result opens the progress screen. */
    private static void showTheFace() throws Exception {
        // The sensor lies on its side: a preview frame is the face turned a quarter, in NV21.
        Mat sideways = new Mat();
        // Mirroring left to right and then transposing turns the 640 by 480 portrait face a
        // quarter turn, into a frame of 480 rows by 640 columns.
        Core.flip(face(), sideways, 1);
        Core.transpose(sideways, sideways);
        // An NV21 frame of 640 by 480 is 460800 bytes: a 307200-byte luma plane followed by 153600
        // bytes of interleaved chroma.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 128 is the neutral chroma value, so the colour part is grey. The next line overwrites
        // only the 307200 luma bytes with the face.
        Arrays.fill(frame, (byte) 128);
        sideways.get(0, 0, frame);
        // The time the last frame was fed, kept in an array so that the lambda can change it.
        long[] fed = {0};
        assertTrue(Host.runUntil(() -> {
            DeviceCamera shadow = DeviceCamera.opened;
            // Any autofocus request is answered as successful, so a capture that waits on focus
            // can go on.
            if (shadow.hasRequestedAutoFocus()) {
                shadow.invokeAutoFocusCallback(true, shadow.camera);
            }
            // Frames go in at most once every 150 milliseconds of wall-clock time, however often
            // runUntil calls the lambda.
            if (System.currentTimeMillis() - fed[0] > 150) {
                fed[0] = System.currentTimeMillis();
                // Each frame gets its own copy, so a buffer that the app keeps or writes to never
                // changes the frames fed later.
                shadow.invokePreviewCallback(frame.clone());
            }
            return Host.shown(activity) instanceof NewCaseProgressFragment;
        }));
    }

    /** How the case's images were taken, as the app told the server. */
    private static Set<String> captureMethods() {
        // A set, so several images taken the same way count once; it is empty when the case has no
        // images.
        Set<String> methods = new HashSet<>();
        if (serverCase().has("images")) {
            for (JsonElement image : serverCase().getAsJsonArray("images")) {
                if (image.getAsJsonObject().has("capture_method")) {
                    methods.add(image.getAsJsonObject().get("capture_method").getAsString());
                }
            }
        }
        return methods;
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void aCaseFromTheCameraTakesAPhotoAndCapturesTheFace() throws Exception {
        View camera = openCamera();
        // Set before the tap, because takePicture hands over whatever array is stored at that
        // moment.
        DeviceCamera.jpeg = jpeg(face());
        camera.findViewById(R.id.camera_capture).performClick();
        // One photo held in the app's buffer pool shows that the shot was taken.
        assertTrue(Host.runUntil(() -> ImageBufferPool.getInstance().size() == 1));
        camera.findViewById(R.id.photo_preview_layout).performClick();
        DialogFragment[] gallery = new DialogFragment[1];
        // The gallery is a dialog fragment in the shown fragment's child manager. The wait also
        // needs its dialog to be on screen before it is dismissed.
        assertTrue(Host.runUntil(() -> (gallery[0] = (DialogFragment) Host.shown(activity).getChildFragmentManager().findFragmentByTag("PhotoGalleryFragment")) != null
                && gallery[0].getDialog().isShowing()));
        gallery[0].dismiss();

        autoCapture(camera);
        showTheFace();
        // Both the tapped still photo and the auto-captured frame reached the server, each with
        // its own capture method.
        assertTrue(Host.runUntil(() -> captureMethods().equals(Set.of("StillCamera", "VideoCapture"))));
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void aScreenPausedBeforeTheCameraOpensLeavesItClosed() throws Exception {
        cameraScreen();
        // Cleared after the preview is ready but before the camera's delayed opening;
        // getParameters would set it again if the camera opened.
        DeviceCamera.opened = null;
        new Instrumentation().callActivityOnPause(activity);
        // Two seconds of main-looper time is longer than the one-second delay before opening, so
        // any opening still queued would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(DeviceCamera.opened);
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void anAutoCaptureThatFindsNoFaceOffersToTryAgain() throws Exception {
        View camera = openCamera();
        autoCapture(camera);
        // A frame of all zero bytes is dark and has no face to find; it is the only frame fed.
        DeviceCamera.opened.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Eight seconds of main-looper time let the auto-capture give up before the message is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.auto_capture_failed), message.getText().toString());
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void anAutoCapturedPhotoWithoutTheFrontalFaceOffersToTakeItAgain() throws Exception {
        View camera = openCamera();
        // The case has its frontal face already, so the server takes the capture for another photo.
        server.addImage(serverCase(), new byte[] {1}, "frontalFace");
        autoCapture(camera);
        showTheFace();
        // The server's refusal shows a dialog fragment under this tag. Its positive button is the
        // take-again choice, and the last wait checks that it leads back to the camera screen.
        assertTrue(Host.runUntil(() -> Host.shown(activity).getChildFragmentManager().findFragmentByTag("AutoCaptureFailedInServerDialogFragment") != null));
        DialogFragment failed = (DialogFragment) Host.shown(activity).getChildFragmentManager().findFragmentByTag("AutoCaptureFailedInServerDialogFragment");
        ((AlertDialog) failed.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CameraFragment));
    }

    @Test
    public void aCaseFromTheGalleryUploadsThePickedPhoto() throws Exception {
        fromGallery();
        // The image counts only once the server has its capture method recorded as well.
        assertTrue(Host.runUntil(() -> images() == 1 && serverCase().getAsJsonArray("images").get(0).getAsJsonObject().has("capture_method")));
        JsonObject image = serverCase().getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("frontalFace", image.get("image_type").getAsString());
        assertEquals("FileBrowser", image.get("capture_method").getAsString());
    }

    @Test
    public void anUploadThatTheServerRefusesIsReportedAsFailed() throws Exception {
        Intent pick = pick();
        // The case is taken off the server between the start of the pick and its answer, so the
        // upload that follows is refused.
        server.get("cases").getAsJsonArray().remove(serverCase());
        fromGallery(pick);
        // The refusal shows the no-retry kind of dialog under the retry dialog's tag.
        assertTrue(Host.runUntil(() -> Host.shown(activity).getChildFragmentManager().findFragmentByTag("RetryUploadImageDialogFragment") instanceof NoRetryUploadDialog));
    }

    @Test
    public void anAccountWithoutTeamsMakesACaseWithoutTheCaseTypeRow() throws Exception {
        JsonObject clinician = Host.server().get("accounts").getAsJsonArray().get(0).getAsJsonObject();
        // remove returns the teams, so the finally block can put them back for the other tests
        // even when the test fails.
        JsonElement teams = clinician.remove("teams");
        try {
            fromGallery();
            assertEquals(View.GONE, activity.findViewById(R.id.analysis_in_progress_case_type_layout).getVisibility());
        } finally {
            clinician.add("teams", teams);
        }
    }

    @Test
    public void aCancelledPickLeavesNoNewCase() throws Exception {
        Intent pick = pick();
        // The id is kept so that the wait can look for the case after the cancel.
        int caseId = CaseRepository.getInstance().getCurrentCase().getCaseId();
        // The case is in the repository's list before the cancel, so its absence later shows that
        // the cancel removed it.
        assertTrue(CaseRepository.getInstance().getCases().contains(CaseRepository.getInstance().getCurrentCase()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(Host.runUntil(() -> CaseRepository.getInstance().getCases().stream().noneMatch(aCase -> aCase.getCaseId() == caseId)));
    }

    @Test
    public void nextWithoutAFeatureAsksForOne() throws Exception {
        newCase(R.id.dashboard_add_new_case_features);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NewCaseFromFeaturesFragment));
        // Next is tapped with no feature chosen.
        Host.shown(activity).getView().findViewById(R.id.positive_btn).performClick();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.no_features_selected), message.getText().toString());
        // The screen stays on the features list.
        assertTrue(Host.shown(activity) instanceof NewCaseFromFeaturesFragment);
    }

    @Test
    public void aCaseFromFeaturesSearchesTheCatalogueAndIsAnalyzed() throws Exception {
        MainActivity activity = newCase(R.id.dashboard_add_new_case_features);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NewCaseFromFeaturesFragment));
        NewCaseFromFeaturesFragment features = (NewCaseFromFeaturesFragment) Host.shown(activity);
        // Typing without submitting filters the feature catalogue.
        features.featuresSearchView.setQuery("ears", false);
        RecyclerView list = features.recyclerView;
        // Exactly one row, bound as a feature item, must match the query before it is read.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1 && DataBindingUtil.findBinding(list.getChildAt(0)) instanceof FeatureItemBinding));
        FeatureItemBinding row = DataBindingUtil.findBinding(list.getChildAt(0));
        assertEquals("Low-set ears", row.featureTitle.getText().toString());
        // The row's menu button chooses the feature.
        row.featureMenuButton.performClick();
        features.getView().findViewById(R.id.positive_btn).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NewCaseProgressFragment));
        assertTrue(Host.runUntil(() -> Host.shown(activity).getView().findViewById(R.id.analysis_done_button_layout).getVisibility() == View.VISIBLE));
        JsonObject aCase = serverCase();
        assertEquals("ANALYZED", aCase.get("status").getAsString());
        // The server recorded the chosen feature as the first of the case's selected features.
        assertEquals(1104, aCase.getAsJsonArray("selected_features").get(0).getAsJsonObject().getAsJsonObject("feature").get("feature_id").getAsInt());
    }

    @Test
    public void theNewCaseWaitsForTheAnalysisTakesItsDetailsAndOpensTheCase() throws Exception {
        MainActivity activity = fromGallery();
        NewCaseProgressFragment progress = (NewCaseProgressFragment) Host.shown(activity);
        View form = progress.getView();
        assertTrue(Host.runUntil(() -> form.findViewById(R.id.analysis_done_button_layout).getVisibility() == View.VISIBLE));
        Button done = form.findViewById(R.id.analysis_done_button);
        // Before the form is filled, the button shows the invalid-form text.
        assertEquals(activity.getString(R.string.new_case_show_results_invalid_form), done.getText().toString());

        ((EditText) form.findViewById(R.id.analysis_in_progress_case_name_edit_text)).setText("Patient N");
        ((Spinner) form.findViewById(R.id.analysis_in_progress_case_gender_spinner)).setSelection(2, false);
        // Tapping the age row opens a date dialog under the tag dialog, in the progress screen's
        // child manager.
        form.findViewById(R.id.analysis_in_progress_case_age_layout).performClick();
        assertTrue(Host.runUntil(() -> progress.getChildFragmentManager().findFragmentByTag("dialog") != null));
        AlertDialog dateDialog = (AlertDialog) ((DialogFragment) progress.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(2019, 4, 1);
        dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the name, gender and date are set, the button's text changes to the show-results
        // text.
        assertTrue(Host.runUntil(() -> done.getText().toString().equals(activity.getString(R.string.new_case_show_results))));

        // The full-size photo goes up through the service that the quick upload started.
        Intent upload;
        // Started services are taken off the list one by one, skipping the others, until the
        // full-image upload is reached.
        do {
            upload = shadowOf(activity.getApplication()).getNextStartedService();
        } while (!"upload_full_image".equals(upload.getAction()));
        // The service's file URI extra names the full-size photo file.
        File full = new File(URI.create(upload.getStringExtra("file_uri_extra")));
        // Robolectric does not run started services, so the service is built and given the intent
        // by hand, with start id 1.
        Robolectric.buildService(FullUploadService.class, upload).create().startCommand(0, 1);
        // Done when the file is deleted and no file in its directory ends with an underscore
        // followed by its name, so neither the photo nor a derived copy is left.
        assertTrue(Host.runUntil(() -> !full.exists() && full.getParentFile().list((dir, name) -> name.endsWith("_" + full.getName())).length == 0));

        done.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CaseFragment));
        assertTrue(Host.runUntil(() -> "Patient N".equals(serverCase().get("custom_name").getAsString())));
        // Spinner position 2 reaches the server as Female.
        assertEquals("Female", serverCase().get("gender").getAsString());
        assertFalse(serverCase().get("date_of_birth").getAsString().isEmpty());
    }
}
