/*
 * Holds a fixed table of 851 named int constants and nothing else: there are no methods, no
 * instance fields and no mutable state, so callers read a field by name and no call order matters.
 * The values rise by exactly one down the list, from 2131165192 to 2131166042, while the names run
 * in sorted character order, so any constant's value equals 2131165192 plus its zero-based
 * position. Because each field is static, final and set from a literal, the Java compiler copies
 * the number into every class that reads it, and such a read does not trigger initialization of
 * this class.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed. With no constructor written, Java still supplies an
 * implicit public no-argument one, but an instance would carry nothing because every member is
 * static. Each use therefore goes through the class name, as in DrawableResourceIds.back, and an
 * object reference adds nothing.
 */
public final class DrawableResourceIds {
	/**
	 * Base of the sequence at position 0. Each later constant is this number plus its position, so
	 * the 851st and last one is 2131165192 + 850 = 2131166042.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165192;

	/**
	 * Position 1, one above the base. No two constants share a value, so any switch can use
	 * several of them as case labels. If two were given the same number, such a switch would stop
	 * compiling with a duplicate label.
	 */
	public static final int abc_action_bar_item_background_material = 2131165193;

	/**
	 * The abc_btn_ names start here and run through abc_btn_switch_to_on_mtrl_00012. That is 13
	 * constants holding 2131165194 to 2131165206 without a gap, because sorting puts shared
	 * prefixes next to each other and the values follow the sort.
	 */
	public static final int abc_btn_borderless_material = 2131165194;

	public static final int abc_btn_check_material = 2131165195;

	/**
	 * Every value in the table is positive and far from zero. A 0 or -1 kept beside these numbers
	 * as a marker therefore cannot match any entry here.
	 */
	public static final int abc_btn_check_material_anim = 2131165196;

	/**
	 * The trailing digits are only part of the name. The value comes from the position, 2131165192
	 * + 5 = 2131165197, not from the 000 suffix.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165197;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131165198;

	/**
	 * Editing a literal here changes nothing in classes compiled earlier, since they hold their
	 * own copy of the old number. Every class that reads the field must be recompiled before the
	 * new value takes effect anywhere.
	 */
	public static final int abc_btn_colored_material = 2131165199;

	public static final int abc_btn_default_mtrl_shape = 2131165200;

	public static final int abc_btn_radio_material = 2131165201;

	public static final int abc_btn_radio_material_anim = 2131165202;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165203;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165204;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165205;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165206;

	/**
	 * Inserting a new name in sorted order while keeping the values contiguous would shift every
	 * later value up by one. Any class not recompiled afterwards would keep old numbers that now
	 * belong to a neighbouring name, and nothing at compile time would report the mismatch.
	 */
	public static final int abc_cab_background_internal_bg = 2131165207;

	public static final int abc_cab_background_top_material = 2131165208;

	public static final int abc_cab_background_top_mtrl_alpha = 2131165209;

	public static final int abc_control_background_material = 2131165210;

	public static final int abc_dialog_material_background = 2131165211;

	public static final int abc_edit_text_material = 2131165212;

	/**
	 * The abc_ic_ names form one run of 13 constants, 2131165213 through
	 * abc_ic_voice_search_api_material at 2131165225.
	 */
	public static final int abc_ic_ab_back_material = 2131165213;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165214;

	public static final int abc_ic_clear_material = 2131165215;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165216;

	public static final int abc_ic_go_search_api_material = 2131165217;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165218;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165219;

	public static final int abc_ic_menu_overflow_material = 2131165220;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165221;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165222;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131165223;

	public static final int abc_ic_search_api_material = 2131165224;

	public static final int abc_ic_voice_search_api_material = 2131165225;

	/**
	 * abc_item_background_holo_dark sits at position 34, and 2131165192 + 34 = 2131165226. The
	 * same sum checks any other entry against its place in the list.
	 */
	public static final int abc_item_background_holo_dark = 2131165226;

	public static final int abc_item_background_holo_light = 2131165227;

	/**
	 * The abc_list_ names form a run of 12 constants, 2131165228 to 2131165239. Within it, each
	 * _dark/_light pair differs by exactly one with dark first, because 'd' sorts before 'l'.
	 */
	public static final int abc_list_divider_material = 2131165228;

	public static final int abc_list_divider_mtrl_alpha = 2131165229;

	public static final int abc_list_focused_holo = 2131165230;

	public static final int abc_list_longpressed_holo = 2131165231;

	public static final int abc_list_pressed_holo_dark = 2131165232;

	public static final int abc_list_pressed_holo_light = 2131165233;

	public static final int abc_list_selector_background_transition_holo_dark = 2131165234;

	public static final int abc_list_selector_background_transition_holo_light = 2131165235;

	public static final int abc_list_selector_disabled_holo_dark = 2131165236;

	public static final int abc_list_selector_disabled_holo_light = 2131165237;

	public static final int abc_list_selector_holo_dark = 2131165238;

	public static final int abc_list_selector_holo_light = 2131165239;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165240;

	public static final int abc_popup_background_mtrl_mult = 2131165241;

	public static final int abc_ratingbar_indicator_material = 2131165242;

	public static final int abc_ratingbar_material = 2131165243;

	public static final int abc_ratingbar_small_material = 2131165244;

	/**
	 * The abc_scrubber_ names take five consecutive values, 2131165245 to 2131165249. Within them,
	 * the control_to_pressed suffixes 000 and 005 fall in the same order as their digits.
	 */
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165245;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165246;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165247;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131165248;

	public static final int abc_scrubber_track_mtrl_alpha = 2131165249;

	public static final int abc_seekbar_thumb_material = 2131165250;

	public static final int abc_seekbar_tick_mark_material = 2131165251;

	public static final int abc_seekbar_track_material = 2131165252;

	public static final int abc_spinner_mtrl_am_alpha = 2131165253;

	public static final int abc_spinner_textfield_background_material = 2131165254;

	public static final int abc_star_black_48dp = 2131165255;

	public static final int abc_star_half_black_48dp = 2131165256;

	public static final int abc_switch_thumb_material = 2131165257;

	public static final int abc_switch_track_mtrl_alpha = 2131165258;

	public static final int abc_tab_indicator_material = 2131165259;

	public static final int abc_tab_indicator_mtrl_alpha = 2131165260;

	public static final int abc_text_cursor_material = 2131165261;

	/**
	 * The three select_handle values are consecutive: left 2131165262, middle 2131165263, right
	 * 2131165264. That order comes from the letters l, m and r, not from any meaning in the names.
	 */
	public static final int abc_text_select_handle_left_mtrl = 2131165262;

	public static final int abc_text_select_handle_middle_mtrl = 2131165263;

	public static final int abc_text_select_handle_right_mtrl = 2131165264;

	/**
	 * The abc_textfield_ names take five consecutive values, 2131165265 to 2131165269. Each
	 * activated variant comes before its default variant because 'a' sorts before 'd'.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2131165265;

	public static final int abc_textfield_default_mtrl_alpha = 2131165266;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165267;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131165268;

	public static final int abc_textfield_search_material = 2131165269;

	/**
	 * This is the last abc_ entry, at position 78, so the abc_ run holds 79 constants from
	 * 2131165192 to 2131165270. The next name continues at 2131165271, with no gap between prefix
	 * runs.
	 */
	public static final int abc_vector_test = 2131165270;

