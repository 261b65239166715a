/*
 * Holds a flat table of named int constants: the class declares no methods, and its only
 * executable code is the static initializer that assigns dp_260. Callers read the fields directly
 * by name, and there is no mutable state and no call order to follow. Every value is a positive
 * int between 2131165190 and 2131167090. The fields are sorted by the character codes of their
 * names, and the values rise in that same order, so any name's neighbours in the file also bound
 * its value.
 */
package app.dimens;

/**
 * Being final, the class cannot be subclassed. All other fields are constant variables, so code in
 * other classes that reads them gets the value built into its own compiled form and never loads
 * this class. Editing a value here therefore changes only callers that are recompiled afterwards;
 * dp_260 is the one field whose current value is read at run time.
 */
public final class DimenIds {

    /**
     * The abc_ group is the lowest-valued run in the table, starting at 2131165190 and ending at
     * 2131165270 with abc_text_size_title_material_toolbar. Each name here is a distinct constant
     * expression, so any of them can serve as a case label in a switch without a duplicate-label
     * error.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;

    public static final int abc_action_bar_content_inset_with_nav = 2131165191;

    public static final int abc_action_bar_default_height_material = 2131165192;

    public static final int abc_action_bar_default_padding_end_material = 2131165193;

    public static final int abc_action_bar_default_padding_start_material = 2131165194;

    public static final int abc_action_bar_elevation_material = 2131165195;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;

    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;

    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;

    public static final int abc_action_bar_stacked_max_height = 2131165199;

    public static final int abc_action_bar_stacked_tab_max_width = 2131165200;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;

    public static final int abc_action_button_min_height_material = 2131165203;

    public static final int abc_action_button_min_width_material = 2131165204;

    public static final int abc_action_button_min_width_overflow_material = 2131165205;

    public static final int abc_alert_dialog_button_bar_height = 2131165206;

    public static final int abc_alert_dialog_button_dimen = 2131165207;

    public static final int abc_button_inset_horizontal_material = 2131165208;

    public static final int abc_button_inset_vertical_material = 2131165209;

    public static final int abc_button_padding_horizontal_material = 2131165210;

    public static final int abc_button_padding_vertical_material = 2131165211;

    public static final int abc_cascading_menus_min_smallest_width = 2131165212;

    /**
     * Mixed-case names such as this one still fit the character-code order: 'c' of config sorts
     * after 'b' of abc_button_... and before 'o' of abc_control_..., giving 2131165212 between
     * 2131165211 and 2131165214.
     */
    public static final int abc_config_prefDialogWidth = 2131165213;

    public static final int abc_control_corner_material = 2131165214;

    public static final int abc_control_inset_material = 2131165215;

    public static final int abc_control_padding_material = 2131165216;

    public static final int abc_dialog_corner_radius_material = 2131165217;

    public static final int abc_dialog_fixed_height_major = 2131165218;

    public static final int abc_dialog_fixed_height_minor = 2131165219;

    public static final int abc_dialog_fixed_width_major = 2131165220;

    public static final int abc_dialog_fixed_width_minor = 2131165221;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;

    public static final int abc_dialog_list_padding_top_no_title = 2131165223;

    public static final int abc_dialog_min_width_major = 2131165224;

    public static final int abc_dialog_min_width_minor = 2131165225;

    public static final int abc_dialog_padding_material = 2131165226;

    public static final int abc_dialog_padding_top_material = 2131165227;

    public static final int abc_dialog_title_divider_material = 2131165228;

    public static final int abc_disabled_alpha_material_dark = 2131165229;

    public static final int abc_disabled_alpha_material_light = 2131165230;

    public static final int abc_dropdownitem_icon_width = 2131165231;

    public static final int abc_dropdownitem_text_padding_left = 2131165232;

    public static final int abc_dropdownitem_text_padding_right = 2131165233;

    public static final int abc_edit_text_inset_bottom_material = 2131165234;

    public static final int abc_edit_text_inset_horizontal_material = 2131165235;

    public static final int abc_edit_text_inset_top_material = 2131165236;

    public static final int abc_floating_window_z = 2131165237;

    public static final int abc_list_item_height_large_material = 2131165238;

    public static final int abc_list_item_height_material = 2131165239;

    public static final int abc_list_item_height_small_material = 2131165240;

    public static final int abc_list_item_padding_horizontal_material = 2131165241;

    public static final int abc_panel_menu_list_width = 2131165242;

    public static final int abc_progress_bar_height_material = 2131165243;

    public static final int abc_search_view_preferred_height = 2131165244;

    public static final int abc_search_view_preferred_width = 2131165245;

    public static final int abc_seekbar_track_background_height_material = 2131165246;

    public static final int abc_seekbar_track_progress_height_material = 2131165247;

    public static final int abc_select_dialog_padding_start_material = 2131165248;

    /**
     * The value jumps from 2131165248 on the field above to 2131165252 here, so no field in this
     * class holds 2131165249, 2131165250 or 2131165251.
     */
    public static final int abc_switch_padding = 2131165252;

    public static final int abc_text_size_body_1_material = 2131165253;

    public static final int abc_text_size_body_2_material = 2131165254;

    public static final int abc_text_size_button_material = 2131165255;

    public static final int abc_text_size_caption_material = 2131165256;

    public static final int abc_text_size_display_1_material = 2131165257;

    public static final int abc_text_size_display_2_material = 2131165258;

    public static final int abc_text_size_display_3_material = 2131165259;

    public static final int abc_text_size_display_4_material = 2131165260;

    public static final int abc_text_size_headline_material = 2131165261;

    public static final int abc_text_size_large_material = 2131165262;

    public static final int abc_text_size_medium_material = 2131165263;

    public static final int abc_text_size_menu_header_material = 2131165264;

    public static final int abc_text_size_menu_material = 2131165265;

    public static final int abc_text_size_small_material = 2131165266;

    public static final int abc_text_size_subhead_material = 2131165267;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165268;

    public static final int abc_text_size_title_material = 2131165269;

    public static final int abc_text_size_title_material_toolbar = 2131165270;

    /**
     * The next group after abc_ starts at 2131165306, leaving 2131165271 through 2131165305 unused
     * by this class. The name sorts after every abc_ name because 'p' of appcompat follows 'b' of
     * abc.
     */
    public static final int appcompat_dialog_background_inset = 2131165306;

    /**
     * Three consecutive values, 2131165323 to 2131165325, make up this group; the table resumes at
     * 2131165366 with the compat_ names.
     */
    public static final int cardview_compat_inset_shadow = 2131165323;

    public static final int cardview_default_elevation = 2131165324;

    public static final int cardview_default_radius = 2131165325;

    /**
     * The compat_ group sorts after cardview_ because 'o' follows 'a' at the second character, and
     * its values run 2131165366 to 2131165372.
     */
    public static final int compat_button_inset_horizontal_material = 2131165366;

    public static final int compat_button_inset_vertical_material = 2131165367;

    public static final int compat_button_padding_horizontal_material = 2131165368;

    public static final int compat_button_padding_vertical_material = 2131165369;

