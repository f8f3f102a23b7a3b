/*
 * Extends the library's WeatherConfig to carry an Android Context through a weak reference, so
 * holding the config does not keep the context alive.
 */
package app.config2;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherConfig;

import java.lang.ref.WeakReference;

public class WeatherContextConfig extends WeatherConfig {
    public WeakReference<Context> contextRef;

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