	public static final int action_item_background_selector = 2131165271;

	public static final int address_label_icon_tint_selector = 2131165272;

	public static final int address_label_selector = 2131165273;

	public static final int address_label_text_color_selector = 2131165274;

	public static final int addresses_list_text_selector = 2131165275;

	public static final int admob_close_button_black_circle_white_cross = 2131165276;

	public static final int admob_close_button_white_circle_black_cross = 2131165277;

	public static final int alert_octagon = 2131165278;

	/**
	 * The arrow_ names form a run of five constants, 2131165279 to 2131165283, ending with
	 * arrow_white_right.
	 */
	public static final int arrow_down = 2131165279;

	public static final int arrow_gray = 2131165280;

	public static final int arrow_left_orange = 2131165281;

	public static final int arrow_map = 2131165282;

	public static final int arrow_white_right = 2131165283;

	/**
	 * avd_hide_password gets 2131165284 and avd_show_password gets 2131165285, because "hide"
	 * sorts before "show".
	 */
	public static final int avd_hide_password = 2131165284;

	public static final int avd_show_password = 2131165285;

	/**
	 * The bare name back is 2131165286, while ic_back, further down, is 2131165566, 280 higher.
	 * The sort compares whole names from the first character, so a shared word later in a name
	 * does not bring entries together.
	 */
	public static final int back = 2131165286;

	/**
	 * The background_ names form a run of 63 constants, 2131165287 through
	 * background_white_top_cornered_16dp at 2131165349. Only the ic_ and abc_ runs are larger.
	 */
	public static final int background_add_to_cart = 2131165287;

	public static final int background_address_field = 2131165288;

	public static final int background_bottom_sheet_cornered = 2131165289;

	public static final int background_brand_rectangle_big_cornored = 2131165290;

	public static final int background_brand_rectangle_cornered = 2131165291;

	public static final int background_brand_rectangle_small_cornored = 2131165292;

	public static final int background_chat = 2131165293;

	public static final int background_checkout_alert_cornered_bottom = 2131165294;

	public static final int background_dark_stores_add_to_cart_available = 2131165295;

	public static final int background_dark_stores_add_to_cart_editable = 2131165296;

	public static final int background_dark_stores_add_to_cart_unavailable = 2131165297;

	public static final int background_dark_stores_stock_available = 2131165298;

	public static final int background_dark_stores_stock_unavailable = 2131165299;

	public static final int background_darkstores_item_add_to_cart = 2131165300;

	public static final int background_disabled_button_color_primary = 2131165301;

	public static final int background_disabled_button_grey = 2131165302;

	public static final int background_ds_menu_category = 2131165303;

	public static final int background_ds_menu_category_selected = 2131165304;

	public static final int background_ds_menu_selected = 2131165305;

	public static final int background_error_line = 2131165306;

	public static final int background_filter_apply_button = 2131165307;

	public static final int background_green_button = 2131165308;

	public static final int background_green_button_cornered_bottom = 2131165309;

	/**
	 * Digits inside names compare as characters, not as numbers.
	 * background_green_button_corners_10dp (2131165310) comes before ..._corners_2dp (2131165311)
	 * because '1' sorts before '2'.
	 */
	public static final int background_green_button_corners_10dp = 2131165310;

	public static final int background_green_button_corners_2dp = 2131165311;

	public static final int background_green_button_disabled = 2131165312;

	public static final int background_green_button_enabled = 2131165313;

	public static final int background_green_button_rounded_corners = 2131165314;

	/**
	 * The grey pair follows the same character rule: ..._corners_10dp is 2131165315 and
	 * ..._corners_2dp is 2131165316.
	 */
	public static final int background_grey_button_corners_10dp = 2131165315;

	public static final int background_grey_button_corners_2dp = 2131165316;

	public static final int background_grey_cornered = 2131165317;

	public static final int background_grey_corners_4dp = 2131165318;

	public static final int background_grey_corners_8dp = 2131165319;

	public static final int background_grey_disabled_8dp = 2131165320;

	public static final int background_grey_ds_closed = 2131165321;

	public static final int background_location_cta_button = 2131165322;

	public static final int background_orange_button_rounded_corner = 2131165323;

	public static final int background_pink_corners_4dp = 2131165324;

	public static final int background_primary_button = 2131165325;

	public static final int background_primary_button_active = 2131165326;

	public static final int background_primary_button_bottom_rounded_corners = 2131165327;

	public static final int background_primary_button_inactive = 2131165328;

	public static final int background_rectangle_cornered_secondary = 2131165329;

	public static final int background_rectangle_rounded_corners = 2131165330;

	public static final int background_rectangle_rounded_corners_primary = 2131165331;

	public static final int background_rectangle_rounded_primary_stroke_white_solid = 2131165332;

	public static final int background_rectangle_rounded_white_stroke = 2131165333;

	public static final int background_rectangle_rounded_white_stroke_3dp = 2131165334;

	public static final int background_rectangle_rounded_white_stroke_4dp = 2131165335;

	public static final int background_rectantgle_cornered = 2131165336;

	public static final int background_red_button_corners_2dp = 2131165337;

	public static final int background_red_button_corners_8dp = 2131165338;

	public static final int background_red_button_rounded_corner = 2131165339;

	public static final int background_round_dialog_10dp = 2131165340;

	public static final int background_search = 2131165341;

	public static final int background_shadow = 2131165342;

	public static final int background_stock_available = 2131165343;

	public static final int background_tag_right_rounded_corner = 2131165344;

	public static final int background_tag_rounded_corner_15dp = 2131165345;

	public static final int background_transparent_white_rounded_corners = 2131165346;

	public static final int background_white_cornered = 2131165347;

	public static final int background_white_cornered_6dp = 2131165348;

	public static final int background_white_top_cornered_16dp = 2131165349;

	/**
	 * A bare name sorts before every longer name that starts with it. badge is 2131165350,
	 * badge_grey is 2131165351 and badge_orange is 2131165352.
	 */
	public static final int badge = 2131165350;

	public static final int badge_grey = 2131165351;

	public static final int badge_orange = 2131165352;

	/**
	 * Each _grey/_orange pair puts grey one value below orange, since 'g' sorts before 'o'. Here
	 * that gives 2131165353 and 2131165354, and the pairs for badge, clock, search and truck
	 * follow the same pattern.
	 */
	public static final int bag_grey = 2131165353;

	public static final int bag_orange = 2131165354;

	public static final int balloon = 2131165355;

	public static final int basket_icon_ost = 2131165356;

	public static final int basket_item_bkg_separator = 2131165357;

	public static final int bg_banner_placeholder = 2131165358;

	public static final int bg_retry_button = 2131165359;

	/**
	 * The bottom_nav_ names take three consecutive values, 2131165360 to 2131165362.
	 */
	public static final int bottom_nav_orders_selection_state = 2131165360;

	public static final int bottom_nav_search_selection_state = 2131165361;

	public static final int bottom_nav_view_items_color = 2131165362;

	public static final int bottom_shadow = 2131165363;

	public static final int brand_background_cell_active = 2131165364;

	public static final int brand_background_cell_inactive = 2131165365;

	public static final int brand_cell_background = 2131165366;

