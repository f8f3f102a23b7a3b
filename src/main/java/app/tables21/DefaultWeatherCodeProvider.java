/*
 * Resolves a numeric weather code string to its WeatherCode constant by scanning every constant
 * for the first one with an equal code.
 */
package app.tables21;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

import java.util.IllegalFormatCodePointException;

public class DefaultWeatherCodeProvider implements IWeatherCodeProvider {

    @Override
    public WeatherCode getWeatherCode(String code) {
        // Non-numeric input throws NumberFormatException here, and a number with no match reaches
        // the throw below.
        int codeInt = Integer.parseInt(code);
        for (WeatherCode weatherCode : WeatherCode.values()) {
            if (weatherCode.getCode() == codeInt) {
                return weatherCode;
            }
        }

        throw new IllegalFormatCodePointException(-1);
    }
}
