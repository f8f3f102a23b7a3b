// Stand-in for Login with Amazon's RequestContext (not the real library).
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.ArrayList;
import java.util.List;

/** Ties authorization outcomes to a screen: outcomes wait until they can be handed to its listeners. */
public final class RequestContext {

    private final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();
    private final List<AuthError> pendingErrors = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    /** The context this request context was made for. */
    public Context i() {
        return context;
    }

    /** Called when the screen resumes: hands any waiting outcome to the listeners. */
    public void onResume() {
        List<AuthError> errors;
        synchronized (pendingErrors) {
            if (pendingErrors.isEmpty() || listeners.isEmpty()) {
                return;
            }
            errors = new ArrayList<>(pendingErrors);
            pendingErrors.clear();
        }
        for (AuthError error : errors) {
            for (AuthorizeListener listener : listeners) {
                listener.onError(error);
            }
        }
    }

    /** Queues an authorization error and hands it over on the main thread. */
    public void deliverError(AuthError error) {
        synchronized (pendingErrors) {
            pendingErrors.add(error);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResume();
            }
        });
    }
}
