// Stand-in for Google Fit's SessionsClient (not the real library).
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;

/** Inserts Fit sessions; the service is not reachable here, so every call fails. */
public class SessionsClient {

    SessionsClient() {
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        return FitUnavailable.task();
    }
}
