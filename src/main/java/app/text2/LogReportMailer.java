/*
 * Collects diagnostics on a background thread and opens an email chooser with them attached. Each
 * method shows a progress dialog, dumps logcat into a cache file and adds the stack trace file and
 * a log document when present. It then serialises user preferences with Gson and zips them with
 * other log files, falling back to the raw preferences file if zipping fails. Attachments go out
 * as EXTRA_STREAM and as ClipData with a read grant. The chooser starts on the UI thread only
 * while the activity is alive.
 */
package app.text2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.document.DocumentHandle;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.text.StringTable;
import app.util.AppUtils;
import app.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogReportMailer {

    /**
     * Returns right after starting the worker thread; the dialog stays up until the worker posts
     * back to the UI thread.
     */
    public static void sendLogReport(Activity activity) {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "",
                activity.getString(R.string.send_app_logreport_generating), true); // arg3 indeterminate
        progressDialog.show();
        UserPreferences.getInstance(activity);

        new Thread(new Runnable() {
            public void run() {
                StringBuilder logs = new StringBuilder();
                try {
                    // logcat -d dumps the current buffer and exits, so readLine reaches end of
                    // stream. On IOException the builder keeps whatever was read, and an empty or
                    // partial log is still attached.
                    Process process = Runtime.getRuntime().exec("logcat -d");
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        logs.append(line + "\n");
                    }
                } catch (IOException e) {
                }

                UserPreferences pref = UserPreferences.getInstance(activity);

                final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{StringTable.makeHeader()});
                // The subject carries the app name, band name, upper-case MAC, band source, and 1
                // or 0 for whether the companion app is installed.
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name_short) + " - crash log : my " +
                        pref.getNameWithSuffix() + " is " + pref.getMiBandMACUpper() + "("
                        + pref.getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(activity) ? "1" : "0") + ")"
                );

                ArrayList<Uri> uris = new ArrayList<Uri>();

                // Each attachment step has its own try block, so a failure drops only that
                // attachment and the others still go out.
                try {
                    File logFile = BackupStorage.getChildFile(activity.getCacheDir(), "log.txt");
                    FileOutputStream fos = new FileOutputStream(logFile);
                    try {
                        fos.write(logs.toString().getBytes());
                    } finally {
                        fos.close();
                    }
                    uris.add(GenericFileProvider.uriFromFile(activity, logFile));
                } catch (Exception ex) {

                }

                try {
                    File stacktraceFile = BackupStorage.getStacktraceLogFile(activity);
                    if (stacktraceFile.exists()) {
                        uris.add(GenericFileProvider.uriFromFile(activity, stacktraceFile));
                    }
                } catch (Exception ex) {

                }

                try {
                    FileEntry logAEntry = BackupStorage.findOrCreateDocument(activity, "logA.log", true);

                    if (logAEntry != null && logAEntry.canWrite()) {
                        uris.add(GenericFileProvider.uriFromEntry(activity,logAEntry));
                    }
                } catch (Exception ex) {

                }

                // An exception anywhere in this block, even while writing logReport.bak, drops
                // both the archive and its fallback, while the attachments gathered above remain.
                try {
                    Gson gson = new Gson();
                    String content = gson.toJson(pref);


                    File pathCache = activity.getCacheDir();

                    File fileJson = new File(pathCache, "logReport.bak");

                    FileOutputStream fos = new FileOutputStream(fileJson);
                    try {
                        fos.write(content.getBytes());

                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    File fileMirror = new File(activity.getExternalFilesDir(null), "logU.txt");
                    File fileRevision = new File(activity.getExternalFilesDir(null), "logR.txt");

                    FileEntry uriLogs = BackupStorage.findOrCreateDocument(activity, "logL.txt", true);


                    ArrayList<String> filesToBackup = new ArrayList<>();

                    if (fileJson.exists())
                        filesToBackup.add(fileJson.getAbsolutePath());

                    if (fileMirror.exists())
                        filesToBackup.add(fileMirror.getAbsolutePath());

                    if (fileRevision.exists())
                        filesToBackup.add(fileRevision.getAbsolutePath());

                    if (uriLogs != null && uriLogs.canWrite()) {
                        // The logL.txt document is copied into the cache so it can be zipped by
                        // path like the other files.
                        File fileLogs = BackupStorage.getChildFile(activity.getCacheDir(), "logL.txt");
                        FileUtils.copyUriToFile(activity, uriLogs.getDocument(), fileLogs);
                        filesToBackup.add(fileLogs.getAbsolutePath());
                    }

                    File zipFile = new File(pathCache, "crashLog.zip");
                    // A leftover archive from an earlier report is removed so the zip is written
                    // from scratch.
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }

                    String bakFiles[] = new String[filesToBackup.size()];
                    bakFiles = filesToBackup.toArray(bakFiles);

                    // attach the archive if it could be built, otherwise only the preferences dump
                    if (AppUtils.zipFilesToDocument(activity, bakFiles, DocumentHandle.fromFile(zipFile))) {
                        // The JSON file is already inside the archive, so it is removed once
                        // zipping succeeds.
                        fileJson.delete();
                        uris.add(GenericFileProvider.uriFromFile(activity, zipFile));
                    } else {
                        uris.add(GenericFileProvider.uriFromFile(activity, fileJson));
                    }
                } catch (Exception e) {

                }

                // FLAG_GRANT_READ_URI_PERMISSION covers the intent's data and ClipData, so every
                // URI is also put into ClipData so the receiving app can read each attachment.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                ClipData clipData = null;

                // If every attachment step failed the list is empty and no clip data is set.
                if (!uris.isEmpty()) {
                    clipData = ClipData.newRawUri("crashLog", uris.get(0));
                    for (int i=1; i<uris.size(); i++)
                        clipData.addItem(new ClipData.Item(uris.get(i)));
                    intent.setClipData(clipData);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The intent is built off the main thread, but dismissing the dialog and starting
                // an activity must happen on it.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // If the user has left the activity, nothing is shown and the dialog is
                        // left as it is.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent chooser = Intent.createChooser(intent, activity.getString(R.string.support_write_email));
                            // NEW_TASK is added with addFlags, which keeps any flags the chooser
                            // intent already had.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(chooser);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same flow as sendLogReport with three differences. Nothing happens unless
     * AppUtils.checkPowerSaving returns true. A non-empty subject replaces the MAC-based one.
     * backup.db from the cache is zipped unless skipBackupDb is set. The archive is named
     * logReport.nak and the clip is labelled logReport.
     */
    public static void sendLogReportWithSubject(Activity activity, boolean skipBackupDb, String subject) {
        // Returns before any dialog or thread is created, so a false check leaves no UI behind.
        if (!AppUtils.checkPowerSaving(activity)) return;

        ProgressDialog progressDialog = ProgressDialog.show(activity, "",
                activity.getString(R.string.send_app_logreport_generating), true); // arg3 indeterminate
        progressDialog.show();
        UserPreferences.getInstance(activity);

        new Thread(new Runnable() {
            public void run() {
                StringBuilder logs = new StringBuilder();
                try {
                    Process process = Runtime.getRuntime().exec("logcat -d");
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        logs.append(line + "\n");
                    }
                } catch (IOException e) {
                }

                UserPreferences pref = UserPreferences.getInstance(activity);

                final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{StringTable.makeHeader()});

                // Example: subject "sync fails" gives app name, ": ", band name, a space, then
                // "sync fails"; a null or empty subject falls back to the MAC-based form.
                if (subject != null && !subject.equals("")) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name_short) + ": " +
                            pref.getNameWithSuffix() + " " + subject
                    );
                } else {
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name_short) + ": my " +
                            pref.getNameWithSuffix() + " is " + pref.getMiBandMACUpper() + "("
                            + pref.getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(activity) ? "1" : "0") + ")"
                    );
                }

                ArrayList<Uri> uris = new ArrayList<Uri>();

                try {
                    File logFile = BackupStorage.getChildFile(activity.getCacheDir(), "log.txt");
                    FileOutputStream fos = new FileOutputStream(logFile);
                    try {
                        fos.write(logs.toString().getBytes());
                    } finally {
                        fos.close();
                    }
                    uris.add(GenericFileProvider.uriFromFile(activity, logFile));
                } catch (Exception ex) {

                }

                try {
                    File stacktraceFile = BackupStorage.getStacktraceLogFile(activity);
                    if (stacktraceFile.exists()) {
                        uris.add(GenericFileProvider.uriFromFile(activity, stacktraceFile));
                    }
                } catch (Exception ex) {

                }

                try {
                    FileEntry logAEntry = BackupStorage.findOrCreateDocument(activity, "logA.log", true);

                    if (logAEntry != null && logAEntry.canWrite()) {
                        uris.add(GenericFileProvider.uriFromEntry(activity,logAEntry));
                    }
                } catch (Exception ex) {

                }

                try {
                    // A content-provider call with a fixed method key runs first; if it throws,
                    // the rest of this block is skipped and neither preferences file nor archive
                    // is attached.
                    ContentProviderDB.callWithRetry(activity, ContentProviderDB.contentUri,
                            "767b420c-38d0-4809-8a8d-05bb95543fa8", null, null);

                    Gson gson = new Gson();
                    String content = gson.toJson(pref);

                    File pathCache = activity.getCacheDir();

                    File fileJson = new File(pathCache, "logReport.bak");

                    FileOutputStream fos = new FileOutputStream(fileJson);
                    try {
                        fos.write(content.getBytes());

                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    File fileMirror = new File(activity.getExternalFilesDir(null), "logU.txt");
                    File fileRevision = new File(activity.getExternalFilesDir(null), "logR.txt");

                    FileEntry uriLogs = BackupStorage.findOrCreateDocument(activity, "logL.txt", true);

                    ArrayList<String> filesToBackup = new ArrayList<>();

                    // The JSON path is added without an existence check, since the file was
                    // written just above.
                    filesToBackup.add(fileJson.getAbsolutePath());

                    if (fileMirror.exists())
                        filesToBackup.add(fileMirror.getAbsolutePath());

                    if (fileRevision.exists())
                        filesToBackup.add(fileRevision.getAbsolutePath());

                    if (uriLogs != null && uriLogs.canWrite()) {
                        File fileLogs = BackupStorage.getChildFile(activity.getCacheDir(), "logL.txt");
                        FileUtils.copyUriToFile(activity, uriLogs.getDocument(), fileLogs);
                        filesToBackup.add(fileLogs.getAbsolutePath());
                    }

                    File fileBackup = null;
                    // backup.db is included only when skipBackupDb is false and the file exists at
                    // this point, after the provider call above.
                    if (!skipBackupDb) {
                        fileBackup = new File(pathCache, "backup.db");
                        if (fileBackup.exists()) {
                            filesToBackup.add(fileBackup.getAbsolutePath());
                        }
                    }

                    // This archive has its own name, separate from crashLog.zip, and is cleared
                    // before zipping in the same way.
                    File zipFile = new File(pathCache, "logReport.nak");
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }

                    String bakFiles[] = new String[filesToBackup.size()];
                    bakFiles = filesToBackup.toArray(bakFiles);

                    // attach the archive if it could be built, otherwise only the preferences dump
                    if (AppUtils.zipFilesToDocument(activity, bakFiles, DocumentHandle.fromFile(zipFile))) {
                        fileJson.delete();
                        uris.add(GenericFileProvider.uriFromFile(activity, zipFile));
                    } else {
                        uris.add(GenericFileProvider.uriFromFile(activity, fileJson));
                    }
                } catch (Exception e) {

                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                ClipData clipData = null;

                // All URIs are mirrored into ClipData as in sendLogReport, so the read grant
                // reaches every attachment.
                if (!uris.isEmpty()) {
                    clipData = ClipData.newRawUri("logReport", uris.get(0));
                    for (int i=1; i<uris.size(); i++)
                        clipData.addItem(new ClipData.Item(uris.get(i)));
                    intent.setClipData(clipData);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // When the activity is finishing or destroyed, the chooser is not started
                        // and the dialog is not dismissed.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent chooser = Intent.createChooser(intent, activity.getString(R.string.support_write_email));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(chooser);
                        }
                    }
                });
            }
        }).start();
    }

}
