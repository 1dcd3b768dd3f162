/*
 * Serializable image reference that holds an image id and an optional shared-case image id.
 */
package com.miterix.face2gene.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    private static final long serialVersionUID = -2069031846750814813L;

    public static final int MASK_PHOTO_ID = -853;

    @SerializedName("image_id")
    private int imageId;

    @SerializedName("shared_case_image_id")
    private int sharedCaseImageId;

    public Image() {

    }

    public Image(int imId) {
        imageId = imId;

    }

    /**
     * Restores only the image id from the Parcel, so the shared-case id stays zero.
     */
    protected Image(Parcel in) {
        imageId = in.readInt();
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getSharedCaseImageId() {
        // Falls back to imageId unless the shared id is positive. For example, shared 0 with image
        // 17 returns 17, while shared 5 returns 5.
        if (sharedCaseImageId > 0) {
            return sharedCaseImageId;
        }
        return imageId;
    }
}
