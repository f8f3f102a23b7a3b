package app.tables12;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;
import app.text2.AnalyticsEvents;
import com.mc.miband1.helper.ByteTables;

import java.io.File;

public class WorkoutSyncUploader {
    public boolean synced = false;

    public WorkoutSyncUploader() {
    }

    public boolean uploadWorkout(final Context context, Workout workout) {
        AnalyticsEvents.logItemIdEvent(context, AnalyticsEvents.getItemIdLabel());
        new ByteTables().onStop(context);
        UserPreferences.getInstance(context);
        TcxExporter tcxExporter = new TcxExporter(workout);
        File tcxFile = tcxExporter.createTcxFile(context);

        if (tcxFile != null && tcxFile.exists()) {
            // Assembled at runtime from shifted integer constants
            String postUrl = new Object() {
                public int t;
                public String toString() {
                    // Each cast to byte keeps only the low 8 bits of the shifted int. The 46 bytes
                    // then become a string in the platform default charset, so the buffer length
                    // fixes the string length.
                    byte[] buf = new byte[46];
                    t = 81376360; buf[0] = (byte)(t >>> 7);
                    t = 837718832; buf[1] = (byte)(t >>> 13);
                    t = 1122928793; buf[2] = (byte)(t >>> 13);
                    t = 472074504; buf[3] = (byte)(t >>> 22);
                    t = -1174984808; buf[4] = (byte)(t >>> 23);
                    t = 753492267; buf[5] = (byte)(t >>> 18);
                    t = -473176590; buf[6] = (byte)(t >>> 14);
                    t = -875146563; buf[7] = (byte)(t >>> 22);
                    t = 81119258; buf[8] = (byte)(t >>> 10);
                    t = -1936695991; buf[9] = (byte)(t >>> 6);
                    t = 923364421; buf[10] = (byte)(t >>> 23);
                    t = 742281341; buf[11] = (byte)(t >>> 21);
                    t = -284300444; buf[12] = (byte)(t >>> 3);
                    t = 456955480; buf[13] = (byte)(t >>> 15);
                    t = -109850414; buf[14] = (byte)(t >>> 11);
                    t = -1260704351; buf[15] = (byte)(t >>> 11);
                    t = -104092737; buf[16] = (byte)(t >>> 14);
                    t = -1523171622; buf[17] = (byte)(t >>> 12);
                    t = -1983965986; buf[18] = (byte)(t >>> 1);
                    t = 660294645; buf[19] = (byte)(t >>> 14);
                    t = 777953193; buf[20] = (byte)(t >>> 17);
                    t = -472391673; buf[21] = (byte)(t >>> 14);
                    t = -1422590533; buf[22] = (byte)(t >>> 15);
                    t = -586658957; buf[23] = (byte)(t >>> 3);
                    t = 244720626; buf[24] = (byte)(t >>> 21);
                    t = -177914872; buf[25] = (byte)(t >>> 16);
                    t = 959633467; buf[26] = (byte)(t >>> 23);
                    t = 623080102; buf[27] = (byte)(t >>> 11);
                    t = 1760259122; buf[28] = (byte)(t >>> 5);
                    t = 87454653; buf[29] = (byte)(t >>> 15);
                    t = 719712827; buf[30] = (byte)(t >>> 13);
                    t = 1604142431; buf[31] = (byte)(t >>> 14);
                    t = 789614098; buf[32] = (byte)(t >>> 5);
                    t = -1016788680; buf[33] = (byte)(t >>> 19);
                    t = 1539874719; buf[34] = (byte)(t >>> 22);
                    t = -1425460476; buf[35] = (byte)(t >>> 19);
                    t = -1452968370; buf[36] = (byte)(t >>> 4);
                    t = 1232663104; buf[37] = (byte)(t >>> 19);
                    t = 1955121439; buf[38] = (byte)(t >>> 9);
                    t = 16035396; buf[39] = (byte)(t >>> 5);
                    t = 364858554; buf[40] = (byte)(t >>> 18);
                    t = 1613518607; buf[41] = (byte)(t >>> 4);
                    t = -1332266518; buf[42] = (byte)(t >>> 2);
                    t = 939115204; buf[43] = (byte)(t >>> 23);
                    t = -172358278; buf[44] = (byte)(t >>> 18);
                    t = 1127200661; buf[45] = (byte)(t >>> 19);
                    return new String(buf);
                }
            }.toString();
            try {
                RequestParams params = new RequestParams();
                // Forces a multipart body so the TCX file goes up as a form field named "file".
                params.setForceMultipartEntityContentType(true);
                params.put("file", tcxFile);
                AsyncHttpClient syncHttpClient = new SyncHttpClient();
                // Basic-auth credentials are read fresh on every upload, so a changed username or
                // password takes effect on the next call.
                syncHttpClient.setBasicAuth(ExternalSyncPrefs.getInstance().getRunalyzeUsername(context), ExternalSyncPrefs.getInstance().getRunalyzePassword(context));

                // SyncHttpClient runs the request and its handler on the calling thread, so
                // onSuccess or onFailure has already set synced by the time post returns. That
                // makes the return value below meaningful. It also means this method blocks and
                // must not run on the main thread.
                syncHttpClient.post(postUrl,
                        params,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                boolean uploadSuccessful = false;

                                String result = "";
                                if (response != null) {
                                    result = new String(response);
                                    // A 2xx reply alone is not success. The body must contain this
                                    // exact JSON fragment, with no spaces. A null or different
                                    // body goes to reportFailure with the real status code.
                                    uploadSuccessful = result.contains("\"status\":\"uploaded\"");
                                }

                                if (uploadSuccessful) {
                                    synced = true;
                                    AppUtils.showMessage(context, context.getString(R.string.externalsync_sync_success));
                                } else {
                                    // The outer instance is passed explicitly so the shared
                                    // failure path also resets synced on this uploader.
                                    reportFailure(WorkoutSyncUploader.this, context, statusCode, result);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                // A null error body becomes an empty string, so the report and
                                // message text never contain "null".
                                String result = errorResponse == null ? "" : new String(errorResponse);
                                reportFailure(WorkoutSyncUploader.this, context, statusCode, result);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown while building or sending the request is only logged. No
                // user message is shown here, unlike the handler failures.
                synced = false;
            }
        } else {
            // With no TCX file there is nothing to upload, so no request is made and the call
            // returns false.
            synced = false;
        }

        // Returns the value the handler left. True only when the server body confirmed the upload.
        return synced;
    }

    public static void reportFailure(WorkoutSyncUploader uploader, Context context, int statusCode, String errorResponse) {
        uploader.onSyncFailed(context, statusCode, errorResponse);
    }

    /**
     * Every failure is reported together with its status code and response body, then clears
     * synced so a later success check sees false.
     */
    public final void onSyncFailed(Context context, int statusCode, String errorResponse) {
        AnalyticsEvents.getItemIdLabel();
        AppUtils.sendReport(AnalyticsEvents.getItemIdLabel() + " - " + statusCode + " " + errorResponse);
        // Status 0 means no HTTP response arrived, so it is shown to the user as a connectivity
        // problem rather than a server rejection.
        if (statusCode == 0) {
            AppUtils.sendMessage(context, context.getString(R.string.externalsync_sync_failed_no_internet));
        } else {
            AppUtils.sendMessage(context, context.getString(R.string.externalsync_sync_failed));
        }
        synced = false;
    }
}
