/*
 * Holds one recorded workout as an entity that can be persisted and parceled, and derives its
 * statistics from raw samples fetched through ContentProviderDB: GPS points, step records,
 * activity rows and heart readings that fall between the start and end times. Distance, calories
 * and steps are kept in fields, and calcDistance, getCalories and getSteps(Context) recompute them
 * when those fields hold zero, negative or placeholder values; several of these paths then pass
 * the updated workout back to the provider. Query results are cached in lastGPSDataList,
 * lastStepsDataList and lastHeartMonitorDataList, so calcPace, getManualFixRatios and
 * isMissingData reuse whatever an earlier query returned. The currentWorkout flag marks a live
 * workout: its queries end at the present time and its distance only grows. Static switches map
 * integer type codes to names, icons and feature flags, and the types pinned in
 * WorkoutManager.sensorBuffer are moved to the front of the pick lists.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.battery.PaceSplit;
import app.battery.TimeSlotHolder;
import app.battery.WorkoutSplit;
import app.data.WorkoutTypeItem;
import app.query.SelectQuery;
import app.tables43.SportType;
import app.text2.StepsManager;
import app.text2.WorkoutManager;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.MetricsSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

/**
 * The fields without an annotation are type, startDateTime, endDateTime, heartAvg, minutes, steps,
 * title, xCalories, xDistance and xMinutesPause. writeToParcel, the Parcel constructor and
 * set(Workout) carry exactly these fields plus currentWorkout and startDateTimeOriginal. A new
 * field must therefore be added in all three places, or it is lost when the workout is parceled or
 * copied.
 */
@DbTable(name = "startDateTime")
public class Workout implements DbEntity, Parcelable {

    /**
     * These are the type codes held in the type field. The numbers are not contiguous and do not
     * follow declaration order, so the pick lists, getWorkoutTypeName, getWorkoutTypeDrawableId
     * and the type checks near the end of the class all match on exact values. WORKOUT_TYPE_ALL is
     * a filter value that neither pick list offers.
     */
    public static final int WORKOUT_TYPE_ALL = 0;
    public static final int WORKOUT_TYPE_GENERIC = 1;
    public static final int WORKOUT_TYPE_RUNNING = 4;
    public static final int WORKOUT_TYPE_WALKING = 3;
    public static final int WORKOUT_TYPE_BIKING = 12;
    public static final int WORKOUT_TYPE_SPINNING = 13;
    public static final int WORKOUT_TYPE_POWERPLATE = 121;
    public static final int WORKOUT_TYPE_LOVE = 61;
    public static final int WORKOUT_TYPE_AEROBICS = 5;
    public static final int WORKOUT_TYPE_AIRSOFT = 119;
    public static final int WORKOUT_TYPE_ARCHERY = 68;
    public static final int WORKOUT_TYPE_BADMINTON = 57;
    public static final int WORKOUT_TYPE_BASEBALL = 7;
    public static final int WORKOUT_TYPE_BASKETBALL = 8;
    public static final int WORKOUT_TYPE_BEACH_VOLLEY = 64;
    public static final int WORKOUT_TYPE_BIATHLON = 9;
    public static final int WORKOUT_TYPE_BILLIARD = 79;
    public static final int WORKOUT_TYPE_MOUNTAINBIKING = 11;
    public static final int WORKOUT_TYPE_BIKINGSTATIONARY = 56;
    public static final int WORKOUT_TYPE_TREADMILL = 55;
    public static final int WORKOUT_TYPE_BMX = 123;
    public static final int WORKOUT_TYPE_BODYATTACK = 73;
    public static final int WORKOUT_TYPE_BODYCOMBAT = 117;
    public static final int WORKOUT_TYPE_BODYBALANCE = 74;
    public static final int WORKOUT_TYPE_BODYBUMP = 72;
    public static final int WORKOUT_TYPE_BODYJAM = 118;
    public static final int WORKOUT_TYPE_MARTIALARTS = 37;
    public static final int WORKOUT_TYPE_BOWLING = 94;
    public static final int WORKOUT_TYPE_CALISTHENICS = 14;
    public static final int WORKOUT_TYPE_CANOEING = 120;
    public static final int WORKOUT_TYPE_CIRCUITTRAINING = 18;
    public static final int WORKOUT_TYPE_TINKERING = 91;
    public static final int WORKOUT_TYPE_COOKING = 90;
    public static final int WORKOUT_TYPE_CORETRAINING = 135;
    public static final int WORKOUT_TYPE_CRICKET = 34;
    public static final int WORKOUT_TYPE_CROSS_COUNTRY = 102;
    public static final int WORKOUT_TYPE_CROSS_COUNTRY_SKIING = 81;
    public static final int WORKOUT_TYPE_CROSSFIT = 51;
    public static final int WORKOUT_TYPE_CURL = 124;
    public static final int WORKOUT_TYPE_DANCING = 19;
    public static final int WORKOUT_TYPE_DANCESTREET = 134;
    public static final int WORKOUT_TYPE_DARTS = 125;
    public static final int WORKOUT_TYPE_DOGSITTING = 78;
    public static final int WORKOUT_TYPE_DRIVING = 110;
    public static final int WORKOUT_TYPE_EBIKING = 96;
    public static final int WORKOUT_TYPE_ELIPTICA = 49;
    public static final int WORKOUT_TYPE_EQUESTRIAN = 126;
    public static final int WORKOUT_TYPE_ESCOOTER = 136;
    public static final int WORKOUT_TYPE_FENCING = 21;
    public static final int WORKOUT_TYPE_FIELD_HOCKEY = 62;
    public static final int WORKOUT_TYPE_FISHING = 127;
    public static final int WORKOUT_TYPE_FITBALL = 70;
    public static final int WORKOUT_TYPE_FLOORBALL = 97;
    public static final int WORKOUT_TYPE_FOOTBALL = 41;
    public static final int WORKOUT_TYPE_FOOTVOLLEY = 122;
    public static final int WORKOUT_TYPE_FREE_SPARRING = 137;
    public static final int WORKOUT_TYPE_FRISBEE = 22;
    public static final int WORKOUT_TYPE_GARDENING = 23;
    public static final int WORKOUT_TYPE_GATEBALL = 128;
    public static final int WORKOUT_TYPE_GOLF = 24;
    public static final int WORKOUT_TYPE_GYMNASTICS = 15;
    public static final int WORKOUT_TYPE_HANDBALL = 16;
    public static final int WORKOUT_TYPE_HANDBIKE = 108;
    public static final int WORKOUT_TYPE_HANGGLIDING = 84;
    public static final int WORKOUT_TYPE_HIIT = 71;
    public static final int WORKOUT_TYPE_HIKING = 17;
    public static final int WORKOUT_TYPE_TABLETENNIS = 31;
    public static final int WORKOUT_TYPE_PINGPONG = 131;
    public static final int WORKOUT_TYPE_HOCKEY = 25;
    public static final int WORKOUT_TYPE_SOFTBALL = 132;
    public static final int WORKOUT_TYPE_HORSEBACKRIDING = 26;
    public static final int WORKOUT_TYPE_HOUSEWORK = 48;
    public static final int WORKOUT_TYPE_HOVERBOARD = 113;
    public static final int WORKOUT_TYPE_HUNTING = 129;
    public static final int WORKOUT_TYPE_HULAHOOP = 58;
    public static final int WORKOUT_TYPE_SKATING_ICE = 138;
    public static final int WORKOUT_TYPE_KEGEL = 99;
    public static final int WORKOUT_TYPE_KETTLEBELL = 29;
    public static final int WORKOUT_TYPE_KICKBOXING = 130;
    public static final int WORKOUT_TYPE_KITEBOARDING = 112;
    public static final int WORKOUT_TYPE_JOGGING = 93;
    public static final int WORKOUT_TYPE_JUMPINGFITNESS = 47;
    public static final int WORKOUT_TYPE_JUMPINGROPE = 27;
    public static final int WORKOUT_TYPE_BOXING = 30;
    public static final int WORKOUT_TYPE_MOTORBIKE = 100;
    public static final int WORKOUT_TYPE_MILON_CIRCLE = 101;
    public static final int WORKOUT_TYPE_MULTISPORT = 104;
    public static final int WORKOUT_TYPE_MOUNTAINEERING = 105;
    public static final int WORKOUT_TYPE_NORDICWALKING = 80;
    public static final int WORKOUT_TYPE_PADEL = 67;
    public static final int WORKOUT_TYPE_PILATES = 46;
    public static final int WORKOUT_TYPE_PLANKING = 106;
    public static final int WORKOUT_TYPE_PLAYING_DRUMS = 69;
    public static final int WORKOUT_TYPE_POLEDANCING = 76;
    public static final int WORKOUT_TYPE_PUSHUP = 50;
    public static final int WORKOUT_TYPE_RACQUETBALL = 115;
    public static final int WORKOUT_TYPE_ROCKCLIMBING = 59;
    public static final int WORKOUT_TYPE_ROLLERBLADES = 77;
    public static final int WORKOUT_TYPE_ROLLER_SKIING = 82;
    public static final int WORKOUT_TYPE_ROWING = 45;
    public static final int WORKOUT_TYPE_ROWING_MACHINE = 88;
    public static final int WORKOUT_TYPE_RUGBY = 39;
    public static final int WORKOUT_TYPE_SAILING = 89;
    public static final int WORKOUT_TYPE_SCOOTER = 87;
    public static final int WORKOUT_TYPE_SITUP = 86;
    public static final int WORKOUT_TYPE_SKATING = 40;
    public static final int WORKOUT_TYPE_SNOWBOARDING = 111;
    public static final int WORKOUT_TYPE_SNOWSHOEING = 133;
    public static final int WORKOUT_TYPE_SKIING = 66;
    public static final int WORKOUT_TYPE_SOCCER = 42;
    public static final int WORKOUT_TYPE_SQUASH = 60;
    public static final int WORKOUT_TYPE_SQUAT = 85;
    public static final int WORKOUT_TYPE_STAIRCLIMBING = 52;
    public static final int WORKOUT_TYPE_STANDUPPADDLE = 114;
    public static final int WORKOUT_TYPE_STEPPER = 75;
    public static final int WORKOUT_TYPE_STRENGTHTRAINING = 54;
    public static final int WORKOUT_TYPE_ACQUATIC_WALKING = 109;
    public static final int WORKOUT_TYPE_STRETCHING = 98;
    public static final int WORKOUT_TYPE_SURFING = 43;
    public static final int WORKOUT_TYPE_SWIM = 44;
    public static final int WORKOUT_TYPE_SWINGSTICK = 95;
    public static final int WORKOUT_TYPE_TENNIS = 33;
    public static final int WORKOUT_TYPE_TRIATHLON = 103;
    public static final int WORKOUT_TYPE_TRX = 83;
    public static final int WORKOUT_TYPE_ZUMBA = 63;
    public static final int WORKOUT_TYPE_VIDEOGAMING = 116;
    public static final int WORKOUT_TYPE_VOLLEYBALL = 65;
    public static final int WORKOUT_TYPE_WEIGHTLIFTING = 53;
    public static final int WORKOUT_TYPE_WHEELCHAIR = 107;
    public static final int WORKOUT_TYPE_WINDSURFING = 36;
    public static final int WORKOUT_TYPE_WORKING = 92;
    public static final int WORKOUT_TYPE_YOGA = 38;

    /**
     * These are the unit selectors for getRhythm. It computes a value for MINKM, MINMILE,
     * CURRENT_PACE, KMH and STEPMIN, and returns 0 for STEPS, CURRENTSPEED, HR, ELAPSEDTIME,
     * CALORIES or any other number.
     */
    public static final int WORKOUT_UNIT_MINKM = 0;
    public static final int WORKOUT_UNIT_KMH = 1;
    public static final int WORKOUT_UNIT_STEPMIN = 2;
    public static final int WORKOUT_UNIT_CURRENTSPEED = 3;
    public static final int WORKOUT_UNIT_STEPS = 4;
    public static final int WORKOUT_UNIT_MINMILE = 5;
    public static final int WORKOUT_UNIT_HR = 6;
    public static final int WORKOUT_UNIT_CURRENT_PACE = 7;
    public static final int WORKOUT_UNIT_ELAPSEDTIME = 8;
    public static final int WORKOUT_UNIT_CALORIES = 9;

    public static final int WORKOUT_COMPARE_LAST = 0;
    public static final int WORKOUT_COMPARE_LAST5 = 1;
    public static final int WORKOUT_COMPARE_THIS_WEEK = 2;
    public static final int WORKOUT_COMPARE_THIS_MONTH = 3;
    private static final String TAG = Workout.class.getSimpleName();
    /**
     * getIdUpdate returns this value while getId returns startDateTime, so the two ids need not
     * match. No method in this class writes this field.
     */
    @DbIgnore
    private long _startDateTime;
    /**
     * Rebuilds a workout through the Parcel constructor, which reads the twelve values in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Workout> CREATOR = new Parcelable.Creator<Workout>() {
        @Override
        public Workout createFromParcel(Parcel in) {
            return new Workout(in);
        }

        @Override
        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };


    /**
     * Holds one of the WORKOUT_TYPE_ codes. The code changes behaviour as well as the label:
     * biking and swim skip step recovery, motorbike and driving keep fast GPS points, and
     * StepsManager converts steps to distance per type.
     */
    private int type;
    /**
     * Start time in epoch milliseconds. It is also the entity id returned by getId and the key
     * used to load WorkoutData. Every sample query treats it as an exclusive lower bound, so
     * moving it changes which samples belong to the workout.
     */
    private long startDateTime;
    @DbIgnore
    private long startDateTimeOriginal;
    /**
     * End time in epoch milliseconds and the exclusive upper bound of sample queries. getGPSData
     * uses the present time instead while the workout is current.
     */
    private long endDateTime;
    private int heartAvg;
    /**
     * Despite the name, this holds active time in seconds. buildStats stores a sum of seconds
     * here, and getActiveTime falls back to getSeconds when it is 0, so 0 means not yet set.
     */
    private int minutes;
    /**
     * Non-positive values act as markers. getSteps(Context) rebuilds a negative count from stored
     * step records and runs calculateSteps when the count is 0. getStepsOnly overwrites any value
     * of 0 or below with 1 so that it can serve as a divisor.
     */
    private int steps;
    private String title;

    /**
     * getCalories recomputes and stores this value when it is 0 or below, and on every read while
     * the workout is current.
     */
    private int xCalories;
    /**
     * Distance. The GPS path fills it with metres summed from Location.distanceBetween.
     * isDistanceMissing, calcDistance and getDistanceDiffPerc all treat both 0 and 1 as no
     * distance.
     */
    private int xDistance;
    /**
     * Pause length. getSeconds subtracts it from a span measured in seconds, so it is kept in
     * seconds even though the name says minutes. setPause clamps negative values to 0.
     */
    private int xMinutesPause;

    @DbIgnore
    private boolean calcStatsDiffLastCalculated;
    @DbIgnore
    private int totalSecondsLast;
    @DbIgnore
    private int heartAvgLast;
    @DbIgnore
    private int caloriesLast;
    @DbIgnore
    private int distanceLast;
    @DbIgnore
    private float pace;
    @DbIgnore
    private boolean currentWorkout;
    @DbIgnore
    private int distanceFromGPS;
    @DbIgnore
    private boolean combinedData;
    @DbIgnore
    private int combinedDataCount;
    @DbIgnore
    private int lastDistance;
    @DbIgnore
    private List<GPSData> lastGPSDataList;
    @DbIgnore
    private List<HeartMonitorData> lastHeartMonitorDataList;
    @DbIgnore
    private List<StepsData> lastStepsDataList;
    @DbIgnore
    private transient WorkoutData workoutData;

    public Workout() {
    }

    /**
     * Leaves steps, heart rate, distance and calories at 0. The first getSteps(Context) therefore
     * runs calculateSteps, and the first getCalories computes the calories.
     */
    public Workout(int type, long dateTimeStart, final long dateTimeEnd) {

        this.type = type;
        this.startDateTime = dateTimeStart;
        this.endDateTime = dateTimeEnd;
    }

    /**
     * Same as the three-argument form, but also seeds the heart average and step count. A heart
     * rate above 0 makes calcCalories use the heart formula.
     */
    public Workout(int type, long dateTimeStart, final long dateTimeEnd, int heartRate, int steps) {
        super();
        this.type = type;
        this.startDateTime = dateTimeStart;
        this.endDateTime = dateTimeEnd;
        this.heartAvg = heartRate;
        this.steps = steps;
    }

    /**
     * Reads exactly in the order writeToParcel writes. A change on one side must be mirrored on
     * the other, or every later value is read from the wrong position.
     */
    public Workout(Parcel in) {
        type = in.readInt();
        startDateTime = in.readLong();
        endDateTime = in.readLong();
        heartAvg = in.readInt();
        minutes = in.readInt();
        steps = in.readInt();
        xCalories = in.readInt();
        xDistance = in.readInt();
        xMinutesPause = in.readInt();
        title = in.readString();
        currentWorkout = in.readByte() == 1;
        startDateTimeOriginal = in.readLong();
    }

