/*
 * Holds the display setting for one Maneuver, identified by that maneuver's code: a label, a short
 * key symbol, a pinned flag, a priority and optional vibration settings. It is stored as JSON
 * through Gson and passed between components as a Parcelable. The constructor seeds the label and
 * key from the maneuver's defaults for the connected band type, and isCustomized compares the
 * stored values against those same defaults.
 */
package app.obnotix;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;

import java.io.Serializable;
import java.util.Locale;

public class AppSetting implements Serializable, Parcelable {
    /**
     * Stored JSON uses these one-letter names, so changing a letter loses the saved value for that
     * field on the next read; renaming the Java field alone does not.
     */
    @SerializedName("a")
    private final int type;

    @SerializedName("b")
    private String label;

    @SerializedName("c")
    private String key;

    @SerializedName("d")
    private boolean pinned;

    @SerializedName("e")
    private int priority;

    @SerializedName("f")
    private VibrationPattern customSettings;

    public AppSetting(Context context, Maneuver maneuver) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        type = maneuver.getCode();
        label = context.getString(maneuver.getTitleRes());

        // Band 2 series and Arc devices are checked first, so a device that also counts as
        // Bip-compatible still gets the fallback symbol.
        if (userPreferences.isBand2Series() || userPreferences.isArcDevice()) {
            key = maneuver.getFallbackSymbol();
        } else if (userPreferences.isBipCompatibleBand()) {
            key = maneuver.getAltSymbol();
        } else {
            key = maneuver.getSymbol();
        }
    }

    /**
     * Creates empty vibration settings on first request only when createIfNull is true; with false
     * the result may be null.
     */
    public VibrationPattern getCustomSettings(boolean createIfNull) {
        if (createIfNull && customSettings == null) {
            customSettings = new VibrationPattern();
        }
        return customSettings;
    }

    public int getSortOrder() {
        Maneuver[] maneuvers = Maneuver.values();

        for (Maneuver maneuver : maneuvers) {
            if (maneuver.getCode() == type) {
                return maneuver.getIconRes();
            }
        }
        return 0;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        // Gson can leave the field null. It is replaced with "" here so callers and the
        // comparisons in isCustomized never see null.
        if (key == null) {
            key = "";
        }
        return key;
    }

    public String getLabel() {
        if (label == null) {
            label = "";
        }
        return label;
    }

    public boolean hasCustomSettings() {
        return getCustomSettings(false) != null && getCustomSettings(false).isEnabled();
    }

    /**
     * True when the setting is pinned or has enabled custom vibration. Otherwise it is true only
     * when the label is non-empty, is not the maneuver's localised title on a non-English locale,
     * and the label and key are not both the defaults for this band type. A type with no matching
     * maneuver gives false.
     */
    public boolean isCustomized(Context context) {
        if (isPinned()) {
            return true;
        }
        if (hasCustomSettings()) {
            return true;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        for (Maneuver maneuver : Maneuver.values()) {
            if (maneuver.getCode() == type) {
                boolean localRes = !Locale.getDefault().getLanguage().equals(new Locale("en").getLanguage()) && getLabel().equals(context.getString(maneuver.getLocalTitleRes()));

                // For example, on a Band 2 device a label equal to the default title together with
                // the fallback symbol counts as not customised, while changing just the key makes
                // it customised.
                if (userPreferences.isBand2Series() || userPreferences.isArcDevice()) {
                    return !localRes && !TextUtils.isEmpty(getLabel()) && !(
                            context.getString(maneuver.getTitleRes()).equals(getLabel())
                                    && maneuver.getFallbackSymbol().equals(getKey())
                    );
                }
                if (userPreferences.isBipCompatibleBand()) {
                    return !localRes && !TextUtils.isEmpty(getLabel()) && !(
                            context.getString(maneuver.getTitleRes()).equals(getLabel())
                                    && maneuver.getAltSymbol().equals(getKey())
                    );
                }
                return !localRes && !TextUtils.isEmpty(getLabel()) && !(
                        context.getString(maneuver.getTitleRes()).equals(getLabel())
                                && maneuver.getSymbol().equals(getKey())
                );
            }
        }
        return false;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeString(key);
        // The boolean is sent as a byte, 1 or 0, and read back as any non-zero value.
        dest.writeByte(pinned ? (byte) 1 : (byte) 0);
        dest.writeInt(priority);
        dest.writeParcelable(customSettings, 0);
    }

    public AppSetting(Parcel in) {
        type = in.readInt();
        label = in.readString();
        key = in.readString();
        pinned = in.readByte() != 0;
        priority = in.readInt();
        customSettings = in.readParcelable(VibrationPattern.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppSetting> CREATOR = new Parcelable.Creator<AppSetting>() {
        @Override
        public AppSetting createFromParcel(Parcel source) {
            return new AppSetting(source);
        }

        @Override
        public AppSetting[] newArray(int size) {
            return new AppSetting[size];
        }
    };
}
