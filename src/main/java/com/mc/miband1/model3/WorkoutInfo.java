/*
 * Holds the settings of one workout as public fields: type and intensity, runner, pace and timer
 * assistance, heart-rate alerts and range filtering, auto-pause, button action and sync flags,
 * plus the vibration patterns and button timer they use. The same object travels three ways: Gson
 * reads and writes it under the short @SerializedName keys, Android Parcel copies it through
 * writeToParcel and the Parcel constructor in one fixed field order, and Java serialization
 * through Serializable. A few getters replace a missing value with a default and store it back, so
 * the first get can change what a later save or parcel writes. Setters are plain assignments
 * except setWorkoutAutoPauseSpeed, which clamps its argument.
 */
package com.mc.miband1.model3;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;

import java.io.Serializable;

import app.model2.TimerReminder;

/**
 * Mutable settings holder whose fields are all public, so code can read or assign them directly
 * and bypass the getter defaults and the setter clamp; the fallbacks only take effect when callers
 * go through the accessor methods.
 */
public class WorkoutInfo implements Parcelable, Serializable {

    /**
     * Gson stores every field under its annotated short key rather than the Java name, so a field
     * can be renamed without touching stored JSON, but changing a key means previously stored JSON
     * no longer fills that field and it keeps the value from the no-argument constructor; keys
     * must also stay unique within the class, since Gson rejects a class declaring two fields with
     * the same serialized name.
     */
    @SerializedName("za")
    public int workoutType;

    /**
     * Zero stands for "not chosen": getWorkoutIntensity turns an exact 0 into 1 and stores it,
     * while the parcel and JSON carry whatever the field holds at that moment.
     */
    @SerializedName("zb")
    public int workoutIntensity;

    @SerializedName("zc")
    public boolean workoutAssistanceRunnerSet;

    @SerializedName("zd")
    public boolean workoutAssistanceRunnerDisplaySet;

    @SerializedName("ze")
    public boolean workoutAssistancePaceSet;

    @SerializedName("zf")
    public boolean workoutAssistancePaceTTSSet;

    @SerializedName("zn")
    public boolean workoutAssistanceRunnerTTS;

    @SerializedName("zo")
    public boolean workoutAssistanceTimerTTS;

    @SerializedName("zp")
    public boolean workoutAssistanceTimer2TTS;

    @SerializedName("zq")
    public boolean workoutAssistanceTimerShowValue;

    @SerializedName("zr")
    public boolean workoutAssistanceTimer2ShowValue;

    /**
     * Read and written as a plain int everywhere; no getter or setter gives it a default or range.
     */
    @SerializedName("zm")
    public int workoutAssistanceRunner;

    @SerializedName("zs")
    public boolean workoutAssistanceTimerSet;

    @SerializedName("zu")
    public boolean workoutAssistanceTimerSecondSet;

    @SerializedName("zv")
    public int workoutAssistanceTimer;

    @SerializedName("zz")
    public int workoutAssistanceTimerSecond;

    @SerializedName("zaa")
    public boolean workoutAssistanceTimerDisplaySet;

    @SerializedName("zab")
    public boolean workoutAssistanceHeartDisplaySet;

    @SerializedName("zac")
    public int workoutAssistanceTimerDisplay;

    @SerializedName("zag")
    public boolean workoutGPS;

    @SerializedName("zah")
    public boolean workoutHeartDisable;

    @SerializedName("zai")
    public boolean workoutHeartLowAlert;

    @SerializedName("zal")
    public boolean workoutHeartHighAlert;

    @SerializedName("zbn")
    public boolean workoutHeartZonesAlert;

    @SerializedName("zbq")
    public boolean workoutHeartAlertZonesDisplay;

    @SerializedName("zbp")
    public boolean workoutHeartAlertZonesTTS;

    @SerializedName("zam")
    public int workoutHeartHighAlertValue;

    @SerializedName("zaq")
    public int workoutHeartLowAlertValue;

    @SerializedName("zav")
    public boolean workoutHeartRangeFilter;

    @SerializedName("zaz")
    public int workoutHeartRangeFilterStart;

    @SerializedName("zba")
    public int workoutHeartRangeFilterEnd;

    /**
     * Like lastHeartWorkoutStart below, only stored and carried through the parcel; no code in
     * this class computes or checks it.
     */
    @SerializedName("zza")
    public int workoutStepsStart;

    /**
     * The only long field, so it is the one written with writeLong and read with readLong in the
     * parcel methods.
     */
    @SerializedName("zzb")
    public long lastHeartWorkoutStart;

    @SerializedName("zbb")
    public boolean workoutHeartFilterPerc;

    @SerializedName("zbc")
    public boolean workoutGoogleFitSync;

    @SerializedName("zbd")
    public boolean workoutStravaSync;

    @SerializedName("zbe")
    public boolean workoutButtonActionEnabled;

    @SerializedName("zbf")
    public int workoutButtonAction;

    /**
     * May be null after default construction, after Gson finds no key, or after unparcelling a
     * null; getWorkoutButtonTimer creates a fresh TimerReminder in that case.
     */
    @SerializedName("zbg")
    public TimerReminder workoutButtonTimer;

    @SerializedName("zao")
    public boolean workoutHeartAlertHighTTS;

    @SerializedName("zas")
    public boolean workoutHeartAlertLowTTS;

