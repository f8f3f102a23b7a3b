/*
 * Decides whether a call alert may be shown by running the inherited enable, reminder, weekday,
 * ringer-mode and do-not-disturb checks in turn. It also adds a call icon id and a custom-icon
 * flag to the inherited notification settings. Subclasses supply the icon drawable. The two extra
 * fields are parcelled after the superclass fields, in the order the Parcel constructor reads them
 * back.
 */
package app.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Parcel;

import app.util.AppUtils;

public abstract class CallAlertBase extends BaseNotification {

    public int icon_call;
    public boolean iconCustomIncomingCall;

    public CallAlertBase(String mAppName, String packageName) {
        super(mAppName, packageName);
        setIconSlot2(998);
    }

    @Override
    public boolean shouldShowNotification(Context context, String key, String from, String subject, String body) {
        // The message arguments are never read here, and any of the gates below can veto the
        // alert.
        if (isDisabled()) {
            return false;
        }
        if (!shouldRemindNow()) {
            return false;
        }
        if (!isDayAllowed()) {
            return false;
        }
        if (isIgnoreRingMode()) {
            if (AppUtils.getRingerMode2(context) == AudioManager.RINGER_MODE_NORMAL) {
                return false;
            }
        }
        if (isIgnoreVibrateMode()) {
            if (AppUtils.getRingerMode2(context) == AudioManager.RINGER_MODE_VIBRATE) {
                return false;
            }
        }
        if (isIgnoreSilenceMode()) {
            if (AppUtils.getRingerMode2(context) == AudioManager.RINGER_MODE_SILENT) {
                return false;
            }
        }
        if (isZenModeEnabled()) {
            // zenMode 0 and 1 skip this gate. For any other value the call is suppressed when the
            // current filter value is at least zenMode: with zenMode 2, a filter of 3 suppresses
            // the call and a filter of 1 lets it through.
            if (zenMode != 0 && zenMode != 1) {
                int interruptionFilter = AppUtils.getInterruptionFilter(context, 0);
                if (interruptionFilter >= zenMode) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getIconCall() {
        return icon_call;
    }

    public boolean canShowCall(Context context, boolean onlyShow) {
        // Null arguments are fine because shouldShowNotification never reads them. With onlyShow
        // set, the inherited voipCalls flag must also be true.
        return shouldShowNotification(context, null, null, null, null) && (!onlyShow || super.voipCalls);
    }

    public boolean isIconCustomIncomingCall() {
        return iconCustomIncomingCall;
    }

    public abstract Drawable createIcon(Context context);

    public void setIconCustomIncomingCall(boolean iconCustomIncomingCall) {
        this.iconCustomIncomingCall = iconCustomIncomingCall;
    }

    public void setIconCall(int mIconCall) {
        this.icon_call = mIconCall;
    }

    public void setCallText(String mCallText) {
        // The call text is stored in the app-name slot, so it replaces the name given to the
        // constructor.
        setAppName(mCallText);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.icon_call);
        dest.writeByte(this.iconCustomIncomingCall ? (byte) 1 : (byte) 0);
    }

    public CallAlertBase() {
    }

    public CallAlertBase(Parcel in) {
        super(in);
        this.icon_call = in.readInt();
        this.iconCustomIncomingCall = in.readByte() != 0;
    }
}