    public static final int compat_control_corner_material = 2131165370;

    public static final int compat_notification_large_icon_max_height = 2131165371;

    public static final int compat_notification_large_icon_max_width = 2131165372;

    /**
     * The design_ group opens at 2131165396 and ends at 2131165443 with
     * design_textinput_caption_translate_y.
     */
    public static final int design_appbar_elevation = 2131165396;

    public static final int design_bottom_navigation_active_item_max_width = 2131165397;

    public static final int design_bottom_navigation_active_item_min_width = 2131165398;

    public static final int design_bottom_navigation_active_text_size = 2131165399;

    public static final int design_bottom_navigation_elevation = 2131165400;

    public static final int design_bottom_navigation_height = 2131165401;

    public static final int design_bottom_navigation_icon_size = 2131165402;

    public static final int design_bottom_navigation_item_max_width = 2131165403;

    public static final int design_bottom_navigation_item_min_width = 2131165404;

    /**
     * The value skips from 2131165404 to 2131165406 here; no field in this class holds 2131165405.
     */
    public static final int design_bottom_navigation_margin = 2131165406;

    public static final int design_bottom_navigation_shadow_height = 2131165407;

    public static final int design_bottom_navigation_text_size = 2131165408;

    public static final int design_bottom_sheet_elevation = 2131165409;

    public static final int design_bottom_sheet_modal_elevation = 2131165410;

    public static final int design_bottom_sheet_peek_height_min = 2131165411;

    public static final int design_fab_border_width = 2131165412;

    public static final int design_fab_elevation = 2131165413;

    public static final int design_fab_image_size = 2131165414;

    public static final int design_fab_size_mini = 2131165415;

    public static final int design_fab_size_normal = 2131165416;

    public static final int design_fab_translation_z_hovered_focused = 2131165417;

    public static final int design_fab_translation_z_pressed = 2131165418;

    public static final int design_navigation_elevation = 2131165419;

    public static final int design_navigation_icon_padding = 2131165420;

    public static final int design_navigation_icon_size = 2131165421;

    public static final int design_navigation_item_horizontal_padding = 2131165422;

    public static final int design_navigation_item_icon_padding = 2131165423;

    /**
     * Another single skip: the field above holds 2131165423 and this one 2131165425, so 2131165424
     * has no name in this table.
     */
    public static final int design_navigation_max_width = 2131165425;

    public static final int design_navigation_padding_bottom = 2131165426;

    public static final int design_navigation_separator_vertical_padding = 2131165427;

    public static final int design_snackbar_action_inline_max_width = 2131165428;

    public static final int design_snackbar_action_text_color_alpha = 2131165429;

    public static final int design_snackbar_background_corner_radius = 2131165430;

    public static final int design_snackbar_elevation = 2131165431;

    public static final int design_snackbar_extra_spacing_horizontal = 2131165432;

    public static final int design_snackbar_max_width = 2131165433;

    public static final int design_snackbar_min_width = 2131165434;

    public static final int design_snackbar_padding_horizontal = 2131165435;

    public static final int design_snackbar_padding_vertical = 2131165436;

    public static final int design_snackbar_padding_vertical_2lines = 2131165437;

    public static final int design_snackbar_text_size = 2131165438;

    public static final int design_tab_max_width = 2131165439;

    public static final int design_tab_scrollable_min_width = 2131165440;

    public static final int design_tab_text_size = 2131165441;

    public static final int design_tab_text_size_2line = 2131165442;

    public static final int design_textinput_caption_translate_y = 2131165443;

    /**
     * These two names follow design_ because 'i' of disabled sorts after 'e' of design, and they
     * take 2131165447 and 2131165448, leaving 2131165444 to 2131165446 unused here.
     */
    public static final int disabled_alpha_material_dark = 2131165447;

    public static final int disabled_alpha_material_light = 2131165448;

    /**
     * The dp_ group starts here at 2131165514 and runs to 2131166138 with dp_negative_680, the
     * largest single run in the table. Names in it are ordered character by character, not by
     * their numeric suffixes, which is why short and long suffixes interleave below.
     */
    public static final int dp_0_33f = 2131165514;

    public static final int dp_0_5f = 2131165515;

    public static final int dp_0_67f = 2131165516;

    public static final int dp_0_8f = 2131165517;

    /**
     * The character-by-character order puts dp_1 (2131165518) directly before dp_10 (2131165519)
     * and dp_100 (2131165520), because a name that is a prefix of another sorts first.
     */
    public static final int dp_1 = 2131165518;

    public static final int dp_10 = 2131165519;

    public static final int dp_100 = 2131165520;

    public static final int dp_101 = 2131165521;

    public static final int dp_102 = 2131165522;

    public static final int dp_103 = 2131165523;

    public static final int dp_104 = 2131165524;

    public static final int dp_105 = 2131165525;

    public static final int dp_106 = 2131165526;

    public static final int dp_107 = 2131165527;

    public static final int dp_108 = 2131165528;

    public static final int dp_109 = 2131165529;

    /**
     * An underscore has a higher character code than any digit, so dp_10_7f (2131165530) comes
     * after dp_109 (2131165529) and before dp_11 (2131165531).
     */
    public static final int dp_10_7f = 2131165530;

    public static final int dp_11 = 2131165531;

    public static final int dp_110 = 2131165532;

    public static final int dp_111 = 2131165533;

    public static final int dp_112 = 2131165534;

    public static final int dp_113 = 2131165535;

    public static final int dp_114 = 2131165536;

    public static final int dp_115 = 2131165537;

    public static final int dp_116 = 2131165538;

    public static final int dp_117 = 2131165539;

    public static final int dp_118 = 2131165540;

    public static final int dp_119 = 2131165541;

    public static final int dp_12 = 2131165542;

    public static final int dp_120 = 2131165543;

    public static final int dp_121 = 2131165544;

    public static final int dp_122 = 2131165545;

    public static final int dp_123 = 2131165546;

    public static final int dp_124 = 2131165547;

    public static final int dp_125 = 2131165548;

    public static final int dp_126 = 2131165549;

    public static final int dp_127 = 2131165550;

    public static final int dp_128 = 2131165551;

    /**
     * dp_1280 falls between dp_128 (2131165551) and dp_129 (2131165553) because comparing "1280"
     * with "129" stops at the third character, where '8' precedes '9'; it takes 2131165552.
     */
    public static final int dp_1280 = 2131165552;

    public static final int dp_129 = 2131165553;

    public static final int dp_13 = 2131165554;

    public static final int dp_130 = 2131165555;

    public static final int dp_131 = 2131165556;

    public static final int dp_132 = 2131165557;

    public static final int dp_133 = 2131165558;

    public static final int dp_134 = 2131165559;

    public static final int dp_135 = 2131165560;

    public static final int dp_136 = 2131165561;

    public static final int dp_137 = 2131165562;

    public static final int dp_138 = 2131165563;

    public static final int dp_139 = 2131165564;

    public static final int dp_14 = 2131165565;

    public static final int dp_140 = 2131165566;

    public static final int dp_141 = 2131165567;

    public static final int dp_142 = 2131165568;