    @SerializedName("zbh")
    public boolean workoutHeartAlertHighDisplay;

    @SerializedName("zbi")
    public boolean workoutHeartAlertLowDisplay;

    @SerializedName("zbl")
    public boolean workoutIgnoreNotifications;

    @SerializedName("zbm")
    public boolean workoutButtonVibrationFeedback;

    @SerializedName("zbr")
    public boolean workoutStepLengthCustom;

    @SerializedName("zbt")
    public boolean workoutWithoutApp;

    /**
     * Written with writeDouble and read with readDouble, so its value crosses the parcel without
     * any int rounding.
     */
    @SerializedName("zbs")
    public double workoutStepLength;

    @SerializedName("zbv")
    public boolean workoutAutoPause;

    /**
     * setWorkoutAutoPauseSpeed keeps this at 1 or more, but a new instance, Gson input without the
     * key, a parcel, or a direct field write can still leave 0 or a negative number, and
     * getWorkoutAutoPauseSpeed returns it unchanged.
     */
    @SerializedName("zbz")
    public int workoutAutoPauseSpeed;

    /**
     * The vibration pattern fields start as null and stay null until a getter resolves them or a
     * setter assigns them; writeToParcel and Gson both carry the null as is, so a copy made before
     * the first get resolves its own fallback later.
     */
    @SerializedName("zad")
    public VibrationPattern workoutAssistanceRunnerVibr;

    @SerializedName("zae")
    public VibrationPattern workoutAssistanceTimerVibr;

    @SerializedName("zaf")
    public VibrationPattern workoutAssistanceTimerSecondVibr;

    @SerializedName("zan")
    public VibrationPattern workoutHeartAlertHighVibr;

    @SerializedName("zar")
    public VibrationPattern workoutHeartAlertLowVibr;

    @SerializedName("zbo")
    public VibrationPattern workoutHeartAlertZonesVibr;

    @SerializedName("zca")
    public VibrationPattern workoutAutoPauseVibr;

    @SerializedName("zcb")
    public boolean workoutAutoPauseTTS;

    @SerializedName("zap")
    public int workoutHeartHighAlertInterval;

    @SerializedName("zat")
    public int workoutHeartLowAlertInterval;

    @SerializedName("zbu")
    public boolean workoutBandLockScreen;

    /**
     * The only field with an initializer, so new WorkoutInfo() and Gson (which builds through the
     * public no-argument constructor) start with 5 here, while every other number starts at 0; the
     * Parcel constructor replaces it with the parcelled value.
     */
    @SerializedName("zcc")
    public int workoutStartDelay = 5;

    @SerializedName("zg")
    public boolean workoutAssistancePaceSlowSet;

    @SerializedName("zh")
    public boolean workoutAssistancePaceSlowTTSSet;

    /**
     * Zero means unset: getWorkoutAssistancePaceSlowValue swaps an exact 0 for 360 on first read.
     */
    @SerializedName("zi")
    public int workoutAssistancePaceSlowValue;

    /**
     * Zero means unset: getWorkoutAssistancePaceSlowRepeat swaps an exact 0 for 4 on first read.
     */
    @SerializedName("zl")
    public int workoutAssistancePaceSlowRepeat;

    /**
     * Added last to the parcel layout, after the pace-slow values, so it is written and read as
     * the final byte.
     */
    @SerializedName("zcd")
    public boolean workoutHRDevice;

    public long getLastHeartWorkoutStart() {
        return lastHeartWorkoutStart;
    }

    /**
     * Lazy default that writes back: only an exact 0 is replaced, so
     * setWorkoutAssistancePaceSlowRepeat(0) followed by this getter returns 4 and leaves 4 in the
     * field for the next save, whereas setWorkoutAssistancePaceSlowRepeat(-2) returns -2
     * untouched.
     */
    public int getWorkoutAssistancePaceSlowRepeat() {
        if (workoutAssistancePaceSlowRepeat == 0) {
            workoutAssistancePaceSlowRepeat = 4;
        }
        return workoutAssistancePaceSlowRepeat;
    }

    /**
     * Same pattern as the repeat getter with 360 as the fallback; for example a fresh instance
     * reads 360 here, and from then on writeToParcel sends 360 instead of 0.
     */
    public int getWorkoutAssistancePaceSlowValue() {
        if (workoutAssistancePaceSlowValue == 0) {
            workoutAssistancePaceSlowValue = 360;
        }
        return workoutAssistancePaceSlowValue;
    }

    public int getWorkoutAssistanceRunner() {
        return workoutAssistanceRunner;
    }

    /**
     * On the first call with a null field it asks UserPreferences.getInstance(context) for the
     * runner vibration and stores the clone() result, not the preference object itself; later
     * calls return the stored pattern and never consult UserPreferences again, whatever context
     * they pass.
     */
    public VibrationPattern getWorkoutAssistanceRunnerVibr(Context context) {
        if (workoutAssistanceRunnerVibr == null) {
            workoutAssistanceRunnerVibr = UserPreferences.getInstance(context).getWorkoutAssistanceRunnerVibration().clone();
        }
        return workoutAssistanceRunnerVibr;
    }

    public int getWorkoutAssistanceTimer() {
        return workoutAssistanceTimer;
    }

    public int getWorkoutAssistanceTimerDisplay() {
        return workoutAssistanceTimerDisplay;
    }

