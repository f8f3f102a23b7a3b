package com.mc.miband1.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model2.NotificationRule;

import java.io.Serializable;

/**
 * A band vibration setting: count, length, pause and pattern of the pulses, or a custom list of
 * durations in ms, with the vibration type the band plays it as.
 */
public class VibrationPattern implements Parcelable, Serializable, Cloneable {

    /**
     * Preset patterns by index of the vibration pattern list, as comma-separated ms
     * (vibrate, pause, vibrate, ...); index 0 is the plain default.
     */
    private static final String[] PRESETS = {
            "",
            "200,100,200",
            "500,200,500",
            "100,100,100,100,100",
            "200,500,200,1000,200,1000",
            "1000,500,1000",
    };

    public int vibrateNumber = 1;
    public int vibrateLength = 400;
    public int vibrateDelay = 400;
    public int vibrateRepeat = 1;
    public int vibratePatternMode;
    public String vibratePatternCustom = "";
    public boolean vibrateWithLED;
    public boolean enabled;
    public int type;
    public byte size;
    public int[] pattern = new int[0];

    public VibrationPattern() {
    }

    /** The preset at index as comma-separated ms, or "" for an unknown index. */
    public static String getPatternString(int index) {
        return index >= 0 && index < PRESETS.length ? PRESETS[index] : "";
    }

    /** The text shown for a preset in a pattern field: its comma-separated ms. */
    public static String getPatternName(int index) {
        return getPatternString(index);
    }

    public int getCount() {
        return vibrateNumber;
    }

    public int getVibrationCount() {
        return vibrateNumber;
    }

    public void setVibrationCount(int count) {
        this.vibrateNumber = count;
    }

    public int getRepeatCount() {
        return vibrateRepeat;
    }

    public int getVibrationLength() {
        return vibrateLength;
    }

    /** Below 200 ms the length is raised to 200 unless force is set. */
    public void setVibrationLength(int length, boolean force) {
        this.vibrateLength = !force && length < 200 ? 200 : length;
    }

    public int getVibrationDelay() {
        return vibrateDelay;
    }

    /** Below 200 ms the pause is raised to 200 unless force is set. */
    public void setVibrationDelay(int delay, boolean force) {
        this.vibrateDelay = !force && delay < 200 ? 200 : delay;
    }

    public int getPatternIndex() {
        return vibratePatternMode;
    }

    public void setPatternIndex(int index) {
        this.vibratePatternMode = index;
    }

    public String getCustomPattern() {
        return vibratePatternCustom;
    }

    public void setCustomPattern(String customPattern) {
        this.vibratePatternCustom = customPattern;
    }

    public boolean isVibrateWithLed() {
        return vibrateWithLED;
    }

    public void setVibrateWithLed(boolean vibrateWithLed) {
        this.vibrateWithLED = vibrateWithLed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVibrationType(int type) {
        this.type = type;
    }

    /** The type the band plays the durations as. */
    public int getMode() {
        return type;
    }

    public void setMode(byte mode) {
        this.type = mode;
    }

    public void setVibrationMode(byte mode) {
        this.type = mode;
    }

    /** How many times the whole vibration is played. */
    public void setIterations(int iterations) {
        this.vibrateRepeat = iterations;
    }

    public byte getSize() {
        return size;
    }

    public void setSize(byte size) {
        this.size = size;
    }

    /** The custom durations in ms, vibrate and pause alternating. */
    public int[] getPattern() {
        return pattern != null ? pattern : new int[0];
    }

    public void setVibrationPattern(int[] pattern) {
        this.pattern = pattern != null ? pattern : new int[0];
    }

    /** Replaces the durations with the preset of that index. */
    public void setPattern(byte preset) {
        String text = getPatternString(preset);
        if (text.isEmpty()) {
            pattern = new int[0];
            return;
        }
        String[] parts = text.split(",");
        pattern = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pattern[i] = Integer.parseInt(parts[i].trim());
        }
    }

    /** True when the band plays custom durations rather than count, length and pause. */
    public boolean isCustom() {
        return pattern != null && pattern.length > 0;
    }

    /** Total length in ms: the sum of the custom durations, else count times length plus pause. */
    public int getDuration() {
        if (isCustom()) {
            int sum = 0;
            for (int d : pattern) {
                sum += d;
            }
            return sum;
        }
        return vibrateNumber * (vibrateLength + vibrateDelay);
    }

    /**
     * A rule that plays this vibration; with ignoreSilence (alarms, workout timers) it also plays
     * in ring, vibrate and silent mode and in sleeping time.
     */
    public NotificationRule toNotificationRule(boolean ignoreSilence) {
        NotificationRule rule = new NotificationRule();
        rule.applyBandVibration(this);
        rule.setBandVibration(clone());
        if (ignoreSilence) {
            rule.ignoreRingMode = true;
            rule.ignoreVibrateMode = true;
            rule.ignoreSilenceMode = true;
            rule.ignoreSleepingTime = true;
        }
        return rule;
    }

    public NotificationRule toRule(boolean ignoreSilence) {
        return toNotificationRule(ignoreSilence);
    }

    @Override
    public VibrationPattern clone() {
        try {
            VibrationPattern copy = (VibrationPattern) super.clone();
            copy.pattern = getPattern().clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vibrateNumber);
        dest.writeInt(vibrateLength);
        dest.writeInt(vibrateDelay);
        dest.writeInt(vibrateRepeat);
        dest.writeInt(vibratePatternMode);
        dest.writeString(vibratePatternCustom);
        dest.writeByte(vibrateWithLED ? (byte) 1 : (byte) 0);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(type);
        dest.writeByte(size);
        dest.writeIntArray(getPattern());
    }

    protected VibrationPattern(Parcel in) {
        vibrateNumber = in.readInt();
        vibrateLength = in.readInt();
        vibrateDelay = in.readInt();
        vibrateRepeat = in.readInt();
        vibratePatternMode = in.readInt();
        vibratePatternCustom = in.readString();
        vibrateWithLED = in.readByte() != 0;
        enabled = in.readByte() != 0;
        type = in.readInt();
        size = in.readByte();
        pattern = in.createIntArray();
    }

    public static final Creator<VibrationPattern> CREATOR = new Creator<VibrationPattern>() {
        @Override
        public VibrationPattern createFromParcel(Parcel in) {
            return new VibrationPattern(in);
        }

        @Override
        public VibrationPattern[] newArray(int size) {
            return new VibrationPattern[size];
        }
    };
}