	public static final int brand_textview_background = 2131165367;

	/**
	 * The btn_ run holds eight constants, 2131165368 to 2131165375, and is separate from abc_btn_
	 * because sorting starts at the first character of each name.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131165368;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165369;

	public static final int btn_checkbox_unchecked_mtrl = 2131165370;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165371;

	/**
	 * The btn_radio_ entries run off, off_to_on, on, on_to_off, at 2131165372 through 2131165375.
	 * "off" sorts before "on" because 'f' precedes 'n'.
	 */
	public static final int btn_radio_off_mtrl = 2131165372;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131165373;

	public static final int btn_radio_on_mtrl = 2131165374;

	public static final int btn_radio_on_to_off_mtrl_animation = 2131165375;

	public static final int bubble_mask = 2131165376;

	public static final int bubble_shadow = 2131165377;

	/**
	 * The button_ names form a run of 17 constants, 2131165378 to 2131165394.
	 */
	public static final int button_bottom_rounded_corners = 2131165378;

	public static final int button_disabled_bkg = 2131165379;

	public static final int button_green_bkg_selector = 2131165380;

	public static final int button_green_bkg_selector_pale = 2131165381;

	public static final int button_green_bkg_selector_with_fade = 2131165382;

	public static final int button_green_disabled = 2131165383;

	public static final int button_green_enabled = 2131165384;

	public static final int button_green_rounded_corners_green_disabled_selector = 2131165385;

	public static final int button_green_rounded_corners_selector = 2131165386;

	public static final int button_green_selector = 2131165387;

	public static final int button_green_selector_corners_10dp = 2131165388;

	public static final int button_normal_bkg = 2131165389;

	public static final int button_red_rounded_corners_selector = 2131165390;

	public static final int button_text_color_selector = 2131165391;

	public static final int button_transparent_bkg_bordered_selector = 2131165392;

	public static final int button_transparent_bkg_selector = 2131165393;

	public static final int button_transparent_text_color_selector = 2131165394;

	public static final int card = 2131165395;

	public static final int card_info = 2131165396;

	public static final int card_shade = 2131165397;

	/**
	 * The card_type_ names form a run of six constants, 2131165398 to 2131165403.
	 */
	public static final int card_type_amex = 2131165398;

	public static final int card_type_generic = 2131165399;

	public static final int card_type_jcb = 2131165400;

	public static final int card_type_mastercard = 2131165401;

	public static final int card_type_union_pay = 2131165402;

	public static final int card_type_visa = 2131165403;

	public static final int cart_delete_product = 2131165404;

	public static final int cart_unavailable_warning = 2131165405;

	public static final int chat_normal = 2131165406;

	public static final int chat_pressed = 2131165407;

	/**
	 * The check_ names come first, then checkbox_, then checkmark. '_' (code 95) sorts below 'b'
	 * (98), and 'b' sorts below 'm'. The check_ run holds ten constants, 2131165408 to 2131165417.
	 */
	public static final int check_button_full_width_selector = 2131165408;

	public static final int check_green = 2131165409;

	public static final int check_outline = 2131165410;

	public static final int check_outline_trans = 2131165411;

	/**
	 * check_round_not_selected, check_round_selected and check_round_selector are consecutive,
	 * 2131165412 to 2131165414. In the last two, "selected" and "selector" first differ at 'e'
	 * against 'o'.
	 */
	public static final int check_round_not_selected = 2131165412;

	public static final int check_round_selected = 2131165413;

	public static final int check_round_selector = 2131165414;

	public static final int check_simple = 2131165415;

	public static final int check_voucher = 2131165416;

	public static final int check_white = 2131165417;

	public static final int checkbox_checked = 2131165418;

	public static final int checkbox_default = 2131165419;

	public static final int checkbox_selected = 2131165420;

	public static final int checkbox_unchecked = 2131165421;

	public static final int checkmark = 2131165422;

	public static final int checkmark_disabled = 2131165423;

	public static final int chevron_bottom = 2131165424;

	public static final int chevron_down = 2131165425;

	public static final int chevron_top = 2131165426;

	public static final int circle_notification_bkg = 2131165427;

	public static final int circle_pin_shadow = 2131165428;

	public static final int circle_selector = 2131165429;

	/**
	 * clock_grey is 2131165430 and clock_orange is 2131165431. They sit a whole prefix run away
	 * from ic_clock, which starts at 2131165597.
	 */
	public static final int clock_grey = 2131165430;

	public static final int clock_orange = 2131165431;

	/**
	 * The close names form a run of four constants, 2131165432 to 2131165435.
	 */
	public static final int close = 2131165432;

	public static final int close_icon_toolbar_normal = 2131165433;

	public static final int close_icon_toolbar_pressed = 2131165434;

	public static final int close_icon_toolbar_selector = 2131165435;

	public static final int closed_banner_background = 2131165436;

	public static final int common_full_open_on_phone = 2131165437;

	public static final int common_google_signin_btn_icon_dark = 2131165438;

	public static final int common_google_signin_btn_icon_dark_focused = 2131165439;

	public static final int common_google_signin_btn_icon_dark_normal = 2131165440;

	public static final int common_google_signin_btn_icon_dark_normal_background = 2131165441;

	public static final int common_google_signin_btn_icon_disabled = 2131165442;

	public static final int common_google_signin_btn_icon_light = 2131165443;

	public static final int common_google_signin_btn_icon_light_focused = 2131165444;

	public static final int common_google_signin_btn_icon_light_normal = 2131165445;

	public static final int common_google_signin_btn_icon_light_normal_background = 2131165446;

	public static final int common_google_signin_btn_text_dark = 2131165447;

	public static final int common_google_signin_btn_text_dark_focused = 2131165448;

	public static final int common_google_signin_btn_text_dark_normal = 2131165449;

	public static final int common_google_signin_btn_text_dark_normal_background = 2131165450;

	public static final int common_google_signin_btn_text_disabled = 2131165451;

	public static final int common_google_signin_btn_text_light = 2131165452;

	public static final int common_google_signin_btn_text_light_focused = 2131165453;

	public static final int common_google_signin_btn_text_light_normal = 2131165454;

	public static final int common_google_signin_btn_text_light_normal_background = 2131165455;

	public static final int connected_fb_icon = 2131165456;

	public static final int contextual_button_background = 2131165457;

	public static final int courier = 2131165458;

	/**
	 * The credit_card_view_ names form a run of eight constants, 2131165459 to 2131165466.
	 */
	public static final int credit_card_view_back_bkg = 2131165459;

	public static final int credit_card_view_front_bkg_idle = 2131165460;

	public static final int credit_card_view_front_bkg_selected_amex = 2131165461;

	public static final int credit_card_view_front_bkg_selected_default = 2131165462;

	public static final int credit_card_view_front_bkg_selected_edit_mode = 2131165463;

	public static final int credit_card_view_front_bkg_selected_mastercard = 2131165464;

	public static final int credit_card_view_front_bkg_selected_visa = 2131165465;

	public static final int credit_card_view_statelistanimator = 2131165466;

	public static final int creditcard_cvv = 2131165467;

	public static final int custom_checkbox = 2131165468;

	public static final int cvc_background = 2131165469;

	public static final int cvc_background_error = 2131165470;

