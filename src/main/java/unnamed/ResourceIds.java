/*
 * Holds fixed int identifiers as public static final fields that other code reads by name. Some
 * fields get their value in the declaration; the rest are declared blank and get it in the static
 * block at the end. Both kinds form one series of values that strictly increases in declaration
 * order. The difference matters to callers: only the fields valued in their declaration are
 * compile-time constants.
 */
package unnamed;

public final class ResourceIds {

    /**
     * A constant initializer makes the field a compile-time constant. javac copies the number into
     * each class that reads it, so a changed value reaches those classes only after they are
     * recompiled, and the field can serve as a switch case label.
     */
    public static final int accessibility_action_clickable_span = 2131230907;
    public static final int accessibility_custom_action_0 = 2131230908;
    public static final int accessibility_custom_action_1 = 2131230909;
    /**
     * Names sort as strings, not by their numeric suffix: custom_action_10 is 2131230910, one
     * after custom_action_1 and just before custom_action_11, while custom_action_2 comes only
     * after custom_action_19.
     */
    public static final int accessibility_custom_action_10 = 2131230910;
    public static final int accessibility_custom_action_11 = 2131230911;
    public static final int accessibility_custom_action_12 = 2131230912;
    public static final int accessibility_custom_action_13 = 2131230913;
    public static final int accessibility_custom_action_14 = 2131230914;
    public static final int accessibility_custom_action_15 = 2131230915;
    public static final int accessibility_custom_action_16 = 2131230916;
    public static final int accessibility_custom_action_17 = 2131230917;
    public static final int accessibility_custom_action_18 = 2131230918;
    public static final int accessibility_custom_action_19 = 2131230919;
    public static final int accessibility_custom_action_2 = 2131230920;
    public static final int accessibility_custom_action_20 = 2131230921;
    public static final int accessibility_custom_action_21 = 2131230922;
    public static final int accessibility_custom_action_22 = 2131230923;
    public static final int accessibility_custom_action_23 = 2131230924;
    public static final int accessibility_custom_action_24 = 2131230925;
    public static final int accessibility_custom_action_25 = 2131230926;
    public static final int accessibility_custom_action_26 = 2131230927;
    public static final int accessibility_custom_action_27 = 2131230928;
    public static final int accessibility_custom_action_28 = 2131230929;
    public static final int accessibility_custom_action_29 = 2131230930;
    public static final int accessibility_custom_action_3 = 2131230931;
    public static final int accessibility_custom_action_30 = 2131230932;
    public static final int accessibility_custom_action_31 = 2131230933;
    public static final int accessibility_custom_action_4 = 2131230934;
    public static final int accessibility_custom_action_5 = 2131230935;
    public static final int accessibility_custom_action_6 = 2131230936;
    public static final int accessibility_custom_action_7 = 2131230937;
    public static final int accessibility_custom_action_8 = 2131230938;
    public static final int accessibility_custom_action_9 = 2131230939;
    /**
     * Declared without a value, this field is not a compile-time constant. Each read loads it from
     * this class at run time, after the static block has run, and it cannot be a switch case
     * label. The static block must assign it exactly once or the class does not compile.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content;
    public static final int action_bar_container;
    /**
     * Fields of both kinds interleave in one series: action_bar through action_bar_container take
     * 2131230941 to 2131230943 in the static block, and action_bar_root continues with 2131230944
     * here.
     */
    public static final int action_bar_root = 2131230944;
    public static final int action_bar_spinner = 2131230945;
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    public static final int action_container = 2131230948;
    public static final int action_context_bar;
    public static final int action_divider = 2131230950;
    public static final int action_image = 2131230951;
    public static final int action_menu_divider = 2131230952;
    public static final int action_menu_presenter;
    public static final int action_mode_bar = 2131230954;
    public static final int action_mode_bar_stub;
    public static final int action_mode_close_button;
    public static final int action_text = 2131230957;
    public static final int actions = 2131230958;
    public static final int activity_chooser_view_content;
    /**
     * The series is not contiguous: add is 2131230960 and the next field, alertTitle, is
     * 2131230963.
     */
    public static final int add = 2131230960;
    public static final int alertTitle;
    public static final int async = 2131230967;
    public static final int blocking = 2131230970;
    public static final int buttonPanel;
    public static final int checkbox = 2131230990;
    public static final int checked = 2131230991;
    public static final int chronometer = 2131230992;
    public static final int content;
    public static final int contentPanel;
    public static final int custom;
    public static final int customPanel;
    public static final int decor_content_parent;
    public static final int default_activity_button;
    public static final int dialog_button = 2131231013;
    public static final int edit_query;
    public static final int expand_activities_button;
    public static final int expanded_menu = 2131231021;
    public static final int forever = 2131231027;
    public static final int group_divider;
    public static final int home = 2131231035;
    public static final int icon;
    public static final int icon_group = 2131231039;
    public static final int image;
    public static final int info = 2131231045;
    public static final int italic = 2131231047;
    public static final int line1 = 2131231052;
    public static final int line3 = 2131231053;
    /**
     * listMode comes before list_item because a capital M sorts before the underscore, and its
     * value is lower as well.
     */
    public static final int listMode = 2131231055;
    public static final int list_item;
    public static final int message;
    public static final int multiply = 2131231070;
    public static final int none = 2131231088;
    public static final int normal = 2131231089;
    public static final int notification_background = 2131231090;
    public static final int notification_main_column = 2131231091;
    public static final int notification_main_column_container = 2131231092;
    public static final int off = 2131231093;
    public static final int on = 2131231095;
    public static final int parentPanel;
    public static final int progress_circular = 2131231111;
    public static final int progress_horizontal = 2131231112;
    public static final int radio = 2131231114;
    public static final int right_icon = 2131231127;
    public static final int right_side = 2131231128;
    public static final int screen = 2131231132;
    public static final int scrollIndicatorDown;
    public static final int scrollIndicatorUp;
    public static final int scrollView;
    /**
     * The search_ fields form one run: search_badge and search_bar are set here, and search_button
     * through search_voice_btn are set in the static block, continuing from 2131231140 to
     * 2131231147.
     */
    public static final int search_badge = 2131231138;
    public static final int search_bar = 2131231139;
    public static final int search_button;
    public static final int search_close_btn;
    public static final int search_edit_frame;
    public static final int search_go_btn;
    public static final int search_mag_icon;
    public static final int search_plate;
    public static final int search_src_text;
    public static final int search_voice_btn;
    public static final int select_dialog_listview = 2131231151;
    public static final int shortcut;
    public static final int spacer;
    public static final int split_action_bar;
    public static final int src_atop = 2131231169;
    public static final int src_in = 2131231170;
    public static final int src_over = 2131231171;
    public static final int submenuarrow;
    public static final int submit_area;
    public static final int tabMode = 2131231183;
    /**
     * tag_accessibility_actions through tag_unhandled_key_listeners take eight consecutive values,
     * 2131231184 to 2131231191.
     */
    public static final int tag_accessibility_actions = 2131231184;
    public static final int tag_accessibility_clickable_spans = 2131231185;
    public static final int tag_accessibility_heading = 2131231186;
    public static final int tag_accessibility_pane_title = 2131231187;
    public static final int tag_screen_reader_focusable = 2131231188;
    public static final int tag_transition_group = 2131231189;
    public static final int tag_unhandled_key_event_manager = 2131231190;
    public static final int tag_unhandled_key_listeners = 2131231191;
    public static final int text = 2131231192;
    public static final int text2 = 2131231193;
    public static final int textSpacerNoButtons;
    public static final int textSpacerNoTitle;
    public static final int time = 2131231200;
    public static final int title;
    public static final int titleDividerNoCustom;
    public static final int title_template;
    public static final int topPanel;
    public static final int unchecked = 2131231212;
    public static final int uniform = 2131231213;
    public static final int up = 2131231214;
    /**
     * wrap_content ends the series with the largest value in this class.
     */
    public static final int wrap_content = 2131231232;

