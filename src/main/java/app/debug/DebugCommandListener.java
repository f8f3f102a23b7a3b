/*
 * Runs the command typed into the debug dialog's text field when its positive button is pressed.
 * onClick first remembers the trimmed input under the "uitest2" key of PrefsStore, which DebugMenu
 * reads back as the dialog's default text next time. It then compares the input against a fixed
 * set of exact command words. Each branch rewrites and saves UserPreferences, starts a screen, or
 * sends an in-app broadcast. Input that matches no command word is forwarded whole in a broadcast
 * under the "commands" extra, so other receivers can handle it.
 */
package app.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.EditText;

import app.text.StringTable;

import com.google.gson.Gson;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivityLite;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.appsettings.IconUPickerActivity;
import com.mc.miband1.ui.button.AlexaRoutinesListActivity;
import com.mc.miband1.ui.shop.ShopNotifyActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.mibandlite1.R;

import app.config2.WeatherManager;

import app.file.PrefsStore;

import app.util.AppUtils;
import app.util.FileUtils;

import app.tables20.Gtr47BmpEncoderRenderer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.text2.StringConstants;
import app.text2.CompanionAppHelper;

import app.tables36.ValueCallback2;

import app.data4.WatchfacePrefs;

import app.tables17.DeviceModel;

import app.model3.TimedSteps;

import app.summary.ActivityEntry;

import com.mc.miband1.helper.ByteTables;

import app.datetime.DateTimePickerDialog;

public class DebugCommandListener implements DialogInterface.OnClickListener {

    /**
     * Field whose text is read once per click; nothing else in this class writes to it, so the
     * dialog's content at the moment OK is pressed is the whole command.
     */
    public final EditText text;
    /**
     * Activity used as the Context for preferences, intents and broadcasts; it is public so
     * StartSyncCallback can send its broadcast through the same activity.
     */
    public final MainActivityLite lite;

