/*
 * Declares named int constants for drawable-named entries, so other code can pass these numbers by
 * name instead of as literals. Every value has 0x7f in its top byte and 0x08 in the next byte, so
 * entries differ only in the low 16 bits. The values rise strictly in declaration order. Each
 * field is a static final int with a constant initializer, so Java copies the number into any
 * class that reads it, and an edited value reaches those classes only after they are recompiled.
 */
package app.resources2;

/**
 * Holds only constants. With no declared constructor Java supplies a public no-argument one, but
 * an instance carries no state, so readers use the fields through the class name.
 */
public final class DrawableIds {
    /**
     * Split of the first value: 0x7f08000a has 0x7f in bits 24 to 31, 0x08 in bits 16 to 23 and
     * 0x000a, which is 10, in the low 16 bits. The top bit is clear here as in every value below,
     * so all of them are positive ints.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f08000a;
    public static final int abc_action_bar_item_background_material=0x7f08000b;
    public static final int abc_btn_borderless_material=0x7f08000c;
    public static final int abc_btn_check_material=0x7f08000d;
    public static final int abc_btn_check_material_anim=0x7f08000e;
    public static final int abc_btn_check_to_on_mtrl_000=0x7f08000f;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f080010;
    public static final int abc_btn_colored_material=0x7f080011;
    public static final int abc_btn_default_mtrl_shape=0x7f080012;
    public static final int abc_btn_radio_material=0x7f080013;
    public static final int abc_btn_radio_material_anim=0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f080015;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080017;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080018;
    public static final int abc_cab_background_internal_bg=0x7f080019;
    public static final int abc_cab_background_top_material=0x7f08001a;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f08001b;
    public static final int abc_control_background_material=0x7f08001c;
    public static final int abc_dialog_material_background=0x7f08001d;
    public static final int abc_edit_text_material=0x7f08001e;
    public static final int abc_ic_ab_back_material=0x7f08001f;
    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080020;
    public static final int abc_ic_clear_material=0x7f080021;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080022;
    public static final int abc_ic_go_search_api_material=0x7f080023;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080024;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080025;
    public static final int abc_ic_menu_overflow_material=0x7f080026;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080027;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080028;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f080029;
    public static final int abc_ic_search_api_material=0x7f08002a;
    public static final int abc_ic_voice_search_api_material=0x7f08002b;
    public static final int abc_item_background_holo_dark=0x7f08002c;
    public static final int abc_item_background_holo_light=0x7f08002d;
    public static final int abc_list_divider_material=0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha=0x7f08002f;
    public static final int abc_list_focused_holo=0x7f080030;
    public static final int abc_list_longpressed_holo=0x7f080031;
    public static final int abc_list_pressed_holo_dark=0x7f080032;
    public static final int abc_list_pressed_holo_light=0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light=0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark=0x7f080036;
    public static final int abc_list_selector_disabled_holo_light=0x7f080037;
    public static final int abc_list_selector_holo_dark=0x7f080038;
    public static final int abc_list_selector_holo_light=0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003a;
    public static final int abc_popup_background_mtrl_mult=0x7f08003b;
    public static final int abc_ratingbar_indicator_material=0x7f08003c;
    public static final int abc_ratingbar_material=0x7f08003d;
    public static final int abc_ratingbar_small_material=0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha=0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha=0x7f080043;
    public static final int abc_seekbar_thumb_material=0x7f080044;
    public static final int abc_seekbar_tick_mark_material=0x7f080045;
    public static final int abc_seekbar_track_material=0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha=0x7f080047;
    public static final int abc_spinner_textfield_background_material=0x7f080048;
    public static final int abc_star_black_48dp=0x7f080049;
    public static final int abc_star_half_black_48dp=0x7f08004a;
    public static final int abc_switch_thumb_material=0x7f08004b;
    public static final int abc_switch_track_mtrl_alpha=0x7f08004c;
    public static final int abc_tab_indicator_material=0x7f08004d;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f08004e;
    public static final int abc_text_cursor_material=0x7f08004f;
    public static final int abc_text_select_handle_left_mtrl=0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl=0x7f080051;
    public static final int abc_text_select_handle_right_mtrl=0x7f080052;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f080053;
    public static final int abc_textfield_default_mtrl_alpha=0x7f080054;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080055;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f080056;
    public static final int abc_textfield_search_material=0x7f080057;
    public static final int abc_vector_test=0x7f080058;
    /**
     * The low 16 bits jump from 0x0058 (88) on the line above to 0x00aa (170) here, leaving 81
     * values unused. Code must therefore not treat these constants as a contiguous range or derive
     * one from another by adding an offset.
     */
    public static final int btn_checkbox_checked_mtrl=0x7f0800aa;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0800ab;
    public static final int btn_checkbox_unchecked_mtrl=0x7f0800ac;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0800ad;
    /**
     * 0x00ae and 0x00af are skipped between the previous line and this one, so adjacent names need
     * not differ by exactly one.
     */
    public static final int btn_radio_off_mtrl=0x7f0800b0;
    public static final int btn_radio_off_to_on_mtrl_animation=0x7f0800b1;
    public static final int btn_radio_on_mtrl=0x7f0800b2;
    public static final int btn_radio_on_to_off_mtrl_animation=0x7f0800b3;
    /**
     * Another jump, from 0x00b3 to 0x0359. The values still ascend, so sorting them reproduces
     * declaration order, but counting up from the first value does not reach this one.
     */
    public static final int notification_action_background=0x7f080359;
    public static final int notification_bg=0x7f08035a;
    public static final int notification_bg_low=0x7f08035b;
    public static final int notification_bg_low_normal=0x7f08035c;
    public static final int notification_bg_low_pressed=0x7f08035d;
    public static final int notification_bg_normal=0x7f08035e;
    public static final int notification_bg_normal_pressed=0x7f08035f;
    /**
     * 0x0360 is unused between the previous entry and this one.
     */
    public static final int notification_icon_background=0x7f080361;
    public static final int notification_template_icon_bg=0x7f080362;
    public static final int notification_template_icon_low_bg=0x7f080363;
    public static final int notification_tile_bg=0x7f080364;
    /**
     * Likewise 0x0365 is unused, between notification_tile_bg and this entry.
     */
    public static final int notify_panel_notification_icon_bg=0x7f080366;
    /**
     * The last two entries use 0x03ea and 0x03eb, the largest low halves in the class. Adding one
     * to 0x7f08ffff would give 0x7f090000 and change the 0x08 byte, so the shared prefix holds
     * only while every low half stays at or below 0xffff.
     */
    public static final int tooltip_frame_dark=0x7f0803ea;
    public static final int tooltip_frame_light=0x7f0803eb;
}