    public static final int dp_143 = 2131165569;

    public static final int dp_144 = 2131165570;

    public static final int dp_145 = 2131165571;

    public static final int dp_146 = 2131165572;

    public static final int dp_147 = 2131165573;

    public static final int dp_148 = 2131165574;

    public static final int dp_149 = 2131165575;

    public static final int dp_15 = 2131165576;

    public static final int dp_150 = 2131165577;

    public static final int dp_151 = 2131165578;

    public static final int dp_152 = 2131165579;

    public static final int dp_153 = 2131165580;

    public static final int dp_154 = 2131165581;

    public static final int dp_155 = 2131165582;

    public static final int dp_156 = 2131165583;

    public static final int dp_157 = 2131165584;

    public static final int dp_158 = 2131165585;

    public static final int dp_159 = 2131165586;

    public static final int dp_16 = 2131165587;

    public static final int dp_160 = 2131165588;

    public static final int dp_161 = 2131165589;

    public static final int dp_162 = 2131165590;

    public static final int dp_163 = 2131165591;

    public static final int dp_164 = 2131165592;

    public static final int dp_165 = 2131165593;

    public static final int dp_166 = 2131165594;

    public static final int dp_167 = 2131165595;

    public static final int dp_168 = 2131165596;

    public static final int dp_169 = 2131165597;

    public static final int dp_17 = 2131165598;

    public static final int dp_170 = 2131165599;

    public static final int dp_171 = 2131165600;

    public static final int dp_172 = 2131165601;

    public static final int dp_173 = 2131165602;

    public static final int dp_174 = 2131165603;

    public static final int dp_175 = 2131165604;

    public static final int dp_176 = 2131165605;

    public static final int dp_177 = 2131165606;

    public static final int dp_178 = 2131165607;

    public static final int dp_179 = 2131165608;

    public static final int dp_18 = 2131165609;

    public static final int dp_180 = 2131165610;

    public static final int dp_181 = 2131165611;

    public static final int dp_182 = 2131165612;

    public static final int dp_183 = 2131165613;

    public static final int dp_184 = 2131165614;

    public static final int dp_185 = 2131165615;

    public static final int dp_186 = 2131165616;

    public static final int dp_187 = 2131165617;

    public static final int dp_188 = 2131165618;

    public static final int dp_189 = 2131165619;

    public static final int dp_19 = 2131165620;

    public static final int dp_190 = 2131165621;

    public static final int dp_191 = 2131165622;

    public static final int dp_192 = 2131165623;

    public static final int dp_193 = 2131165624;

    public static final int dp_194 = 2131165625;

    public static final int dp_195 = 2131165626;

    public static final int dp_196 = 2131165627;

    public static final int dp_197 = 2131165628;

    public static final int dp_198 = 2131165629;

    public static final int dp_199 = 2131165630;

    /**
     * Worked example of the underscore rule at a group boundary: dp_199 holds 2131165630, then
     * dp_1_3f 2131165631 and dp_1_5f 2131165632, and only then dp_2 at 2131165633.
     */
    public static final int dp_1_3f = 2131165631;

    public static final int dp_1_5f = 2131165632;

    public static final int dp_2 = 2131165633;

    public static final int dp_20 = 2131165634;

    public static final int dp_200 = 2131165635;

    public static final int dp_201 = 2131165636;

    public static final int dp_202 = 2131165637;

    public static final int dp_203 = 2131165638;

    public static final int dp_204 = 2131165639;

    public static final int dp_205 = 2131165640;

    public static final int dp_206 = 2131165641;

    public static final int dp_207 = 2131165642;

    public static final int dp_208 = 2131165643;

    public static final int dp_209 = 2131165644;

    public static final int dp_21 = 2131165645;

    public static final int dp_210 = 2131165646;

    public static final int dp_211 = 2131165647;

    public static final int dp_212 = 2131165648;

    public static final int dp_213 = 2131165649;

    public static final int dp_214 = 2131165650;

    public static final int dp_215 = 2131165651;

    public static final int dp_216 = 2131165652;

    public static final int dp_217 = 2131165653;

    public static final int dp_218 = 2131165654;

    public static final int dp_219 = 2131165655;

    public static final int dp_22 = 2131165656;

    public static final int dp_220 = 2131165657;

    public static final int dp_221 = 2131165658;

    public static final int dp_222 = 2131165659;

    public static final int dp_223 = 2131165660;

    public static final int dp_224 = 2131165661;

    public static final int dp_225 = 2131165662;

    public static final int dp_226 = 2131165663;

    public static final int dp_227 = 2131165664;

    public static final int dp_228 = 2131165665;

    public static final int dp_229 = 2131165666;

    public static final int dp_23 = 2131165667;

    public static final int dp_230 = 2131165668;

    public static final int dp_231 = 2131165669;

    public static final int dp_232 = 2131165670;

    public static final int dp_233 = 2131165671;

    public static final int dp_234 = 2131165672;

    public static final int dp_235 = 2131165673;

    public static final int dp_236 = 2131165674;

    public static final int dp_237 = 2131165675;

    public static final int dp_238 = 2131165676;

    public static final int dp_239 = 2131165677;

    public static final int dp_24 = 2131165678;

    public static final int dp_240 = 2131165679;

    public static final int dp_241 = 2131165680;

    public static final int dp_242 = 2131165681;

    public static final int dp_243 = 2131165682;

    public static final int dp_244 = 2131165683;

    public static final int dp_245 = 2131165684;

    public static final int dp_246 = 2131165685;

    public static final int dp_247 = 2131165686;

    public static final int dp_248 = 2131165687;

    public static final int dp_249 = 2131165688;

    public static final int dp_25 = 2131165689;

    public static final int dp_250 = 2131165690;

    public static final int dp_251 = 2131165691;

    public static final int dp_252 = 2131165692;

    public static final int dp_253 = 2131165693;

    public static final int dp_254 = 2131165694;

    public static final int dp_255 = 2131165695;

    public static final int dp_256 = 2131165696;

    public static final int dp_257 = 2131165697;

    public static final int dp_258 = 2131165698;

    public static final int dp_259 = 2131165699;

    /**
     * dp_26 holds 2131165700 and dp_261 holds 2131165702; the field declared between them, dp_260,
     * is given 2131165701 in the static initializer, so the rising order of values still holds
     * across it.
     */
    public static final int dp_26 = 2131165700;

    // assigned in the static initializer below, so it is not a compile-time constant
    public static final int dp_260;

    /**
     * Because dp_260 is not a constant variable, it cannot appear as a switch case label or an
     * annotation element value, and each read of it is a field access that first triggers
     * initialization of this class. The neighbouring fields, including this one, carry none of
     * those limits.
     */
    public static final int dp_261 = 2131165702;

    public static final int dp_262 = 2131165703;

    public static final int dp_263 = 2131165704;

    public static final int dp_264 = 2131165705;

    public static final int dp_265 = 2131165706;

    public static final int dp_266 = 2131165707;

    public static final int dp_267 = 2131165708;

    public static final int dp_268 = 2131165709;

    public static final int dp_269 = 2131165710;