    public int getWorkoutAssistanceTimerSecond() {
        return workoutAssistanceTimerSecond;
    }

    /**
     * Same lazy fallback as the runner pattern, seeded from the timer-second vibration in
     * UserPreferences the first time the field is found null.
     */
    public VibrationPattern getWorkoutAssistanceTimerSecondVibr(Context context) {
        if (workoutAssistanceTimerSecondVibr == null) {
            workoutAssistanceTimerSecondVibr = UserPreferences.getInstance(context).getWorkoutAssistanceTimerSecondVibr().clone();
        }
        return workoutAssistanceTimerSecondVibr;
    }

    /**
     * Same lazy fallback, seeded from the timer vibration in UserPreferences; once set, the
     * context argument is ignored.
     */
    public VibrationPattern getWorkoutAssistanceTimerVibr(Context context) {
        if (workoutAssistanceTimerVibr == null) {
            workoutAssistanceTimerVibr = UserPreferences.getInstance(context).getWorkoutAssistanceTimerVibr().clone();
        }
        return workoutAssistanceTimerVibr;
    }

    public int getWorkoutAutoPauseSpeed() {
        return workoutAutoPauseSpeed;
    }

    /**
     * Unlike the other pattern getters it takes no Context, so its fallback is a new
     * VibrationPattern built with the no-argument constructor rather than a pattern taken from
     * UserPreferences.
     */
    public VibrationPattern getWorkoutAutoPauseVibr() {
        if (workoutAutoPauseVibr == null) {
            workoutAutoPauseVibr = new VibrationPattern();
        }
        return workoutAutoPauseVibr;
    }

    public int getWorkoutButtonAction() {
        return workoutButtonAction;
    }

    /**
     * Creates and stores an empty TimerReminder when the field is null; the caller receives the
     * stored object, so changes it makes to that timer remain in this instance and reach the next
     * parcel or JSON write.
     */
    public TimerReminder getWorkoutButtonTimer() {
        if (workoutButtonTimer == null) {
            workoutButtonTimer = new TimerReminder();
        }
        return workoutButtonTimer;
    }

    /**
     * Lazy fallback for the high heart-rate alert pattern, taken from UserPreferences via clone()
     * only while the field is null.
     */
    public VibrationPattern getWorkoutHeartAlertHighVibr(Context context) {
        if (workoutHeartAlertHighVibr == null) {
            workoutHeartAlertHighVibr = UserPreferences.getInstance(context).getWorkoutHeartAlertHighVibr().clone();
        }
        return workoutHeartAlertHighVibr;
    }

    /**
     * Lazy fallback for the low heart-rate alert pattern, taken from UserPreferences via clone()
     * only while the field is null.
     */
    public VibrationPattern getWorkoutHeartAlertLowVibr(Context context) {
        if (workoutHeartAlertLowVibr == null) {
            workoutHeartAlertLowVibr = UserPreferences.getInstance(context).getWorkoutHeartAlertLowVibr().clone();
        }
        return workoutHeartAlertLowVibr;
    }

    /**
     * Lazy fallback for the heart zones alert pattern, taken from UserPreferences via clone() only
     * while the field is null.
     */
    public VibrationPattern getWorkoutHeartAlertZonesVibr(Context context) {
        if (workoutHeartAlertZonesVibr == null) {
            workoutHeartAlertZonesVibr = UserPreferences.getInstance(context).getWorkoutHeartAlertZonesVibr().clone();
        }
        return workoutHeartAlertZonesVibr;
    }

    public int getWorkoutHeartHighAlertInterval() {
        return workoutHeartHighAlertInterval;
    }

    public int getWorkoutHeartHighAlertValue() {
        return workoutHeartHighAlertValue;
    }

    public int getWorkoutHeartLowAlertInterval() {
        return workoutHeartLowAlertInterval;
    }

    public int getWorkoutHeartLowAlertValue() {
        return workoutHeartLowAlertValue;
    }

    public int getWorkoutHeartRangeFilterEnd() {
        return workoutHeartRangeFilterEnd;
    }

    public int getWorkoutHeartRangeFilterStart() {
        return workoutHeartRangeFilterStart;
    }

    /**
     * An exact 0, the state of a fresh or never-set instance, becomes 1 and is stored; any other
     * value, including a negative one, is returned unchanged.
     */
    public int getWorkoutIntensity() {
        if (workoutIntensity==0) {
            workoutIntensity = 1;
        }
        return workoutIntensity;
    }

    /**
     * No zero fallback here: a fresh instance returns 5 from the initializer, but a parcel or JSON
     * that carried 0 makes this return 0.
     */
    public int getWorkoutStartDelay() {
        return workoutStartDelay;
    }

    public double getWorkoutStepLength() {
        return workoutStepLength;
    }

    public int getWorkoutStepsStart() {
        return workoutStepsStart;
    }

    public int getWorkoutType() {
        return workoutType;
    }

    public boolean isWorkoutAssistanceHeartDisplaySet() {
        return workoutAssistanceHeartDisplaySet;
    }

    public boolean isWorkoutAssistancePaceSet() {
        return workoutAssistancePaceSet;
    }

    public boolean isWorkoutAssistancePaceSlowSet() {
        return workoutAssistancePaceSlowSet;
    }

    public boolean isWorkoutAssistancePaceSlowTTSSet() {
        return workoutAssistancePaceSlowTTSSet;
    }

