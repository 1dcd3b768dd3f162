/*
 * Runs a timed auto-capture of face photos from the camera preview and also handles manual shots.
 * startCapture hands pooled buffers to the camera. Each accepted preview frame, at most one per
 * 100 ms, is copied into a pooled NV21 Mat and turned upright. It then passes through the detector
 * stages and is filtered on validity and focus. Survivors are rotated, scaled and written as JPEG
 * off the main thread. On the main thread, the best-quality result of a one-second window after
 * the first hit goes to the listener when stopCapture runs. Autofocus on the first face and the
 * focusState id threshold decide which frames count as sharp.
 */
package com.miterix.face2gene.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.enums.ImageSource;
import com.miterix.face2gene.enums.PhotoSide;
import com.miterix.face2gene.exceptions.FailedUploadMemoryException;
import com.miterix.face2gene.image.GalleryUtils;
import com.miterix.face2gene.models.UserCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import rx.Observable;
import rx.Subscriber;

public class FaceProcessor implements Camera.PreviewCallback, Camera.PictureCallback, Camera.AutoFocusCallback, Camera.ShutterCallback {

    private static final String TAG = "FaceProcessor";
    /**
     * One sound shared by all instances; it is loaded once in the static block so the play calls
     * in startCapture and stopCapture don't wait on loading.
     */
    private static final MediaActionSound SHUTTER_SOUND = new MediaActionSound();

    private final Camera camera;
    private final Context context = Face2GeneApplication.getInstance().getApplicationContext();

    public interface FaceProcessorListener {
        void onNoFace();
        void onAutoCapturedImage(CapturedImage image);
        void onImage(CapturedImage image);
    }

    static {
        SHUTTER_SOUND.load(MediaActionSound.START_VIDEO_RECORDING);
    }

    // NV21 (YCbCr_420_SP) planes:
    //  - width * height bytes of Y
    //  - width * height/2 bytes of CbCr
    private final Camera.Size previewSize;
    /**
     * Byte size of one preview frame: 640x480 NV21 at 12 bits per pixel gives 640*480*12/8 =
     * 460800 bytes, exactly the (480+240)x640 pooled Mats of one byte per element.
     */
    private final int frameSize;

    /**
     * NV21 Mats of (height + height/2) rows by width, filled by allocateBuffers; decode takes one
     * per frame and FaceDetectFilter puts it back, so take blocks while all ten are in flight.
     */
    private BlockingQueue<Mat> matPool;
    /**
     * Mats of width rows by height columns, filled only when swapsAxes(rotation); both the
     * transpose scratch and the flipped result of decode come from here.
     */
    private BlockingQueue<Mat> rotatedMatPool;
    /**
     * Elapsed-realtime stamp used as the prefix of every file this instance writes.
     */
    private final String baseName;

    /**
     * nanoTime of the last accepted frame; starting at 0 lets the first frame through.
     */
    private long lastFrameTime = 0;
    private AtomicInteger frameCount = new AtomicInteger(0);

    private FrameDecoder frameDecoder;
    private Handler mainHandler;

    /**
     * Set by focusOnFaces, cleared 1200 ms after a focus success or right after a failed AUTO-mode
     * focus; startCapture keeps it true when the camera can't autofocus, so focusOnFaces never
     * touches the camera.
     */
    private boolean focusLocked;
    /**
     * Decided once at construction: any focus mode other than "fixed" counts as autofocus-capable.
     */
    private boolean canAutoFocus;

    // Only frames whose id is below focusState count as in focus, i.e. frames created after autofocus succeeded.
    // This prevents images from out of focus on shaky cameras from being sent in
    private int focusState;

