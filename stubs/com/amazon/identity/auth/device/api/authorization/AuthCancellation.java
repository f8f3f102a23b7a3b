// Stand-in for Login with Amazon's AuthCancellation (not the real library).
package com.amazon.identity.auth.device.api.authorization;

/** Tells that the user cancelled an authorization. */
public final class AuthCancellation {

    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AuthCancellation{" + description + "}";
    }
}