	public static final int dark_red_background_rounded_corners = 2131165471;

	/**
	 * The darkstores_ names form a run of five constants, 2131165472 to 2131165476.
	 */
	public static final int darkstores_loading_bar = 2131165472;

	public static final int darkstores_only_x_left_item = 2131165473;

	public static final int darkstores_out_of_sotck_item = 2131165474;

	public static final int darkstores_product_background_grey_cornered = 2131165475;

	public static final int darkstores_promotion_background_red_cornored = 2131165476;

	/**
	 * The deals_ names form a run of five constants, 2131165477 to 2131165481.
	 */
	public static final int deals_arrow_white = 2131165477;

	public static final int deals_info_icon = 2131165478;

	public static final int deals_normal = 2131165479;

	public static final int deals_placeholder = 2131165480;

	public static final int deals_pressed = 2131165481;

	public static final int default_circle = 2131165482;

	public static final int delete_card = 2131165483;

	public static final int delete_filter = 2131165484;

	/**
	 * The design_ names form a run of five constants, 2131165485 to 2131165489.
	 */
	public static final int design_fab_background = 2131165485;

	public static final int design_ic_visibility = 2131165486;

	public static final int design_ic_visibility_off = 2131165487;

	public static final int design_password_eye = 2131165488;

	public static final int design_snackbar_background = 2131165489;

	public static final int dialog_rounded_view = 2131165490;

	public static final int drawer_shadow = 2131165491;

	public static final int drawer_text_selector = 2131165492;

	/**
	 * The edit_text_ names form a run of 15 constants, 2131165493 to 2131165507.
	 */
	public static final int edit_text_background = 2131165493;

	public static final int edit_text_bkg_phone = 2131165494;

	public static final int edit_text_bkg_phone_green = 2131165495;

	public static final int edit_text_bkg_phone_grey = 2131165496;

	public static final int edit_text_bkg_phone_selector = 2131165497;

	public static final int edit_text_bkg_phone_white = 2131165498;

	public static final int edit_text_bkg_selector = 2131165499;

	public static final int edit_text_cursor_drawable = 2131165500;

	public static final int edit_text_error_bkg = 2131165501;

	public static final int edit_text_field_bkg = 2131165502;

	public static final int edit_text_field_bkg_green = 2131165503;

	public static final int edit_text_field_dashed_bkg  =  2131165504;

	public static final int edit_text_phone_error_bkg = 2131165505;

	public static final int edit_text_separator_green = 2131165506;

	public static final int edit_text_success_bkg  =  2131165507;

	/**
	 * The empty_ names form a run of six constants, 2131165508 to 2131165513.
	 */
	public static final int empty_cart = 2131165508;

	public static final int empty_clock = 2131165509;

	public static final int empty_deals = 2131165510;

	public static final int empty_location = 2131165511;

	public static final int empty_orders = 2131165512;

	public static final int empty_restaurants = 2131165513;

	public static final int error_image = 2131165514;

	public static final int express_delivery = 2131165515;

	public static final int facebook_btn_selector = 2131165516;

	public static final int facebook_white = 2131165517;

	public static final int filter_checked_background_selector = 2131165518;

	public static final int filter_icon = 2131165519;

	public static final int filter_option_background_selector = 2131165520;

	public static final int filter_text_color_selector = 2131165521;

	/**
	 * full2 comes before full_rounded_grey because '2' (code 50) sorts below '_' (95). That gives
	 * them 2131165522 and 2131165523.
	 */
	public static final int full2 = 2131165522;

	public static final int full_rounded_grey = 2131165523;

	public static final int googleg_disabled_color_18 = 2131165524;

	public static final int googleg_standard_color_18 = 2131165525;

	public static final int gradient_overlay = 2131165526;

	public static final int green_basket_selector = 2131165527;

	public static final int green_border = 2131165528;

	public static final int green_rounded_shape_default = 2131165529;

	public static final int green_rounded_shape_pressed = 2131165530;

	public static final int green_textview_background = 2131165531;

	public static final int grey_bkg_corners = 2131165532;

	public static final int grey_color_separator = 2131165533;

	public static final int grey_corners = 2131165534;

	public static final int grey_selected = 2131165535;

	/**
	 * A bare name and its _closed form sit one apart: hallal is 2131165536 and hallal_closed is
	 * 2131165537. The same holds for onlinepayment and for percentage further down.
	 */
	public static final int hallal = 2131165536;

	public static final int hallal_closed = 2131165537;

	public static final int header_info_icon = 2131165538;

	public static final int help_normal = 2131165539;

	public static final int help_pressed = 2131165540;

	/**
	 * The ic_ run starts here at position 349. It is the largest run, 236 constants from
	 * 2131165541 to 2131165776, a little over a quarter of the table.
	 */
	public static final int ic_account_box_black_24px = 2131165541;

	public static final int ic_add = 2131165542;

	public static final int ic_add_available = 2131165543;

	public static final int ic_add_unavailable = 2131165544;

	/**
	 * The ic_address_ names form a run of nine constants, 2131165545 to 2131165553.
	 */
	public static final int ic_address_book = 2131165545;

	public static final int ic_address_book_map = 2131165546;

	public static final int ic_address_delete = 2131165547;

	public static final int ic_address_edit = 2131165548;

	public static final int ic_address_home = 2131165549;

	public static final int ic_address_pin = 2131165550;

	public static final int ic_address_pin_add = 2131165551;

	public static final int ic_address_warning = 2131165552;

	public static final int ic_address_work = 2131165553;

	public static final int ic_alarm = 2131165554;

	public static final int ic_alert = 2131165555;

	public static final int ic_alert_small = 2131165556;

	public static final int ic_alert_v_2 = 2131165557;

	public static final int ic_app_icon_background = 2131165558;

	public static final int ic_app_icon_foreground = 2131165559;

	public static final int ic_app_logo = 2131165560;

	public static final int ic_arrow_down = 2131165561;

	public static final int ic_arrow_front = 2131165562;

	public static final int ic_arrow_menu = 2131165563;

	public static final int ic_arrow_onboarding = 2131165564;

	public static final int ic_assets_restaurant_placeholder = 2131165565;

	public static final int ic_back = 2131165566;

	public static final int ic_back_arrow_black = 2131165567;

	public static final int ic_back_black = 2131165568;

	public static final int ic_bad_selected = 2131165569;

	public static final int ic_bad_unselected = 2131165570;

	public static final int ic_balloon = 2131165571;

	public static final int ic_balloon_tip = 2131165572;

	public static final int ic_basket = 2131165573;

	public static final int ic_black_bubble = 2131165574;

	public static final int ic_bug = 2131165575;

	public static final int ic_building = 2131165576;

	public static final int ic_calendar = 2131165577;

	public static final int ic_call_rider = 2131165578;

	public static final int ic_cancel_search = 2131165579;

	public static final int ic_cart_issues = 2131165580;

	public static final int ic_categories_default = 2131165581;

	public static final int ic_center_location = 2131165582;

	public static final int ic_chat_with_us = 2131165583;

	/**
	 * The ic_checkout_ names form a run of eight constants, 2131165584 to 2131165591.
	 */
	public static final int ic_checkout_alert = 2131165584;

	public static final int ic_checkout_map = 2131165585;

