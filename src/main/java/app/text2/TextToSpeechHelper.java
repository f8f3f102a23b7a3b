/*
 * Wraps one shared TextToSpeech engine for spoken announcements. initTts creates the engine and
 * hands its init latch to InitWaiter, which may open the language data installer.
 * initTtsWithSystemLanguage creates it and applies the stored locale once init finishes. speak
 * creates the engine on demand and keeps the text in pendingText until that init callback speaks
 * it; on API 21 and later it takes transient audio focus and returns it when the utterance ends or
 * fails. formatDuration builds hour, minute and second phrases from resource strings.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class TextToSpeechHelper {
    public static final TextToSpeechHelper instance = new TextToSpeechHelper();
    /**
     * Null until an init method runs and again after release; speak uses null to trigger creation.
     */
    public TextToSpeech tts;
    /**
     * Held while the engine initialises; the init callback clears it even when init fails, and
     * then the text is not spoken.
     */
    private String pendingText;
    /**
     * Ignores focus changes; it serves as the key for requesting and abandoning focus.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public static TextToSpeechHelper getInstance() {
        return instance;
    }

    public void initTts(final FragmentActivity activity) {
        if (tts != null) {
            // An existing engine is stopped and shut down before a new one replaces it.
            release(activity);
        }

        final CountDownLatch latch = new CountDownLatch(1);
        // Counted down whatever the init status, letting InitWaiter proceed.
        tts = new TextToSpeech(activity, (int status) -> {
            latch.countDown();
        });

        new Thread(new InitWaiter(this, latch, activity)).start();
    }

    public void initTtsWithSystemLanguage(final Context context) {
        if (tts != null) {
            release(context);
        }

        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The locale is applied before speaking, so pending text uses that language or its
                // fallback.
                Locale locale = AppUtils.applyStoredLocale(context);
                applyLanguage(TextToSpeechHelper.this, context, locale);
                String text = pendingText;
                pendingText = null;
                // tts is checked again because release may have cleared it before this callback
                // ran.
                if (text != null && status == TextToSpeech.SUCCESS && tts != null) {
                    speak(context, text);
                }
            }
        });
    }

    public void release(Context context) {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * If there is no engine, one is created here, and since its initialisation finishes
     * asynchronously, the text is kept and spoken once the engine has initialised.
     */
    public void speak(final Context context, final String speakText) {
        if (tts == null) {
            pendingText = speakText;
            initTtsWithSystemLanguage(context);
            return;
        }

        // Older versions speak without audio focus.
        if (Build.VERSION.SDK_INT >= 21) {
            requestFocus(context);
            // The listener below is replaced on each call and ignores the id, so focus is
            // abandoned when any utterance ends or fails.
            final String utteranceId = UUID.randomUUID().toString();

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onDone(String id) {
					abandonFocus(context);
				}

				@Override
				public void onError(String id) {
					abandonFocus(context);
				}

				@Override
				public void onStart(String id) {
				}
            });

            // QUEUE_FLUSH drops anything still queued or speaking in favour of this text.
            tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds, and the short form drops the
     * seconds; under a minute always gives seconds only, whatever isShort.
     */
    public String formatDuration(Context context, int seconds, boolean isShort) {
        StringBuilder sb = new StringBuilder();
        int hours = seconds / 3600;
        int remainder = seconds - (hours * 3600);
        int minutes = remainder / 60;
        int secs = (remainder - (minutes * 60)) % 60;

        if (hours == 0) {
            if (minutes == 0) {
                return secs + " " + context.getString(R.string.seconds);
            }
            // Short form with no hours: 150 seconds gives 2 minutes, dropping 30 seconds.
            if (isShort) {
                sb.append(minutes + " " + context.getString(R.string.minutes));
            } else {
                sb.append(minutes + " " + context.getString(R.string.minutes) + " " + secs + " " + context.getString(R.string.seconds));
            }
        } else if (isShort) {
            sb.append(hours + " " + context.getString(R.string.hours) + " " + minutes + " " + context.getString(R.string.minutes));
        } else {
            sb.append(hours + " " + context.getString(R.string.hours) + " " + minutes + " " + context.getString(R.string.minutes) + " " + secs + " " + context.getString(R.string.seconds));
        }

        return sb.toString();
    }

    /**
     * Transient focus that lets other audio duck; any exception, including from an absent audio
     * service, is ignored.
     */
    public void requestFocus(Context context) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        } catch (Exception ignored) {
        }
    }

    public void abandonFocus(Context context) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .abandonAudioFocus(focusListener);
        } catch (Exception ignored) {
        }
    }

    public void installTtsData(FragmentActivity activity) {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        activity.startActivity(intent);
    }

    public void checkTtsData(FragmentActivity activity) {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        try {
            // The check result returns to the activity's onActivityResult with request code 10043.
            activity.startActivityForResult(intent, 10043);
        } catch (Exception e) {
            Toast.makeText(activity, "Error: no TTS installed on phone\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void applyLanguage(TextToSpeechHelper helper, Context context, Locale locale) {
        helper.setLanguageSafely(context, locale);
    }

    public final void setLanguageSafely(Context context, Locale locale) {
        if (tts == null) {
            return;
        }

        Locale defaultLocale = null;
        // Fallback language: on API 21 and later the first one the engine's available set yields,
        // earlier the engine's current language.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Iterator<Locale> iterator = tts.getAvailableLanguages().iterator();
                if (iterator.hasNext()) {
                    defaultLocale = iterator.next();
                }
            } catch (Exception ignored) {
            }
        } else {
            defaultLocale = tts.getLanguage();
        }

        // On missing data or no support a toast is shown and the fallback tried, only if its
        // language differs from the requested one; other results are accepted silently.
        int result = tts.setLanguage(locale);
        if (result == TextToSpeech.LANG_MISSING_DATA) {
            Toast.makeText(context, R.string.tts_missing_language, Toast.LENGTH_SHORT).show();
            if (defaultLocale != null && !locale.getLanguage().equals(defaultLocale.getLanguage())) {
                setLanguageSafely(context, defaultLocale);
            }
        } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(context, R.string.tts_language_not_supported, Toast.LENGTH_SHORT).show();
            if (defaultLocale != null && !locale.getLanguage().equals(defaultLocale.getLanguage())) {
                setLanguageSafely(context, defaultLocale);
            }
        }
    }

    /**
     * Static accessor InitWaiter uses to reach the engine.
     */
    public static TextToSpeech getTts(TextToSpeechHelper helper) {
        return helper.tts;
    }
}
