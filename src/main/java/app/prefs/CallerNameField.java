/*
 * Supplies five choices for which part of a caller's name to use: default, given, middle, family
 * or display name. Each choice is a list item whose integer type maps to a localized label.
 * getAllOptions creates the list with types 0 to 4 on first use and returns that same cached list
 * afterwards. toString and getTitle look the label up through the application's stored context and
 * fall back to an empty string when there is none.
 */
package app.prefs;

import android.content.Context;

import app.tables36.ActionItem;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class CallerNameField implements ActionItem {

    /**
     * Out-of-range values such as 5 or -1 fall through to an empty label in getLabel.
     */
    public int type;

    public static ArrayList<ActionItem> values = null;

    public CallerNameField(int type) {
        this.type = type;
    }

    public static List<ActionItem> getAllOptions(final Context context) {
        if (values == null) {
            values = new ArrayList<>();
            values.add(new CallerNameField(0));
            values.add(new CallerNameField(1));
            values.add(new CallerNameField(2));
            values.add(new CallerNameField(3));
            values.add(new CallerNameField(4));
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

            if (type == 0) {
                return context.getString(R.string.caller_name_field_default);
            } else if (type == 1) {
                return context.getString(R.string.caller_name_field_given_name);
            } else if (type == 2) {
                return context.getString(R.string.caller_name_field_middle_name);
            } else if (type == 3) {
                return context.getString(R.string.caller_name_field_family_name);
            } else if (type == 4) {
                return context.getString(R.string.caller_name_field_display_name);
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

    /**
     * Returns false for every item, marking it as a plain choice and not something to run.
     */
    @Override
    public boolean isActionable() {
        return false;
    }
}
