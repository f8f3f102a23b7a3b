package app.config2;

import com.google.gson.GsonBuilder;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

import app.util.AppUtils;

/**
 * Provider 4 forecast callback. On success it stores the serialized forecast, marks slot 0 and
 * releases the latch. On errors it only shows a message, so the waiting fetch runs until its 30
 * second timeout.
 */
public class ForecastListener implements WeatherClient.ForecastWeatherEventListener {
    private final ForecastRefreshTask task;

    ForecastListener(final ForecastRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onConnectionError(Throwable t) {
        AppUtils.showMessage(task.context, task.context.getString(R.string.weather_failed_update));
        t.printStackTrace();
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        AppUtils.showMessage(task.context, task.context.getString(R.string.weather_failed_update));
        wle.getMessage();
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast currentWeather) {
        final String response = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(currentWeather);

        UserPreferences userPreferences = UserPreferences.getInstance(task.context);
        userPreferences.setWeatherInfo(response);

        task.results[0] = true;
        task.latch.countDown();
    }
}
