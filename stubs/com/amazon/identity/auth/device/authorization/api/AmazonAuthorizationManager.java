// Stand-in for Login with Amazon's AmazonAuthorizationManager (not the real library).
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.shared.APIListener;

/** Hands out access tokens; nobody can sign in to Amazon in this build, so no token is ever returned. */
public class AmazonAuthorizationManager {

    private final Context context;

    public AmazonAuthorizationManager(Context context, Bundle options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Asks for an access token with the given scopes. As with the real service for an app the
     * user has not authorized, the result bundle holds no token; it is delivered on a worker thread.
     */
    public void getToken(String[] scopes, final APIListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new Bundle());
            }
        }, "lwa-token").start();
    }
}
