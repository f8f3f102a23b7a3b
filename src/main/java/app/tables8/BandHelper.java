/*
 * Decides whether the paired band is under a firmware limitation, warns the user with dialogs that
 * link to a tutorial, and answers capability questions from stored preferences. isLimited is the
 * core test. isLimitedForManager, isLimitedPreferences and isLimitationActive each feed it a key
 * type, taken either from the live connection or from the stored channel bytes, and the warning
 * dialogs consult it before showing anything. updateDeviceAddress and clearDeviceAddress change
 * the manager's key type and broadcast the channel bytes through BaseService. The remaining
 * methods build a random unicast address, register the phone as the device, and combine model
 * flags into feature checks; every method is static, and shared state lives in UserPreferences and
 * BLEManager.connectionParams.
 */
package app.tables8;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import app.keys.SecretKeyType;
import app.tables17.DeviceModel;
import app.tables36.DialogBuilder;
import app.text.StringTable;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Stateless helper: every member is static, so callers pass in the Context, UserPreferences or
 * BLEManager that holds the state being read or changed.
 */
public class BandHelper {

    /**
     * Shows the generic limitation warning through showAlertDialog, so it follows the same rules:
     * false for a null context or when no limitation is active, true once the dialog is queued.
     */
    public static boolean showLimitationWarning(Context context) {
        return showAlertDialog(context, context.getString(R.string.fw_limitation_warning));
    }

