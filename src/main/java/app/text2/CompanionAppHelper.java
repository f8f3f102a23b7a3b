package app.text2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.settings.AuthKeyActivity;
import com.mc.mibandlite1.R;

import app.format.AppListView;
import app.util.AppUtils;
import app.text.StringTable;
import app.tables36.ActivityLauncher;
import app.tables36.BiCallback;
import v8.DialogHelper;
import app.tables36.ValueCallback2;
import app.file.BackupStorage;
import app.model2.MessageNotice;
import app.battery.BodyComposition;
import app.document.DocumentHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import androidx.core.content.ContextCompat;

public class CompanionAppHelper {

    public static final String tag = "u";
    /**
     * -1 means unknown, 1 installed, 2 not installed. Written by checkMiFitInstalled and read by
     * isMiFitInstalledCached.
     */
    public static int installStatus = -1;

    public static String getTag() {
        return tag;
    }

    public static void openAuthKey(final ActivityLauncher activity, UserPreferences prefs) {
        Intent gotoauth = new Intent(activity.getContext(), AuthKeyActivity.class);
        activity.getContext().startActivity(gotoauth);
    }

    /**
     * Looks up id in content written as lines of the form "KEY;0xVALUE" and returns VALUE with
     * literal "\n" sequences removed. Matching ignores case on the key side. Empty or null content
     * returns "", and so does a missing id.
     */
    public static String findMappedValue(String id, String content) {
        if (TextUtils.isEmpty(content))
            return "";
        // Uppercasing id here assumes id is non-null. A null id throws before any parsing.
        id = id.toUpperCase();
        String[] data = content.split("\n");
        // Handles content whose line breaks arrived as the two characters backslash and n instead
        // of real newlines. The split is attempted only when a real split gave at most one line
        // and an 'n' occurs somewhere.
        if (data.length <= 1 && content.contains("n")) {
            data = content.split("\\\\n");
        }
        for (String s : data) {
            // Splitting on ";0x" drops the prefix. A value that itself contains ";0x" is cut at
            // that point, because only parameters[1] is returned.
            String[] parameters = s.split(";0x");
            if (parameters.length < 2) {
                continue;
            }
            if (id.equals(parameters[0].toUpperCase())) {
                return parameters[1].replace("\\n", "");
            }
        }
        return "";
    }

