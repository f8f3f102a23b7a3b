/*
 * Picks and cycles a watchface skin index for each device family, and fetches watchface lists and
 * categories over HTTP. Each request uses a new SyncHttpClient, which blocks the calling thread
 * until the response handler has run, so the final list that the handler fills is complete when
 * the method returns. Most requests carry one of two tokens: a SHA-1 hex token over a whole-second
 * millisecond timestamp plus a fixed string, sent in the URL query, or a t value that CryptoHelper
 * builds from the current seconds and a per-method nonce, posted with the band model id. Four POST
 * methods also send an rs value and pass that same value to ItemGroup.convertEntries before
 * reading the entries. HTTP failures and parse errors add nothing to the result, except in
 * fetchWatchfaceData, which falls back to fetchLatest. The closing helpers hash and hex-encode
 * text and find the smallest added time or download count in a list.
 */
package app.tables3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.file.PrefsStore;
import app.model2.WatchFace;
import app.store.ApiResponse;
import app.tables17.DeviceModel;
import app.text.StringTable;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.model.UserPreferences;

import cz.msebera.android.httpclient.Header;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Element;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class declares no instance fields; every method works only from its arguments,
 * UserPreferences, PrefsStore and the network, so any two instances behave the same.
 */
public class WatchfaceStore {
    /**
     * Created once when the class loads and handed out by getInstance; callers may also read this
     * public field directly.
     */
    public static final WatchfaceStore instance = new WatchfaceStore();

    /**
     * Always returns the same object, the one stored in instance.
     */
    public static WatchfaceStore getInstance() {
        return instance;
    }

    /**
     * True when any of the eight family checks passes. It uses the same predicates as
     * cycleWatchfaceSkin except isSmartwatchDevice, which the cycle method only reaches through
     * its final else branch.
     */
    public boolean hasWatchfaceSkins(UserPreferences userPreferences) {
        // The checks are ORed, so their order does not change the answer here, unlike the ordered
        // branches in cycleWatchfaceSkin.
        return userPreferences.isPeytoBandSource() || userPreferences.isSmartwatchDevice() || userPreferences.isBandPaceOrSports()
                || userPreferences.isMiliHawkFamily() || userPreferences.isMiliBandFamily() || userPreferences.isMiliVultureBand()
                || userPreferences.isMiAnetoOrAresDevice() || userPreferences.isMiliBlancFamily();
    }

