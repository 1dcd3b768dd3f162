/*
 * Image of a case with Gson-mapped metadata such as case id, label, type, age and dates, plus
 * client-side state: a transient bitmap, an accumulated rotation and upload and sharing flags.
 * Rotation is gathered through setRotation and consumed once through getAndResetRotation. A
 * missing image type is reported to the crash reporter and replaced by a default.
 */
package com.miterix.face2gene.models;

import android.graphics.Bitmap;

import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.enums.PhotoSubject;
import com.miterix.face2gene.manager.UserManager;
import com.google.gson.annotations.SerializedName;

public class CaseImage extends Image {

    private static final long serialVersionUID = -5495599351424508600L;

    /**
     * Accepts either case_id or shared_case_id in the JSON, so images of shared cases fill the
     * same field.
     */
    @SerializedName(value = "case_id", alternate = {"shared_case_id"})
    private int caseId;

    @SerializedName(value = "user_label")
    private String userLabel;

    @SerializedName(value = "image_type")
    private PhotoSubject imageType;

    @SerializedName(value = "is_analyzable")
    private boolean isAnalysable;

    @SerializedName(value = "is_case_frontal")
    private boolean isCaseFrontal;

    /**
     * Ages here are strings, unlike the Integer ages on Case.
     */
    @SerializedName(value = "age_years")
    private String ageYears;

    @SerializedName(value = "age_months")
    private String ageMonths;

    @SerializedName(value = "formatted_age")
    private String formattedAge;

    @SerializedName(value = "updated_at")
    private String updatedDate;

    @SerializedName(value = "created_at")
    private String createdDate;

    @SerializedName(value = "taken_at")
    private String takenAt;

    @SerializedName(value = "user_crop")
    private UserCrop userCrop;

    private int rotation = 0;

    /**
     * Transient, so the pixels are left out of Java serialization and Gson output; setBitmap sets
     * it together with the upload flag, and clearBitmap drops it.
     */
    private transient Bitmap bitmap;
    private boolean isUploadingToServer;
    private boolean isSharingThisImage;
    private String updated;

    public CaseImage() {
        super();
    }

    public CaseImage(int caseId, int imageId) {
        super(imageId);
        this.caseId = caseId;
    }

    @Override
    public int getImageId() {
        return super.getImageId();
    }

    @Override
    public void setImageId(int imageId) {
        super.setImageId(imageId);
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    /**
     * Never returns null: a missing type is logged with the current user id (or -1 when there is
     * no current user) and the case id, and then other is returned.
     */
    public PhotoSubject getImageType() {
        if (imageType == null) {
            int userId = UserManager.getCurrentUser() != null ? UserManager.getCurrentUser().getUserId() : -1;
            CrashReporter.logException(new Throwable("ImageType is null. userId:" + userId + " caseId:" + caseId));
            return PhotoSubject.other;
        } else {
            return imageType;
        }
    }

    public void setImageType(PhotoSubject imageType) {
        this.imageType = imageType;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap, boolean isUploadingToServer) {
        this.bitmap = bitmap;
        this.isUploadingToServer = isUploadingToServer;
    }

    public void clearBitmap() {
        this.bitmap = null;
    }

    public boolean isCaseFrontal() {
        return isCaseFrontal;
    }

    public UserCrop getCropRect() {
        return userCrop;
    }

    public void setCropRect(UserCrop userCrop) {
        this.userCrop = userCrop;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isUploadingToServer() {
        return isUploadingToServer;
    }

    /**
     * Hands back the pending rotation and zeroes it, so each rotation is applied once; a second
     * call right after returns 0.
     */
    public int getAndResetRotation() {
        int rotation = this.rotation;
        this.rotation = 0;
        return rotation;
    }

    /**
     * Adds to the pending rotation rather than replacing it, wrapping at 360: 270 then 180 gives
     * 90. Java's remainder keeps the sign, so -90 from 0 stays -90.
     */
    public void setRotation(int rotation) {
        this.rotation = (this.rotation + rotation) % 360;
    }

    public boolean isSharingThisImage() {
        return isSharingThisImage;
    }

    public void setSharingThisImage(boolean sharingThisImage) {
        isSharingThisImage = sharingThisImage;
    }

    /**
     * Falls back to the creation date when no capture time was parsed or set.
     */
    public String getTakenAt() {
        return takenAt != null ? takenAt : createdDate;
    }

    public void setTakenAt(String takenAt) {
        this.takenAt = takenAt;
    }

    public String getAgeYears() {
        return ageYears;
    }

    public String getAgeMonths() {
        return ageMonths;
    }

    public String getFormattedAge() {
        return formattedAge;
    }

    public void setAgeYears(String ageYears) {
        this.ageYears = ageYears;
    }

    public void setAgeMonths(String ageMonths) {
        this.ageMonths = ageMonths;
    }

    public void setFormattedAge(String formattedAge) {
        this.formattedAge = formattedAge;
    }

    public boolean isAnalysable() {
        return isAnalysable;
    }

    public void setAnalysable(boolean analysable) {
        isAnalysable = analysable;
    }
}