    /**
     * Resolves a service by an encoded action and binds to the first match, only to wake it. The
     * connection unbinds itself as soon as it connects. synchronized serialises concurrent callers
     * on the class lock.
     */
    public static synchronized void bindCompanionService(final Context context) {
        try {
            // This first encoded string is built and then discarded. Only the second value,
            // action, feeds the intent.
            new Object() {
                int t;
                public String toString() {
                    byte[] buf = new byte[45];
                    t = -443972128; buf[0] = (byte) (t >>> 10);
                    t = -120719633; buf[1] = (byte) (t >>> 4);
                    t = 528220961; buf[2] = (byte) (t >>> 3);
                    t = 853881088; buf[3] = (byte) (t >>> 17);
                    t = -544762115; buf[4] = (byte) (t >>> 4);
                    t = -1509502318; buf[5] = (byte) (t >>> 9);
                    t = 210860500; buf[6] = (byte) (t >>> 21);
                    t = -148917529; buf[7] = (byte) (t >>> 4);
                    t = -766848297; buf[8] = (byte) (t >>> 9);
                    t = 1745739433; buf[9] = (byte) (t >>> 13);
                    t = -342356330; buf[10] = (byte) (t >>> 5);
                    t = -1297930098; buf[11] = (byte) (t >>> 11);
                    t = 1094938361; buf[12] = (byte) (t >>> 8);
                    t = -830281046; buf[13] = (byte) (t >>> 21);
                    t = -260659747; buf[14] = (byte) (t >>> 5);
                    t = 1618553220; buf[15] = (byte) (t >>> 2);
                    t = 2106352195; buf[16] = (byte) (t >>> 13);
                    t = -726754388; buf[17] = (byte) (t >>> 13);
                    t = 910271524; buf[18] = (byte) (t >>> 10);
                    t = -1211054068; buf[19] = (byte) (t >>> 23);
                    t = -1056253048; buf[20] = (byte) (t >>> 6);
                    t = -1525214915; buf[21] = (byte) (t >>> 15);
                    t = -1477350848; buf[22] = (byte) (t >>> 3);
                    t = -1260615220; buf[23] = (byte) (t >>> 20);
                    t = -734976912; buf[24] = (byte) (t >>> 20);
                    t = 81663741; buf[25] = (byte) (t >>> 4);
                    t = 964319737; buf[26] = (byte) (t >>> 23);
                    t = -1668498593; buf[27] = (byte) (t >>> 13);
                    t = -1227569673; buf[28] = (byte) (t >>> 14);
                    t = -1084856959; buf[29] = (byte) (t >>> 8);
                    t = -1609702505; buf[30] = (byte) (t >>> 3);
                    t = 1095688035; buf[31] = (byte) (t >>> 13);
                    t = 564217554; buf[32] = (byte) (t >>> 1);
                    t = 751255056; buf[33] = (byte) (t >>> 17);
                    t = 418351307; buf[34] = (byte) (t >>> 1);
                    t = -249600564; buf[35] = (byte) (t >>> 5);
                    t = -1565438221; buf[36] = (byte) (t >>> 10);
                    t = 176600041; buf[37] = (byte) (t >>> 9);
                    t = 593049873; buf[38] = (byte) (t >>> 10);
                    t = 1200126399; buf[39] = (byte) (t >>> 13);
                    t = -1282097532; buf[40] = (byte) (t >>> 9);
                    t = -1569869732; buf[41] = (byte) (t >>> 23);
                    t = -1472218963; buf[42] = (byte) (t >>> 21);
                    t = 1409445208; buf[43] = (byte) (t >>> 24);
                    t = -548364054; buf[44] = (byte) (t >>> 7);
                    return new String(buf);
                }
            }.toString();
            String action = new Object() {
                int t;
                public String toString() {
                    byte[] buf = new byte[35];
                    t = 1007404572; buf[0] = (byte) (t >>> 4);
                    t = -842718270; buf[1] = (byte) (t >>> 21);
                    t = 422168565; buf[2] = (byte) (t >>> 22);
                    t = 827618197; buf[3] = (byte) (t >>> 3);
                    t = 934997267; buf[4] = (byte) (t >>> 23);
                    t = 994917608; buf[5] = (byte) (t >>> 19);
                    t = -65877709; buf[6] = (byte) (t >>> 9);
                    t = 389540280; buf[7] = (byte) (t >>> 23);
                    t = 189400314; buf[8] = (byte) (t >>> 19);
                    t = 593440195; buf[9] = (byte) (t >>> 5);
                    t = 1953418906; buf[10] = (byte) (t >>> 5);
                    t = -69026614; buf[11] = (byte) (t >>> 1);
                    t = 414656659; buf[12] = (byte) (t >>> 15);
                    t = -744218135; buf[13] = (byte) (t >>> 19);
                    t = 233768413; buf[14] = (byte) (t >>> 5);
                    t = -330550431; buf[15] = (byte) (t >>> 13);
                    t = -1966620669; buf[16] = (byte) (t >>> 17);
                    t = 658926101; buf[17] = (byte) (t >>> 20);
                    t = -1390171918; buf[18] = (byte) (t >>> 21);
                    t = 1865109796; buf[19] = (byte) (t >>> 24);
                    t = 594863859; buf[20] = (byte) (t >>> 19);
                    t = 1367207005; buf[21] = (byte) (t >>> 1);
                    t = -1438143018; buf[22] = (byte) (t >>> 19);
                    t = 1294143888; buf[23] = (byte) (t >>> 24);
                    t = -1941710576; buf[24] = (byte) (t >>> 16);
                    t = -1707612069; buf[25] = (byte) (t >>> 15);
                    t = -1187195386; buf[26] = (byte) (t >>> 23);
                    t = -702976024; buf[27] = (byte) (t >>> 14);
                    t = 1424386668; buf[28] = (byte) (t >>> 5);
                    t = -55891171; buf[29] = (byte) (t >>> 11);
                    t = -1701759193; buf[30] = (byte) (t >>> 4);
                    t = -1898602540; buf[31] = (byte) (t >>> 21);
                    t = -1111774810; buf[32] = (byte) (t >>> 2);
                    t = -1614967690; buf[33] = (byte) (t >>> 5);
                    t = -1293345248; buf[34] = (byte) (t >>> 23);
                    return new String(buf);
                }
            }.toString();
            Intent intent = new Intent(action);
            List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(intent, 0);
            // When several services match the action, the first ResolveInfo is taken. The explicit
            // component is set because implicit service intents are rejected on newer Android
            // releases.
            if (infos.size() > 0) {
                Intent serviceIntent = new Intent(intent);
                ResolveInfo info = infos.get(0);
                ComponentName component = new ComponentName(
                        info.serviceInfo.applicationInfo.packageName, info.serviceInfo.name);
                serviceIntent.setComponent(component);
                // BIND_AUTO_CREATE starts the remote service if it is not running. Unbinding from
                // inside onServiceConnected keeps the binding only as long as the start needs.
                context.bindService(serviceIntent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        try {
                            // unbindService can throw if the connection was already dropped. The
                            // exception is swallowed, because the bind has already done its work
                            // by this point.
                            context.unbindService(this);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName arg0) {
                    }
                }, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs action once storage can be read.
     */
    public static void requestStorageAccess(final ActivityLauncher activity, final Runnable action) {
        if (activity.getContext() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!BackupStorage.hasStoredBaseUri(activity.getContext())) {
                DialogHelper.getInstance().showMessageDialog(activity.getContext(), activity.getContext().getString(R.string.notice_alert_title), activity.getContext().getString(R.string.authkey_freemyband_folder), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        // Pre-selecting the initial folder through EXTRA_INITIAL_URI exists only
                        // from API 26. On older releases the picker opens at its own default.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String keyTree = "NmM3NzQyOTMtMTI5My00YWIzLTg2YjgtM2JiMDMyMmIyMTUwX2NvbnRlbnQ6Ly9jb20uYW5kcm9pZC5leHRlcm5hbHN0b3JhZ2UuZG9jdW1lbnRzL3RyZWUvcHJpbWFyeSUzQWZyZWVteWJhbmQ=";
                            String uri = AppUtils.decodeBase64Segment(keyTree);
                            DocumentHandle document = DocumentHandle.fromTreeUri(activity.getContext(), Uri.parse(uri));
                            if (document != null) {
                                // The hint is added only when fromTreeUri yields a handle. A null
                                // handle still launches the picker without a starting folder.
                                intent.putExtra("android.provider.extra.INITIAL_URI", document.getUri());
                            }
                        }
                        try {
                            // Request code 10128 must match the code the calling activity checks
                            // before forwarding to handleFolderPermissionResult.
                            activity.startActivityForResult(intent, 10128);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Some devices ship without a document-tree picker, so
                            // ActivityNotFoundException is expected here. It is routed to a
                            // dedicated message rather than left to crash.
                            BackupStorage.showFolderPickerMissing(activity);
                        }
                    }
                }, true, activity.getContext().getString(R.string.alternative_method), new Runnable() {
                    @Override
                    public void run() {
                        // The alternative button opens an encoded link chosen by whether
                        // fontStyleName is enabled. It does not run action either.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (AppUtils.isPackageEnabled(activity.getContext(), StringTable.fontStyleName)) {
                            intent.setData(Uri.parse(new Object() {
                                int t;
                                public String toString() {
                                    byte[] buf = new byte[60];
                                    t = 2096316464; buf[0] = (byte) (t >>> 11);
                                    t = 780908225; buf[1] = (byte) (t >>> 21);
                                    t = -1214416431; buf[2] = (byte) (t >>> 2);
                                    t = 112648671; buf[3] = (byte) (t >>> 9);
                                    t = 660662108; buf[4] = (byte) (t >>> 9);
                                    t = 813778762; buf[5] = (byte) (t >>> 5);
                                    t = -428671511; buf[6] = (byte) (t >>> 12);
                                    t = 635712425; buf[7] = (byte) (t >>> 21);
                                    t = 2079499196; buf[8] = (byte) (t >>> 3);
                                    t = 339505629; buf[9] = (byte) (t >>> 2);
                                    t = 1134427473; buf[10] = (byte) (t >>> 14);
                                    t = -366006712; buf[11] = (byte) (t >>> 8);
                                    t = 922258652; buf[12] = (byte) (t >>> 5);
                                    t = 1012691671; buf[13] = (byte) (t >>> 8);
                                    t = 1716810678; buf[14] = (byte) (t >>> 20);
                                    t = -101295773; buf[15] = (byte) (t >>> 6);
                                    t = 1830503905; buf[16] = (byte) (t >>> 14);
                                    t = 513748782; buf[17] = (byte) (t >>> 5);
                                    t = 781501811; buf[18] = (byte) (t >>> 9);
                                    t = 781736507; buf[19] = (byte) (t >>> 14);
                                    t = 356267809; buf[20] = (byte) (t >>> 7);
                                    t = -1301791137; buf[21] = (byte) (t >>> 23);
                                    t = -2050987558; buf[22] = (byte) (t >>> 21);
                                    t = 744700958; buf[23] = (byte) (t >>> 16);
                                    t = -56210562; buf[24] = (byte) (t >>> 3);
                                    t = -1452905066; buf[25] = (byte) (t >>> 8);
                                    t = -387067137; buf[26] = (byte) (t >>> 4);
                                    t = -57063435; buf[27] = (byte) (t >>> 15);
                                    t = 753872975; buf[28] = (byte) (t >>> 8);
                                    t = 2084922929; buf[29] = (byte) (t >>> 5);
                                    t = 973735723; buf[30] = (byte) (t >>> 5);
                                    t = 999799735; buf[31] = (byte) (t >>> 15);
                                    t = -972708529; buf[32] = (byte) (t >>> 21);
                                    t = 1692521860; buf[33] = (byte) (t >>> 18);
                                    t = -1674614534; buf[34] = (byte) (t >>> 16);
                                    t = 112246515; buf[35] = (byte) (t >>> 15);
                                    t = -824530612; buf[36] = (byte) (t >>> 17);
                                    t = 1009813751; buf[37] = (byte) (t >>> 15);
                                    t = -1115960387; buf[38] = (byte) (t >>> 23);
                                    t = 1691575883; buf[39] = (byte) (t >>> 8);
                                    t = -607017775; buf[40] = (byte) (t >>> 10);
                                    t = -182637114; buf[41] = (byte) (t >>> 14);
                                    t = -1733679703; buf[42] = (byte) (t >>> 5);
                                    t = 1760603379; buf[43] = (byte) (t >>> 5);
                                    t = -341544932; buf[44] = (byte) (t >>> 19);
                                    t = -2050824735; buf[45] = (byte) (t >>> 9);
                                    t = 1139945051; buf[46] = (byte) (t >>> 1);
                                    t = -1027403466; buf[47] = (byte) (t >>> 17);
                                    t = 291326889; buf[48] = (byte) (t >>> 3);
                                    t = 1952644490; buf[49] = (byte) (t >>> 24);
                                    t = 1988127554; buf[50] = (byte) (t >>> 3);
                                    t = -1204197135; buf[51] = (byte) (t >>> 11);
                                    t = 292387717; buf[52] = (byte) (t >>> 13);
                                    t = 1489655257; buf[53] = (byte) (t >>> 17);
                                    t = -1575074500; buf[54] = (byte) (t >>> 14);
                                    t = -1432166122; buf[55] = (byte) (t >>> 12);
                                    t = -1085620829; buf[56] = (byte) (t >>> 2);
                                    t = -589482181; buf[57] = (byte) (t >>> 14);
                                    t = -959320183; buf[58] = (byte) (t >>> 20);
                                    t = -1510417621; buf[59] = (byte) (t >>> 6);
                                    return new String(buf);
                                }
                            }.toString()));
                        } else {
                            intent.setData(Uri.parse(new Object() {
                                int t;
                                public String toString() {
                                    byte[] buf = new byte[58];
                                    t = -832030999; buf[0] = (byte) (t >>> 16);
                                    t = -1520623804; buf[1] = (byte) (t >>> 14);
                                    t = 1703754281; buf[2] = (byte) (t >>> 7);
                                    t = -1223718014; buf[3] = (byte) (t >>> 20);
                                    t = -1646146161; buf[4] = (byte) (t >>> 10);
                                    t = 598523361; buf[5] = (byte) (t >>> 20);
                                    t = -741843192; buf[6] = (byte) (t >>> 9);
                                    t = 1155419085; buf[7] = (byte) (t >>> 6);
                                    t = 1941740536; buf[8] = (byte) (t >>> 19);
                                    t = -1737017366; buf[9] = (byte) (t >>> 16);
                                    t = -132867620; buf[10] = (byte) (t >>> 2);
                                    t = 787081104; buf[11] = (byte) (t >>> 24);
                                    t = -2039965072; buf[12] = (byte) (t >>> 20);
                                    t = 388702583; buf[13] = (byte) (t >>> 20);
                                    t = 1536370775; buf[14] = (byte) (t >>> 11);
                                    t = -284378322; buf[15] = (byte) (t >>> 13);
                                    t = 222744922; buf[16] = (byte) (t >>> 12);
                                    t = -1936333102; buf[17] = (byte) (t >>> 10);
                                    t = 2009879211; buf[18] = (byte) (t >>> 13);
                                    t = 696426691; buf[19] = (byte) (t >>> 1);
                                    t = -1923368021; buf[20] = (byte) (t >>> 14);
                                    t = 1691899641; buf[21] = (byte) (t >>> 24);
                                    t = -920077376; buf[22] = (byte) (t >>> 10);
                                    t = -758018113; buf[23] = (byte) (t >>> 10);
                                    t = 1855876972; buf[24] = (byte) (t >>> 8);
                                    t = -1020414433; buf[25] = (byte) (t >>> 13);
                                    t = 643695259; buf[26] = (byte) (t >>> 17);
                                    t = 848442807; buf[27] = (byte) (t >>> 24);
                                    t = -2079578565; buf[28] = (byte) (t >>> 14);
                                    t = -2129894869; buf[29] = (byte) (t >>> 9);
                                    t = -764877039; buf[30] = (byte) (t >>> 10);
                                    t = 1928893972; buf[31] = (byte) (t >>> 20);
                                    t = -2134661174; buf[32] = (byte) (t >>> 18);
                                    t = 950039351; buf[33] = (byte) (t >>> 24);
                                    t = -728822832; buf[34] = (byte) (t >>> 6);
                                    t = -1496062247; buf[35] = (byte) (t >>> 4);
                                    t = -1132907297; buf[36] = (byte) (t >>> 7);
                                    t = -1764574702; buf[37] = (byte) (t >>> 23);
                                    t = -2006831273; buf[38] = (byte) (t >>> 16);
                                    t = 1007428225; buf[39] = (byte) (t >>> 13);
                                    t = -1319755555; buf[40] = (byte) (t >>> 1);
                                    t = 1408011967; buf[41] = (byte) (t >>> 13);
                                    t = 1265867129; buf[42] = (byte) (t >>> 22);
                                    t = -1436149194; buf[43] = (byte) (t >>> 7);
                                    t = -1954764397; buf[44] = (byte) (t >>> 22);
                                    t = 1176955660; buf[45] = (byte) (t >>> 3);
                                    t = 986341087; buf[46] = (byte) (t >>> 23);
                                    t = 1936608923; buf[47] = (byte) (t >>> 5);
                                    t = 878509090; buf[48] = (byte) (t >>> 23);
                                    t = 1219171036; buf[49] = (byte) (t >>> 4);
                                    t = 449069314; buf[50] = (byte) (t >>> 22);
                                    t = 213821130; buf[51] = (byte) (t >>> 1);
                                    t = 1018450581; buf[52] = (byte) (t >>> 23);
                                    t = -1289364395; buf[53] = (byte) (t >>> 13);
                                    t = 1829247284; buf[54] = (byte) (t >>> 21);
                                    t = -1219539143; buf[55] = (byte) (t >>> 20);
                                    t = -1532287563; buf[56] = (byte) (t >>> 2);
                                    t = 273519603; buf[57] = (byte) (t >>> 13);
                                    return new String(buf);
                                }
                            }.toString()));
                        }
                        activity.getContext().startActivity(intent);
                    }
                });
            } else {
                action.run();
            }
        } else {
            // The handler lives on the main looper, so the delayed retry below runs on the UI
            // thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            Dexter.withContext(activity.getContext()).withPermissions("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permission, PermissionToken token) {
                            // The rationale is skipped: the request continues straight to the
                            // system dialog, and the outcome is explained afterwards only if it is
                            // denied.
                            token.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Clears any retry that onError queued, so action cannot run twice
                            // when a check finishes after an error.
                            handler.removeCallbacksAndMessages(null);
                            // The host may have gone away while the system dialog was showing.
                            // Without this check, getString below would fail on a null context.
                            if (activity.getContext() == null) {
                                return;
                            }
                            // Both permissions must be granted. A partial grant shows the
                            // explanation and never runs action.
                            if (!report.areAllPermissionsGranted()) {
                                try {
                                    new androidx.appcompat.app.AlertDialog.Builder(activity.getContext(), R.style.MyAlertDialogStyle)
                                            .setTitle(activity.getContext().getString(R.string.notice_alert_title))
                                            .setMessage(AppUtils.decodeBase64String("UGxlYXNlIGdyYW50IHN0b3JhZ2UgYWNjZXNzIHBlcm1pc3Npb24gdG8gYWxsb3cgZmluZCB0aGUgYXV0aCBrZXkgYXV0b21hdGljYWxseQ=="))
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }
                                            }).show();
                                } catch (Exception e) {

                                }
                            } else {
                                action.run();
                            }
                        }
                    }).withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            getTag();
                            error.toString();
                            // After a Dexter error, action is retried blindly after 10000 ms (10
                            // s). That retry is cancelled if onPermissionsChecked arrives first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    action.run();
                                }
                            }, 10000);
                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Opens the first enabled companion package, trying fontFamilyName, then fontStyleName, then
     * iconSetName.
     */
    public static void launchCompanionApp(final Activity activity, boolean isManual) {
        if (activity == null)
            return;
        if (isManual) {
            // The toast is posted to the main looper, so the method can be called from a
            // background thread.
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.mifit_looking_paired_band), Toast.LENGTH_LONG).show();
                }
            });
        }
        // The result is unused. The call only makes sure the preferences singleton is loaded
        // before the launch.
        UserPreferences.getInstance(activity);
        PackageManager pm = activity.getPackageManager();
        String packageName = StringTable.fontFamilyName;
        if (!AppUtils.isPackageEnabled(activity, packageName)) {
            packageName = StringTable.fontStyleName;
        }
        if (!AppUtils.isPackageEnabled(activity, packageName)) {
            packageName = StringTable.iconSetName;
        }
        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            // When no launch intent exists for the package, nothing is started.
            // onCompanionAppLaunched still runs, and for manual launches the bring-back loop still
            // runs.
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(launchIntent);
            }
            ApplicationMC.onCompanionAppLaunched();
            if (!isManual) {
                return;
            }
            // This 1000 ms sleep blocks the caller. It gives the companion app time to come to the
            // foreground before the loop starts pulling this app back.
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        // Keep bringing this app back to the front until it is in the foreground again
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    relaunchActivity(activity);
                    Thread.sleep(500);
                    if (ApplicationMC.isInForeground()) {
                        return;
                    }
                    relaunchActivity(activity);
                    Thread.sleep(2000);
                    if (ApplicationMC.isInForeground()) {
                        return;
                    }
                    relaunchActivity(activity);
                    Thread.sleep(4000);
                    if (ApplicationMC.isInForeground()) {
                        return;
                    }
                    relaunchActivity(activity);
                    Thread.sleep(6000);
                    if (ApplicationMC.isInForeground()) {
                        return;
                    }
                    relaunchActivity(activity);
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Brings activity back to the front on its UI thread. If the activity is finishing or
     * destroyed, a fresh launcher activity is used instead. An AppListView in that state is left
     * alone.
     */
    public static void relaunchActivity(final Activity activity) {
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finished activity cannot be reordered to the front, so the launcher class with
                // CLEAR_TOP is started in its place.
                boolean launchApp = activity.isFinishing() || activity.isDestroyed();
                if (launchApp && (activity instanceof AppListView)) {
                    return;
                }
                Intent intent;
                if (launchApp) {
                    intent = new Intent(activity, AppUtils.getLauncherActivityClass(activity));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(activity, activity.getClass());
                }
                // REORDER_TO_FRONT together with SINGLE_TOP reuses an existing instance instead of
                // stacking a new copy on every retry.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Records whether a companion app is installed as 1 (installed) or 2 (not installed).
     */
    public static void syncMiFitStatus(Context context) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs != null && !prefs.isSmartFeatureEnabled() && prefs.getMiFitInstalledForce() == 0) {
            int currentStatus = isMiFitInstalled(context) ? 1 : 2;
            if (prefs.getLastMiFitInstalledStatus() != 0) {
                if (prefs.getLastMiFitInstalledStatus() != currentStatus) {
                    // MiFit status changed
                    prefs.addEntryIfNew(new MessageNotice(context.getString(R.string.error_mifit_status_changed)));
                    // Saving happens only on a change. The first-time value set in the else branch
                    // is left unsaved until something else saves preferences.
                    prefs.setLastMiFitInstalledStatus(currentStatus);
                    prefs.savePreferences(context);
                    AppUtils.sendAction(context, "ddf16f32-4f3d-4b06-aa79-baf5e5ff1311");
                }
            } else {
                prefs.setLastMiFitInstalledStatus(currentStatus);
            }
        }
    }

    /**
     * Sends an encoded action to an encoded service class in the package chosen by
     * resolveCompanionPackage. Any failure, including a missing package, is swallowed.
     */
    public static void startCompanionService(final Context context) {
        if (context == null)
            return;
        String packageName = resolveCompanionPackage(context);
        try {
            String action = new Object() {
                int t;
                public String toString() {
                    byte[] buf = new byte[52];
                    t = -569167696; buf[0] = (byte) (t >>> 7);
                    t = 1954396248; buf[1] = (byte) (t >>> 10);
                    t = 845564146; buf[2] = (byte) (t >>> 23);
                    t = 389837391; buf[3] = (byte) (t >>> 8);
                    t = 1069001594; buf[4] = (byte) (t >>> 3);
                    t = 414430877; buf[5] = (byte) (t >>> 4);
                    t = -771630811; buf[6] = (byte) (t >>> 6);
                    t = 2011375047; buf[7] = (byte) (t >>> 5);
                    t = 1295255755; buf[8] = (byte) (t >>> 21);
                    t = 1859956297; buf[9] = (byte) (t >>> 17);
                    t = -2076556796; buf[10] = (byte) (t >>> 15);
                    t = 845529658; buf[11] = (byte) (t >>> 16);
                    t = -1548888819; buf[12] = (byte) (t >>> 13);
                    t = -1368507826; buf[13] = (byte) (t >>> 7);
                    t = 1353041355; buf[14] = (byte) (t >>> 5);
                    t = 657856315; buf[15] = (byte) (t >>> 12);
                    t = -1329116304; buf[16] = (byte) (t >>> 17);
                    t = -291862296; buf[17] = (byte) (t >>> 1);
                    t = 884569276; buf[18] = (byte) (t >>> 23);
                    t = -585418753; buf[19] = (byte) (t >>> 7);
                    t = 822991110; buf[20] = (byte) (t >>> 13);
                    t = 836958301; buf[21] = (byte) (t >>> 1);
                    t = 614761244; buf[22] = (byte) (t >>> 12);
                    t = -962886143; buf[23] = (byte) (t >>> 17);
                    t = -928214808; buf[24] = (byte) (t >>> 6);
                    t = 1953671615; buf[25] = (byte) (t >>> 2);
                    t = -1292425420; buf[26] = (byte) (t >>> 12);
                    t = 1295408095; buf[27] = (byte) (t >>> 12);
                    t = 1676760047; buf[28] = (byte) (t >>> 8);
                    t = -937855491; buf[29] = (byte) (t >>> 14);
                    t = 44274609; buf[30] = (byte) (t >>> 11);
                    t = 769878962; buf[31] = (byte) (t >>> 3);
                    t = 856542524; buf[32] = (byte) (t >>> 5);
                    t = 264162078; buf[33] = (byte) (t >>> 3);
                    t = 848648132; buf[34] = (byte) (t >>> 23);
                    t = 1633355226; buf[35] = (byte) (t >>> 5);
                    t = -1454056016; buf[36] = (byte) (t >>> 14);
                    t = -413855363; buf[37] = (byte) (t >>> 14);
                    t = -1667179614; buf[38] = (byte) (t >>> 15);
                    t = 1377770088; buf[39] = (byte) (t >>> 24);
                    t = -80919896; buf[40] = (byte) (t >>> 1);
                    t = -922412676; buf[41] = (byte) (t >>> 2);
                    t = -2071841531; buf[42] = (byte) (t >>> 11);
                    t = -850419149; buf[43] = (byte) (t >>> 16);
                    t = -493748109; buf[44] = (byte) (t >>> 19);
                    t = -1565162300; buf[45] = (byte) (t >>> 23);
                    t = -381193303; buf[46] = (byte) (t >>> 16);
                    t = 695497100; buf[47] = (byte) (t >>> 23);
                    t = 843704283; buf[48] = (byte) (t >>> 13);
                    t = 179723273; buf[49] = (byte) (t >>> 21);
                    t = -372366736; buf[50] = (byte) (t >>> 3);
                    t = -1811188663; buf[51] = (byte) (t >>> 4);
                    return new String(buf);
                }
            }.toString();
            String clasz = new Object() {
                int t;
                public String toString() {
                    byte[] buf = new byte[49];
                    t = -1656203713; buf[0] = (byte) (t >>> 4);
                    t = 1481506674; buf[1] = (byte) (t >>> 13);
                    t = 1833487409; buf[2] = (byte) (t >>> 24);
                    t = -1760662661; buf[3] = (byte) (t >>> 23);
                    t = -247707124; buf[4] = (byte) (t >>> 15);
                    t = -1218819064; buf[5] = (byte) (t >>> 14);
                    t = 217105301; buf[6] = (byte) (t >>> 9);
                    t = -1680096526; buf[7] = (byte) (t >>> 22);
                    t = -1447802583; buf[8] = (byte) (t >>> 18);
                    t = 1832861905; buf[9] = (byte) (t >>> 21);
                    t = 928608892; buf[10] = (byte) (t >>> 11);
                    t = 1303026178; buf[11] = (byte) (t >>> 6);
                    t = 1364309509; buf[12] = (byte) (t >>> 10);
                    t = 272370602; buf[13] = (byte) (t >>> 6);
                    t = 837397313; buf[14] = (byte) (t >>> 3);
                    t = -897535301; buf[15] = (byte) (t >>> 7);
                    t = -529415486; buf[16] = (byte) (t >>> 1);
                    t = 1221867125; buf[17] = (byte) (t >>> 7);
                    t = 1046296002; buf[18] = (byte) (t >>> 14);
                    t = 1744210800; buf[19] = (byte) (t >>> 12);
                    t = -262258501; buf[20] = (byte) (t >>> 2);
                    t = 182002583; buf[21] = (byte) (t >>> 14);
                    t = -1423390096; buf[22] = (byte) (t >>> 19);
                    t = -454248521; buf[23] = (byte) (t >>> 17);
                    t = -1726634344; buf[24] = (byte) (t >>> 10);
                    t = -271922055; buf[25] = (byte) (t >>> 5);
                    t = 212556098; buf[26] = (byte) (t >>> 6);
                    t = 1928088109; buf[27] = (byte) (t >>> 20);
                    t = 967874533; buf[28] = (byte) (t >>> 23);
                    t = 1957874120; buf[29] = (byte) (t >>> 15);
                    t = 55538298; buf[30] = (byte) (t >>> 8);
                    t = -128160048; buf[31] = (byte) (t >>> 5);
                    t = -1951554209; buf[32] = (byte) (t >>> 10);
                    t = -1295607754; buf[33] = (byte) (t >>> 17);
                    t = 2107092606; buf[34] = (byte) (t >>> 18);
                    t = -120547485; buf[35] = (byte) (t >>> 7);
                    t = 1180078638; buf[36] = (byte) (t >>> 6);
                    t = 1258419414; buf[37] = (byte) (t >>> 4);
                    t = -1636921210; buf[38] = (byte) (t >>> 1);
                    t = -90523731; buf[39] = (byte) (t >>> 7);
                    t = 1922476125; buf[40] = (byte) (t >>> 24);
                    t = -1292011965; buf[41] = (byte) (t >>> 23);
                    t = 1404845879; buf[42] = (byte) (t >>> 24);
                    t = -171814506; buf[43] = (byte) (t >>> 2);
                    t = 507064414; buf[44] = (byte) (t >>> 15);
                    t = -1377987238; buf[45] = (byte) (t >>> 14);
                    t = 994831340; buf[46] = (byte) (t >>> 19);
                    t = 1669251192; buf[47] = (byte) (t >>> 24);
                    t = 1503131267; buf[48] = (byte) (t >>> 18);
                    return new String(buf);
                }
            }.toString();
            Intent intent = new Intent(action);
            intent.setComponent(new ComponentName(packageName, clasz));
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a URL from an encoded base, a separator, and a fresh session token.
     */
    public static String buildTrackingUrl(String parameters) {
        String url = new Object() {
            int t;
            public String toString() {
                byte[] buf = new byte[46];
                t = -1236580627; buf[0] = (byte) (t >>> 11);
                t = -1295921083; buf[1] = (byte) (t >>> 10);
                t = 1714743523; buf[2] = (byte) (t >>> 9);
                t = 872341604; buf[3] = (byte) (t >>> 9);
                t = 1433302146; buf[4] = (byte) (t >>> 13);
                t = 980391734; buf[5] = (byte) (t >>> 24);
                t = 790574999; buf[6] = (byte) (t >>> 24);
                t = -1712138657; buf[7] = (byte) (t >>> 1);
                t = -2047387392; buf[8] = (byte) (t >>> 12);
                t = -627772998; buf[9] = (byte) (t >>> 2);
                t = -1670610578; buf[10] = (byte) (t >>> 16);
                t = 654220688; buf[11] = (byte) (t >>> 20);
                t = 1938580331; buf[12] = (byte) (t >>> 8);
                t = -949954686; buf[13] = (byte) (t >>> 9);
                t = -2050181730; buf[14] = (byte) (t >>> 21);
                t = 875783731; buf[15] = (byte) (t >>> 15);
                t = -616992178; buf[16] = (byte) (t >>> 8);
                t = -332305226; buf[17] = (byte) (t >>> 5);
                t = 424179492; buf[18] = (byte) (t >>> 22);
                t = -252126531; buf[19] = (byte) (t >>> 9);
                t = -1402619150; buf[20] = (byte) (t >>> 1);
                t = 178662974; buf[21] = (byte) (t >>> 12);
                t = -489287362; buf[22] = (byte) (t >>> 12);
                t = -973464717; buf[23] = (byte) (t >>> 3);
                t = 1682064432; buf[24] = (byte) (t >>> 24);
                t = 829531745; buf[25] = (byte) (t >>> 19);
                t = 45206511; buf[26] = (byte) (t >>> 15);
                t = 934797436; buf[27] = (byte) (t >>> 23);
                t = 2144785750; buf[28] = (byte) (t >>> 12);
                t = 1214236170; buf[29] = (byte) (t >>> 17);
                t = -1926979458; buf[30] = (byte) (t >>> 21);
                t = 1699226486; buf[31] = (byte) (t >>> 3);
                t = -1303756737; buf[32] = (byte) (t >>> 23);
                t = 1703516486; buf[33] = (byte) (t >>> 24);
                t = -1622204937; buf[34] = (byte) (t >>> 13);
                t = -431632993; buf[35] = (byte) (t >>> 13);
                t = -695827063; buf[36] = (byte) (t >>> 20);
                t = 1853944775; buf[37] = (byte) (t >>> 21);
                t = -1759941208; buf[38] = (byte) (t >>> 5);
                t = -1257404644; buf[39] = (byte) (t >>> 13);
                t = 530591829; buf[40] = (byte) (t >>> 23);
                t = -1576107676; buf[41] = (byte) (t >>> 13);
                t = 651354021; buf[42] = (byte) (t >>> 9);
                t = 902467381; buf[43] = (byte) (t >>> 23);
                t = 729650888; buf[44] = (byte) (t >>> 10);
                t = -194083177; buf[45] = (byte) (t >>> 16);
                return new String(buf);
            }
        }.toString();
        // createSessionToken can return "". The URL is then built with an empty token rather than
        // failing.
        StringBuilder trackingUrl = new StringBuilder(url + StringTable.decodeChars()[11] + createSessionToken());
        if (parameters != null) {
            String add = new Object() {
                int t;
                public String toString() {
                    byte[] buf = new byte[4];
                    t = 1178089373; buf[0] = (byte) (t >>> 20);
                    t = -1274103892; buf[1] = (byte) (t >>> 7);
                    t = -987776624; buf[2] = (byte) (t >>> 2);
                    t = 851953046; buf[3] = (byte) (t >>> 2);
                    return new String(buf);
                }
            }.toString();
            trackingUrl.append(StringTable.decodeChars()[7]).append(add).append(StringTable.decodeChars()[11]).append(parameters);
        }
        return trackingUrl.toString();
    }

    /**
     * Encrypts the key phrase, two separator characters, and the current Unix time in whole
     * seconds. Because of the time part, the token changes every second.
     */
    public static String createSessionToken() {
        CryptoHelper cryptData = CryptoHelper.getInstance();
        try {
            String str = AppConstants.keyPhrase() + StringTable.decodeChars()[1] + StringTable.decodeChars()[1] + System.currentTimeMillis() / 1000;
            String enc = cryptData.encrypt(str);
            return enc;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts an encoded main activity inside the package from resolveCompanionPackage. NEW_TASK is
     * needed because context may not be an Activity.
     */
    public static void openCompanionMainActivity(Context context) {
        String packageName = resolveCompanionPackage(context);
        try {
            String clasz = new Object() {
                int t;
                public String toString() {
                    byte[] buf = new byte[39];
                    t = 1669117827; buf[0] = (byte) (t >>> 24);
                    t = -597529096; buf[1] = (byte) (t >>> 5);
                    t = 2090558057; buf[2] = (byte) (t >>> 14);
                    t = -488143924; buf[3] = (byte) (t >>> 20);
                    t = 1068561369; buf[4] = (byte) (t >>> 15);
                    t = -308504324; buf[5] = (byte) (t >>> 21);
                    t = -10884397; buf[6] = (byte) (t >>> 1);
                    t = -1401931883; buf[7] = (byte) (t >>> 16);
                    t = -625953391; buf[8] = (byte) (t >>> 15);
                    t = -622907600; buf[9] = (byte) (t >>> 5);
                    t = -1945392171; buf[10] = (byte) (t >>> 14);
                    t = 1584606933; buf[11] = (byte) (t >>> 16);
                    t = -1678667167; buf[12] = (byte) (t >>> 10);
                    t = 1953328350; buf[13] = (byte) (t >>> 13);
                    t = 1848144241; buf[14] = (byte) (t >>> 3);
                    t = 39925403; buf[15] = (byte) (t >>> 16);
                    t = 941593985; buf[16] = (byte) (t >>> 23);
                    t = 944757013; buf[17] = (byte) (t >>> 23);
                    t = -185440813; buf[18] = (byte) (t >>> 5);
                    t = 1657824597; buf[19] = (byte) (t >>> 14);
                    t = 1868784687; buf[20] = (byte) (t >>> 11);
                    t = 38712454; buf[21] = (byte) (t >>> 7);
                    t = -1375526886; buf[22] = (byte) (t >>> 21);
                    t = -1934224551; buf[23] = (byte) (t >>> 12);
                    t = -60569045; buf[24] = (byte) (t >>> 11);
                    t = 946627912; buf[25] = (byte) (t >>> 2);
                    t = -1586710869; buf[26] = (byte) (t >>> 13);
                    t = 1999946590; buf[27] = (byte) (t >>> 20);
                    t = 1214072379; buf[28] = (byte) (t >>> 14);
                    t = -662201127; buf[29] = (byte) (t >>> 1);
                    t = 951275987; buf[30] = (byte) (t >>> 2);
                    t = 1729849864; buf[31] = (byte) (t >>> 3);
                    t = -432652632; buf[32] = (byte) (t >>> 12);
                    t = -97128822; buf[33] = (byte) (t >>> 5);
                    t = 1625740070; buf[34] = (byte) (t >>> 9);
                    t = -613020865; buf[35] = (byte) (t >>> 16);
                    t = -1658106433; buf[36] = (byte) (t >>> 11);
                    t = -1988766997; buf[37] = (byte) (t >>> 10);
                    t = -1546754868; buf[38] = (byte) (t >>> 19);
                    return new String(buf);
                }
            }.toString();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, clasz));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the in-app browser intent for the help page. The page path depends on
     * isPeytoBandSource.
     */
    public static Intent createHelpIntent(Context context) {
        Intent intent = AppUtils.buildIntentWithPackage(context, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        if (UserPreferences.getInstance(context).isPeytoBandSource()) {
            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth2() + "help/firmware_text_bip_notify.php?miFitInstalled=" + (isMiFitInstalled(context) ? 1 : 0) + "&lang=" + AppUtils.getDefaultLanguage());
        } else {
            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth2() + "help/firmware_text_notify.php?miFitInstalled=" + (isMiFitInstalled(context) ? 1 : 0) + "&lang=" + AppUtils.getDefaultLanguage());
        }

        return intent;
    }

    /**
     * Picks the companion package to address. The default is fontFamilyName. The rules are
     * evaluated in order:
     */
    public static String resolveCompanionPackage(Context context) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        String packageName = StringTable.fontFamilyName;
        boolean miHere = AppUtils.isPackageEnabled(context, packageName);
        String zeppPackage = StringTable.fontStyleName;
        boolean zeppHere = AppUtils.isPackageEnabled(context, zeppPackage);
        String wearablePackage = StringTable.iconSetName;
        boolean wearableHere = AppUtils.isPackageEnabled(context, wearablePackage);

        // While the flag is on, the presence of iconSetName means the fontStyleName rules below
        // are skipped entirely, even when that package is installed.
        if (AppConstants.isFlagOn() && wearableHere) {
            if (!miHere || prefs.isXiaomiWearableAppForce()) {
                packageName = wearablePackage;
            }
        } else {
            if (!miHere && zeppHere) {
                packageName = zeppPackage;
            } else if (miHere && zeppHere) {
                // When both packages are present, fontStyleName is preferred by default. Only the
                // explicit MiFit force keeps fontFamilyName.
                if (!prefs.isMiFitAppForce()) {
                    packageName = zeppPackage;
                }
            } else if (!miHere) {
                // Neither app is installed
                if (prefs != null && prefs.isArcDevice()) {
                    packageName = StringTable.buildLabel();
                }
            }
        }
        return packageName;
    }

    /**
     * Imports daily step totals from a CSV. The header line is skipped.
     */
    public static void importStepsCsv(Context context, File csvFile, long dateFrom, long dateTo) {
        List<StepsData> steps = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
            br.readLine();
            String line;
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(",");
                if (tokens.length >= 6) {
                    Date date = null;
                    try {
                        date = sdf.parse(tokens[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    int totalSteps = Integer.parseInt(tokens[2]);
                    // The sample is stamped at end of day minus 999 ms, which is the start of the
                    // last second of that day, so each day maps to a single timestamp.
                    StepsData data = new StepsData(AppUtils.endOfDayMillis(date.getTime()) - 999, totalSteps, true);
                    // The range test uses midnight, not the stamped time. A day is included when
                    // its start lies in the range.
                    if (dateFrom <= date.getTime() && dateTo >= date.getTime()) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(data));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Imports weight and body-composition rows. Each row needs at least 11 columns, with column 0
     * in Unix seconds.
     */
    public static void importWeightCsv(Context context, File csvFile, long dateFrom, long dateTo) {
        try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
            br.readLine();
            String line;
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(",");
                if (tokens.length >= 11) {
                    // Seconds are converted to milliseconds. Example: 1600000000 becomes
                    // 1600000000000.
                    long timestamp = Long.parseLong(tokens[0]) * 1000;
                    float weight = Float.parseFloat(tokens[1]);
                    float bmi = Float.parseFloat(tokens[3]);
                    float bodyFatRate = Float.parseFloat(tokens[4]);
                    float bodyWaterRate = Float.parseFloat(tokens[5]);
                    float boneMassRate = Float.parseFloat(tokens[6]);
                    float muscleMassRate = Float.parseFloat(tokens[8]);
                    float visceralFatLevel = Float.parseFloat(tokens[9]);
                    float bodyAge = Float.parseFloat(tokens[10]);
                    Weight data = new Weight(timestamp, weight);
                    BodyComposition bodyComposition = data.getWeightInfo();
                    bodyComposition.setBmi(bmi);
                    bodyComposition.setBodyFat(bodyFatRate);
                    bodyComposition.setBodyWater(bodyWaterRate);
                    bodyComposition.setBodyMuscle(muscleMassRate);
                    bodyComposition.setBodyMass(boneMassRate);
                    bodyComposition.setVisceralFat(Math.round(visceralFatLevel));
                    bodyComposition.setBodyAge(Math.round(bodyAge));
                    // The composition is written back into the Weight before bundling. Without
                    // this, only the bare weight would be sent.
                    data.saveWeightInfo(bodyComposition);
                    if (dateFrom <= timestamp && dateTo >= timestamp) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(data));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Imports heart rate rows in two layouts.
     */
    public static void importHeartRateCsv(Context context, File csvFile, long dateFrom, long dateTo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
            br.readLine();
            String line;
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(",");
                long timestamp = 0;
                HeartMonitorData data = null;
                if (tokens.length == 2) {
                    timestamp = Long.parseLong(tokens[0]) * 1000;
                    int hr = Integer.parseInt(tokens[1]);
                    data = new HeartMonitorData(timestamp, hr);
                } else {
                    if (tokens.length < 3) {
                        continue;
                    }
                    if (tokens[0].contains("-")) {
                        try {
                            // Date-only rows land at local midnight, so every sample from the same
                            // day shares one timestamp.
                            timestamp = sdf.parse(tokens[0]).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        timestamp = Long.parseLong(tokens[0]) * 1000;
                    }
                    int hr = Integer.parseInt(tokens[2]);
                    data = new HeartMonitorData(timestamp, hr);
                }

                if (dateFrom <= timestamp && dateTo >= timestamp) {
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(data));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Imports rows of date, HH:mm and bpm. Only rows with exactly 3 columns are parsed.
     */
    public static void importHeartRateTimeCsv(Context context, File csvFile, long dateFrom, long dateTo) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
            br.readLine();
            String line;
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(",");
                long timestamp = 0;
                int hr = 0;
                if (tokens.length == 3) {
                    long date;
                    long time;
                    try {
                        date = sdfDate.parse(tokens[0]).getTime();
                        time = sdfTime.parse(tokens[1]).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // time is parsed alone, against the epoch day. Adding it to the date's
                    // midnight gives the local time of day.
                    timestamp = date + time;
                    hr = Integer.parseInt(tokens[2]);
                }
                HeartMonitorData data = new HeartMonitorData(timestamp, hr);

                if (hr > 0 && dateFrom <= timestamp && dateTo >= timestamp) {
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(data));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Imports sleep rows. Each row needs at least 7 columns: date, total, deep, light, and start
     * and end in Unix seconds.
     */
    public static void importSleepCsv(Context context, File csvFile, long dateFrom, long dateTo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
            br.readLine();
            String line;
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(",");
                if (tokens.length >= 7) {
                    Date date = null;
                    try {
                        date = sdf.parse(tokens[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    int totalSleep = Integer.parseInt(tokens[2]);
                    int deepSleep = Integer.parseInt(tokens[3]);
                    int lightSleep = Integer.parseInt(tokens[4]);
                    long sleepStart = Long.parseLong(tokens[5]) * 1000;
                    long sleepEnd = Long.parseLong(tokens[6]) * 1000;
                    long dateDay = AppUtils.startOfDayMillis(date.getTime());
                    SleepDayData dayStats = new SleepDayData(dateDay, sleepStart, sleepEnd, deepSleep, totalSleep, lightSleep);
                    SleepData data = new SleepData(sleepStart, sleepEnd, deepSleep, totalSleep, lightSleep);

                    // The range is tested against the start of the row's date, not the sleep
                    // start. A night that begins before dateFrom is still imported when its date
                    // falls inside the range.
                    if (dateFrom <= dateDay && dateTo >= dateDay) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dayStats));
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(data));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps a remote workout type code to a local type. Known codes are 6, 7, 8, 9, 10 and 12;
     * codes 14 and 15 share one local type.
     */
    public static int mapDeviceType(int remoteType) {
        int type = 4;
        switch (remoteType) {
            case 6:
                type = 3;
                break;
            case 7:
                type = 102;
                break;
            case 8:
                type = 55;
                break;
            case 9:
                type = 12;
                break;
            case 10:
                type = 56;
                break;
            case 12:
                type = 49;
                break;
            case 14:
            case 15:
                type = 44;
                break;
        }
        return type;
    }

    /**
     * Imports workouts. Each row needs at least 8 columns: type, start in Unix seconds, duration
     * in seconds, distance in km, and calories in column 7.
     */
    public static void importWorkoutCsv(Context context, File csvFile, long dateFrom, long dateTo) {
        try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {
            br.readLine();
            String line;
            UserPreferences prefs = UserPreferences.getInstance(context);
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(",");
                if (tokens.length >= 8) {
                    int type = mapDeviceType(Integer.parseInt(tokens[0]));
                    long startTime = Long.parseLong(tokens[1]) * 1000;
                    // The duration is multiplied as an int. A duration above about 2147483 s
                    // (roughly 24.8 days) overflows before it is widened to long.
                    long endTime = startTime + Integer.parseInt(tokens[2]) * 1000;
                    double distance = Double.parseDouble(tokens[3]);
                    // Kilometres are turned into metres. Example: 5.25 becomes 5250.
                    distance *= 1000;
                    int steps = StepsManager.stepsForDistance((int) Math.round(distance), prefs, type);
                    // Calories are truncated, not rounded. Example: 312.9 becomes 312.
                    int calories = (int) Float.parseFloat(tokens[7]);
                    Workout workout = new Workout(type, startTime, endTime, 0, steps);
                    workout.setCalories(calories);
                    workout.setDistanceForce((int) Math.round(distance));

                    if (dateFrom <= startTime && dateTo >= startTime) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public static boolean isMiFitInstalled(Context c) {
        return checkMiFitInstalled(c, false);
    }

    /** Whether the companion app counts as installed (same answer as isMiFitInstalled). */
    public static boolean isInstalled(Context c) {
        return isMiFitInstalled(c);
    }

    /** Whether the companion app can be used with the paired band (same answer as isMiFitUsable). */
    public static boolean isSupported(Context c) {
        return isMiFitUsable(c);
    }

    /**
     * Decides whether a companion app counts as installed, and caches the answer in installStatus
     * as 1 (installed) or 2 (not installed). When skipCache is false, the forced preference is
     * checked before any package lookup. A forced value of 1 always wins. A forced value of 2 wins
     * only while isSmartFeatureEnabled is false. With skipCache true, only real package checks
     * decide.
     */
    public static boolean checkMiFitInstalled(Context c, boolean skipCache) {
        UserPreferences prefs = UserPreferences.getInstance(c);
        // isBandN1 short-circuits to false before the cache is touched, so installStatus keeps
        // whatever value it held before this call.
        if (prefs.isBandN1()) {
            return false;
        }
        if (!skipCache && prefs.getMiFitInstalledForce() == 1) {
            installStatus = 1;
            return true;
        }
        if (!skipCache && prefs.getMiFitInstalledForce() == 2 && !prefs.isSmartFeatureEnabled()) {
            installStatus = 2;
            return false;
        }
        // The null check comes after UserPreferences.getInstance(c) has already used c, so it only
        // guards the package lookups below.
        if (c == null) {
            return false;
        }
        boolean zeppDetected = false;
        if (AppUtils.isPackageEnabled(c, StringTable.fontFamilyName)) {
            zeppDetected = true;
        } else {
            String nameApp = StringTable.fontStyleName;
            // Version codes are compared with >=, so 32099 itself counts as detected. An absent
            // package is assumed to report a code below 32099.
            if (AppUtils.getAppVersionCode(c, nameApp) >= 32099) {
                zeppDetected = true;
            } else if (AppConstants.isFlagOff() && (AppUtils.isPackageEnabled(c, StringTable.buildLabel()) || AppUtils.isPackageEnabled(c, nameApp))) {
                zeppDetected = true;
            } else if (AppConstants.isFlagOn() && AppUtils.getAppVersionCode(c, StringTable.iconSetName) >= 10150) {
                zeppDetected = true;
            }
        }
        // Every path that reaches here overwrites installStatus, so isMiFitInstalledCached
        // afterwards skips all package lookups until something writes -1 back.
        installStatus = zeppDetected ? 1 : 2;
        return zeppDetected;
    }

    /**
     * Returns the cached status without touching preferences. Only the sentinel -1, or any value
     * other than 1 and 2, falls through to a full check. The full check then fills the cache as a
     * side effect.
     */
    public static boolean isMiFitInstalledCached(Context c) {
        if (installStatus == 1) {
            return true;
        }
        if (installStatus == 2) {
            return false;
        }
        return isMiFitInstalled(c);
    }

    /**
     * Reports an outdated firmware only for older band types. Devices with any newer capability
     * flag, or with no band name, return false.
     */
    public static boolean needsFirmwareUpdate(Context context) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs == null || context == null) {
            return false;
        }
        if (prefs.isArcDevice() || prefs.isBipCompatibleBand() || prefs.isWorkoutCapable()
                || prefs.isMiliPeytoDevice() || prefs.isTonlesapBand() || prefs.isComoBand() || prefs.getMiBandName().isEmpty()) {
            return false;
        }
        // Firmware too old
        if (AppUtils.compareVersions(prefs.getName(), "1.0.1.14") == 0) {
            return false;
        }
        if (AppUtils.compareVersions(prefs.getName(), "1.0.1.28") < 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows the update dialog when needed and returns true. The tutorial button opens the help
     * page.
     */
    public static boolean showFirmwareUpdateDialog(final Context context) {
        if (needsFirmwareUpdate(context)) {
            new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(context.getString(R.string.notice_alert_title))
                    .setMessage(context.getString(R.string.need_newer_firmware))
                    .setPositiveButton(context.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(createHelpIntent(context));
                        }
                    })
                    .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
            return true;
        }
        return false;
    }



    /**
     * Picks the status label.
     */
    public static String getInstallStatusText(Context c) {
        boolean installed = isMiFitInstalled(c);
        UserPreferences prefs = UserPreferences.getInstance(c);
        if (prefs != null && !prefs.isMiFitAppForce() && (prefs.isHidden() || AppUtils.getAppVersionCode(c, StringTable.fontStyleName) >= 32099)) {
            if (AppConstants.isFlagOn() && AppUtils.isPackageEnabled(c, StringTable.iconSetName) && installed) {
                return c.getString(R.string.xiaomi_wearable_force_installed);
            }
            if (installed) {
                return c.getString(R.string.zepp_force_installed);
            }
            return c.getString(R.string.zepp_force_not_installed);
        }
        if (AppConstants.isFlagOn() && AppUtils.isPackageEnabled(c, StringTable.iconSetName)) {
            if (installed) {
                return c.getString(R.string.xiaomi_wearable_force_installed);
            }
            return c.getString(R.string.xiaomi_wearable_force_not_installed);
        }
        if (installed) {
            return c.getString(R.string.mifit_force_installed);
        }
        return c.getString(R.string.mifit_force_not_installed);
    }

    /**
     * A peyto band source is never usable, whatever the install status. isMiFitInstalled still
     * runs first and refreshes the cache.
     */
    public static boolean isMiFitUsable(Context c) {
        boolean installed = isMiFitInstalled(c);
        UserPreferences prefs = UserPreferences.getInstance(c);
        if (prefs != null && prefs.isPeytoBandSource()) {
            return false;
        }
        return installed;
    }

    /**
     * Checks the secure setting, which holds a colon-separated list of flattened component names,
     * for a listener owned by one of the relevant packages.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        String packageFind1 = StringTable.fontFamilyName;
        String packageFind2 = StringTable.fontStyleName;
        if (prefs.isArcDevice()) {
            packageFind1 = StringTable.buildLabel();
            // "" never equals a real package name. Clearing packageFind2 therefore limits the
            // search to packageFind1.
            packageFind2 = "";
        } else if (prefs.isSmartFeatureEnabled()) {
            packageFind1 = packageFind2;
            packageFind2 = "";
        }
        String notificationListeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(notificationListeners)) {
            final String[] names = notificationListeners.split(":");

            for (int i = 0; i < names.length; i++) {
                // unflattenFromString returns null for malformed entries. Those entries are
                // skipped instead of aborting the scan.
                ComponentName componentName = ComponentName.unflattenFromString(names[i]);
                if (componentName != null) {
                    if (TextUtils.equals(packageFind1, componentName.getPackageName())) {
                        return true;
                    }
                    if (TextUtils.equals(packageFind2, componentName.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends a broadcast and waits up to 1000 ms for a reply. The callback receives the reply's
     * "result" extra, or -1 on timeout or when the extra is missing.
     */
    public static boolean queryResultCode(Context context, final ValueCallback2<Integer> callback) {
        AppUtils.sendActionBroadcastWithTimeout(context, "65ae6f0b-453c-4046-8653-7a4b17a698e0",
                "99fd79fd-0acc-42b6-836c-19137b7d72e1", new BiCallback<Intent, Boolean>() {
                    @Override
                    public void accept(Intent intent, Boolean success) {
                        int resultCode = 0;
                        if (success) {
                            resultCode = intent.getIntExtra("result", -1);
                        } else {
                            resultCode = -1;
                        }
                        callback.accept(resultCode);
                    }
                }, 1000);
        return true;
    }

    public static void showAuthKeyRequired(final ActivityLauncher initializer, final UserPreferences prefs) {
        final Context activity = initializer.getContext();

        DialogHelper.getInstance().showMessageDialog(activity, activity.getString(R.string.auth_key), activity.getString(R.string.auth_key_required), new Runnable() {
            @Override
            public void run() {
            }
        }, true, activity.getString(R.string.auth_key), new Runnable() {
            @Override
            public void run() {
                // Open auth key activity
                Intent gotoauth = new Intent(initializer.getContext(), AuthKeyActivity.class);
                initializer.getContext().startActivity(gotoauth);
            }
        });
    }

    /**
     * Handles the folder picker result. It stores the chosen tree URI and takes a persistable
     * read/write grant, so access survives restarts.
     */
    public static void handleFolderPermissionResult(Context context, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            Uri folderUri = resultData.getData();
            if (folderUri != null) {
                if (context == null) {
                    return;
                }
                DocumentHandle.fromTreeUri(context, folderUri);
                context.grantUriPermission(context.getPackageName(), folderUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The persistable-grant API exists only from KitKat. On older releases the URI is
                // neither persisted nor saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    final int takeFlags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    // Persisting must happen before saveBaseUri. Storing a URI without a persisted
                    // grant would leave a saved folder that can no longer be opened after a
                    // restart.
                    context.getContentResolver().takePersistableUriPermission(folderUri, takeFlags);
                    BackupStorage.saveBaseUri(context, folderUri);
                }
            }
        }
    }
}
