/*
 * Handles a tap on a call rule row by requesting the phone, call log and contacts permissions
 * through Dexter before any settings screen opens. It first records whether the call permissions
 * were already held. It then passes that flag and itself to the response listener and the error
 * listener, which read its context and rule.
 */
package app.format;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import app.model2.NotificationRule;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;
import java.util.Collection;
import androidx.core.content.ContextCompat;

public class AppRowClickListener implements View.OnClickListener {
    public final Context context;
    public final NotificationRule rule;

    /**
     * The helper argument is not stored; only the context and the rule are kept, for the
     * permission listeners.
     */
    public AppRowClickListener(AppListHelper2 adapter, Context context, NotificationRule rule) {
        this.context = context;
        this.rule = rule;
    }

    @Override
    public void onClick(View view) {
        // The requested set depends on the API level: answering calls is added from API 26, and
        // reading the call log from API 28.
        Collection<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.CALL_PHONE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            permissions.add(Manifest.permission.READ_CALL_LOG);
        }
        permissions.add(Manifest.permission.READ_CONTACTS);

        // callsReady is computed before the request and covers only the call permissions, not
        // contacts. On API 28 and later it needs all four call permissions. The response listener
        // uses it to decide whether to turn on the call alerts after this grant.
        boolean callsReady = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            callsReady = callsReady && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
        }
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            callsReady = callsReady && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        }

        // onSameThread delivers the results on the calling thread. The check then reaches either
        // the response listener or the error listener.
        Dexter.withContext(context)
                .withPermissions(permissions)
                .withListener(new PermissionsResponseListener(this, callsReady))
                .withErrorListener(new PermissionErrorHandler(this))
                .onSameThread()
                .check();
    }
}
