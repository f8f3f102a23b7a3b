/*
 * Declares int constants for layout-named entries, all with 0x7f in the top byte and 0x0d in the
 * next, and with values that rise strictly in declaration order. The 0x0d byte differs from the
 * 0x08 and 0x12 used by the drawable and string constant classes in this package, so no layout
 * value can equal a value from those classes. As compile-time constants they are copied into
 * reading classes, which must be recompiled after an edit here.
 */
package app.resources2;

public final class LayoutIds {

    /**
     * The low 16 bits run from 0x0000 to 0x001b (0 to 27) with no gap, from here through
     * abc_tooltip.
     */
    public static final int abc_action_bar_title_item = 0x7f0d0000;
    public static final int abc_action_bar_up_container = 0x7f0d0001;
    public static final int abc_action_menu_item_layout = 0x7f0d0002;
    public static final int abc_action_menu_layout = 0x7f0d0003;
    public static final int abc_action_mode_bar = 0x7f0d0004;
    public static final int abc_action_mode_close_item_material = 0x7f0d0005;
    public static final int abc_activity_chooser_view = 0x7f0d0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0d0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0d0008;
    public static final int abc_alert_dialog_material = 0x7f0d0009;
    public static final int abc_alert_dialog_title_material = 0x7f0d000a;
    public static final int abc_cascading_menu_item_layout = 0x7f0d000b;
    public static final int abc_dialog_title_material = 0x7f0d000c;
    public static final int abc_expanded_menu_layout = 0x7f0d000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0d000e;
    public static final int abc_list_menu_item_icon = 0x7f0d000f;
    public static final int abc_list_menu_item_layout = 0x7f0d0010;
    public static final int abc_list_menu_item_radio = 0x7f0d0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0d0012;
    public static final int abc_popup_menu_item_layout = 0x7f0d0013;
    public static final int abc_screen_content_include = 0x7f0d0014;
    public static final int abc_screen_simple = 0x7f0d0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0016;
    public static final int abc_screen_toolbar = 0x7f0d0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0018;
    public static final int abc_search_view = 0x7f0d0019;
    public static final int abc_select_dialog_material = 0x7f0d001a;
    public static final int abc_tooltip = 0x7f0d001b;
    /**
     * Jumps from 0x001b to 0x00c0 (192), and later to 0x01b2, 0x01c0, 0x01e0 and 0x01f0, so the
     * values are not a contiguous range.
     */
    public static final int custom_dialog = 0x7f0d00c0;
    public static final int notification_action = 0x7f0d01b2;
    public static final int notification_action_tombstone = 0x7f0d01b3;
    public static final int notification_template_custom_big = 0x7f0d01c0;
    public static final int notification_template_icon_group = 0x7f0d01c1;
    /**
     * 0x01c2 to 0x01c4 are unused between the previous entry and this one.
     */
    public static final int notification_template_part_chronometer = 0x7f0d01c5;
    public static final int notification_template_part_time = 0x7f0d01c6;
    public static final int select_dialog_item_material = 0x7f0d01e0;
    public static final int select_dialog_multichoice_material = 0x7f0d01e1;
    public static final int select_dialog_singlechoice_material = 0x7f0d01e2;
    public static final int support_simple_spinner_dropdown_item = 0x7f0d01f0;
}
