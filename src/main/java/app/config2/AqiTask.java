package app.config2;

import android.content.Context;
import android.webkit.WebSettings;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.text2.AppConstants;

/**
 * Requests the air-quality index for the saved coordinates and releases the latch on any failure
 * before the request is queued.
 */
class AqiTask implements Runnable {
    final Context context;
    final CountDownLatch latch;

    AqiTask(final WeatherManager manager, Context context, CountDownLatch latch) {
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // The token used depends on the AppConstants flag, so the two builds send different
            // tokens to the same endpoint.
            String token = AppConstants.isFlagOff() ? new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[40];
                    a = 1819278121;
                    bs[0] = (byte) (1819278121 >>> 17);
                    a = -87855572;
                    bs[1] = (byte) (-87855572 >>> 12);
                    a = -198334064;
                    bs[2] = (byte) (-198334064 >>> 3);
                    a = -27780890;
                    bs[3] = (byte) (-27780890 >>> 7);
                    a = 454702959;
                    bs[4] = (byte) (454702959 >>> 8);
                    a = -969778046;
                    bs[5] = (byte) (-969778046 >>> 20);
                    a = -993911425;
                    bs[6] = (byte) (-993911425 >>> 18);
                    a = 979860966;
                    bs[7] = (byte) (979860966 >>> 17);
                    a = 1367742661;
                    bs[8] = (byte) (1367742661 >>> 18);
                    a = 1726021138;
                    bs[9] = (byte) (1726021138 >>> 21);
                    a = 109841944;
                    bs[10] = (byte) (109841944 >>> 14);
                    a = 1401236702;
                    bs[11] = (byte) (1401236702 >>> 20);
                    a = -11762521;
                    bs[12] = (byte) (-11762521 >>> 13);
                    a = 405866246;
                    bs[13] = (byte) (405866246 >>> 16);
                    a = 1717775898;
                    bs[14] = (byte) (1717775898 >>> 16);
                    a = -772591128;
                    bs[15] = (byte) (-772591128 >>> 8);
                    a = -1456315658;
                    bs[16] = (byte) (-1456315658 >>> 8);
                    a = -300993397;
                    bs[17] = (byte) (-300993397 >>> 8);
                    a = -649722043;
                    bs[18] = (byte) (-649722043 >>> 22);
                    a = -1664929565;
                    bs[19] = (byte) (-1664929565 >>> 12);
                    a = 1625177717;
                    bs[20] = (byte) (1625177717 >>> 18);
                    a = -1667183418;
                    bs[21] = (byte) (-1667183418 >>> 2);
                    a = -1079408200;
                    bs[22] = (byte) (-1079408200 >>> 3);
                    a = -1987067278;
                    bs[23] = (byte) (-1987067278 >>> 19);
                    a = 496784461;
                    bs[24] = (byte) (496784461 >>> 15);
                    a = 1234324625;
                    bs[25] = (byte) (1234324625 >>> 6);
                    a = 79888213;
                    bs[26] = (byte) (79888213 >>> 17);
                    a = -1699050296;
                    bs[27] = (byte) (-1699050296 >>> 2);
                    a = 721860233;
                    bs[28] = (byte) (721860233 >>> 13);
                    a = 1184153344;
                    bs[29] = (byte) (1184153344 >>> 21);
                    a = 900847219;
                    bs[30] = (byte) (900847219 >>> 24);
                    a = -1842596691;
                    bs[31] = (byte) (-1842596691 >>> 13);
                    a = -531352165;
                    bs[32] = (byte) (-531352165 >>> 8);
                    a = 915493273;
                    bs[33] = (byte) (915493273 >>> 2);
                    a = -869627861;
                    bs[34] = (byte) (-869627861 >>> 21);
                    a = 310096244;
                    bs[35] = (byte) (310096244 >>> 7);
                    a = -5900698;
                    bs[36] = (byte) (-5900698 >>> 4);
                    a = 186501608;
                    bs[37] = (byte) (186501608 >>> 19);
                    a = -1923295756;
                    bs[38] = (byte) (-1923295756 >>> 22);
                    a = 844648963;
                    bs[39] = (byte) (844648963 >>> 24);
                    return new String(bs);
                }
            }.toString() : new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[40];
                    a = -813164341;
                    bs[0] = (byte) (-813164341 >>> 1);
                    a = 939967776;
                    bs[1] = (byte) (939967776 >>> 24);
                    a = 148346989;
                    bs[2] = (byte) (148346989 >>> 18);
                    a = 1133250768;
                    bs[3] = (byte) (1133250768 >>> 2);
                    a = 858865157;
                    bs[4] = (byte) (858865157 >>> 16);
                    a = 1339673767;
                    bs[5] = (byte) (1339673767 >>> 6);
                    a = 1919250347;
                    bs[6] = (byte) (1919250347 >>> 17);
                    a = -421936870;
                    bs[7] = (byte) (-421936870 >>> 21);
                    a = -2043041036;
                    bs[8] = (byte) (-2043041036 >>> 16);
                    a = 824718955;
                    bs[9] = (byte) (824718955 >>> 23);
                    a = 892958083;
                    bs[10] = (byte) (892958083 >>> 16);
                    a = -1285817830;
                    bs[11] = (byte) (-1285817830 >>> 20);
                    a = 1724091238;
                    bs[12] = (byte) (1724091238 >>> 12);
                    a = 1704667232;
                    bs[13] = (byte) (1704667232 >>> 11);
                    a = -1867856449;
                    bs[14] = (byte) (-1867856449 >>> 9);
                    a = -1021524368;
                    bs[15] = (byte) (-1021524368 >>> 10);
                    a = 1616987046;
                    bs[16] = (byte) (1616987046 >>> 17);
                    a = 1393644031;
                    bs[17] = (byte) (1393644031 >>> 19);
                    a = 942967854;
                    bs[18] = (byte) (942967854 >>> 5);
                    a = 1160911110;
                    bs[19] = (byte) (1160911110 >>> 16);
                    a = -839259802;
                    bs[20] = (byte) (-839259802 >>> 22);
                    a = -1559619130;
                    bs[21] = (byte) (-1559619130 >>> 19);
                    a = 1597589697;
                    bs[22] = (byte) (1597589697 >>> 16);
                    a = 1666216716;
                    bs[23] = (byte) (1666216716 >>> 20);
                    a = 1014811048;
                    bs[24] = (byte) (1014811048 >>> 3);
                    a = -1665397578;
                    bs[25] = (byte) (-1665397578 >>> 23);
                    a = 1201255631;
                    bs[26] = (byte) (1201255631 >>> 15);
                    a = -742182813;
                    bs[27] = (byte) (-742182813 >>> 1);
                    a = 1529064982;
                    bs[28] = (byte) (1529064982 >>> 19);
                    a = -935120557;
                    bs[29] = (byte) (-935120557 >>> 7);
                    a = 1021133009;
                    bs[30] = (byte) (1021133009 >>> 18);
                    a = -422643265;
                    bs[31] = (byte) (-422643265 >>> 3);
                    a = 1366444490;
                    bs[32] = (byte) (1366444490 >>> 3);
                    a = 1438876584;
                    bs[33] = (byte) (1438876584 >>> 12);
                    a = 1295206214;
                    bs[34] = (byte) (1295206214 >>> 12);
                    a = 973496335;
                    bs[35] = (byte) (973496335 >>> 9);
                    a = 1355896263;
                    bs[36] = (byte) (1355896263 >>> 18);
                    a = 147874496;
                    bs[37] = (byte) (147874496 >>> 18);
                    a = 694282320;
                    bs[38] = (byte) (694282320 >>> 16);
                    a = 1110066795;
                    bs[39] = (byte) (1110066795 >>> 4);
                    return new String(bs);
                }
            }.toString();
            String url = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[31];
                    a = -909832958;
                    bs[0] = (byte) (-909832958 >>> 5);
                    a = -1062636306;
                    bs[1] = (byte) (-1062636306 >>> 8);
                    a = -856783209;
                    bs[2] = (byte) (-856783209 >>> 13);
                    a = 274467165;
                    bs[3] = (byte) (274467165 >>> 14);
                    a = 674081510;
                    bs[4] = (byte) (674081510 >>> 1);
                    a = -1653812577;
                    bs[5] = (byte) (-1653812577 >>> 23);
                    a = -711157765;
                    bs[6] = (byte) (-711157765 >>> 7);
                    a = 509498534;
                    bs[7] = (byte) (509498534 >>> 17);
                    a = 1127278605;
                    bs[8] = (byte) (1127278605 >>> 15);
                    a = 1546971307;
                    bs[9] = (byte) (1546971307 >>> 22);
                    a = -818627848;
                    bs[10] = (byte) (-818627848 >>> 15);
                    a = -780896231;
                    bs[11] = (byte) (-780896231 >>> 19);
                    a = 628276189;
                    bs[12] = (byte) (628276189 >>> 7);
                    a = 1643725004;
                    bs[13] = (byte) (1643725004 >>> 24);
                    a = -1198146854;
                    bs[14] = (byte) (-1198146854 >>> 23);
                    a = -2023102342;
                    bs[15] = (byte) (-2023102342 >>> 16);
                    a = 299036447;
                    bs[16] = (byte) (299036447 >>> 12);
                    a = 895699825;
                    bs[17] = (byte) (895699825 >>> 11);
                    a = 551338689;
                    bs[18] = (byte) (551338689 >>> 17);
                    a = 858108546;
                    bs[19] = (byte) (858108546 >>> 23);
                    a = 171538878;
                    bs[20] = (byte) (171538878 >>> 2);
                    a = -873235395;
                    bs[21] = (byte) (-873235395 >>> 22);
                    a = -2039987552;
                    bs[22] = (byte) (-2039987552 >>> 20);
                    a = 761611613;
                    bs[23] = (byte) (761611613 >>> 16);
                    a = 713852106;
                    bs[24] = (byte) (713852106 >>> 1);
                    a = 1692118150;
                    bs[25] = (byte) (1692118150 >>> 24);
                    a = 396368192;
                    bs[26] = (byte) (396368192 >>> 23);
                    a = 1053804157;
                    bs[27] = (byte) (1053804157 >>> 4);
                    a = -1759877703;
                    bs[28] = (byte) (-1759877703 >>> 8);
                    a = 87275478;
                    bs[29] = (byte) (87275478 >>> 7);
                    a = 1671436987;
                    bs[30] = (byte) (1671436987 >>> 20);
                    return new String(bs);
                }
            }.toString();

            final UserPreferences userPreferences = UserPreferences.getInstance(context);
            OkHttpClient httpClient = new OkHttpClient();
            // The path takes the form latitude;longitude followed by "/?token=". The URL prefix is
            // expected to end where the coordinates start.
            Request.Builder builder = new Request.Builder().url(url + userPreferences.getWeatherLat() + ";" + userPreferences.getWeatherLong() + "/?token=" + token);
            // Sends the device's default WebView user agent. This call needs a valid context and
            // can throw, which the catch below turns into a latch release.
            builder.header(StringTable.decodeShortText(), WebSettings.getDefaultUserAgent(context));
            Request req = builder.build();

            httpClient.newCall(req).enqueue(new AqiCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }
}
