/*
 * Provides the five activity-level choices as list items for a selection UI. getAllFactors builds
 * one shared list of types 0 to 4 on its first call and returns that same list on later calls.
 * Each item turns its type into a localized label through getLabel. getTitle and toString reach
 * the label through the application's stored context, so they return an empty string when that
 * context is gone.
 */
package app.prefs;

import android.content.Context;

import app.tables36.ActionItem;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityFactorOption implements ActionItem {

    /**
     * Selects the label: 0 to 4 map to sedentary through physical jobs, and any other value gives
     * an empty label.
     */
    public int type;

    /**
     * Shared by all callers and instances, and stays null until the first getAllFactors call fills
     * it.
     */
    public static ArrayList<ActionItem> factors = null;

    public ActivityFactorOption(int type) {
        this.type = type;
    }

    public static List<ActionItem> getAllFactors(final Context context) {
        if (factors == null) {
            factors = new ArrayList<>();
            factors.add(new ActivityFactorOption(0));
            factors.add(new ActivityFactorOption(1));
            factors.add(new ActivityFactorOption(2));
            factors.add(new ActivityFactorOption(3));
            factors.add(new ActivityFactorOption(4));
        }

        return factors;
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
                return context.getString(R.string.activity_factor_sedentary);
            } else if (type == 1) {
                return context.getString(R.string.activity_factor_light_activity);
            } else if (type == 2) {
                return context.getString(R.string.activity_factor_moderate_active);
            } else if (type == 3) {
                return context.getString(R.string.activity_factor_very_active);
            } else if (type == 4) {
                return context.getString(R.string.activity_factor_physical_jobs);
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
     * Returns false for every item, so these items act only as labels to choose from.
     */
    @Override
    public boolean isActionable() {
        return false;
    }
}
