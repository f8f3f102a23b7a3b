/*
 * Models the alert settings for an incoming phone call, extending CallAlertBase with call-specific
 * flags, the caller's number and name, and SIM options. Instances come from the constructors,
 * which apply fixed defaults, or from createFromSettings, which merges a global IncomingCallAlert
 * with one ContactCall's per-contact settings. The subclass fields are written to a Parcel after
 * the base class's data and read back in the same order by the Parcel constructor, which both
 * CREATOR and copyAsF rely on. Getters for the number, name and stop-vibration seconds fill in
 * defaults lazily, so reading them can change the stored state.
 */
package app.model2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

public class IncomingCallAlert extends CallAlertBase {

    public static final String PACKAGE_NAME = "com.mc.miband.incomingCall";

    public boolean stopVibrationV2;
    public int stopVibrationSecondsV2;
    public boolean isCustomCall;
    public boolean display3Number;
    public boolean displayTextName;
    public boolean isKnownNumber;
    public String number, name;
    public boolean multipleSim;
    public boolean showSimIndex;
    public boolean sim0Disabled;
    public boolean sim1Disabled;

    /**
     * Builds a per-contact alert: the stop-vibration settings and the three number/name display
     * options come from globalSettings, most of the rest comes from contactCall, and flash mode 3
     * with a remind interval of 0 are fixed. isCustomCall is set to true, which
     * shouldUseCustomIcon requires.
     */
    public static IncomingCallAlert createFromSettings(Context context, IncomingCallAlert globalSettings, ContactCall contactCall){
        IncomingCallAlert incomingCallAlert = new IncomingCallAlert(context);
        incomingCallAlert.setCustomCall(true);
        incomingCallAlert.setStopVibrationV2(globalSettings.isStopVibrationV2());
        // Reads the raw field rather than getStopVibrationSeconds, so a global value of 0 is
        // copied as 0 and only becomes 6 when the new alert's getter is first called.
        incomingCallAlert.setStopVibrationSeconds(globalSettings.stopVibrationSecondsV2);
        incomingCallAlert.setAppName(contactCall.getAppName());
        incomingCallAlert.setBandColour(contactCall.getBandColour());
        incomingCallAlert.setVibrateMode(contactCall.getVibrateMode());
        incomingCallAlert.setFlashMode(3);
        incomingCallAlert.setRemindInterval(0, true);
        incomingCallAlert.setDisabled(contactCall.isDisabled());
        incomingCallAlert.setRemindAlways(contactCall.isRemindAlways());
        incomingCallAlert.setStartPeriod(contactCall.getStartCalendar());
        incomingCallAlert.setEndPeriod(contactCall.getEndCalendar());
        incomingCallAlert.setVibrateDelay(contactCall.getVibrateDelay(), true);
        incomingCallAlert.setVibrateNumber(contactCall.getVibrateNumber());
        incomingCallAlert.setVibrateLength(contactCall.getVibrateLength(), true);
        incomingCallAlert.setVibrateRepeat(contactCall.getVibrateRepeat());
        incomingCallAlert.setVibrateDelayBefore(contactCall.getVibrateDelayBefore(), true);
        incomingCallAlert.setVibrateNumberBefore(contactCall.getVibrateNumberBefore());
        incomingCallAlert.setVibrateLengthBefore(contactCall.getVibrateLengthBefore(), true);
        incomingCallAlert.setAddCustomVibrationBefore(contactCall.isAddCustomVibrationBefore());
        incomingCallAlert.setAddCustomVibration(contactCall.isAddCustomVibration());
        incomingCallAlert.setIconSlot2(contactCall.getIconSlot2());
        incomingCallAlert.setDisplay3Number(globalSettings.isDisplay3Number());
        incomingCallAlert.setDisplayTextName(globalSettings.isDisplayTextName());
        incomingCallAlert.setDisplayCallNumberEnabled(globalSettings.isDisplayCallNumberEnabled());
        incomingCallAlert.setDisplayText(contactCall.getDisplayText());
        incomingCallAlert.setDisplayTextEnabled(contactCall.isDisplayTextEnabled());
        incomingCallAlert.setZenMode(contactCall.getZenMode());
        incomingCallAlert.setZenModeEnabled(contactCall.isZenModeEnabled());
        incomingCallAlert.setIgnoreSleepingTime(contactCall.isIgnoreSleepingTime());
        incomingCallAlert.setIgnoreGlobalMode(contactCall.isIgnoreGlobalMode());
        // The alert gets the result of clone() instead of the contact's own pattern object;
        // getBandVibration on the result later sets its type to 1.
        incomingCallAlert.setBandVibration(contactCall.getBandVibration().clone());
        return incomingCallAlert;
    }

    public IncomingCallAlert() {
        // Uses a fixed English name when no Context is available to load the string resource.
        this("Incoming call");
    }

    public IncomingCallAlert(Context context) {
        this(context.getString(R.string.app_incoming_call));
    }

    /**
     * Applies the incoming-call defaults on top of the base class: cyan colour, vibrate mode 3,
     * flash mode 3 and a remind interval of 0. displayTextName is switched on only when
     * ApplicationMC.isDefaultTextName() is true and otherwise keeps its false default.
     */
    public IncomingCallAlert(String appName) {
        super(PACKAGE_NAME, appName);
        setBandColour(Color.CYAN);
        setVibrateMode(3);
        setFlashMode(3);
        setRemindInterval(0, true);
        if (ApplicationMC.isDefaultTextName()) {
            setDisplayTextName(true);
        }
    }

    @Override
    public Drawable createIcon(Context context){
        return ContextCompat.getDrawable(context, R.drawable.call_incoming);
    }

