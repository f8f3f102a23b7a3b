/*
 * Integer constants naming three round corner progress bar layouts: plain, with an icon, and with
 * text.
 */
package app.ui.ids;

public final class RoundCornerLayoutIds {
    public static final int layout_icon_round_corner_progress_bar = 2131558734;
    public static final int layout_round_corner_progress_bar = 2131558736;
    public static final int layout_text_round_corner_progress_bar = 2131558737;
}
