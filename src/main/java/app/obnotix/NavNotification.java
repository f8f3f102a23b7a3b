/*
 * Holds one navigation instruction, copied from a NavNotificationBuilder and a TripEstimate, and
 * turns it into a NotificationRule. formatFields reads a comma-separated list of field ids, takes
 * each id's text from fieldValue and its group from fieldWeight, and joins them with a dash
 * wherever the group changes. buildNotification applies formatFields to the title and text id
 * lists from the preferences and picks icon and vibration settings by maneuver and device type.
 * The object also travels as a Parcelable, written and read in one fixed field order.
 */
package app.obnotix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.NotificationRule;
import app.util.AppUtils;

import java.util.ArrayList;

public class NavNotification implements Parcelable {
    public long timestamp;

    public String roadName;
    public String distanceText;
    public String directionText;

    public Maneuver type;
    public SpeedUnit sideType;
    public Bitmap image;

    public String etaTime;
    public String etaDistance;
    public String etaText;
    public String dateText;
    public String etaArrivalTime;

    public final String notificationKey;
    public final String description;
    public final String groupKey;

    /**
     * Of the five estimate values, fieldValue shows only etaTime, etaDistance and etaArrivalTime;
     * etaText and dateText are only carried through the parcel. A null builder type becomes BLANK.
     */
    public NavNotification(NavNotificationBuilder builder, TripEstimate estimate, String notificationKey,
                           String description, String groupKey) {

        etaTime = estimate.firstSegment;
        etaDistance = estimate.distanceText;
        etaText = estimate.distanceValue;
        dateText = estimate.distanceUnit;
        etaArrivalTime = estimate.arrivalTime;

        this.notificationKey = notificationKey;
        this.description = description;
        this.groupKey = groupKey;

        timestamp = builder.timestamp;

        roadName = builder.roadName;
        distanceText = builder.distanceText;
        directionText = builder.directionText;

        type = builder.type;

        image = builder.image;

        sideType = builder.sideType;

        if (type == null) type = Maneuver.BLANK;
    }

    /**
     * For example, "3,5" gives the two labels joined by " • ". An id without a label adds only its
     * bullet. A lone such id strips to empty and yields the parenthesized none text, while two
     * such ids leave " • ".
     */
    public static String formatFieldLabels(Context context, String csv) {
        StringBuilder value = new StringBuilder();
        for (String item : csv.split(",")) {
            value.append(fieldLabel(context, AppUtils.parseIntOrMin(item)));
            value.append("•");
        }

        String output = value.toString();
        if (output.endsWith("•")) output = output.substring(0, output.length() - 1).trim();
        if (TextUtils.isEmpty(output)) return "("+context.getString(R.string.setting_import_backup_auto_none)+")";
        return output.replaceAll("•", " • ");
    }

    /**
     * The default order puts direction text, symbol and name first, then description, then the ETA
     * fields. These match fieldWeight groups 1, 2 and 3, so formatFields places a dash at each
     * group change.
     */
    public static ArrayList<Integer> defaultFieldIds() {
        ArrayList<Integer> out = new ArrayList<>();
        out.add(3);
        out.add(4);
        out.add(10);
        out.add(9);
        out.add(5);
        out.add(6);
        out.add(8);
        return out;
    }

    public static String fieldLabel(Context context, int fieldId) {
        switch (fieldId) {
            case 3:
                return context.getString(R.string.maps_field_direction_text);
            case 4:
                return context.getString(R.string.maps_field_direction_symbol);
            case 5:
                return context.getString(R.string.maps_field_eta_time);
            case 6:
                return context.getString(R.string.maps_field_eta_distance);
            case 8:
                return context.getString(R.string.maps_field_eta_arrival_time);
            case 9:
                return context.getString(R.string.maps_field_description);
            case 10:
                return context.getString(R.string.maps_field_direction_name);
            default:
                return "";
        }
    }

    /**
     * The custom setting is looked up by the maneuver's code, so changing a Maneuver code detaches
     * its saved setting. On Band2Series or Arc devices, icon slot 2 takes a pinned custom icon's
     * priority and otherwise 999.
     */
    public NotificationRule buildNotification(Context context, StatusBarNotification sbn) {
        UserPreferences up = UserPreferences.getInstance(context);
        AppSetting customIcon = up.getGmapsCustomIcons().get(type.getCode());
        String realPackageName = sbn.getPackageName();
        NotificationRule nb = new NotificationRule(realPackageName);
        if (up.isBand2Series() || up.isArcDevice()) {
            if (customIcon != null && customIcon.isPinned()) {
                nb.setIconSlot2(customIcon.getPriority());
            } else {
                nb.setIconSlot2(999);
            }
        } else {
            nb.setIconSlot2(-1);
        }
        nb.setIconSlot3(-1);
        nb.setDisplayTextEnabled(true);
        nb.setDisplayCustomTitleEnabled(true);
        nb.setDisplayCustomTextEnabled(true);
        // Title and text each come from their own preference CSV. normalizeSpaces turns
        // non-breaking spaces into plain ones and maps null to "".
        nb.setDisplayTitle(normalizeSpaces(formatFields(context, up.getGmapsTitleFields())));
        nb.setDisplayText(normalizeSpaces(formatFields(context, up.getGmapsTextFields())));
        nb.setKeepBandScreenOn(up.isGmapsKeepScreenOn());
        // BLANK sends no icon. Any other maneuver is identified by its drawable resource id
        // written as a decimal string.
        if (type == Maneuver.BLANK) {
            nb.setIconBitmapType(0);
        } else {
            nb.setIconBitmapType(3);
            nb.setIconBitmapPath(String.valueOf(type.getIconRes()));
        }
        if (customIcon != null && customIcon.hasCustomSettings()) {
            nb.applyBandVibration(customIcon.getCustomSettings(true));
        }
        nb.setRemindMode(0);
        nb.setIgnoreTransliteration(true);
        nb.setStatusBarNotification(sbn);
        return nb;
    }

