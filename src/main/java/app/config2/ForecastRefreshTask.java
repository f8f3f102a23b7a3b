package app.config2;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.concurrent.CountDownLatch;

/**
 * Provider 4 forecast request, keyed by the stored location rather than coordinates, so it must
 * run after the city id has been saved. Results go to the shared array and latch owned by
 * fetchWeather.
 */
public class ForecastRefreshTask implements Runnable {
    final Context context;
    final WeatherClient client;
    final boolean[] results;
    final CountDownLatch latch;

    ForecastRefreshTask(final WeatherManager manager,
                        Context context, WeatherClient client,
                        boolean[] results, CountDownLatch latch) {
        this.context = context;
        this.results = results;
        this.client = client;
        this.latch = latch;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        WeatherRequest weatherRequest = new WeatherRequest(userPreferences.getWeatherLocation());
        client.getForecastWeather(weatherRequest, new ForecastListener(this));
    }
}
