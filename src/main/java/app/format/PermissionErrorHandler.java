/*
 * Receives errors from the Dexter permission request started by a row click. It shows a short
 * fixed toast using that row's context, and the error details are not shown.
 */
package app.format;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class PermissionErrorHandler implements PermissionRequestErrorListener {

    public final AppRowClickListener rowListener;

    public PermissionErrorHandler(AppRowClickListener rowListener) {
        this.rowListener = rowListener;
    }

    @Override public void onError(DexterError error) {
        Toast.makeText(rowListener.context, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
