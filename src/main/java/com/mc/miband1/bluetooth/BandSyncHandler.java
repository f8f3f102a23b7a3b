/*
 * Runs the sync and file-transfer protocol for a band reached through the BLEManager's
 * notificationQueue, not through direct characteristic reads. Requests go out as RequestBundles,
 * and every reply comes back through onDataReceived, which picks a branch from the reply's URI or
 * type. Activity, sleep, heart-rate and workout payloads are parsed from JSON or Base64, stored
 * through ContentProviderDB calls and announced by broadcast. A workout arrives as two halves,
 * which wait in two sparse arrays keyed by timestamp until both are present. File transfer chains
 * hotspot setup, a Wi-Fi join, an FTP upload and a final command, with pendingCallbacks moving
 * control from each reply to the next step.
 */
package com.mc.miband1.bluetooth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LongSparseArray;

import codec.UrlDecoder;
import app.text.StringTable;
import common.TcxCheck;
import app.tables32.ParamParser;
import app.util.AppUtils;
import app.tables36.Filter;
import googlefit.GoogleFitCheck;
import keys.KeyData;
import app.tables35.ProgressData;
import messages.RequestBundle;
import parsers.ResponseParser;
import app.poll.PollHelper;
import app.text2.StatisticsManager;
import app.text2.EncodedStrings;
import protocol.GpxCheck;
import app.text2.HeartHelper;
import app.text2.StepsManager;
import app.query.SelectQuery;
import wearable.model.ActivityRecord;
import wearable.model.ActivityType;
import responses.DataResponse;
import wearable.model.RequestEnvelope;
import wearable.model.ResponseEnvelope;
import wearable.model.Switchable;
import wearable.model.TrackData;
import runalyze.RunalyzeCheck;
import runkeeper.RunKeeperCheck;
import settings.DndCheck;
import app.battery.ProviderStore;
import app.battery.SyncPreferences;
import strava.StravaCheck;
import app.tables25.BandTimeUtil;
import band.health.model.ActivitySummary;
import band.health.model.HeartRateSample;
import band.health.model.SyncRecord;
import workouts.SyncRecordList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.miband1.ui.updateFirmware.FirmwareTables;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * Keeps per-instance state for requests in flight, half-received workouts and the current Wi-Fi
 * transfer. onDataReceived, the poll in requestAndWait and the transfer callbacks all read and
 * change this state. The BandBleController overrides at the end of the class either do nothing or
 * return a constant.
 */
public class BandSyncHandler extends BandBleController {

    /**
     * Log tag passed to AppUtils.logError when a response-type or device-info message fails to
     * parse in onDataReceived.
     */
    public static final String LOG_TAG2 = "d";

    /**
     * One-shot reply handlers keyed by reply URI string. onDataReceived removes a handler before
     * calling matches and puts it back only when matches returns false, so a handler stays
     * registered until it accepts an event. Putting a second handler under the same URI replaces
     * the first.
     */
    public final HashMap<String, Filter<ProgressData>> pendingCallbacks = new HashMap<String, Filter<ProgressData>>();
    /**
     * Workout detail records parsed from the detail action, keyed by their timestamp in seconds,
     * waiting for the summary with the same key to arrive in pendingDetails.
     */
    public final LongSparseArray<band.health.model.ActivityRecord> pendingSummaries = new LongSparseArray<>();
    /**
     * Workout summaries parsed from the summary action, keyed like pendingSummaries;
     * processPendingWorkout removes the pair once both keys are present.
     */
    public final LongSparseArray<ActivitySummary> pendingDetails = new LongSparseArray<>();
    /**
     * Parsed responses keyed by their id as a long. requestAndWait ends its wait when an entry
     * appears under the timestamp it sent, so a response counts only if its id string equals that
     * timestamp. setNotifications clears the array before each sync.
     */
    public final LongSparseArray<DataResponse> responses = new LongSparseArray<>();
    /**
     * Last do-not-disturb state seen in a settings message: 1 for on, -1 for off, 0 before either
     * has been seen. It lets the settings branch react to changes only.
     */
    public int nodisturbState = 0;
    /**
     * Newest heart reading found by saveActivities that is later than the previous last-sync time.
     * saveActivities writes it to ProviderStore and sets it back to null at the end of each call.
     */
    public HeartMonitorData pendingHeartData;
    /**
     * Transfer mode given to startWifiTransfer. uploadFile checks it after login: mode 2 deletes
     * the matching files on the device instead of uploading one.
     */
    public int syncMode = 0;
    /**
     * Hotspot network name. This first value ends in a random number from 0 to 9998, but
     * startWifiTransfer replaces it with one ending in the band's short MAC before any hotspot
     * request is built.
     */
    public String wifiSsid = new Object(){public int t;public String toString() {byte[] buf = new byte[21];t=-1073314370;buf[0]=(byte)(t>>>12);t=-1159490831;buf[1]=(byte)(t>>>23);t=-83350680;buf[2]=(byte)(t>>>19);t=-888296887;buf[3]=(byte)(t>>>13);t=1587213976;buf[4]=(byte)(t>>>4);t=769321904;buf[5]=(byte)(t>>>24);t=-478464634;buf[6]=(byte)(t>>>2);t=-1317217398;buf[7]=(byte)(t>>>9);t=808492632;buf[8]=(byte)(t>>>15);t=958607170;buf[9]=(byte)(t>>>5);t=1563651455;buf[10]=(byte)(t>>>15);t=1038616222;buf[11]=(byte)(t>>>4);t=909591457;buf[12]=(byte)(t>>>12);t=-110355178;buf[13]=(byte)(t>>>19);t=464120860;buf[14]=(byte)(t>>>22);t=-605327561;buf[15]=(byte)(t>>>8);t=-523215556;buf[16]=(byte)(t>>>6);t=781892007;buf[17]=(byte)(t>>>2);t=218129949;buf[18]=(byte)(t>>>8);t=300190828;buf[19]=(byte)(t>>>18);t=441543701;buf[20]=(byte)(t>>>11);return new String(buf);}}.toString() + new Random().nextInt(9999);
    /**
     * Pre-shared key sent in the hotspot request and used again by setupWifi to join that network,
     * so both sides always use the same value.
     */
    public final String wifiPassword = new Object(){public int t;public String toString() {byte[] buf = new byte[8];t=-645250553;buf[0]=(byte)(t>>>19);t=237183502;buf[1]=(byte)(t>>>12);t=-509683729;buf[2]=(byte)(t>>>19);t=1142561437;buf[3]=(byte)(t>>>15);t=1611373198;buf[4]=(byte)(t>>>7);t=-297345385;buf[5]=(byte)(t>>>13);t=-1623743026;buf[6]=(byte)(t>>>16);t=1582182854;buf[7]=(byte)(t>>>14);return new String(buf);}}.toString();
    /**
     * Last step count sent out as a steps event, so a repeated equal count is not broadcast again;
     * parseSyncJson and saveActivities both update it.
     */
    public int lastSteps;
    /**
     * Whether uploadFile may restart the whole transfer after a failed FTP connect. The restart
     * passes false, so one startWifiTransfer call chain restarts at most once.
     */
    public boolean shouldRetry = true;

    /**
     * True only for codes strictly between 1000 and 2000, such as 1006, which mapWorkoutType then
     * treats as 6. Codes 2001 and 2002 are outside the range and keep their own mappings.
     */
    public static boolean isWorkoutTypeOffset(int workoutType){
        return workoutType > 1000 && workoutType < 2000;
    }