	public static final int ic_checkout_note = 2131165586;

	public static final int ic_checkout_payment = 2131165587;

	public static final int ic_checkout_phone = 2131165588;

	public static final int ic_checkout_pickup = 2131165589;

	public static final int ic_checkout_rider = 2131165590;

	public static final int ic_checkout_voucher = 2131165591;

	public static final int ic_chevron_bottom = 2131165592;

	public static final int ic_chevron_up = 2131165593;

	public static final int ic_clear = 2131165594;

	public static final int ic_clear_search_suggestion = 2131165595;

	public static final int ic_clear_white_24dp = 2131165596;

	/**
	 * ic_clock comes first, then ic_clock_2 before ic_clock_black_24dp, because '2' sorts below
	 * 'b'. The five ic_clock names hold 2131165597 to 2131165601.
	 */
	public static final int ic_clock = 2131165597;

	public static final int ic_clock_2 = 2131165598;

	public static final int ic_clock_black_24dp = 2131165599;

	public static final int ic_clock_history_black = 2131165600;

	public static final int ic_clock_late_order = 2131165601;

	public static final int ic_close = 2131165602;

	public static final int ic_close_white_24dp = 2131165603;

	public static final int ic_closed_store = 2131165604;

	public static final int ic_coin = 2131165605;

	public static final int ic_combined_shape = 2131165606;

	public static final int ic_copy_to_clipboard = 2131165607;

	public static final int ic_crown = 2131165608;

	public static final int ic_crown_white = 2131165609;

	public static final int ic_darkstores_add = 2131165610;

	public static final int ic_darkstores_close = 2131165611;

	public static final int ic_darkstores_minus = 2131165612;

	public static final int ic_darkstores_product_placeholder = 2131165613;

	public static final int ic_deals_darkstores = 2131165614;

	public static final int ic_delete = 2131165615;

	public static final int ic_different_country = 2131165616;

	/**
	 * ic_discount is the exact middle of the table at position 425, with 425 constants before it
	 * and 425 after. Its value is 2131165192 + 425 = 2131165617.
	 */
	public static final int ic_discount = 2131165617;

	public static final int ic_distance = 2131165618;

	public static final int ic_done_white_48px = 2131165619;

	/**
	 * The ic_drawer_ names form a run of seven constants, 2131165620 to 2131165626.
	 */
	public static final int ic_drawer_account = 2131165620;

	public static final int ic_drawer_address_book = 2131165621;

	public static final int ic_drawer_airtime_and_bills = 2131165622;

	public static final int ic_drawer_location = 2131165623;

	public static final int ic_drawer_orders = 2131165624;

	public static final int ic_drawer_raf = 2131165625;

	public static final int ic_drawer_vendor = 2131165626;

	public static final int ic_edit_address = 2131165627;

	public static final int ic_empty_basket = 2131165628;

	public static final int ic_empty_cart_copy = 2131165629;

	public static final int ic_empty_search_results = 2131165630;

	public static final int ic_empty_vendors = 2131165631;

	public static final int ic_expand_arrow_darkstores = 2131165632;

	public static final int ic_expand_bottom_sheet = 2131165633;

	public static final int ic_expand_icon = 2131165634;

	public static final int ic_express_delivery = 2131165635;

	public static final int ic_filter_active_homepage = 2131165636;

	public static final int ic_filter_homepage = 2131165637;

	public static final int ic_front_arrow = 2131165638;

	public static final int ic_global_prime_disabled = 2131165639;

	public static final int ic_global_prime_enabled = 2131165640;

	public static final int ic_good_seleceted = 2131165641;

	public static final int ic_good_unselected = 2131165642;

	public static final int ic_gps = 2131165643;

	public static final int ic_gps_icon = 2131165644;

	public static final int ic_great_selected = 2131165645;

	public static final int ic_great_unseleced = 2131165646;

	public static final int ic_grocery = 2131165647;

	public static final int ic_group_cards = 2131165648;

	public static final int ic_hallal = 2131165649;

	public static final int ic_help = 2131165650;

	public static final int ic_help_circle = 2131165651;

	public static final int ic_home_address_label = 2131165652;

	public static final int ic_home_back = 2131165653;

	public static final int ic_home_ballon = 2131165654;

	public static final int ic_home_bottom_nav = 2131165655;

	public static final int ic_home_close = 2131165656;

	public static final int ic_icon_crown = 2131165657;

	public static final int ic_icons_cart = 2131165658;

	public static final int ic_imagem = 2131165659;

	public static final int ic_invalid_product = 2131165660;

	public static final int ic_jumia_express = 2131165661;

	public static final int ic_jumia_food_svg = 2131165662;

	public static final int ic_jumia_lock = 2131165663;

	public static final int ic_jumia_placeholder = 2131165664;

	public static final int ic_keyboard_black_24dp = 2131165665;

	public static final int ic_launcher_background = 2131165666;

	public static final int ic_launcher_foreground = 2131165667;

	public static final int ic_less_button = 2131165668;

	public static final int ic_less_button_green = 2131165669;

	public static final int ic_location = 2131165670;

	public static final int ic_location_address = 2131165671;

	public static final int ic_login_first = 2131165672;

	public static final int ic_logo_jumia_food = 2131165673;

	/**
	 * The ic_m3_chip_ names come before ic_main_ because '3' sorts below 'a'. They hold three
	 * constants, 2131165674 to 2131165676.
	 */
	public static final int ic_m3_chip_check = 2131165674;

	public static final int ic_m3_chip_checked_circle = 2131165675;

	public static final int ic_m3_chip_close = 2131165676;

	public static final int ic_main_vendor_image = 2131165677;

	public static final int ic_main_vendor_image_png = 2131165678;

	public static final int ic_mall = 2131165679;

	public static final int ic_map_pin = 2131165680;

	public static final int ic_map_pin_disabled = 2131165681;

	public static final int ic_map_small_pin = 2131165682;

	public static final int ic_map_small_pin_dark = 2131165683;

	public static final int ic_menu = 2131165684;

	public static final int ic_menu_cards = 2131165685;

	public static final int ic_minus_grey = 2131165686;

	public static final int ic_more_bottom_nav = 2131165687;

	public static final int ic_more_categories = 2131165688;

	public static final int ic_motor_bike = 2131165689;

	/**
	 * The ic_mtrl_ names form a run of four constants, 2131165690 to 2131165693.
	 */
	public static final int ic_mtrl_checked_circle = 2131165690;

	public static final int ic_mtrl_chip_checked_black = 2131165691;

	public static final int ic_mtrl_chip_checked_circle = 2131165692;

	public static final int ic_mtrl_chip_close_circle = 2131165693;

	public static final int ic_normal_vendor_list = 2131165694;

	public static final int ic_normal_vendor_list_png = 2131165695;

	public static final int ic_note = 2131165696;

	public static final int ic_notification_icon = 2131165697;

	public static final int ic_notification_logo = 2131165698;

	public static final int ic_now_lock_header = 2131165699;

	/**
	 * ic_ok_selected is 2131165700 and ic_ok_unselected is 2131165701. iv_ok_unselected is far
	 * away at 2131165790, because 'v' in its second character sorts after 'c'.
	 */
	public static final int ic_ok_selected = 2131165700;

	public static final int ic_ok_unselected = 2131165701;

