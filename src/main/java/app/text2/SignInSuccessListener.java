/*
 * Handles a successful Google sign-in from DriveBackupHelper.handleSignInResult by binding a
 * drive.file credential to the signed-in account. It then posts to the given handler a long toast
 * with the saving-data text and, when sendAction is set, an app action broadcast.
 */
package app.text2;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.mc.mibandlite1.R;

import java.util.Collections;

import app.util.AppUtils;

public class SignInSuccessListener implements OnSuccessListener<GoogleSignInAccount> {

    private final Context context;
    private final Handler handler;
    private final boolean sendAction;

    public SignInSuccessListener(Context context, Handler handler, boolean sendAction) {
        this.context = context;
        this.handler = handler;
        this.sendAction = sendAction;
    }

    @Override
    public void onSuccess(GoogleSignInAccount account) {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
            context,
            Collections.singleton("https://www.googleapis.com/auth/drive.file")
        );
        credential.setSelectedAccount(account.getAccount());

        // Toast and broadcast are posted through handler, so they run on whatever thread its
        // looper serves.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(R.string.sync_savingdata), 1).show();
                if (sendAction) {
                    AppUtils.sendAction(context, "c7861a51-819e-4c92-8d1b-ca2d96575f2a");
                }
            }
        });
    }
}
