/*
 * Holds the state behind a smiley icon and its label.
 */
package app.summary;

import android.content.Context;

import com.mc.mibandlite1.R;

public class SmileIndicator {
    public int level = 0;
    public boolean positive;
    public String label;

    public SmileIndicator(boolean positive, int resourceStringId, String label) {
        this.positive = positive;
        this.label = label;

    }

    /**
     * Caps scores at 1000 and rounds the rest, with no lower bound. For example, 1200.4 gives 1000
     * and 12.6 gives 13.
     */
    public static int clampToScore(double score) {
        if (score > 1000) {
            return 1000;
        } else return (int) Math.round(score);
    }

    public int getIcon(Context context) {
        // A nonzero level is returned as the icon itself. Otherwise a positive indicator gets
        // smile_positive, and anything else gets 0.
        return (level != 0) ? level : (positive ? R.drawable.smile_positive : 0);
    }

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