    /**
     * Moves the stored skin index one step forward for the current device family: read the
     * family's key with a default of 0, add 1, take the remainder by that family's skin count, and
     * write it back. Only the first matching branch runs, so a device that passes several checks
     * uses the key of the earliest one. Each family keeps its own key, so cycling one family never
     * resets another. Nothing is returned; callers read the new index from PrefsStore.
     */
    public void cycleWatchfaceSkin(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.isPeytoBandSource()) {
            // Three skins: with no stored value the first call writes 1, then 2, then (2 + 1) % 3
            // = 0 wraps back to the first skin.
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinBip", 0) + 1) % 3;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinBip", index);
        } else if (userPreferences.isBandPaceOrSports()) {
            // Only two skins, so each call flips between 0 and 1.
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinPace", 0) + 1) % 2;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinPace", index);
        } else if (userPreferences.isMiliHawkFamily()) {
            // Eight skins, so the stored index runs 0 to 7; from 7 the next call gives (7 + 1) % 8
            // = 0.
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinGTR", 0) + 1) % 8;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinGTR", index);
        } else if (userPreferences.isMiliVultureBand() || userPreferences.isMiliBlancFamily()) {
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinTRex", 0) + 1) % 5;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinTRex", index);
        } else if (userPreferences.isMiAnetoOrAresDevice()) {
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinAres", 0) + 1) % 5;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinAres", index);
        } else if (userPreferences.isMiliBandFamily()) {
            // The general band family is tested after the Hawk, Vulture, Blanc and Aneto/Ares
            // checks, so a device that also passes one of those never reaches this six-skin cycle.
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinGTS", 0) + 1) % 6;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinGTS", index);
        } else {
            // Every device that fails all the earlier checks, including one that only passes
            // isSmartwatchDevice, cycles through three skins under this key.
            int index = (PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinVerge", 0) + 1) % 3;
            PrefsStore.getInstance().putInt(context, "watchfaceSkinVerge", index);
        }
    }

    /**
     * Downloads pages 1 and 2 of a list in order and joins them into one list. Each page is a
     * signed GET whose JSON is read as an ApiResponse and filtered by the current UserPreferences.
     * A page that fails or cannot be parsed adds nothing, but the other page still runs. Items
     * found on both pages are not deduplicated.
     */
    public List<WatchFace> fetchTimedList(final Context context) {
        final List<WatchFace> result = new ArrayList<>();

        // The loop bound fixes the count at two pages, and the page number goes into the URL path.
        for (int page = 1; page <= 2; page++) {
            // A fresh timestamp is taken for each page, so the two requests can carry different t
            // and token values.
            long timestamp = System.currentTimeMillis();
            // Drops the millisecond part but keeps millisecond units, for example 5678 becomes
            // 5000. The same truncated value is both hashed into the token and sent as t, so the
            // two always match.
            timestamp = timestamp - (timestamp % 1000);
            // The token is the 40-character lowercase hex SHA-1 of the decimal timestamp followed
            // by a fixed 32-byte string. fetchByCategory builds the same string, so both methods
            // sign the same way.
            String sign = sha1(timestamp + new Object() {
                public int t; public String toString() {
                    byte[] buf = new byte[32];
                    // Each byte is the low eight bits of a constant shifted right without sign,
                    // and new String decodes the bytes with the default charset. The field t only
                    // holds each constant on its way through and is read nowhere else.
                    buf[0] = (byte) ((t = -1146952084) >>> 4);
                    buf[1] = (byte) ((t = -888035681) >>> 19);
                    buf[2] = (byte) ((t = -1991035902) >>> 12);
                    buf[3] = (byte) ((t = 1502969854) >>> 18);
                    buf[4] = (byte) ((t = 1811960211) >>> 2);
                    buf[5] = (byte) ((t = -174772158) >>> 18);
                    buf[6] = (byte) ((t = -622438264) >>> 22);
                    buf[7] = (byte) ((t = -1056749268) >>> 11);
                    buf[8] = (byte) ((t = -1738928731) >>> 22);
                    buf[9] = (byte) ((t = -904819944) >>> 11);
                    buf[10] = (byte) ((t = 1874641853) >>> 10);
                    buf[11] = (byte) ((t = -494476431) >>> 13);
                    buf[12] = (byte) ((t = -812076439) >>> 15);
                    buf[13] = (byte) ((t = -1130226842) >>> 7);
                    buf[14] = (byte) ((t = -1895786022) >>> 7);
                    buf[15] = (byte) ((t = 818921437) >>> 17);
                    buf[16] = (byte) ((t = 1177777384) >>> 21);
                    buf[17] = (byte) ((t = 1816512098) >>> 1);
                    buf[18] = (byte) ((t = -351374742) >>> 14);
                    buf[19] = (byte) ((t = -2095696650) >>> 12);
                    buf[20] = (byte) ((t = -840410688) >>> 3);
                    buf[21] = (byte) ((t = -1718555381) >>> 23);
                    buf[22] = (byte) ((t = -441857331) >>> 11);
                    buf[23] = (byte) ((t = 1663998259) >>> 20);
                    buf[24] = (byte) ((t = -556937023) >>> 14);
                    buf[25] = (byte) ((t = -1771594509) >>> 7);
                    buf[26] = (byte) ((t = 2109208102) >>> 4);
                    buf[27] = (byte) ((t = 903970178) >>> 24);
                    buf[28] = (byte) ((t = 1393739554) >>> 19);
                    buf[29] = (byte) ((t = 578986399) >>> 3);
                    buf[30] = (byte) ((t = 428360366) >>> 23);
                    buf[31] = (byte) ((t = 456222659) >>> 19);
                    return new String(buf);
                }
            }.toString());
            // The base address is assembled from a fixed 50-byte table the same way, then extended
            // as base + "/" + page + "/12?t=" + timestamp + "&token=" + sign. The 12 is a fixed
            // path segment in both this method and fetchByCategory.
            String url = new Object() {
                public int t; public String toString() {
                    byte[] buf = new byte[50];
                    buf[0] = (byte) ((t = 1746092267) >>> 24);
                    buf[1] = (byte) ((t = -1926325632) >>> 13);
                    buf[2] = (byte) ((t = 975661907) >>> 23);
                    buf[3] = (byte) ((t = -1636811726) >>> 16);
                    buf[4] = (byte) ((t = 2002547763) >>> 9);
                    buf[5] = (byte) ((t = 803097257) >>> 24);
                    buf[6] = (byte) ((t = 1474492480) >>> 12);
                    buf[7] = (byte) ((t = 1283737906) >>> 22);
                    buf[8] = (byte) ((t = 1281839307) >>> 22);
                    buf[9] = (byte) ((t = 912539263) >>> 17);
                    buf[10] = (byte) ((t = -503638167) >>> 7);
                    buf[11] = (byte) ((t = -1553024273) >>> 20);
                    buf[12] = (byte) ((t = 1858933718) >>> 14);
                    buf[13] = (byte) ((t = 1912101234) >>> 3);
                    buf[14] = (byte) ((t = 651002902) >>> 14);
                    buf[15] = (byte) ((t = 940820236) >>> 5);
                    buf[16] = (byte) ((t = -717033764) >>> 12);
                    buf[17] = (byte) ((t = 1218891063) >>> 6);
                    buf[18] = (byte) ((t = 828842031) >>> 24);
                    buf[19] = (byte) ((t = -217865746) >>> 12);
                    buf[20] = (byte) ((t = -1890710453) >>> 14);
                    buf[21] = (byte) ((t = -217685944) >>> 20);
                    buf[22] = (byte) ((t = -835136315) >>> 16);
                    buf[23] = (byte) ((t = -1872504446) >>> 17);
                    buf[24] = (byte) ((t = -1844133903) >>> 10);
                    buf[25] = (byte) ((t = -1192790239) >>> 8);
                    buf[26] = (byte) ((t = 1086515847) >>> 17);
                    buf[27] = (byte) ((t = -1421942317) >>> 2);
                    buf[28] = (byte) ((t = 738354052) >>> 8);
                    buf[29] = (byte) ((t = -1268782044) >>> 23);
                    buf[30] = (byte) ((t = 1858880077) >>> 17);
                    buf[31] = (byte) ((t = 910656271) >>> 3);
                    buf[32] = (byte) ((t = 1282314010) >>> 21);
                    buf[33] = (byte) ((t = 140884342) >>> 16);
                    buf[34] = (byte) ((t = 120550801) >>> 16);
                    buf[35] = (byte) ((t = -1167297005) >>> 16);
                    buf[36] = (byte) ((t = 1099626129) >>> 4);
                    buf[37] = (byte) ((t = -1043437376) >>> 13);
                    buf[38] = (byte) ((t = -61246223) >>> 8);
                    buf[39] = (byte) ((t = -97568980) >>> 16);
                    buf[40] = (byte) ((t = 119735720) >>> 20);
                    buf[41] = (byte) ((t = 646983063) >>> 2);
                    buf[42] = (byte) ((t = 411447983) >>> 12);
                    buf[43] = (byte) ((t = 901760139) >>> 18);
                    buf[44] = (byte) ((t = 1532751172) >>> 22);
                    buf[45] = (byte) ((t = 2093118316) >>> 3);
                    buf[46] = (byte) ((t = 62958997) >>> 2);
                    buf[47] = (byte) ((t = 1850760017) >>> 24);
                    buf[48] = (byte) ((t = -1440016084) >>> 6);
                    buf[49] = (byte) ((t = -365316028) >>> 15);
                    return new String(buf);
                }
            }.toString() + "/" + page + "/12?t=" + timestamp + "&token=" + sign;

            // Left empty because every value the request needs is already in the URL query.
            RequestParams params = new RequestParams();
            // A new blocking client per page; the handler below has finished before the call to
            // get returns, which is why the shared result list can be read right after the loop.
            SyncHttpClient client = new SyncHttpClient();
            client.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null body adds nothing for this page.
                    if (responseBody != null) {
                        try {
                            // Decoded with the platform default charset.
                            String json = new String(responseBody);
                            Gson gson = new Gson();
                            ApiResponse response = gson.fromJson(json, ApiResponse.class);
                            if (response != null) {
                                // Appends in arrival order, so page 1 items come before page 2
                                // items in the returned list.
                                result.addAll(response.getFilteredItems(UserPreferences.getInstance(context)));
                            }
                        } catch (Exception ex) {
                            // A malformed body is only logged; the loop moves on to the next page.
                            ex.printStackTrace();
                        }
                    }
                }

                // HTTP or network errors are ignored here, so the caller cannot tell a failed page
                // from an empty one.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });

            // Waits half a second after every page, the last one included, so a call takes at
            // least about a second plus two round trips. An interrupt cuts only the current pause
            // short and the loop goes on.
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
        }

        // Never null; it may be empty when both pages fail.
        return result;
    }

    /**
     * Posts the band model id with a CryptoHelper token and reads the reply as a JSON array of
     * TitledLink. Every failure, from token creation to parsing, returns an empty list. Unlike the
     * WatchFace methods, nothing here filters the entries by UserPreferences.
     */
    public List<TitledLink> fetchCategories(final Context context) {
        final List<TitledLink> result = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        // A new helper for each call; its encrypt result feeds the t token below.
        CryptoHelper crypto = new CryptoHelper();
        // A fixed 24-byte nonce, built from constants like the other byte tables; each method that
        // uses CryptoHelper has its own table.
        String nonce = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[24];
                buf[0] = (byte) ((t = 1109805152) >>> 24);
                buf[1] = (byte) ((t = -1844321205) >>> 22);
                buf[2] = (byte) ((t = -1930902093) >>> 9);
                buf[3] = (byte) ((t = 731601837) >>> 14);
                buf[4] = (byte) ((t = 1384548806) >>> 13);
                buf[5] = (byte) ((t = 1756911993) >>> 15);
                buf[6] = (byte) ((t = 470673576) >>> 1);
                buf[7] = (byte) ((t = 1418720835) >>> 4);
                buf[8] = (byte) ((t = 1656466054) >>> 5);
                buf[9] = (byte) ((t = 1174611541) >>> 11);
                buf[10] = (byte) ((t = -1970425476) >>> 17);
                buf[11] = (byte) ((t = -1739587582) >>> 22);
                buf[12] = (byte) ((t = 226522156) >>> 4);
                buf[13] = (byte) ((t = -165171525) >>> 20);
                buf[14] = (byte) ((t = 1291477937) >>> 3);
                buf[15] = (byte) ((t = -2137220479) >>> 6);
                buf[16] = (byte) ((t = 1423182135) >>> 14);
                buf[17] = (byte) ((t = -1986586022) >>> 21);
                buf[18] = (byte) ((t = -1735014188) >>> 22);
                buf[19] = (byte) ((t = 1405441256) >>> 8);
                buf[20] = (byte) ((t = -1309527911) >>> 11);
                buf[21] = (byte) ((t = -1546863818) >>> 19);
                buf[22] = (byte) ((t = -510180604) >>> 18);
                buf[23] = (byte) ((t = -1386779627) >>> 12);
                return new String(buf);
            }
        }.toString();
        String signature;
        try {
            // Whole seconds as a decimal string, for example 1234567 ms becomes "1234", joined to
            // the nonce with an underscore before encryption.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The token is CryptoHelper.encode applied to the encrypted text; if either step
            // throws, the method returns an empty list before any request is made.
            signature = CryptoHelper.encode(
                    crypto.encrypt(timestamp + "_" + nonce)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
        RequestParams params = new RequestParams();
        // t carries the token and w the band model id.
        params.put("t", signature);
        params.put("w", userPreferences.getBandModelId());
        SyncHttpClient client = new SyncHttpClient();
        // The path comes from AppUtils.decodeBase64Segment on a constant, and the full address is
        // StringTable.buildAlphaSuffix() followed by that path.
        String endpoint = AppUtils.decodeBase64Segment(
                "OWI1MTJjNmUtZDNhNi00NWUwLWExNDYtNDg1MTJlZjRkOGU1X3dmL3NlYXJjaC9jYXRlZ29yaWVz");
        // Blocking POST; the handler fills result before post returns.
        client.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        // The reply must be a JSON array; an object or malformed text throws and
                        // is logged, leaving the list empty.
                        TitledLink[] categories = gson.fromJson(json, TitledLink[].class);
                        if (categories != null) {
                            // Arrays.asList wraps the parsed array and addAll copies its items in
                            // server order.
                            result.addAll(Arrays.asList(categories));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        // Empty on a null body, HTTP failure or parse error.
        return result;
    }

    /**
     * Posts the t token, band model id and a fresh rs value, reads an ItemGroup, lets it convert
     * its entries with that same rs value, and returns those entries. fetchWatchfaceData calls
     * this as its fallback, so a change here also changes what that method returns on failure.
     */
    public final List<WatchFace> fetchLatest(final Context context) {
        final List<WatchFace> result = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        CryptoHelper crypto = new CryptoHelper();
        // This method's own 24-byte nonce, combined with the current seconds exactly as in
        // fetchCategories.
        String nonce = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[24];
                buf[0] = (byte) ((t = 633888047) >>> 13);
                buf[1] = (byte) ((t = -1841893532) >>> 22);
                buf[2] = (byte) ((t = 149341617) >>> 9);
                buf[3] = (byte) ((t = -307156203) >>> 21);
                buf[4] = (byte) ((t = -1380627142) >>> 6);
                buf[5] = (byte) ((t = 945636782) >>> 23);
                buf[6] = (byte) ((t = -1234527210) >>> 13);
                buf[7] = (byte) ((t = -1009368970) >>> 12);
                buf[8] = (byte) ((t = 1086578003) >>> 2);
                buf[9] = (byte) ((t = 2115388032) >>> 12);
                buf[10] = (byte) ((t = -167401267) >>> 5);
                buf[11] = (byte) ((t = -1942618049) >>> 21);
                buf[12] = (byte) ((t = 351865078) >>> 10);
                buf[13] = (byte) ((t = -2052911009) >>> 11);
                buf[14] = (byte) ((t = -949138954) >>> 20);
                buf[15] = (byte) ((t = -1519015470) >>> 10);
                buf[16] = (byte) ((t = -1437543161) >>> 16);
                buf[17] = (byte) ((t = 1285596968) >>> 24);
                buf[18] = (byte) ((t = -1404204379) >>> 21);
                buf[19] = (byte) ((t = 2015532323) >>> 6);
                buf[20] = (byte) ((t = -2120672259) >>> 10);
                buf[21] = (byte) ((t = -655912310) >>> 12);
                buf[22] = (byte) ((t = 1704415972) >>> 24);
                buf[23] = (byte) ((t = -905635987) >>> 4);
                return new String(buf);
            }
        }.toString();
        // If the token cannot be made, the method returns an empty list and sends nothing.
        String signature;
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            signature = CryptoHelper.encode(
                    crypto.encrypt(timestamp + "_" + nonce)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
        // Made once per call; the same value is sent as rs and later passed to convertEntries, so
        // both steps use one value.
        String syn = RequestSigner.generate();
        RequestParams params = new RequestParams();
        params.put("t", signature);
        params.put("w", userPreferences.getBandModelId());
        params.put("rs", syn);
        SyncHttpClient client = new SyncHttpClient();
        String endpoint = AppUtils.decodeBase64Segment(
                "ZjUyMzYyMWQtNTJjNy00Nzk1LWIwNTctNWI0ZmUwYjE3Y2Y4X3dmL2xhdGVzdA==");
        client.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        // An ItemGroup object is expected; a null parse result is skipped and adds
                        // nothing.
                        ItemGroup group = gson.fromJson(json, ItemGroup.class);
                        if (group != null) {
                            // convertEntries runs before getEntries so the returned entries are
                            // the converted ones.
                            group.convertEntries(syn);
                            result.addAll(group.getEntries());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        // Empty on any failure; unlike fetchWatchfaceData there is no further fallback.
        return result;
    }

    /**
     * Same flow as fetchLatest, including the rs value handed to convertEntries, but with its own
     * nonce and endpoint path.
     */
    public List<WatchFace> fetchTop(final Context context) {
        final List<WatchFace> result = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        CryptoHelper crypto = new CryptoHelper();
        String nonce = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[24];
                buf[0] = (byte) ((t = 2004421212) >>> 10);
                buf[1] = (byte) ((t = 605635998) >>> 23);
                buf[2] = (byte) ((t = 1871547202) >>> 10);
                buf[3] = (byte) ((t = -819090376) >>> 13);
                buf[4] = (byte) ((t = 84318198) >>> 13);
                buf[5] = (byte) ((t = 1791428797) >>> 12);
                buf[6] = (byte) ((t = -1792676876) >>> 22);
                buf[7] = (byte) ((t = -616670925) >>> 6);
                buf[8] = (byte) ((t = 1217728938) >>> 14);
                buf[9] = (byte) ((t = -795467063) >>> 1);
                buf[10] = (byte) ((t = 344528971) >>> 10);
                buf[11] = (byte) ((t = 2004013839) >>> 3);
                buf[12] = (byte) ((t = 1118338786) >>> 24);
                buf[13] = (byte) ((t = 662900787) >>> 11);
                buf[14] = (byte) ((t = 98232489) >>> 18);
                buf[15] = (byte) ((t = 992275803) >>> 5);
                buf[16] = (byte) ((t = -720043365) >>> 12);
                buf[17] = (byte) ((t = -2067527292) >>> 5);
                buf[18] = (byte) ((t = -245210553) >>> 16);
                buf[19] = (byte) ((t = 1800448662) >>> 5);
                buf[20] = (byte) ((t = 112627174) >>> 9);
                buf[21] = (byte) ((t = 1038354976) >>> 18);
                buf[22] = (byte) ((t = -161632849) >>> 20);
                buf[23] = (byte) ((t = 1990027381) >>> 24);
                return new String(buf);
            }
        }.toString();
        String signature;
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            signature = CryptoHelper.encode(
                    crypto.encrypt(timestamp + "_" + nonce)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
        // A fresh rs value for this request, used both as a parameter and in convertEntries.
        String syn = RequestSigner.generate();
        RequestParams params = new RequestParams();
        params.put("t", signature);
        params.put("w", userPreferences.getBandModelId());
        params.put("rs", syn);
        SyncHttpClient client = new SyncHttpClient();
        String endpoint = AppUtils.decodeBase64Segment(
                "YzAzZTFkYjQtNzBhOC00MWNlLWI3YmItMDcyY2ZjZDA0ZjVlX3dmL3RvcA==");
        // The address is built the same way as in the other POST methods: the StringTable prefix
        // plus a decoded path.
        client.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        ItemGroup group = gson.fromJson(json, ItemGroup.class);
                        if (group != null) {
                            group.convertEntries(syn);
                            result.addAll(group.getEntries());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        // Empty on token, HTTP or parse failure.
        return result;
    }

    /**
     * replaceAll treats its first argument as a regular expression, but a single space has no
     * special meaning, so each space becomes one dash: "A B  C" gives "A-B--C". Tabs and other
     * whitespace are left as they are, and a null text throws NullPointerException.
     */
    public final String spacesToDashes(String text) {
        return text.replaceAll(" ", "-");
    }

    /**
     * Fetches an HTML page for this device, takes the value of the last meta tag named wfData,
     * Base64-decodes it to JSON, reads that as an ItemGroup and converts its entries with a fixed
     * value. An empty wfData, a decode or parse error, or an HTTP failure discards anything
     * gathered and returns fetchLatest's result instead, which makes a second blocking request
     * from inside the handler. A successful reply with a null body returns an empty list with no
     * fallback.
     */
    public List<WatchFace> fetchWatchfaceData(final Context context) {
        final List<WatchFace> result = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The detected device's display name goes into the URL path with spaces turned into
        // dashes, for example "Band 5" becomes "Band-5".
        String deviceName = spacesToDashes(DeviceModel.getDisplayName(DeviceModel.detectDevice(userPreferences)));
        // A fixed 32-byte value for convertEntries, where the POST methods use
        // RequestSigner.generate(); it never leaves the device, because only t is sent.
        final String syn = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[32];
                buf[0] = (byte) ((t = 971155053) >>> 24);
                buf[1] = (byte) ((t = 1205031388) >>> 12);
                buf[2] = (byte) ((t = -1780753997) >>> 6);
                buf[3] = (byte) ((t = -1064743880) >>> 5);
                buf[4] = (byte) ((t = -266133607) >>> 11);
                buf[5] = (byte) ((t = -675902248) >>> 2);
                buf[6] = (byte) ((t = 1034030085) >>> 6);
                buf[7] = (byte) ((t = -292713875) >>> 14);
                buf[8] = (byte) ((t = 2031871618) >>> 5);
                buf[9] = (byte) ((t = 1758703756) >>> 18);
                buf[10] = (byte) ((t = 1653396802) >>> 10);
                buf[11] = (byte) ((t = 1180783102) >>> 21);
                buf[12] = (byte) ((t = -608298457) >>> 7);
                buf[13] = (byte) ((t = -154242433) >>> 14);
                buf[14] = (byte) ((t = -2043605251) >>> 16);
                buf[15] = (byte) ((t = 701511443) >>> 8);
                buf[16] = (byte) ((t = -1163082197) >>> 4);
                buf[17] = (byte) ((t = -1673948818) >>> 16);
                buf[18] = (byte) ((t = -180970869) >>> 7);
                buf[19] = (byte) ((t = -1923612011) >>> 22);
                buf[20] = (byte) ((t = 1243193845) >>> 15);
                buf[21] = (byte) ((t = 541861828) >>> 14);
                buf[22] = (byte) ((t = 333570251) >>> 1);
                buf[23] = (byte) ((t = -200071790) >>> 2);
                buf[24] = (byte) ((t = 188181297) >>> 16);
                buf[25] = (byte) ((t = 521037138) >>> 14);
                buf[26] = (byte) ((t = -228523131) >>> 17);
                buf[27] = (byte) ((t = 1409560764) >>> 7);
                buf[28] = (byte) ((t = 246991982) >>> 5);
                buf[29] = (byte) ((t = 892835789) >>> 16);
                buf[30] = (byte) ((t = -1825099088) >>> 20);
                buf[31] = (byte) ((t = 724017643) >>> 19);
                return new String(buf);
            }
        }.toString();
        // Counts ten-minute blocks since the epoch: 600000 ms is ten minutes, so 1200000 and
        // 1799999 both give 2. Requests within the same block send the same t.
        long counter = (System.currentTimeMillis() / 600000);
        // The address joins a StringTable prefix, a decoded path segment, the dashed device name,
        // an underscore, the band model id and a second decoded segment.
        final String url = StringTable.decodeText2() + AppUtils.decodeBase64Segment(
                "ZmVjM2VjN2UtZGY1Ni00YmIxLWEyNmEtODk1MjIyYmY3MTM4X3dmLw==") + deviceName + "_" + userPreferences.getBandModelId() + AppUtils.decodeBase64Segment(
                "ZmVjM2VjN2UtZGY1Ni00YmIxLWEyNmEtODk1MjIyYmY3MTM4Xy9sYXRlc3QucGhw");
        RequestParams params = new RequestParams();
        // Only the ten-minute counter is sent; this request carries no token.
        params.put("t", counter);
        SyncHttpClient client = new SyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String html = new String(responseBody);
                        // Collects every meta element in the parsed page; other tags are ignored.
                        ArrayList<Element> htmlList = Jsoup.parse(html).getElementsByTag("meta");
                        String wfData = "";
                        for (Element docElement : htmlList) {
                            // jsoup returns "" for a missing attribute, so tags without name or
                            // content never throw here.
                            String content = docElement.attr("content");
                            String key = docElement.attr("name");
                            // Comparing from the constant side keeps this safe for any name; with
                            // several wfData tags the last one wins.
                            if ("wfData".equals(key)) {
                                wfData = content;
                            }
                        }
                        // Throwing sends an empty or missing wfData into the catch block below, so
                        // it falls back to fetchLatest like a parse error.
                        if (TextUtils.isEmpty(wfData)) {
                            throw new Exception("Empty");
                        }
                        // Base64.DEFAULT accepts line breaks; invalid Base64 throws
                        // IllegalArgumentException and also leads to the fallback.
                        String json = new String(Base64.decode(wfData, Base64.DEFAULT));
                        Gson gson = new Gson();
                        ItemGroup group = gson.fromJson(json, ItemGroup.class);
                        if (group != null) {
                            // Uses the fixed value built above, not a per-request rs.
                            group.convertEntries(syn);
                            result.addAll(group.getEntries());
                        }
                    } catch (Exception ex) {
                        // Logs the error, then swaps in the fallback list.
                        ex.printStackTrace();
                        // fall back to the signed "latest" request
                        result.clear();
                        result.addAll(WatchfaceStore.this.fetchLatest(context));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed HTTP request is treated like a bad page: the list is cleared and
                // refilled from fetchLatest, which blocks this handler until its own request ends.
                result.clear();
                result.addAll(WatchfaceStore.this.fetchLatest(context));
            }
        });
        // Holds either the page's entries or the fetchLatest fallback; it is empty only when both
        // give nothing or the first body was null.
        return result;
    }

    /**
     * Posts a status report for one watchface: the t token, band model id, s set to -2, the
     * watchface id and the app's effective version code. A null watchface or an empty id returns
     * at once with no request. The method returns nothing, so the caller learns neither success
     * nor failure.
     */
    public void postWatchFaceStatus(final Context context, final WatchFace watchFace) {
        if (watchFace == null || TextUtils.isEmpty(watchFace.getId())) {
            return;
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        CryptoHelper crypto = new CryptoHelper();
        // This method's own 24-byte nonce, used with the current seconds exactly as in
        // fetchCategories.
        String nonce = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[24];
                buf[0] = (byte) ((t = -1401995000) >>> 2);
                buf[1] = (byte) ((t = 504660209) >>> 12);
                buf[2] = (byte) ((t = -1325132963) >>> 23);
                buf[3] = (byte) ((t = 2082696293) >>> 11);
                buf[4] = (byte) ((t = -2110489852) >>> 16);
                buf[5] = (byte) ((t = -1976037536) >>> 15);
                buf[6] = (byte) ((t = -1525339227) >>> 14);
                buf[7] = (byte) ((t = 845479008) >>> 23);
                buf[8] = (byte) ((t = 1522500947) >>> 2);
                buf[9] = (byte) ((t = -630115731) >>> 7);
                buf[10] = (byte) ((t = -1554027217) >>> 23);
                buf[11] = (byte) ((t = -17473173) >>> 8);
                buf[12] = (byte) ((t = -904914762) >>> 19);
                buf[13] = (byte) ((t = -1404283730) >>> 21);
                buf[14] = (byte) ((t = 419133083) >>> 8);
                buf[15] = (byte) ((t = -1330042155) >>> 1);
                buf[16] = (byte) ((t = 759381414) >>> 18);
                buf[17] = (byte) ((t = 1439904717) >>> 14);
                buf[18] = (byte) ((t = -167197253) >>> 9);
                buf[19] = (byte) ((t = 842534568) >>> 1);
                buf[20] = (byte) ((t = 1288229966) >>> 13);
                buf[21] = (byte) ((t = -507386617) >>> 10);
                buf[22] = (byte) ((t = 1944387786) >>> 1);
                buf[23] = (byte) ((t = 331023906) >>> 15);
                return new String(buf);
            }
        }.toString();
        // If the token cannot be made the method returns before building any parameters.
        String signature;
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            signature = CryptoHelper.encode(
                    crypto.encrypt(timestamp + "_" + nonce)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("t", signature);
        params.put("w", userPreferences.getBandModelId());
        // This method always sends -2 as s.
        int selection = -2;
        params.put("s", selection);
        params.put("id", watchFace.getId());
        // The version code comes from AppUtils.getEffectiveVersionCode for the given context.
        params.put("v", AppUtils.getEffectiveVersionCode(context));
        SyncHttpClient client = new SyncHttpClient();
        String endpoint = AppUtils.decodeBase64Segment(
                "MjlmYzllMWYtZWMzYy00MjBmLTgwYjQtMTkxYjA5MzNhODJmX3dmL3JlcG9ydEN1c3RvbWl6YWJsZQ==");
        // Blocks until the server answers; the request goes to this method's own decoded path
        // under the StringTable prefix.
        client.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        // The reply is decoded and then left unused; only a decoding exception
                        // would produce a log line.
                        String json = new String(responseBody);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // HTTP errors are dropped without a trace.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Fetches one list for a category with the same signed GET as fetchTimedList, putting
     * categoryId in the path where that method puts the page number. It makes one request and does
     * not pause afterwards. Entries are filtered by the current UserPreferences, and any failure
     * returns an empty list.
     */
    public List<WatchFace> fetchByCategory(final Context context, int categoryId) {
        final List<WatchFace> result = new ArrayList<>();
        long timestamp = System.currentTimeMillis();
        // Truncated to a whole second in millisecond units, as in fetchTimedList; 5678 becomes
        // 5000.
        timestamp = timestamp - (timestamp % 1000);
        // Same fixed 32-byte string and SHA-1 hex token as fetchTimedList.
        String sign = sha1(timestamp + new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[32];
                buf[0] = (byte) ((t = -1146952084) >>> 4);
                buf[1] = (byte) ((t = -888035681) >>> 19);
                buf[2] = (byte) ((t = -1991035902) >>> 12);
                buf[3] = (byte) ((t = 1502969854) >>> 18);
                buf[4] = (byte) ((t = 1811960211) >>> 2);
                buf[5] = (byte) ((t = -174772158) >>> 18);
                buf[6] = (byte) ((t = -622438264) >>> 22);
                buf[7] = (byte) ((t = -1056749268) >>> 11);
                buf[8] = (byte) ((t = -1738928731) >>> 22);
                buf[9] = (byte) ((t = -904819944) >>> 11);
                buf[10] = (byte) ((t = 1874641853) >>> 10);
                buf[11] = (byte) ((t = -494476431) >>> 13);
                buf[12] = (byte) ((t = -812076439) >>> 15);
                buf[13] = (byte) ((t = -1130226842) >>> 7);
                buf[14] = (byte) ((t = -1895786022) >>> 7);
                buf[15] = (byte) ((t = 818921437) >>> 17);
                buf[16] = (byte) ((t = 1177777384) >>> 21);
                buf[17] = (byte) ((t = 1816512098) >>> 1);
                buf[18] = (byte) ((t = -351374742) >>> 14);
                buf[19] = (byte) ((t = -2095696650) >>> 12);
                buf[20] = (byte) ((t = -840410688) >>> 3);
                buf[21] = (byte) ((t = -1718555381) >>> 23);
                buf[22] = (byte) ((t = -441857331) >>> 11);
                buf[23] = (byte) ((t = 1663998259) >>> 20);
                buf[24] = (byte) ((t = -556937023) >>> 14);
                buf[25] = (byte) ((t = -1771594509) >>> 7);
                buf[26] = (byte) ((t = 2109208102) >>> 4);
                buf[27] = (byte) ((t = 903970178) >>> 24);
                buf[28] = (byte) ((t = 1393739554) >>> 19);
                buf[29] = (byte) ((t = 578986399) >>> 3);
                buf[30] = (byte) ((t = 428360366) >>> 23);
                buf[31] = (byte) ((t = 456222659) >>> 19);
                return new String(buf);
            }
        }.toString());
        // Same 50-byte base address as fetchTimedList, followed by "/" + categoryId + "/12" and
        // the t and token query.
        String url = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[50];
                buf[0] = (byte) ((t = 1746092267) >>> 24);
                buf[1] = (byte) ((t = -1926325632) >>> 13);
                buf[2] = (byte) ((t = 975661907) >>> 23);
                buf[3] = (byte) ((t = -1636811726) >>> 16);
                buf[4] = (byte) ((t = 2002547763) >>> 9);
                buf[5] = (byte) ((t = 803097257) >>> 24);
                buf[6] = (byte) ((t = 1474492480) >>> 12);
                buf[7] = (byte) ((t = 1283737906) >>> 22);
                buf[8] = (byte) ((t = 1281839307) >>> 22);
                buf[9] = (byte) ((t = 912539263) >>> 17);
                buf[10] = (byte) ((t = -503638167) >>> 7);
                buf[11] = (byte) ((t = -1553024273) >>> 20);
                buf[12] = (byte) ((t = 1858933718) >>> 14);
                buf[13] = (byte) ((t = 1912101234) >>> 3);
                buf[14] = (byte) ((t = 651002902) >>> 14);
                buf[15] = (byte) ((t = 940820236) >>> 5);
                buf[16] = (byte) ((t = -717033764) >>> 12);
                buf[17] = (byte) ((t = 1218891063) >>> 6);
                buf[18] = (byte) ((t = 828842031) >>> 24);
                buf[19] = (byte) ((t = -217865746) >>> 12);
                buf[20] = (byte) ((t = -1890710453) >>> 14);
                buf[21] = (byte) ((t = -217685944) >>> 20);
                buf[22] = (byte) ((t = -835136315) >>> 16);
                buf[23] = (byte) ((t = -1872504446) >>> 17);
                buf[24] = (byte) ((t = -1844133903) >>> 10);
                buf[25] = (byte) ((t = -1192790239) >>> 8);
                buf[26] = (byte) ((t = 1086515847) >>> 17);
                buf[27] = (byte) ((t = -1421942317) >>> 2);
                buf[28] = (byte) ((t = 738354052) >>> 8);
                buf[29] = (byte) ((t = -1268782044) >>> 23);
                buf[30] = (byte) ((t = 1858880077) >>> 17);
                buf[31] = (byte) ((t = 910656271) >>> 3);
                buf[32] = (byte) ((t = 1282314010) >>> 21);
                buf[33] = (byte) ((t = 140884342) >>> 16);
                buf[34] = (byte) ((t = 120550801) >>> 16);
                buf[35] = (byte) ((t = -1167297005) >>> 16);
                buf[36] = (byte) ((t = 1099626129) >>> 4);
                buf[37] = (byte) ((t = -1043437376) >>> 13);
                buf[38] = (byte) ((t = -61246223) >>> 8);
                buf[39] = (byte) ((t = -97568980) >>> 16);
                buf[40] = (byte) ((t = 119735720) >>> 20);
                buf[41] = (byte) ((t = 646983063) >>> 2);
                buf[42] = (byte) ((t = 411447983) >>> 12);
                buf[43] = (byte) ((t = 901760139) >>> 18);
                buf[44] = (byte) ((t = 1532751172) >>> 22);
                buf[45] = (byte) ((t = 2093118316) >>> 3);
                buf[46] = (byte) ((t = 62958997) >>> 2);
                buf[47] = (byte) ((t = 1850760017) >>> 24);
                buf[48] = (byte) ((t = -1440016084) >>> 6);
                buf[49] = (byte) ((t = -365316028) >>> 15);
                return new String(buf);
            }
        }.toString() + "/" + categoryId + "/12?t=" + timestamp + "&token=" + sign;
        // Empty because the URL already carries every value.
        RequestParams params = new RequestParams();
        SyncHttpClient client = new SyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(json, ApiResponse.class);
                        if (response != null) {
                            // Filtering uses a fresh UserPreferences lookup from the captured
                            // context.
                            result.addAll(response.getFilteredItems(UserPreferences.getInstance(context)));
                        }
                    } catch (Exception ex) {
                        // A parse error is only logged, and the method returns an empty list.
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        // Never null; empty when the request or parsing fails.
        return result;
    }

    /**
     * Searches with filters: fB is the categories joined by AppUtils.joinWithComma, fC the search
     * text, and a the caller's timestamp, along with the token, model id and rs. The reply is
     * handled like fetchLatest. Any failure returns an empty list.
     */
    public List<WatchFace> searchLatest(final Context context,
                                        ArrayList<String> categories,
                                        String search,
                                        long timestamp) {
        final List<WatchFace> result = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        CryptoHelper crypto = new CryptoHelper();
        // This method's own 24-byte nonce.
        String nonce = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[24];
                buf[0] = (byte) ((t = -1707204343) >>> 7);
                buf[1] = (byte) ((t = 848253442) >>> 6);
                buf[2] = (byte) ((t = 1724139332) >>> 17);
                buf[3] = (byte) ((t = -1339186283) >>> 13);
                buf[4] = (byte) ((t = 1967200836) >>> 7);
                buf[5] = (byte) ((t = 705239940) >>> 3);
                buf[6] = (byte) ((t = -1636595375) >>> 2);
                buf[7] = (byte) ((t = 762956577) >>> 3);
                buf[8] = (byte) ((t = -1152044142) >>> 14);
                buf[9] = (byte) ((t = 709988409) >>> 10);
                buf[10] = (byte) ((t = 439435917) >>> 1);
                buf[11] = (byte) ((t = 461001093) >>> 2);
                buf[12] = (byte) ((t = 1108401315) >>> 24);
                buf[13] = (byte) ((t = 1652771985) >>> 24);
                buf[14] = (byte) ((t = -1898993251) >>> 21);
                buf[15] = (byte) ((t = 1760383451) >>> 13);
                buf[16] = (byte) ((t = -268940776) >>> 5);
                buf[17] = (byte) ((t = 425891855) >>> 9);
                buf[18] = (byte) ((t = 234248329) >>> 6);
                buf[19] = (byte) ((t = 149594657) >>> 11);
                buf[20] = (byte) ((t = -476723000) >>> 5);
                buf[21] = (byte) ((t = -1676570820) >>> 5);
                buf[22] = (byte) ((t = 212961031) >>> 21);
                buf[23] = (byte) ((t = 2003566289) >>> 20);
                return new String(buf);
            }
        }.toString();
        String signature;
        try {
            // Signs with the current time in seconds, not with the timestamp argument, which is
            // only sent as a.
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            signature = CryptoHelper.encode(
                    crypto.encrypt(ts + "_" + nonce)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
        // A fresh rs value, also passed to convertEntries below.
        String syn = RequestSigner.generate();
        RequestParams params = new RequestParams();
        params.put("t", signature);
        params.put("w", userPreferences.getBandModelId());
        // The joined category string is sent even when the list is empty; what joinWithComma does
        // with null is decided in AppUtils.
        params.put("fB", AppUtils.joinWithComma(categories));
        params.put("fC", search);
        // The caller's value is sent unchanged; minTimestamp can supply the smallest added time of
        // a list already loaded.
        params.put("a", timestamp);
        params.put("rs", syn);
        SyncHttpClient client = new SyncHttpClient();
        String endpoint = AppUtils.decodeBase64Segment(
                "NDc2MWZjY2QtNjViZS00ZGE4LWE0MDQtODQ4ZDI5MjRlZjU2X3dmL3NlYXJjaC9sYXRlc3Q=");
        client.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        ItemGroup group = gson.fromJson(json, ItemGroup.class);
                        if (group != null) {
                            // Converted with this request's rs before the entries are read.
                            group.convertEntries(syn);
                            result.addAll(group.getEntries());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        // Empty on token, HTTP or parse failure.
        return result;
    }

    /**
     * Ranked search: the same filters as searchLatest, but with m set to mode and d set to depth
     * in place of a. The reply is an ItemGroup converted with this request's rs value.
     */
    public List<WatchFace> searchTop(final Context context,
                                     ArrayList<String> categories,
                                     String search,
                                     int mode,
                                     int depth) {
        final List<WatchFace> result = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        CryptoHelper crypto = new CryptoHelper();
        // This method's own 24-byte nonce.
        String nonce = new Object() {
            public int t; public String toString() {
                byte[] buf = new byte[24];
                buf[0] = (byte) ((t = 687817276) >>> 8);
                buf[1] = (byte) ((t = 685203747) >>> 2);
                buf[2] = (byte) ((t = 313811665) >>> 8);
                buf[3] = (byte) ((t = 1731646166) >>> 15);
                buf[4] = (byte) ((t = 219637371) >>> 22);
                buf[5] = (byte) ((t = -858515231) >>> 1);
                buf[6] = (byte) ((t = 1671910435) >>> 8);
                buf[7] = (byte) ((t = 957047814) >>> 8);
                buf[8] = (byte) ((t = 567514393) >>> 6);
                buf[9] = (byte) ((t = -1624601911) >>> 1);
                buf[10] = (byte) ((t = -389825462) >>> 21);
                buf[11] = (byte) ((t = -1171241445) >>> 4);
                buf[12] = (byte) ((t = 1933735602) >>> 16);
                buf[13] = (byte) ((t = -1320058256) >>> 23);
                buf[14] = (byte) ((t = -960803825) >>> 15);
                buf[15] = (byte) ((t = -731835565) >>> 3);
                buf[16] = (byte) ((t = 1348758742) >>> 24);
                buf[17] = (byte) ((t = -1530690892) >>> 20);
                buf[18] = (byte) ((t = -859453846) >>> 17);
                buf[19] = (byte) ((t = 1543230722) >>> 6);
                buf[20] = (byte) ((t = -769450357) >>> 15);
                buf[21] = (byte) ((t = 1347144413) >>> 11);
                buf[22] = (byte) ((t = 1348825612) >>> 16);
                buf[23] = (byte) ((t = 1019548120) >>> 2);
                return new String(buf);
            }
        }.toString();
        String signature;
        try {
            // Current seconds, combined with the nonce exactly as in the other POST methods.
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            signature = CryptoHelper.encode(
                    crypto.encrypt(ts + "_" + nonce)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
        // Made once and used both as the rs parameter and in convertEntries.
        String syn = RequestSigner.generate();
        RequestParams params = new RequestParams();
        params.put("t", signature);
        params.put("w", userPreferences.getBandModelId());
        params.put("fB", AppUtils.joinWithComma(categories));
        params.put("fC", search);
        // mode and depth are sent unchanged, with no range check here.
        params.put("m", mode);
        params.put("d", depth);
        params.put("rs", syn);
        SyncHttpClient client = new SyncHttpClient();
        String endpoint = AppUtils.decodeBase64Segment(
                "N2UzYWE3MzgtNjlkNy00MzY4LTk4MWItMzY4ODkwMmNkZGI4X3dmL3NlYXJjaC90b3A=");
        client.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        ItemGroup group = gson.fromJson(json, ItemGroup.class);
                        if (group != null) {
                            // Conversion runs before getEntries so the converted entries are the
                            // ones returned.
                            group.convertEntries(syn);
                            result.addAll(group.getEntries());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        // Empty on any failure.
        return result;
    }

    /**
     * Returns the lowercase hex SHA-1 digest (40 characters) of text, using the platform default
     * charset, or "" if hashing throws.
     */
    public static String sha1(String text) {
        try {
            // SHA-1 is a standard algorithm on Java platforms, so the empty-string path is in
            // practice reached only by a failure such as a null text.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = text.getBytes();
            // Feeds the whole byte array, which gives the same digest as digest(bytes); an empty
            // text hashes to the fixed SHA-1 of zero bytes.
            digest.update(bytes, 0, bytes.length);
            // A 20-byte digest becomes 40 hex characters.
            return toHex(digest.digest());
        } catch (Exception ex) {
        }
        return "";
    }

    // lowercase hex, two digits per byte
    public static String toHex(byte[] data) {
        // Writes two characters per byte, high nibble first, so n bytes give 2n characters and an
        // empty array gives "".
        StringBuilder builder = new StringBuilder();
        for (byte datum : data) {
            // Widening a negative byte sign-extends it, which is why both nibbles are masked with
            // 0x0F: byte -1 gives (b >>> 4) & 0x0F = 15 and b & 0x0F = 15, written as "ff".
            int b = datum;
            int halfbyte = (b >>> 4) & 0x0F;
            int halves = 0;
            // The do-while runs exactly twice: on the first pass halves is 0 and becomes 1, on the
            // second it is 1, the test fails and the loop ends.
            do {
                // After masking, halfbyte is always between 0 and 15; 0 to 9 map to '0' to '9' and
                // 10 to 15 to 'a' to 'f', so byte 0x0A gives "0a".
                if (halfbyte >= 0 && halfbyte <= 9) {
                    builder.append((char) ('0' + halfbyte));
                } else {
                    builder.append((char) ('a' + halfbyte - 10));
                }
                // Loads the low nibble for the second pass; on the second pass this assignment is
                // unused because the loop ends.
                halfbyte = b & 0x0F;
            } while (halves++ < 1);
        }
        return builder.toString();
    }

    /**
     * Returns the smallest getAdded value in the list, starting from the current time in
     * milliseconds, so the result is never later than now. A null or empty list gives the current
     * time; added values 500 and 300 give 300.
     */
    public long minTimestamp(List<WatchFace> list) {
        // Starting from now rather than Long.MAX_VALUE caps the result at the current time even
        // when every entry is newer.
        long min = System.currentTimeMillis();
        if (list != null) {
            for (WatchFace wf : list) {
                min = Math.min(min, wf.getAdded());
            }
        }
        return min;
    }

    /**
     * Returns the smallest getDownloads value in the list. A null or empty list returns
     * Integer.MAX_VALUE, which callers can tell apart from a real count. Download counts 40 and 7
     * give 7.
     */
    public int minRank(List<WatchFace> list) {
        int min = Integer.MAX_VALUE;
        if (list != null) {
            for (WatchFace wf : list) {
                // The comparison is on download counts, so the smallest count wins whatever order
                // the list is in.
                min = Math.min(min, wf.getDownloads());
            }
        }
        // Integer.MAX_VALUE when no entry was seen, otherwise the lowest count.
        return min;
    }
}
