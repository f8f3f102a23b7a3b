/*
 * Connects the app to Google Drive through Google Sign-In with the drive.file scope and keeps one
 * backup file there, found by its fixed name. Sign-in starts with the intent from getSignInIntent2
 * and completes in handleSignInResult. Every Drive operation then goes through ensureDriveClient,
 * which builds a client for the last signed-in account and caches it, with that account, in the
 * shared instance. Lookups list the files and match backupFileName, downloads go to the cache
 * directory, and deletes run on a new thread. Uploads copy a local backup document into the remote
 * file, creating that file first if none is found.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.mc.miband1.helper.DriveService;
import com.mc.miband1.helper.StreamContent;
import com.mc.mibandlite1.R;

import java.io.File;
import java.util.Collections;
import java.util.Objects;

import app.battery.SyncPreferences;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.util.AppUtils;

public class DriveBackupHelper {
    /**
     * Remote name that every lookup matches exactly; the local files read and written here use
     * other names.
     */
    public static final String backupFileName = "notify" + StringConstants.shortText().toUpperCase() + "_backup.nak";
    /**
     * Shared instance, so the cached client and its account persist between callers.
     */
    public static final DriveBackupHelper instance = new DriveBackupHelper();
    /**
     * Set by ensureDriveClient; uploadBackup uses it directly after listBackupFileId has built it.
     */
    public DriveService driveClient;
    /**
     * Account the cached client was built for, compared on each ensureDriveClient call to decide
     * whether to rebuild.
     */
    private android.accounts.Account driveAccount;

    public static DriveBackupHelper getInstance() {
        return instance;
    }

    /**
     * A null context counts as signed out; otherwise any last signed-in account counts, whatever
     * scopes it granted.
     */
    public boolean isSignedIn(Context context) {
        if (context == null) {
            return false;
        }
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    /**
     * Asks for the email and the drive.file scope, which limits Drive access to files this app
     * creates or opens; the caller launches the intent and passes the result to
     * handleSignInResult.
     */
    public static Intent getSignInIntent2(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.file"))
            .build();
        return GoogleSignIn.getClient(context, gso).getSignInIntent();
    }

    /**
     * Resolves the account from the sign-in result; success goes to SignInSuccessListener with
     * sendAction, and failure shows a toast with the exception message, posted through handler so
     * it runs on that handler's thread.
     */
    public static void handleSignInResult(final Context context, Intent intent, boolean sendAction, final Handler handler) {
        GoogleSignIn.getSignedInAccountFromIntent(intent)
            .addOnSuccessListener(new SignInSuccessListener(context, handler, sendAction))
            .addOnFailureListener(new OnFailureListener() {
                @Override // com.google.android.gms.tasks.OnFailureListener
                public void onFailure(final Exception exc) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.failed) + "\n" + exc.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
    }

    /**
     * Uses options matching getSignInIntent2; the cached driveClient and driveAccount are left
     * unchanged here.
     */
    public static void signOut2(Context context) {
        GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.file"))
            .build()).signOut();
    }

    /**
     * The client is built once and cached. It is rebuilt when the signed-in account
     * changes.
     */
    public final DriveService ensureDriveClient(Context context) {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(context);
        // Rebuild when nothing is cached or a different account is now signed in; with no account
        // signed in but a client cached, the condition fails and the cached client is returned.
        if (driveClient == null || (signInAccount != null && !Objects.equals(signInAccount.getAccount(), driveAccount))) {
            // Reached with no account only when nothing is cached, so callers treat null as not
            // signed in.
            if (signInAccount == null) {
                return null;
            }
            // The credential is bound to the signed-in account and the drive.file scope, and the
            // Drive service uses it to authorize requests.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context,
                Collections.singleton("https://www.googleapis.com/auth/drive.file"));
            credential.setSelectedAccount(signInAccount.getAccount());
            Drive service = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(context.getString(R.string.app_name_short))
                .build();
            // Client and account are stored together, so the check above compares against the
            // account this client actually uses.
            driveClient = new DriveService(service);
            driveAccount = signInAccount.getAccount();
        }
        return driveClient;
    }

    /**
     * Swallows any failure from the lookup, so null means no file, no sign-in or an error alike.
     */
    public final String findBackupFileId(Context context) {
        String fileId = null;
        try {
            fileId = listBackupFileId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileId;
    }

    private String listBackupFileId(Context context) throws Exception {
        String fileId = null;
        DriveService client = ensureDriveClient(context);
        if (client == null) return null;

        FileList files = client.listFiles();
        if (files != null) {
            // If several files share the backup name, the loop keeps going and the last one listed
            // wins.
            for (com.google.api.services.drive.model.File file : files.getFiles()) {
                if (file.getName().equals(backupFileName)) {
                    fileId = file.getId();
                }
            }
        }
        return fileId;
    }

    public boolean hasBackup(Context context) {
        return findBackupFileId(context) != null;
    }

    /**
     * Newest created or modified time in epoch milliseconds over all files named backupFileName;
     * example: a file created at 1000 and modified at 5000 yields 5000.
     */
    public long getBackupModifiedTime(Context context) {
        // Starting at 0 lets Math.max keep any real timestamp and leaves 0 as the result for no
        // file, no client or an error.
        long maxTime = 0;
        try {
            DriveService client = ensureDriveClient(context);
            if (client == null) return 0;

            FileList files = client.listFiles();
            if (files != null) {
                for (com.google.api.services.drive.model.File file : files.getFiles()) {
                    if (file.getName().equals(backupFileName)) {
                        if (file.getCreatedTime() != null) {
                            maxTime = Math.max(maxTime, file.getCreatedTime().getValue());
                        }
                        if (file.getModifiedTime() != null) {
                            maxTime = Math.max(maxTime, file.getModifiedTime().getValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxTime;
    }

    /**
     * Returns the downloaded file, or null when signed out, without a client, without a remote
     * backup, or on any error.
     */
    public File downloadBackup(Context context) {
        try {
            if (GoogleSignIn.getLastSignedInAccount(context) == null) return null;
            DriveService client = ensureDriveClient(context);
            if (client == null) return null;

            String fileId = findBackupFileId(context);
            if (fileId == null) return null;

            // Always the same name under the cache directory.
            File file = BackupStorage.getChildFile(context.getCacheDir(), "backup.nak");
            driveClient.downloadFile(fileId, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the backup on the calling thread, then deletes it on a new thread without waiting.
     */
    public void deleteOldBackup(Context context) {
        if (GoogleSignIn.getLastSignedInAccount(context) == null) return;

        try {
            DriveService client = ensureDriveClient(context);
            if (client == null) return;

            String fileId = findBackupFileId(context);
            if (fileId == null) return;

            // The catch below covers only the lookup; an exception thrown inside this thread's run
            // is not caught there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    client.deleteFile(fileId);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showToasts controls whether progress and failure toasts are shown. Toasts are posted to the main
     * looper so this can run off the UI thread.
     */
    public void uploadBackup(final Context context, final boolean showToasts) {
        // The toast is posted before the sign-in check, so it appears even when the method then
        // returns without uploading.
        if (showToasts) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.sync_savingdata), Toast.LENGTH_LONG).show();
                }
            });
        }

        try {
            if (GoogleSignIn.getLastSignedInAccount(context) == null) return;

            // Local source is the backupAuto.nak document from BackupStorage; the method returns
            // without uploading when it is absent or not writable.
            FileEntry backupFile = BackupStorage.findOrCreateDocument(context, "backupAuto.nak", true);
            if (backupFile == null || !backupFile.canWrite()) {
                AppUtils.decodeBase64String("QmFja3VwIGZpbGUgbWlzc2luZw==");
                return;
            }

            // listBackupFileId also builds driveClient for the next lines, and unlike
            // findBackupFileId its exceptions reach the catch below.
            String fileId = listBackupFileId(context);
            if (fileId == null) {
                // No remote backup yet, so a file with the fixed name is created and its id used
                // for the upload.
                fileId = driveClient.createFile(backupFileName);
            }

            if (fileId != null) {
                // Streams the document with its length cast to int; the update finishes
                // asynchronously, so this method returns before either listener runs.
                driveClient.updateFileAsync(fileId, new StreamContent(
                    context.getContentResolver().openInputStream(backupFile.getDocument().getUri()),
                    (int) backupFile.getDocument().length()
                )).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // Records the success time in SyncPreferences before broadcasting an app
                        // action.
                        SyncPreferences.setLastGDriveBackup(context, System.currentTimeMillis());
                        AppUtils.sendAction(context, "bdaab7e0-0b2b-401c-a798-606f93e5ebf6");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exc) {
                        // Failures of the asynchronous upload arrive here, not in the catch below.
                        if (showToasts) {
                            showBackupFailed(context, exc);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Covers errors thrown synchronously, such as listing, creating the file or opening
            // the document stream.
            if (showToasts) {
                showBackupFailed(context, e);
            }
        }
    }

    /** Shows on the main thread that the backup failed, with the failure's message. */
    private static void showBackupFailed(final Context context, final Exception e) {
        // A new Handler on the main looper works from any calling thread, including the task
        // callback thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(R.string.gdrive_backup_failed) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
