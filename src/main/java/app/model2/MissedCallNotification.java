/*
 * Models the missed-call alert as a call alert with its own package key, missed-call icon and
 * title. The constructor applies default alert settings. fromSettings starts from those defaults,
 * copies a contact's ContactCall settings across, and flags the result as custom. Parceling
 * appends the customCall flag after the superclass data, and the Parcel constructor reads it back
 * at the same position, so the two must change together.
 */
package app.model2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;
import androidx.core.content.ContextCompat;

public class MissedCallNotification extends CallAlertBase {

    /**
     * Fixed key passed to the superclass as this alert's package name; fromSettings can replace it
     * through setPackageName.
     */
    public static final String PACKAGE_NAME = "com.mc.miband.missedCall";

    /**
     * True when built by fromSettings, or when restored from a parcel that carried true; the plain
     * constructor leaves it false.
     */
    public boolean customCall;

    /**
     * Defaults are a red band colour, flash mode 3, vibrate mode 1, and unknown numbers shown. The
     * two text-display flags are switched on only when ApplicationMC reports text display support;
     * otherwise they keep the superclass values.
     */
    public MissedCallNotification(Context context) {
        super(PACKAGE_NAME, context.getString(R.string.app_missed_call));
        setBandColour(Color.RED);
        setFlashMode(3);
        setVibrateMode(1);
        displayUnknownNumbers = true;
        if (ApplicationMC.isTextDisplaySupported()) {
            setDisplayNotificationText(true);
            setDisplayCallTextEnabled(true);
        }
    }

    /**
     * Builds a default notification first, then copies settings onto it one setter at a time. Any
     * field not copied here, such as displayUnknownNumbers, keeps the constructor default rather
     * than a contact value.
     */
    public static MissedCallNotification fromSettings(Context context, ContactCall settings) {
        MissedCallNotification notification = new MissedCallNotification(context);
        notification.setCustomCall(true);
        notification.setFlashMode(settings.getFlashMode());
        notification.setBandColour(settings.getBandColour());
        notification.setVibrateMode(settings.getVibrateMode());
        notification.setAppName(settings.getAppName());
        notification.setEndPeriod(settings.getEndCalendar());
        notification.setStartPeriod(settings.getStartCalendar());
        notification.setRemindInterval(settings.getRemindInterval(), true);
        notification.setDisabled(settings.isDisabled());
        notification.setVoipCalls(settings.isVoipCalls());
        notification.setFilterContentExclusive(settings.isFilterContentExclusive());
        notification.setFilterContentInclusive(settings.isFilterContentInclusive());
        notification.setFlashDelay(settings.getFlashDelay(), true);
        notification.setFlashLength(settings.getFlashLength(), true);
        notification.setFlashNumber(settings.getFlashNumber());
        // The inclusive and exclusive word lists are each assigned to their matching setter.
        notification.setFilterContentExclusiveWords(settings.getFilterContentExclusiveWords());
        notification.setFilterContentInclusiveWords(settings.getFilterContentInclusiveWords());
        notification.setIgnoreRepeatedNotification(settings.isIgnoreRepeatedNotification());
        notification.setIgnoreRepeatedNotificationTime(settings.getIgnoreRepeatedNotificationTime());
        notification.setIgnoreGlobalMode(settings.isIgnoreGlobalMode());
        notification.setRepeat(settings.getRepeat());
        notification.setPackageName(settings.getPackageName());
        notification.setRepeatUntilRead(settings.isRepeatUntilRead());
        notification.setVibrateDelay(settings.getVibrateDelay(), true);
        notification.setVibrateLength(settings.getVibrateLength(), true);
        notification.setVibrateRepeat(settings.getVibrateRepeat());
        notification.setVibrateNumber(settings.getVibrateNumber());
        notification.setRemindAlways(settings.isRemindAlways());
        notification.setInitialDelay(settings.getInitialDelay());
        notification.setIconSlot2(settings.getIconSlot2());
        notification.setIconSlot3(settings.getIconSlot3());
        notification.setIconRepeat(settings.getIconRepeat());
        notification.setDisplayNumberEnabled(settings.isDisplayNumberEnabled());
        notification.setDisplayTextEnabled(settings.isDisplayTextEnabled());
        notification.setDisplayCallNumberEnabled(settings.isDisplayCallNumberEnabled());
        notification.setDisplayCallTextEnabled(settings.isDisplayCallTextEnabled());
        notification.setDisplayNumber(settings.getDisplayNumber());
        notification.setDisplayText(settings.getDisplayText());
        notification.setDisplayTextIconType(settings.getDisplayTextIconType());
        notification.setDisplayTextIconDuration(settings.getDisplayTextIconDuration());
        notification.setZenMode(settings.getZenMode());
        notification.setZenModeEnabled(settings.isZenModeEnabled());
        notification.setIgnoreSleepingTime(settings.isIgnoreSleepingTime());
        notification.setIgnoreGlobalMode(settings.isIgnoreGlobalMode());
        notification.setDisplayCustomTitleEnabled(settings.isDisplayCustomTitleEnabled());
        notification.setDisplayCustomTextEnabled(settings.isDisplayCustomTextEnabled());
        notification.setIconBitmapPath(settings.getIconBitmapPath());
        notification.setIconBitmapType(settings.getIconBitmapType());
        // Passes a clone of the settings' vibration pattern rather than the settings' own
        // instance, so the two objects do not hold the same pattern reference.
        notification.setBandVibration(settings.getBandVibration().clone());
        return notification;
    }

    @Override
    public Drawable createIcon(Context context) {
        // Custom and default notifications get the same icon, whatever the stored settings say.
        return ContextCompat.getDrawable(context, R.drawable.call_missed);
    }

    public void resetTitle(Context context) {
        // Restores the call text to the localized missed-call string, which is the same string the
        // constructor uses as the app name.
        setCallText(context.getString(R.string.app_missed_call));

    }

    public void setCustomCall(boolean customCall) {
        this.customCall = customCall;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as one byte, 1 for true and 0 for false, after all superclass fields.
        dest.writeByte(customCall ? (byte) 1 : 0);
    }

    public MissedCallNotification(Parcel parcel) {
        super(parcel);
        // Any non-zero byte reads as true. This read must come after super(parcel) has consumed
        // the superclass fields.
        customCall = parcel.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MissedCallNotification> CREATOR = new Parcelable.Creator<MissedCallNotification>() {
        @Override
        public MissedCallNotification createFromParcel(Parcel source) {
            return new MissedCallNotification(source);
        }

        @Override
        public MissedCallNotification[] newArray(int size) {
            return new MissedCallNotification[size];
        }
    };
}
