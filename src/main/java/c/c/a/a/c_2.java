/*
 * Declares a table of named int constants and nothing else, with no methods, no instance fields
 * and no logic. Each constant is public, static and final with a literal hex initializer, so Java
 * treats it as a compile-time constant. Classes compiled against it copy the number into their own
 * bytecode instead of reading this field at run time. A changed value therefore reaches a caller
 * only after that caller is recompiled.
 */
package c.c.a.a;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry no state because every member is static.
 */
public final class c_2 {
    /**
     * Names run in ascending alphabetical order and the values rise strictly with them, from
     * 0x7f050000 here (2131034112 in decimal) to 0x7f0500fd on the last line. Because of that
     * strict rise, no two constants share a value. The top byte 0x7f is below 0x80, so every value
     * is a positive int. Sorting or comparing these constants as signed ints gives the same order
     * as comparing them as unsigned numbers.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050000;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f050001;
    public static final int abc_btn_colored_borderless_text_material = 0x7f050002;
    public static final int abc_btn_colored_text_material = 0x7f050003;
    public static final int abc_color_highlight_material = 0x7f050004;
    /**
     * The sequence jumps from 0x7f050004 to 0x7f050007, and no constant in this class holds
     * 0x7f050005 or 0x7f050006. Code that walks a numeric range across these values must not
     * assume every number in the range has a name here.
     */
    public static final int abc_hint_foreground_material_dark = 0x7f050007;
    public static final int abc_hint_foreground_material_light = 0x7f050008;
    /**
     * Names ending in _dark and _light come in adjacent pairs whose values differ by exactly one,
     * with dark first because it sorts before light. For example, this pair is 0x7f050009 and
     * 0x7f05000a. The same pattern holds for every dark/light pair in the class.
     */
    public static final int abc_primary_text_disable_only_material_dark = 0x7f050009;
    public static final int abc_primary_text_disable_only_material_light = 0x7f05000a;
    public static final int abc_primary_text_material_dark = 0x7f05000b;
    public static final int abc_primary_text_material_light = 0x7f05000c;
    /**
     * The four abc_search_url_text entries run from 0x7f05000d to 0x7f050010 in alphabetical order
     * of their suffixes. The bare name comes first because a name sorts ahead of any longer name
     * that extends it.
     */
    public static final int abc_search_url_text = 0x7f05000d;
    public static final int abc_search_url_text_normal = 0x7f05000e;
    public static final int abc_search_url_text_pressed = 0x7f05000f;
    public static final int abc_search_url_text_selected = 0x7f050010;
    public static final int abc_secondary_text_material_dark = 0x7f050011;
    public static final int abc_secondary_text_material_light = 0x7f050012;
    public static final int abc_tint_btn_checkable = 0x7f050013;
    public static final int abc_tint_default = 0x7f050014;
    public static final int abc_tint_edittext = 0x7f050015;
    public static final int abc_tint_seek_thumb = 0x7f050016;
    public static final int abc_tint_spinner = 0x7f050017;
    public static final int abc_tint_switch_track = 0x7f050018;
    /**
     * 0x7f050019 is skipped between abc_tint_switch_track and this entry. A much larger gap
     * follows: 0x7f05001c through 0x7f05003d have no name here, and the list resumes at
     * background_floating_material_dark.
     */
    public static final int accent_material_dark = 0x7f05001a;
    public static final int accent_material_light = 0x7f05001b;
    public static final int background_floating_material_dark = 0x7f05003e;
    public static final int background_floating_material_light = 0x7f05003f;
    public static final int background_material_dark = 0x7f050040;
    public static final int background_material_light = 0x7f050041;
    public static final int bright_foreground_disabled_material_dark = 0x7f050042;
    public static final int bright_foreground_disabled_material_light = 0x7f050043;
    public static final int bright_foreground_inverse_material_dark = 0x7f050044;
    public static final int bright_foreground_inverse_material_light = 0x7f050045;
    public static final int bright_foreground_material_dark = 0x7f050046;
    public static final int bright_foreground_material_light = 0x7f050047;
    /**
     * 0x7f050048 is not assigned to any constant in this class; the run resumes here at
     * 0x7f050049.
     */
    public static final int button_material_dark = 0x7f050049;
    public static final int button_material_light = 0x7f05004a;
    public static final int cardview_dark_background = 0x7f05004b;
    public static final int cardview_light_background = 0x7f05004c;
    public static final int cardview_shadow_end_color = 0x7f05004d;
    public static final int cardview_shadow_start_color = 0x7f05004e;
    public static final int checkbox_themeable_attribute_color = 0x7f05004f;
    /**
     * Values 0x7f050050 to 0x7f050052 are not assigned here. The design_ names then run without a
     * break from 0x7f050053 to 0x7f05007e, continuing through the dim_ and error_ entries.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f050053;
    public static final int design_box_stroke_color = 0x7f050054;
    /**
     * This design_dark_default_color_ block and the design_default_color_ block after it list the
     * same thirteen suffixes in the same order. Each suffix in the first block therefore sits
     * exactly 13 below its counterpart in the second. For example, _background is 0x7f050055 here
     * and 0x7f050062 there, a difference of 0xd.
     */
    public static final int design_dark_default_color_background = 0x7f050055;
    public static final int design_dark_default_color_error = 0x7f050056;
    public static final int design_dark_default_color_on_background = 0x7f050057;
    public static final int design_dark_default_color_on_error = 0x7f050058;
    public static final int design_dark_default_color_on_primary = 0x7f050059;
    public static final int design_dark_default_color_on_secondary = 0x7f05005a;
    public static final int design_dark_default_color_on_surface = 0x7f05005b;
    public static final int design_dark_default_color_primary = 0x7f05005c;
    public static final int design_dark_default_color_primary_dark = 0x7f05005d;
    public static final int design_dark_default_color_primary_variant = 0x7f05005e;
    public static final int design_dark_default_color_secondary = 0x7f05005f;
    public static final int design_dark_default_color_secondary_variant = 0x7f050060;
    public static final int design_dark_default_color_surface = 0x7f050061;
    public static final int design_default_color_background = 0x7f050062;
    public static final int design_default_color_error = 0x7f050063;
    public static final int design_default_color_on_background = 0x7f050064;
    public static final int design_default_color_on_error = 0x7f050065;
    public static final int design_default_color_on_primary = 0x7f050066;
    public static final int design_default_color_on_secondary = 0x7f050067;
    public static final int design_default_color_on_surface = 0x7f050068;
    public static final int design_default_color_primary = 0x7f050069;
    public static final int design_default_color_primary_dark = 0x7f05006a;
    public static final int design_default_color_primary_variant = 0x7f05006b;
    public static final int design_default_color_secondary = 0x7f05006c;
    public static final int design_default_color_secondary_variant = 0x7f05006d;
    public static final int design_default_color_surface = 0x7f05006e;
    public static final int design_error = 0x7f05006f;
    public static final int design_fab_shadow_end_color = 0x7f050070;
    public static final int design_fab_shadow_mid_color = 0x7f050071;
    public static final int design_fab_shadow_start_color = 0x7f050072;
    public static final int design_fab_stroke_end_inner_color = 0x7f050073;
    public static final int design_fab_stroke_end_outer_color = 0x7f050074;
    public static final int design_fab_stroke_top_inner_color = 0x7f050075;
    public static final int design_fab_stroke_top_outer_color = 0x7f050076;
    public static final int design_icon_tint = 0x7f050077;
    public static final int design_snackbar_background_color = 0x7f050078;
    public static final int dim_foreground_disabled_material_dark = 0x7f050079;
    public static final int dim_foreground_disabled_material_light = 0x7f05007a;
    public static final int dim_foreground_material_dark = 0x7f05007b;
    public static final int dim_foreground_material_light = 0x7f05007c;
    public static final int error_color_material_dark = 0x7f05007d;
    public static final int error_color_material_light = 0x7f05007e;
    /**
     * 0x7f05007f is skipped just before this entry, and 0x7f050084 is skipped after
     * highlighted_text_material_light.
     */
    public static final int foreground_material_dark = 0x7f050080;
    public static final int foreground_material_light = 0x7f050081;
    public static final int highlighted_text_material_dark = 0x7f050082;
    public static final int highlighted_text_material_light = 0x7f050083;
    public static final int material_blue_grey_800 = 0x7f050085;
    public static final int material_blue_grey_900 = 0x7f050086;
    public static final int material_blue_grey_950 = 0x7f050087;
    public static final int material_deep_teal_200 = 0x7f050088;
    public static final int material_deep_teal_500 = 0x7f050089;
    public static final int material_grey_100 = 0x7f05008a;
    public static final int material_grey_300 = 0x7f05008b;
    /**
     * Ordering is by text, not by the number inside the name. So material_grey_50 sorts after
     * material_grey_300 and before material_grey_600, and receives 0x7f05008c, between 0x7f05008b
     * and 0x7f05008d.
     */
    public static final int material_grey_50 = 0x7f05008c;
    public static final int material_grey_600 = 0x7f05008d;
    public static final int material_grey_800 = 0x7f05008e;
    public static final int material_grey_850 = 0x7f05008f;
    public static final int material_grey_900 = 0x7f050090;
    public static final int material_on_background_disabled = 0x7f050091;
    public static final int material_on_background_emphasis_high_type = 0x7f050092;
    public static final int material_on_background_emphasis_medium = 0x7f050093;
    public static final int material_on_primary_disabled = 0x7f050094;
    public static final int material_on_primary_emphasis_high_type = 0x7f050095;
    public static final int material_on_primary_emphasis_medium = 0x7f050096;
    public static final int material_on_surface_disabled = 0x7f050097;
    public static final int material_on_surface_emphasis_high_type = 0x7f050098;
    public static final int material_on_surface_emphasis_medium = 0x7f050099;
    public static final int material_on_surface_stroke = 0x7f05009a;
    public static final int material_slider_active_tick_marks_color = 0x7f05009b;
    public static final int material_slider_active_track_color = 0x7f05009c;
    public static final int material_slider_halo_color = 0x7f05009d;
    public static final int material_slider_inactive_tick_marks_color = 0x7f05009e;
    public static final int material_slider_inactive_track_color = 0x7f05009f;
    public static final int material_slider_thumb_color = 0x7f0500a0;
    /**
     * The mtrl_ entries form one unbroken run from 0x7f0500a1 to 0x7f0500d3, which is 51
     * consecutive values. The two notification_ entries follow directly at 0x7f0500d4 and
     * 0x7f0500d5.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0500a1;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0500a2;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0500a3;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f0500a4;
    public static final int mtrl_btn_bg_color_selector = 0x7f0500a5;
    public static final int mtrl_btn_ripple_color = 0x7f0500a6;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0500a7;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0500a8;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0500a9;
    public static final int mtrl_btn_text_color_disabled = 0x7f0500aa;
    public static final int mtrl_btn_text_color_selector = 0x7f0500ab;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0500ac;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0500ad;
    public static final int mtrl_calendar_selected_range = 0x7f0500ae;
    public static final int mtrl_card_view_foreground = 0x7f0500af;
    public static final int mtrl_card_view_ripple = 0x7f0500b0;
    public static final int mtrl_chip_background_color = 0x7f0500b1;
    public static final int mtrl_chip_close_icon_tint = 0x7f0500b2;
    public static final int mtrl_chip_ripple_color = 0x7f0500b3;
    public static final int mtrl_chip_surface_color = 0x7f0500b4;
    public static final int mtrl_chip_text_color = 0x7f0500b5;
    public static final int mtrl_choice_chip_background_color = 0x7f0500b6;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0500b7;
    public static final int mtrl_choice_chip_text_color = 0x7f0500b8;
    public static final int mtrl_error = 0x7f0500b9;
    public static final int mtrl_fab_bg_color_selector = 0x7f0500ba;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0500bb;
    public static final int mtrl_fab_ripple_color = 0x7f0500bc;
    public static final int mtrl_filled_background_color = 0x7f0500bd;
    public static final int mtrl_filled_icon_tint = 0x7f0500be;
    public static final int mtrl_filled_stroke_color = 0x7f0500bf;
    public static final int mtrl_indicator_text_color = 0x7f0500c0;
    public static final int mtrl_navigation_item_background_color = 0x7f0500c1;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0500c2;
    public static final int mtrl_navigation_item_text_color = 0x7f0500c3;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0500c4;
    public static final int mtrl_outlined_icon_tint = 0x7f0500c5;
    public static final int mtrl_outlined_stroke_color = 0x7f0500c6;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0500c7;
    public static final int mtrl_scrim_color = 0x7f0500c8;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0500c9;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0500ca;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0500cb;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0500cc;
    public static final int mtrl_tabs_ripple_color = 0x7f0500cd;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0500ce;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0500cf;
    public static final int mtrl_textinput_disabled_color = 0x7f0500d0;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0500d1;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0500d2;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0500d3;
    public static final int notification_action_color_filter = 0x7f0500d4;
    public static final int notification_icon_bg_color = 0x7f0500d5;
    /**
     * 0x7f0500d6 and 0x7f0500d7 have no name in this class; the primary_ entries start at
     * 0x7f0500d8.
     */
    public static final int primary_dark_material_dark = 0x7f0500d8;
    public static final int primary_dark_material_light = 0x7f0500d9;
    public static final int primary_material_dark = 0x7f0500da;
    public static final int primary_material_light = 0x7f0500db;
    public static final int primary_text_default_material_dark = 0x7f0500dc;
    public static final int primary_text_default_material_light = 0x7f0500dd;
    public static final int primary_text_disabled_material_dark = 0x7f0500de;
    public static final int primary_text_disabled_material_light = 0x7f0500df;
    public static final int radiobutton_themeable_attribute_color = 0x7f0500e0;
    public static final int ripple_material_dark = 0x7f0500e1;
    public static final int ripple_material_light = 0x7f0500e2;
    public static final int secondary_text_default_material_dark = 0x7f0500e3;
    public static final int secondary_text_default_material_light = 0x7f0500e4;
    public static final int secondary_text_disabled_material_dark = 0x7f0500e5;
    public static final int secondary_text_disabled_material_light = 0x7f0500e6;
    public static final int switch_thumb_disabled_material_dark = 0x7f0500e7;
    public static final int switch_thumb_disabled_material_light = 0x7f0500e8;
    public static final int switch_thumb_material_dark = 0x7f0500e9;
    public static final int switch_thumb_material_light = 0x7f0500ea;
    public static final int switch_thumb_normal_material_dark = 0x7f0500eb;
    public static final int switch_thumb_normal_material_light = 0x7f0500ec;
    public static final int test_mtrl_calendar_day = 0x7f0500ed;
    public static final int test_mtrl_calendar_day_selected = 0x7f0500ee;
    /**
     * After the two test_ entries at 0x7f0500ed and 0x7f0500ee, the list jumps here to 0x7f0500fc.
     * The thirteen values from 0x7f0500ef to 0x7f0500fb are skipped.
     */
    public static final int tooltip_background_dark = 0x7f0500fc;
    /**
     * Largest value in the class: 0x7f0500fd, which is 2131034365 as a decimal int.
     */
    public static final int tooltip_background_light = 0x7f0500fd;
}
