package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

/**
 * Stand-in (see io.intercom.android.sdk.Intercom): who the messenger's user is.
 */
public class Registration {
    private String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Drops the email, which the SDK's Registration keeps.
     */
    public Registration withEmail(String email) {
        return this;
    }

    public Registration withUserAttributes(UserAttributes attributes) {
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
