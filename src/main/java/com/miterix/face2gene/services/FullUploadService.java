package com.miterix.face2gene.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.analytics.CrashReporter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * We use this when sending FULL images to the backend. It tries to do the upload immediately,
 * keeps the file around for a retry, then deletes on success/final-failure.
 */
public class FullUploadService extends IntentService {
    static final String FULL_IMAGE_UPLOAD_INTENT_KEY = "upload_full_image";
    static final String FULL_IMAGE_RETRY_INTENT_KEY = "retry_full_image";
    static final String RETRY_PENDING_UPLOADS_KEY = "redo_failed_uploads";

    static final String FILE_URI_EXTRA = "file_uri_extra";
    public static final String CASE_ID_EXTRA = "case_id_extra";
    public static final String IMAGE_ID_EXTRA = "image_id_extra";

    /**
     * This is read once, when the service is created.
     */
    File uploadDir;

    /**
     * Lock paths created by this process. A lock file on disk that is not listed here was left by
     * an earlier process and no longer guards an upload.
     */
    private static final Set<String> IN_FLIGHT = new HashSet<>();

    public FullUploadService() {
        super("Full Case Image Uploader");
        uploadDir = Face2GeneApplication.getInstance().getImageDirectory();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (FULL_IMAGE_UPLOAD_INTENT_KEY.equals(action)) {
            // case id and image id will always be included in new file uploads...
            // but not in retries
            String uri = intent.getStringExtra(FILE_URI_EXTRA);
            File imageToSend = parseFileUri(uri);
            // These fall back to 0 when the extra is missing.
            int caseId = intent.getIntExtra(CASE_ID_EXTRA, 0);
            int imageId = intent.getIntExtra(IMAGE_ID_EXTRA, 0);
            // A missing or unreadable URI drops the request without logging.
            if (imageToSend != null) {
                // this is a new file; we change the name of the file so that it's identifiable
                // in the case we need to retry
                prefixAndUpload(imageToSend, caseId, imageId);
            }
        } else if (FULL_IMAGE_RETRY_INTENT_KEY.equals(action)) {
            String uri = intent.getStringExtra(FILE_URI_EXTRA);
            File imageToRetry = parseFileUri(uri);
            if (imageToRetry != null) {
                // False here means a network failure keeps the file, so the next pending-uploads
                // sweep can find it again.
                retryUpload(imageToRetry, false);
            }
        } else if (RETRY_PENDING_UPLOADS_KEY.equals(action)) {
            retryPendingUploads();
        }
    }

    /**
     * this directly takes the uri passed into the intent and turns it into a file
     */
    private File parseFileUri(String uri) {
        try {
            // URI.create throws on null or malformed text, and File(URI) throws on non-file URIs.
            // Both cases become null.
            return new File(URI.create(uri));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * reads through the local directory to look for files that happen to be left over,
     * and directly enqueues them to be uploaded again. Only names of the form
     * caseId_imageId_name that are not lock files are picked up.
     */
    private void retryPendingUploads() {
        File[] directory = uploadDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The filter matches only names that prefixAndUpload produced, such as
                // "12_34_img.jpg". Their ".lock" companions are skipped.
                return name.matches("^\\d+_\\d+_.*$") && !name.matches(".+\\.lock$");
            }
        });
        // listFiles returns null when the directory is missing or cannot be read.
        if (directory == null) {
            return;
        }
        for (File retryable : directory) {
            // Each file is sent as its own intent, so IntentService handles them one at a time.
            queueRetry(retryable);
        }
    }

    private void queueRetry(File retry) {
        Intent queuedIntent = new Intent(this, FullUploadService.class);
        queuedIntent.setAction(FullUploadService.FULL_IMAGE_RETRY_INTENT_KEY).putExtra(FullUploadService.FILE_URI_EXTRA,
                retry.toURI().toString());
        startService(queuedIntent);
    }

    /**
     * used for new file uploads - prefixes the file name with the case id and image id
     */
    private void prefixAndUpload(File uploadable, int caseId, int imageId) {
        // For example, case 12, image 34 and "img.jpg" give "12_34_img.jpg". The retry sweep and
        // retryUpload depend on this form.
        String changedName = caseId + "_" + imageId + "_" + uploadable.getName();
        File changedFile = new File(uploadable.getParentFile(), changedName);
        // If the rename fails, the file keeps a name the sweep cannot match. Passing true then
        // makes a network failure delete it instead of leaving it behind.
        if (uploadable.renameTo(changedFile)) {
            uploadImage(changedFile, caseId, imageId, false);
        } else {
            uploadImage(uploadable, caseId, imageId, true);
        }
    }

    /**
     * assumes the file has already been set up properly, and splits its name into case id and image id
     */
    private void retryUpload(File retryable, boolean markForRetry) {
        // Limit 3 keeps underscores in the rest of the name. A name without two leading numeric
        // parts throws NumberFormatException.
        String[] fauxFilePieces = retryable.getName().split("_", 3);
        int caseId = Integer.parseInt(fauxFilePieces[0]);
        int imageId = Integer.parseInt(fauxFilePieces[1]);
        uploadImage(retryable, caseId, imageId, markForRetry);
    }

    private void uploadImage(final File uploadable, int caseId, int imageId, final boolean queueRetryIfFail) {
        final File lockFile;
        // The class-wide lock makes the check and the lock-file creation one step for all threads
        // here. A lock held by this process means an upload of this file is already in flight.
        synchronized (FullUploadService.class) {
            lockFile = lockFileFor(uploadable);
            if (!IN_FLIGHT.add(lockFile.getAbsolutePath())) {
                return;
            }
            // If the lock file cannot be created, the upload still goes ahead without it.
            try {
                lockFile.createNewFile();
            } catch (IOException e) {
                Log.i("FullUploadService", "Failed to create lock file", e);
            }
        }
        API api = Face2GeneApplication.getApiService();

        // Every early return deletes the lock so a later retry is not blocked.
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), uploadable);
        try {
            if (file == null || file.contentLength() == 0) {
                CrashReporter.logException(new Throwable("Empty/null image sent to server"));
                releaseLock(lockFile);
                return;
            }
        } catch (IOException e) {
            CrashReporter.logException(new Throwable("Empty/null image sent to server", e));
            releaseLock(lockFile);
            return;
        }

        Call<ResponseBody> c = api.uploadCaseImageFull(caseId, imageId, file);
        // enqueue is asynchronous, and onHandleIntent returns before any reply. The lock file
        // covers that in-flight window.
        c.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success and 404 both delete the file. Other HTTP errors keep it for a later
                // sweep, and every path removes the lock.
                if (response.isSuccessful()) {
                    uploadable.delete();
                } else if (response.code() == 404) {
                    uploadable.delete();
                }
                releaseLock(lockFile);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only uploads flagged true lose the file on a network failure.
                if (queueRetryIfFail) {
                    uploadable.delete();
                }
                releaseLock(lockFile);
            }
        });
    }

    private File lockFileFor(File uploadable) {
        // For example, "12_34_img.jpg" locks with "12_34_img.jpg.lock", a name the sweep filter
        // excludes.
        return new File(uploadable.getAbsolutePath() + ".lock");
    }

    private static void releaseLock(File lockFile) {
        synchronized (FullUploadService.class) {
            IN_FLIGHT.remove(lockFile.getAbsolutePath());
            lockFile.delete();
        }
    }
}
