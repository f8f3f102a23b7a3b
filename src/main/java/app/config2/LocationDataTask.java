package app.config2;

import android.content.Context;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Requests sunrise and sunset times for the saved coordinates and releases the latch when done.
 * Any failure before the request is queued also releases the latch.
 */
class LocationDataTask implements Runnable {
    final Context context;
    final CountDownLatch latch;

    LocationDataTask(final WeatherManager manager, Context context, CountDownLatch latch) {
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            final UserPreferences userPreferences = UserPreferences.getInstance(context);
            String url = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[35];
                    a = 873657899;
                    bs[0] = (byte) (873657899 >>> 23);
                    a = -1204652973;
                    bs[1] = (byte) (-1204652973 >>> 8);
                    a = 781770806;
                    bs[2] = (byte) (781770806 >>> 21);
                    a = 942426012;
                    bs[3] = (byte) (942426012 >>> 23);
                    a = 1256893342;
                    bs[4] = (byte) (1256893342 >>> 3);
                    a = -455291236;
                    bs[5] = (byte) (-455291236 >>> 6);
                    a = 714595305;
                    bs[6] = (byte) (714595305 >>> 15);
                    a = 313150425;
                    bs[7] = (byte) (313150425 >>> 6);
                    a = 818225111;
                    bs[8] = (byte) (818225111 >>> 23);
                    a = 469993921;
                    bs[9] = (byte) (469993921 >>> 2);
                    a = 726374371;
                    bs[10] = (byte) (726374371 >>> 19);
                    a = -956932862;
                    bs[11] = (byte) (-956932862 >>> 9);
                    a = 1901124804;
                    bs[12] = (byte) (1901124804 >>> 6);
                    a = -334072914;
                    bs[13] = (byte) (-334072914 >>> 3);
                    a = 1802720884;
                    bs[14] = (byte) (1802720884 >>> 19);
                    a = 1627957039;
                    bs[15] = (byte) (1627957039 >>> 4);
                    a = 55183943;
                    bs[16] = (byte) (55183943 >>> 19);
                    a = -1952630392;
                    bs[17] = (byte) (-1952630392 >>> 7);
                    a = -323340226;
                    bs[18] = (byte) (-323340226 >>> 21);
                    a = 2066789421;
                    bs[19] = (byte) (2066789421 >>> 10);
                    a = 979712412;
                    bs[20] = (byte) (979712412 >>> 7);
                    a = -1160440251;
                    bs[21] = (byte) (-1160440251 >>> 23);
                    a = 1175368412;
                    bs[22] = (byte) (1175368412 >>> 1);
                    a = -333190707;
                    bs[23] = (byte) (-333190707 >>> 2);
                    a = -1832157673;
                    bs[24] = (byte) (-1832157673 >>> 17);
                    a = -356754130;
                    bs[25] = (byte) (-356754130 >>> 6);
                    a = 1764044467;
                    bs[26] = (byte) (1764044467 >>> 8);
                    a = -649364782;
                    bs[27] = (byte) (-649364782 >>> 11);
                    a = -953600484;
                    bs[28] = (byte) (-953600484 >>> 20);
                    a = 429724532;
                    bs[29] = (byte) (429724532 >>> 18);
                    a = 2014832328;
                    bs[30] = (byte) (2014832328 >>> 15);
                    a = -1898609785;
                    bs[31] = (byte) (-1898609785 >>> 17);
                    a = -1794689755;
                    bs[32] = (byte) (-1794689755 >>> 12);
                    a = -1659838727;
                    bs[33] = (byte) (-1659838727 >>> 9);
                    a = 1530977774;
                    bs[34] = (byte) (1530977774 >>> 9);
                    return new String(bs);
                }
            }.toString();
            OkHttpClient httpClient = new OkHttpClient();
            // Coordinates are appended as query parameters. formatted=0 is part of the request as
            // the service expects it.
            Request.Builder builder = new Request.Builder().url(url + "?lat=" + userPreferences.getWeatherLat() + "&lng=" + userPreferences.getWeatherLong() + "&formatted=0");
            builder.header(StringTable.decodeShortText(), StringTable.buildSecondText());
            Request req = builder.build();

            // Asynchronous call. The latch is released in the callback, not here.
            httpClient.newCall(req).enqueue(new LocationDataCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }
}
