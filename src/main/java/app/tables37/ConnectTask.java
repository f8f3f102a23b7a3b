/*
 * Runs the assistant connect off the calling thread: doInBackground runs onReady directly when
 * AlexaManager already reports a connection, and otherwise passes it to connect, which stores it
 * as the session callback.
 */
package app.tables37;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class ConnectTask extends AsyncTask<Void, Void, Void> {
    public final Runnable onReady;
    /**
     * Weak, so the task does not keep the context alive; if the context has been collected, get
     * returns null and connect returns without connecting or running onReady.
     */
    public final WeakReference<Context> contextRef;

    public ConnectTask(Context context, Runnable onReady) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.onReady = onReady;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            if (AlexaManager.getInstance().isConnected()) {
                onReady.run();
            } else {
                AlexaManager.getInstance().connect(contextRef.get(), onReady);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
