package com.mc.miband1.license;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.broadcast.BroadcastHelper;
import app.broadcast.Constants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import app.tables41.PayloadHolder;

import com.mc.miband1.helper.ByteTables;

public class LicenseCheckTask extends AsyncTask<Void, Void, Boolean> {
    public final WeakReference<Context> contextRef;
    public final boolean forced;
    public final String action;
    public final String version;
    public final String channel;
    public final Object target;

    public final String deviceKey  = new Object() { int t; public String toString() { byte[] buf = new byte[2]; t = 681939764; buf[0] = (byte) (t >>> 3); t = -944675538; buf[1] = (byte) (t >>> 8); return new String(buf); } }.toString();
    public final String sessionKey = new Object() { int t; public String toString() { byte[] buf = new byte[2]; t = 785176463; buf[0] = (byte) (t >>> 17); t = 1886837484; buf[1] = (byte) (t >>> 24); return new String(buf); } }.toString();
    public final String checksumKey= new Object() { int t; public String toString() { byte[] buf = new byte[2]; t = 1725325867; buf[0] = (byte) (t >>> 24); t = -370757479; buf[1] = (byte) (t >>> 7); return new String(buf); } }.toString();
    public final String timeKey    = new Object() { int t; public String toString() { byte[] buf = new byte[1]; t = -1280844451; buf[0] = (byte) (t >>> 19); return new String(buf); } }.toString();
    public final String infoKey    = new Object() { int t; public String toString() { byte[] buf = new byte[1]; t = -1165616329; buf[0] = (byte) (t >>> 3); return new String(buf); } }.toString();
    public final LicenseCallback callback;

    /**
     * Holds the context only weakly, so a pending check does not keep an Activity alive; every
     * later use rechecks it for null.
     */
    public LicenseCheckTask(Context context, String act, String ver, Object tgt, String channelName, LicenseCallback callback, boolean forced) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.forced = forced;
        this.action = act;
        this.version = ver;
        this.channel = channelName;
        this.target = tgt;
        // Forcing resets the shared throttle timestamp at construction, not at execution, so it
        // also affects other tasks started before this one runs.
        if (forced) {
            ApplicationMC.lastServerLicenseCheck = 0;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context == null || target == null) {
            return false;
        }
        // Calls within ten minutes (600000 ms) of the last recorded check return false without
        // contacting the server; a forced task zeroes that timestamp in the constructor, so it
        // always passes this gate.
        if (System.currentTimeMillis() - ApplicationMC.lastServerLicenseCheck < 600000) {
            return false;
        }
        // The timestamp is stored before the request, so a failed or slow request still blocks new
        // checks for the next ten minutes.
        ApplicationMC.lastServerLicenseCheck = System.currentTimeMillis();

        final ByteStore store = new ByteStore();
        // The token starts with the current Unix time in seconds, e.g. 1700000000_ followed by a
        // fixed suffix.
        String rawToken = String.valueOf(System.currentTimeMillis() / 1000) + "_" +
                new Object() { int t; public String toString() { byte[] buf = new byte[24]; t = -208038476; buf[0] = (byte) (t >>> 19); t = -1412665650; buf[1] = (byte) (t >>> 5); t = 1589475379; buf[2] = (byte) (t >>> 8); t = 438084553; buf[3] = (byte) (t >>> 22); t = -20266677; buf[4] = (byte) (t >>> 2); t = 22767142; buf[5] = (byte) (t >>> 18); t = 95260434; buf[6] = (byte) (t >>> 20); t = -1603194466; buf[7] = (byte) (t >>> 3); t = -954570099; buf[8] = (byte) (t >>> 8); t = 639871618; buf[9] = (byte) (t >>> 23); t = 1388522073; buf[10] = (byte) (t >>> 3); t = 489330940; buf[11] = (byte) (t >>> 11); t = 863531230; buf[12] = (byte) (t >>> 20); t = -1046242892; buf[13] = (byte) (t >>> 11); t = 782344094; buf[14] = (byte) (t >>> 17); t = -1137366316; buf[15] = (byte) (t >>> 16); t = -350158779; buf[16] = (byte) (t >>> 21); t = 979474831; buf[17] = (byte) (t >>> 6); t = 514927433; buf[18] = (byte) (t >>> 10); t = 1705886891; buf[19] = (byte) (t >>> 1); t = 1429806196; buf[20] = (byte) (t >>> 15); t = 255091786; buf[21] = (byte) (t >>> 12); t = 2098897896; buf[22] = (byte) (t >>> 14); t = 1592298705; buf[23] = (byte) (t >>> 13); return new String(buf); } }.toString();
        // The field separator is built from three separator entries (index 5, 4, 5); responses are
        // split on entry 4 alone.
        String sep = Constants.separators[5] + Constants.separators[4] + Constants.separators[5];

