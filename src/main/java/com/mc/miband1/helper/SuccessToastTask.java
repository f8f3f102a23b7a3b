/*
 * Runnable posted by RequestCallback.onResponse when showToast is set; shows a long toast with the
 * localized done text and, on the next line, the Response's toString summary.
 */
package com.mc.miband1.helper;

import android.widget.Toast;

import com.mc.mibandlite1.R;

import okhttp3.Response;

public class SuccessToastTask implements Runnable{
    public final RequestCallback callback;
    public final Response response;

    public SuccessToastTask(RequestCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, callback.context.getString(R.string.done) + "\n" + response.toString(), Toast.LENGTH_LONG).show();
    }
}
