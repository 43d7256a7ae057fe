/*
 * View id constants, declared with uppercase names first and then lowercase names, each value
 * higher than the one above. All but iv_tab_icon and tv_tab_title are initialized inline, which
 * makes them compile-time constants usable as switch labels and copied into callers at compile
 * time. Those two are assigned in the static block and read at runtime. The simple name ViewIds is
 * shared with app.resource.ViewIds, so a file using both must qualify one of them.
 */
package app.tab;

public final class ViewIds {

    /**
     * BLOCK through TRIANGLE take the contiguous run 2131230720 to 2131230729, and the uppercase
     * block sorts before lowercase names as in character-code order.
     */
    public static final int BLOCK = 2131230720;
    public static final int BOTH = 2131230721;
    public static final int BOTTOM = 2131230722;
    public static final int LEFT = 2131230723;
    /**
     * Java names are case-sensitive, so NONE and none, like NORMAL and normal, are separate fields
     * with different values.
     */
    public static final int NONE = 2131230724;
    public static final int NORMAL = 2131230725;
    public static final int RIGHT = 2131230726;
    public static final int SELECT = 2131230727;
    public static final int TOP = 2131230728;
    public static final int TRIANGLE = 2131230729;
    /**
     * The action ids are contiguous from 2131230745 to 2131230759, after which the sequence skips
     * to 2131230762.
     */
    public static final int action0 = 2131230745;
    public static final int action_bar = 2131230746;
    public static final int action_bar_activity_content = 2131230747;
    public static final int action_bar_container = 2131230748;
    public static final int action_bar_root = 2131230749;
    public static final int action_bar_spinner = 2131230750;
    public static final int action_bar_subtitle = 2131230751;
    public static final int action_bar_title = 2131230752;
    public static final int action_context_bar = 2131230753;
    public static final int action_divider = 2131230754;
    public static final int action_menu_divider = 2131230755;
    public static final int action_menu_presenter = 2131230756;
    public static final int action_mode_bar = 2131230757;
    public static final int action_mode_bar_stub = 2131230758;
    public static final int action_mode_close_button = 2131230759;
    public static final int activity_chooser_view_content = 2131230762;
    public static final int alertTitle = 2131230783;
    public static final int always = 2131230784;
    public static final int beginning = 2131230789;
    public static final int buttonPanel = 2131230794;
    public static final int cancel_action = 2131230795;
    public static final int checkbox = 2131230812;
    public static final int chronometer = 2131230820;
    public static final int collapseActionView = 2131230825;
    public static final int contentPanel = 2131230828;
    public static final int custom = 2131230833;
    public static final int customPanel = 2131230834;
    public static final int decor_content_parent = 2131230835;
    public static final int default_activity_button = 2131230836;
    /**
     * Jumps such as 2131230836 to 2131230918 mean adjacent fields are not one apart, so code
     * cannot step from one id to the next by adding one.
     */
    public static final int disableHome = 2131230918;
    public static final int edit_query = 2131230919;
    public static final int end = 2131230921;
    public static final int end_padder = 2131230922;
    public static final int expand_activities_button = 2131230925;
    public static final int expanded_menu = 2131230926;
    public static final int home = 2131230992;
    public static final int homeAsUp = 2131230993;
    public static final int icon = 2131231125;
    /**
     * The three id_tag_autolayout ids are consecutive, 2131231129 to 2131231131.
     */
    public static final int id_tag_autolayout_margin = 2131231129;
    public static final int id_tag_autolayout_padding = 2131231130;
    public static final int id_tag_autolayout_size = 2131231131;
    public static final int ifRoom = 2131231132;
    public static final int image = 2131231133;
    public static final int info = 2131231144;
    /**
     * Blank final placed between info and line1 in name order; its value, set in the static block,
     * also falls between theirs.
     */
    public static final int iv_tab_icon;
    public static final int line1 = 2131231164;
    public static final int line3 = 2131231166;
    public static final int listMode = 2131231171;
    public static final int list_item = 2131231173;
    public static final int ll_tap = 2131231184;
    public static final int media_actions = 2131231228;
    public static final int middle = 2131231235;
    public static final int multiply = 2131231245;
    public static final int never = 2131231255;
    public static final int none = 2131231257;
    public static final int normal = 2131231258;
    public static final int parentPanel = 2131231265;
    public static final int progress_circular = 2131231285;
    public static final int progress_horizontal = 2131231286;
    public static final int radio = 2131231288;
    public static final int rtv_msg_tip = 2131231323;
    public static final int screen = 2131231324;
    public static final int scrollIndicatorDown = 2131231325;
    public static final int scrollIndicatorUp = 2131231326;
    public static final int scrollView = 2131231327;
    /**
     * search_badge through search_voice_btn are contiguous, 2131231328 to 2131231337.
     */
    public static final int search_badge = 2131231328;
    public static final int search_bar = 2131231329;
    public static final int search_button = 2131231330;
    public static final int search_close_btn = 2131231331;
    public static final int search_edit_frame = 2131231332;
    public static final int search_go_btn = 2131231333;
    public static final int search_mag_icon = 2131231334;
    public static final int search_plate = 2131231335;
    public static final int search_src_text = 2131231336;
    public static final int search_voice_btn = 2131231337;
    public static final int select_dialog_listview = 2131231339;
    /**
     * shortcut through showTitle occupy 2131231400 to 2131231403.
     */
    public static final int shortcut = 2131231400;
    public static final int showCustom = 2131231401;
    public static final int showHome = 2131231402;
    public static final int showTitle = 2131231403;
    public static final int spacer = 2131231406;
    public static final int split_action_bar = 2131231408;
    public static final int src_atop = 2131231409;
    public static final int src_in = 2131231410;
    public static final int src_over = 2131231411;
    public static final int status_bar_latest_event_content = 2131231412;
    public static final int submit_area = 2131231414;
    public static final int tabMode = 2131231420;
    public static final int text = 2131231421;
    public static final int text2 = 2131231422;
    public static final int textSpacerNoButtons = 2131231424;
    public static final int time = 2131231436;
    public static final int title = 2131231438;
    public static final int title_template = 2131231442;
    public static final int topPanel = 2131231445;
    /**
     * Second blank final; like iv_tab_icon it is not a constant expression, so a switch on view
     * ids cannot use it as a case label.
     */
    public static final int tv_tab_title;
    public static final int up = 2131231454;
    public static final int useLogo = 2131231456;
    public static final int withText = 2131231481;
    public static final int wrap_content = 2131231482;

    static {
        // Runs once, on first active use of ViewIds, before these two fields can be read; reading
        // only the inline constants does not trigger it.
        iv_tab_icon = 2131231155;
        tv_tab_title = 2131231452;
    }
}