    /**
     * Stages built in the constructor and applied in this order by onPreviewFrame; rotateStep and
     * saveStep are also used by onPictureTaken, and saveStep by attachExif.
     */
    private rx.functions.Func1<DetectionResult, Boolean> detectFilter;
    private rx.functions.Action1<DetectionResult> detectStage;
    private rx.functions.Action1<DetectionResult> alignStage;
    private rx.functions.Action1<DetectionResult> qualityStage;
    private rx.functions.Action1<CapturedImage> rotateStep;
    private rx.functions.Action1<CapturedImage> saveStep;

    private boolean capturing;
    /**
     * Best result of the current capture; null until the first frame passes the filter, reset by
     * startCapture.
     */
    private DetectionResult pendingResult;

    /**
     * Degrees given to FrameDecoder, which rejects 0 and values that are not multiples of 90.
     */
    private final int rotation;
    private FaceProcessorListener listener;
    private int cameraId;

    public FaceProcessor(Camera camera, int rotation, FaceProcessorListener listener, int cameraId) {
        this.camera = camera;
        this.rotation = rotation;
        this.listener = listener;
        this.cameraId = cameraId;
        // Bound to the Looper of the constructing thread; every delayed runnable and
        // removeCallbacksAndMessages goes through it, so construction must happen on a thread with
        // a Looper.
        this.mainHandler = new Handler();

        frameDecoder = new FrameDecoder();
        detectFilter = new FaceDetectFilter();

        capturing = false;

        Camera.Parameters parameters = camera.getParameters();
        canAutoFocus = !"fixed".equals(camera.getParameters().getFocusMode());
        Log.i(TAG, "FaceProcessor: Can autofocus: " + canAutoFocus);
        previewSize = parameters.getPreviewSize();
        frameSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
        matPool = new ArrayBlockingQueue<>(10);
        rotatedMatPool = new ArrayBlockingQueue<>(10);

        baseName = Long.toString(SystemClock.elapsedRealtime());

        // Magic to set up the pipeline
        CVFaceDetector detector = new CVFaceDetector(context, R.raw.haarcascade_frontalface_default);
        // All three detector stages come from one CVFaceDetector built on the frontal-face cascade
        // resource; FaceDetectFilter and onNext then read faces, landmarks, valid and quality from
        // each result.
        detectStage = detector.detectFaces();
        alignStage = detector.measureSharpness();
        qualityStage = detector.checkQuality();
        rotateStep = new ImageRotator();
        saveStep = new ImageSaver();
    }

    /**
     * True for 0, 90 and 270 (mod 360) and false only for 180: 270/90 = 3, so width and height
     * swap, while 180/90 = 2 keeps them.
     */
    private static boolean swapsAxes(int rotation) {
        int degree = rotation % 360;
        return degree / 90 != 2;
    }

    /**
     * The synchronized check-and-set lets one request through until focusLocked is cleared. Only
     * faces[0] is used, as one area of weight 1000. The result of autoFocus arrives in
     * onAutoFocus.
     */
    private void focusOnFaces(org.opencv.core.Rect[] faces) {
        synchronized (this) {
            if (focusLocked) return;
            focusLocked = true;
        }

        Camera.Parameters parameters = camera.getParameters();
        Rect rect = new Rect();
        mapFaceToRect(faces[0], rect);

        List<Camera.Area> areas = new ArrayList<>(1);
        areas.add(new Camera.Area(rect, 1000));
        parameters.setFocusAreas(areas);
        camera.setParameters(parameters);

        camera.autoFocus(this);
    }

