/*
 * List entry for choosing a sleep parser version. Each item carries a numeric type code, a title
 * and an optional summary. buildVersionItems picks the entries from the band model and the Android
 * level, and getTitle renders the title and summary as one styled two-line text.
 */
package app.sleep;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.tables36.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class SleepVersionItem implements ActionItem {
    /**
     * Type code that getType returns unchanged; buildVersionItems assigns the codes named in its
     * comments.
     */
    public final int type;
    public final String title, summary;

    /**
     * Supplies an empty summary, which makes the item non-actionable.
     */
    public SleepVersionItem(int type, String title) {
        this(type, title, "");
    }

    public SleepVersionItem(int type, String title, String summary) {
        this.type = type;
        this.title = title;
        this.summary = summary;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return this.title;
    }

    @Override
    public String getLabel(Context context){ return this.title; }

    /**
     * Only items with a summary count as actionable; in buildVersionItems those are types 6 and 7.
     */
    @Override
    public boolean isActionable() {
        return !TextUtils.isEmpty(this.summary);
    }

    @Override
    public CharSequence getTitle() {
        // The summary starts one character after the title, past the newline. For title "Abc" and
        // summary "xy" the text is 6 characters long and both spans cover 4 to 6, which makes the
        // summary italic at 0.65 size. An empty summary gives an empty range at the end.
        SpannableString sp = new SpannableString(this.title + "\n" + this.summary);
        sp.setSpan(new StyleSpan(Typeface.ITALIC), this.title.length() + 1, sp.length(), 0);
        sp.setSpan(new RelativeSizeSpan(0.65f), this.title.length() + 1, sp.length(), 0);
        return sp;
    }

    /**
     * N1 bands get types 6, 7 and 99; other bands get 0, 1, 2, 3, 5, 8, 6, 7 and 99, in that
     * order. Type 7 is added only on Android 6.0 (API 23) or later, so the lists hold 2 or 3
     * entries and 8 or 9 entries.
     */
    public static List<ActionItem> buildVersionItems(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        List<ActionItem> objects = new ArrayList<>();
        if(userPreferences.isBandN1()) {
            // Sleep mode 6
            objects.add(new SleepVersionItem(6, context.getString(R.string.sleep_parser_version_airplane), context.getString(R.string.sleep_parser_version_airplane_hint) + "\n" + context.getString(R.string.sleep_parser_version_phone_limitations)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                // Sleep mode 7
                objects.add(new SleepVersionItem(7, context.getString(R.string.sleep_parser_version_dnd), context.getString(R.string.sleep_parser_version_dnd_hint) + "\n" + context.getString(R.string.sleep_parser_version_phone_limitations)));
            // Sleep mode 99 - Disabled
            objects.add(new SleepVersionItem(99, context.getString(R.string.sleep_parser_version_disabled)));
        } else {
            // Sleep mode 0
            objects.add(new SleepVersionItem(0, context.getString(R.string.caller_name_field_default)));
            // Sleep mode 1
            objects.add(new SleepVersionItem(1, context.getString(R.string.version) + " 1.0 (cloud-based)"));
            // Sleep mode 2
            objects.add(new SleepVersionItem(2, context.getString(R.string.version) + " 2.4 (cloud-based)"));
            // Sleep mode 3
            objects.add(new SleepVersionItem(3, context.getString(R.string.version) + " 4.8.2"));
            // Sleep mode 5
            objects.add(new SleepVersionItem(5, context.getString(R.string.version) + " 6.7 (cloud-based)"));
            // Sleep mode 8
            objects.add(new SleepVersionItem(8, context.getString(R.string.version) + " 8.0 (cloud-based) - Default"));
            // Sleep mode 6
            objects.add(new SleepVersionItem(6, context.getString(R.string.sleep_parser_version_airplane), context.getString(R.string.sleep_parser_version_airplane_hint) + "\n" + context.getString(R.string.sleep_parser_version_phone_limitations)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                // Sleep mode 7
                objects.add(new SleepVersionItem(7, context.getString(R.string.sleep_parser_version_dnd), context.getString(R.string.sleep_parser_version_dnd_hint) + "\n" + context.getString(R.string.sleep_parser_version_phone_limitations)));
            // Sleep mode 99 - Disabled
            objects.add(new SleepVersionItem(99, context.getString(R.string.sleep_parser_version_disabled)));
        }
        return objects;
    }
}
