/*
 * Integer resource constants for the round corner progress bar's default background, progress and
 * secondary-progress values.
 */
package app.ui.ids;

public final class RoundCornerIds {
    public static final int round_corner_progress_bar_background_default = 2131099984;
    public static final int round_corner_progress_bar_progress_default = 2131099985;
    public static final int round_corner_progress_bar_secondary_progress_default = 2131099986;
}