	public static final int ic_onboarding_background = 2131165702;

	public static final int ic_onboarding_brand = 2131165703;

	public static final int ic_online_payment = 2131165704;

	public static final int ic_orders_bottom_nav = 2131165705;

	public static final int ic_orders_selected = 2131165706;

	public static final int ic_other_address_label = 2131165707;

	public static final int ic_party = 2131165708;

	public static final int ic_path_2 = 2131165709;

	public static final int ic_path_3 = 2131165710;

	public static final int ic_pharmacy = 2131165711;

	public static final int ic_pharmacy_copy = 2131165712;

	public static final int ic_phone = 2131165713;

	public static final int ic_pickup = 2131165714;

	public static final int ic_pin = 2131165715;

	public static final int ic_pin_icon = 2131165716;

	public static final int ic_placeholder_services = 2131165717;

	public static final int ic_plus = 2131165718;

	public static final int ic_plus_button = 2131165719;

	public static final int ic_plus_button_disabled = 2131165720;

	public static final int ic_plus_grey = 2131165721;

	public static final int ic_prime = 2131165722;

	public static final int ic_prime_copy = 2131165723;

	public static final int ic_prime_icon = 2131165724;

	public static final int ic_prime_inactive = 2131165725;

	public static final int ic_product_placeholder = 2131165726;

	public static final int ic_promo = 2131165727;

	/**
	 * The ic_rate_ names form a run of four constants, 2131165728 to 2131165731, with each _off
	 * value one below its _on value.
	 */
	public static final int ic_rate_restaurant_off = 2131165728;

	public static final int ic_rate_restaurant_on = 2131165729;

	public static final int ic_rate_rider_off = 2131165730;

	public static final int ic_rate_rider_on = 2131165731;

	public static final int ic_rating_star_empty = 2131165732;

	public static final int ic_rating_start_full = 2131165733;

	public static final int ic_rectangle = 2131165734;

	public static final int ic_remove = 2131165735;

	public static final int ic_remove_available = 2131165736;

	public static final int ic_remove_unavailable = 2131165737;

	public static final int ic_rider_pop_up = 2131165738;

	public static final int ic_right = 2131165739;

	public static final int ic_rocket = 2131165740;

	public static final int ic_round_close = 2131165741;

	public static final int ic_sad = 2131165742;

	/**
	 * The ic_search names form a run of six constants, 2131165743 to 2131165748, starting with the
	 * bare ic_search.
	 */
	public static final int ic_search = 2131165743;

	public static final int ic_search_bottom_nav = 2131165744;

	public static final int ic_search_glass = 2131165745;

	public static final int ic_search_new = 2131165746;

	public static final int ic_search_result = 2131165747;

	public static final int ic_search_selected = 2131165748;

	public static final int ic_services_background = 2131165749;

	public static final int ic_shape = 2131165750;

	public static final int ic_shape_balloon = 2131165751;

	public static final int ic_share = 2131165752;

	public static final int ic_share_friends = 2131165753;

	public static final int ic_site_settings = 2131165754;

	public static final int ic_slide_placeholder = 2131165755;

	public static final int ic_slide_placeholder_png = 2131165756;

	public static final int ic_sms = 2131165757;

	public static final int ic_splash_icon = 2131165758;

	public static final int ic_star = 2131165759;

	public static final int ic_star_grey = 2131165760;

	public static final int ic_star_yellow = 2131165761;

	public static final int ic_stat_ic_acc_notification = 2131165762;

	public static final int ic_subcategory = 2131165763;

	public static final int ic_subcategory_placeholder = 2131165764;

	/**
	 * ic_terrible_selected is 2131165765 and ic_terrible_unselected is 2131165766. "selected"
	 * sorts before "unselected" because 's' precedes 'u'.
	 */
	public static final int ic_terrible_selected = 2131165765;

	public static final int ic_terrible_unselected = 2131165766;

	public static final int ic_toast_ballon = 2131165767;

	public static final int ic_voucher_green = 2131165768;

	public static final int ic_voucher_not_applied = 2131165769;

	public static final int ic_voucher_red = 2131165770;

	public static final int ic_voucher_right = 2131165771;

	public static final int ic_wallet = 2131165772;

	public static final int ic_work_address_label = 2131165773;

	public static final int ic_wrapped_card = 2131165774;

	public static final int ic_wrapped_placeholder = 2131165775;

	/**
	 * This is the last ic_ entry, at position 584. 2131165192 + 584 = 2131165776, which closes the
	 * 236-entry run.
	 */
	public static final int ic_wrong_location = 2131165776;

	/**
	 * ico_add follows every ic_ name because its third character, 'o', sorts above '_'. For the
	 * same reason ico_add comes before the icon_ names.
	 */
	public static final int ico_add = 2131165777;

	public static final int icon_basket = 2131165778;

	public static final int icon_check = 2131165779;

	public static final int icon_close_bottom_sheet = 2131165780;

	public static final int icon_mastercard_and_visa = 2131165781;

	public static final int icon_message_foodpanda_closed = 2131165782;

	public static final int icon_message_force_update = 2131165783;

	public static final int icon_message_order_cancelled = 2131165784;

	public static final int icon_navigation_drawer_notification = 2131165785;

	public static final int icon_plus = 2131165786;

	public static final int icon_show_password = 2131165787;

	public static final int icon_sort = 2131165788;

	public static final int info = 2131165789;

	public static final int iv_ok_unselected = 2131165790;

	public static final int layer_list_rating_bar = 2131165791;

	public static final int less_button = 2131165792;

	public static final int less_button_green = 2131165793;

	public static final int light_grey_separator = 2131165794;

	public static final int light_yellow_background_rounded_corners = 2131165795;

	/**
	 * The loading_ names form a run of four constants, 2131165796 to 2131165799.
	 */
	public static final int loading_circle = 2131165796;

	public static final int loading_progress_card_payment = 2131165797;

	public static final int loading_spinner_circle = 2131165798;

	public static final int loading_spinner_logo = 2131165799;

	public static final int localisation_back_arrow_black = 2131165800;

	public static final int locate_me_bitmap = 2131165801;

	public static final int locateme = 2131165802;

	/**
	 * The location_ names form a run of five constants, 2131165803 to 2131165807.
	 */
	public static final int location_icon = 2131165803;

	public static final int location_normal = 2131165804;

	public static final int location_on_map_shadow = 2131165805;

	public static final int location_pin = 2131165806;

	public static final int location_pressed = 2131165807;

	public static final int login_icon = 2131165808;

	public static final int logo = 2131165809;

	public static final int logo_rectangle = 2131165810;

	public static final int logout_icon = 2131165811;

	/**
	 * The m3_ names form a run of eight constants, 2131165812 to 2131165819, and precede
	 * magnifier_icon because '3' sorts below 'a'.
	 */
	public static final int m3_appbar_background = 2131165812;

	public static final int m3_popupmenu_background_overlay  =  2131165813;

	public static final int m3_radiobutton_ripple = 2131165814;

	public static final int m3_selection_control_ripple = 2131165815;

	public static final int m3_tabs_background = 2131165816;

	public static final int m3_tabs_line_indicator = 2131165817;

	public static final int m3_tabs_rounded_line_indicator = 2131165818;

