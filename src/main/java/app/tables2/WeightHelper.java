/*
 * Chooses a scale sync handler by numeric type, lists labels for a mode picker, and uploads a
 * weight sample to a remote service for body composition values. getModeLabels, toModeCode and
 * createScaleHandler form one chain: a picker position becomes a type code, and that code picks
 * the handler class. uploadWeight encrypts a summary of the sample and posts it. It parses the
 * JSON reply into the Weight and retries itself on failure before reporting through the callback.
 */
package app.tables2;

import android.content.Context;

import app.text.StringTable;
import app.tables16.BodyInfoWeightSync;
import app.tables16.BandFirmware;
import app.tables16.ScaleSyncHandler;
import app.tables16.ScaleTimeSyncDevice;
import app.tables16.ScaleVariantA;
import app.tables16.ScaleVariantB;
import app.tables16.ScaleVariantDevice;
import app.tables16.WeightOnlySync;
import app.tables16.WeightScaleBasic;
import app.tables16.MiScaleVariantC;
import app.tables16.MiScaleVariantA;
import app.tables16.MiScaleVariantB;
import app.tables36.ValueCallback2;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;

import cz.msebera.android.httpclient.Header;

public class WeightHelper {

    /**
     * Single process-wide instance; the class has no instance fields, so sharing it carries no
     * state.
     */
    public static final WeightHelper shared = new WeightHelper();

    public static WeightHelper getShared() {
        return shared;
    }

    /**
     * Returns a new handler for codes 1 to 12, the range toModeCode produces. Any other code
     * yields null, including the 0 that toModeCode gives for an unknown position, so callers must
     * check.
     */
    public BandSyncTask createScaleHandler(int type, Context context, BandSyncTask.BandSyncListener listener) {
        switch (type) {
            case 1:
                return new MiScaleVariantB(context, listener);
            case 2:
                return new MiScaleVariantA(context, listener);
            case 3:
                return new ScaleTimeSyncDevice(context, listener);
            case 4:
                return new ScaleSyncHandler(context, listener);
            case 5:
                return new ScaleVariantA(context, listener);
            case 6:
                return new ScaleVariantB(context, listener);
            case 7:
                return new BandFirmware(context, listener);
            case 8:
                return new BodyInfoWeightSync(context, listener);
            case 9:
                return new WeightOnlySync(context, listener);
            case 10:
                return new WeightScaleBasic(context, listener);
            case 11:
                return new MiScaleVariantC(context, listener);
            case 12:
                return new ScaleVariantDevice(context, listener);
            default:
                return null;
        }
    }

    public void uploadWeight(final Context context, final Weight weight, final ValueCallback2<Boolean> callback, final int attempt) {
        app.battery.BodyComposition bodyCompos = weight.getWeightInfo();

        // Only impedance strictly between 0 and 65000 is uploaded. Otherwise nothing is sent and
        // the callback gets true at once.
        if (bodyCompos.getImpedance() > 0 && bodyCompos.getImpedance() < 65000) {

            // Slot 0 holds the success flag that onFailure reads, and slot 1 keeps the parsed
            // result; an array lets the anonymous handler write to them.
            final Object[] holder = new Object[2];
            holder[0] = false;

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // Five underscore-separated fields: 0 for imperial or 1 otherwise, then getCountB,
            // getGender, the weight passed through convertWeight with getCountD and then
            // roundTwoDecimalsF, and the impedance. For example, a metric user with impedance 500
            // gives "1_<countB>_<gender>_<weight>_500".
            String data = "" + (userPreferences.isImperial() ? 0 : 1) +
                    "_" + userPreferences.getCountB() +
                    "_" + userPreferences.getGender() +
                    "_" + AppUtils.roundTwoDecimalsF(AppUtils.convertWeight((float) weight.getValue(), userPreferences.getCountD()))  +
                    "_" + bodyCompos.getImpedance();
            CryptoHelper cryptoHelper = CryptoHelper.getInstance();
            try {
                // The text is encrypted and then Base64-encoded; if either step throws, the method
                // returns without calling the callback.
                data = CryptoHelper.encodeBase64(cryptoHelper.encrypt(data));
            } catch (Exception ex) {
                return ;
            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(240000);
            RequestParams params = new RequestParams();
            params.put("d", data);
            // The encoded text goes in form field d, and the target URL comes from
            // StringTable.decodeFirstBlock; the timeout above is 240000 ms, four minutes.
            client.post(StringTable.decodeFirstBlock(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody);
                        // A reply that does not start with "{" is handled like a parse failure, so
                        // error text from the server enters the retry path below.
                        if (!result.startsWith("{")) {
                            throw new Exception("failed " + result);
                        }
                        Gson gson = new Gson();
                        BodyComposition bodyComposition = gson.fromJson(result, BodyComposition.class);
                        weight.update(bodyComposition);
                        holder[0] = true;
                        holder[1] = bodyComposition;
                    } catch (Exception ex) {
                        holder[0] = false;
                        // Retries recurse with attempt + 1 while attempt is below 4; starting from
                        // 0, that allows five requests, attempts 0 to 4.
                        if (attempt < 4) {
                            uploadWeight(context, weight, callback, attempt + 1);
                            return ;
                        }
                    }
                    callback.accept(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    holder[0] = false;
                    if (attempt < 4) {
                        uploadWeight(context, weight, callback, attempt + 1);
                        return;
                    }
                    // Reached only after the last retry, so holder[0] is false here and the
                    // callback reports failure.
                    callback.accept((boolean) holder[0]);
                }
            });
        } else  {
            callback.accept(true);
        }
    }

    public CharSequence[] getModeLabels() {
        // Label order must stay in step with toModeCode: position 0 here maps to type 3, position
        // 1 to type 12, and so on, each label matching the class createScaleHandler builds for
        // that type.
        return new String[] {
                ScaleTimeSyncDevice.buildServiceName(),
                ScaleVariantDevice.buildServiceName() + "\n" + ScaleVariantDevice.buildShortName(),
                ScaleSyncHandler.unpackStringB() + "\n" + ScaleSyncHandler.unpackStringA(),
                BodyInfoWeightSync.encodedLabel(),
                WeightOnlySync.encodedLabel(),
                ScaleVariantA.unpackStringC(),
                MiScaleVariantA.decodeString(),
                MiScaleVariantB.decodeString(),
                ScaleVariantB.unpackStringD(),
                BandFirmware.encodedLabel(),
                WeightScaleBasic.buildDeviceName(),
                MiScaleVariantC.decodeString(),
        };
    }

    // maps a position in getModeLabels() to the scale type used by createScaleHandler
    public int toModeCode(int pos) {
        // Example: position 7, the MiScaleVariantB label, returns 1, which createScaleHandler
        // turns into MiScaleVariantB; positions outside 0 to 11 return 0.
        switch (pos) {
            case 0:
                return 3;
            case 1:
                return 12;
            case 2:
                return 4;
            case 3:
                return 8;
            case 4:
                return 9;
            case 5:
                return 5;
            case 6:
                return 2;
            case 7:
                return 1;
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 10;
            case 11:
                return 11;
            default:
                return 0;
        }
    }

}
