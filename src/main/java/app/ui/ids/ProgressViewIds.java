/*
 * Integer id constants, one per progress view: the icon, the background, the progress and
 * secondary-progress layouts, their holder, and the progress text.
 */
package app.ui.ids;

public final class ProgressViewIds {
    public static final int iv_progress_icon = 2131363482;
    public static final int layout_background = 2131363492;
    public static final int layout_progress = 2131363493;
    public static final int layout_progress_holder = 2131363494;
    public static final int layout_secondary_progress = 2131363495;
    public static final int tv_progress = 2131366354;
}