    public DebugCommandListener(DebugMenu debugMenu, EditText editText, MainActivityLite act) {
        this.text = editText;
        this.lite = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Trimming means surrounding spaces never stop a match: typing " z1 " runs the z1 branch,
        // and "z1" without the spaces is what gets remembered.
        final String input = text.getText().toString().trim();

        // Fetched before any branch runs, so branches such as zbips and i3 read the current MAC
        // from it before they replace the device name.
        final UserPreferences pref = UserPreferences.getInstance(lite);

        // Inputs starting with these four prefixes are not remembered: an empty string is stored
        // so the next dialog opens blank. Every other input, including unknown commands that fall
        // through to the final broadcast, is stored as typed.
        if (input.startsWith("4[") || input.startsWith("5[") ||
                input.startsWith("Characteristic[00000004-0000-3512-2118-0009af100700]") ||
                input.startsWith("Characteristic[00000005-0000-3512-2118-0009af100700]")) {
            PrefsStore.getInstance().putString(lite, "uitest2", "");
        } else {
            PrefsStore.getInstance().putString(lite, "uitest2", input);
        }

        // Matching uses equals, so it is exact and case-sensitive; "QQQ" matches nothing and goes
        // to the final broadcast. Only the first matching branch runs.
        if (input.equals("qqq")) {
            // Persisted URI permissions can only be listed on KitKat (API 19) and later. On older
            // versions this loop and the preference removal are skipped, but the content provider
            // call below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Each persisted grant is released with both the read and write flags, so
                // afterwards the app keeps none of the grants it had listed.
                for (UriPermission uriPermission : lite.getContentResolver().getPersistedUriPermissions()) {
                    DebugMenu.getTag();
                    new StringBuilder().append("uri = ").append(uriPermission.getUri());
                    lite.getContentResolver().releasePersistableUriPermission(uriPermission.getUri(),
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Only one key is removed from this private preferences file; apply() writes the
                // change in the background, so the method does not wait for the disk.
                SharedPreferences prefs = lite.getSharedPreferences("b3234cbd-d8e1-4b8d-aae6-8566b1257a1d", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.remove("35cb511f-ab35-4a3a-8d68-3214df916a13");
                editor.apply();
            }

            // The content provider call receives a Bundle with a "key"/"value" pair, where value
            // is the boolean true; callWithRetry sends it to ContentProviderDB.contentUri under
            // the given method name.
            Bundle bundle = new Bundle();
            bundle.putString("key", "fd77667d-ebf2-445e-bb29-1ad8759ffbd2");
            bundle.putBoolean("value", true);
            ContentProviderDB.callWithRetry(lite, ContentProviderDB.contentUri, "064ede83-1a50-471b-8c3c-ce8585d105e9",
                    null, bundle);

            AppUtils.getStringField(pref, StringTable.decodeBlockB());

            DebugMenu.getTag();

        } else if (input.equals("qqq2")) {
            // Clears the custom quick replies and resets one flag in memory; savePreferences is
            // what makes both changes persist.
            pref.setQuickRepliesCustom(null);
            pref.setVersion931Fixed(false);
            pref.savePreferences(lite);
        } else if (input.equals("qqq3")) {
            // Clears every entry kept by WatchfacePrefs, without touching the watchface fields of
            // UserPreferences that t4 and t5 reset.
            WatchfacePrefs.getInstance().clear(lite);
        } else if (input.equals("qq11")) {
        } else if (input.equals("qq12")) {
            lite.startActivity(new Intent(lite, ShopNotifyActivity.class));
        } else if (input.equals("q_h")) {
            // The four q_ commands open the same statistics screen and differ only in the "type"
            // extra: q_h sends 2, q_w 3, q_c 4 and q_x 5.
            Intent intent = new Intent(lite, StatisticsHealthActivity.class);
            intent.putExtra("type", 2);
            lite.startActivity(intent);
        } else if (input.equals("q_w")) {
            Intent intent = new Intent(lite, StatisticsHealthActivity.class);
            intent.putExtra("type", 3);
            lite.startActivity(intent);
        } else if (input.equals("q_c")) {
            Intent intent = new Intent(lite, StatisticsHealthActivity.class);
            intent.putExtra("type", 4);
            lite.startActivity(intent);
        } else if (input.equals("q_x")) {
            Intent intent = new Intent(lite, StatisticsHealthActivity.class);
            intent.putExtra("type", 5);
            lite.startActivity(intent);
        } else if (input.equals("zbip16")) {
            // Changes only the stored firmware string; the device MAC and name stay as they were.
            UserPreferences.getInstance(lite).setFirmwareVersion("1.1.5.16");
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("zbips")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("1.1.5.36");
            // Keeps the current MAC in upper case and replaces only the device name. The true
            // argument is passed the same way by every branch that calls updateMiBandMacAndName.
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "amazfit bip s", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z1")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("1.0.14.18");
            // z1 to z8, except z5, pair a fixed firmware string with a fixed MAC and device name,
            // so the app can be switched to another device model without a real pairing.
            UserPreferences.getInstance(lite).updateMiBandMacAndName("88:0F:10:78:90", "miband", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z2")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("4.16.5.18");
            UserPreferences.getInstance(lite).updateMiBandMacAndName("C8:0F:10:78:90", "miband", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z3")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("5.16.0.18");
            UserPreferences.getInstance(lite).updateMiBandMacAndName("C8:0F:10:78:90", "miband", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z4")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("2.3.0.6");
            UserPreferences.getInstance(lite).updateMiBandMacAndName("12:34:56:78:90", "miband 2", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z5")) {
            // The last weather sync time is set to 0, the oldest possible value, before the
            // weather update is requested.
            UserPreferences.getInstance(lite).setWeatherLastSync(0L);
            WeatherManager.getInstance().updateWeather(lite);
        } else if (input.equals("z6")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("1.0.14.18");
            UserPreferences.getInstance(lite).updateMiBandMacAndName("12:34:56:78:90", "amazfit bip", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z7")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("1.0.14.18");
            UserPreferences.getInstance(lite).updateMiBandMacAndName("12:34:56:78:90", "amazfit arc", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z8")) {
            UserPreferences.getInstance(lite).setFirmwareVersion("1.0.14.18");
            UserPreferences.getInstance(lite).updateMiBandMacAndName("12:34:56:78:90", "amazfit cor", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("i3")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "mi band 3", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("i4")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "mi smart band 4", true);
            // i4 and i5 also store the fixed auth key "1234" alongside the new device name.
            UserPreferences.getInstance(lite).setMiBandAuthKey("1234");
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("i5")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "mi smart band 5", true);
            UserPreferences.getInstance(lite).setMiBandAuthKey("1234");
            // The band source is stored as the numeric code of the chosen DeviceModel constant,
            // not as the constant itself; z99 below stores 0 in the same setting.
            UserPreferences.getInstance(lite).setBandSource(DeviceModel.MILI_KONGMING_L.getCode());
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("iverge")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "amazfit-acde", true);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("igtr47")) {
            // Unlike most device branches, igtr47 replaces the MAC with a fixed one and also
            // zeroes the product ID and product version.
            UserPreferences.getInstance(lite).updateMiBandMacAndName("00:11:22:33:44:55", "amazfit gtr", true);
            UserPreferences.getInstance(lite).setFirmwareVersion("1.3.7.17");
            UserPreferences.getInstance(lite).setBandSource(DeviceModel.MILI_FALCON_W.getCode());
            UserPreferences.getInstance(lite).setDeviceProductID(0);
            UserPreferences.getInstance(lite).setDeviceProductVersion(0);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("igtr42")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "amazfit gtr", true);
            UserPreferences.getInstance(lite).setBandSource(DeviceModel.MILI_HAWK.getCode());
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("igts2")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "amazfit gts 2", true);
            UserPreferences.getInstance(lite).setBandSource(DeviceModel.MILI_NEWTON_W.getCode());
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("izeppz")) {
            UserPreferences.getInstance(lite).updateMiBandMacAndName(pref.getMiBandMACUpper(), "Zepp z", true);
            UserPreferences.getInstance(lite).setBandSource(DeviceModel.MILI_OSPREY_W.getCode());
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("z99")) {
            UserPreferences.getInstance(lite).setBandSource(0);
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("qqq33")) {
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("zh", "TW"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("zh", "CN"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("en", "US"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("es", "ES"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("ru", "RU"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("ko", "KR"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("fr", "FR"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("de", "DE"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("id", "ID"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("pl", "PL"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("it", "IT"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("ja", "JP"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("th", "TH"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("ar", ""), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("vi", "VN"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("pt", "PT"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("nl", "NL"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("tr", "TR"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("uk", "UA"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("he", "IL"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("pt", "BR"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("ro", ""), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("cs", "CZ"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("el", "GR"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("sr", "RS"), "yyyyMMdd");
            DebugMenu.getTag();
            DateFormat.getBestDateTimePattern(new Locale("ca", "ES"), "yyyyMMdd");
        } else if (input.equals("delete")) {
            // Calls the provider method with no argument and no extras.
            ContentProviderDB.callWithRetry(lite, ContentProviderDB.contentUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710",
                    null, null);
        } else if (input.equals("qqq5")) {
            String raw = "" + GregorianCalendar.getInstance().getTimeZone().getRawOffset();
            DebugMenu.getTag();
            new StringBuilder().append("calendarZoneRaw = ").append(raw);
            new StringBuilder().append(StringTable.buildDonateUrl()).append("en");
            DebugMenu.getTag();
        } else if (input.equals("qqq6")) {
        } else if (input.equals("qqq7")) {

            // Hands the activity to CompanionAppHelper, which opens the companion app's main
            // screen.
            CompanionAppHelper.openCompanionMainActivity(lite);

        } else if (input.equals("qqq71")) {
            Intent intent = AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
            // startSync is a time in milliseconds 259200000 ms before now; 259200000 / 3600000 =
            // 72, so the sync is asked to start 72 hours back. StartSyncCallback uses the same
            // action with a time picked by the user.
            intent.putExtra("startSync", System.currentTimeMillis() - 259200000L);
            AppUtils.sendAppBroadcast(lite, intent);
        } else if (input.equals("qqq72")) {
        } else if (input.equals("qqq73")) {
            // Preferences are saved before the license check starts, so the stored copy matches
            // the in-memory one that is passed to LicenseCheckTask.
            pref.savePreferences(lite);
            new LicenseCheckTask(lite, StringConstants.shortText(), "g", UserPreferences.getInstance(lite), StringConstants.resolveText(),
                    null, true).execute();
        } else if (input.equals("qqq733")) {
            // Clearing first means that, after the call, the reminder list holds only what
            // addDefaultReminders adds.
            pref.getMRemindersToNotify().clear();
            UserPreferences.addDefaultReminders(pref, lite);

            pref.savePreferences(lite);
        } else if (input.equals("qqq74")) {
            Intent intent = AppUtils.buildActionIntent("9f9701ad-2ab6-43f8-850a-b849ac09cd7a");
            // Broadcasts one ActivityEntry built from fixed values under the given extra key, so
            // the receiver can be tested without real band data.
            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", new ActivityEntry(999L, 1, "2020-01-01", 900, "10.0.0", "", 0, "", 1, 900));
            AppUtils.sendAppBroadcast(lite, intent);
        } else if (input.equals("ttt12")) {
            lite.startActivity(new Intent(lite, WelcomeActivity.class));
        } else if (input.equals("qqq75")) {
            TimedSteps timedSteps = new TimedSteps(1, 2);
            TimedSteps timedSteps2 = new TimedSteps(1, 2);
            ArrayList<TimedSteps> emptyList = new ArrayList<>();
            ArrayList<TimedSteps> timedStepsList = new ArrayList<>();
            ArrayList<TimedSteps> timedStepsList2 = new ArrayList<>();
            timedStepsList2.add(timedSteps);
            timedStepsList.add(timedSteps);
            timedStepsList.add(timedSteps2);

            DebugMenu.getTag();
            new Gson().toJson(emptyList);
            DebugMenu.getTag();
            new Gson().toJson(timedStepsList2);
            DebugMenu.getTag();
            new Gson().toJson(timedStepsList);
        } else if (input.equals("qqq76")) {
            // Two string fields of the preferences object, named by decoded strings, are set
            // through AppUtils: the first to null and the second to "test".
            AppUtils.setStringField(UserPreferences.getInstance(lite), StringTable.decodeTextC3(), null);
            AppUtils.setStringField(UserPreferences.getInstance(lite), StringTable.decodeTableB(), "test");
            // A failure while saving is swallowed so that the tick and the action below still run.
            try {
                UserPreferences.getInstance(lite).savePreferences(lite);
            } catch (Exception e) {
            }
            new ByteTables().scheduleTick();
            AppUtils.sendAction(lite, StringTable.decodeSixthBlock());
        } else if (input.equals("qqq8")) {
            // The last update alert is set two versions behind the current one; for example,
            // version 100 stores 98. Both "too old" firmware alert flags are then cleared and an
            // old firmware string is stored.
            UserPreferences.getInstance(lite).setLastAppUpdateAlert(UserPreferences.getInstance(lite).getVersion() - 2);
            UserPreferences.getInstance(lite).setFirmwareMiBand2TooOldAlertShowed(false);
            UserPreferences.getInstance(lite).setFirmwareMiBand2TooOldAlertShowedHeart(false);
            UserPreferences.getInstance(lite).setFirmwareVersion("1.0.0.54");
            UserPreferences.getInstance(lite).savePreferences(lite);
        } else if (input.equals("qqq881")) {
            lite.openLsActivity();
        } else if (input.equals("qqq882")) {
            // 10057 is passed to showPurchaseDialog unchanged.
            lite.showPurchaseDialog(10057);
        } else if (input.equals("qqq9")) {
            Intent intent = new Intent(lite, AlexaRoutinesListActivity.class);
            intent.putExtra("title", lite.getString(R.string.alexa_list));
            // Started for a result with request code 10091, so the chosen entry comes back through
            // the activity's onActivityResult.
            lite.startActivityForResult(intent, 10091);
        } else if (input.equals("qqq10")) {
        } else if (input.equals("qqq11")) {
            // The exception is not caught here, so it propagates out of the click handler and ends
            // the app unless a global handler catches it.
            throw new RuntimeException("test crash");
        } else if (input.equals("qqq12")) {
        } else if (input.equals("r1")) {
            DebugMenu.getTag();
            String hybridVersion = Build.VERSION.INCREMENTAL;
            // Sends an action broadcast and receives a reply Intent through the callback; a reply
            // without a "running" extra reads as false.
            AppUtils.sendActionBroadcast(lite, "5c68617b-7855-4ef4-b1ef-41b23a533652",
                    "93aa1a8b-c4eb-4e51-b134-507e5b10beb9", new ValueCallback2<Intent>() {
                        @Override
                        public void accept(Intent intent1) {
                            DebugMenu.getTag();
                            new StringBuilder().append("running = ")
                                    .append(intent1.getBooleanExtra("running", false));
                        }
                    });
        } else if (input.equals("r2")) {
            // The picker opens at the current time; the time the user picks goes to
            // StartSyncCallback, which broadcasts it as the sync start.
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(lite, R.style.MyAlertDialogStyle, new StartSyncCallback(this), new Date().getTime());
            dateTimePickerDialog.setTitle(lite.getString(R.string.workout_resync_band_hint));
            dateTimePickerDialog.show();
        } else if (input.equals("r3")) {
            Intent intent = new Intent(lite, WebBrowserActivity.class);
            intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", lite.getString(R.string.help));
            intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
            // The URL is two decoded parts joined with a "?lang=" query holding the device's
            // default language; the int extra is 2.
            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                    StringTable.decodeFourth() + StringTable.buildZetaLabel() + "?lang=" + AppUtils.getDefaultLanguage());
            lite.startActivity(intent);
        } else if (input.equals("r4")) {
        } else if (input.equals("t1")) {
            Intent intent = new Intent(lite, IconUPickerActivity.class);
            // t1, t2 and t3 open the icon picker and differ only in the forceType extra: 1, 2 and
            // 3.
            intent.putExtra("forceType", 1);
            lite.startActivity(intent);
        } else if (input.equals("t2")) {
            Intent intent = new Intent(lite, IconUPickerActivity.class);
            intent.putExtra("forceType", 2);
            lite.startActivity(intent);
        } else if (input.equals("t3")) {
            Intent intent = new Intent(lite, IconUPickerActivity.class);
            intent.putExtra("forceType", 3);
            lite.startActivity(intent);
        } else if (input.equals("t4")) {
            // Clears the default watchface name and the stock flag, but keeps the watchface list;
            // t5 clears the list instead.
            pref.setWatchfaceDefault("");
            pref.setWatchfaceStock(false);
            pref.savePreferences(lite);
        } else if (input.equals("t5")) {
            // The list returned by the getter is cleared in place and then saved.
            pref.getWatchfaces().clear();
            pref.savePreferences(lite);
        } else if (input.equals("tt1")) {
            AssetManager assets = lite.getAssets();
            Bitmap bitmap;
            // try-with-resources closes the asset stream whether decoding succeeds or fails.
            try (InputStream assetStream = assets.open("0001.png")) {
                bitmap = BitmapFactory.decodeStream(assetStream);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            // bitmap is null either after an IOException or when BitmapFactory cannot decode the
            // asset; in both cases nothing is rendered or written.
            if (bitmap == null) {
                return;
            }
            // The two false flags are passed to renderBitmap as they stand. The resulting bytes
            // are written to notifWf.bin in the app-specific external files directory, replacing
            // any earlier file of that name.
            byte[] encoded = new Gtr47BmpEncoderRenderer().renderBitmap(lite, bitmap, false, false);
            FileUtils.writeBytesToFile(new File(lite.getExternalFilesDir(null), "notifWf.bin"), encoded);
        } else if (input.equals("www1")) {
            // Stores the fixed value 870 as a long under this PrefsStore key.
            PrefsStore.getInstance().putLong(lite, "9432e147-e57b-4f16-ad38-2e5152f8d6ab",
                    870L);
        } else {
            // Fallback for every unmatched input: the whole trimmed text is broadcast under
            // "commands", so command words unknown to this method can still reach other receivers.
            Intent intent = new Intent("17346cb6-3627-4b28-8a14-0ffbfa1a01e1");
            intent.putExtra("commands", input);
            AppUtils.sendAppBroadcast(lite, intent);
        }
    }
}
