/*
 * Wraps an OkHttpClient with 30-second timeouts and a sliding-window limit: execute records a
 * timestamp per call and refuses new calls once 40 were made in the last 10 seconds. The timestamp
 * list is static, so the limit is shared by every instance, including copies from
 * copyWithoutTimeout. execute only builds the Call; the caller must run it.
 */
package app.tables37;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ThrottledHttpClient {

    public OkHttpClient httpClient;
    public static final ArrayList<Long> requestTimestamps = new ArrayList<Long>();

    public ThrottledHttpClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Keeps the connect and write timeouts but sets the read timeout to 0, which OkHttp treats as
     * no timeout; newBuilder lets the copy share the original's connection pool and dispatcher.
     */
    public ThrottledHttpClient copyWithoutTimeout() {
        ThrottledHttpClient throttledHttpClient = new ThrottledHttpClient();
        throttledHttpClient.httpClient = httpClient
                .newBuilder()
                .readTimeout(0, TimeUnit.SECONDS)
                .build();

        return throttledHttpClient;
    }

    /**
     * Throws before recording, so rejected calls do not extend the window. Example: with 40
     * timestamps all under 10 s old, the 41st call fails; once the oldest is more than 10 s old it
     * is pruned and the next call passes.
     */
    public Call execute(Request request) throws Exception {
        synchronized (requestTimestamps) {
            if (isRateLimited()) {
                throw new Exception("f8ebfde6-caa2-4d1e-a10e-45c07f77c3a6");
            }
            // Added under the same lock that isRateLimited uses, so the check and the add happen
            // together.
            requestTimestamps.add(System.currentTimeMillis());
        }
        return httpClient.newCall(request);
    }

    /**
     * Prunes entries older than 10,000 ms, then reports whether 40 or more remain, so calling it
     * also changes the list. Taking the lock again from inside execute works because Java monitors
     * are reentrant.
     */
    public final boolean isRateLimited() {
        synchronized (requestTimestamps) {
            long now = System.currentTimeMillis();

            /* Remove timestamps outside the time frame */
            ArrayList<Long> toRemove = new ArrayList<Long>();
            for (Long timestamp : requestTimestamps) {
                if (now - timestamp > 10_000) {
                    toRemove.add(timestamp);
                }
            }
            ArrayList<Long> array = requestTimestamps;
            array.removeAll(toRemove);

            return array.size() >= 40;
        }
    }
}
