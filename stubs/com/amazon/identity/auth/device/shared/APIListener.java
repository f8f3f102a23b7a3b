// Stand-in for Login with Amazon's APIListener (not the real library).
package com.amazon.identity.auth.device.shared;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

/** Receives the outcome of a token request: a result bundle, or an error through {@link #onError}. */
public interface APIListener {
    void onSuccess(Bundle result);

    /** Called with the error when the request failed. */
    void onError(AuthError error);
}
