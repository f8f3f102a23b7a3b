/*
 * Uploads a workout to Strava as a TCX file and keeps the OAuth tokens needed for that upload.
 * uploadWorkout exports the workout, sends it with a bearer token from getAccessToken, and sets
 * the synced field from the response callbacks. getAccessToken first calls refreshAccessToken when
 * the stored token has expired. exchangeAuthCode and refreshAccessToken post to the same token
 * endpoint and store the refresh token, the access token and the expiry in ExternalSyncPrefs.
 * Every request uses SyncHttpClient, so its callbacks run before post returns, and each method can
 * act on their results straight away.
 */
package app.tables12;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import app.text2.AnalyticsEvents;
import app.util.AppUtils;
import app.tables32.StartupConfig;

import java.io.File;

/**
 * Sends workouts to the remote service and keeps the authorization tokens up to date; an instance
 * carries only the outcome of its last upload.
 */
public class StravaSync {
    /**
     * Outcome of the most recent uploadWorkout call, written by that call's paths and response
     * callbacks and then returned by it.
     */
    public boolean synced;

    /**
     * Builds the client secret sent with token requests by shifting each of forty fixed ints and
     * keeping the low byte of the result as one character of the string.
     */
    public static String getClientSecret() {
        return new Object(){
            public int t;public String toString() {byte[] buf = new byte[40];
                t = 1825146812;buf[0] = (byte) (t >>> 11);t = 1116571929;buf[1] = (byte) (t >>> 10);t = -1683248468;buf[2] = (byte) (t >>> 23);t = -1675618939;buf[3] = (byte) (t >>> 2);t = -1863607533;buf[4] = (byte) (t >>> 7);t = 590674693;buf[5] = (byte) (t >>> 19);t = -574793311;buf[6] = (byte) (t >>> 3);t = 1324569492;buf[7] = (byte) (t >>> 12);t = -1302710569;buf[8] = (byte) (t >>> 8);t = -1073584641;buf[9] = (byte) (t >>> 9);t = 1526018213;buf[10] = (byte) (t >>> 7);t = -2044841772;buf[11] = (byte) (t >>> 21);t = 80522839;buf[12] = (byte) (t >>> 13);t = 9836839;buf[13] = (byte) (t >>> 6);t = 513442867;buf[14] = (byte) (t >>> 15);t = 118685145;buf[15] = (byte) (t >>> 21);t = -2085348410;buf[16] = (byte) (t >>> 7);t = -1191025636;buf[17] = (byte) (t >>> 9);t = 846216072;buf[18] = (byte) (t >>> 23);t = 838821941;buf[19] = (byte) (t >>> 23);t = 137546686;buf[20] = (byte) (t >>> 9);t = 1683049348;buf[21] = (byte) (t >>> 24);t = 812926239;buf[22] = (byte) (t >>> 24);t = -62999999;buf[23] = (byte) (t >>> 7);t = 605718714;buf[24] = (byte) (t >>> 15);t = -2040124536;buf[25] = (byte) (t >>> 21);t = -1554814954;buf[26] = (byte) (t >>> 12);t = -235296746;buf[27] = (byte) (t >>> 11);t = 605604506;buf[28] = (byte) (t >>> 9);t = -887246508;buf[29] = (byte) (t >>> 19);t = 857269551;buf[30] = (byte) (t >>> 23);t = 63130389;buf[31] = (byte) (t >>> 12);t = 168040867;buf[32] = (byte) (t >>> 7);t = -307075684;buf[33] = (byte) (t >>> 8);t = 86297808;buf[34] = (byte) (t >>> 6);t = 1904539488;buf[35] = (byte) (t >>> 19);t = 1529288317;buf[36] = (byte) (t >>> 19);t = 219731474;buf[37] = (byte) (t >>> 10);t = 483574887;buf[38] = (byte) (t >>> 1);t = -208830498;buf[39] = (byte) (t >>> 14);return new String(buf);}
        }.toString();
    }