    public boolean isWorkoutAssistancePaceTTSSet() {
        return workoutAssistancePaceTTSSet;
    }

    public boolean isWorkoutAssistanceRunnerDisplaySet() {
        return workoutAssistanceRunnerDisplaySet;
    }

    public boolean isWorkoutAssistanceRunnerSet() {
        return workoutAssistanceRunnerSet;
    }

    public boolean isWorkoutAssistanceRunnerTTS() {
        return workoutAssistanceRunnerTTS;
    }

    public boolean isWorkoutAssistanceTimer2ShowValue() {
        return workoutAssistanceTimer2ShowValue;
    }

    public boolean isWorkoutAssistanceTimer2TTS() {
        return workoutAssistanceTimer2TTS;
    }

    public boolean isWorkoutAssistanceTimerDisplaySet() {
        return workoutAssistanceTimerDisplaySet;
    }

    public boolean isWorkoutAssistanceTimerSecondSet() {
        return workoutAssistanceTimerSecondSet;
    }

    public boolean isWorkoutAssistanceTimerSet() {
        return workoutAssistanceTimerSet;
    }

    public boolean isWorkoutAssistanceTimerShowValue() {
        return workoutAssistanceTimerShowValue;
    }

    public boolean isWorkoutAssistanceTimerTTS() {
        return workoutAssistanceTimerTTS;
    }

    public boolean isWorkoutAutoPause() {
        return workoutAutoPause;
    }

    public boolean isWorkoutAutoPauseTTS() {
        return workoutAutoPauseTTS;
    }

    public boolean isWorkoutBandLockScreen() {
        return workoutBandLockScreen;
    }

    public boolean isWorkoutButtonActionEnabled() {
        return workoutButtonActionEnabled;
    }

    public boolean isWorkoutButtonVibrationFeedback() {
        return workoutButtonVibrationFeedback;
    }

    public boolean isWorkoutGPS() {
        return workoutGPS;
    }

    public boolean isWorkoutGoogleFitSync() {
        return workoutGoogleFitSync;
    }

    public boolean isWorkoutHRDevice() {
        return workoutHRDevice;
    }

    public boolean isWorkoutHeartAlertHighDisplay() {
        return workoutHeartAlertHighDisplay;
    }

    public boolean isWorkoutHeartAlertHighTTS() {
        return workoutHeartAlertHighTTS;
    }

    public boolean isWorkoutHeartAlertLowDisplay() {
        return workoutHeartAlertLowDisplay;
    }

    public boolean isWorkoutHeartAlertLowTTS() {
        return workoutHeartAlertLowTTS;
    }

    public boolean isWorkoutHeartAlertZonesDisplay() {
        return workoutHeartAlertZonesDisplay;
    }

    public boolean isWorkoutHeartAlertZonesTTS() {
        return workoutHeartAlertZonesTTS;
    }

    public boolean isWorkoutHeartDisable() {
        return workoutHeartDisable;
    }

    public boolean isWorkoutHeartFilterPerc() {
        return workoutHeartFilterPerc;
    }

    public boolean isWorkoutHeartHighAlert() {
        return workoutHeartHighAlert;
    }

    public boolean isWorkoutHeartLowAlert() {
        return workoutHeartLowAlert;
    }

    public boolean isWorkoutHeartRangeFilter() {
        return workoutHeartRangeFilter;
    }

    public boolean isWorkoutHeartZonesAlert() {
        return workoutHeartZonesAlert;
    }

    public boolean isWorkoutIgnoreNotifications() {
        return workoutIgnoreNotifications;
    }

    public boolean isWorkoutStepLengthCustom() {
        return workoutStepLengthCustom;
    }

    public boolean isWorkoutStravaSync() {
        return workoutStravaSync;
    }

    public boolean isWorkoutWithoutApp() {
        return workoutWithoutApp;
    }

    public void setLastHeartWorkoutStart(long lastHeartWorkoutStart) {
        this.lastHeartWorkoutStart = lastHeartWorkoutStart;
    }

    public void setWorkoutAssistanceHeartDisplaySet(boolean workoutAssistanceHeartDisplaySet) {
        this.workoutAssistanceHeartDisplaySet = workoutAssistanceHeartDisplaySet;
    }

    public void setWorkoutAssistancePaceSet(boolean workoutAssistancePaceSet) {
        this.workoutAssistancePaceSet = workoutAssistancePaceSet;
    }

    public void setWorkoutAssistancePaceSlowRepeat(int workoutAssistancePaceSlowRepeat) {
        this.workoutAssistancePaceSlowRepeat = workoutAssistancePaceSlowRepeat;
    }

    public void setWorkoutAssistancePaceSlowSet(boolean workoutAssistancePaceSlowSet) {
        this.workoutAssistancePaceSlowSet = workoutAssistancePaceSlowSet;
    }

    public void setWorkoutAssistancePaceSlowTTSSet(boolean workoutAssistancePaceSlowTTSSet) {
        this.workoutAssistancePaceSlowTTSSet = workoutAssistancePaceSlowTTSSet;
    }

    public void setWorkoutAssistancePaceSlowValue(int workoutAssistancePaceSlowValue) {
        this.workoutAssistancePaceSlowValue = workoutAssistancePaceSlowValue;
    }

    public void setWorkoutAssistancePaceTTSSet(boolean workoutAssistancePaceTTSSet) {
        this.workoutAssistancePaceTTSSet = workoutAssistancePaceTTSSet;
    }

