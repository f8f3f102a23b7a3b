/*
 * Resolves where the app keeps backups, exports and private files, and records the folders the
 * user grants. On API 21 and above the chosen locations are content URIs kept as strings in one
 * private SharedPreferences file: saveFolderUri and saveBaseUri write them, and resolveRootFolder,
 * getBackupDocument and the has... checks read them back through DocumentHandle. Below API 21 the
 * same methods fall back to plain File paths on external storage when the WRITE_EXTERNAL_STORAGE
 * permission is held, which requestFolderAccess asks for through Dexter, and to the app's internal
 * files folder when it is not. The find, create, refresh, rename and export helpers all start from
 * resolveRootFolder, so they follow whichever root it picks.
 */
package app.file;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.util.FileUtils;

import app.document.DocumentHandle;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import app.text2.AppConstants;

import app.tables36.ValueCallback2;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;

public class BackupStorage {

    public static String getIconFolderName() {
        return AppUtils.decodeBase64Segment("NmNkMjg3MmItMDI1NC00ODgyLTlkYjktMmI5YzFlMzVlNjQ1X2ljb25z");
    }

    /**
     * The path is relative to the shared external storage root; nothing is created and no
     * permission is checked here.
     */
    public static File getExternalFile(String child) {
        return new File(Environment.getExternalStorageDirectory(), child);
    }

    /**
     * Called when starting the folder picker throws; the message is decoded on each call and shown
     * through DialogHelper.
     */
    public static void showFolderPickerMissing(ActivityLauncher launcher) {
        String msg = AppUtils.decodeBase64String("T29wcy4uLiBBIGZvbGRlciBwaWNrZXIgaXMgbWlzc2luZyBvbiB5b3VyIHBob25lLCBwbGVhc2UgZW5zdXJlIGRlZmF1bHQgZmlsZSBtYW5hZ2VyIGFwcCBpcyBpbnN0YWxsZWQgb24geW91ciBwaG9uZSBvciBpbnN0YWxsIGEgY29tcGF0aWJsZSBhcHA=");
        DialogHelper.getInstance().showNotice(launcher.getContext(), msg);
    }

    /**
     * Stores the URI under the key that getBackupDocument and hasStoredBaseUri read; mode 0 is
     * MODE_PRIVATE, and apply writes to disk asynchronously.
     */
    public static void saveBaseUri(Context context, Uri uri) {
        SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("16820d93-e0e3-4a7f-aaec-c1b976c7b817", uri.toString());
        editor.apply();
    }

    /**
     * Records the folder tree returned by the picker as the app's root; a null URI returns early,
     * so an earlier choice stays in place.
     */
    public static void saveFolderUri(Context context, Uri uri) {
        if (uri == null) return;
        DocumentHandle.fromUri(context, uri);
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // The grant to the app's own package, plus takePersistableUriPermission from API 19, keeps
        // read and write access across restarts, so the stored string still points to a folder the
        // app can open later.
        context.grantUriPermission(context.getPackageName(), uri, flags);
        if (Build.VERSION.SDK_INT >= 19) {
            context.getContentResolver().takePersistableUriPermission(uri, flags);
        }
        SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // This is the key that resolveRootFolder, hasStoredFolderUri and the picker's initial
        // location read.
        editor.putString("35cb511f-ab35-4a3a-8d68-3214df916a13", uri.toString());
        editor.apply();
    }

    /**
     * Written under the key read back by getSecondaryRoot; unlike saveFolderUri, no URI permission
     * is taken here.
     */
    public static void saveSecondaryUri(Context context, Uri uri) {
        SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("e534200f-f255-4597-aab1-301eefaa1a01", uri.toString());
        editor.apply();
    }

    /**
     * Same as saveSecondaryUri, but under the key read by getTertiaryRoot.
     */
    public static void saveTertiaryUri(Context context, Uri uri) {
        SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("0bb1bb6b-c91a-449f-aecd-1448b551c378", uri.toString());
        editor.apply();
    }