    /**
     * Builds the five-byte client id string; token requests parse it with Integer.valueOf, so it
     * must hold only decimal digits.
     */
    public static String getClientId() {
        return new Object(){
            public int t;public String toString() {byte[] buf = new byte[5];
                t = -1432853620;buf[0] = (byte) (t >>> 9);t = 136048739;buf[1] = (byte) (t >>> 1);t = 1696290193;buf[2] = (byte) (t >>> 15);t = -667303407;buf[3] = (byte) (t >>> 11);t = -746226021;buf[4] = (byte) (t >>> 20);return new String(buf);}
        }.toString();
    }

    /**
     * Builds the token endpoint address that both exchangeAuthCode and refreshAccessToken post to,
     * one byte at a time in the same way as the other getters.
     */
    public static String getTokenUrl() {
        return new Object(){
            public int t;public String toString() {byte[] buf = new byte[41];
                t = 106565;buf[0] = (byte) (t >>> 10);t = -1647293135;buf[1] = (byte) (t >>> 18);t = -554087191;buf[2] = (byte) (t >>> 1);t = 1267179758;buf[3] = (byte) (t >>> 19);t = 1244894668;buf[4] = (byte) (t >>> 2);t = 486729028;buf[5] = (byte) (t >>> 23);t = -529244498;buf[6] = (byte) (t >>> 9);t = 610688970;buf[7] = (byte) (t >>> 9);t = 2112478355;buf[8] = (byte) (t >>> 10);t = 317676392;buf[9] = (byte) (t >>> 17);t = 398170264;buf[10] = (byte) (t >>> 15);t = 1234633057;buf[11] = (byte) (t >>> 15);t = 1035659001;buf[12] = (byte) (t >>> 9);t = -708002349;buf[13] = (byte) (t >>> 2);t = 208332167;buf[14] = (byte) (t >>> 9);t = -1943758595;buf[15] = (byte) (t >>> 21);t = -416879409;buf[16] = (byte) (t >>> 9);t = -1920525950;buf[17] = (byte) (t >>> 18);t = -1066704148;buf[18] = (byte) (t >>> 4);t = -944656916;buf[19] = (byte) (t >>> 15);t = -1527833607;buf[20] = (byte) (t >>> 6);t = -418269390;buf[21] = (byte) (t >>> 10);t = 408857178;buf[22] = (byte) (t >>> 17);t = -1550199101;buf[23] = (byte) (t >>> 1);t = 932977788;buf[24] = (byte) (t >>> 14);t = -57039000;buf[25] = (byte) (t >>> 10);t = -2098043286;buf[26] = (byte) (t >>> 20);t = -143774713;buf[27] = (byte) (t >>> 20);t = 1563673346;buf[28] = (byte) (t >>> 16);t = 878699307;buf[29] = (byte) (t >>> 17);t = -949319236;buf[30] = (byte) (t >>> 2);t = 1637505123;buf[31] = (byte) (t >>> 24);t = -1158860455;buf[32] = (byte) (t >>> 23);t = 926130500;buf[33] = (byte) (t >>> 11);t = -927897549;buf[34] = (byte) (t >>> 8);t = 1741181117;buf[35] = (byte) (t >>> 2);t = -1692597004;buf[36] = (byte) (t >>> 14);t = 1975438021;buf[37] = (byte) (t >>> 18);t = -1408444687;buf[38] = (byte) (t >>> 9);t = 1434193062;buf[39] = (byte) (t >>> 5);t = -1763210392;buf[40] = (byte) (t >>> 20);return new String(buf);}
        }.toString();
    }

