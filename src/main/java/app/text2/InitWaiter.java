/*
 * After initTts creates an engine, waits on a background thread for its init callback and then
 * checks whether the engine can speak the app's stored locale. The latch is counted down by that
 * callback; once it fires or four seconds pass, the check runs on the activity's UI thread and
 * opens the TTS data installer when the language lacks data or support.
 */
package app.text2;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class InitWaiter implements Runnable {
    private final FragmentActivity activity;
    private final TextToSpeechHelper helper;
    private final CountDownLatch latch;

    public InitWaiter(TextToSpeechHelper textToSpeechHelper, CountDownLatch countDownLatch, FragmentActivity activity) {
        this.helper = textToSpeechHelper;
        this.latch = countDownLatch;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Also proceeds after the timeout or an interrupt, so the check may run before init
            // has finished.
            this.latch.await(4L, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int availability = TextToSpeechHelper.getTts(helper).isLanguageAvailable(AppUtils.applyStoredLocale(activity));
                    // -1 and -2 are TextToSpeech.LANG_MISSING_DATA and LANG_NOT_SUPPORTED.
                    if (availability == -1 || availability == -2) {
                        helper.installTtsData(activity);
                    }
                }
            });
        }
    }
}
