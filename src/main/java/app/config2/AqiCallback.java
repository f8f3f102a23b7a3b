package app.config2;

import com.mc.miband1.model.UserPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import org.json.JSONObject;

/**
 * Air-quality response handler. It reads data.aqi as an int, then as a double truncated to int,
 * then falls back to 0. A missing "data" object skips the store and leaves the old value. The
 * latch is always released.
 */
class AqiCallback implements Callback {
    private final AqiTask task;

    AqiCallback(final AqiTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String length = response.body().string();
            JSONObject jsonObject = new JSONObject(length).getJSONObject("data");
            int aqi;
            try {
                aqi = jsonObject.getInt("aqi");
            } catch (Exception e) {
                try {
                    aqi = (int) jsonObject.getDouble("aqi");
                } catch (Exception e2) {
                    aqi = 0;
                }
            }
            UserPreferences userPreferences = UserPreferences.getInstance(task.context);
            userPreferences.setWeatherAqi(String.valueOf(aqi));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (task.latch.getCount() > 0) {
            task.latch.countDown();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        if (task.latch.getCount() > 0) {
            task.latch.countDown();
        }
    }
}
