// Stand-in for Login with Amazon's AuthorizationManager (not the real library).
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Signs the user in and out; the Amazon sign-in service is not reachable in this build, so nobody is ever signed in. */
public final class AuthorizationManager {

    private AuthorizationManager() {
    }

    /** Reports to the request context's listeners that the sign-in could not be done. */
    public static void authorize(AuthorizeRequest request) {
        request.getRequestContext().deliverError(
                new AuthError("Login with Amazon is not available in this build.", AuthError.ERROR_TYPE.ERROR_UNKNOWN));
    }

    /** Signs out; as nobody is signed in, this always succeeds (reported on the main thread). */
    public static void signOut(Context context, final Listener<Void, AuthError> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null);
            }
        });
    }
}
