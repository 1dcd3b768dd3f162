package io.intercom.android.sdk;

import java.util.Map;

/**
 * Stand-in (see Intercom): a user's attributes for the messenger, which reach no service.
 */
public class UserAttributes {
    public static class Builder {
        /**
         * Drops the email, which the SDK's builder keeps.
         */
        public Builder withEmail(String email) {
            return this;
        }

        public Builder withCustomAttributes(Map<String, Object> custom) {
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes();
        }
    }
}
