// Stand-in for Login with Amazon's AuthError (not the real library).
package com.amazon.identity.auth.device;

/** A Login with Amazon failure and its kind. */
public class AuthError extends Exception {

    /** The kinds of failure. */
    public enum ERROR_TYPE {
        ERROR_UNKNOWN,
        ERROR_IO,
        ERROR_INVALID_TOKEN
    }

    private final ERROR_TYPE type;

    public AuthError(String message, ERROR_TYPE type) {
        super(message);
        this.type = type;
    }

    /** The kind of this failure. */
    public ERROR_TYPE B1() {
        return type;
    }
}