    public static final int dp_27 = 2131165711;

    public static final int dp_270 = 2131165712;

    public static final int dp_271 = 2131165713;

    public static final int dp_272 = 2131165714;

    public static final int dp_273 = 2131165715;

    public static final int dp_274 = 2131165716;

    public static final int dp_275 = 2131165717;

    public static final int dp_276 = 2131165718;

    public static final int dp_277 = 2131165719;

    public static final int dp_278 = 2131165720;

    public static final int dp_279 = 2131165721;

    public static final int dp_28 = 2131165722;

    public static final int dp_280 = 2131165723;

    public static final int dp_281 = 2131165724;

    public static final int dp_282 = 2131165725;

    public static final int dp_283 = 2131165726;

    public static final int dp_284 = 2131165727;

    public static final int dp_285 = 2131165728;

    public static final int dp_286 = 2131165729;

    public static final int dp_287 = 2131165730;

    public static final int dp_288 = 2131165731;

    public static final int dp_289 = 2131165732;

    public static final int dp_29 = 2131165733;

    public static final int dp_290 = 2131165734;

    public static final int dp_291 = 2131165735;

    public static final int dp_292 = 2131165736;

    public static final int dp_293 = 2131165737;

    public static final int dp_294 = 2131165738;

    public static final int dp_295 = 2131165739;

    public static final int dp_296 = 2131165740;

    public static final int dp_297 = 2131165741;

    public static final int dp_298 = 2131165742;

    public static final int dp_299 = 2131165743;

    /**
     * dp_2_2 (2131165744) and dp_2_3 (2131165745) follow dp_299 (2131165743) by the same
     * underscore rule, with dp_3 next at 2131165746.
     */
    public static final int dp_2_2 = 2131165744;

    public static final int dp_2_3 = 2131165745;

    public static final int dp_3 = 2131165746;

    public static final int dp_30 = 2131165747;

    public static final int dp_300 = 2131165748;

    public static final int dp_301 = 2131165749;

    public static final int dp_302 = 2131165750;

    public static final int dp_303 = 2131165751;

    public static final int dp_304 = 2131165752;

    public static final int dp_305 = 2131165753;

    public static final int dp_306 = 2131165754;

    public static final int dp_307 = 2131165755;

    public static final int dp_308 = 2131165756;

    public static final int dp_309 = 2131165757;

    public static final int dp_31 = 2131165758;

    public static final int dp_310 = 2131165759;

    public static final int dp_311 = 2131165760;

    public static final int dp_312 = 2131165761;

    public static final int dp_313 = 2131165762;

    public static final int dp_314 = 2131165763;

    public static final int dp_315 = 2131165764;

    public static final int dp_316 = 2131165765;

    public static final int dp_317 = 2131165766;

    public static final int dp_318 = 2131165767;

    public static final int dp_319 = 2131165768;

    public static final int dp_32 = 2131165769;

    public static final int dp_320 = 2131165770;

    public static final int dp_321 = 2131165771;

    public static final int dp_322 = 2131165772;

    public static final int dp_323 = 2131165773;

    public static final int dp_324 = 2131165774;

    public static final int dp_325 = 2131165775;

    public static final int dp_326 = 2131165776;

    public static final int dp_327 = 2131165777;

    public static final int dp_328 = 2131165778;

    public static final int dp_329 = 2131165779;

    public static final int dp_33 = 2131165780;

    public static final int dp_330 = 2131165781;

    public static final int dp_331 = 2131165782;

    public static final int dp_332 = 2131165783;

    public static final int dp_333 = 2131165784;

    public static final int dp_334 = 2131165785;

    public static final int dp_335 = 2131165786;

    public static final int dp_336 = 2131165787;

    public static final int dp_337 = 2131165788;

    public static final int dp_338 = 2131165789;

    public static final int dp_339 = 2131165790;

    public static final int dp_34 = 2131165791;

    public static final int dp_340 = 2131165792;

    public static final int dp_341 = 2131165793;

    public static final int dp_342 = 2131165794;

    public static final int dp_343 = 2131165795;

    public static final int dp_344 = 2131165796;

    public static final int dp_345 = 2131165797;

    public static final int dp_346 = 2131165798;

    public static final int dp_347 = 2131165799;

    public static final int dp_348 = 2131165800;

    public static final int dp_349 = 2131165801;

    public static final int dp_35 = 2131165802;

    public static final int dp_350 = 2131165803;

    public static final int dp_351 = 2131165804;

    public static final int dp_352 = 2131165805;

    public static final int dp_353 = 2131165806;

    public static final int dp_354 = 2131165807;

    public static final int dp_355 = 2131165808;

    public static final int dp_356 = 2131165809;

    public static final int dp_357 = 2131165810;

    public static final int dp_358 = 2131165811;

    public static final int dp_359 = 2131165812;

    public static final int dp_36 = 2131165813;

    public static final int dp_360 = 2131165814;

    public static final int dp_361 = 2131165815;

    public static final int dp_362 = 2131165816;

    public static final int dp_363 = 2131165817;

    public static final int dp_364 = 2131165818;

    public static final int dp_365 = 2131165819;

    public static final int dp_366 = 2131165820;

    public static final int dp_367 = 2131165821;

    public static final int dp_368 = 2131165822;

    public static final int dp_369 = 2131165823;

    public static final int dp_37 = 2131165824;

    public static final int dp_370 = 2131165825;

    public static final int dp_371 = 2131165826;

    public static final int dp_372 = 2131165827;

    public static final int dp_373 = 2131165828;

    public static final int dp_374 = 2131165829;

    public static final int dp_375 = 2131165830;

    public static final int dp_376 = 2131165831;

    public static final int dp_377 = 2131165832;

    public static final int dp_378 = 2131165833;

    public static final int dp_379 = 2131165834;

    public static final int dp_38 = 2131165835;

    public static final int dp_380 = 2131165836;

    public static final int dp_381 = 2131165837;

    public static final int dp_382 = 2131165838;

    public static final int dp_383 = 2131165839;

    public static final int dp_384 = 2131165840;

    public static final int dp_385 = 2131165841;

    public static final int dp_386 = 2131165842;

    public static final int dp_387 = 2131165843;

    public static final int dp_388 = 2131165844;

    public static final int dp_389 = 2131165845;

    public static final int dp_39 = 2131165846;

    public static final int dp_390 = 2131165847;

    public static final int dp_391 = 2131165848;

    public static final int dp_392 = 2131165849;

    public static final int dp_393 = 2131165850;

    public static final int dp_394 = 2131165851;

    public static final int dp_395 = 2131165852;

    public static final int dp_396 = 2131165853;

    public static final int dp_397 = 2131165854;

    public static final int dp_398 = 2131165855;

    public static final int dp_399 = 2131165856;

    public static final int dp_3_5f = 2131165857;

    public static final int dp_4 = 2131165858;

    public static final int dp_40 = 2131165859;

    public static final int dp_400 = 2131165860;

    public static final int dp_401 = 2131165861;

    public static final int dp_402 = 2131165862;

    public static final int dp_403 = 2131165863;

