/*
 * Builds the HTTP endpoint addresses the app requests for profile pictures, syndrome masks, case
 * and shared-case images, heat maps, feature images and photos. Each getter fills one fixed
 * template with String.format and Locale.US, so numeric ids always come out as plain ASCII digits
 * with no grouping, whatever the device locale. Several image getters treat an image id of 0 as
 * absent and return something other than a URL, which callers can test before loading.
 */
package com.miterix.face2gene.image;

import java.util.Locale;

import com.miterix.face2gene.config.ApiEnvironment;

/**
 * Every URL below is built once, when the class loads, from ApiEnvironment.getApiUrl() at that
 * moment. A later change to the API base is seen only by getUrlForPath, which reads it on every
 * call.
 */
public class ApiUrls {
    private static final String userProfileImage =
            ApiEnvironment.getApiUrl() + "/user/profile-image";

    private static final String syndromeMaskUrl =
            ApiEnvironment.getApiUrl() + "/data/syndromes/%s/mask";

    /**
     * The positional specifiers take the case id, the image id and the last-updated text in that
     * order. For example, 12, 34 and "t1" give base + "/cases/12/images/34/bin?lastUpdated=t1", so
     * a different last-updated value yields a distinct URL for the same image.
     */
    private static final String caseImageBinUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/bin?lastUpdated=%3$s";

    private static final String frontalFaceImageUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/bin?image_type=frontalFace&lastUpdated=%3$s";

    private static final String midImageUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/bin?image_type=mid&lastUpdated=%3$s";

    private static final String otherImageUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/bin?image_type=other&lastUpdated=%3$s";

    private static final String noCropImageUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/bin?image_type=no_crop&lastUpdated=%3$s";

    /**
     * This takes an int case id but a String user id, so %2$s inserts the user id exactly as
     * passed.
     */
    private static final String caseNoteUserProfileUrl
            = ApiEnvironment.getApiUrl() + "/case/%1$d/note/%2$s/user-profile";

    private static final String alignedImageUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/aligned";

    private static final String syndromeAlignedMaskUrl =
            ApiEnvironment.getApiUrl() + "/data/syndromes/%s/aligned-mask";

    /**
     * This template and heatMapMaskUrl differ only in the type query value. fs_id is a string that
     * is inserted without encoding.
     */
    private static final String heatMapFaceMapUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/mask?fs_id=%3$s&type=face_map";

    private static final String heatMapMaskUrl =
            ApiEnvironment.getApiUrl() + "/cases/%1$d/images/%2$d/mask?fs_id=%3$s&type=mask";

    private static final String featureImageUrl = ApiEnvironment.getApiUrl() + "/data/features/%1$d/img";

    private static final String lmdPhotoUrl = ApiEnvironment.getApiUrl() + "/lmd/%1$s/photo/%2$d";

    private static final String sharedUserImageUrl = ApiEnvironment.getApiUrl()
            + "/shared-cases/%1$d/user-image";

    private static final String sharedOriginalImageUrl = ApiEnvironment.getApiUrl()
            + "/shared-cases/%1$d/shared-images/%2$d/bin?image_type=original";

    private static final String sharedThumbnailUrl = ApiEnvironment.getApiUrl()
            + "/shared-cases/%1$d/shared-images/%2$d/bin?image_type=thumbnail";


    /**
     * The shared-case id is a String (%1$s) here, while the other shared-case templates take an
     * int case id.
     */
    private static final String sharedUserImagePostingUrl = ApiEnvironment.getApiUrl()
            + "/shared-cases/%1$s/user-image?posting_user_id=%2$d";


    /**
     * Returns the prebuilt string unchanged, because this endpoint has no placeholders.
     */
    public static String getUserProfileImageUrl() {
        return userProfileImage;
    }

    public static String getSyndromeMaskUrl(String syndrome) {
        // The syndrome text is inserted as given, with no URL encoding, so characters such as
        // spaces or slashes pass straight into the path.
        return String.format(Locale.US, syndromeMaskUrl, syndrome);
    }

