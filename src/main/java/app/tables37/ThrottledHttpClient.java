package app.tables37;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lf.d_2;
import lf.v_2;
import lf.y_2;

public class ThrottledHttpClient {

    public v_2 httpClient;
    public static final ArrayList<Long> requestTimestamps = new ArrayList<Long>();

    /**
     * Each of the three timeout settings on the builder is 30 seconds.
     */
    public ThrottledHttpClient() {
        httpClient = new v_2.b_2()
                .b(30, TimeUnit.SECONDS)
                .d(30, TimeUnit.SECONDS)
                .f(30, TimeUnit.SECONDS)
                .a();
    }

    /**
     * The copy keeps the settings of this client but sets the timeout set through d to 0, which in
     * OkHttp-style clients means no timeout, for long-lived requests.
     */
    public ThrottledHttpClient copyWithoutTimeout() {
        ThrottledHttpClient throttledHttpClient = new ThrottledHttpClient();
        throttledHttpClient.httpClient = httpClient
                .t()
                .d(0, TimeUnit.SECONDS)
                .a();

        return throttledHttpClient;
    }

    public d_2 execute(y_2 request) throws Exception {
        // At most 40 requests are allowed in any 10 second window; the 41st throws until older
        // timestamps expire.
        if (isRateLimited()) {
            throw new Exception("f8ebfde6-caa2-4d1e-a10e-45c07f77c3a6");
        }
        // Added outside the lock that isRateLimited uses, so concurrent calls can pass the check
        // together.
        requestTimestamps.add(System.currentTimeMillis());
        return httpClient.u(request);
    }

    public final boolean isRateLimited() {
        synchronized (requestTimestamps) {
            long now = System.currentTimeMillis();

            /* Remove timestamps outside the time frame */
            ArrayList<Long> toRemove = new ArrayList<Long>();
            // Expired entries are collected first because removing during the for-each loop would
            // throw ConcurrentModificationException.
            for (Long timestamp : requestTimestamps) {
                if (now - timestamp > 10_000) {
                    toRemove.add(timestamp);
                }
            }
            ArrayList<Long> array = requestTimestamps;
            array.removeAll(toRemove);

            return array.size() > 40;
        }
    }
}