    /**
     * Exports the workout to TCX and uploads it, then returns true only when the server answered
     * with success; on failure it also shows the user a message chosen from the server's reply.
     */
    public boolean uploadWorkout(final Context context, Workout workout){
        AnalyticsEvents.logItemIdEvent(context, AnalyticsEvents.getEventTag());
        UserPreferences.getInstance(context);
        new StartupConfig().onStartup(context);

        // The TCX file must exist on disk before the upload; a null result or a missing file skips
        // the request and returns false.
        TcxExporter exporter = new TcxExporter(workout);
        File file = exporter.createTcxFile(context);
        if (file != null && file.exists()){
            // SyncHttpClient runs the request on the calling thread, so the handler below has
            // already set synced by the time this method returns it; for the same reason it must
            // not be called from the main thread.
            AsyncHttpClient client = new SyncHttpClient();
            // getAccessToken may first run a blocking refresh request, so an expired token is
            // replaced before it is put into the header.
            client.addHeader("Authorization", "Bearer " + getAccessToken(context));

            // Multipart form fields for the upload: the workout title, the activity type from
            // getActivityType, the format name "tcx", and the file itself.
            RequestParams params = new RequestParams();
            params.put("name", workout.getFullTitle(context, true));
            params.put("activity_type", getActivityType(workout));
            params.put("data_type", "tcx");

            // Attaching the file can throw, for example if it vanishes after the exists check; the
            // error is reported and the request is still sent without the file.
            try {
                params.put("file", file);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.sendReport(AnalyticsEvents.getEventTag() + " " + e.getMessage());
            }

            try {
                // The upload endpoint is built inline from a fixed 37-byte sequence, in the same
                // way as the static getters.
                client.post(new Object() {
                    public int t;

                    public String toString() {
                        byte[] buf = new byte[37];
                        t = 687788516;
                        buf[0] = (byte) (t >>> 9);
                        t = 1197002396;
                        buf[1] = (byte) (t >>> 5);
                        t = -1107882347;
                        buf[2] = (byte) (t >>> 5);
                        t = 1821419745;
                        buf[3] = (byte) (t >>> 1);
                        t = -103943502;
                        buf[4] = (byte) (t >>> 18);
                        t = 954929400;
                        buf[5] = (byte) (t >>> 18);
                        t = 398960994;
                        buf[6] = (byte) (t >>> 23);
                        t = -974644214;
                        buf[7] = (byte) (t >>> 21);
                        t = -1360278627;
                        buf[8] = (byte) (t >>> 21);
                        t = 125653608;
                        buf[9] = (byte) (t >>> 20);
                        t = -1673339434;
                        buf[10] = (byte) (t >>> 6);
                        t = 197082108;
                        buf[11] = (byte) (t >>> 22);
                        t = -590504164;
                        buf[12] = (byte) (t >>> 22);
                        t = 140491338;
                        buf[13] = (byte) (t >>> 7);
                        t = -1909165164;
                        buf[14] = (byte) (t >>> 3);
                        t = -364793717;
                        buf[15] = (byte) (t >>> 7);
                        t = 1309597034;
                        buf[16] = (byte) (t >>> 13);
                        t = 1621570755;
                        buf[17] = (byte) (t >>> 1);
                        t = -892975524;
                        buf[18] = (byte) (t >>> 1);
                        t = -925528295;
                        buf[19] = (byte) (t >>> 10);
                        t = 1649307398;
                        buf[20] = (byte) (t >>> 8);
                        t = -422434491;
                        buf[21] = (byte) (t >>> 20);
                        t = -57166637;
                        buf[22] = (byte) (t >>> 15);
                        t = -340744403;
                        buf[23] = (byte) (t >>> 15);
                        t = -1820196557;
                        buf[24] = (byte) (t >>> 19);
                        t = -534686901;
                        buf[25] = (byte) (t >>> 3);
                        t = 472493246;
                        buf[26] = (byte) (t >>> 2);
                        t = 412117943;
                        buf[27] = (byte) (t >>> 3);
                        t = -899167623;
                        buf[28] = (byte) (t >>> 17);
                        t = 1717474971;
                        buf[29] = (byte) (t >>> 17);
                        t = 494465439;
                        buf[30] = (byte) (t >>> 22);
                        t = -890535033;
                        buf[31] = (byte) (t >>> 3);
                        t = 718847778;
                        buf[32] = (byte) (t >>> 17);
                        t = -1212225915;
                        buf[33] = (byte) (t >>> 23);
                        t = 695606990;
                        buf[34] = (byte) (t >>> 12);
                        t = 9470664;
                        buf[35] = (byte) (t >>> 1);
                        t = 79543198;
                        buf[36] = (byte) (t >>> 3);
                        return new String(buf);
                    }
                }.toString(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Runs before post returns, because the client is synchronous, so
                        // uploadWorkout returns true.
                        synced = true;
                        AppUtils.showMessage(context, context.getString(R.string.externalsync_sync_success));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // A null error body becomes an empty string, so the contains checks below
                        // are always safe to run and fall through to the generic message.
                        String message = errorResponse == null ? "" : new String(errorResponse);
                        AnalyticsEvents.getEventTag();
                        new StringBuilder().append(statusCode).append(" ").append(message);
                        // Every failure is reported with the status code and the raw body before a
                        // message is chosen for the user.
                        AppUtils.sendReport(AnalyticsEvents.getEventTag() + " - " + statusCode + " " + message);
                        // Status 0 means no HTTP response arrived at all, so the device is treated
                        // as offline whatever the body says.
                        if (statusCode == 0){
                            AppUtils.sendButtonMessage(context, context.getString(R.string.externalsync_sync_failed_no_internet), 3);
                        } else if (message.contains("duplicate")){
                            AppUtils.sendButtonMessage(context, context.getString(R.string.strava_sync_failed_duplicate), 3);
                        } else if (message.contains("Authorization") && message.contains("expired")){
                            showAuthError(context, errorResponse);
                        } else if (message.contains("Terms of Service not accepted") || message.contains("Authorization")){
                            AppUtils.sendButtonMessage(context, context.getString(R.string.strava_sync_failed_accept_terms), 2);
                        } else {
                            AppUtils.sendButtonMessage(context, context.getString(R.string.externalsync_sync_failed), 3);
                        }
                        synced = false;
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }
                });
            } catch (Exception e){
                // An exception thrown by post itself, rather than a failure response, also counts
                // as not synced.
                e.printStackTrace();
                synced = false;
            }
        }
        else {
            synced = false;
        }

