/*
 * Request body built from a Google sign-in account, sending its id, email, given and family names,
 * and photo link.
 */
package com.miterix.face2gene.models.request_models;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.annotations.SerializedName;

public class GoogleSignInRequest {

    @SerializedName("id")
    private String id;

    @SerializedName("email")
    private String email;

    @SerializedName("picture")
    private String profilePic;

    @SerializedName("givenName")
    private String firstName;

    @SerializedName("familyName")
    private String lastName;

    public GoogleSignInRequest(GoogleSignInAccount account) {
        // A null account leaves every field null, so the body carries none of them.
        if (account != null) {
            this.id =  account.getId();
            this.email = account.getEmail();
            this.firstName = account.getGivenName();
            this.lastName = account.getFamilyName();

            // Checking for null first avoids calling toString when the account has no photo.
            if (account.getPhotoUrl() != null) {
                this.profilePic = account.getPhotoUrl().toString();
            }
        }

    }

}
