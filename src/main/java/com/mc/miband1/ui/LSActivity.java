/*
 * Displays the status of two purchasable licenses, PRO and Ext, and lets the user re-check them,
 * buy them or reach help and support. onCreate hides the status icons, draws both rows once
 * through updateLicenseViews, wires every button, and then fires requestLicenseStatus, whose reply
 * flows through handleLicenseResponse and decides whether the internet warning appears. The check
 * buttons run checkProLicense or checkExtLicense, which query the billing helper's purchases, warn
 * when nothing matches, and 4000 ms later resolve the license state, show a toast and redraw the
 * rows. The launchMode field, read from the start intent, lets a caller auto-run the PRO check or
 * open the fix-it dialog, and the buy buttons end the screen with result codes 10057 and 10058.
 */
package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.check.NetUtils;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import app.text2.CompanionAppHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.workouts.WorkoutTables;
import com.mc.mibandlite1.R;

import app.tables45.ConfigBundle;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;

import locale.LocaleHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Response;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import licensing.ProStateResolver;

import org.json.JSONObject;

import billing.AppRecord;

import app.nav.SettingsLoader;

import spans.SpanTextBuilder;

import v8.DialogHelper;
import app.tables36.ValueCallback2;
import androidx.core.content.ContextCompat;

public class LSActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static forwarders like this one let the anonymous listeners and runnables in this class
     * reach instance methods through an explicit activity argument; each one only delegates and
     * adds no checks of its own.
     */
    public static void showFixItDialogFor(LSActivity activity) {
        activity.showFixItDialog();
    }

    /**
     * Every reply path of requestLicenseStatus ends here, with either the reply bytes or null;
     * null is how a failure is reported.
     */
    public static void deliverLicenseResponse(LSActivity activity, byte[] bs) {
        activity.handleLicenseResponse(bs);
    }

    /**
     * Used by the first HTTP client's failure handler to start the second attempt with
     * useJsonAtTheEnd set to true.
     */
    public static void requestLicenseStatusFor(LSActivity activity, boolean z1) {
        activity.requestLicenseStatus(z1);
    }

    /**
     * Returns the value onCreate read from the start intent; -1 when the extra was missing, 0 when
     * getIntent() returned null.
     */
    public static int getLaunchMode(LSActivity activity) {
        return activity.launchMode;
    }

    /**
     * Called once from onCreate and at the end of each delayed license check, so the rows always
     * reflect the last resolved state.
     */
    public static void updateLicenseViewsFor(LSActivity activity) {
        activity.updateLicenseViews();
    }

    /**
     * Builds a 12-character field name at runtime: each byte is the low 8 bits of an int constant
     * after an unsigned right shift, since (byte)(x >>> n) keeps only bits n to n+7 of x. The
     * bytes become a String through the platform default charset. updateLicenseViews passes the
     * result to readStringField to read the PRO order id from UserPreferences when no PRO license
     * code is stored.
     */
    public static String proOrderIdField() {
        return new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[12];
                a = 1674527563;
                bs[0] = (byte) (1674527563 >>> 3);
                a = -2118391542;
                bs[1] = (byte) (-2118391542 >>> 18);
                a = -955848444;
                bs[2] = (byte) (-955848444 >>> 2);
                a = 471602380;
                bs[3] = (byte) (471602380 >>> 22);
                a = 1793077943;
                bs[4] = (byte) (1793077943 >>> 17);
                a = -1807052419;
                bs[5] = (byte) (-1807052419 >>> 13);
                a = 1371995004;
                bs[6] = (byte) (1371995004 >>> 12);
                a = 406377991;
                bs[7] = (byte) (406377991 >>> 9);
                a = 491539243;
                bs[8] = (byte) (491539243 >>> 3);
                a = 81504810;
                bs[9] = (byte) (81504810 >>> 14);
                a = 1684621580;
                bs[10] = (byte) (1684621580 >>> 8);
                a = 188926497;
                bs[11] = (byte) (188926497 >>> 3);
                return new String(bs);
            }
        }.toString();
    }

    /**
     * Same byte-by-byte construction as proOrderIdField but 24 bytes long; updateLicenseViews uses
     * it to read the Ext order id when no Ext license code is stored.
     */
    public static String extOrderIdField() {
        return new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[24];
                a = -1161808664;
                bs[0] = (byte) (-1161808664 >>> 7);
                a = -1579579677;
                bs[1] = (byte) (-1579579677 >>> 4);
                a = 2019803397;
                bs[2] = (byte) (2019803397 >>> 2);
                a = 967426153;
                bs[3] = (byte) (967426153 >>> 10);
                a = 1895768884;
                bs[4] = (byte) (1895768884 >>> 24);
                a = 1407568041;
                bs[5] = (byte) (1407568041 >>> 1);
                a = 328426366;
                bs[6] = (byte) (328426366 >>> 3);
                a = 1688329647;
                bs[7] = (byte) (1688329647 >>> 2);
                a = -323798791;
                bs[8] = (byte) (-323798791 >>> 21);
                a = 1144470389;
                bs[9] = (byte) (1144470389 >>> 3);
                a = 397559971;
                bs[10] = (byte) (397559971 >>> 11);
                a = -1574591924;
                bs[11] = (byte) (-1574591924 >>> 19);
                a = -713055588;
                bs[12] = (byte) (-713055588 >>> 7);
                a = 2024355172;
                bs[13] = (byte) (2024355172 >>> 24);
                a = 1952631828;
                bs[14] = (byte) (1952631828 >>> 24);
                a = -1070404447;
                bs[15] = (byte) (-1070404447 >>> 15);
                a = 229405285;
                bs[16] = (byte) (229405285 >>> 8);
                a = 594461159;
                bs[17] = (byte) (594461159 >>> 16);
                a = -1234379388;
                bs[18] = (byte) (-1234379388 >>> 2);
                a = 306944871;
                bs[19] = (byte) (306944871 >>> 3);
                a = 1810459263;
                bs[20] = (byte) (1810459263 >>> 5);
                a = 931717604;
                bs[21] = (byte) (931717604 >>> 2);
                a = 519682794;
                bs[22] = (byte) (519682794 >>> 10);
                a = 1919707704;
                bs[23] = (byte) (1919707704 >>> 13);
                return new String(bs);
            }
        }.toString();
    }

    /**
     * Reached from the check button listener and, for launchMode 2, from the auto-click posted in
     * onCreate.
     */
    public static void checkProLicenseFor(LSActivity activity) {
        activity.checkProLicense();
    }

    public static void recoverProLicenseFor(LSActivity activity) {
        activity.recoverProLicenseAction();
    }

    public static void checkExtLicenseFor(LSActivity activity) {
        activity.checkExtLicense();
    }

    public static void recoverExtLicenseFor(LSActivity activity) {
        activity.recoverExtLicenseAction();
    }

    /**
     * Shared by both no-match dialogs and by the recover help button when no custom location is
     * set.
     */
    public static void openHelpPageFor(LSActivity activity) {
        activity.openHelpPage();
    }

    /**
     * Set in onCreate from an intent extra, defaulting to -1 when the extra is absent. A value of
     * 2 auto-clicks the PRO check button, and 3 shows the fix-it dialog both at start and whenever
     * a later PRO check ends without the PRO state. It stays 0 if getIntent() returned null.
     */
    public int launchMode;

    public final void recoverProLicenseAction() {
    }

    public final void recoverExtLicenseAction() {
    }

    /**
     * Runs the connectivity probe on a new thread so the UI thread does not wait for it, then hops
     * back with runOnUiThread to show a long toast when offline or a short one otherwise. It only
     * informs the user: the calling check goes on with its purchase query whatever the result.
     */
    public final void checkInternetConnection() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean connected = AppUtils.isInternetAvailable();
                // The destroy check is made on the worker thread, so a destroy that happens after
                // this test but before the posted runnable runs still lets the toast through.
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!connected) {
                                Toast.makeText(LSActivity.this, getString(R.string.internet_connection_required), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(LSActivity.this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }

        ).start();

    }

    /**
     * Checks the Ext purchase in two phases that share the hasRecordWithoutPurchases flag: the
     * purchase query callback inspects the records, and a runnable posted 4000 ms later resolves
     * the Ext state, shows a toast, may show a second notice and redraws the rows. Returns at once
     * when the Ext license is disabled app-wide, so neither the connectivity toast nor the query
     * happens then.
     */
    public final void checkExtLicense() {

        if (ApplicationMC.isExtLicenseDisabled()) {
            return;
        }

        checkInternetConnection();

        // A one-element array because locals captured by anonymous classes must be effectively
        // final; the callback writes element 0 and the delayed runnable reads it.
        final boolean[] hasRecordWithoutPurchases = {false};

        // With no billing helper there is nothing to query, so the screen closes instead of
        // showing a result it cannot back up; the delayed runnable below is never posted in that
        // case.
        if (ApplicationMC.activityRef.get()==null) {
            finish();
            return;
        }
        // Records are matched only by SKU against StringTable.extSku(); the loop does not stop at
        // the first hit, so duplicates simply keep licenseFound true.
        ApplicationMC.activityRef.get().loadApps(new ValueCallback2<List<AppRecord>>() {
            @Override
            public void accept(List<AppRecord> appRecords) {
                boolean licenseFound = false;

                // A null list is treated like an empty one: licenseFound stays false and the
                // no-match dialog is shown.
                if (appRecords != null) {
                    for(AppRecord r : appRecords) {
                        if (r.getSku().equals(StringTable.extSku())) {
                            licenseFound = true;
                        }

                    }
                }

                if (!licenseFound) {
                    // No matching record: shows a notice whose message joins two string resources
                    // looked up by name with a blank line between them. getIdentifier returns 0
                    // for a name that does not exist and getString(0) throws, so both resource
                    // names must exist in the package. The listener labelled R.string.help opens
                    // the help page; the OK listener does nothing beyond dismissing.
                    new AlertDialog.Builder(LSActivity.this, R.style.MyAlertDialogStyle)
                            .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2Vfbm90X2ZvdW5k", Base64.DEFAULT)),
                                    "string", getPackageName()))
                                    + "\n\n"
                                    + getString(getResources().getIdentifier(new String(Base64.decode("bGljZW5zZV9hY2NvdW50X2hpbnQ=", Base64.DEFAULT)),
                                    "string", getPackageName())))
                            .setCancelable(false)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setNegativeButton(getString(R.string.help), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    openHelpPageFor(LSActivity.this);
                                }
                            })
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Do nothing
                                }
                            })
                            .show();
                } else {
                    // Reached only when licenseFound is true, which needs a non-null list, so
                    // appRecords cannot be null here. The first matching record with neither an
                    // order id nor a purchase token sets the flag and returns, which also skips
                    // sendAction. Example: with two matching records, the first holding an order
                    // id and the second holding neither field, the flag becomes true on the second
                    // and no action is sent.
                    for(AppRecord r : appRecords) {
                        if (r.getSku().equals(StringTable.extSku())) {
                            if (TextUtils.isEmpty(r.getOrderId()) && TextUtils.isEmpty(r.getPurchaseToken())) {
                                hasRecordWithoutPurchases[0] = true;
                                return;
                            }
                        }

                    }
                    // Sent only when every matching record carries an order id or a purchase
                    // token.
                    AppUtils.sendAction(getApplicationContext(), "429bd5f8-16c0-42a0-bbd9-d049bcd83e58");
                }

            }
        });

        // Posted to the main looper, so it runs on the UI thread 4000 ms after the query was
        // started whether or not the purchase callback has run; the flag it reads is whatever the
        // callback had set by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigBundle configBundle = new ConfigBundle();
                // The resolved state is compared by identity with ConfigBundle.states[121]; any
                // other object, including null, takes the else branch.
                if (configBundle.resolveState(LSActivity.this, false, false, Boolean.TRUE)
                        == ConfigBundle.states[121]) {
                    Toast.makeText(LSActivity.this, getString(getResources().getIdentifier(
                            new String(Base64.decode("dmVyc2lvbl9wcm8=", Base64.DEFAULT)),
                            "string", getPackageName())), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LSActivity.this, getString(getResources().getIdentifier(
                            new String(Base64.decode("dmVyc2lvbl9mcmVl", Base64.DEFAULT)),
                            "string", getPackageName())), Toast.LENGTH_LONG).show();

                    // The second notice appears only in the else branch, that is when a matching
                    // record existed without order id and purchase token and the resolved state
                    // still differs from states[121].
                    if (hasRecordWithoutPurchases[0]) {
                        new AlertDialog.Builder(LSActivity.this, R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfaW5jb21wbGV0ZV9kYXRh", Base64.DEFAULT)),
                                        "string", getPackageName()))
                                        + "\n\n"
                                        + getString(getResources().getIdentifier(new String(Base64.decode("bGljZW5zZV9hY2NvdW50X2hpbnQ=", Base64.DEFAULT)),
                                        "string", getPackageName())))
                                .setCancelable(false)
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Do nothing
                                    }
                                })
                                .show();
                    }
                }

                // Always redraws at the end, whichever branch ran, so the rows match the state
                // just resolved.
                updateLicenseViewsFor(LSActivity.this);
            }
        }, 4000L);

    }

    /**
     * Same two-phase flow as checkExtLicense, but it matches three PRO SKUs and always runs, even
     * when the Ext license is disabled. When the resolved state is not the PRO one and launchMode
     * is 3, it shows the fix-it dialog in place of the second toast and the second notice.
     */
    public final void checkProLicense() {

        // Only shows a toast; the purchase query below starts at once without waiting for the
        // probe.
        checkInternetConnection();

        final boolean[] hasRecordWithoutPurchases = {false};

        // Same guard as in checkExtLicense: no helper means the screen closes and nothing is
        // posted.
        if (ApplicationMC.activityRef.get()==null) {
            finish();
            return;
        }
        ApplicationMC.activityRef.get().loadApps(new ValueCallback2<List<AppRecord>>() {
            @Override
            public void accept(List<AppRecord> appRecords) {
                boolean licenseFound = false;

                if (appRecords != null) {
                    for(AppRecord r : appRecords) {
                        // A record counts when its SKU equals any of proSku, proSkuAlternate or
                        // proSkuOther from StringTable; a single match is enough.
                        if (r.getSku().equals(StringTable.proSku())
                                || r.getSku().equals(StringTable.proSkuAlternate())
                                || r.getSku().equals(StringTable.proSkuOther())) {
                            licenseFound = true;
                        }

                    }
                }

                // Same no-match dialog as in checkExtLicense, with the same two name-resolved
                // resources and the same help listener.
                if (!licenseFound) {
                    new AlertDialog.Builder(LSActivity.this, R.style.MyAlertDialogStyle)
                            .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2Vfbm90X2ZvdW5k", Base64.DEFAULT)),
                                    "string", getPackageName()))
                                    + "\n\n"
                                    + getString(getResources().getIdentifier(new String(Base64.decode("bGljZW5zZV9hY2NvdW50X2hpbnQ=", Base64.DEFAULT)),
                                    "string", getPackageName())))
                            .setCancelable(false)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setNegativeButton(getString(R.string.help), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    openHelpPageFor(LSActivity.this);
                                }
                            })
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Do nothing
                                }
                            })
                            .show();
                } else {
                    // Same early return as in checkExtLicense: one matching record lacking both
                    // order id and purchase token sets the flag and suppresses the sendAction call
                    // below.
                    for(AppRecord r : appRecords) {
                        if (r.getSku().equals(StringTable.proSku())
                            || r.getSku().equals(StringTable.proSkuAlternate())
                            || r.getSku().equals(StringTable.proSkuOther())) {
                            if (TextUtils.isEmpty(r.getOrderId()) && TextUtils.isEmpty(r.getPurchaseToken())) {
                                hasRecordWithoutPurchases[0] = true;
                                return;
                            }
                        }

                    }
                    AppUtils.sendAction(getApplicationContext(), "429bd5f8-16c0-42a0-bbd9-d049bcd83e58");
                }

            }
        });

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // WorkoutTables.invokeHandler is called with this activity and the flags shown,
                // and its result is compared by identity with WorkoutTables.thirdTable[79] to pick
                // the branch.
                WorkoutTables wb = new WorkoutTables();
                if (wb.invokeHandler(LSActivity.this, false, true, Boolean.TRUE)
                        == WorkoutTables.thirdTable[79]) {
                    Toast.makeText(LSActivity.this, getString(getResources().getIdentifier(
                            new String(Base64.decode("dmVyc2lvbl9wcm8=", Base64.DEFAULT)),
                            "string", getPackageName())), Toast.LENGTH_LONG).show();
                } else if (getLaunchMode(LSActivity.this) == 3) {
                    // With launchMode 3 the fix-it dialog replaces both the second toast and any
                    // second notice; the rows are still redrawn below.
                    showFixItDialogFor(LSActivity.this);
                } else {
                    Toast.makeText(LSActivity.this, getString(getResources().getIdentifier(
                            new String(Base64.decode("dmVyc2lvbl9mcmVl", Base64.DEFAULT)),
                            "string", getPackageName())), Toast.LENGTH_LONG).show();

                    // Reached only when the state is not thirdTable[79] and launchMode is not 3.
                    if (hasRecordWithoutPurchases[0]) {
                        new AlertDialog.Builder(LSActivity.this, R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfaW5jb21wbGV0ZV9kYXRh", Base64.DEFAULT)),
                                        "string", getPackageName()))
                                        + "\n\n"
                                        + getString(getResources().getIdentifier(new String(Base64.decode("bGljZW5zZV9hY2NvdW50X2hpbnQ=", Base64.DEFAULT)),
                                        "string", getPackageName())))
                                .setCancelable(false)
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Do nothing
                                    }
                                })
                                .show();
                    }
                }

                // Redraws after every outcome, including the fix-it branch.
                updateLicenseViewsFor(LSActivity.this);
            }
        }, 4000L);

    }

    /**
     * Shorthand that returns an empty string whenever the field cannot be read as a String, which
     * TextUtils.isEmpty in updateLicenseViews then treats like an unset value.
     */
    public final String readStringField(Object target, String fieldName) {
        return readStringFieldOrDefault(target, fieldName, "");
    }

    /**
     * Reads a field by name through reflection, searching only fields declared on the runtime
     * class of target, not inherited ones. Any failure falls back: a missing field, a null target
     * or an access error is swallowed by the catch. A value that is null or not a String also
     * falls back, because instanceof is false for both. Example: a field holding the Integer 5
     * yields fallbackValue, not "5".
     */
    public final String readStringFieldOrDefault(Object target, String fieldName, String fallbackValue) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            // Lifts Java access checks so private fields of the target can be read.
            field.setAccessible(true);
            Object value = field.get(target);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Exception e) {
        }
        return fallbackValue;
    }

    /**
     * Builds a 12-character name with the same shifted-byte scheme; updateLicenseViews reads the
     * UserPreferences field of that name and shows its value in the PRO order-id view when it is
     * not empty.
     */
    public String proLicenseField() {
        return new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[12];
                a = 467304210;
                bs[0] = (byte) (467304210 >>> 14);
                a = 130924983;
                bs[1] = (byte) (130924983 >>> 13);
                a = -2078481076;
                bs[2] = (byte) (-2078481076 >>> 20);
                a = -1219622807;
                bs[3] = (byte) (-1219622807 >>> 13);
                a = 304464105;
                bs[4] = (byte) (304464105 >>> 10);
                a = 1272558201;
                bs[5] = (byte) (1272558201 >>> 3);
                a = 328585922;
                bs[6] = (byte) (328585922 >>> 19);
                a = -195354467;
                bs[7] = (byte) (-195354467 >>> 11);
                a = 1932453339;
                bs[8] = (byte) (1932453339 >>> 19);
                a = 829541294;
                bs[9] = (byte) (829541294 >>> 10);
                a = 1764487108;
                bs[10] = (byte) (1764487108 >>> 21);
                a = -1230468994;
                bs[11] = (byte) (-1230468994 >>> 13);
                return new String(bs);
            }
        }.toString();
    }

    /**
     * Same scheme with 24 bytes; names the field whose value updateLicenseViews shows in the Ext
     * order-id view when it is not empty.
     */
    public String extLicenseField() {
        return new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[24];
                a = -1926274207;
                bs[0] = (byte) (-1926274207 >>> 21);
                a = -697372164;
                bs[1] = (byte) (-697372164 >>> 16);
                a = 709632146;
                bs[2] = (byte) (709632146 >>> 7);
                a = -1375171746;
                bs[3] = (byte) (-1375171746 >>> 21);
                a = 219211530;
                bs[4] = (byte) (219211530 >>> 4);
                a = -990610929;
                bs[5] = (byte) (-990610929 >>> 20);
                a = 597129673;
                bs[6] = (byte) (597129673 >>> 19);
                a = -325117354;
                bs[7] = (byte) (-325117354 >>> 21);
                a = -1296887115;
                bs[8] = (byte) (-1296887115 >>> 23);
                a = -345271300;
                bs[9] = (byte) (-345271300 >>> 11);
                a = 618325282;
                bs[10] = (byte) (618325282 >>> 23);
                a = 163891343;
                bs[11] = (byte) (163891343 >>> 5);
                a = -697781710;
                bs[12] = (byte) (-697781710 >>> 13);
                a = -963780184;
                bs[13] = (byte) (-963780184 >>> 10);
                a = -774034626;
                bs[14] = (byte) (-774034626 >>> 14);
                a = -1062312688;
                bs[15] = (byte) (-1062312688 >>> 8);
                a = 734943446;
                bs[16] = (byte) (734943446 >>> 13);
                a = -283025699;
                bs[17] = (byte) (-283025699 >>> 1);
                a = 1175940614;
                bs[18] = (byte) (1175940614 >>> 20);
                a = 985358854;
                bs[19] = (byte) (985358854 >>> 11);
                a = 1061442523;
                bs[20] = (byte) (1061442523 >>> 8);
                a = -872856625;
                bs[21] = (byte) (-872856625 >>> 3);
                a = 557267237;
                bs[22] = (byte) (557267237 >>> 15);
                a = 540560481;
                bs[23] = (byte) (540560481 >>> 5);
                return new String(bs);
            }
        }.toString();
    }

    /**
     * Builds a 48-byte URL with the shifted-byte scheme and opens it inside WebBrowserActivity
     * rather than an external app.
     */
    public final void openHelpPage() {
        String url = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[48];
                a = -1516140648;
                bs[0] = (byte) (-1516140648 >>> 18);
                a = -1914894957;
                bs[1] = (byte) (-1914894957 >>> 14);
                a = -1657167775;
                bs[2] = (byte) (-1657167775 >>> 22);
                a = -661578717;
                bs[3] = (byte) (-661578717 >>> 6);
                a = 1135351359;
                bs[4] = (byte) (1135351359 >>> 20);
                a = 796483989;
                bs[5] = (byte) (796483989 >>> 24);
                a = -1725761921;
                bs[6] = (byte) (-1725761921 >>> 12);
                a = -1644917029;
                bs[7] = (byte) (-1644917029 >>> 1);
                a = 885228088;
                bs[8] = (byte) (885228088 >>> 23);
                a = 1283986982;
                bs[9] = (byte) (1283986982 >>> 4);
                a = -845455001;
                bs[10] = (byte) (-845455001 >>> 8);
                a = -1061459084;
                bs[11] = (byte) (-1061459084 >>> 3);
                a = 1026700891;
                bs[12] = (byte) (1026700891 >>> 15);
                a = -145114500;
                bs[13] = (byte) (-145114500 >>> 10);
                a = -910393773;
                bs[14] = (byte) (-910393773 >>> 18);
                a = 1315534023;
                bs[15] = (byte) (1315534023 >>> 8);
                a = -9841563;
                bs[16] = (byte) (-9841563 >>> 16);
                a = -1771826792;
                bs[17] = (byte) (-1771826792 >>> 2);
                a = 1737656736;
                bs[18] = (byte) (1737656736 >>> 20);
                a = -879789251;
                bs[19] = (byte) (-879789251 >>> 22);
                a = -2131391115;
                bs[20] = (byte) (-2131391115 >>> 10);
                a = 719293599;
                bs[21] = (byte) (719293599 >>> 17);
                a = 450522450;
                bs[22] = (byte) (450522450 >>> 17);
                a = 40235119;
                bs[23] = (byte) (40235119 >>> 13);
                a = -2077569777;
                bs[24] = (byte) (-2077569777 >>> 5);
                a = -1966921670;
                bs[25] = (byte) (-1966921670 >>> 11);
                a = -1200862579;
                bs[26] = (byte) (-1200862579 >>> 16);
                a = 745555007;
                bs[27] = (byte) (745555007 >>> 16);
                a = -1453132516;
                bs[28] = (byte) (-1453132516 >>> 12);
                a = -440945034;
                bs[29] = (byte) (-440945034 >>> 7);
                a = 884585757;
                bs[30] = (byte) (884585757 >>> 23);
                a = 1672886740;
                bs[31] = (byte) (1672886740 >>> 12);
                a = -29991064;
                bs[32] = (byte) (-29991064 >>> 12);
                a = 1853789645;
                bs[33] = (byte) (1853789645 >>> 24);
                a = -40508433;
                bs[34] = (byte) (-40508433 >>> 18);
                a = 1473177114;
                bs[35] = (byte) (1473177114 >>> 22);
                a = 1814787363;
                bs[36] = (byte) (1814787363 >>> 11);
                a = 621965244;
                bs[37] = (byte) (621965244 >>> 8);
                a = 1334026646;
                bs[38] = (byte) (1334026646 >>> 11);
                a = 856687680;
                bs[39] = (byte) (856687680 >>> 23);
                a = -1417815071;
                bs[40] = (byte) (-1417815071 >>> 19);
                a = -1901162429;
                bs[41] = (byte) (-1901162429 >>> 21);
                a = 1971903687;
                bs[42] = (byte) (1971903687 >>> 9);
                a = 1683233336;
                bs[43] = (byte) (1683233336 >>> 24);
                a = -45372518;
                bs[44] = (byte) (-45372518 >>> 14);
                a = 472125544;
                bs[45] = (byte) (472125544 >>> 22);
                a = 1340817629;
                bs[46] = (byte) (1340817629 >>> 11);
                a = -1401885382;
                bs[47] = (byte) (-1401885382 >>> 16);
                return new String(bs);
            }
        }.toString();

        // The three extras carry the R.string.help title, the int 2 and the URL under fixed keys;
        // WebBrowserActivity must read them with the same key strings, and the license help button
        // in onCreate sends the same set.
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
        startActivity(intent);
    }

    /**
     * Posts to StringTable.buildAlphaSuffix() followed by a 4-character path and always ends by
     * passing the reply bytes or null to handleLicenseResponse. With false it uses AsyncHttpClient
     * with a 2000 ms timeout and empty params; on failure it reports null and then calls itself
     * with true. With true it sends the request from a new thread through the lf classes, and each
     * failure path reports null once.
     */
    public final void requestLicenseStatus(boolean useJsonAtTheEnd) {
        final String apiPath = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[4];
                a = -1204116980;
                bs[0] = (byte) (-1204116980 >>> 23);
                a = 860830599;
                bs[1] = (byte) (860830599 >>> 19);
                a = 500623239;
                bs[2] = (byte) (500623239 >>> 12);
                a = 1645639289;
                bs[3] = (byte) (1645639289 >>> 12);
                return new String(bs);
            }
        }.toString();

        if (!useJsonAtTheEnd) {

            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout value is in milliseconds, so a server that does not answer within 2
            // seconds lands in onFailure.
            client.setTimeout(2000);
            RequestParams params = new RequestParams();
            client.post(StringTable.buildAlphaSuffix() + apiPath, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    deliverLicenseResponse(LSActivity.this, response);
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // Reporting null first makes handleLicenseResponse show the warning at once.
                    // The second attempt may answer later, but handleLicenseResponse only ever
                    // sets the warning visible, so a later success leaves it shown.
                    deliverLicenseResponse(LSActivity.this, null);
                    // Retry through the second HTTP client
                    requestLicenseStatusFor(LSActivity.this, true);
                }

            });

        } else {

            // The request is built and sent from a plain thread, and its callbacks may run on yet
            // another thread, which is why handleLicenseResponse posts its work to the main
            // looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MultipartBody body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(apiPath, "1")
                            .build();

                    Request request = new Request.Builder()
                            .url(StringTable.buildAlphaSuffix() + apiPath)
                            .post(body)
                            .build();

                    OkHttpClient client = new OkHttpClient();

                    try {
                        client.newCall(request).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                try {
                                    String json = response.body().string();

                                    // getBytes here and new String(response) in
                                    // handleLicenseResponse both use the platform default charset,
                                    // so the text reaches the JSON parser unchanged.
                                    deliverLicenseResponse(LSActivity.this, json.getBytes());
                                } catch (Exception e) {
                                    // Any exception while reading the reply text is reported as
                                    // null, which shows the warning.
                                    e.printStackTrace();
                                    deliverLicenseResponse(LSActivity.this, null);
                                }

                            }

                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                                e.printStackTrace();
                                // A transport failure is reported as null as well, so the caller
                                // sees one outcome per request.
                                deliverLicenseResponse(LSActivity.this, null);
                            }
                        });
                    } catch (Exception e) {
                        // Covers exceptions thrown while dispatching the call, so even this path
                        // reports null once.
                        e.printStackTrace();
                        deliverLicenseResponse(LSActivity.this, null);
                    }

                }
            }).start();

        }

    }

    /**
     * Shows a notice whose title and message are resources resolved at runtime, with an OK
     * listener that only dismisses and a second listener that opens an external URL. It returns
     * early when the activity is finishing or destroyed, because it is also reached from runnables
     * posted 500 ms or 4000 ms earlier.
     */
    public final void showFixItDialog() {

        if (isDestroyed() || isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(getResources().getIdentifier(new String(
                        Base64.decode("bm90aWNlX2FsZXJ0X3RpdGxl", Base64.DEFAULT)),
                        "string", getPackageName())))
                .setMessage(AppUtils.getLocalizedResourceString(this, "bHNfZ21zX3dhaXRfY2hlY2s="))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNeutralButton(getString(R.string.fixit_step1_check), new DialogInterface.OnClickListener() {
                    // The 27-byte URL is built only when the button is clicked, then opened with
                    // ACTION_VIEW. startActivity throws ActivityNotFoundException when no
                    // installed app can handle the URL; the catch only prints the stack trace, so
                    // the click then does nothing visible.
                    public void onClick(DialogInterface dialog, int which) {
                        String url = new Object() {
                            public int a;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[27];
                                a = 2045312208;
                                bs[0] = (byte) (2045312208 >>> 1);
                                a = 387777536;
                                bs[1] = (byte) (387777536 >>> 14);
                                a = -2014648262;
                                bs[2] = (byte) (-2014648262 >>> 9);
                                a = -1696468989;
                                bs[3] = (byte) (-1696468989 >>> 17);
                                a = -893673764;
                                bs[4] = (byte) (-893673764 >>> 11);
                                a = 607785986;
                                bs[5] = (byte) (607785986 >>> 16);
                                a = -63871498;
                                bs[6] = (byte) (-63871498 >>> 5);
                                a = 1179201524;
                                bs[7] = (byte) (1179201524 >>> 8);
                                a = 1558302248;
                                bs[8] = (byte) (1558302248 >>> 17);
                                a = -874113693;
                                bs[9] = (byte) (-874113693 >>> 12);
                                a = 166117136;
                                bs[10] = (byte) (166117136 >>> 18);
                                a = -985989926;
                                bs[11] = (byte) (-985989926 >>> 1);
                                a = -162526646;
                                bs[12] = (byte) (-162526646 >>> 20);
                                a = -1737100432;
                                bs[13] = (byte) (-1737100432 >>> 3);
                                a = -1596119947;
                                bs[14] = (byte) (-1596119947 >>> 14);
                                a = -772944639;
                                bs[15] = (byte) (-772944639 >>> 10);
                                a = -1969350788;
                                bs[16] = (byte) (-1969350788 >>> 7);
                                a = -2090929349;
                                bs[17] = (byte) (-2090929349 >>> 3);
                                a = 1818869332;
                                bs[18] = (byte) (1818869332 >>> 10);
                                a = 1066305264;
                                bs[19] = (byte) (1066305264 >>> 4);
                                a = 1735216770;
                                bs[20] = (byte) (1735216770 >>> 24);
                                a = -1855153605;
                                bs[21] = (byte) (-1855153605 >>> 16);
                                a = -517998902;
                                bs[22] = (byte) (-517998902 >>> 1);
                                a = 419001381;
                                bs[23] = (byte) (419001381 >>> 11);
                                a = 802738719;
                                bs[24] = (byte) (802738719 >>> 14);
                                a = -1325695542;
                                bs[25] = (byte) (-1325695542 >>> 11);
                                a = 1339779983;
                                bs[26] = (byte) (1339779983 >>> 14);
                                return new String(bs);
                            }
                        }.toString();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }

    /**
     * Redraws the PRO row and, unless the Ext license is disabled, the Ext row, from stored
     * UserPreferences fields read by reflection and from a resolved license state. Must run after
     * setContentView, since every view is looked up by id and used without a null check.
     */
    public final void updateLicenseViews() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        TextView textViewLicense = (TextView) findViewById(R.id.textViewLicensePro);
        TextView textViewOrderId = (TextView) findViewById(R.id.textViewOrderIdPRO);
        View imageViewProOk = findViewById(R.id.imageViewPROLicenseStatusOk);
        View imageViewProNo = findViewById(R.id.imageViewPROLicenseStatusNo);
        // The order-id view gets the stored license code when it is set. Otherwise it gets one of
        // two name-resolved strings, chosen by whether an order id is stored; the order id itself
        // is never shown.
        String proLicenseCode = readStringField(userPreferences, proLicenseField());
        if (TextUtils.isEmpty(proLicenseCode)) {
            String proOrderId = readStringField(userPreferences, proOrderIdField());
            if (TextUtils.isEmpty(proOrderId)) {
                textViewOrderId.setText(getString(getResources().getIdentifier(
                        new String(Base64.decode("bm9fcHVyY2hhc2VfZm91bmRfcGxheQ==", Base64.DEFAULT)),
                        "string", getPackageName())));
            } else {
                textViewOrderId.setText(getString(getResources().getIdentifier(
                        new String(Base64.decode("YV9wdXJjaGFzZV9mb3VuZA==", Base64.DEFAULT)),
                        "string", getPackageName())));
            }
        } else {
            textViewOrderId.setText(proLicenseCode);
        }

        String status;
        Object pro = new ProStateResolver().resolveState(getApplicationContext());
        // Identity comparison with ProStateResolver.states[109]. On a match the buy button and the
        // order-id text are hidden and the OK icon shown; otherwise the buy button, the order-id
        // text and the other icon are shown.
        if (pro == ProStateResolver.states[109]) {
            status = getString(R.string.activated).toUpperCase();
            findViewById(R.id.buttonBuyPRO).setVisibility(View.GONE);
            imageViewProOk.setVisibility(View.VISIBLE);
            imageViewProNo.setVisibility(View.GONE);
            textViewOrderId.setVisibility(View.GONE);
        } else {
            status = getString(R.string.not_activated).toUpperCase();
            findViewById(R.id.buttonBuyPRO).setVisibility(View.VISIBLE);
            imageViewProOk.setVisibility(View.GONE);
            imageViewProNo.setVisibility(View.VISIBLE);
            textViewOrderId.setVisibility(View.VISIBLE);
        }

        // The title is followed by two spaces and the status in bold; toUpperCase without an
        // argument uses the default locale.
        textViewLicense.setText(new SpanTextBuilder(getString(R.string.in_app_purchase_pro_title))
                .append("  ").append(status, new StyleSpan(Typeface.BOLD)));

        // The Ext views are left untouched when the Ext license is disabled; onCreate hides their
        // whole container in that case.
        if (!ApplicationMC.isExtLicenseDisabled()) {
            TextView textViewLicenseExt = (TextView) findViewById(R.id.textViewLicenseExt);
            TextView textViewOrderIdExt = (TextView) findViewById(R.id.textViewOrderIdExt);
            View imageViewExtOk = findViewById(R.id.imageViewExtLicenseStatusOk);
            View imageViewExtNo = findViewById(R.id.imageViewExtLicenseStatusNo);
            // Same choice as for PRO: the license code when set, otherwise one of the two strings
            // depending on whether an Ext order id is stored.
            String extLicenseCode = readStringField(userPreferences, extLicenseField());
            if (TextUtils.isEmpty(extLicenseCode)) {
                String extOrderId = readStringField(userPreferences, extOrderIdField());
                if (TextUtils.isEmpty(extOrderId)) {
                    textViewOrderIdExt.setText(getString(getResources().getIdentifier(new String(Base64.decode("bm9fcHVyY2hhc2VfZm91bmRfcGxheQ==", Base64.DEFAULT)),
                            "string", getPackageName())));
                } else {
                    textViewOrderIdExt.setText(getString(getResources().getIdentifier(
                            new String(Base64.decode("YV9wdXJjaGFzZV9mb3VuZA==", Base64.DEFAULT)),
                            "string", getPackageName())));
                }
            } else {
                textViewOrderIdExt.setText(extLicenseCode);
            }
            String status2;
            Object ext = new SettingsLoader().resolveState(getApplicationContext());
            // Same visibility rules as the PRO row, keyed on an identity match with
            // SettingsLoader.states[57].
            if (ext == SettingsLoader.states[57]) {
                status2 = getString(R.string.activated).toUpperCase();
                findViewById(R.id.buttonBuyExt).setVisibility(View.GONE);
                imageViewExtOk.setVisibility(View.VISIBLE);
                imageViewExtNo.setVisibility(View.GONE);
                textViewOrderIdExt.setVisibility(View.GONE);
            } else {
                status2 = getString(R.string.not_activated).toUpperCase();
                findViewById(R.id.buttonBuyExt).setVisibility(View.VISIBLE);
                imageViewExtOk.setVisibility(View.GONE);
                imageViewExtNo.setVisibility(View.VISIBLE);
                textViewOrderIdExt.setVisibility(View.VISIBLE);
            }

            // Same layout as the PRO title: two spaces and the uppercased status in bold after
            // R.string.in_app_purchase_3rd_app_title.
            textViewLicenseExt.setText(new SpanTextBuilder(getString(R.string.in_app_purchase_3rd_app_title)).append("  ")
                    .append(status2, new StyleSpan(Typeface.BOLD)));

        }
    }

    /**
     * Decides whether to show the internet warning from the server reply: the reply must parse as
     * a JSON object whose int under a 6-character key equals 1. Anything else makes the warning
     * visible, including a null response, a body that is not JSON, a missing key or any other
     * value. The view work is posted to the main looper because callers reach this method from
     * network threads.
     */
    public final void handleLicenseResponse(final byte[] response) {

        // Checked on the calling thread before posting, so a destroy between the post and its run
        // is not caught by this test.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The 6-byte key is built with the same shifted-byte scheme on each call.
                final String succesProperyName = new Object() {
                    public int a;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[6];
                        a = -1432562217;
                        bs[0] = (byte) (-1432562217 >>> 14);
                        a = -774419420;
                        bs[1] = (byte) (-774419420 >>> 12);
                        a = -1741633675;
                        bs[2] = (byte) (-1741633675 >>> 15);
                        a = -650057262;
                        bs[3] = (byte) (-650057262 >>> 2);
                        a = 974895801;
                        bs[4] = (byte) (974895801 >>> 7);
                        a = 1235022947;
                        bs[5] = (byte) (1235022947 >>> 14);
                        return new String(bs);
                    }
                }.toString();

                try {
                    // With response null the String constructor throws NullPointerException, which
                    // lands in the catch and shows the warning; that is how every failure reported
                    // as null surfaces on screen.
                    String textResult = new String(response);
                    JSONObject jsonObject = new JSONObject(textResult);
                    // org.json's getInt also accepts a numeric string such as "1" and throws
                    // JSONException when the key is absent.
                    int success = jsonObject.getInt(succesProperyName);
                    // Example: a value of 0 or 2 under the key shows the warning, and only exactly
                    // 1 leaves the view as it was.
                    if (success != 1) {
                        findViewById(R.id.containerInternetWarning).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    findViewById(R.id.containerInternetWarning).setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Builds the screen in a fixed order: locale and layout, toolbar, initial visibility, first
     * redraw, listeners, region-dependent visibility, the status request, and finally the launch
     * mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        LocaleHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_license_status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.license_status));

        // The same toolbar color tints both the status bar and the toolbar background.
        int colorToolbar = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorToolbar);
        toolbar.setBackgroundColor(colorToolbar);

        final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());

        // The warning starts hidden; after this only handleLicenseResponse changes it, and only to
        // visible.
        findViewById(R.id.containerInternetWarning).setVisibility(View.GONE);

        // The reboot hint is shown only while ApplicationMC.showLicenseRebootHint is true.
        if (!ApplicationMC.showLicenseRebootHint) {
            findViewById(R.id.textViewLicenseReboot).setVisibility(View.GONE);
        }

        // All four status icons start hidden and updateLicenseViews then shows exactly one per
        // row; the Ext icons stay hidden when the Ext license is disabled, because
        // updateLicenseViews skips them.
        findViewById(R.id.imageViewPROLicenseStatusOk).setVisibility(View.GONE);
        findViewById(R.id.imageViewPROLicenseStatusNo).setVisibility(View.GONE);
        findViewById(R.id.imageViewExtLicenseStatusOk).setVisibility(View.GONE);
        findViewById(R.id.imageViewExtLicenseStatusNo).setVisibility(View.GONE);

        updateLicenseViewsFor(this);

        // The recover buttons are hidden right after the first redraw; their listeners below are
        // still attached.
        findViewById(R.id.buttonRecoverPRO).setVisibility(View.GONE);
        findViewById(R.id.buttonRecoverExt).setVisibility(View.GONE);

        findViewById(R.id.buttonCheckPRO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkProLicenseFor(LSActivity.this);
            }
        });

        findViewById(R.id.buttonRecoverPRO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverProLicenseFor(LSActivity.this);
            }
        });

        // Hands the buy request back to the caller as result code 10057 and closes this screen.
        findViewById(R.id.buttonBuyPRO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10057);
                finish();
            }
        });

        findViewById(R.id.buttonCheckExt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkExtLicenseFor(LSActivity.this);
            }
        });

        findViewById(R.id.buttonRecoverExt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverExtLicenseFor(LSActivity.this);
            }
        });

        // Same as the PRO buy button but with result code 10058.
        findViewById(R.id.buttonBuyExt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10058);
                finish();
            }
        });

        // Opens LLoginActivity and finishes this screen, so leaving the login screen does not
        // return here.
        findViewById(R.id.buttonLicenseAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LSActivity.this, LLoginActivity.class));
                finish();
            }
        });

        findViewById(R.id.buttonHelpLicenseRecover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When NetUtils.hasCustomLocation holds, help opens the external URL from
                // StringTable.decodeSecondBlock(); otherwise the in-app help page.
                if (NetUtils.hasCustomLocation(prefs)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringTable.decodeSecondBlock())));
                } else {
                    openHelpPageFor(LSActivity.this);
                }
            }
        });

        findViewById(R.id.buttonContactSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branch as the recover help button; otherwise the support request goes out
                // as an email intent.
                if (NetUtils.hasCustomLocation(UserPreferences.getInstance(getApplicationContext()))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringTable.decodeSecondBlock())));
                } else {
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is a 10-character string built with the shifted-byte scheme.
                    emailIntent.setType(new Object() {
                        public int a;

                        @Override
                        public String toString() {
                            byte[] bs = new byte[10];
                            a = 1759638206;
                            bs[0] = (byte) (1759638206 >>> 17);
                            a = 1430480058;
                            bs[1] = (byte) (1430480058 >>> 11);
                            a = -1962220774;
                            bs[2] = (byte) (-1962220774 >>> 19);
                            a = -323841838;
                            bs[3] = (byte) (-323841838 >>> 1);
                            a = 629202350;
                            bs[4] = (byte) (629202350 >>> 9);
                            a = 801627645;
                            bs[5] = (byte) (801627645 >>> 24);
                            a = 1641784463;
                            bs[6] = (byte) (1641784463 >>> 11);
                            a = 812135129;
                            bs[7] = (byte) (812135129 >>> 7);
                            a = -1641010422;
                            bs[8] = (byte) (-1641010422 >>> 22);
                            a = 1813467880;
                            bs[9] = (byte) (1813467880 >>> 1);
                            return new String(bs);
                        }
                    }.toString());
                    // The recipient is StringTable.makeHeader(). The subject joins the app name,
                    // getNameWithSuffix(), a 21-character built string, getMiBandMACUpper() and a
                    // bracket holding getBandSource() and 1 or 0 from
                    // CompanionAppHelper.isMiFitInstalled. Example: with band source S and the app
                    // installed, the subject ends with the MAC followed by "(S-1)".
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{StringTable.makeHeader()});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_full) + " "
                            + UserPreferences.getInstance(getApplicationContext()).getNameWithSuffix() + " " +
                            new Object() {
                                public int a;

                                @Override
                                public String toString() {
                                    byte[] bs = new byte[21];
                                    a = -1938543619;
                                    bs[0] = (byte) (-1938543619 >>> 17);
                                    a = -1005669095;
                                    bs[1] = (byte) (-1005669095 >>> 21);
                                    a = 493642752;
                                    bs[2] = (byte) (493642752 >>> 16);
                                    a = -1060943770;
                                    bs[3] = (byte) (-1060943770 >>> 11);
                                    a = 109130201;
                                    bs[4] = (byte) (109130201 >>> 7);
                                    a = -1641441716;
                                    bs[5] = (byte) (-1641441716 >>> 10);
                                    a = -1467687458;
                                    bs[6] = (byte) (-1467687458 >>> 9);
                                    a = -25968945;
                                    bs[7] = (byte) (-25968945 >>> 16);
                                    a = -860166717;
                                    bs[8] = (byte) (-860166717 >>> 21);
                                    a = 67126976;
                                    bs[9] = (byte) (67126976 >>> 21);
                                    a = 1304017799;
                                    bs[10] = (byte) (1304017799 >>> 21);
                                    a = 391586035;
                                    bs[11] = (byte) (391586035 >>> 1);
                                    a = -1028343552;
                                    bs[12] = (byte) (-1028343552 >>> 3);
                                    a = 912941703;
                                    bs[13] = (byte) (912941703 >>> 8);
                                    a = 441626773;
                                    bs[14] = (byte) (441626773 >>> 7);
                                    a = 1096216545;
                                    bs[15] = (byte) (1096216545 >>> 12);
                                    a = -1302652997;
                                    bs[16] = (byte) (-1302652997 >>> 23);
                                    a = -1092251527;
                                    bs[17] = (byte) (-1092251527 >>> 7);
                                    a = -1145506158;
                                    bs[18] = (byte) (-1145506158 >>> 4);
                                    a = -515257254;
                                    bs[19] = (byte) (-515257254 >>> 10);
                                    a = 1193710082;
                                    bs[20] = (byte) (1193710082 >>> 4);
                                    return new String(bs);
                                }
                            }.toString() +
                            UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper() +
                            "(" +
                            UserPreferences.getInstance(getApplicationContext()).getBandSource() +
                            "-" + (CompanionAppHelper.isMiFitInstalled(getApplicationContext()) ? "1" : "0") +
                            ")");

                    // The body is a 12-character built string, the MAC, a 23-character built
                    // string, then a UserPreferences field read by name through
                    // AppUtils.getStringField with the name from StringTable.decodeTableB(),
                    // ending with a newline.
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            new Object() {
                                public int a;

                                @Override
                                public String toString() {
                                    byte[] bs = new byte[12];
                                    a = -223005477;
                                    bs[0] = (byte) (-223005477 >>> 4);
                                    a = 1530694288;
                                    bs[1] = (byte) (1530694288 >>> 15);
                                    a = -1143762869;
                                    bs[2] = (byte) (-1143762869 >>> 7);
                                    a = -451374982;
                                    bs[3] = (byte) (-451374982 >>> 14);
                                    a = -1033792424;
                                    bs[4] = (byte) (-1033792424 >>> 16);
                                    a = -371555620;
                                    bs[5] = (byte) (-371555620 >>> 1);
                                    a = 841023649;
                                    bs[6] = (byte) (841023649 >>> 23);
                                    a = 1627447960;
                                    bs[7] = (byte) (1627447960 >>> 19);
                                    a = -2056873153;
                                    bs[8] = (byte) (-2056873153 >>> 12);
                                    a = 854017468;
                                    bs[9] = (byte) (854017468 >>> 17);
                                    a = -237855931;
                                    bs[10] = (byte) (-237855931 >>> 19);
                                    a = -817126900;
                                    bs[11] = (byte) (-817126900 >>> 4);
                                    return new String(bs);
                                }
                            }.toString() +
                            UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper() +
                            new Object() {
                                public int a;

                                @Override
                                public String toString() {
                                    byte[] bs = new byte[23];
                                    a = 1478515863;
                                    bs[0] = (byte) (1478515863 >>> 16);
                                    a = -1615761984;
                                    bs[1] = (byte) (-1615761984 >>> 11);
                                    a = -1459215979;
                                    bs[2] = (byte) (-1459215979 >>> 19);
                                    a = -1778869520;
                                    bs[3] = (byte) (-1778869520 >>> 9);
                                    a = -2002879658;
                                    bs[4] = (byte) (-2002879658 >>> 14);
                                    a = -1574141047;
                                    bs[5] = (byte) (-1574141047 >>> 10);
                                    a = -723570912;
                                    bs[6] = (byte) (-723570912 >>> 17);
                                    a = -1983218386;
                                    bs[7] = (byte) (-1983218386 >>> 18);
                                    a = 457925688;
                                    bs[8] = (byte) (457925688 >>> 8);
                                    a = -1192067689;
                                    bs[9] = (byte) (-1192067689 >>> 2);
                                    a = 1721867404;
                                    bs[10] = (byte) (1721867404 >>> 6);
                                    a = 948826635;
                                    bs[11] = (byte) (948826635 >>> 4);
                                    a = -1220612044;
                                    bs[12] = (byte) (-1220612044 >>> 23);
                                    a = 1693377449;
                                    bs[13] = (byte) (1693377449 >>> 3);
                                    a = 1096511193;
                                    bs[14] = (byte) (1096511193 >>> 11);
                                    a = -1112449256;
                                    bs[15] = (byte) (-1112449256 >>> 15);
                                    a = 933190005;
                                    bs[16] = (byte) (933190005 >>> 6);
                                    a = 1825386053;
                                    bs[17] = (byte) (1825386053 >>> 5);
                                    a = -417198596;
                                    bs[18] = (byte) (-417198596 >>> 12);
                                    a = 1219041884;
                                    bs[19] = (byte) (1219041884 >>> 6);
                                    a = 626117849;
                                    bs[20] = (byte) (626117849 >>> 10);
                                    a = 1494122816;
                                    bs[21] = (byte) (1494122816 >>> 14);
                                    a = 460066909;
                                    bs[22] = (byte) (460066909 >>> 7);
                                    return new String(bs);
                                }
                            }.toString() +
                            AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.decodeTableB()) + "\n");
                    // Wrapped in a chooser so the user picks the mail app; the chooser title is a
                    // string resource resolved by name, so that name must exist.
                    startActivity(Intent.createChooser(emailIntent, getString(getResources().getIdentifier(
                            new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", Base64.DEFAULT)),
                            "string", getPackageName()))));
                }
            }
        });

        findViewById(R.id.buttonLicenseHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 52-byte URL opened in WebBrowserActivity with the same three extras as
                // openHelpPage.
                String url = new Object() {
                    public int a;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[52];
                        a = 1685477903;
                        bs[0] = (byte) (1685477903 >>> 6);
                        a = -1508672792;
                        bs[1] = (byte) (-1508672792 >>> 1);
                        a = 719799294;
                        bs[2] = (byte) (719799294 >>> 12);
                        a = -150570277;
                        bs[3] = (byte) (-150570277 >>> 20);
                        a = 1156159006;
                        bs[4] = (byte) (1156159006 >>> 18);
                        a = 1287645935;
                        bs[5] = (byte) (1287645935 >>> 18);
                        a = 1417871340;
                        bs[6] = (byte) (1417871340 >>> 12);
                        a = -1469880614;
                        bs[7] = (byte) (-1469880614 >>> 8);
                        a = 147711678;
                        bs[8] = (byte) (147711678 >>> 13);
                        a = 963906316;
                        bs[9] = (byte) (963906316 >>> 23);
                        a = 783696071;
                        bs[10] = (byte) (783696071 >>> 21);
                        a = 1399675083;
                        bs[11] = (byte) (1399675083 >>> 19);
                        a = -1593344419;
                        bs[12] = (byte) (-1593344419 >>> 1);
                        a = -952826661;
                        bs[13] = (byte) (-952826661 >>> 1);
                        a = -931505558;
                        bs[14] = (byte) (-931505558 >>> 6);
                        a = -1574152370;
                        bs[15] = (byte) (-1574152370 >>> 13);
                        a = 1694155418;
                        bs[16] = (byte) (1694155418 >>> 9);
                        a = -1387794990;
                        bs[17] = (byte) (-1387794990 >>> 5);
                        a = -1783849228;
                        bs[18] = (byte) (-1783849228 >>> 13);
                        a = 1703304104;
                        bs[19] = (byte) (1703304104 >>> 6);
                        a = -658412100;
                        bs[20] = (byte) (-658412100 >>> 2);
                        a = 666429603;
                        bs[21] = (byte) (666429603 >>> 9);
                        a = -1263451576;
                        bs[22] = (byte) (-1263451576 >>> 23);
                        a = -1865567103;
                        bs[23] = (byte) (-1865567103 >>> 17);
                        a = -1881026758;
                        bs[24] = (byte) (-1881026758 >>> 5);
                        a = -915154540;
                        bs[25] = (byte) (-915154540 >>> 19);
                        a = 336998798;
                        bs[26] = (byte) (336998798 >>> 7);
                        a = 1304336868;
                        bs[27] = (byte) (1304336868 >>> 18);
                        a = -1370114342;
                        bs[28] = (byte) (-1370114342 >>> 1);
                        a = -1214799469;
                        bs[29] = (byte) (-1214799469 >>> 15);
                        a = -2042383056;
                        bs[30] = (byte) (-2042383056 >>> 20);
                        a = 513123906;
                        bs[31] = (byte) (513123906 >>> 10);
                        a = 1898412953;
                        bs[32] = (byte) (1898412953 >>> 3);
                        a = -1619873357;
                        bs[33] = (byte) (-1619873357 >>> 7);
                        a = -1363912738;
                        bs[34] = (byte) (-1363912738 >>> 21);
                        a = -478004817;
                        bs[35] = (byte) (-478004817 >>> 7);
                        a = -1182133906;
                        bs[36] = (byte) (-1182133906 >>> 23);
                        a = -1431800410;
                        bs[37] = (byte) (-1431800410 >>> 2);
                        a = 1038028267;
                        bs[38] = (byte) (1038028267 >>> 5);
                        a = -1681933660;
                        bs[39] = (byte) (-1681933660 >>> 22);
                        a = 1702602221;
                        bs[40] = (byte) (1702602221 >>> 5);
                        a = 414605777;
                        bs[41] = (byte) (414605777 >>> 23);
                        a = -1335287443;
                        bs[42] = (byte) (-1335287443 >>> 17);
                        a = 987347067;
                        bs[43] = (byte) (987347067 >>> 11);
                        a = 85431040;
                        bs[44] = (byte) (85431040 >>> 15);
                        a = 1825227431;
                        bs[45] = (byte) (1825227431 >>> 24);
                        a = -1319478912;
                        bs[46] = (byte) (-1319478912 >>> 14);
                        a = -1179620233;
                        bs[47] = (byte) (-1179620233 >>> 5);
                        a = 1295174770;
                        bs[48] = (byte) (1295174770 >>> 15);
                        a = -1507477170;
                        bs[49] = (byte) (-1507477170 >>> 10);
                        a = -509818364;
                        bs[50] = (byte) (-509818364 >>> 14);
                        a = -161631559;
                        bs[51] = (byte) (-161631559 >>> 20);
                        return new String(bs);
                    }
                }.toString();

                Intent intent = new Intent(LSActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
                startActivity(intent);
            }
        });

        // Hides the Ext row when the Ext license is disabled, matching updateLicenseViews and
        // checkExtLicense, which both skip Ext work then.
        if (ApplicationMC.isExtLicenseDisabled()) {
            findViewById(R.id.containerExtLicense).setVisibility(View.GONE);
        }

        // Three cases for the account button: with a custom location it is shown while the Ext
        // row, reboot hint, recover help button and two text views are hidden; with
        // PlayServicesHelper.checkPlayServices true and NetUtils.isChineseLocale() false it is
        // hidden; in every other case it is shown.
        if (NetUtils.hasCustomLocation(prefs)) {
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.containerExtLicense), View.GONE);
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.textViewLicenseReboot), View.GONE);
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.buttonHelpLicenseRecover), View.GONE);
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.buttonLicenseAccount), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.textViewAccount), View.GONE);
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.textViewRef), View.GONE);
        } else if (PlayServicesHelper.checkPlayServices(this, true) && !NetUtils.isChineseLocale()) {
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.buttonLicenseAccount), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityIfExist(findViewById(R.id.buttonLicenseAccount), View.VISIBLE);
        }

        // Runs on every create, including one after a configuration change; the first attempt uses
        // AsyncHttpClient and falls back to the second client on failure.
        requestLicenseStatusFor(LSActivity.this, false);

        if (getIntent() != null) {
            // A missing extra gives -1, which triggers nothing. Both actions are posted through
            // the PRO check button's view with a 500 ms delay, so they run after onCreate has
            // returned.
            launchMode = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (launchMode == 2) {
                findViewById(R.id.buttonCheckPRO).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // performClick runs the same listener as a tap, so checkProLicense starts
                        // with its toast, query and delayed result.
                        findViewById(R.id.buttonCheckPRO).performClick();
                    }
                }, 500L);
            } else if (launchMode == 3) {
                findViewById(R.id.buttonCheckPRO).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 3 shows the fix-it dialog at start, and checkProLicense shows it
                        // again if a later check ends without the PRO state.
                        showFixItDialogFor(LSActivity.this);
                    }
                }, 500L);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the reference and its referent are checked before hideProgress is called.
        if (ApplicationMC.activityRef != null && ApplicationMC.activityRef.get() != null) {
            ApplicationMC.activityRef.get().hideProgress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the screen without setting a result, so the caller
            // gets the default RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
