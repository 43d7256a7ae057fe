/*
 * Layout constants keyed by layout name. They are fixed literals that rise strictly in name order
 * and, as static final ints, are inlined into callers at compile time. Every value is above the
 * largest view id, 2131231482, so the two tables never share a number.
 */
package app.wheel;

public final class LayoutResources {

    /**
     * The 25 abc_ layouts have no gaps, running from 2131361792 to 2131361816.
     */
    public static final int abc_action_bar_title_item=2131361792;
    public static final int abc_action_bar_up_container=2131361793;
    public static final int abc_action_bar_view_list_nav_layout=2131361794;
    public static final int abc_action_menu_item_layout=2131361795;
    public static final int abc_action_menu_layout=2131361796;
    public static final int abc_action_mode_bar=2131361797;
    public static final int abc_action_mode_close_item_material=2131361798;
    public static final int abc_activity_chooser_view=2131361799;
    public static final int abc_activity_chooser_view_list_item=2131361800;
    public static final int abc_alert_dialog_button_bar_material=2131361801;
    public static final int abc_alert_dialog_material=2131361802;
    public static final int abc_dialog_title_material=2131361803;
    public static final int abc_expanded_menu_layout=2131361804;
    public static final int abc_list_menu_item_checkbox=2131361805;
    public static final int abc_list_menu_item_icon=2131361806;
    public static final int abc_list_menu_item_layout=2131361807;
    public static final int abc_list_menu_item_radio=2131361808;
    public static final int abc_popup_menu_item_layout=2131361809;
    public static final int abc_screen_content_include=2131361810;
    public static final int abc_screen_simple=2131361811;
    public static final int abc_screen_simple_overlay_action_mode=2131361812;
    public static final int abc_screen_toolbar=2131361813;
    public static final int abc_search_dropdown_item_icons_2line=2131361814;
    public static final int abc_search_view=2131361815;
    public static final int abc_select_dialog_material=2131361816;
    /**
     * activity_main is 21 above abc_select_dialog_material (2131361837 minus 2131361816), and the
     * values between them belong to no constant in this class.
     */
    public static final int activity_main=2131361837;
    /**
     * The eight notification_ layouts are again consecutive, 2131361914 through 2131361921.
     */
    public static final int notification_media_action=2131361914;
    public static final int notification_media_cancel_action=2131361915;
    public static final int notification_template_big_media=2131361916;
    public static final int notification_template_big_media_narrow=2131361917;
    public static final int notification_template_lines=2131361918;
    public static final int notification_template_media=2131361919;
    public static final int notification_template_part_chronometer=2131361920;
    public static final int notification_template_part_time=2131361921;
    /**
     * The three select_dialog_ layouts run from 2131361926 to 2131361928, and
     * support_simple_spinner_dropdown_item skips 2131361929.
     */
    public static final int select_dialog_item_material=2131361926;
    public static final int select_dialog_multichoice_material=2131361927;
    public static final int select_dialog_singlechoice_material=2131361928;
    public static final int support_simple_spinner_dropdown_item=2131361930;
}
