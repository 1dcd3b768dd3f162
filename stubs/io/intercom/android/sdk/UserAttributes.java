package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (see Intercom): a user's attributes for the messenger.
 */
public class UserAttributes {
    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder withEmail(String email) {
            attributes.put("email", email);
            return this;
        }

        public Builder withCustomAttributes(Map<String, Object> custom) {
            if (custom != null) {
                attributes.putAll(custom);
            }
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(attributes);
        }
    }
}
