/*
 * Writes the result of a watchface binary download into a one-element flag array shared with
 * RenderTask. Failure stores false. Success stores whatever saveEncodedBin returns after encoding
 * the downloaded bytes with the scaled bitmap.
 */
package watchface;

import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class BinDownloadHandler extends AsyncHttpResponseHandler {
    private final RenderTask renderTask;
    private final boolean[] success;
    private final Bitmap scaled;

    BinDownloadHandler(RenderTask renderTask, boolean[] success, Bitmap scaled) {
        this.renderTask = renderTask;
        this.success = success;
        this.scaled = scaled;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        success[0] = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        success[0] = renderTask.watchface.saveEncodedBin(renderTask.context, binaryData, scaled);
    }
}