    /**
     * Builds the full type picker: every declared type except the ALL filter code, sorted by
     * localized name, with the types pinned in WorkoutManager.sensorBuffer moved to the top. The
     * pinned array is fetched from the provider once and then kept in that static field. A later
     * change to the pins is only seen after that field is replaced or cleared.
     */
    public static List<WorkoutTypeItem> getWorkoutsList(final Context context) {
        // A null bundle leaves the buffer null. The fetch is then retried on the next call, and
        // this call returns the list unpinned.
        if (WorkoutManager.sensorBuffer == null) {
            Bundle bundle = ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "42e24faa-3633-4919-a403-16069b38edc8", null, null);
            if (bundle != null) {
                WorkoutManager.sensorBuffer = bundle.getIntArray("data");
            }
        }
        // Each code is wrapped in a fresh WorkoutTypeItem. The order of these additions does not
        // matter because of the sort that follows.
        ArrayList<WorkoutTypeItem> list = new ArrayList<>();
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_GENERIC));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_AEROBICS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_AIRSOFT));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ARCHERY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ACQUATIC_WALKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BADMINTON));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BASEBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BASKETBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BEACH_VOLLEY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BIATHLON));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BILLIARD));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BIKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BIKINGSTATIONARY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BMX));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BODYATTACK));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BODYBALANCE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BODYBUMP));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BODYCOMBAT));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BODYJAM));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BOXING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BOWLING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CALISTHENICS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CANOEING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CIRCUITTRAINING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_COOKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CORETRAINING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CRICKET));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CROSS_COUNTRY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CROSS_COUNTRY_SKIING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CROSSFIT));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_CURL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_DANCING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_DANCESTREET));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_DARTS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_DOGSITTING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_DRIVING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_EBIKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ELIPTICA));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_EQUESTRIAN));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ESCOOTER));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FENCING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FIELD_HOCKEY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FISHING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FITBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FLOORBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FOOTBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FOOTVOLLEY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FREE_SPARRING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_FRISBEE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_GARDENING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_GATEBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_GOLF));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_GYMNASTICS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HANDBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HANDBIKE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HANGGLIDING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HIIT));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HIKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HOCKEY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HORSEBACKRIDING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HOUSEWORK));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HOVERBOARD));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HUNTING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_HULAHOOP));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_KEGEL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_KETTLEBELL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_KICKBOXING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_KITEBOARDING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_JOGGING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_JUMPINGFITNESS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_JUMPINGROPE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_LOVE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_MARTIALARTS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_MILON_CIRCLE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_MOUNTAINBIKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_MOUNTAINEERING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_MOTORBIKE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_MULTISPORT));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_NORDICWALKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_PADEL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_PINGPONG));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_PILATES));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_PLAYING_DRUMS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_PLANKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_POLEDANCING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_POWERPLATE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_PUSHUP));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_RACQUETBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ROCKCLIMBING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ROLLERBLADES));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ROLLER_SKIING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ROWING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ROWING_MACHINE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_RUGBY));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_RUNNING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SAILING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SCOOTER));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SITUP));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SKATING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SKATING_ICE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SNOWBOARDING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SNOWSHOEING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SOCCER));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SOFTBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SPINNING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SKIING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SQUASH));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SQUAT));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SURFING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_STAIRCLIMBING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_STANDUPPADDLE));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_STEPPER));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_STRENGTHTRAINING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_STRETCHING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SWIM));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_SWINGSTICK));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TABLETENNIS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TENNIS));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TINKERING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TREADMILL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TRIATHLON));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TRX));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_VIDEOGAMING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_VOLLEYBALL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_WALKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_WHEELCHAIR));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_WEIGHTLIFTING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_WINDSURFING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_WORKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_YOGA));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_ZUMBA));
        // getName(context) resolves localized strings, and String.compareTo orders them by UTF-16
        // code unit. The order is case sensitive and not collated for the locale, so accented
        // names sort after plain ones.
        Collections.sort(list, new Comparator<WorkoutTypeItem>() {
            @Override
            public int compare(WorkoutTypeItem item1, WorkoutTypeItem item2) {
                return item1.getName(context).compareTo(item2.getName(context));
            }
        });
        // Read once into a local for the null check and the bound, while the loop indexes the
        // static field directly.
        int[] pinnedTypes = WorkoutManager.sensorBuffer;
        if (pinnedTypes != null) {
            // Move the pinned types to the top, keeping their order
            for (int i = pinnedTypes.length - 1; i >= 0; i--) {
                // Walking the pinned array backwards and inserting each code at index 0 keeps the
                // pinned order: for pins {4, 12}, 12 goes in first and 4 then lands in front of
                // it. remove(Object) drops the first element equal to the new item, so whether the
                // sorted entry disappears depends on WorkoutTypeItem.equals. A pinned code is
                // added even if it was not in the list.
                list.remove(new WorkoutTypeItem(WorkoutManager.sensorBuffer[i]));
                list.add(0, new WorkoutTypeItem(WorkoutManager.sensorBuffer[i]));
            }
        }
        return list;
    }

    /**
     * Short picker with five fixed types in a fixed order and no sorting. Pinned types are fetched
     * and moved to the front exactly as in getWorkoutsList, so a pinned type outside these five is
     * also added.
     */
    public static List<WorkoutTypeItem> getWorkoutsListQuick(final Context context) {
        if (WorkoutManager.sensorBuffer == null) {
            Bundle bundle = ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "42e24faa-3633-4919-a403-16069b38edc8", null, null);
            if (bundle != null) {
                WorkoutManager.sensorBuffer = bundle.getIntArray("data");
            }
        }
        // Running, walking, biking, treadmill and stationary biking appear in this order unless
        // pinning reorders them.
        ArrayList<WorkoutTypeItem> list = new ArrayList<>();
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_RUNNING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_WALKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BIKING));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_TREADMILL));
        list.add(new WorkoutTypeItem(WORKOUT_TYPE_BIKINGSTATIONARY));
        int[] pinnedTypes = WorkoutManager.sensorBuffer;
        if (pinnedTypes != null) {
            // Move the pinned types to the top, keeping their order
            for (int i = pinnedTypes.length - 1; i >= 0; i--) {
                list.remove(new WorkoutTypeItem(WorkoutManager.sensorBuffer[i]));
                list.add(0, new WorkoutTypeItem(WorkoutManager.sensorBuffer[i]));
            }
        }
        return list;
    }

    /**
     * Checks the argument passed in, not this workout's own type, against SportType.
     */
    public boolean isNotSupportedType(int type) {
        return !SportType.isSupported(type);
    }

    /**
     * Aggregates a list of workouts into this one. Steps, seconds, calories, distance and pause
     * are summed; heart rate and pace are averaged over the list size; combinedData marks the
     * result. An empty list leaves every field untouched.
     */
    public void buildStats(Context context, ArrayList<Workout> listCurrentData, boolean calculatePace) {
        // Ignore if currentData = 0
        if (listCurrentData.size() == 0)
            return;

        // Preferences are read once and passed to each item's getRhythm together with the user's
        // distance unit code.
        UserPreferences myOptions = UserPreferences.getInstance(context);
        int totalSeconds = 0;
        int totalHeart = 0;
        int totalSteps = 0;
        int totalCalories = 0;
        int totalDistance = 0;
        int totalMinutesPause = 0;

        float pace = 0;
        for (Workout item : listCurrentData) {
            // Uses the stored active seconds, falling back to the wall-clock span minus pause when
            // none are stored.
            int xCurrentSeconds = item.getActiveTimeOnly();
            if (xCurrentSeconds == 0)
                xCurrentSeconds = item.getSeconds();
            // getStepsOnly counts a workout without steps as 1 and writes that 1 back into the
            // item.
            totalSteps += item.getStepsOnly();
            totalHeart += item.getHeartAvg();
            totalSeconds += xCurrentSeconds;
            // Reads the raw field rather than getCalories. An item whose calories were never
            // computed adds 0 instead of triggering a recomputation.
            totalCalories += item.xCalories;
            totalDistance += item.getDistance();
            totalMinutesPause += item.getPause();

            if (calculatePace) {
                // getRhythm can call calcDistance on the item, which may query GPS points and
                // change that item's stored distance.
                pace += (float) item.getRhythm(context, myOptions, myOptions.getDistanceUnit());
            }
        }
        // Calculate Data
        this.steps = totalSteps;
        // Plain mean over all items, including those without heart data. Two workouts at 140 and 0
        // give 70.
        this.heartAvg = Math.round(totalHeart * 1f / listCurrentData.size());
        // Stores seconds in the minutes field, which is how getActiveTime and getActiveTimeOnly
        // read it.
        this.minutes = totalSeconds;
        this.xCalories = totalCalories;
        this.xDistance = totalDistance;
        this.xMinutesPause = totalMinutesPause;
        // Mean pace over the list. It stays 0 when calculatePace is false.
        this.pace = pace / listCurrentData.size();
        this.combinedData = true;
        this.combinedDataCount = listCurrentData.size();
    }

    /**
     * Single-workout counterpart: it computes this workout's own pace when asked and clears
     * combinedData. Every other field keeps its stored value.
     */
    public void buildStats(Context context, boolean calculatePace) {
        UserPreferences myOptions = UserPreferences.getInstance(context);
        if (calculatePace) {
            this.pace = (float) getRhythm(context, UserPreferences.getInstance(context), myOptions.getDistanceUnit());
        }
        this.combinedData = false;
    }

    public int calcDistance(Context context) {
        return calcDistance(context, false);
    }

    /**
     * Returns the stored distance when a finished workout already has one above 1. Otherwise it
     * recomputes the distance from GPS points or steps and records the source in distanceFromGPS.
     * forceGPS makes a finished workout take the branch used for live workouts.
     */
    public int calcDistance(Context context, boolean forceGPS) {
        UserPreferences myOptions = UserPreferences.getInstance(context);

        // Both 0 and 1 count as no distance, so a stored 1 is always recomputed.
        if (getDistance() > 1 && !currentWorkout && !forceGPS) {
            // Do nothing
        } else {
            // Calculate from GPS data or from steps
            int[] resultValue = new int[]{0, 0};

            if (!currentWorkout && !forceGPS) {
                // Check GPS points
                List<GPSData> workoutGPSData = getGPSData(context);
                // Finished workouts use StepsManager.calcWorkoutDistance, which receives the
                // workout itself. getGPSData also refreshes the GPS cache here.
                calcDistance(this, steps, workoutGPSData, myOptions, resultValue);
            } else {
                List<GPSData> workoutGPSData = getGPSData(context);
                // Current or forced workouts use the preference-based step conversion for the
                // type, through calcDistanceCurrent.
                calcDistanceCurrent(getType(), steps, workoutGPSData, myOptions, resultValue);
            }

            // A current workout keeps the larger of the old and new distance, so the live value
            // never drops. A finished workout takes the new value even when it is smaller.
            if (currentWorkout) {
                this.setDistance(resultValue[0]);
            } else {
                this.setDistanceForce(resultValue[0]);
            }

            // Records the source for isDistanceFromGPS and calcPace: 1 when the GPS sum was used,
            // otherwise 2.
            this.distanceFromGPS = resultValue[1] == 1 ? 1 : 2;
        }

        return this.getDistance();
    }

    /**
     * Chooses between GPS and step distance. Fewer than three points count as no GPS, and a GPS
     * sum below 60 falls back to the step estimate, so a 45 m track yields the step value.
     * resultValue, when given, receives {distance, 1 if from GPS else 0}.
     */
    public static int calcDistance(Workout workout, int steps, List<GPSData> workoutGPSData, UserPreferences myOptions, int[] resultValue) {
        // A step count of 0 or below becomes 1, so the step conversion never sees a non-positive
        // count.
        if (steps <= 0) steps = 1;

        int distance2 = workoutGPSData.size() >= 3 ? calcDistanceFromGPS(workoutGPSData) : 0;
        // The step estimate is computed even when GPS wins, because it is only discarded after the
        // comparison below.
        int defaultDistance = StepsManager.calcWorkoutDistance(steps, myOptions, workout);

        // The 60 threshold is on the GPS sum only. A step estimate of any size is returned when
        // the GPS sum is short.
        if (distance2 < 60) {
            if (resultValue != null) {
                resultValue[0] = defaultDistance;
                resultValue[1] = 0;
            }
            return defaultDistance;
        } else {
            if (resultValue != null) {
                resultValue[0] = distance2;
                resultValue[1] = 1;
            }
            return distance2;
        }
    }

    /**
     * Makes the same choice as calcDistance, but uses the preference-based step conversion for a
     * type code. It therefore needs no Workout instance and serves workouts still in progress.
     */
    public static int calcDistanceCurrent(int workoutType, int steps, List<GPSData> workoutGPSData, UserPreferences myOptions, int[] resultValue) {
        if (steps <= 0) steps = 1;
        int distanceFromGPS = workoutGPSData.size() >= 3 ? calcDistanceFromGPS(workoutGPSData) : 0;
        int defaultDistance = StepsManager.calcDistanceFromPrefs(steps, myOptions, workoutType);

        if (distanceFromGPS < 60) {
            if (resultValue != null) {
                resultValue[0] = defaultDistance;
                resultValue[1] = 0;
            }
            return defaultDistance;
        } else {
            if (resultValue != null) {
                resultValue[0] = distanceFromGPS;
                resultValue[1] = 1;
            }
            return distanceFromGPS;
        }
    }

    /**
     * Picks the heart-rate formula when an average heart rate is known and the step-based
     * StepsData formula otherwise. The result is not stored; calcSaveCalories and getCalories
     * store it.
     */
    public int calcCalories(final Context context) {
        if (context == null)
            return 0;
        int xCurrentCalories = 0;

        // Only a positive average selects the heart formula, so a negative stored value falls back
        // to steps.
        if (heartAvg > 0)
            xCurrentCalories = getCaloriesHeartFormula(context);
        else
            xCurrentCalories = getCaloriesStepsFormula(context);

        return xCurrentCalories;
    }

    /**
     * Recomputes and stores the calories, overwriting any value that was set by hand.
     */
    public int calcSaveCalories(final Context context) {
        this.xCalories = calcCalories(context);
        return xCalories;
    }

    /**
     * Passes getSeconds, the wall-clock span minus pause, not the stored active seconds.
     */
    public int getCaloriesHeartFormula(final Context context) {
        return getCaloriesHeartFormula(context, heartAvg, getSeconds());
    }

    /**
     * Wraps the step count in a temporary StepsData with timestamp 0 to reuse its calorie
     * calculation. getStepsOnly counts a workout without steps as one step.
     */
    public int getCaloriesStepsFormula(final Context context) {
        StepsData stepsData = new StepsData(0, getStepsOnly(), false);
        return stepsData.calcCalories(context);
    }

    /**
     * Estimates calories from heart rate, weight and getCountB. The expression is divided by
     * 4.184, the kilojoules-per-kilocalorie factor. The per-minute result is rounded to a whole
     * number, raised to 1 if not positive, and then scaled by the duration in minutes.
     */
    public static int getCaloriesHeartFormula(final Context context, int heart, int xCurrentSeconds) {
        UserPreferences myOptions = UserPreferences.getInstance(context);
        if (context == null || myOptions == null)
            return 0;
        // This starting value is always replaced by one of the two branches below.
        long xFactor = 4;

        double E;
        // isReady() selects one of two coefficient sets. The inputs are the same in both.
        if (myOptions.isReady()) {
            E = (-20.4022 + (0.4472 * heart) - (0.1263 * myOptions.getWeight(context)) + (myOptions.getCountB() * 0.074)) / 4.184;
            // Worked example with heart rate 140, weight 70 and getCountB 30: (-20.4022 + 62.608 -
            // 8.841 + 2.22) / 4.184 = 8.505, which rounds to 9 per minute. Over 1800 seconds this
            // gives 9 * 1800 / 60 = 270. Rounding before scaling can shift the total by up to half
            // a calorie per minute.
            xFactor = Math.round(E);
        } else {
            E = (-55.0969 + (0.6309 * heart) + (0.1988 * myOptions.getWeight(context)) + (myOptions.getCountB() * 0.2017)) / 4.184;
            xFactor = Math.round(E);
        }

        double xFactorDouble = xFactor;
        // A low heart rate can make the per-minute value 0 or negative. It is floored at 1, so any
        // positive duration yields at least one per minute.
        if (xFactorDouble <= 0)
            xFactorDouble = 1;

        // The duration arrives in seconds, so dividing by 60 converts the per-minute rate into a
        // total.
        xFactorDouble = xFactorDouble * xCurrentSeconds / 60;
        double dCalories = xFactorDouble;

        return (int) Math.round(dCalories);
    }

    /**
     * Loads GPS points strictly inside the workout window, ordered by time, and repairs the start
     * of the track. Except for motorbike and driving, it then drops points that imply an
     * implausible speed. The cleaned list replaces lastGPSDataList.
     */
    public List<GPSData> getGPSData(Context context) {
        List<GPSData> list;
        // A current workout's window ends at the present time, so points recorded after
        // endDateTime are included while recording.
        if (currentWorkout)
            list = ContentProviderDB.queryObjects(context,
                    "1bef2ebd-d888-46a8-b78a-cbf3dde3dbda",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startDateTime)
                            .and().whereLessThan("timestamp", System.currentTimeMillis())
                            .orderByAsc("timestamp"),
                    GPSData.class);
        else
            list = ContentProviderDB.queryObjects(context,
                    "1bef2ebd-d888-46a8-b78a-cbf3dde3dbda",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startDateTime)
                            .and().whereLessThan("timestamp", endDateTime)
                            .orderByAsc("timestamp"),
                    GPSData.class);

        // Finds the leading run of points whose timestamps lie within one second of the first
        // point. After the loop, i-- leaves i on the last point of that run, whether the loop
        // broke one past it or ran to the end of the list.
        if (list.size() > 0) {
            long base = list.get(0).getTimestamp();
            int i;
            for (i = 0; i < list.size(); i++) {
                if (Math.abs(base - list.get(i).getTimestamp()) >= 1000) {
                    break;
                }
            }
            i--;
            // Spread the initial points sharing the same timestamp over the time since start
            if (i >= 2) {
                // When three or more points share the first timestamp, they are spread evenly from
                // startDateTime to that timestamp and flagged as initial data. Example: a start at
                // 10:00:00 and three points stamped 10:00:30 give i = 2 and a step of 15 s, so the
                // points become 10:00:00, 10:00:15 and 10:00:30. A span of zero or less leaves
                // them as they are.
                double paceDiff = (list.get(i).getTimestamp() - startDateTime) * 1d;
                paceDiff = paceDiff / i;
                if (paceDiff > 0) {
                    for (int j = 0; j <= i; j++) {
                        list.get(j).setTimestamp(startDateTime + Math.round(j * paceDiff));
                        list.get(j).setInitialData(true);
                    }
                }
            }

            // For every other type, a point whose averageSpeed against the last kept point exceeds
            // 70 is removed.
            if (type != WORKOUT_TYPE_MOTORBIKE && type != WORKOUT_TYPE_DRIVING) {
                // Clear invalid points
                ArrayList<GPSData> toDelete = new ArrayList<>();
                GPSData last = list.get(0);
                for (GPSData g : list) {
                    // A rejected point does not become last, so a burst of bad fixes is measured
                    // against the last good point. The first point is compared with itself.
                    if (g.averageSpeed(last) > 70) {
                        toDelete.add(g);
                    } else {
                        last = g;
                    }
                }
                list.removeAll(toDelete);
            }
        }

        lastGPSDataList = list;
        return list;
    }

    public void calcStatsDiffLast(Workout lastData, Context context) {
        // Snapshots another workout's values for comparison. Calling getCalories on that workout
        // may compute and store its calories.
        this.calcStatsDiffLastCalculated = true;
        this.totalSecondsLast = lastData.getSeconds();
        this.heartAvgLast = lastData.getHeartAvg();
        this.caloriesLast = lastData.getCalories(context);
        this.distanceLast = lastData.getDistance();
    }

    public void calcStatsDiffLast(int totalSecondsLast, int heartAvgLast, int caloriesLast, int distanceLast, int divider) {
        this.calcStatsDiffLastCalculated = true;
        // Each total is divided by divider and rounded, turning sums into averages: 9000 seconds
        // over 5 workouts become 1800. divider must be positive for the result to mean anything.
        this.totalSecondsLast = Math.round(totalSecondsLast * 1f / divider);
        this.heartAvgLast = Math.round(heartAvgLast * 1f / divider);
        this.caloriesLast = Math.round(caloriesLast * 1f / divider);
        this.distanceLast = Math.round(distanceLast * 1f / divider);
    }

    /**
     * Finds the fastest and slowest splits by getSpeedLimited and returns {max, min}, each
     * multiplied by 3.6. An empty list returns {0, 0}, and splits with speed 0 are ignored for
     * both.
     */
    public double[] calcSpeedMaxMin(final Context context, final List<WorkoutSplit> list, int unitSpeed) {
        double[] result = new double[2];
        if (list.size() < 1)
            return result;

        // Both extremes start at the first split, so a one-element list returns that split for
        // both.
        WorkoutSplit maxSpeed = list.get(0);
        WorkoutSplit minSpeed = list.get(0);

        for (final WorkoutSplit split : list) {
            final double currentSpeedValue = split.getSpeedLimited(unitSpeed);
            if (currentSpeedValue > 0) {
                if (currentSpeedValue > maxSpeed.getSpeedLimited(unitSpeed)) {
                    maxSpeed = split;
                }
                // A split becomes the new minimum when its speed is above 0.3 and below the
                // current minimum, or whenever the current minimum is 0. A first split at 0 is
                // therefore replaced by the first moving split, even one at or below 0.3.
                if ((currentSpeedValue > 0.3 && currentSpeedValue < minSpeed.getSpeedLimited(unitSpeed)) || minSpeed.getSpeedLimited(unitSpeed) == 0) {
                    minSpeed = split;
                }
            }
        }
        result[0] = maxSpeed.getSpeedLimited(unitSpeed) * 3.6f;
        result[1] = minSpeed.getSpeedLimited(unitSpeed) * 3.6f;
        return result;
    }

    /**
     * The id is the start time as text, so two workouts that start in the same millisecond share
     * an id.
     */
    @Override
    public String getId() {
        return String.valueOf(startDateTime);
    }

    /**
     * Returns _startDateTime rather than startDateTime.
     */
    @Override
    public String getIdUpdate() {
        return String.valueOf(_startDateTime);
    }

    public String getDateTimeStartTitleFormatted(Context context) {
        return getDateTimeStartTitleFormatted(context, DateFormat.MEDIUM, false);
    }

    /**
     * dateFormatType only controls the time part; the date part is always MEDIUM in the
     * configuration locale. Any exception yields an empty string.
     */
    public String getDateTimeStartTitleFormatted(Context context, int dateFormatType, boolean showToday) {
        try {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            DateFormat timeFormat = AppUtils.getTimeFormat(context, dateFormatType);
            Date start = new Date(startDateTime);

            String projectedDate = "";
            // With showToday, a start on the current calendar day shows the localized current-day
            // label instead of the date.
            if (showToday && AppUtils.isSameDay(startDateTime, System.currentTimeMillis())) {
                projectedDate = timeFormat.format(start) + " " + context.getString(R.string.current_day);
            } else {
                projectedDate = timeFormat.format(start) + " " + dateFormat.format(start);
            }
            return projectedDate;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same as the start variant but for endDateTime, with the time format fixed at MEDIUM.
     */
    public String getDateTimeEndTitleFormatted(Context context, boolean showToday) {
        try {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);
            Date start = new Date(endDateTime);

            String projectedDate = "";
            if (showToday && AppUtils.isSameDay(endDateTime, System.currentTimeMillis())) {
                projectedDate = timeFormat.format(start) + " " + context.getString(R.string.current_day);
            } else {
                projectedDate = timeFormat.format(start) + " " + dateFormat.format(start);
            }
            return projectedDate;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Copies heart readings from activity rows inside the window into workout heart records, at
     * most one per 50 seconds, skipping timestamps that already have one. Returns false for a
     * current workout, when no activity row has a heart value above 1, or on any exception.
     * Otherwise it returns true, even if nothing new was written.
     */
    public boolean calculateHeart(Context context) {
        if (currentWorkout) {
            return false;
        }

        try {
            List<ActivityData> listNotPerfectHeart = ContentProviderDB.queryObjects(context,
                    "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startDateTime)
                            .and().whereLessThan("timestamp", endDateTime)
                            .and().whereGreaterThan("heartValue", 1)
                            .orderByAsc("timestamp"),
                    ActivityData.class);

            // No usable activity heart values means there is nothing to copy.
            if (listNotPerfectHeart.size() == 0)
                return false;

            long previousTimestamp = 0;
            for (ActivityData activityData : listNotPerfectHeart) {
                // previousTimestamp only moves when a record is written, so rows within 50 s of
                // the last written one are skipped. With rows at t, t+20 s and t+60 s, the first
                // and third are copied. The first row always passes, because previousTimestamp
                // starts at 0 and timestamps are epoch milliseconds.
                if (activityData.getTimestamp() - previousTimestamp < 50000) {
                    continue;
                }

                // Only add if no workout heart data exists at this timestamp
                if (ContentProviderDB.bundleToObject(ContentProviderDB.call(context,
                        ContentProviderDB.CONTENT_URI,
                        "ab5af651-bdbd-4672-8630-f736edd59f28",
                        null,
                        ContentProviderDB.queryToBundle(new SelectQuery()
                                .whereEquals("timestamp", activityData.getTimestamp())
                                .and().whereEquals("isWorkout", true)
                                .setLimit(1)
                        )), HeartMonitorData.class) == null) {
                    // Add data
                    HeartMonitorData data = new HeartMonitorData(activityData.getTimestamp(), activityData.getHeartValue());
                    // Flagged as workout data so that the existence check above finds it on the
                    // next run and the reading is not duplicated.
                    data.setIsWorkout(true);
                    ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                            "39dbc477-8750-4c9a-9dcc-156eb5fd2f5b",
                            null,
                            ContentProviderDB.objectToBundle(data)
                    );
                    // An existing record does not advance previousTimestamp, so the next row can
                    // still be written even if it is close in time.
                    previousTimestamp = activityData.getTimestamp();
                }
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Averages intensity over the cached heart list and stores the result. An empty list returns 0
     * and leaves heartAvg unchanged. Readings of 150 and 130 give 140.
     */
    public int calculateHeartAvg(Context context) {
        int avgHeartData = 0;

        List<HeartMonitorData> listHeart = getLastHeartMonitorDataListCached(context);
        // Only readings with intensity above 1 are present, because getHeartData filters them.
        if (listHeart.size() > 0) {
            for (HeartMonitorData heart : listHeart) {
                avgHeartData += heart.getIntensity();
            }
            avgHeartData = Math.round(avgHeartData * 1f / listHeart.size());
            this.heartAvg = avgHeartData;
        }
        return avgHeartData;
    }

    /**
     * Rebuilds the step count of a finished workout from activity rows. It starts from the last
     * step record before the workout and adds activity steps at most once per 50 seconds, writing
     * each running total as a hidden step record. It then stores the growth as this workout's
     * steps and passes the workout to the provider. Exceptions are swallowed.
     */
    public void calculateSteps(Context context) {
        if (currentWorkout) {
            return;
        }

        try {
            // Get last steps before start
            StepsData stepsData = ContentProviderDB.bundleToObject(
                    ContentProviderDB.call(context,
                            ContentProviderDB.CONTENT_URI,
                            "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                            null,
                            ContentProviderDB.queryToBundle(new SelectQuery()
                                    .whereLessThan("dateTime", startDateTime)
                                    .orderByDesc("dateTime")
                                    .setLimit(1))),
                    StepsData.class);
            // Without a step record before the start there is no baseline, and the workout keeps
            // its current count.
            if (stepsData == null) {
                return;
            }
            // The pre-workout record supplies the cumulative baseline, so the new hidden records
            // continue the existing step series.
            int initialSteps = stepsData.getSteps();
            List<ActivityData> listActivityData = ContentProviderDB.queryObjects(context,
                    "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startDateTime)
                            .and().whereLessThan("timestamp", endDateTime)
                            .orderByAsc("timestamp"),
                    ActivityData.class);

            // No activity rows in the window means restoreSteps rebuilds the hidden series from
            // ordinary step records instead.
            if (listActivityData.size() == 0) {
                restoreSteps(context);
                return;
            }

            long previousTimestamp = 0;
            for (ActivityData activityData : listActivityData) {
                // Only rows that produce a new hidden record add their steps. Rows inside the
                // 50-second gap, and rows whose timestamp already has a hidden record, are left
                // out of the total.
                if (activityData.getTimestamp() - previousTimestamp < 50000) {
                    continue;
                }

                // Only add if no hidden steps data exists at this timestamp
                if (ContentProviderDB.bundleToObject(ContentProviderDB.call(context,
                        ContentProviderDB.CONTENT_URI,
                        "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                        null,
                        ContentProviderDB.queryToBundle(new SelectQuery()
                                .whereEquals("dateTime", activityData.getTimestamp())
                                .and().whereEquals("hidden", true)
                                .setLimit(1)
                        )), StepsData.class) == null) {
                    // Add data
                    StepsData data = new StepsData(activityData.getTimestamp(), initialSteps + activityData.getSteps(), false);
                    // Hidden records are the ones getStepsList and getSteps(Context) look for
                    // first.
                    data.setHidden(true);
                    ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                            "39dbc477-8750-4c9a-9dcc-156eb5fd2f5b",
                            null,
                            ContentProviderDB.objectToBundle(data)
                    );
                    initialSteps = initialSteps + activityData.getSteps();
                    previousTimestamp = activityData.getTimestamp();
                }
            }

            // The workout's steps are the growth since the baseline, set with force so the count
            // may shrink; a result of 0 becomes 1. Example: a baseline of 4000 and written totals
            // ending at 6500 give 2500.
            this.setSteps(initialSteps - stepsData.getSteps(), true);
            if (this.steps == 0)
                this.setSteps(1, true);

            // Passes the updated workout to the provider through the same call this class uses
            // with other single objects.
            ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.objectToBundle(this)
            );
        } catch (Exception e) {
        }
    }

    /**
     * Tells whether calculateSteps has material to work with. It returns false for current, biking
     * and swim workouts, and when the count is above 1 with more than two step records. Otherwise
     * it returns true only when more than two activity rows lie in the window. Query failures
     * return false.
     */
    public boolean canCalculateSteps(final Context context) {
        if(currentWorkout){
            return false;
        }

        if (type == WORKOUT_TYPE_BIKING || type == WORKOUT_TYPE_SWIM) {
            return false;
        }

        // This call also replaces the cached step list.
        List<StepsData> list = getStepsList(context);
        if (this.steps > 1 && list.size() > 2) {
            // Steps seems ok
            return false;
        }

        try {
            List<ActivityData> listActivityData = ContentProviderDB.queryObjects(context,
                    "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startDateTime)
                            .and().whereLessThan("timestamp", endDateTime)
                            .orderByAsc("timestamp"),
                    ActivityData.class);
            // Three or more activity rows are needed before a rebuild is attempted.
            if (listActivityData.size() > 2)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Creates hidden step records along the GPS track from the workout's average step length,
     * writing one at most every 30 seconds. It then sends a provider call carrying an empty list
     * and newMode. It needs a context and at least ten cached GPS points, otherwise it returns
     * false; past that check it returns true.
     */
    public boolean calculateStepsUsingGPSData(final Context context) {
        if (context == null)
            return false;

        final List<GPSData> gpsRecords = getLastGPSDataListCached(context);
        if (gpsRecords.size() < 10)
            return false;

        // Before writing, this issues the same provider call that restoreSteps makes on the hidden
        // step records in the window.
        ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                "4e9d3db4-0009-4894-99a2-9fb82e2d548a",
                null,
                ContentProviderDB.queryToBundle(new SelectQuery()
                        .whereGreaterThan("dateTime", getStartDateTime()).and().whereLessThan("dateTime", getEndDateTime())
                        .and().whereEquals("hidden", true)));


        // A step length needs a distance. calcDistance only recomputes when the stored value is 1
        // or less.
        if (this.xDistance == 0)
            this.calcDistance(context);

        // Average distance per step: 5000 m over 6250 steps gives 0.8, so a 40 m segment later
        // adds 50 steps. getStepsOnly keeps the divisor at least 1.
        double stepLength = this.xDistance * 1D / this.getStepsOnly();

        // Unlike calculateSteps, this query sets no limit. It orders newest first and takes the
        // object that bundleToObject returns.
        StepsData stepsDataPrev = ContentProviderDB.bundleToObject(
                ContentProviderDB.call(context,
                        ContentProviderDB.CONTENT_URI,
                        "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                        null,
                        ContentProviderDB.queryToBundle(new SelectQuery()
                                .whereLessThan("dateTime", startDateTime)
                                .orderByDesc("dateTime"))),
                StepsData.class);

        long lastTimestamp = 0;
        int steps = 0;

        // A previous record from another day is ignored, and the series starts at 0.
        if (stepsDataPrev != null && AppUtils.isSameDay(stepsDataPrev.getDateTime(), startDateTime)) {
            steps = stepsDataPrev.getSteps();
        }

        // The first point serves as its own predecessor, so it adds no steps.
        GPSData last = gpsRecords.get(0);
        lastTimestamp = last.getTimestamp();
        int addedSteps = 0;
        for (GPSData record : gpsRecords) {
            double distanceDiff = record.calcDistance(last);
            int additionalSteps = (int) Math.round(distanceDiff / stepLength);
            // A jump worth more than 10000 steps is skipped, but last still moves to that point,
            // so the next segment is measured from it.
            if (additionalSteps > 10000)
                continue;

            addedSteps += additionalSteps;
            // A record is only written once more than 30 s have passed since the last written one.
            // addedSteps keeps accumulating between writes, so each record carries the running
            // total.
            if (record.getTimestamp() - lastTimestamp > 30 * 1000) {
                // Add entry
                final StepsData stepsDataCalculated = new StepsData(record.getTimestamp(), steps + addedSteps, false);
                // Hidden records are the ones the step queries in this class prefer.
                stepsDataCalculated.setHidden(true);

                ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                        "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                        null,
                        ContentProviderDB.objectToBundle(stepsDataCalculated)
                );
                lastTimestamp = record.getTimestamp();
            }
            last = record;
        }
        // After all hidden records are written, sends a provider call carrying an empty parcelable
        // list and newMode = true.
        ArrayList<Parcelable> listTriggerEvent = new ArrayList<>();
        final Bundle chunk = ContentProviderDB.listToBundle(listTriggerEvent);
        chunk.putBoolean("newMode", true);
        ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                "ae54b5dd-24ef-4590-98fd-f3153331f2e4",
                null,
                chunk);

        return true;
    }

    /**
     * Builds, without saving, a hidden step series that rises evenly to the step count
     * StepsManager derives from the stored distance. precision is the gap between generated
     * entries in milliseconds. The list opens one second after the start at the same-day baseline
     * and closes one second before the end at the baseline plus the full total.
     */
    public List<StepsData> generateAvgStepsFromDistance(final Context context, int precision) {
        List<StepsData> listSteps = new ArrayList<>();
        if (context == null)
            return listSteps;

        // Get initial steps
        StepsData stepsDataPrev = ContentProviderDB.bundleToObject(
                ContentProviderDB.call(context,
                        ContentProviderDB.CONTENT_URI,
                        "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                        null,
                        ContentProviderDB.queryToBundle(new SelectQuery()
                                .whereLessThan("dateTime", startDateTime)
                                .orderByDesc("dateTime"))),
                StepsData.class);

        int steps = 0;

        // A previous record from another day leaves the baseline at 0.
        if (stepsDataPrev != null && AppUtils.isSameDay(stepsDataPrev.getDateTime(), startDateTime)) {
            steps = stepsDataPrev.getSteps();
        }

        // The total comes from distance, not from the stored step count, so a corrected distance
        // changes the generated steps.
        int stepsTotalFromDistance = StepsManager.stepsForDistance(getDistance(), UserPreferences.getInstance(context), this.getType());

        StepsData stepsData = new StepsData(startDateTime + 1000, steps + 0, false);
        stepsData.setHidden(true);
        listSteps.add(stepsData);

        // precision is the interval between two generated entries
        int slotsCount = (int) ((endDateTime - startDateTime) * 1f / precision);
        // Linear increment per slot. Example: a 30-minute workout with precision 60000 gives 30
        // slots, and 3000 derived steps give 100 per slot. Slot i holds baseline + 100 * i, so the
        // last slot reaches baseline + 2900 before the closing entry adds the full 3000.
        double perStep = stepsTotalFromDistance * 1d / slotsCount;

        for (int i = 0; i < slotsCount; i++) {
            // Add entry
            int generatedSteps = steps + (int) Math.round(i * perStep);
            // Slot 0 is stamped at startDateTime itself, one second before the opening entry added
            // above.
            final StepsData stepsDataCalculated = new StepsData(startDateTime + i * precision, generatedSteps, false);
            stepsDataCalculated.setHidden(true);
            listSteps.add(stepsDataCalculated);
        }

        // The closing entry holds the full derived total even though the slots stop short of it.
        stepsData = new StepsData(endDateTime - 1000, steps + stepsTotalFromDistance, false);
        stepsData.setHidden(true);
        listSteps.add(stepsData);

        return listSteps;
    }

    /**
     * Builds a per-minute hidden step series that rises linearly from the same-day baseline to the
     * baseline plus this workout's steps. When save is true, each entry is passed to the provider
     * as soon as it is built.
     */
    public List<StepsData> generateStepsFromAverage(final Context context, boolean save) {
        List<StepsData> listSteps = new ArrayList<>();
        if (context == null)
            return listSteps;

        // Get initial steps
        StepsData stepsDataPrev = ContentProviderDB.bundleToObject(
                ContentProviderDB.call(context,
                        ContentProviderDB.CONTENT_URI,
                        "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                        null,
                        ContentProviderDB.queryToBundle(new SelectQuery()
                                .whereLessThan("dateTime", startDateTime)
                                .orderByDesc("dateTime")
                                .setLimit(1))),
                StepsData.class);

        int steps = 0;

        if (stepsDataPrev != null && AppUtils.isSameDay(stepsDataPrev.getDateTime(), startDateTime)) {
            steps = stepsDataPrev.getSteps();
        }

        // The opening entry sits one second after the start at the baseline.
        StepsData stepsData = new StepsData(startDateTime + 1000, steps + 0, false);
        stepsData.setHidden(true);
        listSteps.add(stepsData);

        if (save) {
            ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.objectToBundle(stepsData)
            );
        }

        // Whole minutes in the workout, truncated. A workout shorter than one minute gets no
        // middle entries, only the opening and closing ones.
        int minutesDiff = (int) ((endDateTime - startDateTime) / 60000d);
        // Example: 3000 steps over 30 minutes is 100 per minute, so the minute-29 entry holds
        // baseline + 2900 and the closing entry baseline + 3000.
        double perStepDouble = this.steps * 1d / minutesDiff;

        for (int i = 0; i < minutesDiff; i++) {
            // Add entry
            int stepsToAdd = (int) Math.round(perStepDouble * i);
            // Entries more than 10000 above the baseline are skipped, not capped. Since the added
            // value only grows, the series then jumps from the last kept entry to the closing one.
            if (stepsToAdd > 10000)
                continue;

            stepsData = new StepsData(startDateTime + i * 60000, steps + stepsToAdd, false);
            stepsData.setHidden(true);
            listSteps.add(stepsData);

            if (save) {
                ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                        "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                        null,
                        ContentProviderDB.objectToBundle(stepsData)
                );
            }
        }

        // The closing entry always uses the raw steps field, whatever the middle entries did.
        stepsData = new StepsData(endDateTime - 1000, steps + this.steps, false);
        stepsData.setHidden(true);
        listSteps.add(stepsData);

        if (save) {
            ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.objectToBundle(stepsData)
            );
        }

        return listSteps;
    }

    /**
     * Splits the workout into consecutive distance splits of 1000, or 1609 when getCountA() is 1.
     * Each split gets its start time, duration and the cumulative distance samples inside it, and
     * a trailing piece of at least 50 becomes a final split. Heart readings and step counts are
     * then assigned to the split whose time range covers them, and every split computes its
     * intensity stats.
     */
    public List<PaceSplit> calcPace(final Context context, final boolean clearCache) {

        // clearCache drops only the cached heart readings; the GPS and step caches are kept.
        if (clearCache) {
            this.lastHeartMonitorDataList = null;
        }

        final List<PaceSplit> pace = new ArrayList<>();
        float[] ratios;

        // Finished workouts take the manual correction ratios. A current workout uses zeros, which
        // leave the distance fix at 1.
        if (!currentWorkout) {
            ratios = getManualFixRatios(context);
        } else {
            ratios = new float[4];
        }

        float distanceFix = 1f;
        // ratios[3] is the stored distance over the GPS distance, so GPS distances are scaled to
        // agree with a distance the user corrected.
        if (ratios[3] > 0)
            distanceFix = ratios[3];

        UserPreferences myOptions = UserPreferences.getInstance(context);

        final int distanceStep = myOptions.getCountA() == 1 ? 1609 : 1000;

        // getStepsList also refreshes the step cache. Its values are cumulative from the first
        // record in the window.
        final List<StepsData> stepsData = getStepsList(context);

        final List<HeartMonitorData> heartData = getLastHeartMonitorDataListCached(context);

        // GPS mode applies when distanceFromGPS is 1, whether calcDistance set it or more than ten
        // cached points decided it lazily. Otherwise cumulative step records drive the splits.
        if (isDistanceFromGPS(context) == 1) {
            // Use GPS data
            final List<GPSData> workoutGPSData = getLastGPSDataListCached(context);
            // With more than 10 seconds of pause, the cached points' timestamps are shifted to
            // close the pause gaps before durations are taken.
            if (getPause() > 10) {
                // Prepare data with pause
                prepareDataForPace(workoutGPSData);
            }

            // The first split starts at the workout start, not at the first point.
            long startTime = startDateTime;
            long startTimeOriginal = startDateTime;
            int totalDistance = 0;
            int currentDistance = 0;
            int splitNumber = 1;
            List<TimeSlotHolder> timesDistance = new ArrayList<>();

            GPSData last = null;
            for (final GPSData d : workoutGPSData) {
                int dDistance = d.calcDistance(last);
                totalDistance += dDistance;
                currentDistance += dDistance;
                // Segments pair each point's timestamp with the scaled cumulative distance,
                // rounded.
                timesDistance.add(new TimeSlotHolder(d.getTimestamp(), Math.round(totalDistance * distanceFix)));

                // The threshold compares the scaled distance, so with a fix of 1.05 a raw 960 m
                // reaches 1008 and closes a 1000 m split. The next split starts at this point's
                // time and its original time.
                if (((currentDistance * distanceFix) >= distanceStep)) {
                    PaceSplit split = new PaceSplit(splitNumber);
                    split.setStartTime(startTime);
                    split.setRawStartTime(startTimeOriginal);
                    split.setDurationSeconds((int) ((d.getTimestamp() - startTime) / 1000));
                    // A copy is taken because timesDistance is cleared for the next split.
                    split.setSegments(new ArrayList<>(timesDistance));
                    pace.add(split);

                    timesDistance.clear();
                    startTime = d.getTimestamp();
                    startTimeOriginal = d.getTimestampOriginal();
                    currentDistance = 0;
                    splitNumber++;
                }
                last = d;
            }
            // The leftover check uses the unscaled currentDistance, unlike the split threshold
            // above.
            if (currentDistance >= (50)) {
                PaceSplit split = new PaceSplit(splitNumber);
                split.setStartTime(startTime);
                split.setRawStartTime(startTimeOriginal);
                split.setDurationSeconds((int) ((workoutGPSData.get(workoutGPSData.size() - 1).getTimestamp() - startTime) / 1000));
                split.setSegments(new ArrayList<>(timesDistance));
                pace.add(split);
            }
        } else {
            // Use steps data
            long startTime = startDateTime;
            int totalDistance = 0;
            int currentDistance = 0;
            int splitNumber = 1;
            List<TimeSlotHolder> timesDistance = new ArrayList<>();

            for (final StepsData stepsDataHolder : stepsData) {

                // Step records are cumulative, so each holder's distance is the total so far, and
                // its difference from the previous total is the new distance. No distance fix is
                // applied on this path, and no raw start time is set.
                final int distanceHolder = stepsDataHolder.calcDistanceWorkout(myOptions, this);
                final int dDistance = distanceHolder - totalDistance;
                totalDistance += dDistance;
                currentDistance += dDistance;
                timesDistance.add(new TimeSlotHolder(stepsDataHolder.getDateTime(), totalDistance));

                if (currentDistance >= distanceStep) {
                    PaceSplit split = new PaceSplit(splitNumber);
                    split.setStartTime(startTime);
                    split.setDurationSeconds((int) ((stepsDataHolder.getDateTime() - startTime) / 1000));
                    split.setSegments(new ArrayList<>(timesDistance));
                    pace.add(split);

                    timesDistance.clear();
                    startTime = stepsDataHolder.getDateTime();
                    currentDistance = 0;
                    splitNumber++;
                }
            }
            if (currentDistance >= 50) {
                PaceSplit split = new PaceSplit(splitNumber);
                split.setStartTime(startTime);
                // The final split ends at the last step record's time, which requires a non-empty
                // list whenever 50 or more has accumulated.
                split.setDurationSeconds((int) ((stepsData.get(stepsData.size() - 1).getDateTime() - startTime) / 1000));
                split.setSegments(new ArrayList<>(timesDistance));
                pace.add(split);
            }
        }

        // Match heart
        for (final HeartMonitorData heart : heartData) {
            // Each reading goes to the first split whose start and end times contain its
            // timestamp; readings outside every split are dropped.
            PaceSplit paceSplit = getWorkoutPaceByTimeOriginal(pace, heart.getTimestamp());
            if (paceSplit != null) {
                paceSplit.addSample(heart);
            }
        }

        // Match steps
        for (StepsData stepsDataHolder : stepsData) {
            // Gives each split the cumulative step counts that fall within its range.
            PaceSplit paceSplit = getWorkoutPaceByTimeOriginal(pace, stepsDataHolder.getDateTime());
            if (paceSplit != null) {
                paceSplit.recordStepCount(stepsDataHolder.getSteps());
            }
        }

        // Stats are computed only after all samples are attached, so each split sees its complete
        // data.
        for (PaceSplit split : pace) {
            split.computeIntensityStats();
        }

        return pace;
    }

    public float[] getManualFixRatios(final Context context) {
        return getManualFixRatios(context, UserPreferences.getInstance(context), null);
    }

    /**
     * Returns {stepRatio, distanceRatio, calorieRatio, gpsDistanceRatio}: stored values divided by
     * values recalculated from samples, so 1 means no manual change. Example: a stored 5200
     * against a GPS sum of 5000 gives 1.04 as the last ratio. Negative or infinite ratios are
     * replaced by 1.
     */
    public float[] getManualFixRatios(final Context context, final UserPreferences myOptions, List<StepsData> stepsDataList) {
        // When no list is passed, this queries one and also refreshes the step cache.
        if (stepsDataList == null) {
            stepsDataList = getStepsList(context);
        }

        int[] result = new int[2];
        // Runs the finished-workout distance choice on the cached GPS points. Despite the local's
        // name, result[0] is the step estimate when GPS was not used, and result[1] says which one
        // it is.
        calcDistance(this, getStepsOnly(), getLastGPSDataListCached(context), myOptions, result);
        int distanceFromGPS = result[0];
        boolean distanceGPS = result[1] == 1;

        // Side effect: a workout without a distance takes the recalculated one, which makes the
        // last ratio 1 when that value came from GPS.
        if (isDistanceMissing())
            setDistanceForce(distanceFromGPS);

        // The last entry of the normalised step list holds the cumulative total since the first
        // record in the window.
        StepsData lastData;
        if (stepsDataList.size() > 0)
            lastData = stepsDataList.get(stepsDataList.size() - 1);
        else
            lastData = new StepsData();

        float valueStep = getStepsOnly() * 1f / lastData.getSteps();
        float valueDistance = getDistance() * 1f / lastData.calcDistanceWorkout(myOptions, this);
        // getCalories may first compute and store the calories, in which case this ratio is 1.
        float valueCalories = getCalories(context) * 1f / calcCalories(context);
        float valueDistance2 = distanceGPS ? getDistance() * 1f / distanceFromGPS : 1f;

        // Division by zero yields infinity, and each ratio falls back to 1 for such values and for
        // negative ones.
        if (valueStep < 0 || valueStep == Float.POSITIVE_INFINITY || valueStep == Float.NEGATIVE_INFINITY)
            valueStep = 1f;
        if (valueDistance < 0 || valueDistance == Float.POSITIVE_INFINITY || valueDistance == Float.NEGATIVE_INFINITY)
            valueDistance = 1f;
        if (valueCalories < 0 || valueCalories == Float.POSITIVE_INFINITY || valueCalories == Float.NEGATIVE_INFINITY)
            valueCalories = 1f;
        if (valueDistance2 < 0 || valueDistance2 == Float.POSITIVE_INFINITY || valueDistance2 == Float.NEGATIVE_INFINITY)
            valueDistance2 = 1f;
        return new float[]{valueStep, valueDistance, valueCalories, valueDistance2};
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public int getHeartAvg() {
        return heartAvg;
    }

    public void setHeartAvg(int heartAvg) {
        this.heartAvg = heartAvg;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Wall-clock duration minus pause, in seconds, clamped at 0. A one-hour span with 300 seconds
     * of pause gives 3300.
     */
    public int getSeconds() {
        int activeTime = (int) ((endDateTime - startDateTime) / 1000) - xMinutesPause;
        if (activeTime < 0)
            activeTime = 0;
        return activeTime;
    }

    public int getActiveTimeOnly() {
        return minutes;
    }

    /**
     * Returns the stored active seconds, or getSeconds when none are stored.
     */
    public int getActiveTime() {
        int minutesCalc = minutes;
        if (minutesCalc == 0) {
            // Not set calculate
            minutesCalc = getSeconds();
        }
        return minutesCalc;
    }

    public void setActiveTime(int minutes) {
        this.minutes = minutes;
    }

    /**
     * Clears the stored active time so getActiveTime falls back to the span. resetPause also
     * clears the pause that the span subtracts.
     */
    public void resetActiveTime(boolean resetPause) {
        this.minutes = 0;
        if (resetPause)
            this.xMinutesPause = 0;
    }

    /**
     * An empty title falls back to the type name, or to the untitled label for the generic type.
     * stripXmlChars passes the result through AppUtils.stripXmlSpecialChars.
     */
    public String getFullTitle(Context context, boolean stripXmlChars) {
        String fullTitle = getTitle();
        // getTitle has already turned null into an empty string, so equals is safe here.
        if (fullTitle.equals("")) {
            if (type != WORKOUT_TYPE_GENERIC)
                fullTitle = getWorkoutTypeName(context, type);
            else
                fullTitle = context.getString(R.string.workout_untitled);
        }
        if (stripXmlChars)
            fullTitle = AppUtils.stripXmlSpecialChars(fullTitle);
        return fullTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Normalises a null title to an empty string and stores it, so callers can compare without a
     * null check.
     */
    public String getTitle() {
        if (title == null)
            title = "";
        return title;
    }

    /**
     * Swim and biking are never reported as missing data. Other types are missing when both the
     * cached step list and the cached GPS list hold four entries or fewer.
     */
    public boolean isMissingData(final Context context) {
        if (getType() == WORKOUT_TYPE_SWIM || getType() == WORKOUT_TYPE_BIKING) {
            return false;
        }

        // The step cache is queried only when null; the GPS cache is queried again when empty.
        List<StepsData> list = getLastStepsDataListCached(context);
        if (list.size() > 4) {
            return false;
        }

        List<GPSData> listGPS = getLastGPSDataListCached(context);
        if (listGPS.size() > 4) {
            return false;
        }

        return true;
    }

    public boolean isCalcStatsDiffLastCalculated() {
        return calcStatsDiffLastCalculated;
    }

    public int getSteps(Context context) {
        // A negative count triggers a rebuild from stored step records and zero triggers
        // calculateSteps. Any value still negative afterwards is returned as 0.
        if (steps < 0) {
            // Calculate
            try {
                List<StepsData> listSteps = ContentProviderDB.queryObjects(context,
                        "aea3edaf-637c-4223-973d-aad41646249d",
                        new SelectQuery()
                                .whereGreaterThan("dateTime", startDateTime)
                                .and().whereLessThan("dateTime", endDateTime)
                                .and().whereEquals("hidden", true)
                                .orderByAsc("dateTime"),
                        StepsData.class);

                // Hidden records are preferred; when none exist in the window, all step records
                // are used.
                if (listSteps == null || listSteps.size() == 0) {
                    listSteps = ContentProviderDB.queryObjects(context,
                            "aea3edaf-637c-4223-973d-aad41646249d",
                            new SelectQuery()
                                    .whereGreaterThan("dateTime", startDateTime)
                                    .and().whereLessThan("dateTime", endDateTime)
                                    .orderByAsc("dateTime"),
                            StepsData.class);
                }

                // Normalises cumulative counters that may reset mid-workout. Example: [1000, 1500,
                // 200, 400] gives 0, then 500; the drop to 200 marks a reset that keeps 500 as an
                // offset, giving 700 and 900, so steps become 900. An empty result makes get(0)
                // throw, the catch swallows it, and the clamp below returns 0.
                int base = listSteps.get(0).getSteps();
                int total = 0;
                int totalReset = 0;
                for (int i = 0; i < listSteps.size(); i++) {
                    StepsData data1 = listSteps.get(i);
                    // A value below the running raw total marks a reset: the total so far becomes
                    // the offset, and counting restarts from 0.
                    if (data1.getSteps() < (total + base)) {
                        totalReset = total;
                        base = 0;
                    }
                    total = data1.getSteps() - base;
                    data1.setSteps(total + totalReset);
                }

                // The last normalised value is the total. A result of 0 becomes 1, so the field
                // does not go back to the zero marker.
                this.steps = listSteps.get(listSteps.size() - 1).getSteps();
                if (this.steps == 0) {
                    this.steps = 1;
                }

                // The rebuilt count is passed to the provider only for finished workouts.
                if (!currentWorkout) {
                    ContentProviderDB.call(context,
                            ContentProviderDB.CONTENT_URI,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                            null,
                            ContentProviderDB.objectToBundle(this)
                    );
                }
            } catch (Exception e) {
            }
        } else if (steps == 0) {
            // Zero means never computed, so the activity-based rebuild runs. It returns early for
            // current workouts.
            calculateSteps(context);
        }
        if (steps < 0) {
            steps = 0;
        }

        return steps;
    }

    /**
     * Turns 0 or below into 1 and stores it, so the result is safe as a divisor. This also
     * overwrites the negative marker that getSteps(Context) reacts to.
     */
    public int getStepsOnly() {
        if (steps <= 0)
            steps = 1;
        return steps;
    }

    /**
     * Returns the first split whose inclusive time range contains the given time, so a timestamp
     * on the boundary of two splits goes to the earlier one. Returns null when no split matches.
     */
    private static PaceSplit getWorkoutPaceByTimeOriginal(final List<PaceSplit> list, long time) {
        for (PaceSplit pace : list) {
            if (pace.getStartTime() <= time && pace.getEndTime() >= time) {
                return pace;
            }
        }
        return null;
    }

    /**
     * Without force the count can only grow, so a smaller value is ignored.
     */
    public void setSteps(int steps, boolean force) {
        if (force)
            this.steps = steps;
        else
            this.steps = Math.max(this.steps, steps);
    }

    /**
     * Recomputes and stores the calories when none are stored or the workout is current.
     */
    public int getCalories(Context context) {
        if (xCalories <= 0 || currentWorkout)
            xCalories = calcCalories(context);

        // A negative computed value is stored as 1, so later reads skip the recomputation only if
        // the workout is not current.
        if (xCalories < 0)
            xCalories = 1;
        return xCalories;
    }

    public void setCalories(int calories) {
        this.xCalories = calories;
    }

    public int getDistance() {
        return xDistance;
    }

    /**
     * Keeps the larger distance and returns it, so live updates never lower it. setDistanceForce
     * is the way to lower it.
     */
    public int setDistance(int distance) {
        xDistance = Math.max(distance, xDistance);
        return xDistance;
    }

    public void setDistanceForce(int distance) {
        xDistance = distance;
    }

    /**
     * Both 0 and 1 count as missing.
     */
    public boolean isDistanceMissing() {
        return xDistance <= 1;
    }

    public int getPause() {
        return xMinutesPause;
    }

    public void setPause(int pause) {
        // Negative pauses are stored as 0, so getSeconds never adds time.
        if (pause < 0)
            pause = 0;
        this.xMinutesPause = pause;
    }

    /**
     * With broadcastEvent, the provider receives the old and new start times before the field
     * changes, because the bundle reads the old value from the field. startDateTime is also the id
     * and the query bound, so cached sample lists still reflect the old start.
     */
    public void setStartDateTime(final Context context, long startDateTime, boolean broadcastEvent) {
        if (broadcastEvent) {
            Bundle b = new Bundle();
            b.putLong("old", this.startDateTime);
            b.putLong("new", startDateTime);
            ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "ccc11479-28f5-4814-b06a-e75c613e231e",
                    null,
                    b);
        }
        this.startDateTime = startDateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWorkoutTypeName(Context context) {
        return getWorkoutTypeName(context, type);
    }

    /**
     * Resolves a type code to its localized name. Unknown codes fall through to the generic name.
     */
    public static String getWorkoutTypeName(Context context, int type) {
        String workoutTypeName;
        switch (type) {
            case Workout.WORKOUT_TYPE_ALL:
                workoutTypeName = context.getString(R.string.all);
                break;
            case Workout.WORKOUT_TYPE_WALKING:
                workoutTypeName = context.getString(R.string.fit_walking);
                break;
            case Workout.WORKOUT_TYPE_RUNNING:
                workoutTypeName = context.getString(R.string.fit_running);
                break;
            case Workout.WORKOUT_TYPE_AEROBICS:
                workoutTypeName = context.getString(R.string.fit_aerobics);
                break;
            case Workout.WORKOUT_TYPE_BASEBALL:
                workoutTypeName = context.getString(R.string.fit_baseball);
                break;
            case Workout.WORKOUT_TYPE_BASKETBALL:
                workoutTypeName = context.getString(R.string.fit_basketball);
                break;
            case Workout.WORKOUT_TYPE_BIATHLON:
                workoutTypeName = context.getString(R.string.fit_biathlon);
                break;
            case Workout.WORKOUT_TYPE_MOUNTAINBIKING:
                workoutTypeName = context.getString(R.string.fit_mountainbiking);
                break;
            case Workout.WORKOUT_TYPE_BIKING:
                workoutTypeName = context.getString(R.string.fit_biking);
                break;
            case Workout.WORKOUT_TYPE_SPINNING:
                workoutTypeName = context.getString(R.string.fit_spinning);
                break;
            case Workout.WORKOUT_TYPE_CALISTHENICS:
                workoutTypeName = context.getString(R.string.fit_calisthenics);
                break;
            case Workout.WORKOUT_TYPE_GYMNASTICS:
                workoutTypeName = context.getString(R.string.fit_gymnastics);
                break;
            case Workout.WORKOUT_TYPE_HANDBALL:
                workoutTypeName = context.getString(R.string.fit_handball);
                break;
            case Workout.WORKOUT_TYPE_HIKING:
                workoutTypeName = context.getString(R.string.fit_hiking);
                break;
            case Workout.WORKOUT_TYPE_CIRCUITTRAINING:
                workoutTypeName = context.getString(R.string.fit_circuittraining);
                break;
            case Workout.WORKOUT_TYPE_DANCING:
                workoutTypeName = context.getString(R.string.fit_dancing);
                break;
            case Workout.WORKOUT_TYPE_FENCING:
                workoutTypeName = context.getString(R.string.fit_fencing);
                break;
            case Workout.WORKOUT_TYPE_FRISBEE:
                workoutTypeName = context.getString(R.string.fit_frisbee);
                break;
            case Workout.WORKOUT_TYPE_GARDENING:
                workoutTypeName = context.getString(R.string.fit_gardering);
                break;
            case Workout.WORKOUT_TYPE_GOLF:
                workoutTypeName = context.getString(R.string.fit_golf);
                break;
            case Workout.WORKOUT_TYPE_HOCKEY:
                workoutTypeName = context.getString(R.string.fit_hockey);
                break;
            case Workout.WORKOUT_TYPE_HORSEBACKRIDING:
                workoutTypeName = context.getString(R.string.fit_horsebackriding);
                break;
            case Workout.WORKOUT_TYPE_JUMPINGROPE:
                workoutTypeName = context.getString(R.string.fit_jumpingrope);
                break;
            case Workout.WORKOUT_TYPE_KETTLEBELL:
                workoutTypeName = context.getString(R.string.fit_kettlebell);
                break;
            case Workout.WORKOUT_TYPE_BOXING:
                workoutTypeName = context.getString(R.string.fit_boxing);
                break;
            case Workout.WORKOUT_TYPE_TABLETENNIS:
                workoutTypeName = context.getString(R.string.fit_tabletennis);
                break;
            case Workout.WORKOUT_TYPE_TENNIS:
                workoutTypeName = context.getString(R.string.fit_tennis);
                break;
            case Workout.WORKOUT_TYPE_CRICKET:
                workoutTypeName = context.getString(R.string.fit_cricket);
                break;
            case Workout.WORKOUT_TYPE_WINDSURFING:
                workoutTypeName = context.getString(R.string.fit_windsurfing);
                break;
            case Workout.WORKOUT_TYPE_MARTIALARTS:
                workoutTypeName = context.getString(R.string.fit_martialarts);
                break;
            case Workout.WORKOUT_TYPE_YOGA:
                workoutTypeName = context.getString(R.string.fit_yoga);
                break;
            case Workout.WORKOUT_TYPE_RUGBY:
                workoutTypeName = context.getString(R.string.fit_rugby);
                break;
            case Workout.WORKOUT_TYPE_SKATING:
                workoutTypeName = context.getString(R.string.fit_skating);
                break;
            case Workout.WORKOUT_TYPE_FOOTBALL:
                workoutTypeName = context.getString(R.string.fit_football);
                break;
            case Workout.WORKOUT_TYPE_SOCCER:
                workoutTypeName = context.getString(R.string.fit_soccer);
                break;
            case Workout.WORKOUT_TYPE_SURFING:
                workoutTypeName = context.getString(R.string.fit_surfing);
                break;
            case Workout.WORKOUT_TYPE_SWIM:
                workoutTypeName = context.getString(R.string.fit_swimming);
                break;
            case Workout.WORKOUT_TYPE_ROWING:
                workoutTypeName = context.getString(R.string.fit_rowing);
                break;
            case Workout.WORKOUT_TYPE_PILATES:
                workoutTypeName = context.getString(R.string.fit_pilates);
                break;
            case Workout.WORKOUT_TYPE_JUMPINGFITNESS:
                workoutTypeName = context.getString(R.string.fit_jumpingfitness);
                break;
            case Workout.WORKOUT_TYPE_HOUSEWORK:
                workoutTypeName = context.getString(R.string.fit_housework);
                break;
            case Workout.WORKOUT_TYPE_ELIPTICA:
                workoutTypeName = context.getString(R.string.fit_eliptical);
                break;
            case Workout.WORKOUT_TYPE_PUSHUP:
                workoutTypeName = context.getString(R.string.fit_pushup);
                break;
            case Workout.WORKOUT_TYPE_CROSSFIT:
                workoutTypeName = context.getString(R.string.fit_crossfit);
                break;
            case Workout.WORKOUT_TYPE_STAIRCLIMBING:
                workoutTypeName = context.getString(R.string.fit_stairsclimbing);
                break;
            case Workout.WORKOUT_TYPE_WEIGHTLIFTING:
                workoutTypeName = context.getString(R.string.fit_weightlifting);
                break;
            case Workout.WORKOUT_TYPE_STRENGTHTRAINING:
                workoutTypeName = context.getString(R.string.fit_strengthtraining);
                break;
            case Workout.WORKOUT_TYPE_TREADMILL:
                workoutTypeName = context.getString(R.string.fit_treadmill);
                break;
            case Workout.WORKOUT_TYPE_BIKINGSTATIONARY:
                workoutTypeName = context.getString(R.string.fit_biking_stationary);
                break;
            case Workout.WORKOUT_TYPE_BADMINTON:
                workoutTypeName = context.getString(R.string.fit_badminton);
                break;
            case Workout.WORKOUT_TYPE_HULAHOOP:
                workoutTypeName = context.getString(R.string.fit_hulahoop);
                break;
            case Workout.WORKOUT_TYPE_ROCKCLIMBING:
                workoutTypeName = context.getString(R.string.fit_rockclimbing);
                break;
            case Workout.WORKOUT_TYPE_SQUASH:
                workoutTypeName = context.getString(R.string.fit_squash);
                break;
            case Workout.WORKOUT_TYPE_LOVE:
                workoutTypeName = context.getString(R.string.fit_love);
                break;
            case Workout.WORKOUT_TYPE_FIELD_HOCKEY:
                workoutTypeName = context.getString(R.string.fit_field_hockey);
                break;
            case Workout.WORKOUT_TYPE_ZUMBA:
                workoutTypeName = context.getString(R.string.fit_zumba);
                break;
            case Workout.WORKOUT_TYPE_BEACH_VOLLEY:
                workoutTypeName = context.getString(R.string.fit_beach_volley);
                break;
            case Workout.WORKOUT_TYPE_VOLLEYBALL:
                workoutTypeName = context.getString(R.string.fit_volleyball);
                break;
            case Workout.WORKOUT_TYPE_SKIING:
                workoutTypeName = context.getString(R.string.fit_skiing);
                break;
            case Workout.WORKOUT_TYPE_PADEL:
                workoutTypeName = context.getString(R.string.fit_padel);
                break;
            case Workout.WORKOUT_TYPE_ARCHERY:
                workoutTypeName = context.getString(R.string.fit_archery);
                break;
            case Workout.WORKOUT_TYPE_PLAYING_DRUMS:
                workoutTypeName = context.getString(R.string.fit_playing_drums);
                break;
            case Workout.WORKOUT_TYPE_FITBALL:
                workoutTypeName = context.getString(R.string.fit_fitball);
                break;
            case Workout.WORKOUT_TYPE_HIIT:
                workoutTypeName = context.getString(R.string.fit_hiit);
                break;
            case Workout.WORKOUT_TYPE_BODYBUMP:
                workoutTypeName = context.getString(R.string.fit_bodybump);
                break;
            case Workout.WORKOUT_TYPE_BODYATTACK:
                workoutTypeName = context.getString(R.string.fit_bodyattack);
                break;
            case Workout.WORKOUT_TYPE_BODYBALANCE:
                workoutTypeName = context.getString(R.string.fit_bodybalance);
                break;
            case Workout.WORKOUT_TYPE_STEPPER:
                workoutTypeName = context.getString(R.string.fit_stepper);
                break;
            case Workout.WORKOUT_TYPE_POLEDANCING:
                workoutTypeName = context.getString(R.string.fit_poledancing);
                break;
            case Workout.WORKOUT_TYPE_ROLLERBLADES:
                workoutTypeName = context.getString(R.string.fit_rollerblades);
                break;
            case Workout.WORKOUT_TYPE_DOGSITTING:
                workoutTypeName = context.getString(R.string.fit_dogsitting);
                break;
            case Workout.WORKOUT_TYPE_BILLIARD:
                workoutTypeName = context.getString(R.string.fit_billiard);
                break;
            case Workout.WORKOUT_TYPE_NORDICWALKING:
                workoutTypeName = context.getString(R.string.fit_nordic_walking);
                break;
            case Workout.WORKOUT_TYPE_CROSS_COUNTRY_SKIING:
                workoutTypeName = context.getString(R.string.fit_cross_country_skiing);
                break;
            case Workout.WORKOUT_TYPE_ROLLER_SKIING:
                workoutTypeName = context.getString(R.string.fit_roller_skiing);
                break;
            case Workout.WORKOUT_TYPE_TRX:
                workoutTypeName = context.getString(R.string.fit_trx);
                break;
            case Workout.WORKOUT_TYPE_HANGGLIDING:
                workoutTypeName = context.getString(R.string.fit_hanggliding);
                break;
            case Workout.WORKOUT_TYPE_SQUAT:
                workoutTypeName = context.getString(R.string.fit_squat);
                break;
            case Workout.WORKOUT_TYPE_SITUP:
                workoutTypeName = context.getString(R.string.fit_situp);
                break;
            case Workout.WORKOUT_TYPE_SCOOTER:
                workoutTypeName = context.getString(R.string.fit_scooter);
                break;
            case Workout.WORKOUT_TYPE_ROWING_MACHINE:
                workoutTypeName = context.getString(R.string.fit_rowing_machine);
                break;
            case Workout.WORKOUT_TYPE_SAILING:
                workoutTypeName = context.getString(R.string.fit_sailing);
                break;
            case Workout.WORKOUT_TYPE_COOKING:
                workoutTypeName = context.getString(R.string.fit_cooking);
                break;
            case Workout.WORKOUT_TYPE_TINKERING:
                workoutTypeName = context.getString(R.string.fit_tinkering);
                break;
            case Workout.WORKOUT_TYPE_WORKING:
                workoutTypeName = context.getString(R.string.fit_working);
                break;
            case Workout.WORKOUT_TYPE_JOGGING:
                workoutTypeName = context.getString(R.string.fit_jogging);
                break;
            case Workout.WORKOUT_TYPE_BOWLING:
                workoutTypeName = context.getString(R.string.fit_bowling);
                break;
            case Workout.WORKOUT_TYPE_SWINGSTICK:
                workoutTypeName = context.getString(R.string.fit_swingstick);
                break;
            case Workout.WORKOUT_TYPE_EBIKING:
                workoutTypeName = context.getString(R.string.fit_ebiking);
                break;
            case Workout.WORKOUT_TYPE_FLOORBALL:
                workoutTypeName = context.getString(R.string.fit_floorball);
                break;
            case Workout.WORKOUT_TYPE_STRETCHING:
                workoutTypeName = context.getString(R.string.fit_stretching);
                break;
            case Workout.WORKOUT_TYPE_KEGEL:
                workoutTypeName = context.getString(R.string.fit_kegel_exercices);
                break;
            case Workout.WORKOUT_TYPE_MOTORBIKE:
                workoutTypeName = context.getString(R.string.fit_motorbike);
                break;
            case Workout.WORKOUT_TYPE_MILON_CIRCLE:
                workoutTypeName = context.getString(R.string.fit_milon_circle);
                break;
            case Workout.WORKOUT_TYPE_CROSS_COUNTRY:
                workoutTypeName = context.getString(R.string.fit_cross_country);
                break;
            case Workout.WORKOUT_TYPE_TRIATHLON:
                workoutTypeName = context.getString(R.string.fit_triathlon);
                break;
            case Workout.WORKOUT_TYPE_MULTISPORT:
                workoutTypeName = context.getString(R.string.fit_multisport);
                break;
            case Workout.WORKOUT_TYPE_MOUNTAINEERING:
                workoutTypeName = context.getString(R.string.fit_mountaineering);
                break;
            case Workout.WORKOUT_TYPE_PLANKING:
                workoutTypeName = context.getString(R.string.fit_planking);
                break;
            case Workout.WORKOUT_TYPE_WHEELCHAIR:
                workoutTypeName = context.getString(R.string.fit_wheelchair);
                break;
            case Workout.WORKOUT_TYPE_HANDBIKE:
                workoutTypeName = context.getString(R.string.fit_handbike);
                break;
            case Workout.WORKOUT_TYPE_ACQUATIC_WALKING:
                workoutTypeName = context.getString(R.string.fit_aquatic_walking);
                break;
            case Workout.WORKOUT_TYPE_DRIVING:
                workoutTypeName = context.getString(R.string.fit_driving);
                break;
            case Workout.WORKOUT_TYPE_SNOWBOARDING:
                workoutTypeName = context.getString(R.string.fit_snowboarding);
                break;
            case Workout.WORKOUT_TYPE_KITEBOARDING:
                workoutTypeName = context.getString(R.string.fit_kiteboarding);
                break;
            case Workout.WORKOUT_TYPE_HOVERBOARD:
                workoutTypeName = context.getString(R.string.fit_hoverboard);
                break;
            case Workout.WORKOUT_TYPE_STANDUPPADDLE:
                workoutTypeName = context.getString(R.string.fit_paddleboarding);
                break;
            case Workout.WORKOUT_TYPE_RACQUETBALL:
                workoutTypeName = context.getString(R.string.fit_racquetball);
                break;
            case Workout.WORKOUT_TYPE_VIDEOGAMING:
                workoutTypeName = context.getString(R.string.fit_videogaming);
                break;
            case Workout.WORKOUT_TYPE_BODYCOMBAT:
                workoutTypeName = context.getString(R.string.fit_bodycombat);
                break;
            case Workout.WORKOUT_TYPE_BODYJAM:
                workoutTypeName = context.getString(R.string.fit_bodyjam);
                break;
            case Workout.WORKOUT_TYPE_AIRSOFT:
                workoutTypeName = context.getString(R.string.fit_airsoft);
                break;
            case Workout.WORKOUT_TYPE_CANOEING:
                workoutTypeName = context.getString(R.string.fit_canoeing);
                break;
            case Workout.WORKOUT_TYPE_POWERPLATE:
                workoutTypeName = context.getString(R.string.fit_powerplate);
                break;
            case Workout.WORKOUT_TYPE_FOOTVOLLEY:
                workoutTypeName = context.getString(R.string.fit_footvolley);
                break;
            case Workout.WORKOUT_TYPE_BMX:
                workoutTypeName = context.getString(R.string.fit_bmx);
                break;
            case Workout.WORKOUT_TYPE_CURL:
                workoutTypeName = context.getString(R.string.fit_curling);
                break;
            case Workout.WORKOUT_TYPE_DARTS:
                workoutTypeName = context.getString(R.string.fit_darts);
                break;
            case Workout.WORKOUT_TYPE_EQUESTRIAN:
                workoutTypeName = context.getString(R.string.fit_equestrian);
                break;
            case Workout.WORKOUT_TYPE_FISHING:
                workoutTypeName = context.getString(R.string.fit_fishing);
                break;
            case Workout.WORKOUT_TYPE_GATEBALL:
                workoutTypeName = context.getString(R.string.fit_gateball);
                break;
            case Workout.WORKOUT_TYPE_HUNTING:
                workoutTypeName = context.getString(R.string.fit_hunting);
                break;
            case Workout.WORKOUT_TYPE_KICKBOXING:
                workoutTypeName = context.getString(R.string.fit_kickboxing);
                break;
            case Workout.WORKOUT_TYPE_PINGPONG:
                workoutTypeName = context.getString(R.string.fit_pingpong);
                break;
            case Workout.WORKOUT_TYPE_SOFTBALL:
                workoutTypeName = context.getString(R.string.fit_softball);
                break;
            case Workout.WORKOUT_TYPE_SNOWSHOEING:
                workoutTypeName = context.getString(R.string.fit_snowshoeing);
                break;
            case Workout.WORKOUT_TYPE_DANCESTREET:
                workoutTypeName = context.getString(R.string.fit_streetdance);
                break;
            case Workout.WORKOUT_TYPE_CORETRAINING:
                workoutTypeName = context.getString(R.string.fit_coretraining);
                break;
            case Workout.WORKOUT_TYPE_ESCOOTER:
                workoutTypeName = context.getString(R.string.fit_escooter);
                break;
            case Workout.WORKOUT_TYPE_FREE_SPARRING:
                workoutTypeName = context.getString(R.string.fit_free_sparring);
                break;
            case Workout.WORKOUT_TYPE_SKATING_ICE:
                workoutTypeName = context.getString(R.string.fit_ice_skating);
                break;
            // The generic type and any unknown code share this label.
            case Workout.WORKOUT_TYPE_GENERIC:
            default:
                workoutTypeName = context.getString(R.string.fit_generic);
                break;
        }

        return workoutTypeName;
    }

    /**
     * Resolves a type code to its icon resource. Unknown codes get the generic icon.
     */
    public static int getWorkoutTypeDrawableId(Context context, int type) {
        int drawable;

        switch (type) {
            case Workout.WORKOUT_TYPE_ALL:
                drawable = R.drawable.grid2;
                break;
            case Workout.WORKOUT_TYPE_WALKING:
                drawable = R.drawable.f_walking;
                break;
            case Workout.WORKOUT_TYPE_RUNNING:
                drawable = R.drawable.f_running;
                break;
            case Workout.WORKOUT_TYPE_AEROBICS:
                drawable = R.drawable.f_aerobics;
                break;
            case Workout.WORKOUT_TYPE_BASEBALL:
                drawable = R.drawable.f_baseball;
                break;
            case Workout.WORKOUT_TYPE_BASKETBALL:
                drawable = R.drawable.f_basketball;
                break;
            case Workout.WORKOUT_TYPE_BIATHLON:
                drawable = R.drawable.f_biathlon;
                break;
            case Workout.WORKOUT_TYPE_MOUNTAINBIKING:
                drawable = R.drawable.f_mountainbiking;
                break;
            case Workout.WORKOUT_TYPE_BIKING:
                drawable = R.drawable.f_biking;
                break;
            case Workout.WORKOUT_TYPE_SPINNING:
                drawable = R.drawable.f_spinning;
                break;
            case Workout.WORKOUT_TYPE_CALISTHENICS:
                drawable = R.drawable.f_calisthenics;
                break;
            case Workout.WORKOUT_TYPE_GYMNASTICS:
                drawable = R.drawable.f_gymnastics;
                break;
            case Workout.WORKOUT_TYPE_HANDBALL:
                drawable = R.drawable.f_handball;
                break;
            case Workout.WORKOUT_TYPE_HIKING:
                drawable = R.drawable.f_hiking;
                break;
            case Workout.WORKOUT_TYPE_CIRCUITTRAINING:
                drawable = R.drawable.tools_timer;
                break;
            case Workout.WORKOUT_TYPE_DANCING:
                drawable = R.drawable.f_dancing;
                break;
            case Workout.WORKOUT_TYPE_FENCING:
                drawable = R.drawable.f_fencing;
                break;
            case Workout.WORKOUT_TYPE_FRISBEE:
                drawable = R.drawable.f_frisbee;
                break;
            case Workout.WORKOUT_TYPE_GARDENING:
                drawable = R.drawable.f_gardering;
                break;
            case Workout.WORKOUT_TYPE_GOLF:
                drawable = R.drawable.f_golf;
                break;
            case Workout.WORKOUT_TYPE_HOCKEY:
                drawable = R.drawable.f_hockey;
                break;
            case Workout.WORKOUT_TYPE_HORSEBACKRIDING:
                drawable = R.drawable.f_horseback;
                break;
            case Workout.WORKOUT_TYPE_JUMPINGROPE:
                drawable = R.drawable.f_jumpingrope;
                break;
            case Workout.WORKOUT_TYPE_KETTLEBELL:
                drawable = R.drawable.f_kettlebell;
                break;
            case Workout.WORKOUT_TYPE_BOXING:
                drawable = R.drawable.f_boxing;
                break;
            case Workout.WORKOUT_TYPE_TABLETENNIS:
                drawable = R.drawable.f_tabletennis;
                break;
            case Workout.WORKOUT_TYPE_TENNIS:
                drawable = R.drawable.f_tennis;
                break;
            case Workout.WORKOUT_TYPE_CRICKET:
                drawable = R.drawable.f_cricket;
                break;
            case Workout.WORKOUT_TYPE_WINDSURFING:
                drawable = R.drawable.f_windsurfing;
                break;
            case Workout.WORKOUT_TYPE_MARTIALARTS:
                drawable = R.drawable.f_martialarts;
                break;
            case Workout.WORKOUT_TYPE_YOGA:
                drawable = R.drawable.f_yoga;
                break;
            case Workout.WORKOUT_TYPE_RUGBY:
                drawable = R.drawable.f_rugby;
                break;
            case Workout.WORKOUT_TYPE_SKATING:
                drawable = R.drawable.f_skateboard;
                break;
            case Workout.WORKOUT_TYPE_FOOTBALL:
                drawable = R.drawable.f_football;
                break;
            case Workout.WORKOUT_TYPE_SOCCER:
                drawable = R.drawable.f_soccer;
                break;
            case Workout.WORKOUT_TYPE_SURFING:
                drawable = R.drawable.f_surfing;
                break;
            case Workout.WORKOUT_TYPE_SWIM:
                drawable = R.drawable.f_swimming;
                break;
            case Workout.WORKOUT_TYPE_ROWING:
                drawable = R.drawable.f_rowing;
                break;
            case Workout.WORKOUT_TYPE_PILATES:
                drawable = R.drawable.f_pilates;
                break;
            case Workout.WORKOUT_TYPE_JUMPINGFITNESS:
                drawable = R.drawable.f_jumpingfitness;
                break;
            case Workout.WORKOUT_TYPE_HOUSEWORK:
                drawable = R.drawable.f_housework;
                break;
            case Workout.WORKOUT_TYPE_ELIPTICA:
                drawable = R.drawable.f_eliptica;
                break;
            case Workout.WORKOUT_TYPE_PUSHUP:
                drawable = R.drawable.f_push_up;
                break;
            case Workout.WORKOUT_TYPE_CROSSFIT:
                drawable = R.drawable.f_crossfit;
                break;
            case Workout.WORKOUT_TYPE_STAIRCLIMBING:
                drawable = R.drawable.f_climbingstairs;
                break;
            case Workout.WORKOUT_TYPE_WEIGHTLIFTING:
                drawable = R.drawable.f_weightlifting;
                break;
            case Workout.WORKOUT_TYPE_STRENGTHTRAINING:
                drawable = R.drawable.f_strengthtraining;
                break;
            case Workout.WORKOUT_TYPE_TREADMILL:
                drawable = R.drawable.f_treadmill;
                break;
            case Workout.WORKOUT_TYPE_BIKINGSTATIONARY:
                drawable = R.drawable.f_stationary_biking;
                break;
            case Workout.WORKOUT_TYPE_BADMINTON:
                drawable = R.drawable.f_badminton;
                break;
            case Workout.WORKOUT_TYPE_HULAHOOP:
                drawable = R.drawable.f_hulahoop;
                break;
            case Workout.WORKOUT_TYPE_ROCKCLIMBING:
                drawable = R.drawable.f_climbingrock;
                break;
            case Workout.WORKOUT_TYPE_SQUASH:
                drawable = R.drawable.f_squash;
                break;
            case Workout.WORKOUT_TYPE_LOVE:
                drawable = R.drawable.f_love;
                break;
            case Workout.WORKOUT_TYPE_FIELD_HOCKEY:
                drawable = R.drawable.f_field_hockey;
                break;
            case Workout.WORKOUT_TYPE_ZUMBA:
                drawable = R.drawable.f_zumba;
                break;
            case Workout.WORKOUT_TYPE_BEACH_VOLLEY:
                drawable = R.drawable.f_volley_beach;
                break;
            case Workout.WORKOUT_TYPE_VOLLEYBALL:
                drawable = R.drawable.f_volleyball;
                break;
            case Workout.WORKOUT_TYPE_SKIING:
                drawable = R.drawable.f_skiing;
                break;
            // Padel and racquetball share one icon, as do the pairs below: body attack and body
            // combat, body balance and body jam, roller skiing and snowshoeing.
            case Workout.WORKOUT_TYPE_PADEL:
            case Workout.WORKOUT_TYPE_RACQUETBALL:
                drawable = R.drawable.f_padel;
                break;
            case Workout.WORKOUT_TYPE_ARCHERY:
                drawable = R.drawable.f_archery;
                break;
            case Workout.WORKOUT_TYPE_PLAYING_DRUMS:
                drawable = R.drawable.f_playing_drums;
                break;
            case Workout.WORKOUT_TYPE_FITBALL:
                drawable = R.drawable.f_fitball;
                break;
            case Workout.WORKOUT_TYPE_HIIT:
                drawable = R.drawable.f_hiit;
                break;
            case Workout.WORKOUT_TYPE_BODYBUMP:
                drawable = R.drawable.f_bodybump;
                break;
            case Workout.WORKOUT_TYPE_BODYATTACK:
            case Workout.WORKOUT_TYPE_BODYCOMBAT:
                drawable = R.drawable.f_bodyattack;
                break;
            case Workout.WORKOUT_TYPE_BODYBALANCE:
            case Workout.WORKOUT_TYPE_BODYJAM:
                drawable = R.drawable.f_bodybalance;
                break;
            case Workout.WORKOUT_TYPE_STEPPER:
                drawable = R.drawable.f_stepper;
                break;
            case Workout.WORKOUT_TYPE_POLEDANCING:
                drawable = R.drawable.f_poledance;
                break;
            case Workout.WORKOUT_TYPE_ROLLERBLADES:
                drawable = R.drawable.f_rollerblades;
                break;
            case Workout.WORKOUT_TYPE_DOGSITTING:
                drawable = R.drawable.f_dog_sitting;
                break;
            case Workout.WORKOUT_TYPE_BILLIARD:
                drawable = R.drawable.f_billiard;
                break;
            case Workout.WORKOUT_TYPE_NORDICWALKING:
                drawable = R.drawable.f_nordic_walking;
                break;
            case Workout.WORKOUT_TYPE_CROSS_COUNTRY_SKIING:
                drawable = R.drawable.f_cross_country_skiing;
                break;
            case Workout.WORKOUT_TYPE_ROLLER_SKIING:
            case Workout.WORKOUT_TYPE_SNOWSHOEING:
                drawable = R.drawable.f_roller_skiing;
                break;
            case Workout.WORKOUT_TYPE_TRX:
                drawable = R.drawable.f_trx;
                break;
            case Workout.WORKOUT_TYPE_HANGGLIDING:
                drawable = R.drawable.f_hanggliding;
                break;
            case Workout.WORKOUT_TYPE_SQUAT:
                drawable = R.drawable.f_squat;
                break;
            case Workout.WORKOUT_TYPE_SITUP:
                drawable = R.drawable.f_situp;
                break;
            case Workout.WORKOUT_TYPE_SCOOTER:
                drawable = R.drawable.f_scooter;
                break;
            case Workout.WORKOUT_TYPE_ROWING_MACHINE:
                drawable = R.drawable.f_rowing_machine;
                break;
            case Workout.WORKOUT_TYPE_SAILING:
                drawable = R.drawable.f_sailing;
                break;
            case Workout.WORKOUT_TYPE_COOKING:
                drawable = R.drawable.f_cooking;
                break;
            case Workout.WORKOUT_TYPE_TINKERING:
                drawable = R.drawable.f_tinkering;
                break;
            case Workout.WORKOUT_TYPE_WORKING:
                drawable = R.drawable.f_working;
                break;
            case Workout.WORKOUT_TYPE_JOGGING:
                drawable = R.drawable.f_jogging;
                break;
            case Workout.WORKOUT_TYPE_BOWLING:
                drawable = R.drawable.f_bowling;
                break;
            case Workout.WORKOUT_TYPE_SWINGSTICK:
                drawable = R.drawable.f_swingstick;
                break;
            case Workout.WORKOUT_TYPE_EBIKING:
                drawable = R.drawable.f_ebike;
                break;
            case Workout.WORKOUT_TYPE_FLOORBALL:
                drawable = R.drawable.f_floorball;
                break;
            case Workout.WORKOUT_TYPE_STRETCHING:
                drawable = R.drawable.f_stretching;
                break;
            case Workout.WORKOUT_TYPE_KEGEL:
                drawable = R.drawable.f_kegel;
                break;
            case Workout.WORKOUT_TYPE_MOTORBIKE:
                drawable = R.drawable.f_motorcycle;
                break;
            case Workout.WORKOUT_TYPE_MILON_CIRCLE:
                drawable = R.drawable.f_milon_circle;
                break;
            case Workout.WORKOUT_TYPE_CROSS_COUNTRY:
                drawable = R.drawable.f_crosscountry;
                break;
            case Workout.WORKOUT_TYPE_TRIATHLON:
                drawable = R.drawable.f_triathlon;
                break;
            case Workout.WORKOUT_TYPE_MULTISPORT:
                drawable = R.drawable.f_multisport;
                break;
            case Workout.WORKOUT_TYPE_MOUNTAINEERING:
                drawable = R.drawable.f_mountaineering;
                break;
            case Workout.WORKOUT_TYPE_PLANKING:
                drawable = R.drawable.f_planking;
                break;
            case Workout.WORKOUT_TYPE_WHEELCHAIR:
                drawable = R.drawable.f_wheelchair;
                break;
            case Workout.WORKOUT_TYPE_HANDBIKE:
                drawable = R.drawable.f_handbike;
                break;
            case Workout.WORKOUT_TYPE_ACQUATIC_WALKING:
                drawable = R.drawable.f_acquatic_walking;
                break;
            case Workout.WORKOUT_TYPE_DRIVING:
                drawable = R.drawable.f_car;
                break;
            case Workout.WORKOUT_TYPE_SNOWBOARDING:
                drawable = R.drawable.f_snowboarding;
                break;
            case Workout.WORKOUT_TYPE_KITEBOARDING:
                drawable = R.drawable.f_kiteboarding;
                break;
            case Workout.WORKOUT_TYPE_HOVERBOARD:
                drawable = R.drawable.f_hoverboard;
                break;
            case Workout.WORKOUT_TYPE_STANDUPPADDLE:
                drawable = R.drawable.f_standuppaddle;
                break;
            case Workout.WORKOUT_TYPE_VIDEOGAMING:
                drawable = R.drawable.f_videogaming;
                break;
            case Workout.WORKOUT_TYPE_AIRSOFT:
                drawable = R.drawable.f_airsoft;
                break;
            case Workout.WORKOUT_TYPE_CANOEING:
                drawable = R.drawable.f_canoeing;
                break;
            case Workout.WORKOUT_TYPE_POWERPLATE:
                drawable = R.drawable.f_powerplate;
                break;
            case Workout.WORKOUT_TYPE_FOOTVOLLEY:
                drawable = R.drawable.f_footvolley;
                break;
            case Workout.WORKOUT_TYPE_BMX:
                drawable = R.drawable.f_bmx;
                break;
            case Workout.WORKOUT_TYPE_CURL:
                drawable = R.drawable.f_curling;
                break;
            case Workout.WORKOUT_TYPE_DARTS:
                drawable = R.drawable.f_darts;
                break;
            case Workout.WORKOUT_TYPE_EQUESTRIAN:
                drawable = R.drawable.f_equestrian;
                break;
            case Workout.WORKOUT_TYPE_FISHING:
                drawable = R.drawable.f_fishing;
                break;
            case Workout.WORKOUT_TYPE_GATEBALL:
                drawable = R.drawable.f_gateball;
                break;
            case Workout.WORKOUT_TYPE_HUNTING:
                drawable = R.drawable.f_hunting;
                break;
            case Workout.WORKOUT_TYPE_KICKBOXING:
                drawable = R.drawable.f_kickboxing;
                break;
            case Workout.WORKOUT_TYPE_PINGPONG:
                drawable = R.drawable.f_pingpong;
                break;
            case Workout.WORKOUT_TYPE_SOFTBALL:
                drawable = R.drawable.f_softball;
                break;
            case Workout.WORKOUT_TYPE_DANCESTREET:
                drawable = R.drawable.f_dancestreet;
                break;
            case Workout.WORKOUT_TYPE_CORETRAINING:
                drawable = R.drawable.f_coretraining;
                break;
            case Workout.WORKOUT_TYPE_ESCOOTER:
                drawable = R.drawable.f_escooter;
                break;
            case Workout.WORKOUT_TYPE_FREE_SPARRING:
                drawable = R.drawable.f_free_sparring;
                break;
            case Workout.WORKOUT_TYPE_SKATING_ICE:
                drawable = R.drawable.f_ice_skating;
                break;
            case Workout.WORKOUT_TYPE_GENERIC:
            default:
                drawable = R.drawable.f_generic;
                break;
        }
        return drawable;
    }


    /**
     * A workout counts as empty when no active seconds are stored and the span minus pause is 0.
     */
    public boolean isEmpty() {
        return getActiveTime() == 0;
    }

    public boolean isCombinedData() {
        return combinedData;
    }

    public void setCurrentWorkout(boolean currentWorkout) {
        this.currentWorkout = currentWorkout;
    }

    public boolean isCurrentWorkout() {
        return currentWorkout;
    }

    /**
     * Plausibility check. It flags a workout with no active time, a heart average outside 0 to
     * 300, steps outside 0 to 80000, calories outside 0 to 20000, or a span after pause of 0 or of
     * 20 hours (72000 s) or more.
     */
    public boolean isFake() {
        if (getActiveTime() == 0 || heartAvg < 0 || heartAvg > 300)
            return true;

        if (steps < 0 || steps > (80 * 1000))
            return true;

        if (xCalories < 0 || xCalories > (20 * 1000))
            return true;

        // getSeconds is clamped at 0, so the first half of this test catches spans where the pause
        // covers the whole workout.
        if (getSeconds() <= 0 || getSeconds() >= (20 * 60 * 60))
            return true;

        return false;
    }

    /**
     * Decides the distance source lazily when calcDistance has not: more than ten cached GPS
     * points count as GPS (1), anything else as steps (2). This threshold differs from
     * calcDistance, which uses GPS with three points and a sum of 60.
     */
    public int isDistanceFromGPS(final Context context) {
        if (distanceFromGPS == 0) {
            // Calculate
            distanceFromGPS = getLastGPSDataListCached(context).size() > 10 ? 1 : 2;
        }
        return distanceFromGPS;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }


    public int getHeartAvgLast() {
        return heartAvgLast;
    }

    public int getTotalSecondsLast() {
        return totalSecondsLast;
    }

    public int getCaloriesLast() {
        return caloriesLast;
    }

    public int getDistanceLast() {
        return distanceLast;
    }

    public int getHeartAvgDiff() {
        return this.heartAvg - this.heartAvgLast;
    }

    /**
     * Compares the span minus pause, not the stored active seconds.
     */
    public int getTotalSecondsDiff() {
        return this.getSeconds() - this.totalSecondsLast;
    }

    public int getCaloriesDiff() {
        return this.xCalories - this.caloriesLast;
    }

    public int getDistanceDiff() {
        return this.xDistance - this.distanceLast;
    }

    /**
     * Percentage change against the comparison value: 150 against 120 gives 25. Zero on either
     * side returns 0.
     */
    public float getHeartAvgDiffPerc() {
        if (this.heartAvg == 0 || this.heartAvgLast == 0)
            return 0;
        return (this.heartAvg * 1f / this.heartAvgLast - 1) * 100;
    }

    /**
     * Only a zero comparison value returns 0; a zero current span gives -100.
     */
    public float getTotalSecondsDiffPerc() {
        if (getTotalSecondsLast() == 0)
            return 0;
        return (getSeconds() * 1f / getTotalSecondsLast() - 1) * 100;
    }

    public float getCaloriesDiffPerc() {
        if (this.xCalories == 0 || this.caloriesLast == 0)
            return 0;
        return (this.xCalories * 1f / this.caloriesLast - 1) * 100;
    }

    public float getDistanceDiffPerc() {
        if (this.xDistance == 0 || this.distanceLast == 0)
            return 0;
        // A distance of 1, which isDistanceMissing treats as missing, is handled like 0.
        if (this.xDistance == 1 || this.distanceLast == 1)
            return 0;
        return (this.xDistance * 1f / this.distanceLast - 1) * 100;
    }

    /**
     * The weekday is formatted with the default locale and the date with the configuration locale,
     * so the two parts can differ in language.
     */
    public String getDateLongWithName(final Context context) {
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, context.getResources().getConfiguration().locale);

        Date start = new Date(startDateTime);
        return weekdayFormat.format(start) + " " + dateFormat.format(start);
    }

    public void setLastDistance(int distance) {
        this.lastDistance = distance;
    }

    /**
     * Percent of lastDistance, truncated and not capped: 2500 of 5000 gives 50, and 6000 gives
     * 120.
     */
    public int getProgress() {
        if (this.lastDistance == 0)
            return 0;
        return (int) (this.getDistance() * 100d / this.lastDistance);
    }

    /**
     * Does nothing until getWorkoutData has loaded the data or setWorkoutDataCached has set it.
     */
    public void saveWorkoutData(final Context context) {
        if (workoutData == null || context == null)
            return;

        // prepareSave runs before the object is bundled, so the bundle holds the prepared state.
        workoutData.prepareSave();

        ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                null,
                ContentProviderDB.objectToBundle(workoutData)
        );
    }

    public WorkoutData getWorkoutData(final Context context) {
        return getWorkoutData(context, false);
    }

    /**
     * Returns the cached data unless force is set; otherwise it asks the provider, keyed by the
     * start time. When force is set and the call returns null, the previous cache is kept.
     */
    public WorkoutData getWorkoutData(final Context context, boolean force) {
        if (workoutData != null && !force) {
            return workoutData;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("id", startDateTime);
        Bundle result = ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI, "e685609c-d7de-4ab3-bf1b-cd7772764a8b", null, bundle);
        if (result != null) {
            // The class loader must be set before getParcelable so the bundle can rebuild a
            // WorkoutData.
            result.setClassLoader(WorkoutData.class.getClassLoader());
            workoutData = result.getParcelable("data");
        }

        // A missing result yields an empty WorkoutData for this start time, so this method never
        // returns null.
        if (workoutData == null)
            workoutData = new WorkoutData(startDateTime);

        return workoutData;
    }

    public void setWorkoutDataCached(WorkoutData workoutData) {
        this.workoutData = workoutData;
    }

    /**
     * Returns one rhythm figure for the given unit code, or 0 when the value is out of range or
     * the unit is not handled. A current workout measures duration with
     * calcCurrentWorkoutDuration; a finished one uses getSeconds. Distance comes from
     * calcDistance, which may recompute and store it.
     */
    public double getRhythm(Context context, final MetricsSource myOptions, int timeIndex) {
        if (myOptions == null)
            return 0;
        int currentTimeSeconds = 0;
        if (currentWorkout)
            currentTimeSeconds = calcCurrentWorkoutDuration(context);
        else
            currentTimeSeconds = this.getSeconds();

        double pace = 0;
        // Minutes per 1000 of distance: 1800 s over 5000 m gives 30 * 1000 / 5000 = 6. A zero
        // distance gives infinity, which the check below turns into 0.
        if (timeIndex == WORKOUT_UNIT_MINKM) {
            // Calculate the pace of 1km
            pace = (currentTimeSeconds * 1d / 60) * 1000;

            pace = pace / this.calcDistance(context);

            if (pace > 1000) {
                return 0;
            }
        } else if (timeIndex == WORKOUT_UNIT_MINMILE) {
            pace = (currentTimeSeconds * 1d / 60) * 1000;

            pace = pace / this.calcDistance(context);

            if (pace > 1000) {
                return 0;
            }

            // Converts to per mile with 1.60934, the number of kilometres in a mile. The range
            // check runs before this scaling.
            pace = 1.60934d * pace;
        } else if (timeIndex == WORKOUT_UNIT_CURRENT_PACE) {
            // Reads a live count from WorkoutManager instead of this workout's data. Values above
            // 1800 are rejected; with getCountA() == 1 the count is scaled by 0.621371, the number
            // of miles in a kilometre, and then divided by 60.
            double rhythmCount = WorkoutManager.getInstance().getRecentStepCount(context);
            if (rhythmCount > 1800) {
                // Invalid
                return 0;
            }
            if (myOptions.getCountA() == 1)
                rhythmCount *= 0.621371;

            pace = rhythmCount / 60d;
        } else if (timeIndex == WORKOUT_UNIT_KMH) {
            // Example: 5000 m in 1800 s gives 5 / 0.5 = 10. Results above 200 return 0, and zero
            // seconds give infinity and therefore 0.
            pace = this.calcDistance(context) / 1000d / (currentTimeSeconds / 3600d);
            if (pace > 200d) {
                return 0;
            }
        } else if (timeIndex == WORKOUT_UNIT_STEPMIN) {
            // Steps per minute: 5400 steps in 1800 s give 180. Results above 8000 return 0, and
            // getStepsOnly counts missing steps as 1.
            pace = ((getStepsOnly() / (currentTimeSeconds * 1d) * 60f));
            if (pace > 8000) {
                return 0;
            }
        }

        return pace;
    }

    /**
     * Seconds elapsed since the start by the device clock, minus getWorkoutElapsedSeconds() from
     * the preferences. With 600 s elapsed and a stored 60, it returns 540.
     */
    public int calcCurrentWorkoutDuration(final Context context) {
        long currentTime = new Date().getTime();
        long currentTimeDiff = currentTime - startDateTime;
        int currentTimeSeconds = (int) (currentTimeDiff / 1000);

        UserPreferences myOptions = UserPreferences.getInstance(context);
        if (myOptions != null)
            currentTimeSeconds -= myOptions.getWorkoutElapsedSeconds();

        return currentTimeSeconds;
    }


    /**
     * An empty cached list counts as missing and is queried again, so a workout without GPS points
     * queries the provider on every call.
     */
    public List<GPSData> getLastGPSDataListCached(final Context context) {
        if (lastGPSDataList == null || lastGPSDataList.size() == 0) {
            return getGPSData(context);
        }
        return lastGPSDataList;
    }

    public void setLastGPSDataList(List<GPSData> lastGPSDataList) {
        this.lastGPSDataList = lastGPSDataList;
    }


    /**
     * Loads step records in the window, hidden ones first and all ones as a fallback. It
     * normalises them into a cumulative series relative to the first record: resets are absorbed,
     * glitches dropped and entries thinned to one per 50 seconds. Any exception yields an empty
     * list, and the result replaces lastStepsDataList.
     */
    public List<StepsData> getStepsList(final Context context) {
        List<StepsData> list;
        try {
            list = ContentProviderDB.queryObjects(context,
                    "aea3edaf-637c-4223-973d-aad41646249d",
                    new SelectQuery()
                            .whereGreaterThan("dateTime", startDateTime)
                            .and().whereLessThan("dateTime", endDateTime)
                            .and().whereEquals("hidden", true)
                            .orderByAsc("dateTime"),
                    StepsData.class);

            if (list == null || list.size() == 0) {
                list = ContentProviderDB.queryObjects(context,
                        "aea3edaf-637c-4223-973d-aad41646249d",
                        new SelectQuery()
                                .whereGreaterThan("dateTime", startDateTime)
                                .and().whereLessThan("dateTime", endDateTime)
                                .orderByAsc("dateTime"),
                        StepsData.class);
            }

            // base is the raw count of the first record, so the first kept entry becomes 0.
            if (list.size() > 0) {
                int base = list.get(0).getSteps();
                int total = 0;
                int totalReset = 0;

                final long threshold = 50 * 1000;
                long lastStepDataTime = 0;
                ArrayList<StepsData> toDelete = new ArrayList<>();

                // Each record is compared with total + base, the raw value of the last kept
                // record. A lower value followed by a recovery is treated as an isolated glitch
                // and dropped; a lower value with no recovery is a counter reset that keeps the
                // total so far as an offset. A record followed by a lower one is dropped. At
                // 60-second spacing, [1000, 1200, 900, 1300] keeps 1000 as 0, drops 1200 and 900,
                // and keeps 1300 as 300.
                for (int i = 0; i < list.size(); i++) {
                    StepsData data = list.get(i);

                    if (data.getSteps() < (total + base)) {
                        if ((i < list.size() - 1) && list.get(i + 1).getSteps() >= (total + base)) {
                            // Isolated lower value, ignore
                            toDelete.add(data);
                            continue;
                        }
                        // Counter was reset
                        totalReset = total;
                        base = 0;
                    } else if ((i < list.size() - 1) && list.get(i + 1).getSteps() < data.getSteps()) {
                        // Next number is less than current
                        toDelete.add(data);
                        continue;
                    }

                    // Records closer than 50 s to the last kept one are dropped. The first record
                    // passes, because lastStepDataTime starts at 0.
                    if ((data.getDateTime() - lastStepDataTime) < threshold) {
                        // Ignore
                        toDelete.add(data);
                        continue;
                    }

                    // Rewrites the count in place as the total since the first record plus any
                    // reset offset. These objects are the ones cached and returned.
                    total = data.getSteps() - base;
                    data.setSteps(total + totalReset);
                    lastStepDataTime = data.getDateTime();
                }

                // Dropped records are removed after the loop, so the look-ahead checks above still
                // see them.
                list.removeAll(toDelete);
            }
        } catch (Exception e) {
            // A failed query or any error during normalisation leaves an empty list in the cache.
            list = null;
        }

        if (list == null)
            list = new ArrayList<>();

        lastStepsDataList = list;
        return list;
    }

    /**
     * Takes the larger of the list's last cumulative value and getSteps(context), which may
     * rebuild the stored count. A null or empty list returns 0 without calling getSteps.
     */
    public int getTotalSteps(List<StepsData> stepsData, final Context context) {
        if (stepsData == null || stepsData.size() == 0)
            return 0;
        return Math.max(stepsData.get(stepsData.size() - 1).getSteps(), getSteps(context));
    }

    /**
     * Only a null cache triggers a query; an empty list from an earlier query is reused.
     */
    public List<StepsData> getLastStepsDataListCached(final Context context) {
        if (lastStepsDataList == null) {
            return getStepsList(context);
        }
        return lastStepsDataList;
    }

    /**
     * Only a null cache triggers a query, so calcPace's clearCache is the way to force a reload.
     */
    public List<HeartMonitorData> getLastHeartMonitorDataListCached(final Context context) {
        if (lastHeartMonitorDataList == null) {
            return getHeartData(context);
        }
        return lastHeartMonitorDataList;
    }

    /**
     * Loads heart readings with intensity above 1 inside the window. A null result becomes an
     * empty list, and the list replaces the heart cache.
     */
    public List<HeartMonitorData> getHeartData(final Context context) {
        ArrayList<HeartMonitorData> list = ContentProviderDB.queryObjects(context,
                "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                new SelectQuery()
                        .whereGreaterThan("timestamp", startDateTime)
                        .and().whereLessThan("timestamp", endDateTime)
                        .and().whereGreaterThan("intensity", 1)
                        .orderByAsc("timestamp"),
                HeartMonitorData.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        lastHeartMonitorDataList = list;
        return list;
    }

    /**
     * Get heart rate max, min and recalculate average if needed
     *
     * @return {maxHeartRate, minHeartRate, avgHeartRate, recalculate}
     */
    public int[] getHeartStats(final Context context, List<HeartMonitorData> list) {
        // The minimum starts at the stored average, so the reported minimum never exceeds it: with
        // an average of 130 and all readings above 140, the minimum stays 130.
        int avgCalculated = 0;
        int averageHeart = heartAvg;
        int minHeart = heartAvg;
        int maxHeart = 0;

        if (list == null) {
            list = getHeartData(context);
        }

        // A zero average instead starts the minimum at 999, which is reported as 0 when no reading
        // lowers it.
        if (heartAvg == 0)
            minHeart = 999;

        for (HeartMonitorData data : list) {
            maxHeart = Math.max(data.getIntensity(), maxHeart);
            minHeart = Math.min(data.getIntensity(), minHeart);
            avgCalculated += data.getIntensity();
        }

        boolean avgChanged = false;

        // A missing average is filled from the readings and calories are recomputed with it; the
        // last array element then reports 1.
        if (averageHeart == 0 && list.size() > 0) {
            // Missing average value
            averageHeart = (int) Math.round(1d * avgCalculated / list.size());
            avgChanged = true;
            this.heartAvg = averageHeart;
            // The new average has to be stored first, because calcSaveCalories picks the heart
            // formula only when heartAvg is positive.
            this.calcSaveCalories(context);

            ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.objectToBundle(this)
            );
        }

        return new int[]{maxHeart, minHeart == 999 ? 0 : minHeart, averageHeart, avgChanged ? 1 : 0};
    }

    /**
     * Compares WEEK_OF_YEAR and YEAR from calendars in the default locale and time zone, so week
     * boundaries follow that locale's first day of the week.
     */
    public boolean sameWeek(Workout last) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(this.startDateTime);

        Calendar cal2 = GregorianCalendar.getInstance();
        cal2.setTimeInMillis(last.startDateTime);

        if (cal.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR) &&
                cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
            return true;

        return false;
    }

    /**
     * True when both start times fall in the same month and year in the default time zone.
     */
    public boolean sameMonth(Workout last) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(this.startDateTime);

        Calendar cal2 = GregorianCalendar.getInstance();
        cal2.setTimeInMillis(last.startDateTime);

        if (cal.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
            return true;

        return false;
    }

    /**
     * Sums the rounded Location.distanceBetween distances, in metres, between consecutive points.
     * A list of two points or fewer gives 0.
     */
    private static int calcDistanceFromGPS(List<GPSData> list) {
        if (list == null || list.size() <= 2)
            return 0;

        int distanceTotal = 0;
        GPSData last = null;
        for (int i = 1; i < list.size(); i++) {
            GPSData current = list.get(i);
            last = list.get(i - 1);
            // A segment ending at a point flagged isAfterResume is skipped, so the gap across a
            // pause adds no distance.
            if (current.isAfterResume()) {
                // Ignore
            } else {
                float[] distanceBetween = new float[1];
                Location.distanceBetween(last.getLatitude(), last.getLongitude(),
                        current.getLatitude(), current.getLongitude(), distanceBetween);
                distanceTotal += Math.round(distanceBetween[0]);
            }
        }

        return distanceTotal;
    }

    /**
     * Shifts timestamps so that pauses take no time. Each point's time is first saved as its
     * original, then moved back by the gap at the latest resume. Because last holds the previous
     * point after its shift, each new gap includes the earlier shifts and the offset accumulates.
     */
    private void prepareDataForPace(List<GPSData> workoutGPSData) {
        GPSData last = null;
        long lastPause = 0;
        for (GPSData d : workoutGPSData) {
            // Example: points at 0, 10, 70 (resume), 80 and 140 (resume) seconds become 0, 10, 10,
            // 20 and 20. The resume point lands on the time of the point before it.
            if (d.isAfterResume() && last != null) {
                // Add gap
                lastPause = d.getTimestamp() - last.getTimestamp();
            }
            // The points are changed in place, so the shared GPS cache carries the shifted times
            // afterwards.
            d.setTimestampOriginal(d.getTimestamp());
            d.setTimestamp(d.getTimestamp() - lastPause);
            last = d;
        }
    }

    public void setStartDateTimeOriginal(long startDateTimeOriginal) {
        this.startDateTimeOriginal = startDateTimeOriginal;
    }

    public long getStartDateTimeOriginal() {
        return startDateTimeOriginal;
    }

    /**
     * Types for which GPS tracking is suggested; the ALL filter code is included.
     */
    public static boolean gpsSuggested(int type) {
        return type == WORKOUT_TYPE_ALL ||
                type == WORKOUT_TYPE_RUNNING ||
                type == WORKOUT_TYPE_WALKING ||
                type == WORKOUT_TYPE_BIKING ||
                type == WORKOUT_TYPE_DRIVING ||
                type == WORKOUT_TYPE_CROSS_COUNTRY ||
                type == WORKOUT_TYPE_CROSS_COUNTRY_SKIING ||
                type == WORKOUT_TYPE_EBIKING ||
                type == WORKOUT_TYPE_HIKING ||
                type == WORKOUT_TYPE_MOUNTAINBIKING ||
                type == WORKOUT_TYPE_MOUNTAINEERING ||
                type == WORKOUT_TYPE_NORDICWALKING ||
                type == WORKOUT_TYPE_SKIING ||
                type == WORKOUT_TYPE_ROLLER_SKIING;
    }

    public boolean needPaceLegend() {
        return needPaceLegend(type);
    }

    /**
     * Walking, running and cycling variants show a pace legend; the ALL filter code returns false
     * before the list is checked.
     */
    public static boolean needPaceLegend(int type) {
        if (type == WORKOUT_TYPE_ALL)
            return false;
        return type == WORKOUT_TYPE_WALKING ||
                type == WORKOUT_TYPE_ACQUATIC_WALKING ||
                type == WORKOUT_TYPE_NORDICWALKING ||
                type == WORKOUT_TYPE_RUNNING ||
                type == WORKOUT_TYPE_BIKING ||
                type == WORKOUT_TYPE_EBIKING ||
                type == WORKOUT_TYPE_MOUNTAINBIKING;
    }

    /**
     * Checks the argument passed in, not this workout's type.
     */
    public boolean hasSegmentData(int type) {
        return type == WORKOUT_TYPE_RUNNING ||
                type == WORKOUT_TYPE_WALKING ||
                type == WORKOUT_TYPE_CROSS_COUNTRY ||
                type == WORKOUT_TYPE_JUMPINGROPE ||
                type == WORKOUT_TYPE_BIKING ||
                type == WORKOUT_TYPE_SWIM ||
                type == WORKOUT_TYPE_SPINNING;
    }

    /**
     * stepLength is read in centimetres, so 4000 steps at 75 give 3000. The raw steps field is
     * used, not getStepsOnly.
     */
    public void calcCustomStepLengthDistance(final Context context, double stepLength) {
        this.xDistance = (int) Math.round(steps * (stepLength / 100));
    }

    /**
     * Accepts 41 through 299.
     */
    public static boolean validCadence(int cadence) {
        return cadence > 40 && cadence < 300;
    }

    /**
     * Average step length in centimetres: 3000 over 4000 steps gives 75.
     */
    public double calcStepLengthAvg() {
        return getDistance() * 100d / getStepsOnly();
    }

    /**
     * Persists through the DataManager singleton. The overloads with a DbCallback pass the
     * callback through.
     */
    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void save(DbCallback dbCallback) {
        DataManager.getInstance().save(this, dbCallback);
    }


    public void delete(DbCallback dbCallback) {
        DataManager.getInstance().delete(this, dbCallback);
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    /**
     * Writes in the order the Parcel constructor reads. describeContents returns 0, since nothing
     * written is a file descriptor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(startDateTime);
        dest.writeLong(endDateTime);
        dest.writeInt(heartAvg);
        dest.writeInt(minutes);
        dest.writeInt(steps);
        dest.writeInt(xCalories);
        dest.writeInt(xDistance);
        dest.writeInt(xMinutesPause);
        dest.writeString(title);
        dest.writeByte((byte) (currentWorkout ? 1 : 0));
        dest.writeLong(startDateTimeOriginal);
    }

    /** Copies the stored values of another workout onto this row; the row id is kept. */
    public void set(Workout workout) {
        this.type = workout.type;
        this.startDateTime = workout.startDateTime;
        this.endDateTime = workout.endDateTime;
        this.heartAvg = workout.heartAvg;
        this.minutes = workout.minutes;
        this.steps = workout.steps;
        this.xCalories = workout.xCalories;
        this.xDistance = workout.xDistance;
        this.xMinutesPause = workout.xMinutesPause;
        this.title = workout.title;
        this.currentWorkout = workout.currentWorkout;
        this.startDateTimeOriginal = workout.startDateTimeOriginal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recreates the hidden step series from all step records in the window. It first makes the
     * provider call that calculateStepsUsingGPSData also makes, then writes a hidden copy of each
     * record whose timestamp has none. It then sets steps to the last count minus the first, with
     * 0 becoming 1, and passes the workout to the provider. Current workouts are skipped.
     */
    private void restoreSteps(final Context context) {
        if (currentWorkout) {
            return;
        }

        ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                "4e9d3db4-0009-4894-99a2-9fb82e2d548a",
                null,
                ContentProviderDB.queryToBundle(new SelectQuery()
                        .whereGreaterThan("dateTime", getStartDateTime()).and().whereLessThan("dateTime", getEndDateTime())
                        .and().whereEquals("hidden", true)
                )
        );

        try {
            // With no records, the get calls below throw, and the catch leaves steps as they were.
            List<StepsData> listCurrentData = ContentProviderDB.queryObjects(context,
                    "aea3edaf-637c-4223-973d-aad41646249d",
                    new SelectQuery()
                            .whereGreaterThan("dateTime", startDateTime)
                            .and().whereLessThan("dateTime", endDateTime)
                            .orderByAsc("dateTime"),
                    StepsData.class);

            // Create hidden steps
            for (StepsData data : listCurrentData) {
                // Checks for a hidden record at the exact timestamp, so running this again writes
                // no duplicates.
                if (ContentProviderDB.bundleToObject(ContentProviderDB.call(context,
                        ContentProviderDB.CONTENT_URI,
                        "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                        null,
                        ContentProviderDB.queryToBundle(new SelectQuery()
                                .whereEquals("dateTime", data.getDateTime())
                                .and().whereEquals("hidden", true)
                                .setLimit(1)
                        )), StepsData.class) == null) {
                    // Create
                    StepsData newStepsData = new StepsData();
                    newStepsData.set(data);
                    // The copy keeps the record's values and differs only in being hidden.
                    newStepsData.setHidden(true);

                    ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                            "39dbc477-8750-4c9a-9dcc-156eb5fd2f5b",
                            null,
                            ContentProviderDB.objectToBundle(newStepsData)
                    );
                }
            }

            // Uses the raw cumulative counts without reset handling: 4000 to 6500 gives 2500.
            int steps = listCurrentData.get(listCurrentData.size() - 1).getSteps() - listCurrentData.get(0).getSteps();
            if (steps == 0) {
                steps = 1;
            }
            this.steps = steps;

            // Passes the workout to the provider after steps are set, through the same call used
            // elsewhere with single objects.
            ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.objectToBundle(this)
            );
        } catch (Exception e) {
        }
    }

    /**
     * Prefers the climb and descent stored in WorkoutData, and sums altitude changes from the GPS
     * list only when both stored values are 0. The returned array is the one from getClimbDescend,
     * overwritten with the GPS result.
     */
    public int[] calcClimbDescend(Context context, final List<GPSData> list) {
        int ascend = 0;
        int descend = 0;
        // Try to get climb and descend values from workout data
        int[] result = getClimbDescend(context);
        // Either stored value being non-zero means the stored pair is returned as is.
        if (result[0] != 0 || result[1] != 0) {
            return result;
        }

        // Three or more points are needed; otherwise the stored zeros are returned.
        if (list != null && list.size() > 2) {
            final long timeThresholdInCalculation = 100;
            // Calculate using GPSData
            // Get initial altitude
            GPSData last = list.get(0);
            for (GPSData current : list) {
                if (current == last) {
                    continue;
                }

                // Pairs 100 ms apart or closer add nothing, but the current point still becomes
                // the reference below.
                if ((current.getTimestamp() - last.getTimestamp()) > timeThresholdInCalculation) {
                    // The millisecond gap is divided by 1000 in long arithmetic. Gaps under one
                    // second give a divisor of 0 and an infinite rate, which the check below
                    // rejects. Example: a 12 m rise over 3 s is a rate of 4 and counts.
                    double speed = Math.abs(current.getAltitude() - last.getAltitude()) / ((current.getTimestamp() - last.getTimestamp()) / 1000);

                    // A rejected point still becomes the new reference, so the next change is
                    // measured from it.
                    if (speed >= 6d) {
                        // Invalid value
                        last = current;
                        continue;
                    }

                    // Equal altitudes take the ascent branch and add 0.
                    if (current.getAltitude() < last.getAltitude()) {
                        descend += (last.getAltitude() - current.getAltitude());
                    } else {
                        ascend += (current.getAltitude() - last.getAltitude());
                    }
                }

                last = current;
            }
            // Totals are truncated to int when stored in the array.
            result[0] = ascend;
            result[1] = descend;
        }

        return result;
    }

    /**
     * Loads the workout data through getWorkoutData on first use; that method creates an empty
     * WorkoutData when the provider has none.
     */
    public int[] getClimbDescend(Context context) {
        int[] result = new int[2];
        WorkoutData workoutData = getWorkoutData(context);
        result[0] = workoutData.getInfo().getClimb();
        result[1] = workoutData.getInfo().getDescend();
        return result;
    }

    public int getCombinedDataCount() {
        return combinedDataCount;
    }

    /**
     * Returns the latest workout of the same type that ended strictly before this one started, as
     * converted by bundleToObject from the provider result.
     */
    public Workout getPreviousSameTypeWorkout(Context context) {
        return ContentProviderDB.bundleToObject(ContentProviderDB.call(context, ContentProviderDB.CONTENT_URI,
                "b1fd2fd6-ba9a-44d0-b291-5a81f6c3c1a6",
                null,
                ContentProviderDB.queryToBundle(new SelectQuery()
                        .whereLessThan("endDateTime", startDateTime)
                        .and().whereEquals("type", type)
                        .orderByDesc("endDateTime")
                        .setLimit(1))
        ), Workout.class);
    }

    /**
     * Delegates to Object, giving the class name and hash code.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