    public static final int dp_404 = 2131165864;

    public static final int dp_405 = 2131165865;

    public static final int dp_406 = 2131165866;

    public static final int dp_407 = 2131165867;

    public static final int dp_408 = 2131165868;

    public static final int dp_409 = 2131165869;

    public static final int dp_41 = 2131165870;

    public static final int dp_410 = 2131165871;

    public static final int dp_411 = 2131165872;

    public static final int dp_412 = 2131165873;

    public static final int dp_413 = 2131165874;

    public static final int dp_414 = 2131165875;

    public static final int dp_415 = 2131165876;

    public static final int dp_416 = 2131165877;

    public static final int dp_417 = 2131165878;

    public static final int dp_418 = 2131165879;

    public static final int dp_419 = 2131165880;

    public static final int dp_42 = 2131165881;

    public static final int dp_420 = 2131165882;

    public static final int dp_421 = 2131165883;

    public static final int dp_422 = 2131165884;

    public static final int dp_423 = 2131165885;

    public static final int dp_424 = 2131165886;

    public static final int dp_425 = 2131165887;

    public static final int dp_426 = 2131165888;

    public static final int dp_427 = 2131165889;

    public static final int dp_428 = 2131165890;

    public static final int dp_429 = 2131165891;

    public static final int dp_43 = 2131165892;

    public static final int dp_430 = 2131165893;

    public static final int dp_431 = 2131165894;

    public static final int dp_432 = 2131165895;

    public static final int dp_433 = 2131165896;

    public static final int dp_434 = 2131165897;

    public static final int dp_435 = 2131165898;

    public static final int dp_436 = 2131165899;

    public static final int dp_437 = 2131165900;

    public static final int dp_438 = 2131165901;

    public static final int dp_439 = 2131165902;

    public static final int dp_44 = 2131165903;

    public static final int dp_440 = 2131165904;

    public static final int dp_441 = 2131165905;

    public static final int dp_442 = 2131165906;

    public static final int dp_443 = 2131165907;

    public static final int dp_444 = 2131165908;

    public static final int dp_445 = 2131165909;

    public static final int dp_446 = 2131165910;

    public static final int dp_447 = 2131165911;

    public static final int dp_448 = 2131165912;

    public static final int dp_449 = 2131165913;

    public static final int dp_45 = 2131165914;

    public static final int dp_450 = 2131165915;

    public static final int dp_451 = 2131165916;

    public static final int dp_452 = 2131165917;

    public static final int dp_453 = 2131165918;

    public static final int dp_454 = 2131165919;

    public static final int dp_455 = 2131165920;

    public static final int dp_456 = 2131165921;

    public static final int dp_457 = 2131165922;

    public static final int dp_458 = 2131165923;

    public static final int dp_459 = 2131165924;

    public static final int dp_46 = 2131165925;

    public static final int dp_460 = 2131165926;

    public static final int dp_461 = 2131165927;

    public static final int dp_462 = 2131165928;

    public static final int dp_463 = 2131165929;

    public static final int dp_464 = 2131165930;

    public static final int dp_465 = 2131165931;

    public static final int dp_466 = 2131165932;

    public static final int dp_467 = 2131165933;

    public static final int dp_468 = 2131165934;

    public static final int dp_469 = 2131165935;

    public static final int dp_47 = 2131165936;

    public static final int dp_470 = 2131165937;

    public static final int dp_471 = 2131165938;

    public static final int dp_472 = 2131165939;

    public static final int dp_473 = 2131165940;

    public static final int dp_474 = 2131165941;

    public static final int dp_475 = 2131165942;

    public static final int dp_476 = 2131165943;

    public static final int dp_477 = 2131165944;

    public static final int dp_478 = 2131165945;

    public static final int dp_479 = 2131165946;

    public static final int dp_48 = 2131165947;

    public static final int dp_480 = 2131165948;

    public static final int dp_481 = 2131165949;

    public static final int dp_482 = 2131165950;

    public static final int dp_483 = 2131165951;

    public static final int dp_484 = 2131165952;

    public static final int dp_485 = 2131165953;

    public static final int dp_486 = 2131165954;

    public static final int dp_487 = 2131165955;

    public static final int dp_488 = 2131165956;

    public static final int dp_489 = 2131165957;

    public static final int dp_49 = 2131165958;

    public static final int dp_490 = 2131165959;

    public static final int dp_491 = 2131165960;

    public static final int dp_492 = 2131165961;

    public static final int dp_493 = 2131165962;

    public static final int dp_494 = 2131165963;

    public static final int dp_495 = 2131165964;

    public static final int dp_496 = 2131165965;

    public static final int dp_497 = 2131165966;

    public static final int dp_498 = 2131165967;

    public static final int dp_499 = 2131165968;

    public static final int dp_4_5f = 2131165969;

    public static final int dp_5 = 2131165970;

    public static final int dp_50 = 2131165971;

    public static final int dp_500 = 2131165972;

    public static final int dp_501 = 2131165973;

    public static final int dp_502 = 2131165974;

    public static final int dp_503 = 2131165975;

    public static final int dp_504 = 2131165976;

    public static final int dp_505 = 2131165977;

    public static final int dp_506 = 2131165978;

    public static final int dp_507 = 2131165979;

    public static final int dp_508 = 2131165980;

    public static final int dp_509 = 2131165981;

    public static final int dp_51 = 2131165982;

    public static final int dp_510 = 2131165983;

    public static final int dp_511 = 2131165984;

    public static final int dp_512 = 2131165985;

    public static final int dp_513 = 2131165986;

    public static final int dp_514 = 2131165987;

    public static final int dp_515 = 2131165988;

    public static final int dp_516 = 2131165989;

    public static final int dp_517 = 2131165990;

    public static final int dp_518 = 2131165991;

    public static final int dp_519 = 2131165992;

    public static final int dp_52 = 2131165993;

    public static final int dp_520 = 2131165994;

    public static final int dp_521 = 2131165995;

    public static final int dp_522 = 2131165996;

    public static final int dp_523 = 2131165997;

    public static final int dp_524 = 2131165998;

    public static final int dp_525 = 2131165999;

    public static final int dp_526 = 2131166000;

    public static final int dp_527 = 2131166001;

    public static final int dp_528 = 2131166002;

    public static final int dp_529 = 2131166003;

    public static final int dp_53 = 2131166004;

    public static final int dp_530 = 2131166005;

    public static final int dp_531 = 2131166006;

    public static final int dp_532 = 2131166007;

    public static final int dp_533 = 2131166008;

    public static final int dp_534 = 2131166009;

    public static final int dp_535 = 2131166010;

    public static final int dp_536 = 2131166011;

    public static final int dp_537 = 2131166012;

    public static final int dp_538 = 2131166013;

    public static final int dp_539 = 2131166014;

    public static final int dp_54 = 2131166015;

    public static final int dp_540 = 2131166016;

    public static final int dp_541 = 2131166017;

    public static final int dp_542 = 2131166018;

    public static final int dp_543 = 2131166019;

    public static final int dp_544 = 2131166020;

    public static final int dp_545 = 2131166021;

