// Stand-in for Fotoapparat's PendingResult (not the real library).
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

/** A result that arrives later; listeners are told on the main thread. */
public class PendingResult<T> {

    private final T result;

    PendingResult(T result) {
        this.result = result;
    }

    public void whenReady(final WhenDoneListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