    public void applyDefaultName(Context context) {
        // Resets the call text to the localized incoming-call string, the same resource the
        // Context constructor uses for the app name.
        setCallText(context.getString(R.string.app_incoming_call));
    }

    public boolean isStopVibrationV2() {
        return stopVibrationV2;
    }

    public void setStopVibrationV2(boolean stopVibrationV2) {
        this.stopVibrationV2 = stopVibrationV2;
    }

    public String getNumber(){
        // Replaces a null number with an empty string and keeps it, so callers never get null and
        // a later writeToParcel writes "" rather than null.
        if(number == null){
            number = "";
        }
        return number;
    }

    /**
     * Falls back to the number when the name is null or empty; for example name null and number
     * "12345" gives "12345", and if both are unset the result is "".
     */
    public String getDisplayName(){
        if(name == null){
            name = "";
        }
        if(TextUtils.isEmpty(name)){
            return getNumber();
        }
        return name;
    }

    public int getStopVibrationSeconds() {
        // 0 means unset: fall back to 6 seconds
        if(stopVibrationSecondsV2 == 0){
            // The default is stored in the field, so a later writeToParcel or copyAsF carries 6
            // instead of 0.
            stopVibrationSecondsV2 = 6;
        }
        return stopVibrationSecondsV2;
    }

    public boolean shouldUseCustomIcon(UserPreferences userPreferences){
        // Requires both this alert's isCustomCall flag and the inherited iconCustomIncomingCall
        // flag; the result depends only on these two fields.
        return isCustomCall && iconCustomIncomingCall;
    }

    public boolean isDisplay3Number() {
        return display3Number;
    }

    public boolean isDisplayTextName() {
        return displayTextName;
    }

    public boolean isKnownNumber() {
        return isKnownNumber;
    }

    public boolean isMultipleSim() {
        return multipleSim;
    }

    public boolean isShowSimIndex() {
        return showSimIndex;
    }

    public boolean isSim0Disabled() {
        return sim0Disabled;
    }

    public boolean isSim1Disabled() {
        return sim1Disabled;
    }

    @Override
    public VibrationPattern getBandVibration() {
        // Takes the pattern from the base class and sets its type to 1 before returning it, so
        // every caller of this getter sees type 1 whatever type was stored.
        VibrationPattern vibrationPattern = super.getBandVibration();
        vibrationPattern.setType((byte) 1);
        return vibrationPattern;
    }

    public void setCustomCall(boolean customCall) {
        isCustomCall = customCall;
    }

    public void setDisplay3Number(boolean display3Number) {
        this.display3Number = display3Number;
    }

    public void setDisplayTextName(boolean displayTextName) {
        this.displayTextName = displayTextName;
    }

    public void setKnownNumber(boolean knownNumber) {
        isKnownNumber = knownNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMultipleSim(boolean multipleSim) {
        this.multipleSim = multipleSim;
    }

    public void setShowSimIndex(boolean showSimIndex) {
        this.showSimIndex = showSimIndex;
    }

    public void setSim0Disabled(boolean sim0Disabled) {
        this.sim0Disabled = sim0Disabled;
    }

    public void setSim1Disabled(boolean sim1Disabled) {
        this.sim1Disabled = sim1Disabled;
    }

    public void setStopVibrationSeconds(int stopVibrationSecondsV2) {
        this.stopVibrationSecondsV2 = stopVibrationSecondsV2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class data must come first because the Parcel constructor calls super(in)
        // before reading these fields; the order of the writes below must match the reads there
        // exactly.
        super.writeToParcel(dest, flags);
        // Booleans are stored as one byte each, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.stopVibrationV2 ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stopVibrationSecondsV2);
        dest.writeByte(this.isCustomCall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.display3Number ? (byte) 1 : (byte) 0);
        dest.writeByte(this.displayTextName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isKnownNumber ? (byte) 1 : (byte) 0);
        // writeString accepts null, so number and name may still be null after unparcelling until
        // their getters are called.
        dest.writeString(this.number);
        dest.writeString(this.name);
        dest.writeByte(this.multipleSim ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSimIndex ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sim0Disabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sim1Disabled ? (byte) 1 : (byte) 0);
    }

    public IncomingCallAlert(Parcel in) {
        // Reads in the same order writeToParcel wrote; adding, removing or reordering a field in
        // only one of the two methods shifts every later value.
        super(in);
        this.stopVibrationV2 = in.readByte() != 0;
        this.stopVibrationSecondsV2 = in.readInt();
        this.isCustomCall = in.readByte() != 0;
        this.display3Number = in.readByte() != 0;
        this.displayTextName = in.readByte() != 0;
        this.isKnownNumber = in.readByte() != 0;
        this.number = in.readString();
        this.name = in.readString();
        this.multipleSim = in.readByte() != 0;
        this.showSimIndex = in.readByte() != 0;
        this.sim0Disabled = in.readByte() != 0;
        this.sim1Disabled = in.readByte() != 0;
    }

    /** Deep copy made by a Parcel round trip, like copy(), kept as an IncomingCallAlert. */
    public IncomingCallAlert copyAsF() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        // Rewinding to position 0 is needed because writing leaves the position at the end, where
        // reading would find no data; the parcel is recycled only after the new object has been
        // built from it.
        p.setDataPosition(0);
        IncomingCallAlert n = new IncomingCallAlert(p);
        p.recycle();
        return n;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<IncomingCallAlert> CREATOR = new Parcelable.Creator<IncomingCallAlert>() {
        @Override
        public IncomingCallAlert createFromParcel(Parcel source) {
            return new IncomingCallAlert(source);
        }

        @Override
        public IncomingCallAlert[] newArray(int size) {
            return new IncomingCallAlert[size];
        }
    };
}