    /**
     * Maps a face box into the driver's -1000..1000 focus grid, with x and y as the left/top
     * corner and width and height added to them. Example for rotation 180 on a 640x480 preview: point
     * (320,240) maps to (0,0) and (0,0) maps to (1000,1000). translateX and translateY are integer
     * halves.
     */
    private void mapFaceToRect(org.opencv.core.Rect face, Rect rect) {
        RectF faceF = new RectF();
        RectF srcRect = new RectF((float) face.x, (float) face.y, (float) (face.x + face.width), (float) (face.y + face.height));
        Matrix matrix = new Matrix();

        // Camera Driver coordinates = (-1000, 1000) mapped to upper left and lower right
        // Image coordinates = (0, previewsize.x) mapped to upper left and lower right
        float translateX = previewSize.width / 2;
        float translateY = previewSize.height / 2;

        // Rotate around center of rectangle
        // Image rect needs to be rotated -rotation CCW around 0,0
        if (swapsAxes(rotation)) {
            matrix.postTranslate(-translateY, -translateX);
        } else {
            matrix.postTranslate(-translateX, -translateY);
        }
        // Image coordinates rotated by -rotation
        matrix.postRotate(-rotation);

        // Translate back to top-left corner
        // Image coordinates = (x, y) where x,y >= 0
        matrix.postTranslate(translateX, translateY);

        // Scale image coordinates down to 2000x2000 grid
        matrix.postScale(2000.0f / previewSize.width, 2000.0f / previewSize.height);

        // Translate image coordinates to (-1000, -1000), (1000, 1000)
        matrix.postTranslate(-1000, -1000);

        matrix.mapRect(faceF, srcRect);
        rect.set((int)faceF.left, (int)faceF.top, (int)faceF.right, (int)faceF.bottom);
    }

    /**
     * Applies the outcome of a focus request to focusState and focusLocked, and switches between
     * AUTO and continuous-picture mode.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Camera.Parameters parameters;
        // getParameters throws a RuntimeException once the camera is released; the callback is
        // then dropped.
        try {
            parameters = this.camera.getParameters();
        } catch (RuntimeException e) {
            return;
        }

        // On success focusState becomes the id of the newest image, so only frames decoded
        // afterwards, which get lower ids, pass the filter; the lock lifts 1200 ms later so the
        // face can be refocused.
        if (success) {
            // Images taken after currentId will be in focus
            focusState = CapturedImage.nextId();

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusLocked = false;
                }
            }, 1200);
        } else {

            // Back to continuous picture after one auto focus
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
                // After a failed single AUTO focus, 0 makes every negative id count as in focus,
                // and continuous focus is restored.
                focusState = 0;
                CameraHelper.enableContinuousFocus(parameters);
                this.camera.setParameters(parameters);

                // Re-enable this focus coordinates
                focusLocked = false;
            } else if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(parameters.getFocusMode())) {

                // Only update if camera is in continuous picture mode
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // A failure in continuous-picture mode retries once in AUTO mode; if that also
                // fails, the callback lands in the AUTO branch above.
                this.camera.setParameters(parameters);
                this.camera.autoFocus(this);
            } else {
                // Any other mode is only reported.
                CrashReporter.logException(new IllegalStateException("Camera is in impossible focus mode! " + parameters.getFocusMode()));
            }
        }
    }

    /**
     * Frames arriving less than 100,000,000 ns (100 ms) after the last accepted one go straight
     * back to the camera, capping work at ten frames a second. Each accepted frame starts its own
     * Observable, and its result reaches onNext on the main thread.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        long now = System.nanoTime();
        long timeSpent = now - lastFrameTime;
        // Read now so the EXIF written when the capture ends reflects this frame's parameters.
        final Camera.Parameters parameters = camera.getParameters();

        // 10FPS limit!
        if (timeSpent < 100000000) {
            // The skipped buffer must be returned, or the ten buffers given by allocateBuffers run
            // out and the preview callbacks stop.
            camera.addCallbackBuffer(data);
            return;
        } else {
            lastFrameTime = now;
        }

        // decode copies the bytes and returns the buffer, the detector stages annotate the result,
        // the filter frees the Mats and drops invalid or unfocused frames, then survivors are
        // rotated and written before onNext.
        Observable.just(data)
                // Cool book-keeping threading magic
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .map(frameDecoder)
                // Iterator orgy
                .doOnNext(detectStage)
                .doOnNext(alignStage)
                .doOnNext(qualityStage)
                .filter(detectFilter)
                .doOnNext(rotateStep)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(saveStep)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DetectionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends only this frame's stream; the next frame starts a new one.
                        Log.e(TAG, "Exception in face detection pipeline", e);
                        CrashReporter.logException(e);
                    }

                    @Override
                    public void onNext(DetectionResult d1) {
                        // UI Thread
                        if (capturing) {
                            // The first result opens a one-second window. Every pending handler
                            // task, including startCapture's timeout, is cancelled. 1000 ms later
                            // stopCapture reports the best result, and this frame's parameters are
                            // written as EXIF to that result's imageUri.
                            if (pendingResult == null) {
                                pendingResult = d1;
                                mainHandler.removeCallbacksAndMessages(null);
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopCapture(false);
                                        GalleryUtils.writeCameraExif(pendingResult.imageUri, parameters);
                                    }
                                }, 1000);
                            } else if (d1.quality > pendingResult.quality) {
                                // Only a strictly higher quality replaces the pending result, so
                                // on a tie the earlier frame stays.
                                pendingResult = d1;
                            }
                        } else {
                            // Results finishing after the capture stopped are discarded by
                            // deleting their compressed file.
                            d1.imageFile.delete();
                        }
                    }


                });
    }

    // Builds the file for the image with the given id inside the capture directory
    public static File getImageFile(String baseName, int cameraId, int id) {
        // The name is baseName.|id|.jpg: baseName "compressed-bilinear-5000" with id -3 gives
        // "compressed-bilinear-5000.3.jpg". The directory is created on each call if missing.
        File directory = getCaptureDir(cameraId);
        File res = new File(directory, baseName + "." + Math.abs(id) + ".jpg");
        directory.mkdirs();
        return res;
    }

    /**
     * Scale that brings the longer side to 480 px: 1920x1080 gives 480/1920 = 0.25, i.e. 480x270.
     */
    public static float computeScale(Bitmap bitmap) {
        return 480f / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }

