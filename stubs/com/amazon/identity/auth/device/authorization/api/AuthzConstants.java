// Stand-in for Login with Amazon's AuthzConstants (not the real library).
package com.amazon.identity.auth.device.authorization.api;

/** Keys of the bundles that authorization calls return. */
public final class AuthzConstants {

    private AuthzConstants() {
    }

    /** Bundle keys; {@code b} is the key string. */
    public enum BUNDLE_KEY {
        TOKEN("com.amazon.identity.auth.device.authorization.token");

        public final String b;

        BUNDLE_KEY(String key) {
            this.b = key;
        }
    }
}
