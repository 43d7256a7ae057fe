/*
 * Layout resource ids as int constants, declared in name order with values ascending. Most are
 * initialized inline and are therefore compile-time constants that javac copies into code reading
 * them. The four layout_tab side variants are blank finals assigned in the static block, so they
 * are read at runtime and cannot serve as switch case labels.
 */
package app.tab;

public final class TabLayoutIds {
	/**
	 * The abc_ ids run contiguously from 2131361792 to 2131361816, and the next value jumps to
	 * 2131361900.
	 */
	public static final int abc_action_bar_title_item = 2131361792;
	public static final int abc_action_bar_up_container = 2131361793;
	public static final int abc_action_bar_view_list_nav_layout = 2131361794;
	public static final int abc_action_menu_item_layout = 2131361795;
	public static final int abc_action_menu_layout = 2131361796;
	public static final int abc_action_mode_bar = 2131361797;
	public static final int abc_action_mode_close_item_material = 2131361798;
	public static final int abc_activity_chooser_view = 2131361799;
	public static final int abc_activity_chooser_view_list_item = 2131361800;
	public static final int abc_alert_dialog_button_bar_material = 2131361801;
	public static final int abc_alert_dialog_material = 2131361802;
	public static final int abc_dialog_title_material = 2131361803;
	public static final int abc_expanded_menu_layout = 2131361804;
	public static final int abc_list_menu_item_checkbox = 2131361805;
	public static final int abc_list_menu_item_icon = 2131361806;
	public static final int abc_list_menu_item_layout = 2131361807;
	public static final int abc_list_menu_item_radio = 2131361808;
	public static final int abc_popup_menu_item_layout = 2131361809;
	public static final int abc_screen_content_include = 2131361810;
	public static final int abc_screen_simple = 2131361811;
	public static final int abc_screen_simple_overlay_action_mode = 2131361812;
	public static final int abc_screen_toolbar = 2131361813;
	public static final int abc_search_dropdown_item_icons_2line = 2131361814;
	public static final int abc_search_view = 2131361815;
	public static final int abc_select_dialog_material = 2131361816;
	/**
	 * layout_tab through layout_tab_top use consecutive values 2131361900 to 2131361905, segment
	 * included, even though four of them are set in the static block.
	 */
	public static final int layout_tab = 2131361900;
	public static final int layout_tab_bottom;
	public static final int layout_tab_left;
	public static final int layout_tab_right;
	public static final int layout_tab_segment = 2131361904;
	public static final int layout_tab_top;
	/**
	 * Values here skip numbers, such as 2131361921 to 2131361926, so no id can be derived from its
	 * neighbour by arithmetic.
	 */
	public static final int notification_media_action = 2131361914;
	public static final int notification_media_cancel_action = 2131361915;
	public static final int notification_template_big_media = 2131361916;
	public static final int notification_template_big_media_narrow = 2131361917;
	public static final int notification_template_lines = 2131361918;
	public static final int notification_template_media = 2131361919;
	public static final int notification_template_part_chronometer = 2131361920;
	public static final int notification_template_part_time = 2131361921;
	public static final int select_dialog_item_material = 2131361926;
	public static final int select_dialog_multichoice_material = 2131361927;
	public static final int select_dialog_singlechoice_material = 2131361928;
	public static final int support_simple_spinner_dropdown_item = 2131361930;

	static {
		// Static initializers run in text order on first active use of the class, before any of
		// these four fields can be read.
		layout_tab_bottom = 2131361901;
		layout_tab_left = 2131361902;
		layout_tab_right = 2131361903;
		layout_tab_top = 2131361905;
	}
}