    private static File getCaptureDir(int cameraId) {
        return Face2GeneApplication.getInstance().getImageDirectory();
    }

    /**
     * Built once per FaceProcessor, so its rotation handling is fixed for the instance's lifetime.
     */
    private class FrameDecoder implements rx.functions.Func1 {

        private boolean needsMerge;
        private int rotationSign;

        @Override
        public Object call(Object o) {
            return decode((byte[]) o);
        }

        /**
         * Rotation 0 or a non-multiple of 90 throws, which makes the FaceProcessor constructor
         * fail. For 90 the transposed frame is flipped around the y axis (code 1), a clockwise
         * turn. For 270 it is flipped around the x axis (code 0), a counter-clockwise turn. For
         * 180 both axes are flipped (code -1) without a transpose.
         */
        public FrameDecoder() {
            int degree = rotation % 360;
            if (degree % 90 != 0 || degree == 0) {
                throw new IllegalArgumentException("Rotation must be in 90 degree multiplier");
            }

            needsMerge = swapsAxes(degree);
            switch (degree / 90) {
                case 1:
                    rotationSign = 1;
                    break;
                case 2:
                    rotationSign = -1;
                    break;
                case 3:
                    rotationSign = 0;
                    break;
            }
        }

        /**
         * The new result's id fixes both file names. matA holds the whole NV21 frame, and matB
         * first views only its first height rows, the Y plane. That grey image is then turned
         * upright. Both pool takes block while their pool is empty.
         */
        public DetectionResult decode(byte[] data) {
            DetectionResult dr = new DetectionResult();

            Mat rotatedMat = null;
            Mat rotated;

            try {
                // Does dr.thumbFile need to be hi-res?
                dr.imageFile = getImageFile("compressed-bilinear-" + baseName, cameraId, dr.getId());
                dr.thumbFile = getImageFile(baseName, cameraId, dr.getId());
                dr.orientation = rotation;

                dr.matA = matPool.take();
                dr.matA.put(0, 0, data);
                dr.matB = dr.matA.submat(0, previewSize.height, 0, previewSize.width);

                if (needsMerge) {
                    rotatedMat = rotatedMatPool.take();
                    rotated = rotatedMatPool.take();

                    Core.transpose(dr.matB, rotatedMat);
                    // Merge this into a single step
                    Core.flip(rotatedMat, rotated, rotationSign);
                } else {
                    rotated = new Mat();
                    Core.flip(dr.matB, rotated, rotationSign);
                }

                dr.matB = rotated;

                if (needsMerge) {
                    // Only the transpose scratch goes back now; the flipped Mat stays in matB
                    // until FaceDetectFilter returns it.
                    rotatedMatPool.add(rotatedMat);
                }

                // Return the buffer before the next preview callback arrives
                camera.addCallbackBuffer(data);
            } catch (InterruptedException e) {
                // On interruption the partly filled result is still returned.
                e.printStackTrace();
            }

            return dr;
        }
    }