	public static final int m3_tabs_transparent_background = 2131165819;

	public static final int magnifier_icon = 2131165820;

	public static final int main_cta = 2131165821;

	public static final int master_card_small = 2131165822;

	/**
	 * The material_ names form a run of ten constants, 2131165823 to 2131165832.
	 */
	public static final int material_cursor_drawable = 2131165823;

	public static final int material_ic_calendar_black_24dp = 2131165824;

	public static final int material_ic_clear_black_24dp = 2131165825;

	public static final int material_ic_edit_black_24dp = 2131165826;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165827;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165828;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165829;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165830;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131165831;

	public static final int material_ic_menu_arrow_up_black_24dp = 2131165832;

	public static final int menu = 2131165833;

	public static final int minus = 2131165834;

	public static final int more = 2131165835;

	/**
	 * The mtrl_ names form a run of ten constants, 2131165836 to 2131165845.
	 */
	public static final int mtrl_dialog_background = 2131165836;

	public static final int mtrl_dropdown_arrow = 2131165837;

	public static final int mtrl_ic_arrow_drop_down = 2131165838;

	public static final int mtrl_ic_arrow_drop_up = 2131165839;

	public static final int mtrl_ic_cancel = 2131165840;

	public static final int mtrl_ic_error = 2131165841;

	public static final int mtrl_navigation_bar_item_background = 2131165842;

	public static final int mtrl_popupmenu_background = 2131165843;

	public static final int mtrl_popupmenu_background_overlay  =  2131165844;

	public static final int mtrl_tabs_default_indicator = 2131165845;

	public static final int navigation_empty_icon = 2131165846;

	public static final int non_vegie = 2131165847;

	/**
	 * The notification_ names form a run of 11 constants, 2131165848 to 2131165858. The notify_
	 * names follow because, after the shared "notif", 'i' sorts before 'y'.
	 */
	public static final int notification_action_background  =  2131165848;

	public static final int notification_bg = 2131165849;

	public static final int notification_bg_low = 2131165850;

	public static final int notification_bg_low_normal = 2131165851;

	public static final int notification_bg_low_pressed = 2131165852;

	public static final int notification_bg_normal = 2131165853;

	public static final int notification_bg_normal_pressed  =  2131165854;

	public static final int notification_icon_background = 2131165855;

	public static final int notification_template_icon_bg = 2131165856;

	public static final int notification_template_icon_low_bg  =  2131165857;

	public static final int notification_tile_bg = 2131165858;

	public static final int notify_icon = 2131165859;

	public static final int notify_panel_notification_icon_bg = 2131165860;

	public static final int onboarding_image = 2131165861;

	public static final int onlinepayment = 2131165862;

	public static final int onlinepayment_closed = 2131165863;

	public static final int orange_selected = 2131165864;

	/**
	 * The order_ names form a run of five constants, 2131165865 to 2131165869.
	 */
	public static final int order_placed_client = 2131165865;

	public static final int order_placed_client_2 = 2131165866;

	public static final int order_placed_client_3 = 2131165867;

	public static final int order_status_final = 2131165868;

	public static final int order_status_text_selector = 2131165869;

	public static final int out_of_stock_disabled_bg = 2131165870;

	public static final int outline = 2131165871;

	public static final int oval_shape = 2131165872;

	public static final int password_reminder_rounded_bkg = 2131165873;

	public static final int percentage = 2131165874;

	public static final int percentage_closed = 2131165875;

	public static final int phone = 2131165876;

	public static final int placeholder = 2131165877;

	public static final int places_autocomplete_toolbar_shadow = 2131165878;

	public static final int places_ic_clear = 2131165879;

	public static final int places_ic_search = 2131165880;

	public static final int places_powered_by_google_dark = 2131165881;

	public static final int places_powered_by_google_light = 2131165882;

	public static final int plus = 2131165883;

	public static final int plus_bitmap = 2131165884;

	public static final int pointer = 2131165885;

	public static final int powered_by_google_dark = 2131165886;

	public static final int powered_by_google_light = 2131165887;

	public static final int prime_icon = 2131165888;

	public static final int prime_icon_state = 2131165889;

	public static final int progress_bar_layout = 2131165890;

	public static final int quantity_background = 2131165891;

	/**
	 * The quantum_ names form a run of four constants, 2131165892 to 2131165895.
	 */
	public static final int quantum_ic_arrow_back_grey600_24 = 2131165892;

	public static final int quantum_ic_clear_grey600_24 = 2131165893;

	public static final int quantum_ic_cloud_off_vd_theme_24 = 2131165894;

	public static final int quantum_ic_search_grey600_24 = 2131165895;

	/**
	 * The radio_ names form a run of 14 constants, 2131165896 to 2131165909.
	 */
	public static final int radio_button_background = 2131165896;

	public static final int radio_button_selector = 2131165897;

	public static final int radio_disabled = 2131165898;

	public static final int radio_normal = 2131165899;

	public static final int radio_off = 2131165900;

	public static final int radio_on = 2131165901;

	public static final int radio_onboarding_background = 2131165902;

	public static final int radio_onboarding_normal = 2131165903;

	public static final int radio_onboarding_pressed = 2131165904;

	public static final int radio_onboarding_selected = 2131165905;

	public static final int radio_onboarding_selector = 2131165906;

	public static final int radio_pressed = 2131165907;

	public static final int radio_selected_normal = 2131165908;

	public static final int radio_selected_pressed = 2131165909;

	/**
	 * The rating_bar_ names take three consecutive values, 2131165910 to 2131165912.
	 */
	public static final int rating_bar_input_item = 2131165910;

	public static final int rating_bar_item = 2131165911;

	public static final int rating_bar_review = 2131165912;

	public static final int receipt = 2131165913;

	/**
	 * The rectangle_ names form a run of seven constants, 2131165914 to 2131165920.
	 */
	public static final int rectangle_grey_borders_1dp = 2131165914;

	public static final int rectangle_rounded_corners_left = 2131165915;

	public static final int rectangle_rounded_corners_left_green = 2131165916;

	public static final int rectangle_rounded_corners_left_primary = 2131165917;

	public static final int rectangle_rounded_corners_left_secondary  =  2131165918;

	public static final int rectangle_rounded_corners_right_white = 2131165919;

	public static final int rectangle_rounded_corners_white  =  2131165920;

	public static final int red_background_rounder_corners = 2131165921;

	public static final int restaurants_normal = 2131165922;

	public static final int restaurants_pressed = 2131165923;

	public static final int rlp_deals_banner_arrow  =  2131165924;

	/**
	 * The rounded_ names form a run of five constants, 2131165925 to 2131165929.
	 */
	public static final int rounded_corners_shape = 2131165925;

	public static final int rounded_corners_shape_red = 2131165926;

	public static final int rounded_grey_stroke = 2131165927;

	public static final int rounded_red_stroke = 2131165928;

	public static final int rounded_white = 2131165929;

	public static final int save_card_ic_lock = 2131165930;

	public static final int saved_card_bkg_selector = 2131165931;

	public static final int search = 2131165932;

	public static final int search_button_selector = 2131165933;

	public static final int search_grey = 2131165934;

	public static final int search_orange = 2131165935;

	public static final int selected_card_image = 2131165936;

	public static final int selected_circle = 2131165937;

