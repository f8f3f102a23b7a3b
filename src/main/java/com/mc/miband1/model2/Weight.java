/*
 * Models one weight measurement as a database entity keyed by its timestamp; values passed to the
 * constructor are rounded to two decimals. Optional body-composition figures are kept as Gson JSON
 * in the note field. getWeightInfo parses that JSON on every call, and the body getters and has*
 * checks read from the parsed result. update and saveWeightInfo rewrite note only in memory, so a
 * later save is what stores it. BMI and fat values are computed with the measurement units and
 * settings that come from MetricsSource, UserPreferences or FormulaFactory.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.battery.BodyComposition;
import app.battery.ValueEntry;
import app.calc.FormulaFactory;
import app.model2.DefaultUserProfile;
import app.model2.MetricsSource;
import app.text2.WeightManager;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "timestamp")
public class Weight implements DbEntity, Parcelable, ValueEntry {

    public static double kgToPound(double kg) {
        // Converts kilograms to pounds; for example, 70 kg gives 154.32 lb.
        return kg * 2.20462;
    }

    public static final int UNIT_KG = 0;
    public static final int UNIT_POUND = 1;
    public static final int UNIT_SD = 2;

    private static final String TAG = Weight.class.getSimpleName();

    /**
     * Kept out of persistence by DbIgnore; getIdUpdate returns it as a string.
     */
    @DbIgnore
    private long _timestamp;
    private double value;
    private long timestamp;
    /**
     * The two-argument constructor sets this to 0; set and the Parcel copy it.
     */
    private long syncedGFit;
    @DbIgnore
    private double gain;

    /**
     * Holds the JSON form of a BodyComposition. The no-argument constructor leaves it null, which
     * getWeightInfo treats as empty.
     */
    private String note;



    public Weight(double value) {
        this(new Date().getTime(), value);
    }

    public Weight() {

    }

    public Weight(long timestamp, double value) {
        this.timestamp = timestamp;

        // Rounding happens only here; setValue stores its argument unchanged.
        this.value = (AppUtils.roundTwoDecimals(value));
        this.syncedGFit = 0;
        this.note = "";
    }

    public double calcBMI(MetricsSource source) {
        // A BMI stored in the note wins. Otherwise the weight is converted with source.getCountD()
        // and divided by (getMaxValue()/100) raised to the power 2. When getCountF() is 1, the
        // formula changes to 1.3 times the weight over that quantity raised to 2.5. For example,
        // 70 and 175 give 70/1.75² ≈ 22.86.
        if (getWeightInfo().hasBmi())
            return getWeightInfo().getBmi();

        if (source.getCountF() == 1) {
            return AppUtils.convertWeight((float) value, source.getCountD()) * 1.3 / Math.pow(((double) source.getMaxValue()) / 100, 2.5);
        }
        return AppUtils.convertWeight((float) value, source.getCountD()) / Math.pow(((double) source.getMaxValue()) / 100, 2);
    }

    public double calcBodyMass(UserPreferences userPreferences){
        double leanMass;
        double percentage;

        // The stored value goes to WeightManager without any unit conversion.
        leanMass = WeightManager.getInstance().computeLeanMass(userPreferences, value);
        percentage = WeightManager.getInstance().toPercent(leanMass, value);

        return percentage;
    }

    public double getBodyBone() {
        return getWeightInfo().getBodyMass();
    }

    public double getBodyFat(MetricsSource source) {
        return getWeightInfo().getBodyFat(source, this);
    }

    public double getBodyMuscle() {
        return getWeightInfo().getBodyMuscle();
    }

    public double getBodyWater(MetricsSource source) {
        return getWeightInfo().getBodyWater(source, this);
    }

    public String getDate(Context context) {
        DateFormat dateFormat = null;
        try {
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            return dateFormat.format(new Date(timestamp));
        } catch (Exception e) {
            return "";
        }
    }

    public String getDateShort(Context context, boolean isToday) {
        if (isToday) {
            long cur = System.currentTimeMillis();
            if (AppUtils.isSameDay(timestamp, cur)) {
                return context.getString(R.string.current_day);
            } else {
                return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            }
        } else {
            return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        }
    }

    @Override
    public long getDateTime() {
        return timestamp;
    }

    public String getDateTimeShort(Context context) {
        try {
            DateFormat timeFormat = AppUtils.getTimeFormat(context, 3);

            return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR)
                    + " " + timeFormat.format(timestamp);
        } catch (Exception e) {
            return "";
        }
    }

    public float getFat() {
        UserPreferences userPreferences = UserPreferences.getInstance(null);
        // If no preferences instance exists, formula 12 is computed with a DefaultUserProfile in
        // place of the user's settings.
        if (userPreferences != null)
            return FormulaFactory.createFormula(userPreferences.getCountC()).compute(userPreferences, this);
        else
            return FormulaFactory.createFormula(12).compute(new DefaultUserProfile(), this);
    }

    public double getGain() {
        return gain;
    }

    @Override
    public String getId() {
        return String.valueOf(timestamp);
    }

    public long getSyncedGFit() {
        return syncedGFit;
    }

    @Override
    public String getTextInfo(Context context) {
        return AppUtils.formatDateTimeShort(timestamp, context) + "\n" + getValueFormatted();
    }

    public String getTimeShort(Context context) {
        try {
            Date jTime = new Date(timestamp);
            DateFormat timeFormat = AppUtils.getTimeFormat(context, 3);
            return timeFormat.format(jTime);
        } catch (Exception e) {
            return "";
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        return value;
    }

    public String getValueFormatted() {
        // Uses the default locale and always exactly one decimal; for example, 70.26 prints as
        // "70.3".
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        return formatter.format(value);
    }

    public BodyComposition getWeightInfo() {
        // Empty, null, malformed or JSON-null notes all give a fresh empty BodyComposition. Each
        // call returns a new object, so changes to it are lost unless saveWeightInfo is called.
        if (TextUtils.isEmpty(note)) return new BodyComposition();
        try {
            Gson gson = new Gson();
            BodyComposition bodyComposition = gson.fromJson(note, BodyComposition.class);
            if (bodyComposition != null) return bodyComposition;
        } catch (Exception e) {
            return new BodyComposition();
        }
        return new BodyComposition();
    }

    public double getWeightKg(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Only UNIT_POUND triggers conversion; any other unit setting, or missing preferences,
        // treats the value as kilograms.
        return getWeightKg(userPreferences == null ? UNIT_KG : (userPreferences.getCountD() == UNIT_POUND ? UNIT_POUND : UNIT_KG));
    }

    public double getWeightKg(int units) {
        double result = value;
        // pounds to kilograms
        if (units == UNIT_POUND)
            result = value * 0.4535920023918152;
        return result;
    }

    public boolean hasBodyBone() {
        return getWeightInfo().getBodyMass() > 0;
    }

    public boolean hasBodyMuscle() {
        return getWeightInfo().getBodyMuscle() > 0;
    }

    public boolean hasVisceralFat() {
        return (getWeightInfo().getVisceralFat() > 0);
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void update(app.tables2.BodyComposition measurement){
        // The measurement is merged into the parsed composition and written back to note; the
        // change stays in memory until save is called.
        BodyComposition copyComposition = getWeightInfo();
        copyComposition.copyFrom(measurement);
        saveWeightInfo(copyComposition);
    }

    public void saveWeightInfo(BodyComposition bodyComposition) {
        Gson gson = new Gson();
        note = gson.toJson(bodyComposition);
    }

    public void set(Weight weight) {
        // Copies every field except _timestamp, including gain, which the database does not store.
        this.value = weight.value;
        this.timestamp = weight.timestamp;
        this.syncedGFit = weight.syncedGFit;
        this.note = weight.note;
        this.gain = weight.gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public void setSyncedGFit(long syncedGFit) {
        this.syncedGFit = syncedGFit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor.
        dest.writeLong(timestamp);
        dest.writeDouble(value);
        dest.writeLong(syncedGFit);
        dest.writeString(note);
        dest.writeDouble(gain);
    }

    public static final Creator<Weight> CREATOR = new Creator<Weight>() {
        public Weight createFromParcel(Parcel source) {
            return new Weight(source);
        }

        public Weight[] newArray(int size) {
            return new Weight[size];
        }
    };

    public Weight(Parcel in) {

        this.timestamp = in.readLong();
        this.value = in.readDouble();
        this.syncedGFit = in.readLong();

        this.note = in.readString();
        this.gain = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public void delete(DbCallback callback) {
        DataManager.getInstance().deleteWithCallback(this, callback);
    }

    public void save(DbCallback callback) {
        DataManager.getInstance().saveWithCallback(this, callback);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_timestamp);
    }
}