        return synced;
    }

    /**
     * Maps the workout's numeric type to the activity name the server expects, for example 12
     * gives "Ride" and 96 gives "EBikeRide".
     */
    public final String getActivityType(Workout w){
        int activityType = w.getType();
        switch (activityType){
            case 3:return "Walk";
            case 4:return "Run";
            case 43:return "Surfing";
            case 44:return "Swim";
            case 12:return "Ride";
            case 17:return "Hike";
            case 38:return "Yoga";
            case 40:return "InlineSkate";
            case 49:return "Elliptical";
            case 51:return "Crossfit";
            case 53:return "WeightTraining";
            case 59:return "RockClimbing";
            case 66:return "AlpineSki";
            case 81:return "NordicSki";
            case 96:return "EBikeRide";
        }
        // Any type not listed, such as 5, is sent as the generic "Workout".
        return "Workout";
    }

    /**
     * Returns the stored access token, refreshing it first when the stored expiry has passed.
     */
    public final String getAccessToken(Context context){
        if (ExternalSyncPrefs.getInstance().isStravaAccessExpired(context)){
            // Because the refresh is synchronous, new tokens are already saved when the next line
            // reads them; if the refresh fails nothing is saved, and the old token is returned.
            refreshAccessToken(context);
        }
        return ExternalSyncPrefs.getInstance().getStravaAccessToken(context);
    }

    /**
     * Failed token requests and expired-authorization upload replies both end here, and it shows
     * the same dialog as showSyncFailure.
     */
    public static void showAuthError(Context context, byte[] errorResponse){
        showSyncFailure(context, errorResponse);
    }

    /**
     * Shows the accept-terms text followed by the raw server reply, or by nothing when the reply
     * is null.
     */
    public static void showSyncFailure(Context context, byte[] errorResponse){
        String message = errorResponse == null ? "" : new String(errorResponse);
        AppUtils.sendButtonMessage(context, context.getString(R.string.strava_sync_failed_accept_terms) + "\n\n" + message, 6);
    }

    /**
     * Trades the code from the authorization step for a first set of tokens, saves them, and then
     * runs onDone if one was given; on any failure onDone is not run.
     */
    public static void exchangeAuthCode(final Context context, String code, final Runnable onDone){
        AsyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();

        // A client id that is not a number throws NumberFormatException here, before the try
        // block, so the error reaches the caller instead of the dialog.
        params.put("client_id", Integer.valueOf(getClientId()).intValue());
        params.put("client_secret", getClientSecret());
        params.put("grant_type", "authorization_code");
        params.put("code", code);

        try {
            // Logging is turned off because these requests carry the client secret and the tokens.
            client.setLoggingEnabled(false);

            client.post(getTokenUrl(), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The reply is parsed as a JSON object; a reply that is not JSON, or one
                        // that lacks any of the three fields, throws and is caught below.
                        String json = new String(response);
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);

                        // The three values are saved in this order, so if a later field is
                        // missing, the earlier ones are still saved.
                        ExternalSyncPrefs.getInstance().saveStravaRefreshToken(context, jsonObject.get("refresh_token").getAsString());
                        ExternalSyncPrefs.getInstance().saveStravaAccessToken(context, jsonObject.get("access_token").getAsString());
                        // expires_at is read as an int and stored; isStravaAccessExpired later
                        // compares against it.
                        ExternalSyncPrefs.getInstance().saveStravaAccessExpires(context, jsonObject.get("expires_at").getAsInt());

                        if (onDone != null){
                            onDone.run();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        // A reply with a success status that cannot be parsed is shown to the user
                        // through the same auth-error dialog, with its body.
                        showAuthError(context, response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // Error statuses from the token endpoint show the body, which may be null, in
                    // the auth-error dialog.
                    showAuthError(context, errorResponse);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            // Exceptions thrown by post itself have no reply body to show, so null is passed and
            // only the fixed text appears.
            showSyncFailure(context, null);
        }
    }

    /**
     * Uses the stored refresh token to get a new token pair from the same endpoint and saves it;
     * getAccessToken relies on the request finishing before this method returns.
     */
    public final void refreshAccessToken(final Context context){
        AsyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("client_id", Integer.valueOf(getClientId()).intValue());
        params.put("client_secret", getClientSecret());
        params.put("grant_type", "refresh_token");
        // The stored refresh token is sent as it is; the server returns a new refresh token, and
        // that one replaces the old one below.
        params.put("refresh_token", ExternalSyncPrefs.getInstance().getStravaRefreshToken(context));

        try {
            client.setLoggingEnabled(false);

            client.post(getTokenUrl(), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);

                        // The same three values as in exchangeAuthCode are saved, in the same
                        // order, so a partial reply leaves the same partial state.
                        ExternalSyncPrefs.getInstance().saveStravaRefreshToken(context, jsonObject.get("refresh_token").getAsString());
                        ExternalSyncPrefs.getInstance().saveStravaAccessToken(context, jsonObject.get("access_token").getAsString());
                        ExternalSyncPrefs.getInstance().saveStravaAccessExpires(context, jsonObject.get("expires_at").getAsInt());
                    } catch (Exception e){
                        e.printStackTrace();
                        // A success reply that cannot be parsed leaves the old tokens in place and
                        // shows the auth-error dialog.
                        showAuthError(context, response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // A rejected refresh changes no stored values, so getAccessToken goes on to
                    // return the old, expired token.
                    showAuthError(context, errorResponse);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            // Exceptions thrown by post get the generic dialog without a reply body, as in
            // exchangeAuthCode.
            showSyncFailure(context, null);
        }
    }
}
