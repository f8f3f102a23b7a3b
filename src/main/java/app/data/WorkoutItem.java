/*
 * Provides the selectable workout entries and renders each one as a title with a smaller italic
 * hint on the next line.
 */
package app.data;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import app.tables36.ActionItem;

public class WorkoutItem implements ActionItem {

    public String title;
    public String hint;

    public int type;

    /**
     * Always three items, typed 1 to 3 in order, with the title and hint read from string
     * resources.
     */
    public static List<ActionItem> buildWorkoutList(Context context) {
        List<ActionItem> list = new ArrayList<>();

        list.add(new WorkoutItem(1, context.getString(R.string.workout_1_title), context.getString(R.string.workout_1_hint)));
        list.add(new WorkoutItem(2, context.getString(R.string.workout_2_title), context.getString(R.string.workout_2_hint)));
        list.add(new WorkoutItem(3, context.getString(R.string.workout_3_title), context.getString(R.string.workout_3_hint)));

        return list;
    }

    public WorkoutItem(int type, String title, String hint) {
        this.type = type;

        this.title = title;
        this.hint = hint;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isActionable() {
        // A null or empty hint makes the entry not actionable.
        return !TextUtils.isEmpty(hint);
    }

    @Override
    public CharSequence getTitle() {
        // title must be non-null. For the title "Run", the hint spans start at 3 + 1 = 4 and run
        // to the end, which leaves the title and the newline unstyled.
        SpannableString sp = new SpannableString(title + "\n" + hint);
        sp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), title.length() + "\n".length(), sp.length(), 0);
        sp.setSpan(new RelativeSizeSpan(0.65f), title.length() + "\n".length(), sp.length(), 0);

        return sp;
    }

    /**
     * The label and toString give the bare title, without the hint.
     */
    @Override
    public String getLabel(Context context) {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
