/*
 * Generic callback for a list of items of type T. It reports selection, cropping with the cropped
 * bitmap and crop area, an item at a position and clearing of the list. It also reports document
 * selection, document removal and case-image selection, which do not use T.
 */
package com.miterix.face2gene.listeners;

import android.graphics.Bitmap;

import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Document;
import com.miterix.face2gene.models.UserCrop;

public interface EntityListener<T> {
    void onEntitySelected(T item);
    void onEntityCropped(T item, Bitmap croppedImage, UserCrop croppedPos);
    void onEntityAt(T item, int position);
    void onListCleared();
    void onDocumentSelected(Document document);
    void onDocumentRemoved(Document document);
    void onImageSelected(CaseImage image);
}
