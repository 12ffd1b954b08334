/*
 * Int constants named in _dark and _light pairs. Their values rise strictly in declaration order,
 * which is also alphabetical order of the names, so each value belongs to exactly one name. Fields
 * with initializers are compile-time constants that the compiler copies into code using them. The
 * seven blank finals set in the static block are not, so they are read from this class at run time
 * and cannot serve as switch case labels.
 */
package unnamed;

public final class ColorResources {
    /**
     * The abc_ run starts at 2131034123 and climbs by one per name through accent_material_light
     * at 2131034148, counting the seven values set in the static block.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034123;
    public static final int abc_background_cache_hint_selector_material_light = 2131034124;
    public static final int abc_btn_colored_borderless_text_material = 2131034125;
    public static final int abc_btn_colored_text_material = 2131034126;
    public static final int abc_color_highlight_material = 2131034127;
    public static final int abc_hint_foreground_material_dark = 2131034128;
    public static final int abc_hint_foreground_material_light = 2131034129;
    /**
     * Blank final filled with 2131034130 in the static block, the slot between
     * abc_hint_foreground_material_light at 2131034129 and
     * abc_primary_text_disable_only_material_dark at 2131034131.
     */
    public static final int abc_input_method_navigation_guard;
    public static final int abc_primary_text_disable_only_material_dark = 2131034131;
    public static final int abc_primary_text_disable_only_material_light = 2131034132;
    public static final int abc_primary_text_material_dark = 2131034133;
    public static final int abc_primary_text_material_light = 2131034134;
    public static final int abc_search_url_text = 2131034135;
    public static final int abc_search_url_text_normal = 2131034136;
    public static final int abc_search_url_text_pressed = 2131034137;
    public static final int abc_search_url_text_selected = 2131034138;
    public static final int abc_secondary_text_material_dark = 2131034139;
    public static final int abc_secondary_text_material_light = 2131034140;
    /**
     * These six blank finals get 2131034141 through 2131034146, continuing from
     * abc_secondary_text_material_light at 2131034140.
     */
    public static final int abc_tint_btn_checkable;
    public static final int abc_tint_default;
    public static final int abc_tint_edittext;
    public static final int abc_tint_seek_thumb;
    public static final int abc_tint_spinner;
    public static final int abc_tint_switch_track;
    public static final int accent_material_dark = 2131034147;
    public static final int accent_material_light = 2131034148;
    /**
     * Values jump here from 2131034148 to 2131034163; no name in this class uses the numbers
     * between.
     */
    public static final int background_floating_material_dark = 2131034163;
    public static final int background_floating_material_light = 2131034164;
    public static final int background_material_dark = 2131034165;
    public static final int background_material_light = 2131034166;
    public static final int bright_foreground_disabled_material_dark = 2131034167;
    public static final int bright_foreground_disabled_material_light = 2131034168;
    public static final int bright_foreground_inverse_material_dark = 2131034169;
    public static final int bright_foreground_inverse_material_light = 2131034170;
    public static final int bright_foreground_material_dark = 2131034171;
    public static final int bright_foreground_material_light = 2131034172;
    /**
     * Values skip from 2131034172 to 2131034177 here.
     */
    public static final int button_material_dark = 2131034177;
    public static final int button_material_light = 2131034178;
    /**
     * Larger jump: from 2131034178 to 2131034220.
     */
    public static final int dim_foreground_disabled_material_dark = 2131034220;
    public static final int dim_foreground_disabled_material_light = 2131034221;
    public static final int dim_foreground_material_dark = 2131034222;
    public static final int dim_foreground_material_light = 2131034223;
    public static final int error_color_material_dark = 2131034224;
    public static final int error_color_material_light = 2131034225;
    /**
     * Values skip from 2131034225 to 2131034232.
     */
    public static final int foreground_material_dark = 2131034232;
    public static final int foreground_material_light = 2131034233;
    public static final int highlighted_text_material_dark = 2131034234;
    public static final int highlighted_text_material_light = 2131034235;
    /**
     * Values skip 2131034236, then the material_ names run consecutively to 2131034248. They are
     * ordered by name text, not by numeric suffix, so material_grey_50 comes after
     * material_grey_300.
     */
    public static final int material_blue_grey_800 = 2131034237;
    public static final int material_blue_grey_900 = 2131034238;
    public static final int material_blue_grey_950 = 2131034239;
    public static final int material_deep_teal_200 = 2131034240;
    public static final int material_deep_teal_500 = 2131034241;
    public static final int material_grey_100 = 2131034242;
    public static final int material_grey_300 = 2131034243;
    public static final int material_grey_50 = 2131034244;
    public static final int material_grey_600 = 2131034245;
    public static final int material_grey_800 = 2131034246;
    public static final int material_grey_850 = 2131034247;
    public static final int material_grey_900 = 2131034248;
    /**
     * Values skip 2131034249 before this name, and 2131034252 and 2131034253 after the next one.
     */
    public static final int notification_action_color_filter = 2131034250;
    public static final int notification_icon_bg_color = 2131034251;
    public static final int primary_dark_material_dark = 2131034254;
    public static final int primary_dark_material_light = 2131034255;
    public static final int primary_material_dark = 2131034256;
    public static final int primary_material_light = 2131034257;
    public static final int primary_text_default_material_dark = 2131034258;
    public static final int primary_text_default_material_light = 2131034259;
    public static final int primary_text_disabled_material_dark = 2131034260;
    public static final int primary_text_disabled_material_light = 2131034261;
    /**
     * Values skip 2131034262 through 2131034265.
     */
    public static final int ripple_material_dark = 2131034266;
    public static final int ripple_material_light = 2131034267;
    public static final int secondary_text_default_material_dark = 2131034268;
    public static final int secondary_text_default_material_light = 2131034269;
    public static final int secondary_text_disabled_material_dark = 2131034270;
    public static final int secondary_text_disabled_material_light = 2131034271;
    /**
     * Values skip 2131034272 and 2131034273; the highest value in the class is 2131034281 on the
     * last field.
     */
    public static final int switch_thumb_disabled_material_dark = 2131034274;
    public static final int switch_thumb_disabled_material_light = 2131034275;
    public static final int switch_thumb_material_dark = 2131034276;
    public static final int switch_thumb_material_light = 2131034277;
    public static final int switch_thumb_normal_material_dark = 2131034278;
    public static final int switch_thumb_normal_material_light = 2131034279;
    public static final int tooltip_background_dark = 2131034280;
    public static final int tooltip_background_light = 2131034281;

    static {
        // Runs once during class initialization; each blank final must be assigned exactly once
        // here, or the class fails to compile.
        abc_input_method_navigation_guard = 2131034130;
        abc_tint_btn_checkable = 2131034141;
        abc_tint_default = 2131034142;
        abc_tint_edittext = 2131034143;
        abc_tint_seek_thumb = 2131034144;
        abc_tint_spinner = 2131034145;
        abc_tint_switch_track = 2131034146;
    }
}