    private class FaceDetectFilter implements rx.functions.Func1 {
        @Override
        public Object call(Object o) {
            return detect((DetectionResult) o);
        }

        /**
         * Exactly one landmark set triggers focus on faces[0]. A frame that is valid and in focus
         * gets its full NV21 Mat converted to an ARGB_8888 bitmap; on OutOfMemoryError bitmap
         * stays null. Mats go back in every case, and the same test decides whether the frame goes
         * on to rotation and saving.
         */
        public Boolean detect(DetectionResult dr) {
            if (dr.landmarks != null && dr.landmarks.length == 1) {
                focusOnFaces(dr.faces);
            }

            // Skip compressing a bitmap that's definitely out of focus
            if (dr.valid && dr.isIdBelow(focusState)) {
                Mat sharp = new Mat();
                org.opencv.imgproc.Imgproc.cvtColor(dr.matA, sharp, org.opencv.imgproc.Imgproc.COLOR_YUV2RGBA_NV21, 4);
                try {
                    dr.bitmap = Bitmap.createBitmap(sharp.width(), sharp.height(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(sharp, dr.bitmap);
                } catch (OutOfMemoryError err) {

                    // Probably crashed out due to malady the devices Java max heap space
                    dr.bitmap = null;
                }
                sharp.release();
            }

            try {
                matPool.put(dr.matA);

                // matB returns to the rotated pool only when it came from there; the 180 path
                // allocated a fresh Mat, which is released instead.
                if (swapsAxes(rotation))
                    rotatedMatPool.put(dr.matB);
                else
                    dr.matB.release();

                // Cleared so no later stage touches Mats that other frames now reuse.
                dr.matA = null;
                dr.matB = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return dr.valid && dr.isIdBelow(focusState);
        }
    }

    /**
     * Each call gives the camera ten new frameSize byte arrays, while the Mat pools are only
     * topped up to their capacity of ten, so repeated captures don't overfill them. Rotated Mats
     * are width rows by height columns, the transposed shape of the Y plane.
     */
    private void allocateBuffers(int frameSize) {

        // Cache 10 frames
        for (int i = 0; i < 10; i++) {
            camera.addCallbackBuffer(new byte[frameSize]);
        }

        // Cache 10 frames decoded to yuv mats for onPreviewFrame
        for (int i = 0, remaining = matPool.remainingCapacity(); i < remaining; i++) {
            try {
                matPool.put(new Mat(previewSize.height + previewSize.height / 2, previewSize.width, org.opencv.core.CvType.CV_8UC1));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Cache 10 frames for transposing
        if (swapsAxes(rotation)) {
            for (int i = 0, remaining = rotatedMatPool.remainingCapacity(); i < remaining; i++) {
                try {
                    rotatedMatPool.put(new Mat(previewSize.width, previewSize.height, org.opencv.core.CvType.CV_8UC1));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isCapturing() {
        return capturing;
    }

    /**
     * Ignored while already capturing. The timeout stops capture after durationMs unless a result
     * window has replaced it. With autofocus, MIN_VALUE lets no id through until onAutoFocus
     * succeeds. Without it, 0 lets every frame through. Buffers are added before the callback is
     * set, so the first frames have buffers to fill.
     */
    public void startCapture(long durationMs) {
        if (capturing) return;

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!capturing) return;
                stopCapture(false);
                Log.d(TAG, "Stopped capture after " + durationMs + "ms");
            }
        }, durationMs);

        capturing = true;

        // Without autofocus every frame counts as in focus; otherwise frames wait for a successful focus
        focusState = canAutoFocus ? Integer.MIN_VALUE : 0;
        focusLocked = !canAutoFocus;
        pendingResult = null;

        // Add all the buffers to queue
        allocateBuffers(frameSize);

        // Start snapping photos
        camera.setPreviewCallbackWithBuffer(this);

        // Done
        SHUTTER_SOUND.play(MediaActionSound.START_VIDEO_RECORDING);
    }

    /**
     * isKilled true stops without notifying the listener. MIN_VALUE makes frames still in the
     * pipeline fail the filter, so they get deleted in onNext. The listener gets onNoFace when no
     * result arrived, otherwise the pending best one.
     */
    public void stopCapture(boolean isKilled) {
        if (!capturing) return;

        camera.setPreviewCallbackWithBuffer(null);
        // Removes every pending handler task: the capture timeout, the result window and any focus
        // unlock.
        mainHandler.removeCallbacksAndMessages(null);
        capturing = false;
        focusState = Integer.MIN_VALUE;

        if (listener != null && !isKilled) {
            if (pendingResult == null) {
                listener.onNoFace();
            } else {
                listener.onAutoCapturedImage(pendingResult);
            }
        }

        SHUTTER_SOUND.play(MediaActionSound.START_VIDEO_RECORDING);
    }

    /**
     * This object serves as both shutter and JPEG callback, with no raw callback; the JPEG bytes
     * arrive in onPictureTaken.
     */
    public void takePhoto() {
        camera.takePicture(this, null, this);
    }

    @Override
    public void onShutter() {
    }

    /**
     * Decodes the JPEG into a bitmap and names its files like a preview frame. It is then rotated,
     * scaled and saved off the main thread; back on the main thread EXIF is written and
     * listener.onImage receives it.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        final CapturedImage image = new CapturedImage();

        image.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        image.imageFile = getImageFile("compressed-bilinear-" + baseName, cameraId, image.getId());
        image.thumbFile = getImageFile(baseName, cameraId, image.getId());
        image.orientation = rotation;

        final Camera.Parameters parameters = camera.getParameters();
        Observable.just(image)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .doOnNext(rotateStep)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(saveStep)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<CapturedImage>() {
                    @Override
                    public void call(CapturedImage image) {
                        if (listener != null) {
                            GalleryUtils.writeCameraExif(image.imageUri, parameters);
                            listener.onImage(image);
                        }
                    }
                });

        // The camera stops its preview after takePicture, so it is restarted here.
        this.camera.startPreview();
    }

    /**
     * Writes the scaled bitmap to imageFile and the full-size rotatedBitmap to a second file, as
     * JPEG unless another format is passed.
     */
    public static class ImageSaver implements rx.functions.Action1<CapturedImage> {

        Bitmap.CompressFormat format;

        public ImageSaver() {
            this(Bitmap.CompressFormat.JPEG);
        }

        public ImageSaver(Bitmap.CompressFormat format) {
            this.format = format;
        }

        /**
         * A failed first write sets bitmap to null. The full-size image goes to thumbFile, or to
         * the file at imageUri once thumbFile is null, as on re-saves after setRotated or
         * setCropped. imageUri then points at that file and thumbFile is cleared, so later saves
         * overwrite the same file.
         */
        @Override
        public void call(CapturedImage image) {
            try {
                writeBitmap(image.imageFile, image.bitmap);
            } catch (Exception e) {
                image.bitmap = null;
            }

            try {
                if (image.rotatedBitmap == null)
                    return;

                File target = image.thumbFile != null ? image.thumbFile : new File(Uri.parse(image.imageUri).getPath());
                writeBitmap(target, image.rotatedBitmap);
                image.imageUri = target.toURI().toString();
                image.thumbFile = null;
            } catch (Exception e) {
                Log.e(TAG, "Failed to save rotated image", e);
                CrashReporter.logException(e);
            }
        }

        /**
         * The stream is closed in finally even when compress throws; close errors are ignored and
         * the original exception propagates.
         */
        private void writeBitmap(File file, Bitmap bmp) throws Exception {
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(file);
                bmp.compress(format, 100, out);
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    // Don't care
                }
            }
        }
    }

    /**
     * Produces both outputs from the unrotated source bitmap.
     */
    public static class ImageRotator implements rx.functions.Action1<CapturedImage> {

        private final boolean scaleImage;

        public ImageRotator() {
            scaleImage = true;
        }

        /**
         * rotatedBitmap is the full-size rotation; bitmap is scaled so its longer side is 480 and
         * then rotated. Example: 1920x1080 with orientation 90 gives rotatedBitmap 1080x1920 and
         * bitmap 270x480.
         */
        @Override
        public void call(CapturedImage image) {
            try {
                Matrix m = new Matrix();
                m.postRotate(image.orientation);
                image.rotatedBitmap = Bitmap.createBitmap(image.bitmap, 0, 0, image.bitmap.getWidth(), image.bitmap.getHeight(), m, true);
            } catch (OutOfMemoryError e) {
                // On failure rotatedBitmap keeps its previous value, null for a new image, so
                // ImageSaver skips the full-size write.
                FailedUploadMemoryException.handleOutOfMemory(e);
            }

            try {
                if (scaleImage) {
                    Matrix m = new Matrix();
                    // The scale is taken from the source bitmap before the next line replaces it.
                    m.postScale(computeScale(image.bitmap), computeScale(image.bitmap));
                    m.postRotate(image.orientation);
                    image.bitmap = Bitmap.createBitmap(image.bitmap, 0, 0, image.bitmap.getWidth(), image.bitmap.getHeight(), m, true);
                } else {
                    image.bitmap = image.rotatedBitmap;
                    image.rotatedBitmap = null;
                }
            } catch (OutOfMemoryError e) {
                image.bitmap = null;
                FailedUploadMemoryException.handleOutOfMemory(e);
            }
        }
    }

    public static class CapturedImage implements Cloneable {
        private static final AtomicInteger idCounter = new AtomicInteger();

        public Bitmap bitmap; // Scaled and rotated image
        public Bitmap rotatedBitmap; // Full-size rotated image
        public File imageFile; // Where bitmap is saved
        public File thumbFile; // Where rotatedBitmap is saved
        public String imageUri;
        public boolean mirrored = false;
        public int orientation;
        public Uri fileUri;

        /**
         * Ids are negative and fall with each new instance (-1, -2, ...), so a later image has a
         * smaller id; getImageFile uses the absolute value.
         */
        private int id = -idCounter.incrementAndGet();
        public HashMap<String, String> metadata = new HashMap<>();

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public int getId() {
            return id;
        }

        public void setCaptureMethod(final ImageSource method) {
            metadata.put("CaptureMethod", String.valueOf(method));
        }

        public void setCameraUsed(final PhotoSide photoSide) {
            metadata.put("CameraUsed", String.valueOf(photoSide));
        }

        public boolean isIdBelow(int fState) {
            return id < fState;
        }

        // For focusState purposes
        static int nextId() {
            // Returns the id of the newest image, or 0 before any exists: after ids -1..-5 it
            // gives -5, and the next image, -6, passes isIdBelow(-5).
            return -idCounter.get();
        }

        /**
         * super.clone copies every field shallowly and keeps the runtime class, which
         * DetectionResult relies on. Bitmaps and files are shared, while metadata gets its own map
         * so later changes stay separate. Because the class implements Cloneable, the catch is not
         * reached.
         */
        public CapturedImage copy() {
            CapturedImage clone = null;
            try {
                clone = (CapturedImage) super.clone();
                clone.id = id;
                clone.bitmap = bitmap;
                clone.rotatedBitmap = rotatedBitmap;
                clone.imageFile = imageFile;
                clone.thumbFile = thumbFile;
                clone.imageUri = imageUri;
                clone.mirrored = mirrored;
                clone.orientation = orientation;
                clone.metadata = new HashMap<>(metadata);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return clone;
        }

        public void setMirrored(boolean mirrored) {
            this.mirrored = mirrored;
        }

        /**
         * The caller's bitmap replaces the scaled one, the full-size image is turned by -value
         * degrees, and attachExif re-saves both.
         */
        public void setRotated(FaceProcessor fp, Bitmap rotatedBitmap, int value) {
            bitmap = rotatedBitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(-value);

            try {
                if (this.rotatedBitmap != null)
                    this.rotatedBitmap = Bitmap.createBitmap(this.rotatedBitmap, 0, 0, this.rotatedBitmap.getWidth(), this.rotatedBitmap.getHeight(), matrix, true);

                attachExif(fp);
            } catch (OutOfMemoryError e) {
                FailedUploadMemoryException.handleOutOfMemory(e);
            }
        }

        /**
         * Crop values are fractions of the full-size image: on 1000x2000, left 0.1, top 0.2, width
         * 0.5 and height 0.5 give x 100, y 400 and a 500x1000 region.
         */
        public void setCropped(FaceProcessor fp, Bitmap croppedBitmap, UserCrop crop) {
            bitmap = croppedBitmap;
            try {
                if (rotatedBitmap != null)
                    rotatedBitmap = Bitmap.createBitmap(
                            rotatedBitmap,
                            (int)(crop.left * rotatedBitmap.getWidth()),
                            (int)(crop.top * rotatedBitmap.getHeight()),
                            (int)(crop.width * rotatedBitmap.getWidth()),
                            (int)(crop.height *rotatedBitmap.getHeight()));

                attachExif(fp);
            } catch (OutOfMemoryError e) {
                FailedUploadMemoryException.handleOutOfMemory(e);
            }
        }

        /**
         * EXIF is read from the current imageUri file before saveStep overwrites it. On the main
         * thread those tags are then copied onto imageUri as saveStep left it. On IOException a
         * null is passed on.
         */
        private void attachExif(FaceProcessor fp) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(Uri.parse(imageUri).getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ExifInterface finalExif = exif;

            // File operations inside here so just add a lightweight async thread
            Observable.just(this)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(fp.saveStep)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<CapturedImage>() {
                    @Override
                    public void call(CapturedImage image) {
                        GalleryUtils.copyExifFromSource(image.imageUri, finalExif);
                    }
                });
        }
    }

    /**
     * matA and matB hold pooled Mats only between decode and FaceDetectFilter; quality starts at
     * MIN_VALUE.
     */
    static class DetectionResult extends CapturedImage implements Cloneable {
        Mat matA, matB;
        org.opencv.core.Rect[] faces;
        int[] landmarks;
        boolean valid;
        int quality = Integer.MIN_VALUE;

        @Override
        public CapturedImage copy() {
            return copyDetection();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copyDetection();
        }

        public DetectionResult copyDetection() {
            // The cast holds because CapturedImage.copy uses Object.clone, which keeps the runtime
            // class.
            DetectionResult clone = (DetectionResult) super.copy();
            clone.faces = faces;
            clone.quality = quality;
            clone.landmarks = landmarks;
            clone.valid = valid;

            return clone;
        }
    }
}