    public static final int dp_546 = 2131166022;

    public static final int dp_547 = 2131166023;

    public static final int dp_548 = 2131166024;

    public static final int dp_549 = 2131166025;

    public static final int dp_55 = 2131166026;

    public static final int dp_550 = 2131166027;

    public static final int dp_551 = 2131166028;

    public static final int dp_552 = 2131166029;

    public static final int dp_553 = 2131166030;

    public static final int dp_554 = 2131166031;

    public static final int dp_555 = 2131166032;

    public static final int dp_556 = 2131166033;

    public static final int dp_557 = 2131166034;

    public static final int dp_558 = 2131166035;

    public static final int dp_559 = 2131166036;

    public static final int dp_56 = 2131166037;

    public static final int dp_560 = 2131166038;

    public static final int dp_561 = 2131166039;

    public static final int dp_562 = 2131166040;

    public static final int dp_563 = 2131166041;

    public static final int dp_564 = 2131166042;

    public static final int dp_565 = 2131166043;

    public static final int dp_566 = 2131166044;

    public static final int dp_567 = 2131166045;

    public static final int dp_568 = 2131166046;

    public static final int dp_569 = 2131166047;

    public static final int dp_57 = 2131166048;

    public static final int dp_570 = 2131166049;

    public static final int dp_571 = 2131166050;

    public static final int dp_572 = 2131166051;

    public static final int dp_573 = 2131166052;

    public static final int dp_574 = 2131166053;

    public static final int dp_575 = 2131166054;

    public static final int dp_576 = 2131166055;

    public static final int dp_577 = 2131166056;

    public static final int dp_578 = 2131166057;

    public static final int dp_579 = 2131166058;

    public static final int dp_58 = 2131166059;

    public static final int dp_580 = 2131166060;

    public static final int dp_581 = 2131166061;

    public static final int dp_582 = 2131166062;

    public static final int dp_583 = 2131166063;

    public static final int dp_584 = 2131166064;

    public static final int dp_585 = 2131166065;

    public static final int dp_586 = 2131166066;

    public static final int dp_587 = 2131166067;

    public static final int dp_588 = 2131166068;

    public static final int dp_589 = 2131166069;

    public static final int dp_59 = 2131166070;

    public static final int dp_590 = 2131166071;

    public static final int dp_591 = 2131166072;

    public static final int dp_592 = 2131166073;

    public static final int dp_593 = 2131166074;

    public static final int dp_594 = 2131166075;

    public static final int dp_595 = 2131166076;

    public static final int dp_596 = 2131166077;

    public static final int dp_597 = 2131166078;

    public static final int dp_598 = 2131166079;

    public static final int dp_599 = 2131166080;

    /**
     * dp_599 holds 2131166080, then dp_5_3f 2131166081 and dp_5_5f 2131166082 precede dp_6 at
     * 2131166083.
     */
    public static final int dp_5_3f = 2131166081;

    public static final int dp_5_5f = 2131166082;

    public static final int dp_6 = 2131166083;

    public static final int dp_60 = 2131166084;

    /**
     * dp_600 (2131166085) sits between dp_60 (2131166084) and dp_61 (2131166086) because "60" is a
     * prefix of "600", and '0' precedes '1' at the third character of the suffix.
     */
    public static final int dp_600 = 2131166085;

    public static final int dp_61 = 2131166086;

    public static final int dp_62 = 2131166087;

    public static final int dp_63 = 2131166088;

    public static final int dp_64 = 2131166089;

    public static final int dp_65 = 2131166090;

    public static final int dp_66 = 2131166091;

    public static final int dp_67 = 2131166092;

    public static final int dp_68 = 2131166093;

    public static final int dp_69 = 2131166094;

    public static final int dp_7 = 2131166095;

    public static final int dp_70 = 2131166096;

    public static final int dp_71 = 2131166097;

    public static final int dp_72 = 2131166098;

    public static final int dp_73 = 2131166099;

    public static final int dp_74 = 2131166100;

    public static final int dp_75 = 2131166101;

    public static final int dp_76 = 2131166102;

    public static final int dp_77 = 2131166103;

    public static final int dp_78 = 2131166104;

    public static final int dp_79 = 2131166105;

    public static final int dp_8 = 2131166106;

    public static final int dp_80 = 2131166107;

    public static final int dp_81 = 2131166108;

    public static final int dp_82 = 2131166109;

    public static final int dp_83 = 2131166110;

    public static final int dp_84 = 2131166111;

    public static final int dp_85 = 2131166112;

    public static final int dp_86 = 2131166113;

    public static final int dp_87 = 2131166114;

    public static final int dp_88 = 2131166115;

    public static final int dp_89 = 2131166116;

    /**
     * dp_8_4 takes 2131166117, after dp_89 at 2131166116 and before dp_9 at 2131166118.
     */
    public static final int dp_8_4 = 2131166117;

    public static final int dp_9 = 2131166118;

    public static final int dp_90 = 2131166119;

    public static final int dp_91 = 2131166120;

    public static final int dp_92 = 2131166121;

    public static final int dp_93 = 2131166122;

    public static final int dp_94 = 2131166123;

    public static final int dp_95 = 2131166124;

    public static final int dp_96 = 2131166125;

    public static final int dp_97 = 2131166126;

    public static final int dp_98 = 2131166127;

    public static final int dp_99 = 2131166128;

    /**
     * dp_9_4 (2131166129) is the last digit-suffixed name; the dp_negative_ names come after it
     * because 'n' has a higher character code than any digit or the underscore.
     */
    public static final int dp_9_4 = 2131166129;

    /**
     * Despite their names, the dp_negative_ fields hold positive ints like every other field here,
     * from 2131166130 for dp_negative_1 to 2131166138 for dp_negative_680. Within this run
     * dp_negative_10 follows dp_negative_1 and precedes dp_negative_2, the same prefix-first order
     * as above.
     */
    public static final int dp_negative_1 = 2131166130;

    public static final int dp_negative_10 = 2131166131;

    public static final int dp_negative_2 = 2131166132;

    public static final int dp_negative_20 = 2131166133;

    public static final int dp_negative_3 = 2131166134;

    public static final int dp_negative_4 = 2131166135;

    public static final int dp_negative_40 = 2131166136;

    public static final int dp_negative_51 = 2131166137;

    public static final int dp_negative_680 = 2131166138;

    /**
     * After the dp_ run the values jump from 2131166138 to 2131166175, so 2131166139 through
     * 2131166174 belong to no field in this class.
     */
    public static final int fastscroll_default_thickness = 2131166175;

    public static final int fastscroll_margin = 2131166176;

    public static final int fastscroll_minimum_range = 2131166177;

    /**
     * The highlight_ and hint_ fields run on without a gap from 2131166178 to 2131166184, straight
     * after the fastscroll_ values.
     */
    public static final int highlight_alpha_material_colored = 2131166178;

    public static final int highlight_alpha_material_dark = 2131166179;

    public static final int highlight_alpha_material_light = 2131166180;

    public static final int hint_alpha_material_dark = 2131166181;