    /**
     * On API 21+ the chosen folder comes back through the caller's activity result for
     * requestCode, and onSuccess and onFailure are not called; they serve only the
     * runtime-permission path below API 21, where onSuccess receives null.
     */
    public static void requestFolderAccess(final int requestCode,
                                           final ActivityLauncher launcher,
                                           final ValueCallback2<Intent> onSuccess,
                                           final Runnable onFailure) {
        if (Build.VERSION.SDK_INT >= 21) {
            final Context ctx = launcher.getContext();
            String msg;
            // The message depends on the UserPreferences flag: when it is false, the app folder
            // warning is followed by the legacy folder path; otherwise the folder backup warning
            // is followed by a second hint string.
            if (!UserPreferences.getInstance(ctx).isVersion931Fixed()) {
                msg = ctx.getString(R.string.migrate_app_folder_permission_warning)
                        + "\n" + AppConstants.appFolderPath;
            } else {
                msg = ctx.getString(R.string.folder_backup_permission_warning)
                        + "\n" + ctx.getString(R.string.settings_backup_folder_slow_hint);
            }
            DialogHelper.getInstance().showAlertWithAction(
                    ctx, ctx.getString(R.string.notice_alert_title), msg,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The picker starts only after the user confirms the alert.
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                            // EXTRA_INITIAL_URI exists from API 26, so older versions open the
                            // picker at its default location.
                            if (Build.VERSION.SDK_INT >= 26) {
                                SharedPreferences prefs = ctx.getSharedPreferences(
                                        "b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
                                String savedUri = prefs.getString("35cb511f-ab35-4a3a-8d68-3214df916a13", null);
                                // With no folder saved yet, one of two built-in tree URIs is used,
                                // chosen by AppConstants.isFlagOff().
                                if (TextUtils.isEmpty(savedUri)) {
                                    if (AppConstants.isFlagOff()) {
                                        savedUri = AppUtils.decodeBase64Segment(
                                                "OTk3ZDFkYmUtYjRhZi00ZGQ0LTgxYTMtOTJiYmZjYzFjNGM0X2NvbnRlbnQ6Ly9jb20uYW5kcm9pZC5leHRlcm5hbHN0b3JhZ2UuZG9jdW1lbnRzL3RyZWUvcHJpbWFyeSUzQWFtYXpmaXQlMkZhbWF6Zml0bm90aWZ5");
                                    } else {
                                        savedUri = AppUtils.decodeBase64Segment(
                                                "OTk3ZDFkYmUtYjRhZi00ZGQ0LTgxYTMtOTJiYmZjYzFjNGM0X2NvbnRlbnQ6Ly9jb20uYW5kcm9pZC5leHRlcm5hbHN0b3JhZ2UuZG9jdW1lbnRzL3RyZWUvcHJpbWFyeSUzQW1pYmFuZCUyRm1pYmFuZG5vdGlmeQ==");
                                    }
                                }
                                DocumentHandle handle = DocumentHandle.fromUri(launcher.getContext(), Uri.parse(savedUri));
                                // If the URI cannot be resolved, the extra is left out and the
                                // picker still opens.
                                if (handle != null) {
                                    intent.putExtra("android.provider.extra.INITIAL_URI", handle.getUri());
                                }
                            }
                            try {
                                launcher.startActivityForResult(intent, requestCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showFolderPickerMissing(launcher);
                            }
                        }
                    });
        } else {
            // Below API 21 there is no tree picker, so access means holding the write-storage
            // runtime permission.
            Dexter.withContext(launcher.getContext())
                    .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (onSuccess != null) {
                                onSuccess.accept(null);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            if (onFailure != null) {
                                onFailure.run();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // The request continues at once, with no rationale shown.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    /**
     * Returns a fixed six-byte name, turned into a String with the platform default charset;
     * getDataDirectory uses it as a folder name.
     */
    public static String decodeLiteral() {
        // Builds the folder name from encoded bytes
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] buffer = new byte[6];
                seed = 410956765;
                buffer[0] = (byte) (410956765 >>> 22);
                seed = -456274029;
                buffer[1] = (byte) (-456274029 >>> 10);
                seed = 1248351463;
                buffer[2] = (byte) (1248351463 >>> 1);
                seed = -1537846993;
                buffer[3] = (byte) (-1537846993 >>> 12);
                seed = -585498243;
                buffer[4] = (byte) (-585498243 >>> 22);
                seed = -677654920;
                buffer[5] = (byte) (-677654920 >>> 5);
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Formats epoch milliseconds in the default time zone and locale as eight date digits, an
     * underscore and six time digits, 15 characters in all; renameBackupFiles appends this stamp
     * to backup names.
     */
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(Long.valueOf(timestamp));
    }

    /** The current music artwork bitmap, kept in the cache folder. */
    public static File getArtFile(Context context) {
        return new File(context.getCacheDir(), "artBmp.png");
    }

    /** The picture chosen for a cloud app face in folder, name being an optional suffix. */
    public static File getCloudAppImageFile(File folder, String name) {
        // An empty name gives cloudAppImage.png; a null name is concatenated as the text null.
        return new File(folder, "cloudAppImage" + name + ".png");
    }

    public static File getCacheFile(Context context, String child) {
        return new File(context.getCacheDir(), child);
    }

    public static File getChildFile(File parent, String child) {
        return new File(parent, child);
    }

    public static File getFileFromPath(String path) {
        // A null path gives null rather than throwing.
        if (path == null) return null;
        return new File(path);
    }

    /**
     * The file name is Base64-decoded on each call (flag 0 is Base64.DEFAULT), and the file sits
     * in internal files storage.
     */
    public static File getResponseAudioFile(Context context) {
        return new File(context.getFilesDir(),
                new String(Base64.decode("YWxleGFfcmVzcC5tcDM=", 0)));
    }

    /**
     * Looks up fileName in the folder saved by saveBaseUri, or below API 21 in a fixed folder on
     * external storage; it returns null when no folder is usable.
     */
    public static FileEntry getBackupDocument(Context context, String fileName) {
        if (Build.VERSION.SDK_INT >= 21) {
            SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
            String baseUri = prefs.getString("16820d93-e0e3-4a7f-aaec-c1b976c7b817", null);
            if (baseUri == null) return null;
            DocumentHandle root = DocumentHandle.fromUri(context, Uri.parse(baseUri));
            // A stale URI, such as a folder that no longer exists, is removed from preferences by
            // writing null. hasStoredBaseUri then reports false, and the next call returns early.
            if (root == null || !root.exists()) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("16820d93-e0e3-4a7f-aaec-c1b976c7b817", null);
                editor.apply();
                return null;
            }
            return new FileEntry(root).findChild(fileName);
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            return null;
        } else {
            // Folder name is built from encoded bytes
            File file = getExternalFile(new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] buffer = new byte[12];
                    seed = 1128889898;
                    buffer[0] = (byte) (1128889898 >>> 11);
                    seed = 1464963893;
                    buffer[1] = (byte) (1464963893 >>> 3);
                    seed = 1504866977;
                    buffer[2] = (byte) (1504866977 >>> 8);
                    seed = 1706266552;
                    buffer[3] = (byte) (1706266552 >>> 24);
                    seed = -711687267;
                    buffer[4] = (byte) (-711687267 >>> 18);
                    seed = -1689668835;
                    buffer[5] = (byte) (-1689668835 >>> 22);
                    seed = 2096287371;
                    buffer[6] = (byte) (2096287371 >>> 17);
                    seed = 2113679727;
                    buffer[7] = (byte) (2113679727 >>> 7);
                    seed = 2009171537;
                    buffer[8] = (byte) (2009171537 >>> 10);
                    seed = -1898105773;
                    buffer[9] = (byte) (-1898105773 >>> 17);
                    seed = -1721486685;
                    buffer[10] = (byte) (-1721486685 >>> 16);
                    seed = 1731192351;
                    buffer[11] = (byte) (1731192351 >>> 16);
                    return new String(buffer);
                }
            }.toString() + fileName);
            // The entry is built from both a DocumentHandle and the File, so callers can still
            // reach the plain path.
            return new FileEntry(DocumentHandle.fromFile(file), file);
        }
    }

    public static File getStacktraceLogFile(Context context) {
        return new File(context.getExternalFilesDir(null), "stacktrace_notify.log");
    }

    /**
     * Picks the folder that the backup and export helpers work in. On API 21+ it uses the saved
     * tree if it can be read and written, else the app's files folder. Below API 21 it uses the
     * external legacy folder when write permission is granted, else the files folder.
     * preferExternal only switches that fallback to getExternalFilesDir(null).
     */
    public static FileEntry resolveRootFolder(Context context, boolean preferExternal) {
        File internalDir = context.getFilesDir();
        if (preferExternal) {
            internalDir = context.getExternalFilesDir(null);
        }

        FileEntry result;
        if (Build.VERSION.SDK_INT >= 21) {
            SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
            String folderUri = prefs.getString("35cb511f-ab35-4a3a-8d68-3214df916a13", null);
            if (folderUri == null) {
                result = new FileEntry(DocumentHandle.fromFile(internalDir), internalDir);
            } else {
                DocumentHandle handle = DocumentHandle.fromUri(context, Uri.parse(folderUri));
                // A tree whose grant was revoked fails canRead or canWrite. Unlike
                // getBackupDocument, the saved URI is kept here, so it is tried again on the next
                // call.
                if (handle != null && handle.canRead() && handle.canWrite()) {
                    result = new FileEntry(handle);
                } else {
                    AppUtils.decodeBase64Segment("YjYyNzI5YjUtYmQwZS00NDI1LWI4MzEtMTc5Zjk0NzhmNmJjX2dldEhvbWVEaXIgZmFpbGVk");
                    result = new FileEntry(DocumentHandle.fromFile(internalDir), internalDir);
                }
            }
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            result = new FileEntry(DocumentHandle.fromFile(internalDir), internalDir);
        } else {
            // The path is built by string concatenation, so AppConstants.appFolderPath has to
            // begin with a separator.
            File legacyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.appFolderPath);
            result = new FileEntry(DocumentHandle.fromFile(legacyDir), legacyDir);
        }
        return result;
    }

    public static FileEntry findBackupFile(Context context, String fileName) {
        // Passes existingOnly false, so a missing file is created in the root rather than
        // returning null.
        return findOrCreateDocument(context, fileName, false);
    }

    public static FileEntry findOrCreateDocument(Context context, String fileName, boolean existingOnly) {
        FileEntry root = resolveRootFolder(context, false);
        FileEntry child = root.findChild(fileName);
        if (child == null && !existingOnly) {
            return root.createChild("*/*", fileName);
        }
        return child;
    }

    public static FileEntry refreshDocument(Context context, String fileName) {
        // If the document already exists, it is deleted and created again, so callers get a newly
        // created document rather than old contents.
        FileEntry entry = findOrCreateDocument(context, fileName, false);
        if (entry != null && entry.exists()) {
            entry.delete();
            entry = findOrCreateDocument(context, fileName, false);
        }
        return entry;
    }

    /**
     * Gives the fixed-name automatic backup and its info file names based on their own
     * modification times. For example, backupAuto.nak becomes backupAuto plus the 15-character
     * stamp plus .nak, leaving the fixed name free for the next automatic backup.
     */
    public static void renameBackupFiles(Context context) {
        FileEntry backup = findOrCreateDocument(context, "backupAuto.nak", true);
        // Only entries without a plain File are renamed.
        if (backup != null && backup.exists() && backup.getFile() == null) {
            long modified = backup.getDocument().getLastModified();
            backup.getDocument().rename("backupAuto" + formatTimestamp(modified) + ".nak");

            // The info file is checked only after the backup was renamed, so an info file on its
            // own keeps its name.
            FileEntry info = findOrCreateDocument(context, "backupInfo.dat", true);
            if (info != null && info.exists() && info.getFile() == null) {
                long infoModified = info.getDocument().getLastModified();
                info.getDocument().rename("backupInfo" + formatTimestamp(infoModified) + ".dat");
            }
        }
    }

    /**
     * mkdir creates just one level, which is enough because getFilesDir already exists; the folder
     * name comes from getIconFolderName.
     */
    public static File getIconsDirectory(Context context) {
        File dir = new File(context.getFilesDir(), getIconFolderName());
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Same pattern as getIconsDirectory, with the folder name taken from decodeLiteral.
     */
    public static File getDataDirectory(Context context) {
        File dir = new File(context.getFilesDir(), decodeLiteral());
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File getLogFile(Context context) {
        return new File(context.getExternalFilesDir(null), "log.txt");
    }

    public static File getFilesDirFile(Context context, String child) {
        return new File(context.getFilesDir(), child);
    }

    /**
     * Returns null when saveSecondaryUri never stored a value; otherwise DocumentHandle resolves
     * the stored string, with no check that the folder still exists.
     */
    public static DocumentHandle getSecondaryRoot(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
        String uri = prefs.getString("e534200f-f255-4597-aab1-301eefaa1a01", null);
        if (uri == null) return null;
        return DocumentHandle.fromUri(context, Uri.parse(uri));
    }

    /**
     * Same lookup as getSecondaryRoot, for the key written by saveTertiaryUri.
     */
    public static DocumentHandle getTertiaryRoot(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
        String uri = prefs.getString("0bb1bb6b-c91a-449f-aecd-1448b551c378", null);
        if (uri == null) return null;
        return DocumentHandle.fromUri(context, Uri.parse(uri));
    }

    /**
     * On API 21+ this only checks that a non-empty URI string was saved, not that it still opens;
     * below 21 a granted write permission counts as having a location, matching getBackupDocument.
     */
    public static boolean hasStoredBaseUri(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
            String uri = prefs.getString("16820d93-e0e3-4a7f-aaec-c1b976c7b817", null);
            return !TextUtils.isEmpty(uri);
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Same check for the folder key; below API 21 it matches the permission test in
     * resolveRootFolder.
     */
    public static boolean hasStoredFolderUri(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            SharedPreferences prefs = context.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", 0);
            String uri = prefs.getString("35cb511f-ab35-4a3a-8d68-3214df916a13", null);
            return !TextUtils.isEmpty(uri);
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static File getCacheTempFile(Context context) {
        // A null context yields null.
        if (context == null) return null;
        return new File(context.getCacheDir(), "809f5fb2-ce09-4b85-a471-c0f1b11af272");
    }

    public static File getFilesMarkerFile(Context context) {
        return new File(context.getFilesDir(), "466dc523-b0c6-4141-b184-64a77463f28c");
    }

    /**
     * Returns true only if read permission is already held. Otherwise it starts an asynchronous
     * Dexter request and returns false; onSuccess runs later only on a grant, and a denial does
     * nothing.
     */
    public static boolean requestReadStoragePermission(Context context, final Runnable onSuccess) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        Dexter.withContext(context)
                .withPermission("android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (onSuccess != null) onSuccess.run();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
        return false;
    }

    /**
     * Only write permission is checked, but both read and write are requested. onSuccess runs
     * whenever Dexter finishes the check, whatever the report says, so the callback has to test
     * the permission itself.
     */
    public static boolean requestReadWriteStorage(Context context, final Runnable onSuccess) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        Dexter.withContext(context)
                .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (onSuccess != null) onSuccess.run();
                    }
                }).check();
        return false;
    }

    /**
     * Copies source into an export folder under the root chosen with preferExternal true; any
     * exception from the lookups or the copy goes to the caller.
     */
    public static void exportToFile(Context context, File source, String fileName) throws Exception {
        FileEntry root = resolveRootFolder(context, true);
        DocumentHandle exportDir = root.getDocument().findFile("export");
        // An entry that is missing or is not a directory leads to createDirectory.
        if (exportDir == null || !exportDir.exists() || !exportDir.isDirectory()) {
            exportDir = root.getDocument().createDirectory("export");
        }
        DocumentHandle existing = exportDir.findFile(fileName);
        // An older file with the same name is deleted first, so the export replaces it rather than
        // sitting beside it.
        if (existing != null && existing.exists()) {
            existing.delete();
        }
        DocumentHandle target = exportDir.createFile("*/*", fileName);
        FileUtils.copyFileToUri(context, source, target);
    }
}
