/*
 * Maps a decimal id string to the WeatherCode whose getCode() equals it, by linear search.
 * Non-numeric input throws NumberFormatException and an unknown id throws
 * IllegalFormatCodePointException, and GsonWeatherProvider's parse catches both.
 */
package app.tables15;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

import java.util.IllegalFormatCodePointException;

public class WeatherCodeProvider implements IWeatherCodeProvider {
    @Override
    public WeatherCode getWeatherCode(String weatherCode) {
        int codeValue = Integer.parseInt(weatherCode);

        for( WeatherCode code : WeatherCode.values() ) {
            if( code.getCode() == codeValue ) {
                return code;
            }
        }

        throw new IllegalFormatCodePointException( -1 );
    }
}
