package app.config2;

import com.mc.miband1.model.UserPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

/**
 * Sunrise and sunset response handler. The body is stored as raw text. The latch is released on
 * success, on parse failure and on network failure alike, so the waiting fetch never blocks for
 * the full timeout because of this call.
 */
class LocationDataCallback implements Callback {
    private final LocationDataTask task;

    LocationDataCallback(final LocationDataTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String length = response.body().string();
            if (response.isSuccessful()) {
                UserPreferences userPreferences = UserPreferences.getInstance(task.context);
                userPreferences.setWeatherSunRiseSet(length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The count check keeps a second release harmless if more than one path runs.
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