        String t, i, s, d, c;
        // All five parameters come from the same ByteStore instance, which is later passed to
        // handleResponse to decrypt the reply.
        try {
            t = ByteStore.toHex(store.encrypt(rawToken));
            // Missing or non-String fields on the target read as empty strings and missing int
            // fields as 0, so the payload is still built with empty segments.
            i = ByteStore.toHex(store.encrypt(getStringField(target, getIdFieldName()) + sep + getStringField(target, getInfoFieldName()) + sep + action + sep + getIntField(target, getFirstNumberFieldName(), 0) + sep + getIntField(target, getSecondNumberFieldName(), 0) + sep + version));
            s = ByteStore.toHex(store.encrypt(getStringField(target, getSessionPrimaryFieldName()) + sep + getStringField(target, getSessionSecondaryFieldName()) + sep + getStringField(target, getSessionTertiaryFieldName())));
            d = ByteStore.toHex(store.encrypt(getStringField(target, getDevicePrimaryFieldName()) + sep + getStringField(target, getDeviceSecondaryFieldName()) + sep + getStringField(target, getDeviceTertiaryFieldName())));
            c = ByteStore.toHex(store.encrypt(getStringField(target, getChecksumFirstFieldName()) + sep + getStringField(target, getChecksumSecondFieldName())));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        String validatorPath = new Object() { int t; public String toString() { byte[] buf = new byte[6]; t = 836682533; buf[0] = (byte) (t >>> 23); t = -2092535273; buf[1] = (byte) (t >>> 19); t = 684780334; buf[2] = (byte) (t >>> 3); t = -1172103683; buf[3] = (byte) (t >>> 11); t = -1956900529; buf[4] = (byte) (t >>> 19); t = -1022995663; buf[5] = (byte) (t >>> 13); return new String(buf); } }.toString();
        // A one-element array so the anonymous handler can write the flag the enclosing method
        // reads.
        boolean[] requestFailed = {false};
        // SyncHttpClient runs the post on the calling thread, so requestFailed is already set when
        // the retry check below reads it.
        AsyncHttpClient httpClient = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put(timeKey, t);
        params.put(infoKey, i);
        params.put(sessionKey, s);
        params.put(deviceKey, d);
        params.put(checksumKey, c);

        String endpoint = Constants.baseUrl + validatorPath;
        httpClient.post(endpoint, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        requestFailed[0] = true;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        requestFailed[0] = false;
                        LicenseCheckTask.this.handleResponse(response, store);
                        if (LicenseCheckTask.this.callback != null) {
                            LicenseCheckTask.this.callback.onComplete();
                        }
                    }
                });

        // retry through the second HTTP client when the first request failed
        if (requestFailed[0]) {
            // The retry sends the same five encrypted values under the same keys as the first
            // request.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(timeKey, t)
                    .addFormDataPart(infoKey, i)
                    .addFormDataPart(sessionKey, s)
                    .addFormDataPart(deviceKey, d)
                    .addFormDataPart(checksumKey, c)
                    .build();

            Request httpRequest = new Request.Builder()
                    .url(endpoint)
                    .post(requestBody).build();

            OkHttpClient okClient = new OkHttpClient();
            try {
                // This call queues the request; its result arrives later on a callback, so
                // doInBackground can return true before it is handled.
                okClient.newCall(httpRequest).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Body read and parsing errors are ignored so the callback still fires.
                        try {
                            String body = response.body().string();
                            handleResponse(body.getBytes(), store);
                        } catch (Exception e) {
                        }
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
        // True means a request was attempted, not that the license was confirmed.
        return true;
    }

    /**
     * Processes the server reply in two independent passes: the session entry, then the device
     * entry. A failure in the first pass is logged and the second still runs.
     */
    public final void handleResponse(byte[] responseBody, ByteStore store) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Each threshold is the number before the first separator of a decoded string; the
        // remaining text is discarded.
        String epA = new String(android.util.Base64.decode("OTk3X2M5ZjNmNGNlLWJlZDctNGMzYi05MWE3LTg2NWEwODcyZThmZC0tYjVkYzJjMDctOTQ5OS00MTQ1LTk5ZTctN2ExNzQ3ZDg0MTU5LS02M2RmNWMwYS1jZjFhLTQ2NzEtOGE5Mi1iOGI5YjgxOTg2ZTg=", android.util.Base64.DEFAULT));
        int threshold1 = Integer.parseInt(epA.split(Constants.separators[4])[0]);
        epA = new String(android.util.Base64.decode("ODgxX2Y2ZjhhMDBkLTM2ZDItNGUzMS1hNTdhLWQ1NTMzMjUyYzg5OC0tMWY2MDY4OTAtMWZhZi00N2YxLWE1YTEtNGIzNzg3NDUwMTgwLS1mMzM4OTAzNy0xYjM1LTRjNjYtODI5NS1jNzVlMDY1MmFjNDU=", android.util.Base64.DEFAULT));
        int threshold2 = Integer.parseInt(epA.split(Constants.separators[4])[0]);
        epA = new String(android.util.Base64.decode("ODA5X2I5MDQ1OGI3LTFiMGEtNDNkOS1iYjljLTY0Y2Y4YzM3YzBjMi0tYjIxYTJmOTgtOWIwNS00NDc3LWE3ZjEtYjFkMzVjYjNmNWIxLS03NjhjZWY5OS1kOGM0LTRkOTgtYTUyMi0wZTZlZmNhNGYyOWE=", android.util.Base64.DEFAULT));
        int threshold3 = Integer.parseInt(epA.split(Constants.separators[4])[0]);
        epA = new String(android.util.Base64.decode("OTc3XzljZWY4NDg2LTg2ZjEtNDZiMi04YjEzLWJhMjA5OWE4NTQ1Mi0tOTdmY2EwYzktY2FiZS00MjUzLWE0YjQtZTAyYjE1M2VhMTVkLS0wNDkyNTU3Mi00ODA3LTQ1ZWYtYmNmNi03NmVkOThlNjUxMzU=", android.util.Base64.DEFAULT));
        int threshold4 = Integer.parseInt(epA.split(Constants.separators[4])[0]);

        String responseText;
        JSONObject jsonObject;
        // A body that is not valid JSON ends processing with no field changes.
        try {
            responseText = new String(responseBody);
            jsonObject = new JSONObject(responseText);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {
            String encryptedSessionData = jsonObject.getString(sessionKey);
            String sessionData = new String(store.decryptHex(encryptedSessionData));
            String[] sessionParts = sessionData.split(Constants.separators[4]);
            // an invalid session entry moves on to the device entry
            if (sessionParts.length >= 3 && getStringField(target, getIdFieldName()).equals(sessionParts[0])) {
                int sessionCounter = Integer.parseInt(sessionParts[1]);

                // The current session value is copied to a second field and the raw encrypted
                // reply is stored before any branch runs.
                setStringField(target, getSessionPrimaryCopyFieldName(), getStringField(target, getSessionPrimaryFieldName()));
                setStringField(target, getSessionTokenFieldName(), encryptedSessionData);

                // Branches are tested in order, so a counter divisible by several thresholds takes
                // only the first matching one; threshold1 also needs the check field to be 0.
                if (sessionCounter % threshold1 == 0) {
                    // A missing check field reads as -1, which skips this branch.
                    int state = getIntField(target, getSessionCheckFieldName(), -1);
                    if (state == 0) {
                        setIntField(target, getSessionStatusFieldName(), 0);
                        // A forced check dispatches even when the stored value already matches the
                        // table entry.
                        if (forced || new com.mc.miband1.helper.ByteTables().resolveValue(context, true) != com.mc.miband1.helper.ByteTables.largeTable[72]) {
                            new com.mc.miband1.helper.ByteTables().dispatchAction(context, new Object() { int t; public String toString() { byte[] buf = new byte[10]; t = 1269508429; buf[0] = (byte) (t >>> 19); t = -129732965; buf[1] = (byte) (t >>> 8); t = 708368817; buf[2] = (byte) (t >>> 2); t = 1372854011; buf[3] = (byte) (t >>> 4); t = -1989097964; buf[4] = (byte) (t >>> 9); t = -1660502812; buf[5] = (byte) (t >>> 12); t = -279373874; buf[6] = (byte) (t >>> 6); t = 2023845397; buf[7] = (byte) (t >>> 5); t = -1714697959; buf[8] = (byte) (t >>> 18); t = -914958606; buf[9] = (byte) (t >>> 4); return new String(buf); } }.toString(), 0,
                                    getStringField(target, getSessionPrimaryFieldName()),
                                    getStringField(target, getSessionSecondaryFieldName()),
                                    getStringField(target, getSessionTertiaryFieldName()));
                        }
                    }
                } else if (sessionCounter % threshold4 == 0) {
                    setIntField(target, getSessionStatusFieldName(), 0);
                    if (forced || new com.mc.miband1.helper.ByteTables().checkFlag(context, true) != com.mc.miband1.helper.ByteTables.tableA[121]) {
                        new com.mc.miband1.helper.ByteTables().dispatchAction(context, new Object() { int t; public String toString() { byte[] buf = new byte[10]; t = 1269508429; buf[0] = (byte) (t >>> 19); t = -129732965; buf[1] = (byte) (t >>> 8); t = 708368817; buf[2] = (byte) (t >>> 2); t = 1372854011; buf[3] = (byte) (t >>> 4); t = -1989097964; buf[4] = (byte) (t >>> 9); t = -1660502812; buf[5] = (byte) (t >>> 12); t = -279373874; buf[6] = (byte) (t >>> 6); t = 2023845397; buf[7] = (byte) (t >>> 5); t = -1714697959; buf[8] = (byte) (t >>> 18); t = -914958606; buf[9] = (byte) (t >>> 4); return new String(buf); } }.toString(), 0,
                                getStringField(target, getSessionPrimaryFieldName()),
                                getStringField(target, getSessionSecondaryFieldName()),
                                getStringField(target, getSessionTertiaryFieldName()));
                    }
                } else if (sessionCounter % threshold2 == 0) {
                    // nothing to do for this value
                } else if (sessionCounter % threshold3 == 0) {
                    // Status 2 with the reset field cleared; the startup hook is then called, a
                    // file in external storage is deleted if present, state is reset and a
                    // broadcast sent.
                    setStringField(target, getSessionResetFieldName(), null);
                    setIntField(target, getSessionStatusFieldName(), 2);
                    try {
                        // Errors here are ignored so the file removal and broadcast still happen.
                        invokeStartupHook(target, context);
                    } catch (Exception ex) {
                    }
                    try {
                        String fileName = new Object() { int t; public String toString() { byte[] buf = new byte[15]; t = -1321602954; buf[0] = (byte) (t >>> 15); t = 1674390716; buf[1] = (byte) (t >>> 5); t = 1732449687; buf[2] = (byte) (t >>> 20); t = 121804557; buf[3] = (byte) (t >>> 20); t = 1490195075; buf[4] = (byte) (t >>> 17); t = 1750341351; buf[5] = (byte) (t >>> 4); t = -1101709923; buf[6] = (byte) (t >>> 2); t = 1896925644; buf[7] = (byte) (t >>> 2); t = -2029947797; buf[8] = (byte) (t >>> 20); t = 1536208377; buf[9] = (byte) (t >>> 19); t = 1405742590; buf[10] = (byte) (t >>> 5); t = -1131223153; buf[11] = (byte) (t >>> 12); t = 1147329359; buf[12] = (byte) (t >>> 16); t = 173213974; buf[13] = (byte) (t >>> 11); t = 1299863307; buf[14] = (byte) (t >>> 21); return new String(buf); } }.toString();
                        File fr = new File(context.getExternalFilesDir(null), fileName);
                        if (fr.exists()) {
                            fr.delete();
                        }
                    } catch (Exception ex) {
                    }
                    new com.mc.miband1.helper.ByteTables().resetState();
                    BroadcastHelper.broadcastAction(context.getApplicationContext(), Constants.primaryAction, channel);
                }
                // The startup hook runs after every accepted session entry, and a second time when
                // the threshold3 branch already ran it.
                try {
                    invokeStartupHook(target, context);
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // For the excluded actions only the session entry is processed.
            if (isExcludedAction()) {
                return;
            }

            String encryptedClientData = jsonObject.getString(deviceKey);
            String clientData = new String(store.decryptHex(encryptedClientData));
            String[] clientParts = clientData.split(Constants.separators[4]);
            if (clientParts.length < 3) {
                return;
            }
            if (!getStringField(target, getIdFieldName()).equals(clientParts[0])) {
                return;
            }
            int clientCounter = Integer.parseInt(clientParts[1]);

            setStringField(target, getDevicePrimaryCopyFieldName(), getStringField(target, getDevicePrimaryFieldName()));
            setStringField(target, getDeviceTokenFieldName(), encryptedClientData);

            // not part of the chain below: the remaining checks still run afterwards
            if (clientCounter % threshold1 == 0) {
                int pendingState = getIntField(target, getDeviceCheckFieldName(), -1);
                if (pendingState == 0) {
                    setIntField(target, getDeviceStatusFieldName(), 0);
                    // Unlike the session pass, the forced flag does not bypass this comparison.
                    if (new ByteTables().runPass(context, true) != ByteTables.byteTable9[42]) {
                        new ByteTables()
                                .dispatchAction(
                                        context,
                                        Constants.defaultTag,
                                        0,
                                        getStringField(target, getDevicePrimaryFieldName()),
                                        getStringField(target, getDeviceSecondaryFieldName()),
                                        getStringField(target, getDeviceTertiaryFieldName()));
                    }
                }
            }
            if (clientCounter % threshold4 == 0) {
                setIntField(target, getDeviceStatusFieldName(), 0);
                if (new PayloadHolder().computeFlags(context, true) != PayloadHolder.fifteenthBlob[1]) {
                    new ByteTables()
                            .recordEvent(
                                    context,
                                    Constants.defaultTag,
                                    0,
                                    getStringField(target, getDevicePrimaryFieldName()),
                                    getStringField(target, getDeviceSecondaryFieldName()),
                                    getStringField(target, getDeviceTertiaryFieldName()));
                }
            } else if (clientCounter % threshold2 == 0) {
                // nothing to do for this value
            } else if (clientCounter % threshold3 == 0) {
                // Mirrors the session threshold3 branch but stops through StopController and sends
                // the secondary broadcast with the package name attached.
                setIntField(target, getDeviceStatusFieldName(), 2);
                setStringField(target, getDeviceResetFieldName(), null);
                try {
                    invokeStartupHook(target, context);
                } catch (Exception ex) {
                }
                try {
                    String fileName = new Object() { int t; public String toString() { byte[] buf = new byte[13]; t = -947531933; buf[0] = (byte) (t >>> 10); t = 720100756; buf[1] = (byte) (t >>> 2); t = -1641188188; buf[2] = (byte) (t >>> 8); t = -1948421104; buf[3] = (byte) (t >>> 8); t = -430283406; buf[4] = (byte) (t >>> 14); t = 1001850994; buf[5] = (byte) (t >>> 15); t = 1570766796; buf[6] = (byte) (t >>> 18); t = 224107714; buf[7] = (byte) (t >>> 6); t = 11950119; buf[8] = (byte) (t >>> 12); t = -224509211; buf[9] = (byte) (t >>> 4); t = 93203526; buf[10] = (byte) (t >>> 5); t = 816543537; buf[11] = (byte) (t >>> 23); t = 831215695; buf[12] = (byte) (t >>> 11); return new String(buf); } }.toString();
                    File fr = new File(context.getExternalFilesDir(null), fileName);
                    if (fr.exists()) {
                        fr.delete();
                    }
                } catch (Exception ex) {
                }
                new ByteTables().onStop(context);
                broadcastAction(context.getApplicationContext(), Constants.secondaryAction, channel);
            }
            try {
                invokeStartupHook(target, context);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls a public method with a single Context parameter on the target by name; a missing
     * method or any thrown error is only logged.
     */
    public final void invokeStartupHook(Object tgt, Context context) {
        try {
            String methodName1 = new Object() { int t; public String toString() { byte[] buf = new byte[15]; t = 854445137; buf[0] = (byte) (t >>> 10); t = 1628872469; buf[1] = (byte) (t >>> 24); t = -1788781175; buf[2] = (byte) (t >>> 6); t = 1082234152; buf[3] = (byte) (t >>> 10); t = -1070829920; buf[4] = (byte) (t >>> 1); t = 494017779; buf[5] = (byte) (t >>> 16); t = -35867958; buf[6] = (byte) (t >>> 7); t = 2060240181; buf[7] = (byte) (t >>> 13); t = 1158964661; buf[8] = (byte) (t >>> 8); t = 656759119; buf[9] = (byte) (t >>> 20); t = 1529810594; buf[10] = (byte) (t >>> 19); t = -39825969; buf[11] = (byte) (t >>> 5); t = 567694108; buf[12] = (byte) (t >>> 3); t = 1705961713; buf[13] = (byte) (t >>> 24); t = 1938610599; buf[14] = (byte) (t >>> 24); return new String(buf); } }.toString();
            tgt.getClass().getMethod(methodName1, Context.class).invoke(tgt, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reflection setters act only on fields declared directly on the target's class, not inherited
     * ones; any failure is silently ignored.
     */
    public final void setIntField(Object tgt, String fieldName, int value) {
        try {
            Field field = tgt.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(tgt, value);
        } catch (Exception ex) {
        }
    }

    public final void setStringField(Object tgt, String fieldName, String value) {
        try {
            Field field = tgt.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(tgt, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns defaultVal when the field is missing, inaccessible or null; a non-Integer value
     * throws inside the try and also yields defaultVal.
     */
    public final int getIntField(Object tgt, String fieldName, int defaultVal) {
        try {
            Field field = tgt.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object val = field.get(tgt);
            if (val != null) {
                return (Integer) val;
            }
        } catch (Exception ex) {
        }
        return defaultVal;
    }

    public final String getStringField(Object tgt, String fieldName) {
        return getStringFieldOrDefault(tgt, fieldName, "");
    }

    /**
     * Returns defaultVal for a missing field, null, or any value that is not a String.
     */
    public final String getStringFieldOrDefault(Object tgt, String fieldName, String defaultVal) {
        try {
            Field f = tgt.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            Object value = f.get(tgt);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Exception ex) {
        }
        return defaultVal;
    }

    /**
     * Compares the action against two one-character constants; a null action throws here.
     */
    public final boolean isExcludedAction() {
        String excludeA = new Object() { int t; public String toString() { byte[] buf = new byte[1]; t = 824558024; buf[0] = (byte) (t >>> 23); return new String(buf); } }.toString();
        String excludeB = new Object() { int t; public String toString() { byte[] buf = new byte[1]; t = 863214891; buf[0] = (byte) (t >>> 19); return new String(buf); } }.toString();
        return action.equals(excludeA) || action.equals(excludeB);
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
    }

    public final String getIdFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[9]; t = 114439343; buf[0] = (byte) (t >>> 20); t = -1084291432; buf[1] = (byte) (t >>> 4); t = -1593625229; buf[2] = (byte) (t >>> 23); t = -1716942861; buf[3] = (byte) (t >>> 10); t = 246894044; buf[4] = (byte) (t >>> 15); t = 1284596339; buf[5] = (byte) (t >>> 21); t = 892769504; buf[6] = (byte) (t >>> 18); t = -796966872; buf[7] = (byte) (t >>> 22); t = -1668222637; buf[8] = (byte) (t >>> 14); return new String(buf); } }.toString(); }
    public final String getInfoFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[15]; t = 238249436; buf[0] = (byte) (t >>> 15); t = 1899145637; buf[1] = (byte) (t >>> 2); t = 231312231; buf[2] = (byte) (t >>> 18); t = -1220754214; buf[3] = (byte) (t >>> 1); t = -118428117; buf[4] = (byte) (t >>> 9); t = -1105984829; buf[5] = (byte) (t >>> 1); t = 1471593366; buf[6] = (byte) (t >>> 3); t = 1724593408; buf[7] = (byte) (t >>> 17); t = 687664473; buf[8] = (byte) (t >>> 2); t = -2120844232; buf[9] = (byte) (t >>> 18); t = 1103789616; buf[10] = (byte) (t >>> 18); t = -1220588215; buf[11] = (byte) (t >>> 20); t = 1714743474; buf[12] = (byte) (t >>> 15); t = 1117935345; buf[13] = (byte) (t >>> 4); t = -1581731040; buf[14] = (byte) (t >>> 18); return new String(buf); } }.toString(); }
    public final String getSessionPrimaryFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[12]; t = 84110636; buf[0] = (byte) (t >>> 5); t = 728941682; buf[1] = (byte) (t >>> 19); t = -542895619; buf[2] = (byte) (t >>> 12); t = 235368697; buf[3] = (byte) (t >>> 8); t = 829886145; buf[4] = (byte) (t >>> 12); t = 562874863; buf[5] = (byte) (t >>> 5); t = -680824072; buf[6] = (byte) (t >>> 8); t = 858213478; buf[7] = (byte) (t >>> 19); t = 427804378; buf[8] = (byte) (t >>> 22); t = 1596551800; buf[9] = (byte) (t >>> 8); t = -503166550; buf[10] = (byte) (t >>> 8); t = 1924080222; buf[11] = (byte) (t >>> 7); return new String(buf); } }.toString(); }
    public final String getSessionSecondaryFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[12]; t = 726771427; buf[0] = (byte) (t >>> 10); t = 1066856135; buf[1] = (byte) (t >>> 12); t = -706201918; buf[2] = (byte) (t >>> 13); t = -1991974648; buf[3] = (byte) (t >>> 9); t = -1629374356; buf[4] = (byte) (t >>> 7); t = -1733799207; buf[5] = (byte) (t >>> 17); t = 1772271570; buf[6] = (byte) (t >>> 7); t = -60082127; buf[7] = (byte) (t >>> 16); t = 1800563888; buf[8] = (byte) (t >>> 5); t = -38148077; buf[9] = (byte) (t >>> 18); t = -1978587426; buf[10] = (byte) (t >>> 10); t = -1575955966; buf[11] = (byte) (t >>> 23); return new String(buf); } }.toString(); }
    public final String getSessionTertiaryFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[10]; t = 1777376937; buf[0] = (byte) (t >>> 24); t = 719182900; buf[1] = (byte) (t >>> 17); t = -1691219277; buf[2] = (byte) (t >>> 11); t = -1849984121; buf[3] = (byte) (t >>> 3); t = -2034740324; buf[4] = (byte) (t >>> 15); t = -1969625462; buf[5] = (byte) (t >>> 19); t = -1628531069; buf[6] = (byte) (t >>> 9); t = 1789519495; buf[7] = (byte) (t >>> 19); t = 307346853; buf[8] = (byte) (t >>> 22); t = 1359701985; buf[9] = (byte) (t >>> 22); return new String(buf); } }.toString(); }
    public final String getDeviceSecondaryFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[24]; t = 1227371341; buf[0] = (byte) (t >>> 3); t = -1929716402; buf[1] = (byte) (t >>> 9); t = -1167683512; buf[2] = (byte) (t >>> 6); t = -734504592; buf[3] = (byte) (t >>> 15); t = -1414446656; buf[4] = (byte) (t >>> 2); t = 1321966931; buf[5] = (byte) (t >>> 2); t = -354487012; buf[6] = (byte) (t >>> 17); t = -692866377; buf[7] = (byte) (t >>> 20); t = -698462950; buf[8] = (byte) (t >>> 20); t = -46810317; buf[9] = (byte) (t >>> 10); t = -854608750; buf[10] = (byte) (t >>> 1); t = 1147094893; buf[11] = (byte) (t >>> 24); t = 301225884; buf[12] = (byte) (t >>> 12); t = 1002178565; buf[13] = (byte) (t >>> 15); t = -1720088; buf[14] = (byte) (t >>> 1); t = 1623945425; buf[15] = (byte) (t >>> 17); t = 1313820306; buf[16] = (byte) (t >>> 21); t = 569233615; buf[17] = (byte) (t >>> 13); t = 1176167764; buf[18] = (byte) (t >>> 20); t = 802895191; buf[19] = (byte) (t >>> 14); t = -1209993922; buf[20] = (byte) (t >>> 4); t = 452337232; buf[21] = (byte) (t >>> 6); t = -736113955; buf[22] = (byte) (t >>> 1); t = 1156100516; buf[23] = (byte) (t >>> 7); return new String(buf); } }.toString(); }
    public final String getChecksumFirstFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[12]; t = -1397329251; buf[0] = (byte) (t >>> 15); t = 1090934550; buf[1] = (byte) (t >>> 18); t = 86347111; buf[2] = (byte) (t >>> 10); t = -1790090380; buf[3] = (byte) (t >>> 8); t = 514029986; buf[4] = (byte) (t >>> 11); t = 657821373; buf[5] = (byte) (t >>> 5); t = 1535422173; buf[6] = (byte) (t >>> 1); t = -180727120; buf[7] = (byte) (t >>> 15); t = 1361807698; buf[8] = (byte) (t >>> 2); t = -1551464557; buf[9] = (byte) (t >>> 4); t = 2103904418; buf[10] = (byte) (t >>> 12); t = 187637899; buf[11] = (byte) (t >>> 19); return new String(buf); } }.toString(); }
    public final String getChecksumSecondFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[13]; t = -2117232589; buf[0] = (byte) (t >>> 13); t = 624037193; buf[1] = (byte) (t >>> 11); t = 1931239926; buf[2] = (byte) (t >>> 19); t = -1136292063; buf[3] = (byte) (t >>> 10); t = 1324997575; buf[4] = (byte) (t >>> 6); t = -1162729352; buf[5] = (byte) (t >>> 23); t = 659929873; buf[6] = (byte) (t >>> 10); t = 1195409597; buf[7] = (byte) (t >>> 20); t = 178490117; buf[8] = (byte) (t >>> 19); t = -1972399636; buf[9] = (byte) (t >>> 16); t = 1898781428; buf[10] = (byte) (t >>> 6); t = -1127538176; buf[11] = (byte) (t >>> 17); t = -1969518943; buf[12] = (byte) (t >>> 14); return new String(buf); } }.toString(); }
    public final String getSessionCheckFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[13]; t = 1278524689; buf[0] = (byte) (t >>> 15); t = 1739119936; buf[1] = (byte) (t >>> 9); t = -537327679; buf[2] = (byte) (t >>> 10); t = 439880846; buf[3] = (byte) (t >>> 15); t = -1178546334; buf[4] = (byte) (t >>> 18); t = 803998307; buf[5] = (byte) (t >>> 5); t = -298742118; buf[6] = (byte) (t >>> 5); t = 407994264; buf[7] = (byte) (t >>> 22); t = 274035713; buf[8] = (byte) (t >>> 8); t = 1015029077; buf[9] = (byte) (t >>> 6); t = 421319596; buf[10] = (byte) (t >>> 14); t = 614250435; buf[11] = (byte) (t >>> 23); t = -79391737; buf[12] = (byte) (t >>> 16); return new String(buf); } }.toString(); }
    public final String getDeviceCheckFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[25]; t = 881107633; buf[0] = (byte) (t >>> 23); t = 1538776293; buf[1] = (byte) (t >>> 22); t = -220915189; buf[2] = (byte) (t >>> 3); t = 970813556; buf[3] = (byte) (t >>> 8); t = -1193169922; buf[4] = (byte) (t >>> 17); t = 1206550507; buf[5] = (byte) (t >>> 13); t = -1519690482; buf[6] = (byte) (t >>> 6); t = -332882135; buf[7] = (byte) (t >>> 21); t = -341404932; buf[8] = (byte) (t >>> 19); t = 1975144325; buf[9] = (byte) (t >>> 24); t = 7552663; buf[10] = (byte) (t >>> 16); t = -1303217354; buf[11] = (byte) (t >>> 14); t = 1061431638; buf[12] = (byte) (t >>> 16); t = -500560140; buf[13] = (byte) (t >>> 19); t = 2026774877; buf[14] = (byte) (t >>> 24); t = -1323485217; buf[15] = (byte) (t >>> 14); t = -554910401; buf[16] = (byte) (t >>> 13); t = 1313446816; buf[17] = (byte) (t >>> 21); t = -1965233468; buf[18] = (byte) (t >>> 17); t = 1598402765; buf[19] = (byte) (t >>> 7); t = 1943122411; buf[20] = (byte) (t >>> 10); t = 1735028113; buf[21] = (byte) (t >>> 13); t = 2067586097; buf[22] = (byte) (t >>> 15); t = -1877230964; buf[23] = (byte) (t >>> 14); t = 1663762451; buf[24] = (byte) (t >>> 24); return new String(buf); } }.toString(); }
    public final String getSessionPrimaryCopyFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[18]; t = 1178840382; buf[0] = (byte) (t >>> 5); t = -1782902381; buf[1] = (byte) (t >>> 18); t = -1968627493; buf[2] = (byte) (t >>> 7); t = -907620925; buf[3] = (byte) (t >>> 2); t = 472505698; buf[4] = (byte) (t >>> 22); t = 332656783; buf[5] = (byte) (t >>> 22); t = -1931529323; buf[6] = (byte) (t >>> 3); t = -611835097; buf[7] = (byte) (t >>> 3); t = -83728964; buf[8] = (byte) (t >>> 8); t = 746056594; buf[9] = (byte) (t >>> 3); t = -1449385963; buf[10] = (byte) (t >>> 23); t = 150467275; buf[11] = (byte) (t >>> 1); t = 240971243; buf[12] = (byte) (t >>> 21); t = 599074587; buf[13] = (byte) (t >>> 19); t = 1045377714; buf[14] = (byte) (t >>> 7); t = 172025136; buf[15] = (byte) (t >>> 9); t = 612801298; buf[16] = (byte) (t >>> 23); t = 1005995160; buf[17] = (byte) (t >>> 8); return new String(buf); } }.toString(); }
    public final String getSessionTokenFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[8]; t = -1278369999; buf[0] = (byte) (t >>> 13); t = -977210301; buf[1] = (byte) (t >>> 18); t = -157640619; buf[2] = (byte) (t >>> 11); t = -115975508; buf[3] = (byte) (t >>> 12); t = 2004906580; buf[4] = (byte) (t >>> 8); t = -359802497; buf[5] = (byte) (t >>> 10); t = -628903260; buf[6] = (byte) (t >>> 7); t = 1612396924; buf[7] = (byte) (t >>> 7); return new String(buf); } }.toString(); }
    public final String getDevicePrimaryCopyFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[30]; t = 1013556298; buf[0] = (byte) (t >>> 16); t = 1936589964; buf[1] = (byte) (t >>> 16); t = 1211057001; buf[2] = (byte) (t >>> 21); t = 148952162; buf[3] = (byte) (t >>> 17); t = -150224817; buf[4] = (byte) (t >>> 20); t = -1052877829; buf[5] = (byte) (t >>> 18); t = 1593374153; buf[6] = (byte) (t >>> 2); t = 832004899; buf[7] = (byte) (t >>> 3); t = -724864555; buf[8] = (byte) (t >>> 17); t = 622040301; buf[9] = (byte) (t >>> 11); t = -929761416; buf[10] = (byte) (t >>> 14); t = -1825862266; buf[11] = (byte) (t >>> 19); t = -1030857649; buf[12] = (byte) (t >>> 13); t = -1233689074; buf[13] = (byte) (t >>> 12); t = 1332072585; buf[14] = (byte) (t >>> 16); t = -413735789; buf[15] = (byte) (t >>> 9); t = -1593662330; buf[16] = (byte) (t >>> 7); t = 1393959551; buf[17] = (byte) (t >>> 7); t = 2038987403; buf[18] = (byte) (t >>> 1); t = -1267183292; buf[19] = (byte) (t >>> 16); t = 1534380692; buf[20] = (byte) (t >>> 16); t = -1299015979; buf[21] = (byte) (t >>> 23); t = 177444582; buf[22] = (byte) (t >>> 11); t = -1707644585; buf[23] = (byte) (t >>> 15); t = 1444075881; buf[24] = (byte) (t >>> 20); t = 1723991704; buf[25] = (byte) (t >>> 20); t = -1253200718; buf[26] = (byte) (t >>> 18); t = 1026418623; buf[27] = (byte) (t >>> 10); t = 1102754889; buf[28] = (byte) (t >>> 18); t = -2110032331; buf[29] = (byte) (t >>> 4); return new String(buf); } }.toString(); }
    public final String getDeviceTokenFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[8]; t = -691541881; buf[0] = (byte) (t >>> 20); t = 1870501751; buf[1] = (byte) (t >>> 10); t = 1392663044; buf[2] = (byte) (t >>> 24); t = -584273466; buf[3] = (byte) (t >>> 13); t = -2078643311; buf[4] = (byte) (t >>> 3); t = -513956411; buf[5] = (byte) (t >>> 14); t = -323092723; buf[6] = (byte) (t >>> 21); t = 230248366; buf[7] = (byte) (t >>> 15); return new String(buf); } }.toString(); }
    public final String getDevicePrimaryFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[24]; t = -630544624; buf[0] = (byte) (t >>> 22); t = 183226588; buf[1] = (byte) (t >>> 1); t = -1597286253; buf[2] = (byte) (t >>> 23); t = -560405280; buf[3] = (byte) (t >>> 1); t = 1885322366; buf[4] = (byte) (t >>> 24); t = 1721716563; buf[5] = (byte) (t >>> 17); t = -272964533; buf[6] = (byte) (t >>> 9); t = -347658687; buf[7] = (byte) (t >>> 4); t = -1236064052; buf[8] = (byte) (t >>> 20); t = -1916039764; buf[9] = (byte) (t >>> 18); t = -794216594; buf[10] = (byte) (t >>> 13); t = -913479547; buf[11] = (byte) (t >>> 5); t = -1776484726; buf[12] = (byte) (t >>> 1); t = -581040967; buf[13] = (byte) (t >>> 14); t = -2114334407; buf[14] = (byte) (t >>> 10); t = 885749379; buf[15] = (byte) (t >>> 17); t = 510548271; buf[16] = (byte) (t >>> 13); t = 385727198; buf[17] = (byte) (t >>> 10); t = 2096939818; buf[18] = (byte) (t >>> 9); t = -1582220562; buf[19] = (byte) (t >>> 18); t = -2057659038; buf[20] = (byte) (t >>> 11); t = -1737353756; buf[21] = (byte) (t >>> 2); t = 834152324; buf[22] = (byte) (t >>> 18); t = -376539889; buf[23] = (byte) (t >>> 18); return new String(buf); } }.toString(); }
    public final String getFirstNumberFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[7]; t = -1953948748; buf[0] = (byte) (t >>> 3); t = 1625102672; buf[1] = (byte) (t >>> 6); t = 208556496; buf[2] = (byte) (t >>> 13); t = 68538269; buf[3] = (byte) (t >>> 10); t = 925054614; buf[4] = (byte) (t >>> 4); t = -994365983; buf[5] = (byte) (t >>> 5); t = 1413058008; buf[6] = (byte) (t >>> 5); return new String(buf); } }.toString(); }
    public final String getSecondNumberFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[10]; t = -970366463; buf[0] = (byte) (t >>> 20); t = -793569764; buf[1] = (byte) (t >>> 4); t = 652304945; buf[2] = (byte) (t >>> 20); t = 1382832406; buf[3] = (byte) (t >>> 6); t = 861088616; buf[4] = (byte) (t >>> 16); t = 1656413888; buf[5] = (byte) (t >>> 9); t = 1133107018; buf[6] = (byte) (t >>> 10); t = 1841339547; buf[7] = (byte) (t >>> 6); t = -1259813287; buf[8] = (byte) (t >>> 9); t = 349797317; buf[9] = (byte) (t >>> 14); return new String(buf); } }.toString(); }
    public final String getDeviceTertiaryFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[22]; t = -316267760; buf[0] = (byte) (t >>> 21); t = -119720655; buf[1] = (byte) (t >>> 17); t = -1483712356; buf[2] = (byte) (t >>> 14); t = -1130620804; buf[3] = (byte) (t >>> 14); t = 1986059292; buf[4] = (byte) (t >>> 6); t = -1454432231; buf[5] = (byte) (t >>> 18); t = -2089502369; buf[6] = (byte) (t >>> 12); t = -1429686451; buf[7] = (byte) (t >>> 23); t = -245028876; buf[8] = (byte) (t >>> 10); t = -303521203; buf[9] = (byte) (t >>> 7); t = -694480548; buf[10] = (byte) (t >>> 6); t = -1023964012; buf[11] = (byte) (t >>> 12); t = 1555713728; buf[12] = (byte) (t >>> 15); t = -1449853193; buf[13] = (byte) (t >>> 18); t = -953198491; buf[14] = (byte) (t >>> 20); t = -473930011; buf[15] = (byte) (t >>> 4); t = -694660579; buf[16] = (byte) (t >>> 14); t = -340565549; buf[17] = (byte) (t >>> 11); t = -1434747904; buf[18] = (byte) (t >>> 21); t = -324219096; buf[19] = (byte) (t >>> 5); t = -848366500; buf[20] = (byte) (t >>> 16); t = -1450352971; buf[21] = (byte) (t >>> 18); return new String(buf); } }.toString(); }
    public final String getSessionResetFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[15]; t = -53230816; buf[0] = (byte) (t >>> 17); t = 1513557672; buf[1] = (byte) (t >>> 15); t = -316011991; buf[2] = (byte) (t >>> 11); t = -837326261; buf[3] = (byte) (t >>> 21); t = -300317913; buf[4] = (byte) (t >>> 21); t = -561974653; buf[5] = (byte) (t >>> 3); t = 1160206587; buf[6] = (byte) (t >>> 12); t = 853844082; buf[7] = (byte) (t >>> 17); t = 346792734; buf[8] = (byte) (t >>> 3); t = -1959226554; buf[9] = (byte) (t >>> 3); t = -1032366002; buf[10] = (byte) (t >>> 6); t = 1699598246; buf[11] = (byte) (t >>> 10); t = 793627822; buf[12] = (byte) (t >>> 5); t = 1226529328; buf[13] = (byte) (t >>> 24); t = 235161358; buf[14] = (byte) (t >>> 12); return new String(buf); } }.toString(); }
    public final String getDeviceResetFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[27]; t = 1832122204; buf[0] = (byte) (t >>> 21); t = 577685226; buf[1] = (byte) (t >>> 4); t = -1087467902; buf[2] = (byte) (t >>> 1); t = -1971621824; buf[3] = (byte) (t >>> 8); t = 2072339268; buf[4] = (byte) (t >>> 19); t = -1031697448; buf[5] = (byte) (t >>> 19); t = -809018261; buf[6] = (byte) (t >>> 12); t = -1497657328; buf[7] = (byte) (t >>> 11); t = 1662853021; buf[8] = (byte) (t >>> 24); t = 187962582; buf[9] = (byte) (t >>> 15); t = 733307279; buf[10] = (byte) (t >>> 8); t = 1316122610; buf[11] = (byte) (t >>> 21); t = -902659759; buf[12] = (byte) (t >>> 15); t = 17647906; buf[13] = (byte) (t >>> 8); t = 286478875; buf[14] = (byte) (t >>> 18); t = -1464036986; buf[15] = (byte) (t >>> 21); t = 378397937; buf[16] = (byte) (t >>> 1); t = 982755134; buf[17] = (byte) (t >>> 11); t = 71953582; buf[18] = (byte) (t >>> 5); t = -1823002799; buf[19] = (byte) (t >>> 12); t = -304337666; buf[20] = (byte) (t >>> 21); t = -1823075376; buf[21] = (byte) (t >>> 12); t = -1447794471; buf[22] = (byte) (t >>> 1); t = 793203962; buf[23] = (byte) (t >>> 6); t = -419567907; buf[24] = (byte) (t >>> 10); t = -1737630174; buf[25] = (byte) (t >>> 13); t = 1300643002; buf[26] = (byte) (t >>> 12); return new String(buf); } }.toString(); }
    public final String getSessionStatusFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[19]; t = 37130445; buf[0] = (byte) (t >>> 12); t = -1070112329; buf[1] = (byte) (t >>> 15); t = 1585612329; buf[2] = (byte) (t >>> 17); t = 1669314682; buf[3] = (byte) (t >>> 7); t = -1988192498; buf[4] = (byte) (t >>> 4); t = -1810527622; buf[5] = (byte) (t >>> 5); t = 1497005657; buf[6] = (byte) (t >>> 15); t = -1399649667; buf[7] = (byte) (t >>> 11); t = -927329557; buf[8] = (byte) (t >>> 15); t = 2135743871; buf[9] = (byte) (t >>> 6); t = 1076124899; buf[10] = (byte) (t >>> 6); t = -112351668; buf[11] = (byte) (t >>> 18); t = -1978042545; buf[12] = (byte) (t >>> 14); t = -296033168; buf[13] = (byte) (t >>> 9); t = 712377631; buf[14] = (byte) (t >>> 16); t = -1274439889; buf[15] = (byte) (t >>> 10); t = 1250065867; buf[16] = (byte) (t >>> 2); t = 1108493713; buf[17] = (byte) (t >>> 14); t = -2140495338; buf[18] = (byte) (t >>> 7); return new String(buf); } }.toString(); }
    public final String getDeviceStatusFieldName() { return new Object() { int t; public String toString() { byte[] buf = new byte[31]; t = 1902709524; buf[0] = (byte) (t >>> 16); t = -1653719351; buf[1] = (byte) (t >>> 16); t = -1153321798; buf[2] = (byte) (t >>> 16); t = -1477288921; buf[3] = (byte) (t >>> 6); t = -641675079; buf[4] = (byte) (t >>> 18); t = -1549194814; buf[5] = (byte) (t >>> 7); t = 1659412973; buf[6] = (byte) (t >>> 17); t = 1618576473; buf[7] = (byte) (t >>> 10); t = 1125574706; buf[8] = (byte) (t >>> 9); t = -1196185529; buf[9] = (byte) (t >>> 11); t = 1894202922; buf[10] = (byte) (t >>> 17); t = -1968571485; buf[11] = (byte) (t >>> 15); t = 1696460093; buf[12] = (byte) (t >>> 24); t = -1025328854; buf[13] = (byte) (t >>> 7); t = -1030165023; buf[14] = (byte) (t >>> 9); t = -1456383653; buf[15] = (byte) (t >>> 6); t = 720262683; buf[16] = (byte) (t >>> 13); t = 1162440546; buf[17] = (byte) (t >>> 16); t = -1569437628; buf[18] = (byte) (t >>> 12); t = -1467278088; buf[19] = (byte) (t >>> 17); t = -1823458288; buf[20] = (byte) (t >>> 7); t = -1167339255; buf[21] = (byte) (t >>> 23); t = -1344906292; buf[22] = (byte) (t >>> 12); t = 777823318; buf[23] = (byte) (t >>> 21); t = 959926758; buf[24] = (byte) (t >>> 15); t = 638934876; buf[25] = (byte) (t >>> 20); t = -2092322126; buf[26] = (byte) (t >>> 10); t = 756569014; buf[27] = (byte) (t >>> 8); t = -1557557517; buf[28] = (byte) (t >>> 1); t = 2106443711; buf[29] = (byte) (t >>> 13); t = 1714900855; buf[30] = (byte) (t >>> 20); return new String(buf); } }.toString(); }

    /**
     * The package name extra is added before the null check, so a null context throws in
     * putPackageExtra rather than being skipped.
     */
    public void sendBroadcastWithPackage(Context context, Intent intent, String permission) {
        putPackageExtra(context, intent);
        if (context != null)
            context.sendBroadcast(intent, permission);
    }

    /**
     * The channel string is passed as the receiver permission, so only receivers holding it get
     * the broadcast.
     */
    public void broadcastAction(Context context, String action, String channelPermission) {
        Intent intent = createPackageIntent(context, action);
        sendBroadcastWithPackage(context, intent, channelPermission);
    }

    public Intent createPackageIntent(Context context, String action) {
        Intent intent = new Intent(action);
        return putPackageExtra(context, intent);
    }

    public Intent putPackageExtra(Context context, Intent intent) {
        return intent.putExtra(Constants.packageExtraKey, context.getPackageName());
    }

    /**
     * Called once per completed request path; never called when the task returns early or both
     * requests fail to reach a handler.
     */
    public interface LicenseCallback {
        void onComplete();
    }
}
