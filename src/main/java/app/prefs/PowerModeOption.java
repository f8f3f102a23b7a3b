/*
 * Offers three power-mode choices as selectable list items, using the sparse type values 1, 3 and
 * 10 instead of consecutive indexes. The list is built once and cached in values, and labels come
 * from getLabel. getTitle and toString resolve those labels through the application's stored
 * context and return an empty string when no context is available.
 */
package app.prefs;

import android.content.Context;

import app.tables36.ActionItem;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class PowerModeOption implements ActionItem {

    /**
     * Holds the stored mode value itself, so only 1, 3 and 10 produce a label; any other number,
     * including 0 or 2, yields an empty string.
     */
    public int type;

    public static ArrayList<ActionItem> values = null;

    public PowerModeOption(int type) {
        this.type = type;
    }

    public static List<ActionItem> getAllPowerModes(final Context context) {
        if (values == null) {
            values = new ArrayList<>();
            values.add(new PowerModeOption(1));
            values.add(new PowerModeOption(3));
            values.add(new PowerModeOption(10));
        }

        return values;
    }

    @Override
    public CharSequence getTitle() {
        return toString();
    }

    @Override
    public String getLabel(Context context) {
        if (context == null) {
            return "";
        } else {

            if (type == 1) {
                return context.getString(R.string.power_mode_powersaving);
            } else if (type == 3) {
                return context.getString(R.string.caller_name_field_default);
            } else if (type == 10) {
                return context.getString(R.string.settings_secure_mode_title);
            } else {
                return "";
            }
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        Context context = ApplicationMC.contextRef != null ? ApplicationMC.contextRef.get() : null;
        if (context == null) return "";

        return getLabel(context);
    }

    @Override
    public boolean isActionable() {
        return false;
    }
}
