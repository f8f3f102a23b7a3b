// Stand-in for Login with Amazon's Listener (not the real library).
package com.amazon.identity.auth.device.api;

/** Receives the outcome of a call: a result, or an error through {@link #onError}. */
public interface Listener<T, U> {
    void onSuccess(T result);

    /** Called with the error when the call failed. */
    void onError(U error);
}