	/**
	 * The selector_ names form a run of ten constants, 2131165938 to 2131165947.
	 */
	public static final int selector_add_icon = 2131165938;

	public static final int selector_add_to_cart_button = 2131165939;

	public static final int selector_cards_list = 2131165940;

	public static final int selector_listview_darken_cell_bkg = 2131165941;

	public static final int selector_listview_restaurant = 2131165942;

	public static final int selector_minus_icon = 2131165943;

	public static final int selector_rating_off = 2131165944;

	public static final int selector_rating_on = 2131165945;

	public static final int selector_reorder = 2131165946;

	public static final int selector_restaurant_list_normal_row = 2131165947;

	/**
	 * The settings_ names form a run of seven constants, 2131165948 to 2131165954.
	 */
	public static final int settings_normal = 2131165948;

	public static final int settings_pressed = 2131165949;

	public static final int settings_thumb = 2131165950;

	public static final int settings_thumb_green = 2131165951;

	public static final int settings_thumb_grey = 2131165952;

	public static final int settings_track_green = 2131165953;

	public static final int settings_track_grey = 2131165954;

	public static final int small_circle_drawable = 2131165955;

	/**
	 * The sorting_ names form a run of five constants, 2131165956 to 2131165960.
	 */
	public static final int sorting_default_selector = 2131165956;

	public static final int sorting_delivery_fee_selector = 2131165957;

	public static final int sorting_delivery_time_selector = 2131165958;

	public static final int sorting_min_order_selector = 2131165959;

	public static final int sorting_rating_selector = 2131165960;

	public static final int splash_theme = 2131165961;

	public static final int square_rounded_corners_primary = 2131165962;

	/**
	 * The bare star and the 14 star_ names that follow it hold 15 consecutive values, 2131165963
	 * to 2131165977.
	 */
	public static final int star = 2131165963;

	public static final int star_big = 2131165964;

	public static final int star_big_active = 2131165965;

	public static final int star_empty = 2131165966;

	public static final int star_fill = 2131165967;

	public static final int star_fill_2 = 2131165968;

	public static final int star_fill_copy = 2131165969;

	public static final int star_fill_copy_2 = 2131165970;

	public static final int star_filled = 2131165971;

	public static final int star_full = 2131165972;

	public static final int star_outline = 2131165973;

	public static final int star_outline_grey = 2131165974;

	public static final int star_outline_orange = 2131165975;

	public static final int star_stroke = 2131165976;

	public static final int star_unfilled = 2131165977;

	public static final int test_custom_background = 2131165978;

	public static final int test_level_drawable = 2131165979;

	public static final int text_orange_selector = 2131165980;

	public static final int textfield_search_white_holo_light = 2131165981;

	public static final int textview_rounded_disabled_bg = 2131165982;

	public static final int thumb_color_primary = 2131165983;

	public static final int tick_big = 2131165984;

	public static final int toolbar_gradient = 2131165985;

	/**
	 * tooltip_frame_dark is 2131165986 and tooltip_frame_light is 2131165987, following the same
	 * dark-before-light order as the abc_list_ pairs.
	 */
	public static final int tooltip_frame_dark = 2131165986;

	public static final int tooltip_frame_light = 2131165987;

	/**
	 * The top_ names form a run of four constants, 2131165988 to 2131165991.
	 */
	public static final int top_border = 2131165988;

	public static final int top_border_shadow = 2131165989;

	public static final int top_rounded_corners = 2131165990;

	public static final int top_shadow = 2131165991;

	public static final int trial_prime_textview_background = 2131165992;

	public static final int truck_grey = 2131165993;

	public static final int truck_orange = 2131165994;

	public static final int tune = 2131165995;

	/**
	 * The ua_ run holds 32 constants, 2131165996 to 2131166027. It is the last multi-entry prefix
	 * run before the u, v, w and y names that close the table.
	 */
	public static final int ua_iam_banner_pull_background  =  2131165996;

	public static final int ua_iam_dismiss_background  =  2131165997;

	public static final int ua_ic_close = 2131165998;

	public static final int ua_ic_close_white = 2131165999;

	public static final int ua_ic_image_placeholder = 2131166000;

	/**
	 * The ua_ic_notification_button_ names make up 21 consecutive values inside the ua_ run,
	 * 2131166001 to 2131166021.
	 */
	public static final int ua_ic_notification_button_accept  =  2131166001;

	public static final int ua_ic_notification_button_add  =  2131166002;

	public static final int ua_ic_notification_button_book  =  2131166003;

	public static final int ua_ic_notification_button_cart  =  2131166004;

	public static final int ua_ic_notification_button_copy  =  2131166005;

	public static final int ua_ic_notification_button_decline  =  2131166006;

	public static final int ua_ic_notification_button_download  =  2131166007;

	public static final int ua_ic_notification_button_event  =  2131166008;

	public static final int ua_ic_notification_button_follow  =  2131166009;

	public static final int ua_ic_notification_button_happy  =  2131166010;

	public static final int ua_ic_notification_button_info  =  2131166011;

	public static final int ua_ic_notification_button_open_browser  =  2131166012;

	public static final int ua_ic_notification_button_remind  =  2131166013;

	public static final int ua_ic_notification_button_sad  =  2131166014;

	public static final int ua_ic_notification_button_save  =  2131166015;

	public static final int ua_ic_notification_button_search  =  2131166016;

	public static final int ua_ic_notification_button_send  =  2131166017;

	public static final int ua_ic_notification_button_share  =  2131166018;

	public static final int ua_ic_notification_button_thumbs_down  =  2131166019;

	public static final int ua_ic_notification_button_thumbs_up  =  2131166020;

	public static final int ua_ic_notification_button_unfollow  =  2131166021;

	public static final int ua_ic_urbanairship_notification  =  2131166022;

	/**
	 * The ua_layout_ names form a run of five constants, 2131166023 to 2131166027.
	 */
	public static final int ua_layout_ic_arrow_back = 2131166023;

	public static final int ua_layout_ic_arrow_forward = 2131166024;

	public static final int ua_layout_ic_check = 2131166025;

	public static final int ua_layout_ic_close = 2131166026;

	public static final int ua_layout_imagebutton_ripple  =  2131166027;

	public static final int user_login_register_icon = 2131166028;

	public static final int vegie = 2131166029;

	public static final int vendor_slider_placeholder = 2131166030;

	public static final int visa_small = 2131166031;

	public static final int voucher_bkg = 2131166032;

	public static final int warnig_message_yellow = 2131166033;

	public static final int warning_info_icon = 2131166034;

	public static final int warning_message_red = 2131166035;

	public static final int warning_voucher = 2131166036;

	/**
	 * The white_ names form a run of five constants, 2131166037 to 2131166041.
	 */
	public static final int white_background_rounded_corners = 2131166037;

	public static final int white_bkg_bordered = 2131166038;

	public static final int white_bkg_corners = 2131166039;

	public static final int white_circular_progress = 2131166040;

	public static final int white_oval_shape = 2131166041;

	/**
	 * This is the last constant, at position 850, with value 2131166042. Integer.MAX_VALUE is
	 * 2147483647, so 16317605 more values fit before continuing the sequence would overflow int.
	 */
	public static final int yellow_basket_border_bkg = 2131166042;
}
