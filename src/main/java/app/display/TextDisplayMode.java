/*
 * Lists text display modes by integer value and maps each value to a localized label. getModes
 * fills a static list with values 0 to 6 on its first call and returns that same list on every
 * later call, so indexOfValue and all other callers share one instance.
 */
package app.display;

import android.content.Context;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class TextDisplayMode {
    /**
     * Shared by all callers and never reset here, so a change any caller makes to it is seen by
     * all later calls.
     */
    public static ArrayList<TextDisplayMode> modes;

    public int value;

    public TextDisplayMode(int value) {
        this.value = value;
    }

    /**
     * Returns the position of the value in getModes, or 0 when it is absent; getLabel knows 11 to
     * 16, but indexOfValue(context, 12) still returns 0 because the list holds only 0 to 6.
     */
    public static int indexOfValue(Context context, int value) {
        List<TextDisplayMode> modes = getModes(context, false);
        for (int i = 0; i < modes.size(); i++) {
            if (modes.get(i).getValue() == value) {
                return i;
            }
        }
        return 0;
    }

    public static List<TextDisplayMode> getModes(Context context, boolean changed) {
        if (modes == null) {
            modes = new ArrayList<>();
            modes.add(new TextDisplayMode(0));
            modes.add(new TextDisplayMode(1));
            modes.add(new TextDisplayMode(2));
            modes.add(new TextDisplayMode(3));
            modes.add(new TextDisplayMode(4));
            modes.add(new TextDisplayMode(5));
            modes.add(new TextDisplayMode(6));
        }
        return modes;
    }

    public String getLabel(Context context) {
        // A null context, or a value outside 0 to 6 and 11 to 16, gives the empty string.
        if (context != null) {
            switch (value) {
                case 0:
                    return context.getString(R.string.display_text_mode_fulltext);

                case 1:
                    return context.getString(R.string.display_text_mode_first18);

                case 2:
                    return context.getString(R.string.display_text_mode_first36);

                case 3:
                    return context.getString(R.string.display_text_mode_first54);

                case 4:
                    return context.getString(R.string.display_text_mode_first72);

                case 5:
                    return context.getString(R.string.display_text_mode_first90);

                case 6:
                    return context.getString(R.string.display_text_mode_first108);

                case 11:
                    return context.getString(R.string.display_text_mode_last18);

                case 12:
                    return context.getString(R.string.display_text_mode_last36);

                case 13:
                    return context.getString(R.string.display_text_mode_last54);

                case 14:
                    return context.getString(R.string.display_text_mode_last72);

                case 15:
                    return context.getString(R.string.display_text_mode_last90);

                case 16:
                    return context.getString(R.string.display_text_mode_last108);
            }
        }
        return "";
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Needs no context from the caller; when ApplicationMC.A is null, or its get() returns
        // null, the text is empty.
        Context context = ApplicationMC.A != null ? ApplicationMC.A.get() : null;
        if (context == null) return "";
        return getLabel(context);
    }
}