    public static String getCaseImageUrl(int caseId, int imageId,String imageScoredTime) {

        // An id of 0 returns an empty string before any formatting, so the caller gets "" rather
        // than a URL naming image 0.
        if (imageId == 0) return "";

        return String.format(Locale.US, caseImageBinUrl, caseId, imageId,imageScoredTime);
    }

    public static String getFrontalFaceImageUrl(int caseId, int imageId,String imageScoredTime) {

        // This getter has no zero-id check, unlike its siblings, so an id of 0 still produces a
        // URL.
        return String.format(Locale.US, frontalFaceImageUrl, caseId, imageId,imageScoredTime);
    }

    public static String getMidImageUrl(int caseId, int imageId,String imageScoredTime) {

        if (imageId == 0) return "";

        return String.format(Locale.US, midImageUrl, caseId, imageId,imageScoredTime);
    }

    public static String getOtherImageUrl(int caseId, int imageId,String imageScoredTime) {

        if (imageId == 0) return "";

        return String.format(Locale.US, otherImageUrl, caseId, imageId,imageScoredTime);
    }


    public static String getNoCropImageUrl(int caseId, int imageId,String imageScoredTime) {

        if (imageId == 0) return "";

        return String.format(Locale.US, noCropImageUrl, caseId, imageId,imageScoredTime);
    }

    public static String getCaseNoteUserProfileUrl(int caseId, String userId) {
        return String.format(Locale.US, caseNoteUserProfileUrl, caseId, userId);
    }

    public static String getSyndromeAlignedMaskUrl(String syndrome) {
        return String.format(Locale.US, syndromeAlignedMaskUrl, syndrome);
    }

    public static String getCompareFrontalImageUrl(int caseId, int frontalImageId) {

        // With an id of 0 the result is the literal method name, not a URL or an empty string.
        if (frontalImageId == 0) return "getCompareFrontalImageUrl";

        return String.format(Locale.US, alignedImageUrl, caseId, frontalImageId);
    }

    public static String getHeatMapFrontalImageUrl(int caseId, int frontalImageId, String fsId) {

        // With an id of 0 the result is the literal method name instead of a heat-map URL.
        if (frontalImageId == 0) return "getHeatMapFrontalImageUrl";

        return String.format(Locale.US, heatMapFaceMapUrl, caseId, frontalImageId, fsId);
    }

    public static String getHeatMapMaskImageUrl(int caseId, int frontalImageId, String fsId) {

        // With an id of 0 the result is the literal method name instead of a mask URL.
        if (frontalImageId == 0) return "getHeatMapMaskImageUrl";

        return String.format(Locale.US, heatMapMaskUrl, caseId, frontalImageId, fsId);
    }

    public static String getFeatureImageUrl(int featureId) {
        return String.format(Locale.US, featureImageUrl, featureId);
    }

    /**
     * Reads the base on every call, unlike the cached templates. The path is joined with a single
     * slash, so "a/b" gives base + "/a/b", while "/a" would give a double slash.
     */
    public static String getUrlForPath(String path) {
        return ApiEnvironment.getApiUrl() + "/" + path;
    }


    public static String getLmdPhotoUrl(String lmdId, int photoId){
        return String.format(Locale.US, lmdPhotoUrl, lmdId, photoId);
    }

    public static String getSharedUserImageUrl(int caseId) {
        return String.format(Locale.US, sharedUserImageUrl, caseId);
    }

    public static String getSharedOriginalImageUrl(int caseId, int imageID) {

        // An id of 0 returns "" in the same way as the case image getters.
        if (imageID == 0) return "";
        return String.format(Locale.US, sharedOriginalImageUrl, caseId, imageID);
    }

    public static String getSharedThumbnailImageUrl(int caseId, int imageID) {

        if (imageID == 0) return "";
        return String.format(Locale.US, sharedThumbnailUrl, caseId, imageID);
    }


    public static String getSharedUserImagePostingUrl(String sharedCaseId, int postingUserId) {
        return String.format(Locale.US, sharedUserImagePostingUrl, sharedCaseId, postingUserId);
    }

}
