/*
 * Request body for updating an image's type and the subject's age. The case id, image id and type
 * are copied from a CaseImage.
 */
package com.miterix.face2gene.models.request_models;

import com.miterix.face2gene.enums.PhotoSubject;
import com.miterix.face2gene.models.CaseImage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateImageRequest implements Serializable{
    private static final long serialVersionUID = -4132644738169257670L;

    @SerializedName("case_id")
    private int caseId;

    @SerializedName("image_id")
    private int imageId;

    @SerializedName("image_type")
    private PhotoSubject imageType;

    @SerializedName("age_years")
    private String ageYears;

    @SerializedName("age_months")
    private String ageMonths;

    // A negative age part is sent as an empty string
    public UpdateImageRequest(CaseImage image, int years, int months) {
        // image must not be null.
        caseId = image.getCaseId();
        imageId = image.getImageId();
        imageType = image.getImageType();
        // Example: years 2 and months -1 send "2" and ""; zero counts as a real age and is sent as
        // "0".
        ageYears = years >= 0 ? Integer.toString(years) : "";
        ageMonths = months >= 0 ? Integer.toString(months) : "";
    }
}