    public static final int hint_alpha_material_light = 2131166182;

    public static final int hint_pressed_alpha_material_dark = 2131166183;

    public static final int hint_pressed_alpha_material_light = 2131166184;

    /**
     * Three values, 2131166227 to 2131166229; the jump from 2131166184 leaves a 42-value stretch
     * unused by this class.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166227;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166228;

    public static final int item_touch_helper_swipe_escape_velocity = 2131166229;

    /**
     * The material_ group holds 2131166609, 2131166611 and 2131166612; 2131166610 between them is
     * not assigned to any field here.
     */
    public static final int material_emphasis_disabled = 2131166609;

    public static final int material_emphasis_high_type = 2131166611;

    public static final int material_emphasis_medium = 2131166612;

    /**
     * The mtrl_ group starts at 2131166766 and is the second-largest run, ending at 2131166961.
     * Its values have several small gaps, marked below where they occur.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166766;

    public static final int mtrl_alert_dialog_background_inset_end = 2131166767;

    public static final int mtrl_alert_dialog_background_inset_start = 2131166768;

    public static final int mtrl_alert_dialog_background_inset_top = 2131166769;

    public static final int mtrl_alert_dialog_picker_background_inset = 2131166770;

    public static final int mtrl_badge_horizontal_edge_offset = 2131166771;

    public static final int mtrl_badge_long_text_horizontal_padding = 2131166772;

    /**
     * The badge values skip 2131166773: the field above holds 2131166772 and this one 2131166774.
     */
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131166774;

    public static final int mtrl_badge_text_size = 2131166775;

    /**
     * An uppercase letter has a lower character code than the underscore, so fabOffsetEndMode
     * (2131166779) sorts before fab_bottom_margin (2131166780). The value also skips 2131166776 to
     * 2131166778 after mtrl_badge_text_size.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166779;

    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131166780;

    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166781;

    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166782;

    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166783;

    public static final int mtrl_bottomappbar_height = 2131166784;

    public static final int mtrl_btn_corner_radius = 2131166785;

    public static final int mtrl_btn_dialog_btn_min_width = 2131166786;

    public static final int mtrl_btn_disabled_elevation = 2131166787;

    public static final int mtrl_btn_disabled_z = 2131166788;

    public static final int mtrl_btn_elevation = 2131166789;

    public static final int mtrl_btn_focused_z = 2131166790;

    public static final int mtrl_btn_hovered_z = 2131166791;

    public static final int mtrl_btn_icon_btn_padding_left = 2131166792;

    public static final int mtrl_btn_icon_padding = 2131166793;

    public static final int mtrl_btn_inset = 2131166794;

    public static final int mtrl_btn_letter_spacing = 2131166795;

    /**
     * mtrl_btn_letter_spacing holds 2131166795 and this field 2131166797, leaving 2131166796
     * unnamed here.
     */
    public static final int mtrl_btn_padding_bottom = 2131166797;

    public static final int mtrl_btn_padding_left = 2131166798;

    public static final int mtrl_btn_padding_right = 2131166799;

    public static final int mtrl_btn_padding_top = 2131166800;

    public static final int mtrl_btn_pressed_z = 2131166801;

    /**
     * Single skip again: 2131166801 above, 2131166803 here, nothing at 2131166802.
     */
    public static final int mtrl_btn_stroke_size = 2131166803;

    public static final int mtrl_btn_text_btn_icon_padding = 2131166804;

    public static final int mtrl_btn_text_btn_padding_left = 2131166805;

    public static final int mtrl_btn_text_btn_padding_right = 2131166806;

    public static final int mtrl_btn_text_size = 2131166807;

    public static final int mtrl_btn_z = 2131166808;

    /**
     * The calendar fields start at 2131166810 after mtrl_btn_z at 2131166808, so 2131166809 has no
     * field in this class.
     */
    public static final int mtrl_calendar_action_height = 2131166810;

    public static final int mtrl_calendar_action_padding = 2131166811;

    public static final int mtrl_calendar_bottom_padding = 2131166812;

    public static final int mtrl_calendar_content_padding = 2131166813;

    public static final int mtrl_calendar_day_corner = 2131166814;

    public static final int mtrl_calendar_day_height = 2131166815;

    public static final int mtrl_calendar_day_horizontal_padding = 2131166816;

    public static final int mtrl_calendar_day_today_stroke = 2131166817;

    public static final int mtrl_calendar_day_vertical_padding = 2131166818;

    public static final int mtrl_calendar_day_width = 2131166819;

    public static final int mtrl_calendar_days_of_week_height = 2131166820;

    public static final int mtrl_calendar_dialog_background_inset = 2131166821;

    public static final int mtrl_calendar_header_content_padding = 2131166822;

    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166823;

    public static final int mtrl_calendar_header_divider_thickness = 2131166824;

    public static final int mtrl_calendar_header_height = 2131166825;

    public static final int mtrl_calendar_header_height_fullscreen = 2131166826;

    public static final int mtrl_calendar_header_selection_line_height = 2131166827;

    public static final int mtrl_calendar_header_text_padding = 2131166828;

    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166829;

    public static final int mtrl_calendar_header_toggle_margin_top = 2131166830;

    public static final int mtrl_calendar_landscape_header_width = 2131166831;

    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166832;

    public static final int mtrl_calendar_month_horizontal_padding = 2131166833;

    public static final int mtrl_calendar_month_vertical_padding = 2131166834;

    public static final int mtrl_calendar_navigation_bottom_padding = 2131166835;

    public static final int mtrl_calendar_navigation_height = 2131166836;

    public static final int mtrl_calendar_navigation_top_padding = 2131166837;

    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166838;

    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166839;

    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166840;

    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166841;

    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166842;

    public static final int mtrl_calendar_text_input_padding_top = 2131166843;

    public static final int mtrl_calendar_title_baseline_to_top = 2131166844;

    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166845;

    public static final int mtrl_calendar_year_corner = 2131166846;

    public static final int mtrl_calendar_year_height = 2131166847;

    public static final int mtrl_calendar_year_horizontal_padding = 2131166848;

    public static final int mtrl_calendar_year_vertical_padding = 2131166849;

    public static final int mtrl_calendar_year_width = 2131166850;

    public static final int mtrl_card_checked_icon_margin = 2131166851;

    public static final int mtrl_card_checked_icon_size = 2131166852;

    public static final int mtrl_card_corner_radius = 2131166853;

    public static final int mtrl_card_dragged_z = 2131166854;

    public static final int mtrl_card_elevation = 2131166855;

    public static final int mtrl_card_spacing = 2131166856;

    public static final int mtrl_chip_pressed_translation_z = 2131166857;

    public static final int mtrl_chip_text_size = 2131166858;

    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166859;

    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166860;

    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166861;

    public static final int mtrl_extended_fab_bottom_padding = 2131166862;

    public static final int mtrl_extended_fab_disabled_elevation = 2131166863;

    public static final int mtrl_extended_fab_disabled_translation_z = 2131166864;

    public static final int mtrl_extended_fab_elevation = 2131166865;

    public static final int mtrl_extended_fab_end_padding = 2131166866;

