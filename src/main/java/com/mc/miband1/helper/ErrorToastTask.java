/*
 * Runnable posted by RequestCallback.onFailure; shows a long toast with the localized failure text
 * and, on the next line, the IOException's message.
 */
package com.mc.miband1.helper;

import android.widget.Toast;

import com.mc.mibandlite1.R;

import java.io.IOException;

public class ErrorToastTask implements Runnable{
    public final RequestCallback callback;
    public final IOException error;

    public ErrorToastTask(RequestCallback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, callback.context.getString(R.string.failed) + "\n" + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
