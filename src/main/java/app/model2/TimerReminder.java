/*
 * Models a countdown timer as a notification rule, where time holds the duration in seconds and
 * nextTime the absolute expiry in epoch milliseconds. startTimer arms it from the current clock,
 * and isDisabled later marks it disabled once that expiry has passed. getTimerForButton maps a
 * trigger code to the timer stored in UserPreferences for that button, lift or music action.
 * Parceling appends time and nextTime after the superclass data.
 */
package app.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.Date;
import androidx.core.content.ContextCompat;

public class TimerReminder extends NotificationRule {

    private static final String TAG = TimerReminder.class.getSimpleName();

    /**
     * Trigger codes for getTimerForButton. Codes without a branch there, such as TIMER_QUICK and
     * 20 to 24, get the general timer.
     */
    public static final int TIMER_QUICK = 0;
    public static final int TIMER_BUTTON1 = 1;
    public static final int TIMER_BUTTON2 = 2;
    public static final int TIMER_BUTTON3 = 3;
    public static final int TIMER_LIFT = 4;
    public static final int TIMER_LIFT2 = 5;
    public static final int TIMER_LIFT3 = 6;
    public static final int TIMER_WORKOUT = 99;

    public static final int TIMER_MUSIC_PLAY = 10;
    public static final int TIMER_MUSIC_NEXT = 11;
    public static final int TIMER_MUSIC_PREVIOUS = 12;
    public static final int TIMER_MUSIC_VOLUMEUP = 13;
    public static final int TIMER_MUSIC_VOLUMEDOWN = 14;

    public static final int TIMER_MUSIC_PLAY2 = 20;
    public static final int TIMER_MUSIC_NEXT2 = 21;
    public static final int TIMER_MUSIC_PREVIOUS2 = 22;
    public static final int TIMER_MUSIC_VOLUMEUP2 = 23;
    public static final int TIMER_MUSIC_VOLUMEDOWN2 = 24;

    public int time; //seconds
    public long nextTime; //timestamp
    /**
     * Not parceled: writeToParcel and readFromParcel carry only time and nextTime besides the
     * superclass data.
     */
    public boolean forced;

    /**
     * Defaults to a 20-second timer, with fixed starting values for the inherited fields,
     * including icon_m2 set to -1.
     */
    public TimerReminder() {
        super("com.mc.mibandlite1", "Timer");
        time = 20;
        mRemindInterval = 0;
        mode_v2 = 0;
        remindMode_v2 = 0;
        vibrateMode = 1;
        flashMode = 1;
        repeat_v2 = 1;
        icon_m2 = -1;
        iconRepeat = 1;
        remindFixed_v2 = 1;
    }

    /**
     * Returns the stored timer for the code, or userPreferences.getTimer() for any other code. The
     * music cases go through each music button's own getTimer.
     */
    public static TimerReminder getTimerForButton(Context context, int button) {
        TimerReminder timerReminder;
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (button == TIMER_BUTTON1)
            timerReminder = userPreferences.getButtonTimer();
        else if (button == TIMER_BUTTON2)
            timerReminder = userPreferences.getButton2Timer();
        else if (button == TIMER_BUTTON3)
            timerReminder = userPreferences.getButton3Timer();
        else if (button == TIMER_LIFT)
            timerReminder = userPreferences.getLiftTimer();
        else if (button == TIMER_LIFT2)
            timerReminder = userPreferences.getLift2Timer();
        else if (button == TIMER_LIFT3)
            timerReminder = userPreferences.getLift3Timer();
        else if (button == TIMER_WORKOUT)
            timerReminder = userPreferences.getWorkoutButtonTimer();
        else if (button == TIMER_MUSIC_PLAY)
            timerReminder = userPreferences.getButtonMusicPlay().getTimer();
        else if (button == TIMER_MUSIC_NEXT)
            timerReminder = userPreferences.getButtonMusicNext().getTimer();
        else if (button == TIMER_MUSIC_PREVIOUS)
            timerReminder = userPreferences.getButtonMusicPrevious().getTimer();
        else if (button == TIMER_MUSIC_VOLUMEUP)
            timerReminder = userPreferences.getButtonMusicVolumeUp().getTimer();
        else if (button == TIMER_MUSIC_VOLUMEDOWN)
            timerReminder = userPreferences.getButtonMusicVolumeDown().getTimer();
        else
            timerReminder = userPreferences.getTimer();
        return timerReminder;
    }

    public void startTimer() {
        // The duration is multiplied in int arithmetic, so time must stay under 2,147,483 seconds
        // to avoid overflow. For example, a time of 20 gives now plus 20,000 ms. Clearing disabled
        // re-arms a timer that had already expired.
        nextTime = new Date().getTime() + time * 1000;
        disabled = false;
    }

    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.reminder_time);
    }

    @Override
    public boolean isDisabled() {
        // Expiry is applied when this is read and stays set until startTimer runs again. A
        // never-started timer has nextTime 0 and so reads as disabled.
        if (nextTime < new Date().getTime())
            disabled = true;
        return disabled;
    }

    public long getNextTime() {
        return nextTime;
    }

    public int getTime3() {
        return time;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    /** Sets the id the timer is stored and told apart by. */
    public void setId(String id) {
        this.uuid = id;
    }

    /** Marks the timer as stopped by force (the workout button), not by running out. */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /** True when the timer was stopped by force. */
    public boolean isForced() {
        return forced;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // Reads the superclass data first, then time and nextTime, the same order writeToParcel
        // uses.
        super.readFromParcel(parcel);
        time = parcel.readInt();
        nextTime = parcel.readLong();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Appends time and nextTime after the superclass data, matching readFromParcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(time);
        dest.writeLong(nextTime);
    }

    public TimerReminder(Parcel parcel) {
        // Starts from the superclass no-argument constructor rather than this class's defaults,
        // then fills every field from the parcel.
        super();
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild timers through the Parcel constructor.
     */
    public static final Parcelable.Creator<TimerReminder> CREATOR = new Parcelable.Creator<TimerReminder>() {
        @Override
        public TimerReminder createFromParcel(Parcel source) {
            return new TimerReminder(source);
        }

        @Override
        public TimerReminder[] newArray(int size) {
            return new TimerReminder[size];
        }
    };
}
