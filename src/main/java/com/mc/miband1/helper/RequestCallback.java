package com.mc.miband1.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback whose methods run on OkHttp's thread, so toasts are posted to the given Handler.
 * A success either shows a toast or sends an app broadcast with a duration extra; a failure posts
 * ErrorToastTask whatever showToast is.
 */
public class RequestCallback implements Callback {
    public final Handler handler;
    public final Context context;
    public final boolean showToast;

    public RequestCallback(ButtonActionHelper helper, Handler handler, Context context, boolean showToast) {
        this.handler = handler;
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void onResponse(Call request, Response response) throws IOException {
        if (showToast) {
            handler.post(new SuccessToastTask(this, response));
        } else {
            Intent i = AppUtils.buildActionIntent("a0014b55-271c-4227-95f1-2930d4c0641d");
            i.putExtra("duration", 300);
            AppUtils.sendAppBroadcast(context, i);
            // The body is not read on this path, so the response is closed here to release it.
            response.close();
        }
    }

    @Override
    public void onFailure(Call request, IOException ioe) {
        handler.post(new ErrorToastTask(this, ioe));
    }
}