    public void setWorkoutAssistanceRunner(int workoutAssistanceRunner) {
        this.workoutAssistanceRunner = workoutAssistanceRunner;
    }

    public void setWorkoutAssistanceRunnerDisplaySet(boolean workoutAssistanceRunnerDisplaySet) {
        this.workoutAssistanceRunnerDisplaySet = workoutAssistanceRunnerDisplaySet;
    }

    public void setWorkoutAssistanceRunnerSet(boolean workoutAssistanceRunnerSet) {
        this.workoutAssistanceRunnerSet = workoutAssistanceRunnerSet;
    }

    public void setWorkoutAssistanceRunnerTTS(boolean workoutAssistanceRunnerTTS) {
        this.workoutAssistanceRunnerTTS = workoutAssistanceRunnerTTS;
    }

    public void setWorkoutAssistanceRunnerVibr(VibrationPattern workoutAssistanceRunnerVibr) {
        this.workoutAssistanceRunnerVibr = workoutAssistanceRunnerVibr;
    }

    public void setWorkoutAssistanceTimer(int workoutAssistanceTimer) {
        this.workoutAssistanceTimer = workoutAssistanceTimer;
    }

    public void setWorkoutAssistanceTimer2ShowValue(boolean workoutAssistanceTimer2ShowValue) {
        this.workoutAssistanceTimer2ShowValue = workoutAssistanceTimer2ShowValue;
    }

    public void setWorkoutAssistanceTimer2TTS(boolean workoutAssistanceTimer2TTS) {
        this.workoutAssistanceTimer2TTS = workoutAssistanceTimer2TTS;
    }

    public void setWorkoutAssistanceTimerDisplay(int workoutAssistanceTimerDisplay) {
        this.workoutAssistanceTimerDisplay = workoutAssistanceTimerDisplay;
    }

    public void setWorkoutAssistanceTimerDisplaySet(boolean workoutAssistanceTimerDisplaySet) {
        this.workoutAssistanceTimerDisplaySet = workoutAssistanceTimerDisplaySet;
    }

    public void setWorkoutAssistanceTimerSecond(int workoutAssistanceTimerSecond) {
        this.workoutAssistanceTimerSecond = workoutAssistanceTimerSecond;
    }

    public void setWorkoutAssistanceTimerSecondSet(boolean workoutAssistanceTimerSecondSet) {
        this.workoutAssistanceTimerSecondSet = workoutAssistanceTimerSecondSet;
    }

    public void setWorkoutAssistanceTimerSecondVibr(VibrationPattern workoutAssistanceTimerSecondVibr) {
        this.workoutAssistanceTimerSecondVibr = workoutAssistanceTimerSecondVibr;
    }

    public void setWorkoutAssistanceTimerSet(boolean workoutAssistanceTimerSet) {
        this.workoutAssistanceTimerSet = workoutAssistanceTimerSet;
    }

    public void setWorkoutAssistanceTimerShowValue(boolean workoutAssistanceTimerShowValue) {
        this.workoutAssistanceTimerShowValue = workoutAssistanceTimerShowValue;
    }

    public void setWorkoutAssistanceTimerTTS(boolean workoutAssistanceTimerTTS) {
        this.workoutAssistanceTimerTTS = workoutAssistanceTimerTTS;
    }

    public void setWorkoutAssistanceTimerVibr(VibrationPattern workoutAssistanceTimerVibr) {
        this.workoutAssistanceTimerVibr = workoutAssistanceTimerVibr;
    }

    public void setWorkoutAutoPause(boolean workoutAutoPause) {
        this.workoutAutoPause = workoutAutoPause;
    }

    /**
     * Clamps anything at or below zero to 1 before storing, for example -3 or 0 become 1 while 7
     * stays 7; only this setter enforces the minimum, the getter does not.
     */
    public void setWorkoutAutoPauseSpeed(int workoutAutoPauseSpeed) {
        if (workoutAutoPauseSpeed<=0) workoutAutoPauseSpeed=1;
        this.workoutAutoPauseSpeed = workoutAutoPauseSpeed;
    }

    public void setWorkoutAutoPauseTTS(boolean workoutAutoPauseTTS) {
        this.workoutAutoPauseTTS = workoutAutoPauseTTS;
    }

    public void setWorkoutAutoPauseVibr(VibrationPattern workoutAutoPauseVibr) {
        this.workoutAutoPauseVibr = workoutAutoPauseVibr;
    }

    public void setWorkoutBandLockScreen(boolean workoutBandLockScreen) {
        this.workoutBandLockScreen = workoutBandLockScreen;
    }

    public void setWorkoutButtonAction(int workoutButtonAction) {
        this.workoutButtonAction = workoutButtonAction;
    }

    public void setWorkoutButtonActionEnabled(boolean workoutButtonActionEnabled) {
        this.workoutButtonActionEnabled = workoutButtonActionEnabled;
    }

    public void setWorkoutButtonTimer(TimerReminder workoutButtonTimer) {
        this.workoutButtonTimer = workoutButtonTimer;
    }

    public void setWorkoutButtonVibrationFeedback(boolean workoutButtonVibrationFeedback) {
        this.workoutButtonVibrationFeedback = workoutButtonVibrationFeedback;
    }

    public void setWorkoutGPS(boolean workoutGPS) {
        this.workoutGPS = workoutGPS;
    }

