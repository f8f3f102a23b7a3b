/*
 * Turns a numeric condition-code string into the matching WeatherCode by scanning every enum value
 * for an equal code.
 */
package app.tables26;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

import java.util.IllegalFormatCodePointException;

public class WeatherCodeMapper implements IWeatherCodeProvider {

    @Override
    public WeatherCode getWeatherCode(String code) {
        // Any code error is not managed!
        final int val = Integer.parseInt(code);
        for (WeatherCode c:WeatherCode.values()) {
            if (c.getCode() == val)
                return c;
        }
        // Reached only when no constant matches. A non-numeric string fails earlier, in parseInt,
        // with a NumberFormatException.
        throw new IllegalFormatCodePointException(-1);
    }
}
