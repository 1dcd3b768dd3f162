/*
 * Uploads a batch of captured face images to a case and reports the batch's outcome to a
 * CaseImageCallback. The constructor takes the images from ImageBufferPool, and startUploads turns
 * each one into an ImageUploadTask holding a Retrofit call, then enqueues it. executeTask's
 * callbacks count a task as done once it gets a successful answer or an error answer, or fails
 * three times. Tasks that fail three times are parked in retryQueue until retryAll sends them
 * again. When the completed count matches the round's task list, the listener gets onImageAction
 * with the parked and failure counts, plus onImagesCleared if anySucceeded was never set.
 */
package com.miterix.face2gene.casecontrol;

import android.content.Context;
import android.content.Intent;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.capture.FaceProcessor;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.listeners.CaseImageCallback;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.services.FullUploadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUploadQueue {

    /**
     * Tasks of the current round; checkFinished compares completedCount against its size and then
     * empties it, and retryAll refills it from retryQueue.
     */
    private List<ImageUploadTask> activeTasks;
    /**
     * Tasks that reached the retry limit in onFailure, each already holding a fresh clone of its
     * call.
     */
    private List<ImageUploadTask> retryQueue;
    /**
     * Images taken from the pool at construction; set to null by startUploads, so a second call
     * starts nothing and returns 0.
     */
    private LinkedList<FaceProcessor.CapturedImage> pendingImages;
    private int completedCount;
    private int parkedCount;
    /**
     * Never reset by resetState or retryAll, so notifyComplete reports the error answers counted
     * since this queue was created.
     */
    private int failureCount;
    /**
     * Limits onImageAction to one call per round; resetState and retryAll clear it.
     */
    private boolean completionNotified;
    private CaseImageCallback listener;
    /**
     * Becomes true only when a successful response reports its image as case frontal, and retryAll
     * leaves it as it is.
     */
    private boolean anySucceeded;

    public ImageUploadQueue(CaseImageCallback listener){
        this.listener = listener;
        this.pendingImages = ImageBufferPool.getInstance().drain();
        this.retryQueue = new ArrayList<>();
        this.activeTasks = new ArrayList<>();
    }

    /**
     * Starts uploading the images drained from the image buffer pool
     * and returns the number of uploads started
     */
    public int startUploads(int caseId) {
        int startedUpload = 0;

        if( pendingImages != null) {
            startedUpload = pendingImages.size();
            // Flags and counters are reset before any task is enqueued, so no callback of the new
            // round can see the old values.
            resetState();

            for (FaceProcessor.CapturedImage pendingImage : pendingImages) {
                Call<CaseImage> call = buildUploadCall(pendingImage.imageFile, caseId);
                // use the former local uri if set, otherwise the path of the image file
                String localUri = pendingImage.imageUri == null ? "file://".concat(pendingImage.imageFile.getPath()) : pendingImage.imageUri;
                ImageUploadTask task = new ImageUploadTask(call, pendingImage.getId(), pendingImage.mirrored, localUri, pendingImage.metadata);
                activeTasks.add(task);
                executeTask(task);
            }
            // Dropping the list keeps a repeated call from uploading the same images again.
            pendingImages = null;


        }
        return startedUpload;
    }

    private void resetState() {
        completionNotified = false;
        anySucceeded = false;
        completedCount = parkedCount = 0;
    }

    public synchronized boolean isAnySucceeded() {
        return anySucceeded;
    }

    public synchronized void retryAll(){
        // Counters restart for the new round, while failureCount and anySucceeded carry over from
        // earlier rounds.
        completionNotified = false;
        completedCount = parkedCount = 0;

        // Order matters here: the old round's tasks are dropped first. The parked tasks, with
        // retry counts set back to 0, then become the new round, and only after that is retryQueue
        // emptied.
        clearActiveTasks();
        requeueRetries();
        retryQueue.clear();

        // With two parked tasks, activeTasks holds two entries, so checkFinished fires once both
        // of them are counted as finished.
        for (ImageUploadTask activeTask : activeTasks) {
            executeTask(activeTask);
        }
    }

    private void requeueRetries() {
        for(ImageUploadTask task : retryQueue) {
            task.resetRetry();
            activeTasks.add(task);
        }
    }

    /**
     * Returns null when the file yields an empty body or its length can't be read, logging that to
     * CrashReporter; otherwise it builds the upload call through the API service.
     */
    private Call<CaseImage> buildUploadCall(File frontal, int caseId){
        RequestBody rb = RequestBody.create(MediaType.parse("image/*"), frontal);
        API api = Face2GeneApplication.getApiService();
        try {
            if (rb == null || rb.contentLength() == 0) {
                CrashReporter.logException(new Throwable("Empty/null image sent to server"));
                return null;
            }
        } catch (IOException e) {
            CrashReporter.logException(new Throwable("Empty/null image sent to server", e));
            return null;
        }
        return api.uploadCaseImage(caseId, true,rb);
    }

    /**
     * Sends a task's call asynchronously; a task without a call is skipped.
     */
    private void executeTask(final ImageUploadTask task) {
        if (task != null && task.getCall() != null){
            task.getCall().enqueue(new Callback<CaseImage>() {
                @Override
                public void onResponse(Call<CaseImage> call, Response<CaseImage> response) {

                    // A Retrofit call can run only once, so each callback first swaps in a clone
                    // through prepareRetry, which also raises retryCount.
                    task.prepareRetry();
                    if(listener != null) {
                        // The task is marked completed on success and on an error answer, which
                        // is what finally counts it as finished. On success, the full upload and
                        // the metadata post are then started with the server's case and image ids.
                        if (response.isSuccessful() && response.body() != null) {
                            CaseImage caseImage = response.body();
                            listener.onImageChanged(caseImage, task.localId, task.frontal);
                            markAnySucceeded(caseImage.isCaseFrontal());

                            task.setCompleted(true);

                            startFullUpload(task.fileUri, caseImage.getCaseId(), caseImage.getImageId());
                            postImageMetadata(task.metadata, caseImage.getCaseId(), caseImage.getImageId());

                        } else {
                            // An error answer is final: retryCount goes back to 0 and the task is
                            // marked completed, so it is counted without being resent.
                            task.resetRetry();
                            task.setCompleted(true);
                            listener.onImageRemoved(task.localId);
                            incrementFailureCount();
                        }

                        // countCompleted runs before checkFinished, so the last task's own result
                        // is part of the total being compared.
                        countCompleted(task);
                        checkFinished();
                    }
                }

                @Override
                public void onFailure(Call<CaseImage> call, Throwable t) {

                    task.prepareRetry();
                    // Worked case: the first failure raises retryCount to 1 and the second to 2,
                    // and each one resends the clone. The third failure makes it 3, which reaches
                    // the limit, so the task is parked and isFinished counts it as done.
                    if(task.isRetryLimitReached()){
                        // parkedCount feeds the onImageAction report and getParkedCount.
                        incrementParkedCount();

                        //add the cloned task to retry queue
                        task.cloneCall();
                        retryQueue.add(task);
                    }else {
                        // Resends the clone made by prepareRetry; countCompleted below ignores the
                        // task, because it is neither completed nor at the limit.
                        executeTask(task);
                    }

                    countCompleted(task);
                    checkFinished();
                }
            });
        }
    }
    
    /**
     * Hands the local file URI and the server's case and image ids to FullUploadService through a
     * started-service intent with action upload_full_image.
     */
    private static void startFullUpload(String fileUri, int caseId, int imageId) {

        Context context = Face2GeneApplication.getAppContext();
        Intent intent = new Intent(context, FullUploadService.class);
        intent.setAction("upload_full_image")
                .putExtra("file_uri_extra", fileUri)
                .putExtra("case_id_extra", caseId)
                .putExtra("image_id_extra", imageId);
        context.startService(intent);
    }

    /**
     * Fire-and-forget: reads the CaptureMethod and CameraUsed entries (null when absent) and
     * ignores both the response and any failure.
     */
    private static void postImageMetadata(HashMap<String, String> metadata, int caseId, int imageId) {

        Face2GeneApplication.getApiService()
                .postImageMetadata(caseId, imageId, metadata.get("CaptureMethod"), metadata.get("CameraUsed"))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        //do nothing
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        //do nothing
                    }
                });
    }

    public synchronized int getParkedCount() {
        return parkedCount;
    }

    private synchronized void incrementParkedCount(){
        ++parkedCount;
    }

    private synchronized void incrementFailureCount(){
        ++failureCount;
    }

    private synchronized boolean allTasksDone() {
        return completedCount == activeTasks.size();
    }

    /**
     * A task counts only when it is completed or at the retry limit, so a failure that gets resent
     * adds nothing.
     */
    private synchronized void countCompleted(ImageUploadTask task) {
        if(task.isFinished()) {
            ++completedCount;
        }
    }

    private synchronized void markAnySucceeded(boolean anySucceeded) {
        //stays true once it has been set to true
        this.anySucceeded = this.anySucceeded || anySucceeded;
    }

    /**
     * Runs after each callback: once the round is fully counted, it clears the round's tasks,
     * notifies completion at most once per round, and reports all-failed when no success set
     * anySucceeded.
     */
    private synchronized void checkFinished() {
        if( allTasksDone() ) {

            clearActiveTasks();
            if( !completionNotified ) {
                completionNotified = true;
                notifyComplete();
            }
            if( !isAnySucceeded() ){
                notifyAllFailed();
            }
        }
    }

    private void notifyComplete() {
        if(listener != null) {
            listener.onImageAction(parkedCount, failureCount, this);
        }
    }

    private void notifyAllFailed() {
        if(listener != null){
            listener.onImagesCleared();
        }
    }

    private void clearActiveTasks() {
        if (activeTasks != null) {
            activeTasks.clear();
        }
    }

    /**
     * Per-image upload state: the call to send, the attempt count, and the data the success path
     * needs (local id, frontal flag, local URI and a copy of the metadata).
     */
    private class ImageUploadTask {
        private int retryCount ;
        private Call<CaseImage> call;
        private int localId;
        private boolean completed;
        private boolean frontal;
        private String fileUri;
        private HashMap<String, String> metadata;

        ImageUploadTask(Call<CaseImage> call, int localId, boolean frontal, String fileUri, HashMap<String, String> metadata) {
            this.retryCount = 0;
            this.completed = false;
            this.frontal = false;
            this.call = call;
            this.localId = localId;
            this.frontal = frontal;
            this.fileUri = fileUri;
            // metadata must not be null, because the HashMap copy constructor throws on null; the
            // copy keeps later changes to the caller's map out of the task.
            this.metadata = new HashMap<>(metadata);
        }

        public Call<CaseImage> getCall() {
            return call;
        }

        void cloneCall(){
            // Swaps in a fresh copy of the request, since a Retrofit call that has already run
            // cannot be enqueued again.
            call = call.clone();
        }

        void prepareRetry(){
            cloneCall();
            retryCount++;
        }

        void resetRetry(){
            retryCount = 0;
        }

        boolean isRetryLimitReached(){
            // The limit is reached on the third callback since the last reset, when retryCount
            // becomes 3.
            return retryCount >=3;
        }

        boolean isFinished(){
            return isCompleted() || isRetryLimitReached();
        }

        boolean isCompleted() {
            return completed;
        }

        void setCompleted(boolean completed) {
            this.completed = completed;
        }
    }
}
