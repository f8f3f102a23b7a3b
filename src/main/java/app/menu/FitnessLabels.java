/*
 * Maps workout activity ids to localized names for the band's workout menu. getItemIds takes its
 * ids from the workout order saved in the user preferences through FitnessActivity.fromIds.
 * getLabel turns each id into a string resource, and getLabels joins several labels with bullet
 * separators. There are no default ids and no summaries.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class FitnessLabels implements MenuOptionProvider {



    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();

        // Workout ids in the order configured for the band menu
        for (FitnessActivity activity : FitnessActivity.fromIds(userPreferences.getBandMenuWorkoutOrder())) {
            buffer.add(activity.getId());
        }

        return buffer;
    }



    @Override
    public String getLabel(Context context, int itemId) {
        if (itemId == 1) {
            return context.getString(R.string.fit_running);
        } else if (itemId == 8) {
            return context.getString(R.string.fit_treadmill);
        } else if (itemId == 6) {
            return context.getString(R.string.fit_walking);
        } else if (itemId == 9) {
            return context.getString(R.string.fit_biking);
        } else if (itemId == 16) {
            return context.getString(R.string.fit_exercise);
        } else if (itemId == 14) {
            return context.getString(R.string.fit_swimming);
        } else if (itemId == 15) {
            return context.getString(R.string.fit_swimming);
        } else if (itemId == 10) {
            return context.getString(R.string.fit_biking_stationary);
        } else if (itemId == 12) {
            return context.getString(R.string.fit_elliptical);
        } else if (itemId == 54) {
            return context.getString(R.string.fit_rockclimbing);
        } else if (itemId == -126) {
            return context.getString(R.string.fit_cross_country);
        } else if (itemId == 11) {
            return context.getString(R.string.fit_skiing);
        } else if (itemId == 22) {
            return context.getString(R.string.fit_hiking);
        } else if (itemId == 21) {
            return context.getString(R.string.fit_jumpingrope);
        } else if (itemId == 23) {
            return context.getString(R.string.fit_rowing_machine);
        } else if (itemId == 60) {
            return context.getString(R.string.fit_yoga);
        } else if (itemId == 45) {
            return context.getString(R.string.fit_skating);
        } else if (itemId == 97) {
            return context.getString(R.string.fit_boxing);
        } else if (itemId == 114) {
            return context.getString(R.string.fit_kickboxing);
        } else if (itemId == 77) {
            return context.getString(R.string.fit_zumba);
        } else if (itemId == 74) {
            return context.getString(R.string.fit_streetdance);
        } else if (itemId == 76) {
            return context.getString(R.string.fit_dancing);
        } else if (itemId == 80) {
            return context.getString(R.string.fit_bowling);
        } else if (itemId == 78) {
            return context.getString(R.string.fit_cricket);
        } else if (itemId == 92) {
            return context.getString(R.string.fit_badminton);
        } else if (itemId == 89) {
            return context.getString(R.string.fit_pingpong);
        } else if (itemId == 88) {
            return context.getString(R.string.fit_volleyball);
        } else if (itemId == 85) {
            return context.getString(R.string.fit_basketball);
        } else if (itemId == 61) {
            return context.getString(R.string.fit_pilates);
        } else if (itemId == 58) {
            return context.getString(R.string.fit_stepper);
        } else if (itemId == 53) {
            return context.getString(R.string.fit_stretching);
        } else if (itemId == 50) {
            return context.getString(R.string.fit_coretraining);
        } else if (itemId == 49) {
            return context.getString(R.string.fit_hiit);
        } else if (itemId == 59) {
            return context.getString(R.string.fit_gymnastics);
        } else if (itemId == 24) {
            return context.getString(R.string.fit_fitness_indoor);
        } else if (itemId == 56) {
            return context.getString(R.string.fit_free_training);
        } else if (itemId == 104) {
            return context.getString(R.string.fit_free_sparring);
        }


        // Any id not in the chain falls back to the mood_unknown string followed by a space and
        // the number. For example, id 7 gives that text plus " 7", so unmapped ids still show up
        // as different entries instead of blanks.
        return context.getString(R.string.mood_unknown) + " " + itemId;
    }

    @Override
    public String getLabels(Context context, int[] itemIds) {
        // Appends each label plus a bullet, strips the final bullet and trims, then replaces each
        // bullet with " • ". For ids {1, 6} the result is the fit_running string, " • ", and then
        // the fit_walking string. An empty array yields an empty string.
        StringBuilder sbAbbr = new StringBuilder();
        for (int i = 0; i < itemIds.length; i++) {
            sbAbbr.append(getLabel(context, itemIds[i]));
            sbAbbr.append("•");
        }
        String s = sbAbbr.toString();
        if (s.endsWith("•"))
            s = s.substring(0, s.length() - 1).trim();
        s = s.replaceAll("•", " • ");
        return s;
    }

    @Override
    public String getSummary(Context context, int itemId) {
        return "";
    }

    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        // The empty default array means no workout is preselected. The selectable set comes only
        // from the saved workout order.
        return new int[0];
    }
}
