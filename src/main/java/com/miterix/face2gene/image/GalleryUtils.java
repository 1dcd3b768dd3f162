/*
 * Launches the system image picker through a headless fetcher fragment. When the picker result is
 * handed back, each chosen image is decoded on an io thread, turned upright with FaceProcessor,
 * saved and given its source's EXIF tags, and then added to the shared ImageBufferPool on the main
 * thread. The pool is touched only after the whole batch has been read, so a read failure on any
 * image adds none. Camera captures reuse the EXIF helpers to stamp the device and focal length.
 */
package com.miterix.face2gene.image;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.miterix.face2gene.capture.FaceProcessor;
import com.miterix.face2gene.capture.FaceProcessor.CapturedImage;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.enums.ImageSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Picks images from the gallery through a FetcherFragment and brings them into the
 * ImageBufferPool the way the camera does; also writes the EXIF tags of saved images.
 */
public class GalleryUtils {

    private static final String TAG = "GalleryUtils";

    /**
     * Tags carried over from a source image. Orientation is left out: saved images are already
     * upright.
     */
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_ISO_SPEED_RATINGS
    };

    public interface GalleryCallback {
        void onComplete(boolean isSuccess);
        void onError();
    }

    public static void openGalleryForNewCase(FragmentManager fragmentManager) {
        openGallery(fragmentManager, FetcherFragment.newInstance("Images Ready for new Case"), true);
    }

    public static void openGalleryForCase(FragmentManager fragmentManager, int caseId) {
        openGallery(fragmentManager, FetcherFragment.newInstanceWithCase("Images Ready for existing Case", caseId), true);
    }

    /**
     * One image only: the profile takes a single photo.
     */
    public static void openGalleryForProfile(FragmentManager fragmentManager) {
        openGallery(fragmentManager, FetcherFragment.newInstance("New Profile Image"), false);
    }

    /**
     * Adds the fetcher, which asks for the storage permission before it starts the pick intent;
     * the result comes back to it under request code 1000.
     */
    private static void openGallery(FragmentManager fragmentManager, FetcherFragment fetcher, boolean multiple) {
        // commitNow attaches the fetcher synchronously, which startActivityForResult on the next
        // lines needs, since an unattached fragment cannot start an activity.
        fragmentManager.beginTransaction().add(fetcher, "GalleryFetcherFragment").commitNow();

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With multiple set to false the picker hands back one image; with true it may return
        // several through ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        fetcher.startActivityForResult(intent, 1000);
    }

    /**
     * Decodes every picked image off the main thread, turns it upright, saves it like a camera
     * image and adds it to the pool. The callback runs on the main thread: onComplete(true) when
     * images were added, onComplete(false) when the result named none that could be decoded,
     * onError when reading failed.
     */
    public static void fetchFromIntent(final Context context, final Intent data, final GalleryCallback callback) {
        // Exceptions from fetchImages reach the error handler below instead of escaping on the io
        // thread.
        Observable.fromCallable(() -> fetchImages(context, data))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(images -> {
                    for (CapturedImage image : images) {
                        ImageBufferPool.getInstance().add(image);
                    }
                    // An empty list reports false rather than an error, for example after a
                    // cancelled pick with null data or a pick of only undecodable files.
                    callback.onComplete(!images.isEmpty());
                }, error -> {
                    Log.e(TAG, "Could not read the picked images", error);
                    callback.onError();
                });
    }

    private static List<CapturedImage> fetchImages(Context context, Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            // ClipData takes precedence: when it is present getData is ignored, so an image listed
            // in both is read only once.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }

        // One base name per batch: files of different images are told apart by image.getId(), and
        // the elapsed-time stamp keeps separate batches apart.
        String baseName = "gallery-" + SystemClock.elapsedRealtime();
        List<CapturedImage> images = new ArrayList<>();
        for (Uri uri : uris) {
            CapturedImage image = new CapturedImage();
            ExifInterface exif;
            // The stream is opened twice because decodeStream consumes it and ExifInterface has to
            // read from the start.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                image.bitmap = BitmapFactory.decodeStream(in);
            }
            // EXIF is read before the null check, so an unreadable EXIF block fails the whole
            // batch, even for a file that would have been skipped.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                exif = new ExifInterface(in);
            }
            // A uri that is not a decodable image gives a null bitmap and is dropped without
            // error.
            if (image.bitmap == null) {
                continue;
            }

            image.fileUri = uri;
            image.orientation = rotationDegrees(exif);
            image.imageFile = FaceProcessor.getImageFile("compressed-bilinear-" + baseName, 0, image.getId());
            image.thumbFile = FaceProcessor.getImageFile(baseName, 0, image.getId());
            image.setCaptureMethod(ImageSource.FileBrowser);

            // Rotation comes before saving so the saved file is upright, which is why orientation
            // is not among the copied tags.
            new FaceProcessor.ImageRotator().call(image);
            new FaceProcessor.ImageSaver().call(image);
            // Tags go into image.imageUri after saving; if that uri is null, copying is skipped.
            copyExifFromSource(image.imageUri, exif);
            images.add(image);
        }
        return images;
    }

    private static int rotationDegrees(ExifInterface exif) {
        // Mirrored and transposed orientations, and a missing tag, fall to the default and give 0;
        // only the three plain rotations give 90, 180 or 270.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Records the device and the camera's focal length in the saved image at uri. Does nothing
     * without a saved image.
     */
    public static void writeCameraExif(String uri, Camera.Parameters parameters) {
        if (uri == null) return;

        try {
            // The string must parse to a uri whose path is a local file, such as a file: uri.
            // Failures to open or save are logged and swallowed, so the caller sees no error.
            ExifInterface exif = new ExifInterface(Uri.parse(uri).getPath());
            exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
            exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
            // Rational in thousandths of a millimetre, e.g. 4.2 mm is "4200/1000".
            exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH,
                    Math.round(parameters.getFocalLength() * 1000) + "/1000");
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e(TAG, "Could not write camera EXIF to " + uri, e);
        }
    }

    /**
     * Copies the tags of a source image into the saved image at uri. Does nothing without a
     * source or a saved image.
     */
    public static void copyExifFromSource(String uri, ExifInterface source) {
        if (uri == null || source == null) return;

        try {
            ExifInterface exif = new ExifInterface(Uri.parse(uri).getPath());
            // Tags missing from the source leave whatever value the saved file already had.
            for (String tag : EXIF_TAGS) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    exif.setAttribute(tag, value);
                }
            }
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e(TAG, "Could not copy EXIF to " + uri, e);
        }
    }
}