    public void setWorkoutGoogleFitSync(boolean workoutGoogleFitSync) {
        this.workoutGoogleFitSync = workoutGoogleFitSync;
    }

    public void setWorkoutHRDevice(boolean workoutHRDevice) {
        this.workoutHRDevice = workoutHRDevice;
    }

    public void setWorkoutHeartAlertHighDisplay(boolean workoutHeartAlertHighDisplay) {
        this.workoutHeartAlertHighDisplay = workoutHeartAlertHighDisplay;
    }

    public void setWorkoutHeartAlertHighTTS(boolean workoutHeartAlertHighTTS) {
        this.workoutHeartAlertHighTTS = workoutHeartAlertHighTTS;
    }

    public void setWorkoutHeartAlertHighVibr(VibrationPattern workoutHeartAlertHighVibr) {
        this.workoutHeartAlertHighVibr = workoutHeartAlertHighVibr;
    }

    public void setWorkoutHeartAlertLowDisplay(boolean workoutHeartAlertLowDisplay) {
        this.workoutHeartAlertLowDisplay = workoutHeartAlertLowDisplay;
    }

    public void setWorkoutHeartAlertLowTTS(boolean workoutHeartAlertLowTTS) {
        this.workoutHeartAlertLowTTS = workoutHeartAlertLowTTS;
    }

    public void setWorkoutHeartAlertLowVibr(VibrationPattern workoutHeartAlertLowVibr) {
        this.workoutHeartAlertLowVibr = workoutHeartAlertLowVibr;
    }

    public void setWorkoutHeartAlertZonesDisplay(boolean workoutHeartAlertZonesDisplay) {
        this.workoutHeartAlertZonesDisplay = workoutHeartAlertZonesDisplay;
    }

    public void setWorkoutHeartAlertZonesTTS(boolean workoutHeartAlertZonesTTS) {
        this.workoutHeartAlertZonesTTS = workoutHeartAlertZonesTTS;
    }

    public void setWorkoutHeartAlertZonesVibr(VibrationPattern workoutHeartAlertZonesVibr) {
        this.workoutHeartAlertZonesVibr = workoutHeartAlertZonesVibr;
    }

    public void setWorkoutHeartDisable(boolean workoutHeartDisable) {
        this.workoutHeartDisable = workoutHeartDisable;
    }

    public void setWorkoutHeartFilterPerc(boolean workoutHeartFilterPerc) {
        this.workoutHeartFilterPerc = workoutHeartFilterPerc;
    }

    public void setWorkoutHeartHighAlert(boolean workoutHeartHighAlert) {
        this.workoutHeartHighAlert = workoutHeartHighAlert;
    }

    public void setWorkoutHeartHighAlertInterval(int workoutHeartHighAlertInterval) {
        this.workoutHeartHighAlertInterval = workoutHeartHighAlertInterval;
    }

    public void setWorkoutHeartHighAlertValue(int workoutHeartHighAlertValue) {
        this.workoutHeartHighAlertValue = workoutHeartHighAlertValue;
    }

    public void setWorkoutHeartLowAlert(boolean workoutHeartLowAlert) {
        this.workoutHeartLowAlert = workoutHeartLowAlert;
    }

    public void setWorkoutHeartLowAlertInterval(int workoutHeartLowAlertInterval) {
        this.workoutHeartLowAlertInterval = workoutHeartLowAlertInterval;
    }

    public void setWorkoutHeartLowAlertValue(int workoutHeartLowAlertValue) {
        this.workoutHeartLowAlertValue = workoutHeartLowAlertValue;
    }

    public void setWorkoutHeartRangeFilter(boolean workoutHeartRangeFilter) {
        this.workoutHeartRangeFilter = workoutHeartRangeFilter;
    }

    public void setWorkoutHeartRangeFilterEnd(int workoutHeartRangeFilterEnd) {
        this.workoutHeartRangeFilterEnd = workoutHeartRangeFilterEnd;
    }

    public void setWorkoutHeartRangeFilterStart(int workoutHeartRangeFilterStart) {
        this.workoutHeartRangeFilterStart = workoutHeartRangeFilterStart;
    }

    public void setWorkoutHeartZonesAlert(boolean workoutHeartZonesAlert) {
        this.workoutHeartZonesAlert = workoutHeartZonesAlert;
    }

    public void setWorkoutIgnoreNotifications(boolean workoutIgnoreNotifications) {
        this.workoutIgnoreNotifications = workoutIgnoreNotifications;
    }

    /**
     * Stores the value as given, so passing 0 keeps 0 in the field until getWorkoutIntensity later
     * turns it into 1.
     */
    public void setWorkoutIntensity(int workoutIntensity) {
        this.workoutIntensity = workoutIntensity;
    }

    public void setWorkoutStartDelay(int workoutStartDelay) {
        this.workoutStartDelay = workoutStartDelay;
    }

    public void setWorkoutStepLength(double workoutStepLength) {
        this.workoutStepLength = workoutStepLength;
    }

    public void setWorkoutStepLengthCustom(boolean workoutStepLengthCustom) {
        this.workoutStepLengthCustom = workoutStepLengthCustom;
    }

    public void setWorkoutStepsStart(int workoutStepsStart) {
        this.workoutStepsStart = workoutStepsStart;
    }