    /**
     * Queues a notice dialog with the given message when isLimitationActive reports a limitation.
     * The return value reflects only that decision: true means the dialog was posted, not that it
     * has already appeared.
     */
    public static boolean showAlertDialog(final Context context, final String message) {
        // A null context cannot reach resources, preferences or a looper, so it ends here with
        // false instead of throwing further down.
        if (context == null) {
            return false;
        }
        // isLimitationActive also returns false when CompanionAppHelper does not support this
        // context, so an unsupported setup never sees the dialog.
        if (isLimitationActive(context)) {
            // Building and showing the dialog is posted to the context's main looper, so this
            // method can be called from a Bluetooth or worker thread. The Runnable captures the
            // final context and message.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Both branches below add the same neutral tutorial button to this builder;
                    // they differ only in the path string appended to the base URL.
                    DialogBuilder dialogBuilder = new DialogBuilder(context, R.style.MyAlertDialogStyle)
                            .setTitle(context.getString(R.string.notice_alert_title))
                            .setMessage(message)
                            .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    // ApplicationMC.isAlternateBuild selects which of the two tutorial paths the
                    // button opens; the positive OK button is the same in both cases.
                    if (ApplicationMC.isAlternateBuild()) {
                        // The tutorial path and URL are built only when the button is pressed, so
                        // nothing is assembled for users who just press OK.
                        dialogBuilder.setNeutralButton(context.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // An anonymous object builds the 36-byte path in its toString,
                                // which is called once right away; the seed field is only written
                                // while the bytes are filled in.
                                String path = new Object() {
                                    public int seed;

                                    @Override
                                    public String toString() {
                                        // Each byte is the low eight bits of an int constant
                                        // shifted right with >>>, which fills with zeros, so
                                        // negative constants behave the same as positive ones
                                        // before the (byte) cast cuts them to eight bits.
                                        byte[] buffer = new byte[36];
                                        seed = 235333946;
                                        buffer[0] = (byte) (235333946 >>> 12);
                                        seed = 1653011253;
                                        buffer[1] = (byte) (1653011253 >>> 12);
                                        seed = -1979329765;
                                        buffer[2] = (byte) (-1979329765 >>> 10);
                                        seed = -180170221;
                                        buffer[3] = (byte) (-180170221 >>> 9);
                                        seed = -1450385540;
                                        buffer[4] = (byte) (-1450385540 >>> 13);
                                        seed = -2127336501;
                                        buffer[5] = (byte) (-2127336501 >>> 3);
                                        seed = 1801892945;
                                        buffer[6] = (byte) (1801892945 >>> 19);
                                        seed = 550319615;
                                        buffer[7] = (byte) (550319615 >>> 13);
                                        seed = 1560609510;
                                        buffer[8] = (byte) (1560609510 >>> 22);
                                        seed = 1179973842;
                                        buffer[9] = (byte) (1179973842 >>> 20);
                                        seed = -1919799333;
                                        buffer[10] = (byte) (-1919799333 >>> 7);
                                        seed = -315833482;
                                        buffer[11] = (byte) (-315833482 >>> 13);
                                        seed = 1270623600;
                                        buffer[12] = (byte) (1270623600 >>> 19);
                                        seed = 797066750;
                                        buffer[13] = (byte) (797066750 >>> 4);
                                        seed = -558868157;
                                        buffer[14] = (byte) (-558868157 >>> 6);
                                        seed = 532790197;
                                        buffer[15] = (byte) (532790197 >>> 10);
                                        seed = -82127659;
                                        buffer[16] = (byte) (-82127659 >>> 19);
                                        seed = 1238025543;
                                        buffer[17] = (byte) (1238025543 >>> 18);
                                        seed = 207515924;
                                        buffer[18] = (byte) (207515924 >>> 14);
                                        seed = 954495136;
                                        buffer[19] = (byte) (954495136 >>> 8);
                                        seed = 1561509653;
                                        buffer[20] = (byte) (1561509653 >>> 22);
                                        seed = 1413781490;
                                        buffer[21] = (byte) (1413781490 >>> 6);
                                        seed = 833681888;
                                        buffer[22] = (byte) (833681888 >>> 18);
                                        seed = 222142011;
                                        buffer[23] = (byte) (222142011 >>> 21);
                                        seed = 916948721;
                                        buffer[24] = (byte) (916948721 >>> 23);
                                        seed = 1561183895;
                                        buffer[25] = (byte) (1561183895 >>> 4);
                                        seed = 1805779261;
                                        buffer[26] = (byte) (1805779261 >>> 19);
                                        seed = 1641712946;
                                        buffer[27] = (byte) (1641712946 >>> 24);
                                        seed = -1463621518;
                                        buffer[28] = (byte) (-1463621518 >>> 9);
                                        seed = 1765280849;
                                        buffer[29] = (byte) (1765280849 >>> 24);
                                        seed = -387260797;
                                        buffer[30] = (byte) (-387260797 >>> 9);
                                        seed = 1994627410;
                                        buffer[31] = (byte) (1994627410 >>> 20);
                                        seed = 848917859;
                                        buffer[32] = (byte) (848917859 >>> 11);
                                        seed = -24319551;
                                        buffer[33] = (byte) (-24319551 >>> 2);
                                        seed = -563570928;
                                        buffer[34] = (byte) (-563570928 >>> 16);
                                        seed = -2046360819;
                                        buffer[35] = (byte) (-2046360819 >>> 12);
                                        // new String(byte[]) decodes the bytes with the platform
                                        // default charset, giving the path that is placed between
                                        // the base URL and the query string.
                                        return new String(buffer);
                                    }
                                }.toString();
                                // The explicit intent opens the in-app WebBrowserActivity instead
                                // of an external browser; the launch goes through the captured
                                // context.
                                Intent browser = new Intent(context, WebBrowserActivity.class);
                                // Three extras go under fixed keys: the localized help string, the
                                // integer 2 and the full URL. The same keys and values appear in
                                // every tutorial button in this class.
                                browser.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.help));
                                browser.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                // URL layout: base from StringTable.decodeBlockA, then the path,
                                // then "?lang=" and the default language. With a language value of
                                // "en", for example, the URL ends in "?lang=en".
                                String url = StringTable.decodeBlockA() + path + "?lang=" + AppUtils.getDefaultLanguage();
                                browser.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
                                context.startActivity(browser);
                            }
                        });
                    } else {
                        // In the default build the tutorial button works exactly like the
                        // alternate-build one; only the 25-byte path differs.
                        dialogBuilder.setNeutralButton(context.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Same byte-building pattern as the other branch: the anonymous
                                // object's toString fills a fixed-length array from shifted
                                // constants and turns it into a String.
                                String path = new Object() {
                                    public int seed;

                                    @Override
                                    public String toString() {
                                        // The array length fixes the path length at 25 bytes; each
                                        // slot is written once, in index order.
                                        byte[] buffer = new byte[25];
                                        seed = 430222131;
                                        buffer[0] = (byte) (430222131 >>> 22);
                                        seed = -18629082;
                                        buffer[1] = (byte) (-18629082 >>> 11);
                                        seed = 1836134375;
                                        buffer[2] = (byte) (1836134375 >>> 7);
                                        seed = -1747358419;
                                        buffer[3] = (byte) (-1747358419 >>> 14);
                                        seed = 102066619;
                                        buffer[4] = (byte) (102066619 >>> 2);
                                        seed = 1231252501;
                                        buffer[5] = (byte) (1231252501 >>> 16);
                                        seed = -593525360;
                                        buffer[6] = (byte) (-593525360 >>> 22);
                                        seed = -717840775;
                                        buffer[7] = (byte) (-717840775 >>> 6);
                                        seed = -1629408551;
                                        buffer[8] = (byte) (-1629408551 >>> 17);
                                        seed = 1247714616;
                                        buffer[9] = (byte) (1247714616 >>> 6);
                                        seed = 380700157;
                                        buffer[10] = (byte) (380700157 >>> 4);
                                        seed = 721270376;
                                        buffer[11] = (byte) (721270376 >>> 7);
                                        seed = 515591942;
                                        buffer[12] = (byte) (515591942 >>> 11);
                                        seed = 57488650;
                                        buffer[13] = (byte) (57488650 >>> 16);
                                        seed = -154972295;
                                        buffer[14] = (byte) (-154972295 >>> 11);
                                        seed = 1527231;
                                        buffer[15] = (byte) (1527231 >>> 12);
                                        seed = -540671217;
                                        buffer[16] = (byte) (-540671217 >>> 3);
                                        seed = 866245306;
                                        buffer[17] = (byte) (866245306 >>> 19);
                                        seed = -2059072220;
                                        buffer[18] = (byte) (-2059072220 >>> 5);
                                        seed = -1376633289;
                                        buffer[19] = (byte) (-1376633289 >>> 21);
                                        seed = 461916494;
                                        buffer[20] = (byte) (461916494 >>> 22);
                                        seed = -1757180244;
                                        buffer[21] = (byte) (-1757180244 >>> 23);
                                        seed = 283219825;
                                        buffer[22] = (byte) (283219825 >>> 17);
                                        seed = -1804389315;
                                        buffer[23] = (byte) (-1804389315 >>> 7);
                                        seed = 1707103089;
                                        buffer[24] = (byte) (1707103089 >>> 18);
                                        return new String(buffer);
                                    }
                                }.toString();
                                Intent browser = new Intent(context, WebBrowserActivity.class);
                                browser.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.help));
                                browser.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                String url = StringTable.decodeBlockA() + path + "?lang=" + AppUtils.getDefaultLanguage();
                                browser.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
                                context.startActivity(browser);
                            }
                        });
                    }
                    // show() runs on the main thread because this whole block runs inside the
                    // posted Runnable.
                    dialogBuilder.show();
                }
            });
            // Returns true right after posting, before the Runnable has run, so callers can skip
            // their own action without waiting for the dialog.
            return true;
        }
        // Reached when no limitation is active; nothing is posted.
        return false;
    }

    /**
     * Warns about the watchface limitation and returns true only when the dialog was shown. It
     * builds and shows the dialog on the calling thread, unlike showAlertDialog, so callers must
     * already be on a thread that can show UI.
     */
    public static boolean showWatchfaceWarning(final Context context) {
          if (context == null) {
              return false;
          }
          // This check uses isLimitedPreferences directly and skips isLimitationActive's
          // CompanionAppHelper test, so it can return true in cases where showAlertDialog would
          // return false.
          if (!isLimitedPreferences(UserPreferences.getInstance(context))) {
              return false;
          }
          // The dialog is set not cancelable, so the user closes it through Cancel or the tutorial
          // button; Cancel's listener does nothing beyond closing.
          new DialogBuilder(context, R.style.MyAlertDialogStyle)
                  .setTitle(context.getString(R.string.notice_alert_title))
                  .setMessage(context.getString(R.string.fw_limitation_watchface_warning))
                  .setCancelable(false)
                  .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                      }
                  })
                  .setPositiveButton(context.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                          // The tutorial path for this dialog is 31 bytes long, built by the same
                          // shift-and-cast pattern in the anonymous object's toString.
                          String path = new Object() {
                              public int seed;

                              @Override
                              public String toString() {
                                  // Each of the 31 slots takes the low byte of a constant shifted
                                  // right without sign extension; new String then decodes them
                                  // with the default charset.
                                  byte[] buffer = new byte[31];
                                  seed = 1501701464;
                                  buffer[0] = (byte) (1501701464 >>> 22);
                                  seed = -1894478610;
                                  buffer[1] = (byte) (-1894478610 >>> 1);
                                  seed = 100105278;
                                  buffer[2] = (byte) (100105278 >>> 20);
                                  seed = -864822496;
                                  buffer[3] = (byte) (-864822496 >>> 6);
                                  seed = 1446301704;
                                  buffer[4] = (byte) (1446301704 >>> 15);
                                  seed = 1357304486;
                                  buffer[5] = (byte) (1357304486 >>> 12);
                                  seed = 1538572273;
                                  buffer[6] = (byte) (1538572273 >>> 15);
                                  seed = -618802388;
                                  buffer[7] = (byte) (-618802388 >>> 10);
                                  seed = 1627658503;
                                  buffer[8] = (byte) (1627658503 >>> 24);
                                  seed = -161241103;
                                  buffer[9] = (byte) (-161241103 >>> 11);
                                  seed = -173623026;
                                  buffer[10] = (byte) (-173623026 >>> 18);
                                  seed = 1289473334;
                                  buffer[11] = (byte) (1289473334 >>> 14);
                                  seed = -1494271068;
                                  buffer[12] = (byte) (-1494271068 >>> 20);
                                  seed = -798427649;
                                  buffer[13] = (byte) (-798427649 >>> 4);
                                  seed = -1634880091;
                                  buffer[14] = (byte) (-1634880091 >>> 13);
                                  seed = -550998950;
                                  buffer[15] = (byte) (-550998950 >>> 5);
                                  seed = -233995568;
                                  buffer[16] = (byte) (-233995568 >>> 14);
                                  seed = -1347821024;
                                  buffer[17] = (byte) (-1347821024 >>> 23);
                                  seed = 1000925610;
                                  buffer[18] = (byte) (1000925610 >>> 23);
                                  seed = -1173187046;
                                  buffer[19] = (byte) (-1173187046 >>> 4);
                                  seed = 390240674;
                                  buffer[20] = (byte) (390240674 >>> 20);
                                  seed = -655830297;
                                  buffer[21] = (byte) (-655830297 >>> 22);
                                  seed = -287930507;
                                  buffer[22] = (byte) (-287930507 >>> 12);
                                  seed = 1428265083;
                                  buffer[23] = (byte) (1428265083 >>> 10);
                                  seed = -1613206573;
                                  buffer[24] = (byte) (-1613206573 >>> 14);
                                  seed = 842119978;
                                  buffer[25] = (byte) (842119978 >>> 15);
                                  seed = 1400162882;
                                  buffer[26] = (byte) (1400162882 >>> 9);
                                  seed = -1738702394;
                                  buffer[27] = (byte) (-1738702394 >>> 17);
                                  seed = -601778621;
                                  buffer[28] = (byte) (-601778621 >>> 22);
                                  seed = 1889148741;
                                  buffer[29] = (byte) (1889148741 >>> 14);
                                  seed = 1704421122;
                                  buffer[30] = (byte) (1704421122 >>> 4);
                                  return new String(buffer);
                              }
                          }.toString();
                          // The browser intent is built exactly as in showAlertDialog: help title,
                          // the integer 2, and a URL made from the decodeBlockA base, this path
                          // and the language query.
                          Intent browser = new Intent(context, WebBrowserActivity.class);
                          browser.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.help));
                          browser.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                          String url = StringTable.decodeBlockA() + path + "?lang=" + AppUtils.getDefaultLanguage();
                          browser.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
                          context.startActivity(browser);
                      }
                  })
                  .show();
          // True is returned after show(), whichever button the user later presses.
          return true;
      }

    /**
     * Picks the device icon: the phone drawable when the stored band source equals
     * DeviceModel.phoneCode, otherwise the band icon from AppConstants.
     */
    public static int getDeviceIconRes(UserPreferences userPreferences) {
        if (userPreferences.getBandSource2() == DeviceModel.phoneCode) {
            return R.drawable.tool_screen;
        }
        return AppConstants.getDeviceBandIcon();
    }

    /**
     * Uses the key type on the live connection (manager.connectionParams) rather than the stored
     * bytes, so it reflects values set by updateDeviceAddress or cleared by clearDeviceAddress.
     */
    public static boolean isLimitedForManager(BLEManager manager) {
        return isLimited(UserPreferences.getInstance(manager.getContext()), manager.connectionParams.keyType);
    }

    /**
     * Rebuilds the key type from the stored channel-B bytes with SecretKeyType.fromBytes; this is
     * the stored-state version of isLimitedForManager.
     */
    public static boolean isLimitedPreferences(UserPreferences userPreferences) {
        return isLimited(userPreferences, SecretKeyType.fromBytes(userPreferences.getDeviceChannelB()));
    }

    public static boolean isLimited(UserPreferences userPreferences, SecretKeyType keyType) {
        return (keyType != null && keyType.isRestricted()) || (userPreferences.isPanguBand6() && AppUtils.compareVersions(userPreferences.getName(), "1.0.4.1").intValue() >= 0);
    }

    /**
     * Takes a notification payload, uses bytes 1 and 2 as the channel, and publishes them only
     * when they differ from the stored channel-B bytes. The data array needs at least three bytes,
     * or indexing throws.
     */
    public static void updateDeviceAddress(BLEManager manager, byte[] data) {
        // The stored value is read from preferences for this manager's context; it may differ from
        // the key type already held in connectionParams.
        byte[] deviceChannelB = UserPreferences.getInstance(manager.context).getDeviceChannelB();
        // Index 0 is skipped; for example, a payload {x, 0x01, 0x02, ...} gives the channel {0x01,
        // 0x02}.
        byte[] channel = new byte[]{data[1], data[2]};
        // Arrays.equals is true for two nulls or for matching contents, so a stored null against
        // this two-byte array always counts as a change.
        if (!Arrays.equals(deviceChannelB, channel)) {
            // The live key type is updated at once, so isLimitedForManager sees the new value
            // before any stored preference changes.
            manager.connectionParams.keyType = SecretKeyType.fromBytes(channel);
            // The broadcast carries a fixed type value and the raw channel bytes, sent through
            // BaseService.sendIntent with the manager's context; clearDeviceAddress sends the same
            // intent with null bytes.
            Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            intent.putExtra("type", "beeda45b-cb11-4cc1-adb5-4948498f6c22");
            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", channel);
            BaseService.sendIntent(manager.context, intent);
        }
    }

    /**
     * True for either Pangu Band 6 or a Kongming-family band; the same pair also appears in
     * several feature checks below.
     */
    public static boolean isBandFeatureEnabled(UserPreferences userPreferences) {
        return userPreferences.isPanguBand6() || userPreferences.isKongmingFamilyBand();
    }

    /**
     * Produces a random six-byte address as colon-separated uppercase hex, for example
     * "3A:F0:12:9C:4B:07", which is 17 characters.
     */
    public static String generateRandomAddress() {
        Random random = new Random();
        // java.util.Random is seeded by the system, so each call gives a different address; the
        // six bytes may be any values.
        byte[] macAddr = new byte[6];
        random.nextBytes(macAddr);
        // clear the multicast bit so the address is unicast
        macAddr[0] = (byte) (macAddr[0] & (byte) 254);
        // The capacity of 18 covers the 17 characters of six hex pairs and five colons.
        StringBuilder sb = new StringBuilder(18);
        for (byte b : macAddr) {
            if (sb.length() > 0)
                sb.append(":");
            // %02x on a Byte formats negative values as their unsigned two-digit form, so -1
            // becomes "ff", and every byte gives exactly two characters.
            sb.append(String.format("%02x", b));
        }
        // Uppercasing happens once on the joined string, giving letters A–F in the final address.
        return sb.toString().toUpperCase();
    }

    /**
     * Clears the live key type and broadcasts the same channel update as updateDeviceAddress, with
     * null bytes, so receivers see the channel removed.
     */
    public static void clearDeviceAddress(BLEManager manager) {
        // After this, isLimitedForManager depends only on the Pangu Band 6 version test, because
        // the key-type condition needs a non-null value.
        manager.connectionParams.keyType = null;
        Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        intent.putExtra("type", "beeda45b-cb11-4cc1-adb5-4948498f6c22");
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", (byte[]) null);
        BaseService.sendIntent(manager.context, intent);
    }

    /**
     * The gate used by showAlertDialog: false for a null context or when CompanionAppHelper does
     * not support this context; otherwise the same result as isLimitedPreferences.
     */
    public static boolean isLimitationActive(Context context) {
        // The null check comes before isSupported, so the helper is never called with a null
        // context.
        if (context == null || !CompanionAppHelper.isSupported(context)) {
            return false;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Repeats isLimitedPreferences inline, using the key type rebuilt from the stored
        // channel-B bytes.
        return isLimited(userPreferences, SecretKeyType.fromBytes(userPreferences.getDeviceChannelB()));
    }

    /**
     * Registers the phone itself as the device: a fresh random address, the localized phone name,
     * and DeviceModel.PHONE's code.
     */
    public static void setPhoneAsDevice(UserPreferences userPreferences, Context context) {
        // A new address is generated on each call, so calling this again replaces the stored
        // address; the final argument is passed as true.
        userPreferences.updateMiBandMacAndName(BandHelper.generateRandomAddress(),context.getString(R.string.band_menu_phone),true);
        DeviceModel model = DeviceModel.PHONE;
        // The same PHONE code is written as product version, band source and product ID;
        // getDeviceIconRes reads the band source when it chooses the phone icon.
        userPreferences.setDeviceProductVersion(model.getCode());
        userPreferences.setBandSource(model.getCode());
        userPreferences.setDeviceProductID(model.getCode());
    }
    /**
     * Sport features are available when any one of six model or setting checks holds, including
     * the sleep-tracking setting.
     */
    public static boolean hasSportFeatures(UserPreferences userPreferences) {
        return userPreferences.isMiliYorkBand() || userPreferences.isSleepTrackingEnabled() || userPreferences.isSpecialBand() || userPreferences.isComoBandW() || userPreferences.isMiliOspreyBand() || userPreferences.isMiliPanguBand();
    }

    /**
     * Heart-rate support comes from an OR of five checks; isSleepTrackingEnabled and isSpecialBand
     * also appear in the sport and notification tests.
     */
    public static boolean hasHeartRateFeatures(UserPreferences userPreferences) {
        return  userPreferences.isSpecialBandFamily() || userPreferences.isPeytoBandSource() || userPreferences.isMiliHawkFamily2() || userPreferences.isSleepTrackingEnabled() || userPreferences.isSpecialBand();
    }

    /**
     * Alarm support covers Cinco-family, Kongming-family and Pangu Band 6 devices.
     */
    public static boolean hasAlarmFeatures(UserPreferences userPreferences) {
        return userPreferences.isMiliCincoFamily()  || userPreferences.isKongmingFamilyBand() || userPreferences.isPanguBand6();
    }

    /**
     * Notification support is true if any of seven model or setting checks holds.
     */
    public static boolean hasNotificationFeatures(UserPreferences userPreferences) {
        return userPreferences.isPanguBand6() || userPreferences.isComoBand()|| userPreferences.isMiliHawkFamily2() || userPreferences.isVeniceBand() || userPreferences.isSleepTrackingEnabled() || userPreferences.isSpecialBand() || userPreferences.isMiliBlancFamily();
    }

    /**
     * Calendar features are limited to Pangu Band 6 and Ness bands.
     */
    public static boolean hasCalendarFeatures(UserPreferences userPreferences) {
        return userPreferences.isPanguBand6() || userPreferences.isMiliNessBand();
    }

    /**
     * Workout features are true for Bip-compatible bands or when isWorkoutCapable reports support.
     */
    public static boolean hasWorkoutFeatures(UserPreferences userPreferences) {
        return userPreferences.isBipCompatibleBand() || userPreferences.isWorkoutCapable();
    }

    /**
     * Sleep features cover Como and Ness bands only.
     */
    public static boolean hasSleepFeatures(UserPreferences userPreferences) {
        return userPreferences.isComoBand() || userPreferences.isMiliNessBand() ;
    }

    /**
     * The broadest check: an OR of sixteen model and state flags, including isHidden and isLocked,
     * so a device matching any one of them counts as supported.
     */
    public static boolean hasExtendedFeatures(UserPreferences userPreferences) {
        return userPreferences.isPanguBand6() || userPreferences.isKongmingFamilyBand() || userPreferences.isMiliCincoFamily() ||
                userPreferences.isBipCompatibleBand() || userPreferences.isHidden() || userPreferences.isVergeDevice() || userPreferences.isTonlesapBand()
                || userPreferences.isComoBand() || userPreferences.isMiliFamilyBand() || userPreferences.isMiliBandFamily() || userPreferences.isLocked() || userPreferences.isMiliVultureBand()
                || userPreferences.isMiAnetoOrAresDevice() || userPreferences.isMiliHawkFamily2() || userPreferences.isVeniceBand() || userPreferences.isMiliBlancFamily();
    }

    /**
     * Watchface support covers Pangu Band 6, Kongming-family, Tonlesap and Como bands;
     * showWatchfaceWarning separately decides whether to warn about a limitation.
     */
    public static boolean hasWatchfaceFeatures(UserPreferences userPreferences) {
        return userPreferences.isPanguBand6() || userPreferences.isKongmingFamilyBand() || userPreferences.isTonlesapBand() || userPreferences.isComoBand();
    }

}
