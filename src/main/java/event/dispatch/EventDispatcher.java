/*
 * Holds a Handler on the creating thread's looper; cancelAll drops every pending callback and
 * message.
 */
package event.dispatch;

import android.os.Handler;

public class EventDispatcher {
    public interface Listener2 {
    }

    public final Handler handler = new Handler();

    public EventDispatcher(Listener2 listener) {
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
