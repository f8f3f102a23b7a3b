/*
 * Shows the "done" toast, using the context held by the DoneListener that created it.
 */
package app.text2;

import android.widget.Toast;

import com.mc.mibandlite1.R;

/**
 * Done toast message.
 */

public class DoneToast implements Runnable {

    public final DoneListener listener;

    public DoneToast(DoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The message is resolved from string resources at display time, so it follows the current
        // locale.
        Toast.makeText(listener.context, listener.context.getString(R.string.done), Toast.LENGTH_LONG).show();
    }
}
