/*
 * Checks for newer band firmware and refreshes a remote JSON list in the background, each on its
 * own timer. doInBackground runs two independent jobs. When firmware notifications are on and a
 * band source is set, and more than a day has passed since the last recorded attempt,
 * fetchFirmwareInfo downloads a descriptor, picks parseSingleInfo or parseVersionedInfo by which
 * URL answered, and those raise a notification through showFirmwareNotification. Separately, when
 * more than eight hours have passed since the last good download, a second JSON document goes into
 * responseText, which onPostExecute turns into an ActivityEntry with Gson and broadcasts inside
 * the app. Timestamps and shown-version flags live in PrefsStore under fixed keys, and the Context
 * is held only weakly.
 */
package com.mc.miband1.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.app.NotificationCompat;

import app.text.StringTable;

import com.google.gson.GsonBuilder;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.text2.AppConstants;

import app.file.PrefsStore;

import app.summary.ActivityDeserializer;
import app.summary.ActivityEntry;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The Boolean result tells onPostExecute whether the list request in doInBackground got as far as
 * a response; false covers a recent download, no connection or any exception.
 */
public class FirmwareCheckTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Held weakly so the task does not keep the Context alive; get() can return null once it is
     * gone, which showFirmwareNotification and onPostExecute check for while the other methods
     * pass the value on unchecked.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Reset to an empty string at the start of doInBackground and filled only when the list
     * request returns a status below 400; onPostExecute reads it afterwards.
     */
    public String responseText;

    /**
     * Only wraps the Context; nothing runs until the task is executed.
     */
    public FirmwareCheckTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Posts one notification per firmware version: the flag key is a fixed prefix plus the
     * version, so "1.2.3" and later "1.2.4" each show once, and repeating "1.2.3" shows nothing. A
     * null context returns at once.
     */
    public static void showFirmwareNotification(Context context, String firmwareVersion, String firmwareDescription) {
        if (context == null) {
            return;
        }
        // The flag is written only after notify succeeds below, so any failure before that leaves
        // the version eligible for the next check.
        if (PrefsStore.getInstance().getBooleanWithDefault(context,"21a7aa0c-15fc-4bd0-9e60-7a9c4e24da9e_" + firmwareVersion, false)) {
            return;
        }

        try
        {
            //Create Action
            Intent action = new Intent(context, UpdateFirmwareActivity.class);
            // Fixed extra handed to UpdateFirmwareActivity when the Install action is tapped.
            action.putExtra("customAction", "firmwareStock");

            // With the fixed request code 10160 and FLAG_UPDATE_CURRENT, a later notification
            // reuses the same PendingIntent and replaces its extras.
            PendingIntent actionIntent = PendingIntent.getActivity(context, 10160, action, PendingIntent.FLAG_UPDATE_CURRENT);

            //Build the notification
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, "FirmwareNew");
            builder.setContentTitle(context.getString(R.string.firmware_new_version));


            // Version and description are joined with a line break into a single content text.
            builder.setContentText(firmwareVersion + "\n" + firmwareDescription);
            builder.setSmallIcon(R.drawable.ic_file_upload_black_24dp);
            builder.setColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
            builder.addAction(R.drawable.ic_file_upload_black_24dp, context.getString(R.string.install), actionIntent);
            final Notification notification = builder.build();

            final NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {

                // Channels exist from API 26 on; the id comes from the built notification, so it
                // matches the "FirmwareNew" id given to the builder, and creating an existing
                // channel again changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            notification.getChannelId(), "FirmwareNew", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(mChannel);
                }
                // Fixed id 10159, so a notice for a newer version replaces one still on screen.
                notificationManager.notify(10159, notification);

                // Without a NotificationManager nothing is shown and no flag is written, so the
                // same version is tried again later.
                PrefsStore.getInstance().putBoolean(context,"21a7aa0c-15fc-4bd0-9e60-7a9c4e24da9e_" + firmwareVersion, true);
            }
        }
        catch (Exception ex) {
            // Any failure is only printed; the version stays unflagged.
            ex.printStackTrace();
        }
    }


    /**
     * Downloads the firmware descriptor, trying a language-specific URL first and a general one
     * second; format records which answered: -1 neither, 1 the localized one, 2 the fallback. It
     * does network I/O and is called from doInBackground, off the main thread. Every exception,
     * JSON errors from the parsers included, is swallowed by the outer catch.
     */
    public void fetchFirmwareInfo() {
        try
        {
            Context context = contextRef.get();
            int format = -1;

            String res = "";
            // Without a connection both requests and the timestamp are skipped, format stays -1,
            // and the next run tries again.
            if (AppUtils.isInternetAvailable()) {
                int bandSource = UserPreferences.getInstance(context).getBandSource2();

                // A band source of 0 or less ends the check without recording an attempt.
                if (bandSource <= 0) {
                    return;
                }

                // Builds the fallback URL at call time from 33 bytes, each the low eight bits of
                // an int after an unsigned right shift, and decodes them with the default charset.
                String fallbackUrl = new Object() {
                    public int value;

                    @Override
                    public String toString() {
                        byte[] buf = new byte[33];
                        value = -2141970013;buf[0]=(byte)(value >>> 2);
                        value = -1044507181;buf[1]=(byte)(value >>> 2);
                        value = -689685972;buf[2]=(byte)(value >>> 7);
                        value = -2116487742;buf[3]=(byte)(value >>> 2);
                        value = 483800516;buf[4]=(byte)(value >>> 22);
                        value = -154125793;buf[5]=(byte)(value >>> 8);
                        value = -1752410285;buf[6]=(byte)(value >>> 23);
                        value = 1755173620;buf[7]=(byte)(value >>> 4);
                        value = -416228336;buf[8]=(byte)(value >>> 20);
                        value = 28382606;buf[9]=(byte)(value >>> 2);
                        value = -279306744;buf[10]=(byte)(value >>> 14);
                        value = 450806389;buf[11]=(byte)(value >>> 9);
                        value = -894313746;buf[12]=(byte)(value >>> 6);
                        value = 149154864;buf[13]=(byte)(value >>> 5);
                        value = -1890738889;buf[14]=(byte)(value >>> 13);
                        value = -1756653966;buf[15]=(byte)(value >>> 23);
                        value = 625421092;buf[16]=(byte)(value >>> 12);
                        value = 1733597883;buf[17]=(byte)(value >>> 20);
                        value = 213331743;buf[18]=(byte)(value >>> 8);
                        value = 1436201298;buf[19]=(byte)(value >>> 18);
                        value = -848015637;buf[20]=(byte)(value >>> 5);
                        value = 400865465;buf[21]=(byte)(value >>> 23);
                        value = 1702667110;buf[22]=(byte)(value >>> 3);
                        value = -1776895774;buf[23]=(byte)(value >>> 20);
                        value = 689769872;buf[24]=(byte)(value >>> 14);
                        value = -1298939166;buf[25]=(byte)(value >>> 23);
                        value = -1190807103;buf[26]=(byte)(value >>> 7);
                        value = -1812882140;buf[27]=(byte)(value >>> 6);
                        value = 788132598;buf[28]=(byte)(value >>> 24);
                        value = 1983204191;buf[29]=(byte)(value >>> 15);
                        value = -294615139;buf[30]=(byte)(value >>> 21);
                        value = 771708043;buf[31]=(byte)(value >>> 21);
                        value = 639343122;buf[32]=(byte)(value >>> 14);
                        return new String(buf);
                    }
                }.toString();

                // Built the same way from 22 bytes, then extended: band source 3 with language
                // "de" gives that prefix plus "3_de.json".
                String localizedUrl = new Object() {
                    public int value;

                    @Override
                    public String toString() {
                        byte[] buf = new byte[22];
                        value = -740182320;buf[0]=(byte)(value >>> 1);
                        value = -1366231162;buf[1]=(byte)(value >>> 21);
                        value = -1586186061;buf[2]=(byte)(value >>> 16);
                        value = -601273011;buf[3]=(byte)(value >>> 22);
                        value = 1931307511;buf[4]=(byte)(value >>> 24);
                        value = 121715429;buf[5]=(byte)(value >>> 21);
                        value = 968952815;buf[6]=(byte)(value >>> 6);
                        value = 1277787793;buf[7]=(byte)(value >>> 11);
                        value = 1994880128;buf[8]=(byte)(value >>> 17);
                        value = 153904887;buf[9]=(byte)(value >>> 13);
                        value = 1702451763;buf[10]=(byte)(value >>> 6);
                        value = 1976852976;buf[11]=(byte)(value >>> 8);
                        value = 521759719;buf[12]=(byte)(value >>> 8);
                        value = -975982433;buf[13]=(byte)(value >>> 7);
                        value = -908440735;buf[14]=(byte)(value >>> 3);
                        value = 1999505092;buf[15]=(byte)(value >>> 16);
                        value = -1430684415;buf[16]=(byte)(value >>> 15);
                        value = -610312878;buf[17]=(byte)(value >>> 6);
                        value = 1401314863;buf[18]=(byte)(value >>> 9);
                        value = 856251454;buf[19]=(byte)(value >>> 23);
                        value = 1861603990;buf[20]=(byte)(value >>> 21);
                        value = -487024743;buf[21]=(byte)(value >>> 20);
                        return new String(buf);
                    }
                }.toString() + bandSource + "_" + Locale.getDefault().getLanguage().toLowerCase() + ".json";

                // openConnection does not connect yet; the request goes out when getResponseCode
                // is first called.
                URL url = new URL(localizedUrl);
                HttpURLConnection urlConnection3 = (HttpURLConnection) url.openConnection();
                try {

                    //call setRequestProperty to pass header to request file data
                    urlConnection3.setReadTimeout(10000);
                    urlConnection3.setConnectTimeout(10000);

                    urlConnection3.setRequestMethod("GET");
                    // The header name comes from StringTable.decodeShortText and its value is the
                    // WebView default user agent for this context.
                    urlConnection3.setRequestProperty(StringTable.decodeShortText(), WebSettings.getDefaultUserAgent(context));
                    // Any status below 400 has its body read; at 400 or above res stays empty so
                    // the fallback is tried.
                    if (urlConnection3.getResponseCode() < 400) {
                        res = readBody(urlConnection3.getInputStream());
                        format = 1;

                    }
                } catch (Exception ex) {
                    // Any failure of the localized request empties res, which sends control to the
                    // fallback; the connection is still closed in finally.
                    res = "";
                } finally {
                    urlConnection3.disconnect();
                }

                // The fallback runs whenever the localized attempt left no text, including a
                // successful response with an empty body.
                if (TextUtils.isEmpty(res)) {
                    URL urlFallback = new URL(fallbackUrl);
                    urlConnection3 = (HttpURLConnection) urlFallback.openConnection();

                    //call setRequestProperty to pass header to request file data
                    urlConnection3.setReadTimeout(10000);
                    urlConnection3.setConnectTimeout(10000);

                    urlConnection3.setRequestMethod("GET");

                    urlConnection3.setRequestProperty(StringTable.decodeShortText(), WebSettings.getDefaultUserAgent(context));
                    // No catch here: an exception from the fallback jumps to the outer catch,
                    // which skips both the timestamp and parsing.
                    try {
                        if (urlConnection3.getResponseCode() < 400) {
                            res = readBody(urlConnection3.getInputStream());
                            format = 2;
                        }
                    } finally {
                        urlConnection3.disconnect();
                    }
                }

                // The attempt time is recorded even when both servers answered with errors, so
                // doInBackground then waits a full day before trying again.
                PrefsStore.getInstance().putLong(context, "92d318c6-9669-47ee-aaa9-e5cd065c36a8", System.currentTimeMillis());
            }

            // The parser matches the document shape: the localized file holds one record, the
            // fallback file one record per band source.
            if (format == 1) {
                parseSingleInfo(res);
            } else if (format == 2) {
                parseVersionedInfo(res);
            }
        }
        catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Reads the version and description from the top level of the localized document; a missing
     * key makes getString throw, which ends the check silently in fetchFirmwareInfo.
     */
    public final void parseSingleInfo(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        Context context = this.contextRef.get();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Two-byte key built the same way as the URLs; the same bytes appear in
        // parseVersionedInfo, so both parsers read the same fields.
        String versionKey = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[2];
                value = 457886739;buf[0]=(byte)(value >>> 9);
                value = 884718111;buf[1]=(byte)(value >>> 11);
                return new String(buf);
            }
        }.toString();
        String descriptionKey = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = -1289234233;buf[0]=(byte)(value >>> 19);
                value = -1403206740;buf[1]=(byte)(value >>> 9);
                value = -351527652;buf[2]=(byte)(value >>> 6);
                value = 1704097818;buf[3]=(byte)(value >>> 24);
                return new String(buf);
            }
        }.toString();

        JSONObject response2 = new JSONObject(response);
        String firmwareVersion = response2.getString(versionKey);
        String firmwareDescription = response2.getString(descriptionKey);

        // Nothing is shown unless both the descriptor's version and the stored firmware version
        // are non-empty, so a band whose firmware was never stored gets no notice.
        if (!TextUtils.isEmpty(firmwareVersion) && !TextUtils.isEmpty(userPreferences.getFirmwareVersion())) {
            // A result above 0 from compareVersions against userPreferences.getName() counts as a
            // newer descriptor; 0 or below means no notice.
            if (AppUtils.compareVersions(firmwareVersion, userPreferences.getName()) > 0) {
                FirmwareCheckTask.showFirmwareNotification(this.contextRef.get(), firmwareVersion, firmwareDescription);
            }
        }
    }


    /**
     * Handles the fallback document, an object keyed by band source number as text: with band
     * source 3, the record under "3" supplies the version and description, using the same keys as
     * parseSingleInfo.
     */
    public final void parseVersionedInfo(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        Context context = this.contextRef.get();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int bandSource = userPreferences.getBandSource();

        // A band source of 0 or less has no record to look up, so the method returns before
        // parsing.
        if (bandSource <= 0) {
            return;
        }
        String versionKey = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[2];
                value = 457886739;buf[0]=(byte)(value >>> 9);
                value = 884718111;buf[1]=(byte)(value >>> 11);
                return new String(buf);
            }
        }.toString();
        String descriptionKey = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = -1289234233;buf[0]=(byte)(value >>> 19);
                value = -1403206740;buf[1]=(byte)(value >>> 9);
                value = -351527652;buf[2]=(byte)(value >>> 6);
                value = 1704097818;buf[3]=(byte)(value >>> 24);
                return new String(buf);
            }
        }.toString();
        JSONObject response2 = new JSONObject(response);
        // getJSONObject throws when there is no entry for this band source, and that exception
        // quietly ends the check in fetchFirmwareInfo.
        JSONObject response2Node = response2.getJSONObject(String.valueOf(bandSource));

        String firmwareVersion = response2Node.getString(versionKey);
        String firmwareDescription = response2Node.getString(descriptionKey);

        if (!TextUtils.isEmpty(firmwareVersion) && !TextUtils.isEmpty(userPreferences.getFirmwareVersion())) {
            if (AppUtils.compareVersions(firmwareVersion, userPreferences.getName()) > 0) {
                FirmwareCheckTask.showFirmwareNotification(this.contextRef.get(), firmwareVersion, firmwareDescription);
            }
        }
    }

    /**
     * Runs on a worker thread. The firmware check comes first and never affects the result; the
     * list download then decides it, returning true only when a response code was obtained and the
     * body, if any, read without an exception.
     */
    @Override
    public Boolean doInBackground(String... strings) {
        responseText = "";

        Context context = this.contextRef.get();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        //Notifier of new version download
        if (userPreferences.isNewFirmwareNotification() && userPreferences.getBandSource() > 0) {

            // Last attempt time, written by fetchFirmwareInfo.
            long lastTry = PrefsStore.getInstance().getLong2(context,"92d318c6-9669-47ee-aaa9-e5cd065c36a8");

            // 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int; a last try 23 hours ago
            // means the fetch is skipped.
            long interval = 1000 * 60 * 60 * 24;
            if (System.currentTimeMillis() - lastTry > interval) {
                fetchFirmwareInfo();
            }
        }


        try {
            // A separate key from the firmware timestamp, written only after a successful download
            // below.
            long savedTime = PrefsStore.getInstance().getLong2(context,"1f3344fa-dec3-4626-bded-61e56695af9e");

            long currentTime = System.currentTimeMillis();
            long difference = currentTime - savedTime;
            long ONE_HOUR = 60 * 60 * 1000;
            int updateHours = 8;
            // ONE_HOUR is a long, so 8 × 3,600,000 = 28,800,000 ms is computed as a long.
            long updateIntervalHours = updateHours * ONE_HOUR;

            if (difference > updateIntervalHours) {
                // Without a connection control falls through to return false, with no timestamp
                // written, so the next run tries again.
                if (AppUtils.isInternetAvailable()) {
                    // Four URLs, chosen by AppConstants.isFlagOff() first and
                    // ApplicationMC.isVariantBuild() second; the two non-variant branches put
                    // StringTable.getUrlPrefix() in front of a 13- or 12-byte suffix, while the
                    // variant branches use their 13-byte strings as they stand.
                    String url = AppConstants.isFlagOff() ?
                            ApplicationMC.isVariantBuild() ?
                                    new Object() {
                                        public int value;

                                        @Override
                                        public String toString() {
                                            byte[] buf = new byte[13];
                                            value = -663598829;buf[0]=(byte)(value >>> 22);
                                            value = -1150224699;buf[1]=(byte)(value >>> 16);
                                            value = 1186884479;buf[2]=(byte)(value >>> 20);
                                            value = -1048656859;buf[3]=(byte)(value >>> 4);
                                            value = 242007662;buf[4]=(byte)(value >>> 10);
                                            value = -753975008;buf[5]=(byte)(value >>> 19);
                                            value = 730250639;buf[6]=(byte)(value >>> 19);
                                            value = 1987064811;buf[7]=(byte)(value >>> 16);
                                            value = -1632090657;buf[8]=(byte)(value >>> 5);
                                            value = 1168689237;buf[9]=(byte)(value >>> 18);
                                            value = 1375821014;buf[10]=(byte)(value >>> 6);
                                            value = 1127008700;buf[11]=(byte)(value >>> 2);
                                            value = 1539760932;buf[12]=(byte)(value >>> 12);
                                            return new String(buf);
                                        }
                                    }.toString() : StringTable.getUrlPrefix() + new Object() {
                                        public int value;

                                        @Override
                                        public String toString() {
                                            byte[] buf = new byte[13];
                                            value = 1393452394;buf[0]=(byte)(value >>> 19);
                                            value = 1438861286;buf[1]=(byte)(value >>> 18);
                                            value = 899286642;buf[2]=(byte)(value >>> 23);
                                            value = -308236143;buf[3]=(byte)(value >>> 15);
                                            value = 345484801;buf[4]=(byte)(value >>> 15);
                                            value = -415342295;buf[5]=(byte)(value >>> 8);
                                            value = -1694834501;buf[6]=(byte)(value >>> 9);
                                            value = 150979458;buf[7]=(byte)(value >>> 3);
                                            value = 1399378659;buf[8]=(byte)(value >>> 4);
                                            value = -1521456523;buf[9]=(byte)(value >>> 8);
                                            value = 896789502;buf[10]=(byte)(value >>> 16);
                                            value = 1888350747;buf[11]=(byte)(value >>> 13);
                                            value = -1978436427;buf[12]=(byte)(value >>> 11);
                                            return new String(buf);
                                        }
                                    }.toString() :
                            ApplicationMC.isVariantBuild() ?
                                    new Object() {
                                        public int value;

                                        @Override
                                        public String toString() {
                                            byte[] buf = new byte[13];
                                            value = 1691600260;buf[0]=(byte)(value >>> 2);
                                            value = 1774022754;buf[1]=(byte)(value >>> 8);
                                            value = 1129891612;buf[2]=(byte)(value >>> 19);
                                            value = 1478076189;buf[3]=(byte)(value >>> 7);
                                            value = -1317254172;buf[4]=(byte)(value >>> 19);
                                            value = -322713765;buf[5]=(byte)(value >>> 17);
                                            value = 1203261434;buf[6]=(byte)(value >>> 15);
                                            value = -499202289;buf[7]=(byte)(value >>> 4);
                                            value = 317082551;buf[8]=(byte)(value >>> 6);
                                            value = -620032702;buf[9]=(byte)(value >>> 5);
                                            value = -795489077;buf[10]=(byte)(value >>> 10);
                                            value = 233733065;buf[11]=(byte)(value >>> 21);
                                            value = -1290834191;buf[12]=(byte)(value >>> 8);
                                            return new String(buf);
                                        }
                                    }.toString() : StringTable.getUrlPrefix() + new Object() {
                                public int value;

                                @Override
                                public String toString() {
                                    byte[] buf = new byte[12];
                                    value = -1949520863;buf[0]=(byte)(value >>> 5);
                                    value = 543624738;buf[1]=(byte)(value >>> 12);
                                    value = -146068103;buf[2]=(byte)(value >>> 5);
                                    value = -994215565;buf[3]=(byte)(value >>> 18);
                                    value = 1747727890;buf[4]=(byte)(value >>> 4);
                                    value = 1879424722;buf[5]=(byte)(value >>> 24);
                                    value = -394781665;buf[6]=(byte)(value >>> 6);
                                    value = 1586981981;buf[7]=(byte)(value >>> 15);
                                    value = 1744268622;buf[8]=(byte)(value >>> 5);
                                    value = -1663231106;buf[9]=(byte)(value >>> 22);
                                    value = 997999900;buf[10]=(byte)(value >>> 19);
                                    value = -610582396;buf[11]=(byte)(value >>> 22);
                                    return new String(buf);
                                }
                            }.toString();

                    URL urlFirmwaresUrl = new URL(url);
                    HttpURLConnection urlConnection2 = (HttpURLConnection) urlFirmwaresUrl.openConnection();

                    //call setRequestProperty to pass header to request file data
                    urlConnection2.setReadTimeout(10000);
                    // The connect timeout is 15 s here, against 10 s for the firmware requests;
                    // reads still time out after 10 s.
                    urlConnection2.setConnectTimeout(15000);

                    urlConnection2.setRequestMethod("GET");

                    // Unlike the firmware requests, this header value is a fixed 11-byte string,
                    // not the WebView user agent.
                    String userAgent = new Object() {
                        public int value;

                        @Override
                        public String toString() {
                            byte[] buf = new byte[11];
                            value = 681258879;buf[0]=(byte)(value >>> 17);
                            value = -1552232211;buf[1]=(byte)(value >>> 19);
                            value = 516899999;buf[2]=(byte)(value >>> 13);
                            value = 1326389843;buf[3]=(byte)(value >>> 6);
                            value = -667832234;buf[4]=(byte)(value >>> 10);
                            value = 490107315;buf[5]=(byte)(value >>> 2);
                            value = -1389304170;buf[6]=(byte)(value >>> 15);
                            value = 2044296180;buf[7]=(byte)(value >>> 11);
                            value = 558280721;buf[8]=(byte)(value >>> 13);
                            value = 1152527968;buf[9]=(byte)(value >>> 8);
                            value = -1265726410;buf[10]=(byte)(value >>> 6);
                            return new String(buf);
                        }
                    }.toString();
                    urlConnection2.setRequestProperty(StringTable.decodeShortText(), userAgent);

                    try {
                        // A status of 400 or above leaves responseText empty and the timestamp
                        // unchanged, while control still reaches return true.
                        if (urlConnection2.getResponseCode() < 400) {
                            responseText = readBody(urlConnection2.getInputStream());

                            // The timestamp moves only on success, so a failed status is retried
                            // on the next run instead of eight hours later.
                            PrefsStore.getInstance().putLong(context, "1f3344fa-dec3-4626-bded-61e56695af9e", System.currentTimeMillis());
                        }

                    } finally {
                        urlConnection2.disconnect();
                    }

                    // Reached after the connection is closed; an exception while reading the body
                    // skips this line and the method returns false.
                    return true;
                }
            }
        }
        catch (Exception ex) {
            // ignored
        }

        return false;
    }

    /**
     * Runs on the main thread with doInBackground's result; it parses responseText into one
     * ActivityEntry and broadcasts it. Parse or broadcast errors are swallowed, so bad text only
     * means no broadcast.
     */
    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            try {
                GsonBuilder builder = new GsonBuilder();
                // Registering ActivityDeserializer makes Gson build ActivityEntry through it
                // rather than through default field mapping.
                builder.registerTypeAdapter(ActivityEntry.class, new ActivityDeserializer());
                ActivityEntry list = builder.create().fromJson(responseText, ActivityEntry.class);

                Context context = this.contextRef.get();

                // The Context may be gone by now; the parsed entry is then dropped.
                if (context != null) {
                    // The action and extra key are fixed strings, so any receiver must use exactly
                    // the same values.
                    Intent intent = AppUtils.buildActionIntent("9f9701ad-2ab6-43f8-850a-b849ac09cd7a");
                    intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", list);
                    AppUtils.sendAppBroadcast(context, intent);
                }
            }
            catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * Does nothing beyond calling the superclass.
     */
    @Override
    public void onPreExecute() {
        // ...Before background job
        super.onPreExecute();
    }

    /** Reads a response body line by line and closes the stream, even when a read fails. */
    private static String readBody(InputStream streamIn) throws IOException {
        try {
            // The reader has an 8-char buffer, which costs only speed. readLine strips line ends
            // and a "\n" is appended after every line, so a body "a\r\nb" comes back as "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(streamIn,"UTF-8"),8);

            StringBuilder sb = new StringBuilder();

            String line;

            while( ( line = reader.readLine() ) != null)

                sb.append(line).append("\n");

            return sb.toString();
        } finally {
            // Closing the stream in finally returns the connection's resources even when reading
            // or decoding fails midway.
            streamIn.close();
        }
    }
}