    static {
        action_bar = 2131230941;
        action_bar_activity_content = 2131230942;
        action_bar_container = 2131230943;
        action_bar_subtitle = 2131230946;
        action_bar_title = 2131230947;
        action_context_bar = 2131230949;
        action_menu_presenter = 2131230953;
        action_mode_bar_stub = 2131230955;
        action_mode_close_button = 2131230956;
        activity_chooser_view_content = 2131230959;
        alertTitle = 2131230963;
        buttonPanel = 2131230984;
        content = 2131231000;
        contentPanel = 2131231003;
        custom = 2131231006;
        customPanel = 2131231007;
        decor_content_parent = 2131231011;
        default_activity_button = 2131231012;
        edit_query = 2131231016;
        expand_activities_button = 2131231020;
        group_divider = 2131231029;
        icon = 2131231037;
        image = 2131231042;
        list_item = 2131231057;
        message = 2131231067;
        parentPanel = 2131231099;
        scrollIndicatorDown = 2131231135;
        scrollIndicatorUp = 2131231136;
        scrollView = 2131231137;
        search_button = 2131231140;
        search_close_btn = 2131231141;
        search_edit_frame = 2131231142;
        search_go_btn = 2131231143;
        search_mag_icon = 2131231144;
        search_plate = 2131231145;
        search_src_text = 2131231146;
        search_voice_btn = 2131231147;
        shortcut = 2131231159;
        spacer = 2131231164;
        split_action_bar = 2131231167;
        submenuarrow = 2131231176;
        submit_area = 2131231177;
        textSpacerNoButtons = 2131231196;
        textSpacerNoTitle = 2131231197;
        title = 2131231202;
        titleDividerNoCustom = 2131231203;
        title_template = 2131231206;
        // topPanel is the last blank field; every field after it in the list carries its value in
        // the declaration.
        topPanel = 2131231210;
    }
}