    /**
     * Sends a sync request for the given activity type and blocks the caller until a response with
     * the matching id is stored. The start time goes into the parameters in seconds, from a long
     * division by 1000. In restricted mode it returns true without sending anything; if anything
     * throws, it returns false.
     */
    public boolean requestAndWait(final BLEManager mgr, ActivityType type, final long timeRequest, long timeSync){
        if (ApplicationMC.isRestricted()) return true;
        try {
            HashMap<String,Object> map = new HashMap<>();
            map.put(EncodedStrings.fromTimeKey(), Math.round(timeSync / 1000L));
            // The request is an incoming RequestEnvelope labelled with the type. Its timestamp
            // header is timeRequest, which the response id must echo for the poll below to finish.
            sendRequest(mgr, Uri.parse(EncodedStrings.requestUri()), timeRequest, type.getLabel(), map, true);
            boolean response = PollHelper.pollUntil(new PollHelper.PollSource() {
                @Override
                public PollHelper.PollResult fetch() {
                    PollHelper.PollResult result = new PollHelper().new PollResult();
                    // Only onDataReceived's response-type branch fills responses, so the poll ends
                    // early only after that branch has stored a response under this id; otherwise
                    // the result stays unfinished.
                    if (responses.get(timeRequest) != null) {
                        result.finished = true;
                        result.success = true;
                    }
                    return result;
                }
            }, 500, 60);
            return response;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends a sync-start envelope with an empty object payload, then the sport request, with both
     * using the same timestamp. A stored response carrying that timestamp as its id, for either
     * request, ends the wait.
     */
    public boolean requestSportSync(final BLEManager mgr, long timeSync){
        if (ApplicationMC.isRestricted()) return true;
        long time = System.currentTimeMillis();
        sendRequest(mgr, Uri.parse(EncodedStrings.requestUri()), time, EncodedStrings.syncStartType, new Object(), true);
        return requestAndWait(mgr, ActivityType.SPORT, time, timeSync);
    }

    /**
     * Sends empty requests to two fixed URIs. completeSync and sendUploadRequest call this first,
     * before ending a transfer or sending the file command.
     */
    public void clearPendingRequests(BLEManager mgr){
        RequestBundle cancelRequest = new RequestBundle();
        mgr.notificationQueue.send(Uri.parse(new Object(){public int t;public String toString() {byte[] buf = new byte[41];t=1867674950;buf[0]=(byte)(t>>>4);t=-1187089199;buf[1]=(byte)(t>>>23);t=839172700;buf[2]=(byte)(t>>>9);t=1846305126;buf[3]=(byte)(t>>>24);t=-697994307;buf[4]=(byte)(t>>>8);t=535527766;buf[5]=(byte)(t>>>11);t=-420327083;buf[6]=(byte)(t>>>20);t=359373963;buf[7]=(byte)(t>>>6);t=-1445736990;buf[8]=(byte)(t>>>18);t=-1899899514;buf[9]=(byte)(t>>>11);t=-616466215;buf[10]=(byte)(t>>>11);t=199484159;buf[11]=(byte)(t>>>4);t=-863617123;buf[12]=(byte)(t>>>12);t=-1248071827;buf[13]=(byte)(t>>>14);t=1848238958;buf[14]=(byte)(t>>>3);t=-1170640264;buf[15]=(byte)(t>>>11);t=-373911905;buf[16]=(byte)(t>>>12);t=1604381419;buf[17]=(byte)(t>>>9);t=-1468367677;buf[18]=(byte)(t>>>1);t=1623251742;buf[19]=(byte)(t>>>9);t=1971284425;buf[20]=(byte)(t>>>8);t=1376827444;buf[21]=(byte)(t>>>10);t=-573897954;buf[22]=(byte)(t>>>22);t=1967559088;buf[23]=(byte)(t>>>12);t=1882246579;buf[24]=(byte)(t>>>9);t=1315530318;buf[25]=(byte)(t>>>16);t=-296835481;buf[26]=(byte)(t>>>4);t=1415743296;buf[27]=(byte)(t>>>4);t=1230734630;buf[28]=(byte)(t>>>11);t=1753610646;buf[29]=(byte)(t>>>13);t=-673642725;buf[30]=(byte)(t>>>14);t=220933810;buf[31]=(byte)(t>>>21);t=1940101538;buf[32]=(byte)(t>>>11);t=-971751877;buf[33]=(byte)(t>>>20);t=1061563170;buf[34]=(byte)(t>>>12);t=-1691018831;buf[35]=(byte)(t>>>2);t=849700569;buf[36]=(byte)(t>>>23);t=-310458686;buf[37]=(byte)(t>>>18);t=-1234776232;buf[38]=(byte)(t>>>20);t=567334523;buf[39]=(byte)(t>>>18);t=-1509892046;buf[40]=(byte)(t>>>9);return new String(buf);}}.toString()), cancelRequest);
        mgr.notificationQueue.send(Uri.parse(new Object(){public int t;public String toString() {byte[] buf = new byte[40];t=2091433755;buf[0]=(byte)(t>>>17);t=-1572900137;buf[1]=(byte)(t>>>8);t=1278029142;buf[2]=(byte)(t>>>21);t=1708426991;buf[3]=(byte)(t>>>4);t=-1464960055;buf[4]=(byte)(t>>>13);t=945950018;buf[5]=(byte)(t>>>23);t=-979058241;buf[6]=(byte)(t>>>2);t=-591838596;buf[7]=(byte)(t>>>22);t=244299564;buf[8]=(byte)(t>>>21);t=-359369496;buf[9]=(byte)(t>>>2);t=1691411189;buf[10]=(byte)(t>>>4);t=2096297394;buf[11]=(byte)(t>>>12);t=831823506;buf[12]=(byte)(t>>>23);t=1306904171;buf[13]=(byte)(t>>>21);t=1130945025;buf[14]=(byte)(t>>>9);t=787337180;buf[15]=(byte)(t>>>24);t=94469757;buf[16]=(byte)(t>>>18);t=-1086677123;buf[17]=(byte)(t>>>15);t=-1417994558;buf[18]=(byte)(t>>>1);t=651928166;buf[19]=(byte)(t>>>17);t=-1011575515;buf[20]=(byte)(t>>>15);t=1269802533;buf[21]=(byte)(t>>>22);t=-1143260767;buf[22]=(byte)(t>>>23);t=718430930;buf[23]=(byte)(t>>>17);t=-1105791796;buf[24]=(byte)(t>>>1);t=110203489;buf[25]=(byte)(t>>>20);t=-1206350629;buf[26]=(byte)(t>>>5);t=634562871;buf[27]=(byte)(t>>>18);t=-378661112;buf[28]=(byte)(t>>>13);t=-366615553;buf[29]=(byte)(t>>>13);t=1303789972;buf[30]=(byte)(t>>>12);t=618228157;buf[31]=(byte)(t>>>8);t=-2117288524;buf[32]=(byte)(t>>>18);t=1483417890;buf[33]=(byte)(t>>>22);t=161671364;buf[34]=(byte)(t>>>1);t=-1062545374;buf[35]=(byte)(t>>>9);t=-229612137;buf[36]=(byte)(t>>>2);t=-1697239101;buf[37]=(byte)(t>>>7);t=1724104686;buf[38]=(byte)(t>>>17);t=-1304938440;buf[39]=(byte)(t>>>15);return new String(buf);}}.toString()), cancelRequest);
    }

    /**
     * Ends a transfer after device files were deleted in mode 2. Clearing every callback on the
     * handler also cancels the 14-second timeout that startWifiTransfer posted on it; then the
     * completion action is broadcast.
     */
    public final void completeSync(BLEManager mgr, Handler handler){
        clearPendingRequests(mgr);
        handler.removeCallbacksAndMessages(null);
        AppUtils.sendAction(mgr.context, "d288b5ef-4b71-4432-9c49-ec641bf0c788");
    }

    /**
     * Called when the FTP upload completes. It clears pending requests, then sends a command whose
     * argument names the uploaded file. The file Uri is not read here; only filename, as built by
     * uploadFile, goes into the request.
     */
    public final void sendUploadRequest(final BLEManager mgr, Handler handler, Uri file, String filename){
        clearPendingRequests(mgr);

        String commandValue = new Object(){public int t;public String toString() {byte[] buf = new byte[38];t=2029644920;buf[0]=(byte)(t>>>5);t=-1225005764;buf[1]=(byte)(t>>>20);t=1318434543;buf[2]=(byte)(t>>>7);t=-975676870;buf[3]=(byte)(t>>>21);t=-308104718;buf[4]=(byte)(t>>>18);t=-1244155793;buf[5]=(byte)(t>>>18);t=-753982764;buf[6]=(byte)(t>>>19);t=-1447659856;buf[7]=(byte)(t>>>18);t=-1261464677;buf[8]=(byte)(t>>>23);t=-1280546448;buf[9]=(byte)(t>>>3);t=-1331824357;buf[10]=(byte)(t>>>14);t=1630854336;buf[11]=(byte)(t>>>24);t=-1354116768;buf[12]=(byte)(t>>>10);t=-21601440;buf[13]=(byte)(t>>>8);t=996721873;buf[14]=(byte)(t>>>16);t=635086582;buf[15]=(byte)(t>>>21);t=1337225455;buf[16]=(byte)(t>>>1);t=-724812971;buf[17]=(byte)(t>>>13);t=1571723560;buf[18]=(byte)(t>>>13);t=-961886688;buf[19]=(byte)(t>>>9);t=-1928216478;buf[20]=(byte)(t>>>21);t=-1459132856;buf[21]=(byte)(t>>>8);t=-2146290929;buf[22]=(byte)(t>>>3);t=578367954;buf[23]=(byte)(t>>>7);t=573728107;buf[24]=(byte)(t>>>8);t=1112217437;buf[25]=(byte)(t>>>7);t=-697989705;buf[26]=(byte)(t>>>10);t=299031411;buf[27]=(byte)(t>>>3);t=-966711511;buf[28]=(byte)(t>>>16);t=-1308690738;buf[29]=(byte)(t>>>4);t=319469304;buf[30]=(byte)(t>>>4);t=-1287949842;buf[31]=(byte)(t>>>19);t=1639356315;buf[32]=(byte)(t>>>4);t=1593941397;buf[33]=(byte)(t>>>2);t=1187772458;buf[34]=(byte)(t>>>20);t=1127613394;buf[35]=(byte)(t>>>15);t=-527205339;buf[36]=(byte)(t>>>11);t=1599462877;buf[37]=(byte)(t>>>6);return new String(buf);}}.toString();
        String argumentPrefix = new Object(){public int t;public String toString() {byte[] buf = new byte[43];t=1650717066;buf[0]=(byte)(t>>>16);t=-1213548257;buf[1]=(byte)(t>>>23);t=-1227674122;buf[2]=(byte)(t>>>20);t=814267322;buf[3]=(byte)(t>>>10);t=-1875573108;buf[4]=(byte)(t>>>4);t=980752363;buf[5]=(byte)(t>>>16);t=-1783343005;buf[6]=(byte)(t>>>6);t=916299160;buf[7]=(byte)(t>>>23);t=1050365339;buf[8]=(byte)(t>>>11);t=203591773;buf[9]=(byte)(t>>>1);t=493284903;buf[10]=(byte)(t>>>9);t=1891780998;buf[11]=(byte)(t>>>17);t=977521898;buf[12]=(byte)(t>>>23);t=1718399426;buf[13]=(byte)(t>>>7);t=-853544091;buf[14]=(byte)(t>>>21);t=-447861123;buf[15]=(byte)(t>>>8);t=1033788912;buf[16]=(byte)(t>>>6);t=975973603;buf[17]=(byte)(t>>>13);t=-1225663577;buf[18]=(byte)(t>>>3);t=1567829116;buf[19]=(byte)(t>>>5);t=-27783928;buf[20]=(byte)(t>>>5);t=934786459;buf[21]=(byte)(t>>>2);t=-806692742;buf[22]=(byte)(t>>>6);t=51144101;buf[23]=(byte)(t>>>13);t=-1052404143;buf[24]=(byte)(t>>>4);t=387951724;buf[25]=(byte)(t>>>23);t=-2133814737;buf[26]=(byte)(t>>>3);t=1620979070;buf[27]=(byte)(t>>>14);t=1562055214;buf[28]=(byte)(t>>>22);t=1683514818;buf[29]=(byte)(t>>>8);t=-1946251832;buf[30]=(byte)(t>>>2);t=-1017407822;buf[31]=(byte)(t>>>14);t=-1129893690;buf[32]=(byte)(t>>>7);t=1820635453;buf[33]=(byte)(t>>>24);t=-2005125767;buf[34]=(byte)(t>>>4);t=1177993966;buf[35]=(byte)(t>>>9);t=-586839227;buf[36]=(byte)(t>>>22);t=-1311257780;buf[37]=(byte)(t>>>23);t=914871172;buf[38]=(byte)(t>>>20);t=-2071630196;buf[39]=(byte)(t>>>1);t=2021230234;buf[40]=(byte)(t>>>10);t=982280773;buf[41]=(byte)(t>>>13);t=-124033539;buf[42]=(byte)(t>>>8);return new String(buf);}}.toString();

        RequestBundle request = new RequestBundle();
        request.putString(EncodedStrings.commandKey(), commandValue);
        // Argument is the fixed prefix, a colon, then the file name, for example prefix + ":face"
        // + the extension uploadFile appended.
        request.putString(EncodedStrings.argumentKey(), argumentPrefix + ":" + filename);

        mgr.notificationQueue.send(Uri.parse(EncodedStrings.commandUri()), request);

        // Removing the handler's callbacks cancels the 14-second timeout, so a finished upload
        // does not also report error 1.
        handler.removeCallbacksAndMessages(null);
        AppUtils.sendAction(mgr.context, "d288b5ef-4b71-4432-9c49-ec641bf0c788");
    }

    @Override
    public void onError(final BLEManager mgr, int number){
        super.onError(mgr, number);
    }

    /**
     * Posts an empty request to the workout-start URI. onDataReceived handles replies on that same
     * URI like status replies, reading battery level and last charge from them.
     */
    @Override
    public void onWorkoutStart(BLEManager mgr){
        RequestBundle processReq = new RequestBundle();
        mgr.notificationQueue.post(new ProgressData(Uri.parse(EncodedStrings.workoutStartUri), System.currentTimeMillis(), processReq));
    }

    /**
     * Starts a sync from the stored last-sync time. responses is cleared first so an old entry
     * with a reused id cannot end the new wait early.
     */
    @Override
    public boolean setNotifications(BLEManager mgr, boolean actOnly, boolean busy){
        long offset = SyncPreferences.getLastSyncTime(mgr.context);
        responses.clear();
        return startSync(mgr, actOnly, new BandTimeUtil(mgr.context, offset), true, false);
    }

    /**
     * Wraps data in a JSON envelope and sends it with a timestamp header. When incoming is true
     * the data goes in the request field of a RequestEnvelope; otherwise it goes in the result
     * field of a ResponseEnvelope. The timestamp is stored as a decimal string and is later
     * matched against response ids.
     */
    public final void sendRequest(BLEManager mgr, Uri uri, long timeRequest, String dataType, Object data, boolean incoming){
        RequestBundle request = new RequestBundle();
        HashMap<String,String> map = new HashMap<>();
        map.put(EncodedStrings.timestampKey(), String.valueOf(timeRequest));
        request.putMap(EncodedStrings.headersKey(), map);

        String response;
        if (incoming){
            RequestEnvelope envelope = new RequestEnvelope();
            envelope.dataType = dataType;
            envelope.request = data;
            response = new Gson().toJson(envelope);
        }else{
            ResponseEnvelope envelope = new ResponseEnvelope();
            envelope.dataType = dataType;
            envelope.result = data;
            // Allowing special floating-point values lets NaN or infinite doubles in a result be
            // written, where a default Gson would throw.
            response = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(envelope);
        }

        // getBytes without a charset uses the platform default, which is UTF-8 on Android.
        request.putBytes(EncodedStrings.bodyKey(), response.getBytes());

        mgr.notificationQueue.send(uri, request);
    }

    /**
     * Builds the failure broadcast for the Wi-Fi transfer path. The number tells which step
     * failed: 1 is the 14-second timeout, 2 is Wi-Fi setup, 3 is a failed upload, 4 is an aborted
     * upload and 5 is a connect, login or other error. The message reads as the update-failed
     * text, then " Error 3", a newline and the trial text.
     */
    public final Intent createErrorIntent(Context cont, int number){
        Intent resultIntent = AppUtils.buildActionIntent("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221");
        String errorMessage = cont.getString(com.mc.mibandlite1.R.string.firmware_update_failed) + " Error " + number + "\n" + cont.getString(com.mc.mibandlite1.R.string.trial_error_toast);
        resultIntent.putExtra("message", errorMessage);
        return resultIntent;
    }

    /**
     * Produces a token of eight hex characters, an underscore and the current Unix time in seconds
     * cast to int, for example "1a2b3c4d_1700000000". Integer.toHexString does not pad, so one int
     * may give fewer than eight characters. Sixteen ints give at least sixteen, so substring(0, 8)
     * never runs short.
     */
    public final String generateToken(){
        StringBuilder hash = new StringBuilder();
        Random rnd = new Random();
        for (int k=0;k<16;k++){
            int n = rnd.nextInt();
            hash.append(Integer.toHexString(n));
        }
        StringBuilder builder = new StringBuilder(hash.toString().substring(0, 8));
        builder.append("_");
        builder.append(String.valueOf((int) (System.currentTimeMillis()/1000L)));
        return builder.toString();
    }

    /**
     * Relies on getEnabled to pick the concrete type: true is read as an ActivityRecord, false as
     * a TrackData. It is empty when null, when an activity lacks its note or label, or when a
     * track lacks its summary or detail or there are no tracks. The caller passes null in place of
     * an empty result.
     */
    public final boolean isEmptyResult(Switchable result){
        if (result == null) return true;
        if (result.getEnabled()){
            ActivityRecord activity = (ActivityRecord) result;
            if (activity.getNote() == null || activity.getLabel() == null) return true;
        }else{
            TrackData data = (TrackData) result;
            if (data.getTrack().getSummary() == null || data.getTrack().getDetail() == null ||
                    data.getTracks().size() == 0) return true;
        }
        return false;
    }

    /**
     * Saves a workout only when both halves for this timestamp are present. Both entries are
     * removed first, so the pair is saved once whichever half arrives last. Timestamps are kept in
     * seconds and converted to milliseconds for saveWorkout.
     */
    public final void processPendingWorkout(Context cont, long timeSync){
        ActivitySummary summary = pendingDetails.get(timeSync);
        band.health.model.ActivityRecord detail = pendingSummaries.get(timeSync);
        if (detail == null || summary == null) return;
        pendingSummaries.remove(timeSync);
        pendingDetails.remove(timeSync);
        saveWorkout(cont, timeSync * 1000L, summary, detail);
    }

    /**
     * Stores the GPS points and heart series through the same provider method, then builds and
     * saves the Workout. Its start is timeSync, in milliseconds, and its end is the summary's end
     * time in seconds times 1000. It then broadcasts a filter update and runs each enabled
     * auto-export. If UserPreferences is null, the workout is already saved but nothing is
     * broadcast or exported.
     */
    public final void saveWorkout(Context cont, long timeSync, ActivitySummary summary, band.health.model.ActivityRecord detail){
        if (ApplicationMC.isRestricted()) return;
        if (detail == null || summary == null) return;

        Bundle extra = ContentProviderDB.gpsListBundle(detail.getGpsPoints());
        // newMode is set on both the GPS and the heart bundles before each provider call.
        extra.putBoolean("newMode", true);
        Uri uri = ContentProviderDB.contentUri;
        ContentProviderDB.call(cont, uri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, extra);

        extra = ContentProviderDB.heartListBundle(detail.getHeartRateSeries(10));
        extra.putBoolean("newMode", true);
        ContentProviderDB.call(cont, uri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, extra);

        // Converts the band's sport code into the app's workout type before the Workout is built;
        // unknown codes become 3.
        int type = mapWorkoutType(summary.getSportType());

        Workout workout = new Workout(type, timeSync, 1000L * summary.getEndTime(), summary.getType(), summary.getAverage());
        workout.setDistanceForce(summary.getDistance());
        workout.setPause(detail.getPause());
        // Steps are derived from the GPS data before the summary and detail are attached and
        // saved.
        workout.calculateStepsUsingGPSData(cont);
        workout.getWorkoutData(cont).set(summary, detail);
        workout.saveWorkoutData(cont);
        ContentProviderDB.call(cont, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(workout));
        UserPreferences options = UserPreferences.getInstance(cont);
        if (options == null) return;

        Intent intent = new Intent("10019");
        intent.putExtra("filterMain", workout.getType());
        // The main filter is switched to the new type only when a nonzero filter is already set; a
        // filter of 0 is left unchanged.
        if (options.getWorkoutTypeFilterMain() != 0){
            options.setWorkoutTypeFilterMain(workout.getType());
        }
        AppUtils.sendAppBroadcast(cont, intent);
        // Each export runs only when its preference is on and its status check does not return one
        // particular code. The exports are independent, so any mix of them can run for one
        // workout.
        if (!ApplicationMC.isRestricted()){
            if (options.isWorkoutAutoSyncStrava() && new StravaCheck().checkStatus(cont, false) != StravaCheck.codes[31]){
                WorkoutDetailsActivity.uploadToStrava(cont, workout);
            }
            if (options.isWorkoutAutoSyncRunalyze() && new RunalyzeCheck().checkStatus(cont, false) != RunalyzeCheck.codes[27]){
                WorkoutDetailsActivity.uploadToRunalyze(cont, workout);
            }
            if (options.isWorkoutAutoSyncRunKeeper() && new RunKeeperCheck().checkStatus(cont, false) != RunKeeperCheck.codes[0]){
                WorkoutDetailsActivity.uploadToRunKeeper(cont, workout);
            }
            // In the Google Fit branch, when the status equals the listed code the upload also
            // needs the cached version query to differ from its code. Any other status uploads
            // directly.
            if (options.isWorkoutAutoSyncGoogleFit()) {
                if (new GoogleFitCheck().checkStatus(cont, false) == GoogleFitCheck.codes[86]){
                    if (new FirmwareTables().queryVersionCached(cont, false) != FirmwareTables.codes[FirmwareTables.codes[7]]){
                        WorkoutDetailsActivity.uploadToGoogleFit(cont, workout);
                    }
                }else{
                    WorkoutDetailsActivity.uploadToGoogleFit(cont, workout);
                }
            }
            if (options.isWorkoutAutoSyncTCX() && new TcxCheck().checkStatus(cont, false) != TcxCheck.codes[3]){
                WorkoutDetailsActivity.exportTcx(cont, workout);
            }
            if (options.isWorkoutAutoSyncGPX() && new GpxCheck().checkStatus(cont, false) != GpxCheck.codes[GpxCheck.codes[5]]){
                WorkoutDetailsActivity.exportGpx(cont, workout);
            }
        }
    }

    /**
     * Turns a parsed workout response into saved workouts. For an ActivityRecord, the note is
     * parsed as the summary, the label as the detail, and getDuration times 1000 is passed as the
     * start. A TrackData saves one workout per track, using the track id times 1000. Null, or any
     * other type, saves nothing.
     */
    public final void handleWorkoutResult(Context cont, Switchable result){
        if (result instanceof ActivityRecord){
            ActivityRecord activity = (ActivityRecord) result;
            ActivitySummary summary = ParamParser.parseExtendedInfo(cont, activity.getNote());
            band.health.model.ActivityRecord detail = ParamParser.parseInfo(cont, activity.getLabel());
            saveWorkout(cont, activity.getDuration() * 1000L, summary, detail);
        }else if (result instanceof TrackData){
            TrackData data = (TrackData) result;
            for(TrackData.Track track : data.getTracks()){
                ActivitySummary summary = ParamParser.parseExtendedInfo(cont, track.getSummary());
                band.health.model.ActivityRecord detail = ParamParser.parseInfo(cont, track.getDetail());
                saveWorkout(cont, track.getTrackId() * 1000L, summary, detail);
            }
        }
    }

    /**
     * Maps a band sport code to the app's workout type after removing the 1000 offset. For
     * example, 1009 becomes 9, which returns 12. Codes 1, 8 and 26 all give 4, while 14 and 15
     * both give 44. Any code not listed, including 0, falls through to 3.
     */
    public final int mapWorkoutType(int workoutType){
        if (isWorkoutTypeOffset(workoutType)) workoutType -= 1000;
        if (workoutType == 1) return 4;
        if (workoutType == 6) return 3;
        if (workoutType == 7) return 102;
        if (workoutType == 8) return 4;
        if (workoutType == 9) return 12;
        if (workoutType == 10) return 56;
        if (workoutType == 12) return 49;
        if (workoutType == 14) return 44;
        if (workoutType == 15) return 44;
        if (workoutType == 2001) return 103;
        if (workoutType == 2002) return 104;
        if (workoutType == 13) return 105;
        if (workoutType == 11) return 66;
        if (workoutType == 17) return 33;
        if (workoutType == 18) return 42;
        if (workoutType == 21) return 27;
        if (workoutType == 23) return 88;
        if (workoutType == 24) return 15;
        if (workoutType == 25) return 55;
        if (workoutType == 26) return 4;
        return 3;
    }

    /**
     * Receives every message from the queue. It first offers the message to any handler registered
     * for its URI, then runs at most one branch: branches for the key, status, settings, pairing,
     * activity and heart URIs are tried first, then response and device-info types, then workout
     * URIs. Any exception not caught inside a branch is printed, and later branches are not run.
     */
    public void onDataReceived(final BLEManager mgr, ProgressData prg){
        if (prg == null) return;
        if (prg.getUri() == null) return;
        String receipt = prg.getUri().toString();
        String strBody = prg.getType();
        try{
            // Removing the handler before calling it means a handler that matches stays removed.
            // Its callback may register a handler for another URI, as the hotspot handler does
            // through setupWifi.
            Filter<ProgressData> cb = pendingCallbacks.remove(receipt);
            if (cb != null) {
                if (!cb.matches(prg)) {
                    pendingCallbacks.put(receipt, cb);
                }
            }
            // Forwards the key data in an intent; nothing is sent when the key is absent.
            if (receipt.equals(EncodedStrings.keyUri)){
                KeyData keyData = (KeyData) prg.get(EncodedStrings.keyDataKey());
                if (keyData != null){
                    Intent intent = AppUtils.buildActionIntent("d6be7c86-fc92-4301-ac9e-902e1e127e55");
                    intent.putExtra("keyData", keyData);
                    mgr.sendIntent(intent);
                }
            }else if (receipt.equals(EncodedStrings.workoutStartUri) || receipt.equals(EncodedStrings.statusUri)){
                // These casts unbox the values, so a reply missing either key throws
                // NullPointerException. The outer catch then ends the message without storing
                // anything.
                long lastCharge = (Long) prg.get(EncodedStrings.lastChargeKey());
                int level = (Integer) prg.get(EncodedStrings.batteryLevelKey());
                ProviderStore.getInstance().setBatteryLevel(mgr.context, level);
                ProviderStore.getInstance().setBatteryLastCharge(mgr.context, lastCharge);
                Intent intent = AppUtils.buildActionIntent("a8c917b5-549d-4e24-a7d0-8cf550d5c671");
                intent.putExtra("value", level);
                intent.putExtra("lastCharge", lastCharge);
                mgr.sendIntent(intent);
                // The same battery intent goes to in-app listeners and to outside receivers under
                // the battery event, then the stats are updated asynchronously.
                FireReceiver.sendIntentBroadcastWithAction(mgr.context, intent, StringTable.batteryEvent());
                mgr.sendAction("44bab626-d864-4f39-982f-c458fcd3a854");
                StatisticsManager.getInstance().updateBatteryStatsAsync(mgr.getContext(), level);
            }else if (receipt.equals(EncodedStrings.settingsUri)){
                // When the DND status check passes, the nodisturb field inside the escaped
                // settings JSON is tracked. If isButtonDndModeOffDisabled is true, the key matches
                // any nodisturb value, so every change runs the action. Otherwise the key needs
                // the false value, and an off change runs it only if the previous state was on. A
                // repeated state returns early.
                if (new DndCheck().checkStatus(mgr.context, false) != DndCheck.codes[22]){
                    String strSettings = (String)prg.get("UserSettings");
                    if (strSettings != null){
                        UserPreferences options = UserPreferences.getInstance(mgr.context);
                        String key = "nodisturb\\\":";
                        if (!options.isButtonDndModeOffDisabled()) key = "nodisturb\\\":\\\"false\\\"";
                        boolean set = nodisturbState == 1;
                        if (strSettings.contains("\\\"s.nodisturb\\\":\\\"false\\\"")) {
                            // Seeing off again while already off does nothing. The first off seen
                            // after state 0 is recorded but, when off changes are active, only
                            // acts if the previous state was on.
                            if (nodisturbState == -1) return;
                            nodisturbState = -1;
                            if (!options.isButtonDndModeOffDisabled() && !set){
                                return;
                            }
                        }else if (strSettings.contains("\\\"s.nodisturb\\\":\\\"true\\\"" )) {
                            if (nodisturbState == 1) return;
                            nodisturbState = 1;
                        }
                        if (strSettings.contains(key)){
                            ButtonActionHelper.getInstance().performAction(mgr.context, 103, options.getButtonDNDAction());
                        }
                    }
                }
            }else if (receipt.equals(EncodedStrings.pairingUri)) {
                // Replies with a confirm parameter only when startSync set lastCheckTime within
                // the last 5 seconds. Setting lastCheckTime to 0 afterwards means the next request
                // is not confirmed, and it also lets the next startSync skip the 10-minute wait.
                if (((String) prg.get(EncodedStrings.messageTypeKey())).equals(EncodedStrings.pairingRequestType()) &&
                        System.currentTimeMillis() - lastCheckTime < 5000L) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put(EncodedStrings.confirmKey(), "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Twelve fields are put below. The target and message type are null, and the
                    // code 8192 and priority 3 match the query startSync posts for older versions.
                    RequestBundle broadReq = new RequestBundle(12);
                    broadReq.putString(EncodedStrings.actionKey(), EncodedStrings.pairingAction());
                    broadReq.putString(EncodedStrings.messageTypeKey(), null);
                    broadReq.putString(EncodedStrings.targetKey(), null);
                    broadReq.putInt(EncodedStrings.flagsKey(), 0);

                    broadReq.putString(EncodedStrings.tokenKey(), generateToken());
                    broadReq.putString(EncodedStrings.packageKey(), EncodedStrings.companionPackage());
                    broadReq.putString(EncodedStrings.payloadKey(), EncodedStrings.payloadPrefix() + EncodedStrings.pairingSuffix() + "=");
                    broadReq.putInt(EncodedStrings.codeKey(), 8192);
                    broadReq.putLong(EncodedStrings.timeKey(), 0L);
                    broadReq.putString(EncodedStrings.paramsKey(), params.toString());
                    broadReq.putInt(EncodedStrings.statusKey(), 0);
                    broadReq.putInt(EncodedStrings.priorityKey(), 3);

                    mgr.notificationQueue.post(new ProgressData(Uri.parse(EncodedStrings.replyUri()), System.currentTimeMillis(), broadReq));

                    lastCheckTime = 0L;
                }
            }else if (receipt.equals(EncodedStrings.activityUri)){
                if (ApplicationMC.isRestricted()) return;

                String messageType = (String) prg.get(EncodedStrings.messageTypeKey());
                String dataType = (String) prg.get(EncodedStrings.actionKey());
                if (messageType == null || dataType == null) return;
                if (!messageType.equals(EncodedStrings.healthMessageType())) return;
                String result = UrlDecoder.decode((String) prg.get(EncodedStrings.payloadKey()));

                if (EncodedStrings.activityAction().equals(dataType)){
                    try {
                        saveActivities(mgr, new Gson().fromJson(result, SyncRecord.class));
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
            }else if (receipt.equals(EncodedStrings.heartUri())){
                if (ApplicationMC.isRestricted()) return;

                String messageType = (String) prg.get(EncodedStrings.messageTypeKey());
                String dataType = (String) prg.get(EncodedStrings.actionKey());
                if (messageType == null || dataType == null) return;
                if (!messageType.equals(EncodedStrings.healthMessageType())) return;
                String result = UrlDecoder.decode((String) prg.get(EncodedStrings.payloadKey()));

                // Stores each sample in array order, with generated times converted from seconds
                // to milliseconds. The last element, not the newest by time, becomes the current
                // heart monitor value and the service's lastSync. An empty array stores nothing
                // and starts no command, but the refresh action is still sent.
                if (EncodedStrings.heartAction().equals(dataType)){
                    try {
                        HeartRateSample[] samples = new Gson().fromJson(result, HeartRateSample[].class);
                        if (samples != null){
                            HeartMonitorData heartData = null;
                            for (HeartRateSample sample : samples){
                                heartData = new HeartMonitorData(sample.getGeneratedTime() * 1000L, sample.getHeartRate());
                                ContentProviderDB.call(mgr.context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(heartData));
                            }
                            if (heartData != null){
                                ProviderStore.getInstance().updateHeartMonitor(mgr.context, heartData);
                                Intent intent = AppUtils.buildActionIntent(StringTable.serviceAction());
                                intent.putExtra("type", "53a87c0a-9777-45ca-ad1d-24a74450079f");
                                intent.putExtra("lastSync", heartData.getTimestamp());
                                BaseService.startCommand(mgr.context, intent);
                            }
                            AppUtils.sendAction(mgr.getContext(), "6df58f55-d07e-413c-bdf8-7189896169b1");
                        }
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
            }else if (strBody.equals(EncodedStrings.responseType)){
                RequestBundle bundle = prg.getBundle();
                try {
                    DataResponse response = ResponseParser.parseResponse((HashMap) bundle.getObject(EncodedStrings.headersKey()),
                            new String(UrlDecoder.decodeBytes(bundle.getValue("data")), "UTF-8"));
                    if (response == null) return;
                    String responseId = response.getId();
                    String responseKind = response.getType().toUpperCase();
                    responses.put(Long.valueOf(responseId), response);
                    if (responseKind.equals(EncodedStrings.activityResponseType())){
                        try {
                            // An activity response holds a list of records, each saved in turn
                            // through saveActivities.
                            for (SyncRecord record : new Gson().fromJson(response.getData(), SyncRecordList.class).getRecords()){
                                saveActivities(mgr, record);
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }else if (responseKind.equals(EncodedStrings.workoutResponseType())){
                        Switchable workoutResult = ResponseParser.parseWorkout(response.getData());
                        // An empty or unparsable workout result becomes null, which
                        // handleWorkoutResult ignores.
                        handleWorkoutResult(mgr.context, !isEmptyResult(workoutResult) ? workoutResult : null);
                    }else{
                        responseKind.equals(EncodedStrings.healthResponseType());
                    }
                }catch (Exception e){
                    AppUtils.logError(mgr.context, LOG_TAG2, "OnDataReceivedErr1", e);
                }
            }else if (strBody.equals(EncodedStrings.deviceInfoType)){
                RequestBundle bundle = prg.getBundle();
                try {
                    // An empty bundle or a missing body ends the branch quietly. The body is
                    // decoded with the platform charset and must contain the firmware key, or a
                    // JSONException is printed.
                    if (bundle.size() == 0) return;
                    byte[] body = UrlDecoder.decodeBytes(bundle.getValue(EncodedStrings.bodyKey()));
                    if (body == null) return;
                    String json = new String(body);
                    try {
                        String version = new JSONObject(json).getString(EncodedStrings.firmwareKey());
                        UserPreferences options = UserPreferences.getInstance(mgr.getContext());
                        // The stored firmware version is updated, and the service told, only when
                        // it changes. The version intent to listeners is sent every time.
                        if (!options.getFirmwareVersion().equals(version)){
                            options.setFirmwareVersion(version);
                            Intent intent = AppUtils.buildActionIntent(StringTable.serviceAction());
                            intent.putExtra("type", "57fecca6-56c9-4408-bfce-a5c0589e426d");
                            intent.putExtra("firmware", version);
                            BaseService.startCommand(mgr.context, intent);
                        }
                        Intent intent = AppUtils.buildActionIntent("43024f21-c119-417b-a920-a914b27a19a4");
                        intent.putExtra("version", version);
                        mgr.sendIntent(intent);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    AppUtils.logError(mgr.context, LOG_TAG2, "OnDataReceivedErr2", e);
                }
            }else if (receipt.equals(EncodedStrings.workoutUri) || receipt.equals(EncodedStrings.workoutDataUri)
                    || receipt.equals(EncodedStrings.workoutTrackUri) || receipt.equals(EncodedStrings.workoutRecordUri)){
                if (ApplicationMC.isRestricted()) return;

                String messageType = (String) prg.get(EncodedStrings.messageTypeKey());
                String dataType = (String) prg.get(EncodedStrings.actionKey());
                if (messageType == null || dataType == null) return;
                if (!messageType.equals(EncodedStrings.workoutMessageType()) && !messageType.equals(EncodedStrings.sportMessageType())) return;
                String payload = (String) prg.get(EncodedStrings.payloadKey());

                if (EncodedStrings.detailAction().equals(dataType)){
                    try {
                        band.health.model.ActivityRecord detail = ParamParser.parseInfo(mgr.context, payload);
                        if (detail != null && detail.getTimestamp() > 0L && !TextUtils.isEmpty(detail.getKey())){
                            pendingSummaries.put(detail.getTimestamp(), detail);
                            processPendingWorkout(mgr.context, detail.getTimestamp());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (EncodedStrings.summaryAction().equals(dataType)){
                    try {
                        ActivitySummary summary = ParamParser.parseExtendedInfo(mgr.context, payload);
                        if (summary != null && summary.getTimestamp() > 0L && !TextUtils.isEmpty(summary.getKey()) && summary.getSportType() > 0){
                            pendingDetails.put(summary.getTimestamp(), summary);
                            processPendingWorkout(mgr.context, summary.getTimestamp());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns one sync record into per-minute activity samples and stores them in one bulk provider
     * call. It then advances the last-sync time, rebuilds steps from the start of the relevant
     * day, refreshes sleep and heart data, and may request recent heart samples. The date format
     * parse can throw ParseException to the caller.
     */
    public final void saveActivities(final BLEManager mgr, SyncRecord result) throws ParseException {
        if (ApplicationMC.isRestricted()) return;

        if (result == null) return;
        long timeLast = result.getLastSyncTime() * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat(EncodedStrings.dateFormat);

        LongSparseArray<ActivityData> samples = new LongSparseArray<>();

        for (SyncRecord.DailySummary day : result.getMetadata()) {
            long timeDay = sdf.parse(day.getDate()).getTime();

            // Each day's summary JSON is parsed too, and live steps are reported only for the day
            // whose date equals today's formatted date.
            parseSyncJson(mgr, day.getSummary(), day.getDate().equals(sdf.format(new Date())));

            for (SyncRecord.HeartRateRecord value : day.getValues()) {
                int off = value.getStart(); //minutes
                value.getStop();
                // Each minute uses three bytes of activity data (category, intensity, steps) and
                // one byte of heart data at the same index; the last two and the heart byte are
                // read as unsigned 0 to 255.
                byte[] activityDesc = Base64.decode(value.getValue(), Base64.DEFAULT);
                byte[] heartRateDesc = Base64.decode(value.getHeartRateData(), Base64.DEFAULT);
                Calendar prgCal = GregorianCalendar.getInstance();
                // With n minutes, count is n + 1, so progress stays below 100 in each block: for
                // 60 minutes the last value is round(5900 / 61) = 97.
                int count = activityDesc.length / 3 + 1;

                for (int i = 0; i < activityDesc.length / 3; ++i) {
                    byte category = activityDesc[(i * 3)];
                    short intensity = (short) (activityDesc[(i * 3) + 1] & 0xFF);
                    short steps = (short) (activityDesc[(i * 3) + 2] & 0xFF);
                    short heart = (short) (heartRateDesc[i] & 0xFF);
                    // Minute i of a block starting off minutes after midnight of the parsed day.
                    // For example, off 480 and i 5 give timeDay plus 485 × 60,000 ms, which is
                    // 08:05 on that day.
                    long timestamp = off * 60 * 1000 + timeDay + i * 60 * 1000;

                    ActivityData data = new ActivityData(timestamp, intensity, steps, category, heart);

                    // Only minutes after the previous last-sync time that carry a heart value
                    // count. Later minutes overwrite the earlier ones, so the pending reading ends
                    // at the newest one.
                    if (timestamp > timeLast && (data.hasHeartValue())){
                        if (pendingHeartData == null) {
                            pendingHeartData = new HeartMonitorData(data);
                        }else{
                            pendingHeartData.setTimestamp(timestamp);
                            pendingHeartData.setIntensity(data.getHeartValue());
                        }
                    }

                    timeLast = Math.max(timeLast, timestamp);
                    // A repeated timestamp keeps its first sample. append adds at the end when
                    // keys rise and falls back to a sorted insert otherwise.
                    if (samples.indexOfKey(data.getTimestamp()) < 0){
                        samples.append(data.getTimestamp(), data);
                    }

                    int progressPercent = (int)Math.round(100.0 * i / count);
                    if (progressPercent > 100) progressPercent = 100;
                    Intent syncProgressIntent = AppUtils.buildActionIntent("69eea6a3-e355-40f4-9e8c-856731816aba");
                    syncProgressIntent.putExtra("progress", progressPercent);
                    syncProgressIntent.putExtra("progressDateTime", data.getDateTimeSyncProgressText(mgr.getContext(), prgCal));
                    AppUtils.sendAppBroadcast(mgr.getContext(), syncProgressIntent);
                }
            }
        }

        AppUtils.sendAction(mgr.getContext(), "102cab2e-8a70-4358-81d7-f881540dfec3");
        Uri uri = ContentProviderDB.contentUri;
        ContentProviderDB.call(mgr.getContext(), uri, "1c2b3ff4-7b51-4539-8272-0c429267d8c0", null, ContentProviderDB.activitySparseBundle(samples));
        AppUtils.sendAction(mgr.getContext(), "6bb1c722-b9a9-49f5-85e8-31a43e70121f");
        AppUtils.sendAction(mgr.getContext(), "326ff92a-3ff4-4c76-9c1e-29f3ea7f0a86");
        AppUtils.sendAction(mgr.getContext(), "d38333d0-2f2a-4f59-ae38-a034d6e102b1");

        SyncPreferences.getLastSyncTime(mgr.getContext());
        // The new last-sync time is the newest minute seen, or the record's own last-sync time if
        // that was later, so the next sync starts after it.
        SyncPreferences.setLastSyncTime(mgr.getContext(), timeLast);

        if (pendingHeartData != null){
            ProviderStore.getInstance().updateHeartMonitor(mgr.getContext(), pendingHeartData);
            pendingHeartData = null;
        }

        // Steps are rebuilt from the start of the day holding the earlier of the stored parse time
        // and the newest steps row before now plus 90 seconds. For example, a stored Tuesday 10:00
        // and a newest row on Monday at 22:00 give Monday 00:00. With neither value set, the start
        // of today is used.
        StepsData data = ContentProviderDB.fromBundle(ContentProviderDB.call(mgr.getContext(), uri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.queryBundle(new SelectQuery().whereLessThan("dateTime", new Date().getTime() + 90000L).orderByDesc("dateTime").setLimit(1))), StepsData.class);
        long lastSleepEventTime = data != null ? data.getDateTime() : 0L;
        long lastStepsSyncTime = SyncPreferences.getLastStepsActivityParsed(mgr.getContext());
        if (lastSleepEventTime > 0L){
            lastStepsSyncTime = Math.min(lastStepsSyncTime, lastSleepEventTime);
        }
        if (lastStepsSyncTime == 0L) lastStepsSyncTime = new Date().getTime();
        lastStepsSyncTime = AppUtils.startOfDayMillis(lastStepsSyncTime);
        long lastStepsSyncValue = StepsManager.getInstance().syncActivityFrom(mgr.getContext(), lastStepsSyncTime);
        SyncPreferences.setLastStepsActivityParsed(mgr.getContext(), lastStepsSyncValue);
        AppUtils.sendAction(mgr.getContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");


        // The newest steps row is read again after StepsManager has updated it, and the steps
        // event fires only when its count differs from the last one sent.
        data = ContentProviderDB.fromBundle(ContentProviderDB.call(mgr.getContext(), uri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.queryBundle(new SelectQuery().whereLessThan("dateTime", new Date().getTime() + 90000L).orderByDesc("dateTime").setLimit(1))), StepsData.class);
        if (data != null && data.getSteps() != lastSteps){
            Intent stepsIntent = AppUtils.buildActionIntent("998806ff-c8ea-45cb-8e07-57f899f77cbe");
            stepsIntent.putExtra("value", data.getSteps());
            FireReceiver.sendIntentBroadcastWithAction(mgr.context, stepsIntent, StringTable.stepsEvent());
            lastSteps = data.getSteps();
        }
        SleepHelper.getInstance().refreshSleep(mgr.getContext());

        // Resetting lastCheckTime lets the next startSync run at once and ends the 5-second window
        // for confirming pairing.
        lastCheckTime = 0L;

        AppUtils.sendAction(mgr.getContext(), StringTable.refreshAction());

        // Heart values derived from activities are recalculated on a background thread from the
        // last stored mark. The refresh actions go out only when the new mark is positive, and the
        // final provider call has no method arguments.
        new Thread(new Runnable() {
            public void run() {
                long lastSync = SyncPreferences.getLastSleepHeartActivityParsed(mgr.getContext());
                long lastCompleteSync = HeartHelper.getInstance().calcLatestHeartFromActivities(mgr.getContext(), lastSync);

                SyncPreferences.setLastSleepHeartActivityParsed(mgr.getContext(), lastCompleteSync);
                if (lastCompleteSync > 0L) {
                    AppUtils.sendAction(mgr.getContext(), StringTable.refreshAction());
                    AppUtils.sendAction(mgr.getContext(), "6df58f55-d07e-413c-bdf8-7189896169b1");
                }
                ContentProviderDB.call(mgr.getContext(), ContentProviderDB.contentUri, "54d13a1b-942e-4402-8f12-b12ee8a9b5e7", null, null);
            }
        }).start();

        int vc = ApplicationMC.getVersionCode(mgr.context);
        // This is the opposite of startSync's version check. For version code 0 or 31400 and up,
        // heart samples are requested starting no more than 259,200,000 ms (72 hours) back, for
        // example from three days ago when the last heart sync was a week ago.
        if (vc == 0 || vc >= 31400){
            UserPreferences options = UserPreferences.getInstance(mgr.context);
            long timeToSync = options.getHeartLastSync();
            if (timeToSync < System.currentTimeMillis() - 259200000L){
                timeToSync = System.currentTimeMillis() - 259200000L;
            }

            JSONObject params = new JSONObject();
            try {
                params.put(EncodedStrings.startTimeKey(), timeToSync / 1000L);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBundle broadReq = new RequestBundle(12);
            broadReq.putString(EncodedStrings.actionKey(), EncodedStrings.heartAction());
            broadReq.putString(EncodedStrings.messageTypeKey(), EncodedStrings.healthMessageType());
            broadReq.putString(EncodedStrings.targetKey(), null);
            broadReq.putInt(EncodedStrings.flagsKey(), 0);

            broadReq.putString(EncodedStrings.tokenKey(), generateToken());
            broadReq.putString(EncodedStrings.packageKey(), EncodedStrings.healthPackage());
            // The payload joins the shared prefix, the heart suffix and "=="; code 16477 and
            // status 200 differ from the pairing and query messages.
            broadReq.putString(EncodedStrings.payloadKey(), EncodedStrings.payloadPrefix() + EncodedStrings.heartSuffix() + "==");
            broadReq.putInt(EncodedStrings.codeKey(), 16477);
            broadReq.putLong(EncodedStrings.timeKey(), 0L);
            broadReq.putString(EncodedStrings.paramsKey(), params.toString());
            broadReq.putInt(EncodedStrings.statusKey(), 200);
            broadReq.putInt(EncodedStrings.priorityKey(), 0);

            mgr.notificationQueue.post(new ProgressData(Uri.parse(EncodedStrings.heartUri()), System.currentTimeMillis(), broadReq));
        }

        mgr.resetScan();
    }

    /**
     * Reads live steps and one night of sleep from a day summary. Steps and sleep sit in separate
     * try blocks, so a missing steps object does not skip sleep. Steps are reported only when
     * parseStepsLive is true and the count is positive.
     */
    public void parseSyncJson(final BLEManager mgr, String json, boolean parseStepsLive){
        if (ApplicationMC.isRestricted()) return;

        if (TextUtils.isEmpty(json)) return;

        try {
            JSONObject response = new JSONObject(json);
            try {
                JSONObject steps = response.getJSONObject(EncodedStrings.stepsKey());
                int currentSteps = steps.getInt(EncodedStrings.stepsValueKey());
                if (parseStepsLive && currentSteps > 0) {
                    mgr.onStepsValue(currentSteps, true);
                    Intent intent = AppUtils.buildActionIntent("998806ff-c8ea-45cb-8e07-57f899f77cbe");
                    intent.putExtra("value", currentSteps);
                    mgr.sendIntent(intent);
                    if (lastSteps != currentSteps) {
                        FireReceiver.sendIntentBroadcastWithAction(mgr.context, intent, StringTable.stepsEvent());
                        lastSteps = currentSteps;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                JSONObject data = response.getJSONObject(EncodedStrings.sleepKey());

                // Times arrive in seconds as ints; multiplying by 1000L makes the product a long,
                // so it does not overflow.
                long startTime = data.getInt(EncodedStrings.sleepStartKey()) * 1000L;
                long endTime = data.getInt(EncodedStrings.sleepEndKey()) * 1000L;
                int deepSleepMinutes = data.getInt(EncodedStrings.deepSleepKey());
                int wakeUpCount = data.getInt(EncodedStrings.wakeCountKey());
                int meanHrate = data.getInt(EncodedStrings.heartRateKey());
                SleepData sleepData = new SleepData(startTime, endTime, deepSleepMinutes, wakeUpCount, meanHrate);

                Bundle extra = new Bundle();
                extra.putString("key", "lastSleepEditManual");
                Uri uri = ContentProviderDB.contentUri;
                // The provider returns the time of the last manual sleep edit. Adding 61 seconds
                // makes a marker, and a marker in the future is dropped to 0. For example, an edit
                // at 07:00:00 gives 07:01:01, so a night ending at 07:00:30 is not overwritten.
                Bundle r = ContentProviderDB.call(mgr.context, uri, "72b3029c-32bc-4707-9ab0-6a05e4780143", null, extra);

                long time = 0;
                if (r != null){
                    time = r.getLong("data");
                    time += 61000L;
                    if (time > System.currentTimeMillis()){
                        time = 0;
                    }
                }

                SleepDayData dayData = sleepData.getSleepDayData(mgr.context);
                // The stored night is left alone when it already existed with the same total
                // minutes, when the user edited it, or when it ended at or before the manual-edit
                // marker.
                if (!dayData.isJustCreated() && sleepData.getTotalMinutes(true) == dayData.getTotalMinutes(true)) return;

                if (dayData.isUserModified()) return;
                if (time >= sleepData.getEndDateTime()) return;

                // The day is deleted and then built again, so the sleep record, the day record and
                // the intervals written next replace the old ones instead of adding to them.
                dayData.deleteAll(mgr.context);
                dayData = sleepData.getSleepDayData(mgr.context);
                ContentProviderDB.call(mgr.context, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(sleepData));
                ContentProviderDB.call(mgr.context, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(dayData));

                if (!data.isNull(EncodedStrings.sleepStagesKey())) {
                    JSONArray valuesData = data.getJSONArray(EncodedStrings.sleepStagesKey());
                    int time0 = 0;
                    for (int i = 0; i < valuesData.length(); i++) {
                        JSONObject valueObj = valuesData.getJSONObject(i);

                        int start = valueObj.getInt(EncodedStrings.stageStartKey());
                        int stop = valueObj.getInt(EncodedStrings.stageStopKey());
                        int rawType = valueObj.getInt(EncodedStrings.stageModeKey());
                        int sleepType = rawType == 7 ? 7 : rawType == 8 ? 8 : rawType == 4 ? 4 : rawType == 5 ? 5 : rawType;
                        // Stages are laid end to end from the sleep start, each lasting stop -
                        // start + 1 minutes; the stage's own start offset is not used. For
                        // example, stages 0–29 and 30–49 become minutes 0–30 and 30–50.
                        SleepIntervalData interval = new SleepIntervalData(startTime + time0 * 60000, startTime + 60000 * (time0 + (stop - start) + 1), sleepType);
                        ContentProviderDB.call(mgr.context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(interval));

                        time0 += stop - start + 1;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty request to the stop URI. uploadFile uses it before restarting a transfer
     * after a failed FTP connect.
     */
    public void sendStopRequest(BLEManager mgr){
        RequestBundle invalidate = new RequestBundle();
        mgr.notificationQueue.send(Uri.parse(EncodedStrings.stopUri()), invalidate);
    }

    /**
     * Runs at most once per 600,000 ms (10 minutes) from the last check and returns true when
     * skipped. For version codes 1 to 31399 it only posts a health query and returns true without
     * waiting. Otherwise it adjusts the start time and waits for a health response.
     */
    @Override
    public boolean startSync(BLEManager mgr, boolean actOnly, BandTimeUtil prgUtc, boolean fetchTz, boolean isFull){
        if (ApplicationMC.isRestricted()) return true;
        if (new Date().getTime() - lastCheckTime < 600000L){
            return true;
        }

        lastCheckTime = System.currentTimeMillis();
        long timeSync = prgUtc.getMillis();

        int vc = ApplicationMC.getVersionCode(mgr.context);
        if (vc != 0 && vc < 31400) {
            JSONObject params = new JSONObject();
            try {
                params.put(EncodedStrings.filterKey(), EncodedStrings.healthMessageType() + "#*");
                params.put(EncodedStrings.limitKey(), "1");
                params.put(EncodedStrings.includeKey(), "false");
                params.put(EncodedStrings.offsetKey(), "-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBundle broadReq = new RequestBundle(12);
            broadReq.putString(EncodedStrings.actionKey(), EncodedStrings.queryAction());
            broadReq.putString(EncodedStrings.messageTypeKey(), EncodedStrings.healthMessageType());
            broadReq.putString(EncodedStrings.targetKey(), null);
            broadReq.putInt(EncodedStrings.flagsKey(), 0);

            broadReq.putString(EncodedStrings.tokenKey(), generateToken());
            broadReq.putString(EncodedStrings.packageKey(), EncodedStrings.companionPackage());
            broadReq.putString(EncodedStrings.payloadKey(), EncodedStrings.payloadPrefix());
            broadReq.putInt(EncodedStrings.codeKey(), 8192);
            broadReq.putLong(EncodedStrings.timeKey(), 0L);
            broadReq.putString(EncodedStrings.paramsKey(), params.toString());
            broadReq.putInt(EncodedStrings.statusKey(), 0);
            broadReq.putInt(EncodedStrings.priorityKey(), 3);

            mgr.notificationQueue.post(new ProgressData(Uri.parse(EncodedStrings.queryUri()), System.currentTimeMillis(), broadReq));
            return true;
        }

        Calendar syncTime = GregorianCalendar.getInstance();
        syncTime.setTimeInMillis(timeSync);
        // A start before the fixed lower bound, or an hour or more in the future, is replaced by
        // one week ago (604,800,000 ms). A start less than an hour ahead becomes two minutes ago;
        // for example, now plus 30 minutes becomes now minus 120,000 ms.
        if (syncTime.getTimeInMillis() < 1451606400000L){
            syncTime.setTimeInMillis(new Date().getTime() - 604800000L);
        }else if (syncTime.getTimeInMillis() >= new Date().getTime() + 3600000L){
            syncTime.setTimeInMillis(new Date().getTime() - 604800000L);
        }else if (syncTime.getTimeInMillis() >= new Date().getTime()){
            syncTime.setTimeInMillis(new Date().getTime() - 120000L);
        }

        long timeHealth = syncTime.getTimeInMillis();

        long time = System.currentTimeMillis();
        // As in requestSportSync, the start envelope and the health request share one timestamp
        // and so one response id.
        sendRequest(mgr, Uri.parse(EncodedStrings.requestUri()), time, EncodedStrings.syncStartType, new Object(), true);
        boolean visited = requestAndWait(mgr, ActivityType.HEALTH, time, timeHealth);

        return visited;
    }

    /**
     * Begins a file transfer. It posts a 14-second error on one handler, then sends the hotspot
     * request at once and again after 3 seconds on a second handler. A callback on the hotspot URI
     * waits for a state of 13 or more, then cancels the repeat and hands over to setupWifi.
     * retries and mode are saved for uploadFile.
     */
    public void startWifiTransfer(final BLEManager mgr, int mode, final Uri file, boolean acceptRetries){
        shouldRetry = acceptRetries;
        syncMode = mode;
        // The network name ends in the band's short MAC, so every hotspot request and the later
        // Wi-Fi join in this transfer use one fixed name.
        wifiSsid = new Object(){public int t;public String toString() {byte[] buf = new byte[21];t=-1073314370;buf[0]=(byte)(t>>>12);t=-1159490831;buf[1]=(byte)(t>>>23);t=-83350680;buf[2]=(byte)(t>>>19);t=-888296887;buf[3]=(byte)(t>>>13);t=1587213976;buf[4]=(byte)(t>>>4);t=769321904;buf[5]=(byte)(t>>>24);t=-478464634;buf[6]=(byte)(t>>>2);t=-1317217398;buf[7]=(byte)(t>>>9);t=808492632;buf[8]=(byte)(t>>>15);t=958607170;buf[9]=(byte)(t>>>5);t=1563651455;buf[10]=(byte)(t>>>15);t=1038616222;buf[11]=(byte)(t>>>4);t=909591457;buf[12]=(byte)(t>>>12);t=-110355178;buf[13]=(byte)(t>>>19);t=464120860;buf[14]=(byte)(t>>>22);t=-605327561;buf[15]=(byte)(t>>>8);t=-523215556;buf[16]=(byte)(t>>>6);t=781892007;buf[17]=(byte)(t>>>2);t=218129949;buf[18]=(byte)(t>>>8);t=300190828;buf[19]=(byte)(t>>>18);t=441543701;buf[20]=(byte)(t>>>11);return new String(buf);}}.toString() + UserPreferences.getInstance(mgr.context).getShortMac();

        final Handler myHandler = new Handler(mgr.context.getMainLooper());
        // Reports a timeout error unless the pending callbacks are removed first
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAppBroadcast(mgr.context, createErrorIntent(mgr.context, 1));
            }
        }, 14000L);

        final Runnable setupTask = new Runnable(){
            @Override
            public void run() {

                RequestBundle hotspotRequest = new RequestBundle();
                hotspotRequest.putString(EncodedStrings.ssidKey(), wifiSsid);
                hotspotRequest.putInt(EncodedStrings.securityKey(), 4);
                hotspotRequest.putString(EncodedStrings.passwordKey(), wifiPassword);

                mgr.notificationQueue.send(Uri.parse(EncodedStrings.hotspotRequestUri()), hotspotRequest);
            }
        };
        final Handler handler = new Handler(mgr.context.getMainLooper());
        handler.postDelayed(setupTask, 3000L);

        pendingCallbacks.put(EncodedStrings.hotspotUri, new Filter<ProgressData>() {
            @Override
            public boolean matches(ProgressData event) {
                int uploadReadyState = (Integer) event.get(EncodedStrings.stateKey);
                // States below 13 keep the handler registered for the next hotspot reply; only
                // this handler's own 3-second repeat is cancelled, so the 14-second timeout keeps
                // running.
                if (uploadReadyState >= 13) {
                    handler.removeCallbacksAndMessages(null);
                    setupWifi(mgr, myHandler, file);
                    return true;
                }
                return false;
            }
        });
        setupTask.run();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public final void setupWifi(final BLEManager mgr, final Handler myHandler, final Uri file){

        pendingCallbacks.put(EncodedStrings.wifiStateUri(), new Filter<ProgressData>() {
            @Override
            public boolean matches(ProgressData event) {
                try {
                    int currentState = (Integer) event.get(EncodedStrings.stateKey);
                    if (currentState == 2) {
                        WifiConfiguration conf = new WifiConfiguration();
                        // WifiConfiguration expects SSID and key wrapped in double quotes for a
                        // WPA network named by text.
                        conf.SSID = "\"" + wifiSsid + "\"";
                        conf.preSharedKey = "\"" + wifiPassword + "\"";

                        WifiManager wifiManager = (WifiManager) mgr.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.addNetwork(conf);

                        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                        boolean updateSuccessful = false;
                        WifiConfiguration wifiConfiguration = null;
                        // The added network is found again by quoted name in the configured list,
                        // then made the active network by disconnecting, enabling it with the
                        // other networks disabled, and reconnecting.
                        for (WifiConfiguration i : list) {
                            if (i.SSID != null && i.SSID.equals(conf.SSID)) {
                                wifiConfiguration = i;
                                wifiManager.disconnect();
                                wifiManager.enableNetwork(i.networkId, true);
                                wifiManager.reconnect();
                                updateSuccessful = true;
                                break;
                            }
                        }
                        if (!updateSuccessful || (wifiConfiguration == null)) {
                            throw new Exception(new Object(){public int t;public String toString() {byte[] buf = new byte[19];t=644182629;buf[0]=(byte)(t>>>12);t=-918843182;buf[1]=(byte)(t>>>1);t=-1931715308;buf[2]=(byte)(t>>>21);t=1298738692;buf[3]=(byte)(t>>>16);t=538619433;buf[4]=(byte)(t>>>24);t=325449264;buf[5]=(byte)(t>>>4);t=363687829;buf[6]=(byte)(t>>>8);t=-1457070738;buf[7]=(byte)(t>>>9);t=-373803566;buf[8]=(byte)(t>>>18);t=-1370708527;buf[9]=(byte)(t>>>13);t=-1449579396;buf[10]=(byte)(t>>>5);t=1962857368;buf[11]=(byte)(t>>>24);t=541305696;buf[12]=(byte)(t>>>24);t=750843275;buf[13]=(byte)(t>>>21);t=732304819;buf[14]=(byte)(t>>>12);t=-39413366;buf[15]=(byte)(t>>>18);t=1827456517;buf[16]=(byte)(t>>>24);t=671296226;buf[17]=(byte)(t>>>11);t=-1237222315;buf[18]=(byte)(t>>>20);return new String(buf);}}.toString());
                        }

                        Intent intent = AppUtils.buildActionIntent("435fbd9f-e231-4bdb-afbf-511dcccd3fc6");
                        intent.putExtra("status", mgr.context.getString(com.mc.mibandlite1.R.string.waiting_band_connection));
                        AppUtils.sendAppBroadcast(mgr.context, intent);

                        long time = System.currentTimeMillis();
                        WifiInfo info;
                        boolean netrietry = false;
                        boolean wifiConnected = false;
                        // Checks every 400 ms for up to 10 seconds. The link counts as joined only
                        // when the supplicant state is COMPLETED and the reported SSID, which
                        // Android gives in quotes, equals the quoted name. After 4 seconds the
                        // network is enabled and reconnected once more.
                        while(!wifiConnected && System.currentTimeMillis() - time < 10000L){
                            info = wifiManager.getConnectionInfo();
                            if (info.getSupplicantState() == SupplicantState.COMPLETED
                                    && conf.SSID.equals(info.getSSID())) {
                                wifiConnected = true;
                            }
                            Thread.sleep(400L);
                            if (System.currentTimeMillis() - time >= 4000L && !netrietry){
                                wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                                wifiManager.reconnect();
                                netrietry = true;
                            }
                        }

                        if (!wifiConnected){
                            throw new Exception(new Object(){public int t;public String toString() {byte[] buf = new byte[18];t=-1156912426;buf[0]=(byte)(t>>>13);t=-1927000317;buf[1]=(byte)(t>>>21);t=-731735637;buf[2]=(byte)(t>>>6);t=881690293;buf[3]=(byte)(t>>>23);t=-633226007;buf[4]=(byte)(t>>>17);t=463646167;buf[5]=(byte)(t>>>22);t=-419585564;buf[6]=(byte)(t>>>20);t=-1580639792;buf[7]=(byte)(t>>>2);t=-1878458252;buf[8]=(byte)(t>>>11);t=1305522571;buf[9]=(byte)(t>>>7);t=562952964;buf[10]=(byte)(t>>>13);t=1961290922;buf[11]=(byte)(t>>>12);t=1998370537;buf[12]=(byte)(t>>>4);t=-274310150;buf[13]=(byte)(t>>>12);t=64589622;buf[14]=(byte)(t>>>10);t=-2116966841;buf[15]=(byte)(t>>>18);t=-905291443;buf[16]=(byte)(t>>>6);t=247604625;buf[17]=(byte)(t>>>2);return new String(buf);}}.toString());
                        }

                        Thread.sleep(400L);

                        uploadFile(mgr, myHandler, file);

                        return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    myHandler.removeCallbacksAndMessages(null);
                    AppUtils.sendAppBroadcast(mgr.context, createErrorIntent(mgr.context, 2));
                }
                return false;
            }
        });

        RequestBundle req = new RequestBundle();
        mgr.notificationQueue.send(Uri.parse(EncodedStrings.wifiRequestUri()), req);
    }

    /**
     * Uploads the chosen file to the device over FTP on its hotspot, or in mode 2 deletes the
     * matching files there. Connector timeouts are 3, and the auto-noop timeout is 20,000. Each
     * failure path clears the handler's timeout and reports its own error number, so only one
     * error reaches the user.
     */
    public final void uploadFile(final BLEManager mgr, final Handler myHandler, final Uri selectedFile){
        final it.sauronsoftware.ftp4j.FTPClient client = new it.sauronsoftware.ftp4j.FTPClient();
        client.setAutoNoopTimeout(20000L);
        client.getConnector().setCloseTimeout(3);
        client.getConnector().setConnectionTimeout(3);
        client.getConnector().setReadTimeout(3);
        try {
            String host = new Object(){public int t;public String toString() {byte[] buf = new byte[12];t=1811092004;buf[0]=(byte)(t>>>12);t=-52148005;buf[1]=(byte)(t>>>18);t=850671144;buf[2]=(byte)(t>>>24);t=772249793;buf[3]=(byte)(t>>>24);t=367204859;buf[4]=(byte)(t>>>12);t=-521507646;buf[5]=(byte)(t>>>9);t=1908737088;buf[6]=(byte)(t>>>19);t=-109580670;buf[7]=(byte)(t>>>19);t=-1707926388;buf[8]=(byte)(t>>>23);t=-1986070339;buf[9]=(byte)(t>>>19);t=1062779261;buf[10]=(byte)(t>>>10);t=966316411;buf[11]=(byte)(t>>>15);return new String(buf);}}.toString();
            boolean connectionError = true;
            try {
                // Connects on port 5210 and sets transfer type 2, which is binary in ftp4j.
                client.connect(host, 5210);
                client.setType(2);
                connectionError = false;
            } catch (Exception e) {
                // a failed connection is handled below
            }
            // A failed connect with retries allowed stops the device side, waits 400 ms and runs
            // the whole transfer again with retries off. Without retries it goes on to login,
            // which fails three times and ends in error 5.
            if (connectionError && shouldRetry){
                myHandler.removeCallbacksAndMessages(null);
                sendStopRequest(mgr);
                Thread.sleep(400L);
                startWifiTransfer(mgr, syncMode, selectedFile, false);
                return;
            }

            boolean loggedIn = false;
            int attempts = 0;
            // Logs in with a fixed user name and an empty password, up to three times with
            // one-second pauses.
            while (attempts < 3 && !loggedIn){
                String user = new Object(){public int t;public String toString() {byte[] buf = new byte[9];t=1981717458;buf[0]=(byte)(t>>>20);t=400874682;buf[1]=(byte)(t>>>9);t=1562551743;buf[2]=(byte)(t>>>2);t=-294402322;buf[3]=(byte)(t>>>4);t=-832538300;buf[4]=(byte)(t>>>8);t=-697078914;buf[5]=(byte)(t>>>11);t=991685719;buf[6]=(byte)(t>>>14);t=-1638482710;buf[7]=(byte)(t>>>1);t=1098077993;buf[8]=(byte)(t>>>16);return new String(buf);}}.toString();
                try {
                    client.login(user, "");
                    loggedIn = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    attempts++;
                    Thread.sleep(1000L);
                }
            }
            if (!loggedIn) throw new Exception("Login failed");

            client.changeDirectory(new Object(){public int t;public String toString() {byte[] buf = new byte[10];t=427355195;buf[0]=(byte)(t>>>19);t=-704819782;buf[1]=(byte)(t>>>22);t=-819189436;buf[2]=(byte)(t>>>13);t=781221211;buf[3]=(byte)(t>>>21);t=208993528;buf[4]=(byte)(t>>>21);t=-552454527;buf[5]=(byte)(t>>>4);t=-1586977980;buf[6]=(byte)(t>>>7);t=1258901818;buf[7]=(byte)(t>>>19);t=1820429337;buf[8]=(byte)(t>>>10);t=1984992067;buf[9]=(byte)(t>>>20);return new String(buf);}}.toString());
            String extension = new Object(){public int t;public String toString() {byte[] buf = new byte[3];t=-1494291645;buf[0]=(byte)(t>>>17);t=1743739300;buf[1]=(byte)(t>>>6);t=1003964182;buf[2]=(byte)(t>>>19);return new String(buf);}}.toString();
            // In mode 2 every file with the fixed extension in the device folder is deleted, then
            // the transfer ends through completeSync without uploading.
            if (syncMode == 2){
                for(it.sauronsoftware.ftp4j.FTPFile f : client.list("*." + extension)){
                    client.deleteFile(f.getName());
                }
                completeSync(mgr, myHandler);
                return;
            }

            // The name comes from the Uri's last segment, or the current time in milliseconds if
            // there is none. It is lower-cased and given the extension if it lacks it; for
            // example, "Face" becomes "face" with the extension appended.
            String filename = selectedFile.getLastPathSegment();
            if (TextUtils.isEmpty(filename)){
                filename = String.valueOf(System.currentTimeMillis());
            }
            filename = filename.toLowerCase();
            if (!filename.endsWith("." + extension)){
                filename = filename + "." + extension;
            }
            final String finalFilename = filename;
            InputStream stream = mgr.context.getContentResolver().openInputStream(selectedFile);
            // completed hands over to sendUploadRequest, which sends the file command. aborted
            // reports error 4 and failed reports error 3. started and transferred do nothing.
            client.upload(finalFilename, stream, 0L, 0L, new it.sauronsoftware.ftp4j.FTPDataTransferListener() {
                @Override
                public void completed() {
                    sendUploadRequest(mgr, myHandler, selectedFile, finalFilename);
                }

                @Override
                public void aborted() {
                    myHandler.removeCallbacksAndMessages(null);
                    AppUtils.sendAppBroadcast(mgr.context, createErrorIntent(mgr.context, 4));
                }

                @Override
                public void failed() {
                    myHandler.removeCallbacksAndMessages(null);
                    AppUtils.sendAppBroadcast(mgr.context, createErrorIntent(mgr.context, 3));
                }

                @Override
                public void started() {

                }

                @Override
                public void transferred(int progressPercent) {

                }
            });
            return;
        }catch (Exception e){
            // reported below as transfer error
        }

        // Reached from any exception after the client was created. An open connection is aborted
        // before the timeout is cancelled and error 5 is reported.
        if (client.isConnected()){
            client.abortCurrentConnectionAttempt();
        }
        myHandler.removeCallbacksAndMessages(null);
        AppUtils.sendAppBroadcast(mgr.context, createErrorIntent(mgr.context, 5));
    }

    /**
     * Activity sync for this device goes through startSync and onDataReceived instead; this
     * override has an empty body.
     */
    @Override
    public void startActivitySync(BLEManager mgr, int units, boolean enableBongs, int alarmType){
    }

    /**
     * Reports true whatever the manager's state.
     */
    @Override
    public boolean isScanning(BLEManager mgr){
        return true;
    }

    @Override
    public boolean isEnabled(BLEManager mgr){
        return true;
    }

    /**
     * The only override here that returns false, so this controller never reports its status as
     * fresh.
     */
    @Override
    public boolean isStatusFresh(){
        return false;
    }

    /**
     * Every state is accepted as valid.
     */
    @Override
    public boolean isValidState(BLEManager mgr, int state){
        return true;
    }

    @Override
    public void onDeviceReady(BLEManager mgr){
    }

    @Override
    public void onNotify(BLEManager mgr){
    }

    /**
     * Always reports busy.
     */
    @Override
    public boolean isBusy(BLEManager mgr){
        return true;
    }

    @Override
    public void onSyncFinished(BLEManager mgr){
    }

    /**
     * Connection, pairing and bonding overrides all report true without checking the manager.
     */
    @Override
    public boolean isConnected(BLEManager mgr) {
        return true;
    }

    @Override
    public void onDeviceDisconnected(BLEManager mgr){
    }

    @Override
    public boolean isPaired(BLEManager mgr) {
        return true;
    }

    @Override
    public boolean handleBondRequest(BLEManager mgr, boolean direct){
        return true;
    }

    /**
     * Any time and offset are accepted as in range.
     */
    @Override
    public boolean isTimeInRange(BLEManager mgr, int utc, int offsetMinutes){
        return true;
    }

    @Override
    public void onPairing(BLEManager mgr){
    }

    @Override
    public void onConnectAttempt(BLEManager mgr) {

    }

    /**
     * Reports syncing as true at all times.
     */
    @Override
    public boolean isSyncing(BLEManager mgr) {
        return true;
    }

    @Override
    public void onServiceStart(BLEManager mgr) {

    }

    @Override
    public void resetSubscriptions(BLEManager mgr) {

    }

    @Override
    public void applySettings(BLEManager mgr, boolean activityMonitor, boolean silentVibrations, boolean sleepSnail){
    }

    /**
     * Time setting does nothing here and reports success.
     */
    @Override
    public boolean setTime(BLEManager mgr, byte hours, byte minutes, Calendar compTz, byte sunrise, byte sunset,
                            byte location, byte mode, boolean d24Format, boolean userPrefs){
        return true;
    }

    @Override
    public void onUserInfoSaved(BLEManager mgr, boolean oled){
    }

    /**
     * Reports the goal as reached whatever steps, distance and goal values are given.
     */
    @Override
    public boolean isGoalReached(BLEManager mgr, int steps, int goal, int distance, int distanceGoal){
        return true;
    }

    @Override
    public void onStepsSync(BLEManager mgr) {

    }

    @Override
    public void onSleepSync(BLEManager mgr) {

    }

    /**
     * Alarm, command and heart-rate queries all return true without sending anything.
     */
    @Override
    public boolean isAlarmSet(BLEManager mgr){
        return true;
    }

    @Override
    public void onFirmwareVersion(BLEManager mgr, byte version){

    }

    @Override
    public boolean isCommandSent(BLEManager mgr, byte hours, int minutes){
        return true;
    }

    @Override
    public boolean isHeartRateEnabled(BLEManager mgr){
        return true;
    }

    /**
     * Always reports ready.
     */
    @Override
    public boolean isReady(BLEManager mgr){
        return true;
    }

    /**
     * Characteristic data from GATT notifications is ignored; records reach this controller as
     * queue messages through onDataReceived.
     */
    @Override
    public void onHeartRateRecord(BLEManager mgr, GattCharacteristicData data){

    }

    @Override
    public void onActivityRecord(BLEManager mgr, GattCharacteristicData data){

    }

    @Override
    public void onActivityUpdate(BLEManager mgr, GattCharacteristicData data){

    }

    /**
     * Scheduled tasks are ignored; the minute array and the future are not used.
     */
    @Override
    public void onTaskScheduled(BLEManager mgr, int[] minute, Future at){

    }

    /**
     * Has an empty body, so no characteristics are changed.
     */
    @Override
    public void disableUnusedCharacteristics(BLEManager mgr){
    }
}