    public void setWorkoutStravaSync(boolean workoutStravaSync) {
        this.workoutStravaSync = workoutStravaSync;
    }

    public void setWorkoutType(int workoutType) {
        this.workoutType = workoutType;
    }

    public void setWorkoutWithoutApp(boolean workoutWithoutApp) {
        this.workoutWithoutApp = workoutWithoutApp;
    }

    /**
     * Leaves every field at its Java default (0, false or null) except workoutStartDelay, which
     * gets 5; Gson also goes through this constructor, so missing JSON keys end up with these same
     * values.
     */
    public WorkoutInfo() {
    }


    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor must read back in exactly
     * the same order and with the same types; the flags argument is not consulted, and nested
     * parcelables are written with flags 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.workoutType);
        dest.writeInt(this.workoutIntensity);
        // Booleans are written as a single byte value of 1 or 0, matched by readByte() != 0 in the
        // constructor.
        dest.writeByte(this.workoutAssistanceRunnerSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceRunnerDisplaySet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistancePaceSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistancePaceTTSSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceRunnerTTS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceTimerTTS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceTimer2TTS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceTimerShowValue ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceTimer2ShowValue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutAssistanceRunner);
        dest.writeByte(this.workoutAssistanceTimerSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceTimerSecondSet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutAssistanceTimer);
        dest.writeInt(this.workoutAssistanceTimerSecond);
        dest.writeByte(this.workoutAssistanceTimerDisplaySet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistanceHeartDisplaySet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutAssistanceTimerDisplay);
        dest.writeByte(this.workoutGPS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartDisable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartLowAlert ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartHighAlert ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartZonesAlert ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartAlertZonesDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartAlertZonesTTS ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutHeartHighAlertValue);
        dest.writeInt(this.workoutHeartLowAlertValue);
        dest.writeByte(this.workoutHeartRangeFilter ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutHeartRangeFilterStart);
        dest.writeInt(this.workoutHeartRangeFilterEnd);
        dest.writeInt(this.workoutStepsStart);
        // Written as a long, matching the single readLong in the constructor; swapping it for
        // writeInt would shift every value read after it.
        dest.writeLong(this.lastHeartWorkoutStart);
        dest.writeByte(this.workoutHeartFilterPerc ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutGoogleFitSync ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutStravaSync ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutButtonActionEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutButtonAction);
        // writeParcelable records a null marker when workoutButtonTimer is null, so the copy
        // receives null rather than an empty TimerReminder and getWorkoutButtonTimer fills it on
        // demand.
        dest.writeParcelable(this.workoutButtonTimer, 0);
        dest.writeByte(this.workoutHeartAlertHighTTS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartAlertLowTTS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartAlertHighDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutHeartAlertLowDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutIgnoreNotifications ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutButtonVibrationFeedback ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutStepLengthCustom ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutWithoutApp ? (byte) 1 : (byte) 0);
        // The step length is sent raw with writeDouble, whether or not workoutStepLengthCustom is
        // set.
        dest.writeDouble(this.workoutStepLength);
        dest.writeByte(this.workoutAutoPause ? (byte) 1 : (byte) 0);
        // The raw field goes out, so a 0 that bypassed the setter clamp is reproduced as 0 on the
        // receiving side.
        dest.writeInt(this.workoutAutoPauseSpeed);
        // The vibration pattern fields are written directly, not through their getters, so
        // unresolved patterns travel as null and no UserPreferences lookup happens while
        // parcelling.
        dest.writeParcelable(this.workoutAssistanceRunnerVibr, 0);
        dest.writeParcelable(this.workoutAssistanceTimerVibr, 0);
        dest.writeParcelable(this.workoutAssistanceTimerSecondVibr, 0);
        dest.writeParcelable(this.workoutHeartAlertHighVibr, 0);
        dest.writeParcelable(this.workoutHeartAlertLowVibr, 0);
        dest.writeParcelable(this.workoutHeartAlertZonesVibr, 0);
        dest.writeParcelable(this.workoutAutoPauseVibr, 0);
        dest.writeByte(this.workoutAutoPauseTTS ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutHeartHighAlertInterval);
        dest.writeInt(this.workoutHeartLowAlertInterval);
        dest.writeByte(this.workoutBandLockScreen ? (byte) 1 : (byte) 0);
        // Sends the current delay, which the constructor reads into the field and so replaces the
        // initializer value 5 on the copy.
        dest.writeInt(this.workoutStartDelay);
        dest.writeByte(this.workoutAssistancePaceSlowSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.workoutAssistancePaceSlowTTSSet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workoutAssistancePaceSlowValue);
        dest.writeInt(this.workoutAssistancePaceSlowRepeat);
        // The last value in the layout; any new field has to be appended here and at the end of
        // the Parcel constructor together, or every value after the mismatch is read into the
        // wrong field.
        dest.writeByte(this.workoutHRDevice ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel wrote them; the types
     * must line up too, and a reordering between same-typed neighbours, such as
     * workoutAssistanceTimer and workoutAssistanceTimerSecond, would silently swap their values
     * with no error raised.
     */
    public WorkoutInfo(Parcel in) {
        this.workoutType = in.readInt();
        this.workoutIntensity = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true and only the 0 for false
        // round-trip exactly.
        this.workoutAssistanceRunnerSet = in.readByte() != 0;
        this.workoutAssistanceRunnerDisplaySet = in.readByte() != 0;
        this.workoutAssistancePaceSet = in.readByte() != 0;
        this.workoutAssistancePaceTTSSet = in.readByte() != 0;
        this.workoutAssistanceRunnerTTS = in.readByte() != 0;
        this.workoutAssistanceTimerTTS = in.readByte() != 0;
        this.workoutAssistanceTimer2TTS = in.readByte() != 0;
        this.workoutAssistanceTimerShowValue = in.readByte() != 0;
        this.workoutAssistanceTimer2ShowValue = in.readByte() != 0;
        this.workoutAssistanceRunner = in.readInt();
        this.workoutAssistanceTimerSet = in.readByte() != 0;
        this.workoutAssistanceTimerSecondSet = in.readByte() != 0;
        this.workoutAssistanceTimer = in.readInt();
        this.workoutAssistanceTimerSecond = in.readInt();
        this.workoutAssistanceTimerDisplaySet = in.readByte() != 0;
        this.workoutAssistanceHeartDisplaySet = in.readByte() != 0;
        this.workoutAssistanceTimerDisplay = in.readInt();
        this.workoutGPS = in.readByte() != 0;
        this.workoutHeartDisable = in.readByte() != 0;
        this.workoutHeartLowAlert = in.readByte() != 0;
        this.workoutHeartHighAlert = in.readByte() != 0;
        this.workoutHeartZonesAlert = in.readByte() != 0;
        this.workoutHeartAlertZonesDisplay = in.readByte() != 0;
        this.workoutHeartAlertZonesTTS = in.readByte() != 0;
        this.workoutHeartHighAlertValue = in.readInt();
        this.workoutHeartLowAlertValue = in.readInt();
        this.workoutHeartRangeFilter = in.readByte() != 0;
        this.workoutHeartRangeFilterStart = in.readInt();
        this.workoutHeartRangeFilterEnd = in.readInt();
        // Reads the step and heart-start values back in the int-then-long order written, so
        // workoutStepsStart must stay an int and lastHeartWorkoutStart a long.
        this.workoutStepsStart = in.readInt();
        this.lastHeartWorkoutStart = in.readLong();
        this.workoutHeartFilterPerc = in.readByte() != 0;
        this.workoutGoogleFitSync = in.readByte() != 0;
        this.workoutStravaSync = in.readByte() != 0;
        this.workoutButtonActionEnabled = in.readByte() != 0;
        this.workoutButtonAction = in.readInt();
        // Passing the TimerReminder class loader lets the parcel locate that class when rebuilding
        // the nested object; a null written on the other side comes back as null.
        this.workoutButtonTimer = in.readParcelable(TimerReminder.class.getClassLoader());
        this.workoutHeartAlertHighTTS = in.readByte() != 0;
        this.workoutHeartAlertLowTTS = in.readByte() != 0;
        this.workoutHeartAlertHighDisplay = in.readByte() != 0;
        this.workoutHeartAlertLowDisplay = in.readByte() != 0;
        this.workoutIgnoreNotifications = in.readByte() != 0;
        this.workoutButtonVibrationFeedback = in.readByte() != 0;
        this.workoutStepLengthCustom = in.readByte() != 0;
        this.workoutWithoutApp = in.readByte() != 0;
        this.workoutStepLength = in.readDouble();
        this.workoutAutoPause = in.readByte() != 0;
        // Reads the raw auto-pause speed without applying the clamp from setWorkoutAutoPauseSpeed.
        this.workoutAutoPauseSpeed = in.readInt();
        // Each pattern is read with the VibrationPattern class loader; a null written by
        // writeToParcel stays null here until the matching getter supplies its fallback.
        this.workoutAssistanceRunnerVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutAssistanceTimerVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutAssistanceTimerSecondVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutHeartAlertHighVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutHeartAlertLowVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutHeartAlertZonesVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutAutoPauseVibr = in.readParcelable(VibrationPattern.class.getClassLoader());
        this.workoutAutoPauseTTS = in.readByte() != 0;
        this.workoutHeartHighAlertInterval = in.readInt();
        this.workoutHeartLowAlertInterval = in.readInt();
        this.workoutBandLockScreen = in.readByte() != 0;
        // Overwrites the initializer value 5 with whatever delay the sender had, including 0.
        this.workoutStartDelay = in.readInt();
        this.workoutAssistancePaceSlowSet = in.readByte() != 0;
        this.workoutAssistancePaceSlowTTSSet = in.readByte() != 0;
        this.workoutAssistancePaceSlowValue = in.readInt();
        this.workoutAssistancePaceSlowRepeat = in.readInt();
        // Must remain the final read to match the final write of workoutHRDevice in writeToParcel.
        this.workoutHRDevice = in.readByte() != 0;
    }

    /**
     * Android locates this public static CREATOR field by name to rebuild instances from a Parcel,
     * so it has to keep that name and modifiers; createFromParcel simply delegates to the Parcel
     * constructor.
     */
    public static final Creator<WorkoutInfo> CREATOR = new Creator<WorkoutInfo>() {
        @Override
        public WorkoutInfo createFromParcel(Parcel source) {
            return new WorkoutInfo(source);
        }

        @Override
        public WorkoutInfo[] newArray(int size) {
            // Allocates an array of the requested size whose slots start as null; the framework
            // fills them with objects from createFromParcel.
            return new WorkoutInfo[size];
        }
    };
}
