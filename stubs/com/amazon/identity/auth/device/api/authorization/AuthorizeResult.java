// Stand-in for Login with Amazon's AuthorizeResult (not the real library).
package com.amazon.identity.auth.device.api.authorization;

/** The outcome of a successful authorization. */
public final class AuthorizeResult {

    private final String accessToken;

    AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The access token. */
    public String getAccessToken() {
        return accessToken;
    }
}
