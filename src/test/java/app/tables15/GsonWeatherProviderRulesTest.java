package app.tables15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weather answers as the location weather provider reads them. */
@RunWith(RobolectricTestRunner.class)
public class GsonWeatherProviderRulesTest {

    /** An answer without days is an error, and the next answer is read instead of an empty cached one. */
    @Test
    public void answerWithoutDaysIsAnErrorAndNotKept() throws Exception {
        GsonWeatherProvider provider = new GsonWeatherProvider();
        try {
            provider.getCurrentCondition("{\"latt_long\":\"45.0,9.0\",\"consolidated_weather\":[]}");
            fail("an answer without days gave weather");
        } catch (WeatherLibException expected) {
        }
        CurrentWeather current = provider.getCurrentCondition("{\"latt_long\":\"45.0,9.0\",\"consolidated_weather\":"
                + "[{\"weather_state_name\":\"Clear\",\"weather_state_abbr\":\"c\",\"min_temp\":12.0,\"max_temp\":24.0,\"the_temp\":21.5,\"humidity\":40}]}");
        assertEquals(21.5f, current.weather.temperature.getTemp(), 0.01f);
    }
}
