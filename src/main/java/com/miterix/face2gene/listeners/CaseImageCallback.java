/*
 * Receives image events: upload counts together with the queue, removal by position, clearing, and
 * a changed image with its position and a replace flag.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.casecontrol.ImageUploadQueue;

public interface CaseImageCallback {
    void onImageAction(int parkedCount, int failureCount, ImageUploadQueue uploadQueue);
    void onImageRemoved(int position);
    void onImagesCleared();
    void onImageChanged(CaseImage image, int replacePosition, boolean replace);
}