    public static final int mtrl_extended_fab_end_padding_icon = 2131166867;

    public static final int mtrl_extended_fab_icon_size = 2131166868;

    public static final int mtrl_extended_fab_icon_text_spacing = 2131166869;

    public static final int mtrl_extended_fab_min_height = 2131166870;

    public static final int mtrl_extended_fab_min_width = 2131166871;

    public static final int mtrl_extended_fab_start_padding = 2131166872;

    public static final int mtrl_extended_fab_start_padding_icon = 2131166873;

    public static final int mtrl_extended_fab_top_padding = 2131166874;

    public static final int mtrl_extended_fab_translation_z_base = 2131166875;

    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166876;

    public static final int mtrl_extended_fab_translation_z_pressed = 2131166877;

    public static final int mtrl_fab_elevation = 2131166878;

    public static final int mtrl_fab_min_touch_target = 2131166879;

    public static final int mtrl_fab_translation_z_hovered_focused = 2131166880;

    public static final int mtrl_fab_translation_z_pressed = 2131166881;

    public static final int mtrl_high_ripple_default_alpha = 2131166882;

    public static final int mtrl_high_ripple_focused_alpha = 2131166883;

    public static final int mtrl_high_ripple_hovered_alpha = 2131166884;

    public static final int mtrl_high_ripple_pressed_alpha = 2131166885;

    public static final int mtrl_low_ripple_default_alpha = 2131166886;

    public static final int mtrl_low_ripple_focused_alpha = 2131166887;

    public static final int mtrl_low_ripple_hovered_alpha = 2131166888;

    public static final int mtrl_low_ripple_pressed_alpha = 2131166889;

    public static final int mtrl_min_touch_target_size = 2131166890;

    /**
     * mtrl_min_touch_target_size holds 2131166890 and the navigation fields start at 2131166893,
     * leaving 2131166891 and 2131166892 unused here.
     */
    public static final int mtrl_navigation_elevation = 2131166893;

    public static final int mtrl_navigation_item_horizontal_padding = 2131166894;

    public static final int mtrl_navigation_item_icon_padding = 2131166895;

    public static final int mtrl_navigation_item_icon_size = 2131166896;

    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166897;

    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166898;

    /**
     * The jump from 2131166898 to 2131166922 leaves 23 values between the navigation and shape
     * fields unassigned in this class.
     */
    public static final int mtrl_shape_corner_size_large_component = 2131166922;

    public static final int mtrl_shape_corner_size_medium_component = 2131166923;

    public static final int mtrl_shape_corner_size_small_component = 2131166924;

    public static final int mtrl_slider_halo_radius = 2131166925;

    public static final int mtrl_slider_label_padding = 2131166926;

    public static final int mtrl_slider_label_radius = 2131166927;

    public static final int mtrl_slider_label_square_side = 2131166928;

    public static final int mtrl_slider_thumb_elevation = 2131166929;

    public static final int mtrl_slider_thumb_radius = 2131166930;

    /**
     * The slider values skip 2131166931 between mtrl_slider_thumb_radius (2131166930) and this
     * field (2131166932).
     */
    public static final int mtrl_slider_track_height = 2131166932;

    public static final int mtrl_slider_track_side_padding = 2131166933;

    public static final int mtrl_slider_widget_height = 2131166934;

    public static final int mtrl_snackbar_action_text_color_alpha = 2131166935;

    public static final int mtrl_snackbar_background_corner_radius = 2131166936;

    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166937;

    public static final int mtrl_snackbar_margin = 2131166938;

    /**
     * This field alone covers 2131166942; the values 2131166939 to 2131166941 and 2131166943 to
     * 2131166945 have no field here.
     */
    public static final int mtrl_switch_thumb_elevation = 2131166942;

    public static final int mtrl_textinput_box_corner_radius_medium = 2131166946;

    public static final int mtrl_textinput_box_corner_radius_small = 2131166947;

    public static final int mtrl_textinput_box_label_cutout_padding = 2131166948;

    public static final int mtrl_textinput_box_stroke_width_default = 2131166949;

    public static final int mtrl_textinput_box_stroke_width_focused = 2131166950;

    public static final int mtrl_textinput_counter_margin_start = 2131166951;

    public static final int mtrl_textinput_end_icon_margin_start = 2131166952;

    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166953;

    public static final int mtrl_textinput_start_icon_margin_end = 2131166954;

    public static final int mtrl_toolbar_default_height = 2131166955;

    /**
     * Mixed-case suffixes such as arrowSize still sort by character code: 'a' precedes 'c' of
     * cornerSize and 'm' of minHeight, giving 2131166956, 2131166957 and 2131166958.
     */
    public static final int mtrl_tooltip_arrowSize = 2131166956;

    public static final int mtrl_tooltip_cornerSize = 2131166957;

    public static final int mtrl_tooltip_minHeight = 2131166958;

    public static final int mtrl_tooltip_minWidth = 2131166959;

    public static final int mtrl_tooltip_padding = 2131166960;

    public static final int mtrl_transition_shared_axis_slide_distance = 2131166961;

    /**
     * The notification_ group follows mtrl_ with one unused value, 2131166962, and runs to
     * 2131166977.
     */
    public static final int notification_action_icon_size = 2131166963;

    public static final int notification_action_text_size = 2131166964;

    public static final int notification_big_circle_margin = 2131166965;

    public static final int notification_content_margin_start = 2131166966;

    public static final int notification_large_icon_height = 2131166967;

    public static final int notification_large_icon_width = 2131166968;

    public static final int notification_main_column_padding_top = 2131166969;

    public static final int notification_media_narrow_margin = 2131166970;

    public static final int notification_right_icon_size = 2131166971;

    public static final int notification_right_side_padding_top = 2131166972;

    public static final int notification_small_icon_background_padding = 2131166973;

    public static final int notification_small_icon_size_as_large = 2131166974;

    public static final int notification_subtext_size = 2131166975;

    public static final int notification_top_pad = 2131166976;

    public static final int notification_top_pad_large_text = 2131166977;

    /**
     * The tooltip_ group jumps from 2131166977 to 2131167083 and holds the largest values in the
     * table.
     */
    public static final int tooltip_corner_radius = 2131167083;

    public static final int tooltip_horizontal_padding = 2131167084;

    public static final int tooltip_margin = 2131167085;

    public static final int tooltip_precise_anchor_extra_offset = 2131167086;

    public static final int tooltip_precise_anchor_threshold = 2131167087;

    public static final int tooltip_vertical_padding = 2131167088;

    public static final int tooltip_y_offset_non_touch = 2131167089;

    /**
     * 2131167090 is the highest value in this class; it is still well below the int maximum of
     * 2147483647, so every field fits in an int without overflow.
     */
    public static final int tooltip_y_offset_touch = 2131167090;

    static {
        // This assignment is the only code in the static initializer, and no other initializer in
        // the class reads dp_260, so code here never sees it before it holds 2131165701. A blank
        // final must be assigned exactly once before initialization ends; removing this line is a
        // compile error.
        dp_260 = 2131165701;
    }
}
