/*
 * Maps a numeric weather code string to the matching WeatherCode constant by scanning all enum
 * values in order.
 */
package app.tables9;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

import java.util.IllegalFormatCodePointException;

public class WeatherCodeProvider implements IWeatherCodeProvider {
    @Override
    public WeatherCode getWeatherCode(String codeText) {
        // Non-numeric or null text throws NumberFormatException here, and a number with no match
        // throws the unchecked exception below.
        int code = Integer.parseInt(codeText);
        WeatherCode[] codes = WeatherCode.values();
        for (WeatherCode wc : codes) {
            if (wc.getCode() == code)
                return wc;
        }

        throw new IllegalFormatCodePointException(-1);
    }
}