    /**
     * Example on a device that is not Band2Series with "3,4,5": the weights 1, 1, 3 give
     * "<direction> <symbol> - <eta>". Band2Series always uses spaces. Each id is compared only
     * with the previous one, so "5,3,6" yields two dashes.
     */
    public final String formatFields(Context context, String csv) {
        UserPreferences up = UserPreferences.getInstance(context);
        if (TextUtils.isEmpty(csv)) return "";
        int prevWeight = -1;
        StringBuilder out = new StringBuilder();
        for (String item : csv.split(",")) {
            int fieldId = AppUtils.parseIntOrMin(item);
            int weight = fieldWeight(fieldId);
            // a dash separates fields of different groups, a space those of the same group
            if (prevWeight >= 0) {
                if (!up.isBand2Series() && prevWeight != weight)
                    out.append(" - ");
                else
                    out.append(" ");
            }
            out.append(fieldValue(context, fieldId));
            prevWeight = weight;
        }

        // An empty value at either end leaves a dash at that end after this trim, for example
        // "Main St -". That is the case the dash pass and the last trim handle.
        String formattedText = out.toString().trim();
        formattedText = AppUtils.trimAffixes(formattedText, "-");
        return formattedText.trim();
    }

    public final String normalizeSpaces(String value) {
        if (value == null) return "";
        return value.replaceAll("\u00A0", " ");
    }

    /**
     * Recycling is skipped when the image is absent or already recycled, and exceptions are only
     * printed, so this can be called repeatedly.
     */
    public void recycleImage() {
        try {
            if (image != null && !image.isRecycled()) image.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getDescription() {
        return description;
    }

    public Maneuver getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getDirectionText() {
        return directionText;
    }

    /**
     * For id 4, a saved custom key wins, then the fallback symbol on Band2Series or Arc devices,
     * then the alternative symbol on Bip-compatible bands, then the primary symbol. For SHARP_LEFT
     * that gives "◤", "↰" or "◤". Id 10 uses titleRes, never localTitleRes. Id 7 gets "".
     */
    public String fieldValue(Context context, int fieldId) {
        UserPreferences up = UserPreferences.getInstance(context);
        AppSetting customIcon = up.getGmapsCustomIcons().get(type.getCode());
        switch (fieldId) {
            case 3:
                return directionText;
            case 4:
                if (customIcon != null) return customIcon.getKey();
                if (up.isBand2Series() || up.isArcDevice()) return type.getFallbackSymbol();
                if (up.isBipCompatibleBand()) return type.getAltSymbol();
                return type.getSymbol();
            case 5:
                return etaTime;
            case 6:
                return etaDistance;
            case 8:
                return etaArrivalTime;
            case 9:
                return description;
            case 10:
                if (customIcon != null) return customIcon.getLabel();
                return context.getString(type.getTitleRes());
            default:
                return "";
        }
    }

    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. The enums are stored by ordinal,
     * with -1 for null, so reordering Maneuver or SpeedUnit constants changes how existing parcels
     * decode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationKey);
        dest.writeString(description);
        dest.writeString(groupKey);

        dest.writeString(etaTime);
        dest.writeString(etaDistance);
        dest.writeString(etaText);
        dest.writeString(dateText);
        dest.writeString(etaArrivalTime);

        dest.writeLong(timestamp);
        dest.writeString(roadName);
        dest.writeString(distanceText);
        dest.writeString(directionText);

        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(sideType == null ? -1 : sideType.ordinal());
        dest.writeParcelable(image, 0);
    }

    public static final Parcelable.Creator<NavNotification> CREATOR = new Parcelable.Creator<NavNotification>() {
        @Override
        public NavNotification createFromParcel(Parcel in) {
            return new NavNotification(in);
        }

        @Override
        public NavNotification[] newArray(int size) {
            return new NavNotification[size];
        }
    };

    /**
     * Unlike the main constructor, a stored -1 leaves type null instead of BLANK.
     */
    public NavNotification(Parcel in) {
        notificationKey = in.readString();
        description = in.readString();
        groupKey = in.readString();

        etaTime = in.readString();
        etaDistance = in.readString();
        etaText = in.readString();
        dateText = in.readString();
        etaArrivalTime = in.readString();

        timestamp = in.readLong();
        roadName = in.readString();
        distanceText = in.readString();
        directionText = in.readString();
        int typeIndex = in.readInt();
        type = typeIndex == -1 ? null : Maneuver.values()[typeIndex];
        typeIndex = in.readInt();
        sideType = typeIndex == -1 ? null : SpeedUnit.values()[typeIndex];
        image = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Direction text, symbol and name share group 1, description is 2, ids 5 to 8 are 3, and any
     * other id is 0.
     */
    public final int fieldWeight(int fieldId) {
        switch (fieldId) {
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 3;
            case 6:
                return 3;
            case 7:
                return 3;
            case 8:
                return 3;
            case 9:
                return 2;
            case 10:
                return 1;
            default:
                return 0;
        }
    }
}
