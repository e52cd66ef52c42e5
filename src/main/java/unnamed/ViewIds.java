/*
 * Holds a flat table of named int constants that other code reads by name and compares by value,
 * with no methods and no mutable state. The values ascend in declaration order from 2131296256 to
 * 2131298495, and the declarations follow the character-code order of their names: uppercase
 * letters, then '_', then lowercase letters. Most fields get their number where they are declared.
 * The rest are blank finals whose numbers the static block at the end supplies, each filling the
 * slot its name takes in that same sorted sequence. The only ordering the code depends on is that
 * the static block runs when the class is initialized, before any blank-final field is read from
 * outside.
 */
package unnamed;

/**
 * Declared final, so no subclass can be made. No constructor is written, so Java supplies a public
 * no-argument one; an instance could be created, but it would carry nothing, since there are no
 * instance fields. Callers read the fields statically, e.g. ViewIds.ALT. Reading a field that has
 * an initializer does not trigger initialization of this class, because such a field is a constant
 * variable whose value is resolved at compile time.
 */
public final class ViewIds {
  /**
   * First value of the table, 2131296256; the values after it continue upward in declaration order
   * and end with zoom_image at 2131298495, a span of 2239. This field is a compile-time constant,
   * so a class that reads it carries the literal 2131296256 in its own compiled form. Changing the
   * number here does not reach such callers until they are recompiled, which matters when only
   * this file is rebuilt.
   */
  public static final int ALT = 2131296256;
  public static final int BOTTOM_END = 2131296257;
  public static final int BOTTOM_START = 2131296258;
  /**
   * Names that begin with uppercase letters come first in the table because uppercase letters have
   * lower character codes than lowercase ones. CMSFragment follows BOTTOM_START because 'C' (67)
   * is greater than 'B' (66). It takes 2131296259, one more than BOTTOM_START's 2131296258, so the
   * step between neighbours here is exactly one.
   */
  public static final int CMSFragment = 2131296259;
  public static final int CTRL = 2131296260;
  public static final int FUNCTION = 2131296261;
  public static final int JPayFragment = 2131296262;
  public static final int JPayFragmentCheckout = 2131296263;
  public static final int META = 2131296264;
  public static final int NO_DEBUG = 2131296265;
  public static final int SHIFT = 2131296266;
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS share the prefix 'SHOW_' and sort by the next letter:
   * 'A' (65) before 'P' (80). The two P names then sort by 'A' before 'R' (82). This gives
   * 2131296267, 2131296268 and 2131296269 in that order, so the value tracks spelling, not any
   * meaning in the names.
   */
  public static final int SHOW_ALL = 2131296267;
  public static final int SHOW_PATH = 2131296268;
  public static final int SHOW_PROGRESS = 2131296269;
  /**
   * SYM (2131296270) lands after the SHOW_ names because its second letter 'Y' (89) outranks 'H'
   * (72). TOP_END and TOP_START follow at 2131296271 and 2131296272, ordered by 'E' before 'S'
   * after the shared 'TOP_'.
   */
  public static final int SYM = 2131296270;
  public static final int TOP_END = 2131296271;
  public static final int TOP_START = 2131296272;
  /**
   * First lowercase name, at 2131296273, exactly one past TOP_START's 2131296272. The change from
   * uppercase to lowercase initials leaves no gap in the numbering, so the table reads as one
   * continuous run rather than separate blocks per letter case.
   */
  public static final int accelerate = 2131296273;
  /**
   * This name (2131296274) precedes the accessibility_custom_action_ group because, after the
   * shared 'accessibility_' prefix, 'a' sorts before 'c'. A name added with the same prefix would
   * have to be slotted by that letter-by-letter comparison to keep the table in its present order.
   */
  public static final int accessibility_action_clickable_span = 2131296274;
  /**
   * The 32 accessibility_custom_action_ fields, suffixes 0 through 31, take 2131296275 through
   * 2131296306. They are ordered as text, not as numbers: after _1 come _10 to _19, then _2, then
   * _20 to _29, then _3, _30, _31, and finally _4 to _9. The suffix therefore does not give the
   * value as base plus n; for example, _10 is 2131296277 while _2 is 2131296287.
   */
  public static final int accessibility_custom_action_0 = 2131296275;
  public static final int accessibility_custom_action_1 = 2131296276;
  public static final int accessibility_custom_action_10 = 2131296277;
  public static final int accessibility_custom_action_11 = 2131296278;
  public static final int accessibility_custom_action_12 = 2131296279;
  public static final int accessibility_custom_action_13 = 2131296280;
  public static final int accessibility_custom_action_14 = 2131296281;
  public static final int accessibility_custom_action_15 = 2131296282;
  public static final int accessibility_custom_action_16 = 2131296283;
  public static final int accessibility_custom_action_17 = 2131296284;
  public static final int accessibility_custom_action_18 = 2131296285;
  public static final int accessibility_custom_action_19 = 2131296286;
  /**
   * _2 holds 2131296287 because the ten names _10 through _19 (2131296277 to 2131296286) sort
   * ahead of it. Worked through: a value computed as 2131296275 + n is right only for n = 0 and n
   * = 1. For n = 2 that sum gives 2131296277, which belongs to _10, so these fields have to be
   * read by name.
   */
  public static final int accessibility_custom_action_2 = 2131296287;
  public static final int accessibility_custom_action_20 = 2131296288;
  public static final int accessibility_custom_action_21 = 2131296289;
  public static final int accessibility_custom_action_22 = 2131296290;
  public static final int accessibility_custom_action_23 = 2131296291;
  public static final int accessibility_custom_action_24 = 2131296292;
  public static final int accessibility_custom_action_25 = 2131296293;
  public static final int accessibility_custom_action_26 = 2131296294;
  public static final int accessibility_custom_action_27 = 2131296295;
  public static final int accessibility_custom_action_28 = 2131296296;
  public static final int accessibility_custom_action_29 = 2131296297;
  public static final int accessibility_custom_action_3 = 2131296298;
  /**
   * _30 and _31 (2131296299 and 2131296300) come right after _3 (2131296298). A name that ends is
   * a prefix of a longer one and sorts first, and '0' precedes '1' at the next position.
   */
  public static final int accessibility_custom_action_30 = 2131296299;
  public static final int accessibility_custom_action_31 = 2131296300;
  public static final int accessibility_custom_action_4 = 2131296301;
  public static final int accessibility_custom_action_5 = 2131296302;
  public static final int accessibility_custom_action_6 = 2131296303;
  public static final int accessibility_custom_action_7 = 2131296304;
  public static final int accessibility_custom_action_8 = 2131296305;
  /**
   * The group ends with _9 at 2131296306, which is 31 above _0's 2131296275. The 32 names fill a
   * continuous block of 32 values even though their order inside the block is textual.
   */
  public static final int accessibility_custom_action_9 = 2131296306;
  /**
   * accountFragment (2131296307) sorts ahead of account_fragment_host (2131296308) because 'F'
   * (70) comes before '_' (95). The two names differ only in case and separator, yet they are
   * separate fields with separate numbers, so one cannot stand in for the other in an equality
   * test.
   */
  public static final int accountFragment = 2131296307;
  public static final int account_fragment_host = 2131296308;
  public static final int account_menu = 2131296309;
  public static final int account_navigation_graph = 2131296310;
  public static final int account_saved_card_container = 2131296311;
  /**
   * action0 precedes actionDown because the digit '0' (48) has a lower code than 'D' (68). It
   * takes 2131296312, ahead of every longer name that begins 'action' followed by a letter or '_'.
   */
  public static final int action0 = 2131296312;
  /**
   * actionDown, actionDownUp and actionUp (2131296313 to 2131296315) all sort before the action_
   * names, which start at action_add (2131296316). Uppercase letters precede '_', and '_' precedes
   * lowercase letters. actionDown precedes actionDownUp by the prefix rule.
   */
  public static final int actionDown = 2131296313;
  public static final int actionDownUp = 2131296314;
  public static final int actionUp = 2131296315;
  public static final int action_add = 2131296316;
  /**
   * The action_<name>_to_<name> entries sort first by the part before '_to_' and then by the part
   * after it. For example, action_authenticationFragment_to_emailValidationFragment (2131296317)
   * comes before ..._to_registrationFragment (2131296318) because 'e' precedes 'r'. Related
   * entries are therefore spread across the table by spelling, not kept together.
   */
  public static final int action_authenticationFragment_to_emailValidationFragment = 2131296317;
  public static final int action_authenticationFragment_to_registrationFragment = 2131296318;
  /**
   * action_bar (2131296319) and the longer action_bar_activity_content through action_bar_title
   * (2131296320 to 2131296325) show the prefix rule. A name that is a full prefix of another sorts
   * first, so the shorter name takes the smaller number. The longer ones then order by their first
   * differing letter: a, c, r, s, s, t.
   */
  public static final int action_bar = 2131296319;
  public static final int action_bar_activity_content = 2131296320;
  public static final int action_bar_container = 2131296321;
  public static final int action_bar_root = 2131296322;
  public static final int action_bar_spinner = 2131296323;
  public static final int action_bar_subtitle = 2131296324;
  public static final int action_bar_title = 2131296325;
  public static final int action_codeFragment_to_editPhoneFragment = 2131296326;
  public static final int action_container = 2131296327;
  public static final int action_context_bar = 2131296328;
  public static final int action_countriesListFragment_to_languagesListFragment = 2131296329;
  public static final int action_countriesListFragment_to_onboardingFragment = 2131296330;
  public static final int action_creditCardListFragment_to_newCreditCardFragment = 2131296331;
  public static final int action_darkstoresHomeFragment_to_darkstoresResultsPageFragment = 2131296332;
  public static final int action_deliveryDatesFragment_to_deliveryHoursFragment = 2131296333;
  public static final int action_deliveryMethodsFragment_to_deliveryDatesFragment = 2131296334;
  public static final int action_deliveryMethodsFragment_to_deliveryHoursFragment = 2131296335;
  public static final int action_divider = 2131296336;
  public static final int action_editAccountFragment_to_loginFragment = 2131296337;
  public static final int action_editAccountFragment_to_smsFragment = 2131296338;
  public static final int action_editPhoneFragment_to_codeFragment = 2131296339;
  public static final int action_emailValidationFragment_to_authenticationFragment = 2131296340;
  public static final int action_emailValidationFragment_to_registrationFragment = 2131296341;
  public static final int action_enableLocationFragment_to_mapsLocationSelectionFragment = 2131296342;
  public static final int action_filter = 2131296343;
  /**
   * action_homeFragment_self (2131296344) comes before the action_homeFragment_to_ entries because
   * 's' (115) precedes 't' (116). Those four _to_ entries follow at 2131296345 through 2131296347,
   * ordered by their target names: m, s, v.
   */
  public static final int action_homeFragment_self = 2131296344;
  public static final int action_homeFragment_to_mapsLocationSelectionFragment = 2131296345;
  public static final int action_homeFragment_to_searchFragment = 2131296346;
  public static final int action_homeFragment_to_vendorsFragment = 2131296347;
  public static final int action_image = 2131296348;
  public static final int action_info = 2131296349;
  public static final int action_languagesListFragment_to_onboardingFragment = 2131296350;
  public static final int action_login = 2131296351;
  public static final int action_loginFragment_to_editAccountFragment = 2131296352;
  public static final int action_loginFragment_to_smsFragment = 2131296353;
  public static final int action_logout = 2131296354;
  public static final int action_mapsLocationSelectionFragment_to_addressBookListFragment = 2131296355;
  public static final int action_mapsLocationSelectionFragment_to_countriesListFragment = 2131296356;
  public static final int action_mapsLocationSelectionFragment_to_homeFragment = 2131296357;
  public static final int action_mapsLocationSelectionFragment_to_searchAddressFragment = 2131296358;
  public static final int action_menu_divider = 2131296359;
  public static final int action_menu_presenter = 2131296360;
  public static final int action_mode_bar = 2131296361;
  public static final int action_mode_bar_stub = 2131296362;
  public static final int action_mode_close_button = 2131296363;
  public static final int action_newPhoneFragment_to_codeFragment = 2131296364;
  public static final int action_onboardingFragment_to_countriesFragment = 2131296365;
  public static final int action_paymentCardsFragment_to_JPayFragmentCheckout = 2131296366;
  public static final int action_paymentCards_to_JPayFragment = 2131296367;
  /**
   * Five names share the prefix action_paymentsTabFragment_to_ and take 2131296368 through
   * 2131296372. The one whose target starts with an uppercase letter comes first, ahead of the
   * creditCardListFragment target, because uppercase codes are lower than lowercase. The remaining
   * four follow in the order c, n, p, p, with paymentCardsFragment before providersListFragment
   * since 'a' precedes 'r'.
   */
  public static final int action_paymentsTabFragment_to_JPayFragmentCheckout = 2131296368;
  public static final int action_paymentsTabFragment_to_creditCardListFragment = 2131296369;
  public static final int action_paymentsTabFragment_to_newCreditCardFragment = 2131296370;
  public static final int action_paymentsTabFragment_to_paymentCardsFragment = 2131296371;
  public static final int action_paymentsTabFragment_to_providersListFragment = 2131296372;
  public static final int action_providersListFragment_to_phoneNumbersListFragment = 2131296373;
  public static final int action_registrationFragment_to_emailValidationFragment = 2131296374;
  public static final int action_search = 2131296375;
  public static final int action_settingsFragment_to_mapsLocationSelectionFragment = 2131296376;
  public static final int action_smsFragment_to_editAccountFragment = 2131296377;
  public static final int action_sort = 2131296378;
  public static final int action_text = 2131296379;
  /**
   * action_vendorsFragment_deeplink (2131296380) precedes action_vendorsFragment_self (2131296381)
   * and action_vendorsFragment_to_searchFragment (2131296382) because 'd' < 's' < 't' at the first
   * differing position.
   */
  public static final int action_vendorsFragment_deeplink = 2131296380;
  public static final int action_vendorsFragment_self = 2131296381;
  public static final int action_vendorsFragment_to_searchFragment = 2131296382;
  /**
   * actions (2131296383) comes after the whole action_ family, even though it reads as the shorter
   * word. After 'action', '_' (95) sorts before 's' (115), so every action_ name precedes it.
   */
  public static final int actions = 2131296383;
  public static final int actions_container_view = 2131296384;
  public static final int active_order = 2131296385;
  public static final int active_order_border = 2131296386;
  public static final int active_order_code_price_barrier = 2131296387;
  public static final int active_order_number = 2131296388;
  public static final int active_order_price = 2131296389;
  public static final int active_order_status = 2131296390;
  public static final int active_order_status_title = 2131296391;
  public static final int active_order_time = 2131296392;
  public static final int active_order_time_title = 2131296393;
  public static final int active_order_vendor_image = 2131296394;
  public static final int active_order_vendor_image_container = 2131296395;
  public static final int active_order_vendor_name = 2131296396;
  public static final int active_prime_title = 2131296397;
  public static final int activityDeliversToTitle = 2131296398;
  public static final int activitySubTitle = 2131296399;
  public static final int activity_chooser_view_content = 2131296400;
  public static final int ad_container = 2131296401;
  public static final int ad_label = 2131296402;
  /**
   * add takes 2131296403. addLabel_TV (2131296404), addMoreProducts (2131296405), the blank final
   * addPhoneNumber and addProductButton (2131296407) follow; each continues 'add' with an
   * uppercase letter. The add_ names start afterwards at add_address (2131296408), because '_'
   * sorts above uppercase letters.
   */
  public static final int add = 2131296403;
  public static final int addLabel_TV = 2131296404;
  public static final int addMoreProducts = 2131296405;
  /**
   * Declared without an initializer, this blank final gets 2131296406 in the static block at the
   * end of the class. That is the one number missing between addMoreProducts (2131296405) and
   * addProductButton (2131296407). Because it is not a constant variable, it cannot be used as a
   * switch case label or an annotation value. Other classes read it at run time, and their first
   * such read triggers this class's static initialization.
   */
  public static final int addPhoneNumber;
  public static final int addProductButton = 2131296407;
  public static final int add_address = 2131296408;
  public static final int add_item = 2131296409;
  public static final int add_item_label = 2131296410;
  public static final int add_new_item = 2131296411;
  public static final int add_phone_number = 2131296412;
  public static final int add_quantity = 2131296413;
  public static final int add_to_cart = 2131296414;
  public static final int add_to_cart_button = 2131296415;
  public static final int add_to_cart_layout = 2131296416;
  public static final int additionalAddressForm = 2131296417;
  public static final int additionalComments = 2131296418;
  public static final int additionalMessagesLayout = 2131296419;
  /**
   * addressBookListFragment keeps 2131296420 as an initialized constant. The three
   * addressBottomSheet fields after it are blank finals that take the next three values,
   * 2131296421 to 2131296423, from the static block. The sequence then continues unbroken into
   * addressButton at 2131296424.
   */
  public static final int addressBookListFragment = 2131296420;
  /**
   * Blank final set to 2131296421 by the static block. Leaving it unassigned there, or assigning
   * it twice, fails compilation, because Java requires a static blank final to be definitely
   * assigned exactly once by the end of the class's static initialization.
   */
  public static final int addressBottomSheetRadioButton;
  public static final int addressBottomSheetSubtitle;
  public static final int addressBottomSheetTitle;
  public static final int addressButton = 2131296424;
  public static final int addressDescription_TV = 2131296425;
  public static final int addressDetails_TV = 2131296426;
  public static final int addressFields_RV = 2131296427;
  public static final int addressLabels_RV = 2131296428;
  public static final int addressSubTitle_TV = 2131296429;
  public static final int addressTitle_TV = 2131296430;
  public static final int addressView = 2131296431;
  public static final int addressWarning = 2131296432;
  public static final int address_label = 2131296433;
  public static final int address_layout = 2131296434;
  public static final int address_menu = 2131296435;
  public static final int address_search_address_view = 2131296436;
  public static final int address_view_gps_button = 2131296437;
  public static final int adjust_height = 2131296438;
  public static final int adjust_width = 2131296439;
  public static final int airtime_menu = 2131296440;
  public static final int alertTitle = 2131296441;
  public static final int alert_expansion_view = 2131296442;
  public static final int alert_image = 2131296443;
  public static final int alert_message = 2131296444;
  public static final int alert_text = 2131296445;
  public static final int alert_title = 2131296446;
  public static final int alerts_arrow = 2131296447;
  public static final int alerts_container_view = 2131296448;
  public static final int alerts_list = 2131296449;
  public static final int alerts_rv = 2131296450;
  public static final int aligned = 2131296451;
  public static final int all = 2131296452;
  public static final int allStates = 2131296453;
  public static final int allVendorsFragment = 2131296454;
  public static final int alreadyRegisteredTextView = 2131296455;
  public static final int always = 2131296456;
  public static final int always_allow = 2131296457;
  /**
   * androidx_window_activity_scope (2131296458) sits between always_allow (2131296457) and
   * animateToEnd (2131296459). The table does not group names by where they come from; it orders
   * them purely by character code, so names with a library-style prefix are interleaved with all
   * the others.
   */
  public static final int androidx_window_activity_scope = 2131296458;
  public static final int animateToEnd = 2131296459;
  public static final int animateToStart = 2131296460;
  public static final int antiClockwise = 2131296461;
  public static final int anticipate = 2131296462;
  public static final int appVersionTextView = 2131296463;
  public static final int apply = 2131296464;
  public static final int arc = 2131296465;
  public static final int areaButton = 2131296466;
  public static final int areaFrame = 2131296467;
  public static final int area_name = 2131296468;
  public static final int areas_list = 2131296469;
  public static final int arrow = 2131296470;
  public static final int arrow_button = 2131296471;
  public static final int asConfigured = 2131296472;
  public static final int asapContainer = 2131296473;
  public static final int asapLabel = 2131296474;
  public static final int async = 2131296475;
  public static final int authenticationFragment = 2131296476;
  public static final int authorization_cms = 2131296477;
  public static final int auto = 2131296478;
  public static final int autoComplete = 2131296479;
  public static final int autoCompleteToEnd = 2131296480;
  public static final int autoCompleteToStart = 2131296481;
  public static final int automatic = 2131296482;
  public static final int background_view = 2131296483;
  public static final int baner_image = 2131296484;
  public static final int banner = 2131296485;
  public static final int banner_container = 2131296486;
  public static final int banner_content = 2131296487;
  public static final int banner_image = 2131296488;
  public static final int banner_pull = 2131296489;
  public static final int banner_subtitle = 2131296490;
  public static final int banner_title = 2131296491;
  public static final int banner_view = 2131296492;
  public static final int barrier = 2131296493;
  public static final int baseContentFrame = 2131296494;
  public static final int baseView = 2131296495;
  public static final int baseline = 2131296496;
  public static final int basketButtonTitle_textview = 2131296497;
  public static final int basketButton_layout = 2131296498;
  public static final int basketItemsRecyclerView = 2131296499;
  public static final int basketProductsLayout = 2131296500;
  public static final int basketRecommendationLoading = 2131296501;
  public static final int basketRecommendedProductsSlider = 2131296502;
  public static final int basketRecommendedProductsTitle = 2131296503;
  public static final int basketTitle = 2131296504;
  public static final int basketUnavailableProductsLayout = 2131296505;
  /**
   * basketButtonTitle_textview through basketUnavailableProductsLayout (2131296497 to 2131296505)
   * all precede basket_button (2131296506), because each continues 'basket' with an uppercase
   * letter, which sorts below '_'. Inside that run, basketButtonTitle_textview precedes
   * basketButton_layout, since 'T' sorts below '_' after 'basketButton'.
   */
  public static final int basket_button = 2131296506;
  public static final int basket_cl = 2131296507;
  public static final int basket_layout = 2131296508;
  public static final int basket_products = 2131296509;
  public static final int basket_title = 2131296510;
  public static final int beginOnFirstDraw = 2131296511;
  public static final int beginning = 2131296512;
  public static final int bestChoice = 2131296513;
  public static final int blocking = 2131296514;
  public static final int board_info_parent = 2131296515;
  public static final int body = 2131296516;
  public static final int border = 2131296517;
  public static final int bottom = 2131296518;
  public static final int bottomNavigation = 2131296519;
  public static final int bottom_container = 2131296520;
  public static final int bottom_layout = 2131296521;
  public static final int bottom_line = 2131296522;
  public static final int bottom_separator = 2131296523;
  public static final int bottom_sheet = 2131296524;
  public static final int bottom_sheet_expand_icon = 2131296525;
  public static final int bottom_sheet_location = 2131296526;
  public static final int bottom_to_top = 2131296527;
  public static final int bottom_view = 2131296528;
  public static final int bounce = 2131296529;
  public static final int bounceBoth = 2131296530;
  public static final int bounceEnd = 2131296531;
  public static final int bounceStart = 2131296532;
  public static final int browser_actions_header_text = 2131296533;
  public static final int browser_actions_menu_item_icon = 2131296534;
  public static final int browser_actions_menu_item_text = 2131296535;
  public static final int browser_actions_menu_items = 2131296536;
  public static final int browser_actions_menu_view = 2131296537;
  /**
   * btLogin (2131296538) precedes bt_accept (2131296539) because 'L' sorts below '_'. The bt_
   * names run to bt_rate at 2131296545. The btn names then begin at btnASAP (2131296546), since
   * 'n' sorts above '_'.
   */
  public static final int btLogin = 2131296538;
  public static final int bt_accept = 2131296539;
  public static final int bt_apply = 2131296540;
  public static final int bt_cancel = 2131296541;
  public static final int bt_clear = 2131296542;
  public static final int bt_delete_address = 2131296543;
  public static final int bt_keep_address = 2131296544;
  public static final int bt_rate = 2131296545;
  public static final int btnASAP = 2131296546;
  public static final int btnCancel = 2131296547;
  public static final int btnContactCS = 2131296548;
  public static final int btnDeleteCard = 2131296549;
  public static final int btnDelivery = 2131296550;
  public static final int btnDeliveryHere = 2131296551;
  /**
   * btnDismiss (2131296552) is the last initialized constant before six blank finals,
   * btnEditDeliveryLocation through btnMainCheckoutAction. Those take 2131296553 to 2131296558
   * from the static block, and btnNegative resumes the initialized constants at 2131296559.
   */
  public static final int btnDismiss = 2131296552;
  /**
   * First of the six blank finals; the static block assigns it 2131296553. Its value is not a
   * constant expression, so a compiler cannot fold it into callers. Editing this number in the
   * static block reaches callers without recompiling them, unlike the initialized fields, whose
   * literals callers keep.
   */
  public static final int btnEditDeliveryLocation;
  public static final int btnEditDeliveryMethod;
  public static final int btnEditPayment;
  public static final int btnEditPhoneNumber;
  public static final int btnGoBackToVendor;
  public static final int btnMainCheckoutAction;
  public static final int btnNegative = 2131296559;
  public static final int btnOk = 2131296560;
  public static final int btnPickup = 2131296561;
  public static final int btnPositive = 2131296562;
  public static final int btnPreorder = 2131296563;
  public static final int btnPreorderDay = 2131296564;
  public static final int btnPreorderHour = 2131296565;
  public static final int btnSchedulePreorder = 2131296566;
  public static final int btnSeeAllVendors = 2131296567;
  /**
   * btn_delivery_here (2131296568) and btnDeliveryHere (2131296551) are separate fields with
   * different values. Nothing in this class relates them, so code has to use the exact spelling to
   * get the intended number; the same holds for btn_ok (2131296571) and btnOk (2131296560).
   */
  public static final int btn_delivery_here = 2131296568;
  public static final int btn_manage_subscription = 2131296569;
  public static final int btn_negative = 2131296570;
  public static final int btn_ok = 2131296571;
  public static final int btn_positive = 2131296572;
  public static final int btn_postpone_location_permission = 2131296573;
  public static final int btn_request_location_permission = 2131296574;
  public static final int budgetView = 2131296575;
  public static final int buttonBack = 2131296576;
  public static final int buttonCancel = 2131296577;
  public static final int buttonChangePhone = 2131296578;
  public static final int buttonDeliveryAddress = 2131296579;
  public static final int buttonLogin = 2131296580;
  public static final int buttonOk = 2131296581;
  public static final int buttonPanel = 2131296582;
  public static final int buttonRegister = 2131296583;
  public static final int buttonSkipMsg = 2131296584;
  public static final int buttonTermsAndConditions = 2131296585;
  public static final int buttonVouchers = 2131296586;
  public static final int button_copy_to_clipboard = 2131296587;
  public static final int button_prime_subscribe = 2131296588;
  public static final int button_share = 2131296589;
  public static final int button_start_shopping = 2131296590;
  public static final int buttons = 2131296591;
  public static final int cache_measures = 2131296592;
  public static final int callMeasure = 2131296593;
  public static final int call_support = 2131296594;
  public static final int cancel_action = 2131296595;
  public static final int cancel_button = 2131296596;
  public static final int canceled_message_container = 2131296597;
  public static final int cardCheckBox = 2131296598;
  public static final int cardCvcData = 2131296599;
  public static final int cardData = 2131296600;
  public static final int cardForm = 2131296601;
  public static final int cardImage = 2131296602;
  public static final int cardName = 2131296603;
  public static final int cardNumber = 2131296604;
  public static final int cardView = 2131296605;
  public static final int cardView2 = 2131296606;
  /**
   * card_1 through card_5 take 2131296607 to 2131296611 in suffix order. With single-digit
   * suffixes, textual and numeric order agree, so card_n equals 2131296606 + n; card_3, for
   * instance, is 2131296609. That arithmetic does not carry over to groups with two-digit
   * suffixes.
   */
  public static final int card_1 = 2131296607;
  public static final int card_2 = 2131296608;
  public static final int card_3 = 2131296609;
  public static final int card_4 = 2131296610;
  public static final int card_5 = 2131296611;
  public static final int card_container_view = 2131296612;
  public static final int card_image = 2131296613;
  public static final int carryVelocity = 2131296614;
  public static final int cartDetailsView = 2131296615;
  public static final int cartTaxesView = 2131296616;
  public static final int cartVoucherLayout = 2131296617;
  public static final int cart_taxes_view = 2131296618;
  public static final int cart_total = 2131296619;
  public static final int categories_recycler = 2131296620;
  /**
   * category_1 through category_8 hold 2131296621 to 2131296628. With single-digit suffixes the
   * value is 2131296620 + n, e.g. category_5 is 2131296625. A category_10 added by spelling would
   * sort between category_1 and category_2, and would not follow that rule.
   */
  public static final int category_1 = 2131296621;
  public static final int category_2 = 2131296622;
  public static final int category_3 = 2131296623;
  public static final int category_4 = 2131296624;
  public static final int category_5 = 2131296625;
  public static final int category_6 = 2131296626;
  public static final int category_7 = 2131296627;
  public static final int category_8 = 2131296628;
  /**
   * Last entry before the declarations start to be separated by blank lines. The spacing means
   * nothing to Java, and the numbering goes on with cell_line_1 at 2131296630, one past this
   * field's 2131296629.
   */
  public static final int cb_dont_ask_me_again = 2131296629;

  /**
   * cell_line_1 through cell_line_5 hold 2131296630 to 2131296634, so cell_line_n is 2131296629 +
   * n. The blank lines between declarations change neither order nor values.
   */
  public static final int cell_line_1 = 2131296630;

  public static final int cell_line_2 = 2131296631;

  public static final int cell_line_3 = 2131296632;

  public static final int cell_line_4 = 2131296633;

  public static final int cell_line_5 = 2131296634;

  /**
   * center (2131296635) precedes center_horizontal, center_vertical and center_view (2131296636 to
   * 2131296638) by the prefix rule. The longer names sort on the letter after 'center_': 'h'
   * before 'v'. Within the two v names, 'e' comes before 'i'.
   */
  public static final int center = 2131296635;

  public static final int center_horizontal = 2131296636;

  public static final int center_vertical = 2131296637;

  public static final int center_view = 2131296638;

  public static final int chain = 2131296639;

  public static final int chain2 = 2131296640;

  public static final int chains = 2131296641;

  public static final int changePassword = 2131296642;

  public static final int change_edit_text = 2131296643;

  public static final int change_payment_button = 2131296644;

  public static final int checkBoxNewsletter = 2131296645;

  public static final int checkBoxReplaceLayout = 2131296646;

  public static final int checkBoxTermsAndConditions = 2131296647;

  public static final int check_button_right_arrow = 2131296648;

  public static final int check_button_step_1 = 2131296649;

  public static final int check_button_step_2 = 2131296650;

  public static final int check_button_step_3 = 2131296651;

  public static final int checkbox = 2131296652;

  public static final int checked = 2131296653;

  /**
   * Blank final assigned 2131296654 in the static block, filling the gap between checked
   * (2131296653) and checkoutWarningRecyclerView (2131296655). Code branching on an id cannot list
   * this name as a switch case. It can compare against it with == or use an if chain.
   */
  public static final int checkoutToolbar;

  public static final int checkoutWarningRecyclerView = 2131296655;

  public static final int checkout_navigation_graph = 2131296656;

  public static final int childFragmentReorder = 2131296657;

  public static final int child_name = 2131296658;

  public static final int child_price = 2131296659;

  public static final int chip = 2131296660;

  public static final int chip1 = 2131296661;

  public static final int chip2 = 2131296662;

  public static final int chip3 = 2131296663;

  public static final int chip_group = 2131296664;

  public static final int choice_right_title = 2131296665;

  public static final int choice_title = 2131296666;

  public static final int chooseLocationTextView = 2131296667;

  public static final int chronometer = 2131296668;

  public static final int circle_center = 2131296669;

  public static final int cityButton = 2131296670;

  public static final int city_list = 2131296671;

  public static final int city_name = 2131296672;

  public static final int clAddCardBtn = 2131296673;

  /**
   * The cl-prefixed names from clAddCardBtn to clVouchers alternate between initialized constants
   * and blank finals. clAddressWarning is a blank final that the static block sets to 2131296674,
   * between clAddCardBtn (2131296673) and clAmount (2131296675).
   */
  public static final int clAddressWarning;

  public static final int clAmount = 2131296675;

  public static final int clBottomBar = 2131296676;

  public static final int clBottomError;

  public static final int clCardLayout = 2131296678;

  public static final int clContainer;

  public static final int clData = 2131296680;

  public static final int clDeliveryFee;

  public static final int clDeliveryRange = 2131296682;

  public static final int clDiscounts;

  public static final int clEmptyBasket = 2131296684;

  public static final int clEmptyCart;

  public static final int clJumiaPrime;

  public static final int clLabelsContainer = 2131296687;

  /**
   * Five consecutive blank finals, clLimitOfCharacters through clPaymentWarning, take 2131296688
   * to 2131296692 from the static block. They sit between clLabelsContainer (2131296687) and
   * clProduct (2131296693). clMinAmountOrder precedes clMinimumWarning because, after 'clMin', 'A'
   * (65) sorts below 'i' (105).
   */
  public static final int clLimitOfCharacters;

  public static final int clMaxProductsWarning;

  public static final int clMinAmountOrder;

  public static final int clMinimumWarning;

  public static final int clPaymentWarning;

  public static final int clProduct = 2131296693;

  public static final int clServiceFee;

  public static final int clSubTotal = 2131296695;

  public static final int clTopError = 2131296696;

  public static final int clVat;

  public static final int clVendorClose;

  public static final int clVoucherCode;

  public static final int clVouchers;

  /**
   * cl_about (2131296701) starts the cl_ names, directly after clVouchers (2131296700). The
   * earlier cl names continue with an uppercase letter, and '_' sorts above those, so the whole
   * cl_ run follows them.
   */
  public static final int cl_about = 2131296701;

  public static final int cl_account = 2131296702;

  public static final int cl_address = 2131296703;

  public static final int cl_address_button = 2131296704;

  public static final int cl_address_delete = 2131296705;

  public static final int cl_airtime = 2131296706;

  public static final int cl_bad = 2131296707;

  public static final int cl_chat = 2131296708;

  public static final int cl_empty_address_book = 2131296709;

  public static final int cl_event_list_item = 2131296710;

  public static final int cl_filter_button = 2131296711;

  public static final int cl_good = 2131296712;

  public static final int cl_great = 2131296713;

  public static final int cl_info = 2131296714;

  public static final int cl_login_first = 2131296715;

  public static final int cl_main_payment_method = 2131296716;

  public static final int cl_map = 2131296717;

  public static final int cl_ok = 2131296718;

  public static final int cl_payment = 2131296719;

  public static final int cl_payments_under_options = 2131296720;

  public static final int cl_plan = 2131296721;

  public static final int cl_prime = 2131296722;

  public static final int cl_raf = 2131296723;

  public static final int cl_rating = 2131296724;

  public static final int cl_root = 2131296725;

  public static final int cl_search = 2131296726;

  public static final int cl_settings = 2131296727;

  public static final int cl_slider_five = 2131296728;

  public static final int cl_slider_four = 2131296729;

  public static final int cl_slider_one = 2131296730;

  public static final int cl_slider_three = 2131296731;

  public static final int cl_slider_two = 2131296732;

  public static final int cl_sort_option = 2131296733;

  public static final int cl_terrible = 2131296734;

  public static final int cl_title = 2131296735;

  public static final int cl_toolbar_address = 2131296736;

  public static final int cl_toolbar_default = 2131296737;

  public static final int cl_toolbar_root = 2131296738;

  public static final int cl_top = 2131296739;

  public static final int cl_variant_header = 2131296740;

  public static final int cl_warning = 2131296741;

  /**
   * clearButton (2131296742) and clear_button (2131296745) are distinct fields. clearSubTitle and
   * clearTitle (2131296743, 2131296744) fall between them, because every uppercase letter after
   * 'clear' sorts below '_'.
   */
  public static final int clearButton = 2131296742;

  public static final int clearSubTitle = 2131296743;

  public static final int clearTitle = 2131296744;

  public static final int clear_button = 2131296745;

  public static final int clear_no_results = 2131296746;

  public static final int clear_text = 2131296747;

  public static final int clip_horizontal = 2131296748;

  public static final int clip_vertical = 2131296749;

  public static final int clockwise = 2131296750;

  public static final int close = 2131296751;

  public static final int close_button = 2131296752;

  public static final int close_categories = 2131296753;

  public static final int close_item_details = 2131296754;

  public static final int closedBanner = 2131296755;

  public static final int closed_image = 2131296756;

  public static final int closed_tag = 2131296757;

  public static final int closest = 2131296758;

  public static final int codeFragment = 2131296759;

  public static final int code_container = 2131296760;

  public static final int coinsDiscount = 2131296761;

  public static final int collapseActionView = 2131296762;

  public static final int collapsing_toolbar = 2131296763;

  public static final int column = 2131296764;

  public static final int column_reverse = 2131296765;

  public static final int combined_image = 2131296766;

  public static final int compatibility_mode = 2131296767;

  public static final int completeAddressFragment = 2131296768;

  public static final int compress = 2131296769;

  public static final int confirmButton = 2131296770;

  public static final int confirm_button = 2131296771;

  public static final int confirmationCode = 2131296772;

  public static final int constraint = 2131296773;

  public static final int constraintLayout = 2131296774;

  public static final int constraintLayout1 = 2131296775;

  public static final int constraintLayout2 = 2131296776;

  public static final int constraintLayout3 = 2131296777;

  public static final int constraintLayout4 = 2131296778;

  public static final int constraintLayout5 = 2131296779;

  public static final int constraintLayout6 = 2131296780;

  public static final int constraintLayout7 = 2131296781;

  public static final int constraintLayout8 = 2131296782;

  public static final int constraintLayout_manager = 2131296783;

  public static final int constraintLayout_sub = 2131296784;

  public static final int constraint_container = 2131296785;

  public static final int contact = 2131296786;

  public static final int contactButton = 2131296787;

  /**
   * Blank final assigned 2131296788 by the static block. containerChargesLine (2131296789) and the
   * later names begin with the same text, so the shorter container sorts first and takes the lower
   * number. It is preceded by contactButton (2131296787).
   */
  public static final int container;

  public static final int containerChargesLine = 2131296789;

  public static final int containerDeliveryMethod = 2131296790;

  public static final int containerMapFragment = 2131296791;

  public static final int containerPaymentTypes = 2131296792;

  public static final int containerPickupMethod = 2131296793;

  public static final int containerView = 2131296794;

  /**
   * container_view (2131296795) and containerView (2131296794) are different fields. 'V' sorts
   * below '_', so the uppercase form takes the smaller number. A test against one does not match
   * the other's value.
   */
  public static final int container_view = 2131296795;

  public static final int content = 2131296796;

  public static final int contentPanel = 2131296797;

  public static final int content_holder = 2131296798;

  public static final int contiguous = 2131296799;

  public static final int continuousVelocity = 2131296800;

  public static final int coord_layout = 2131296801;

  public static final int coordinator = 2131296802;

  public static final int copy_order_code = 2131296803;

  public static final int cos = 2131296804;

  public static final int counterclockwise = 2131296805;

  public static final int countriesListFragment = 2131296806;

  public static final int countriesToolbar;

  public static final int countryCode = 2131296808;

  public static final int country_and_brand = 2131296809;

  public static final int createAccount = 2131296810;

  public static final int create_account = 2131296811;

  public static final int creditCardCVCInput = 2131296812;

  public static final int creditCardHolderInput = 2131296813;

  public static final int creditCardListFragment = 2131296814;

  public static final int creditCardNumberInput = 2131296815;

  public static final int credit_card_final_item_creditcardview = 2131296816;

  public static final int credit_card_view_back_side_framelayout = 2131296817;

  public static final int credit_card_view_cvc_edittext = 2131296818;

  public static final int credit_card_view_expiration_textview = 2131296819;

  public static final int credit_card_view_expiration_title_textview = 2131296820;

  public static final int credit_card_view_front_side_framelayout = 2131296821;

  public static final int credit_card_view_logo_imageview = 2131296822;

  public static final int credit_card_view_number_textview = 2131296823;

  public static final int credit_cards_graph = 2131296824;

  public static final int creditsBalance = 2131296825;

  public static final int creditsValue = 2131296826;

  public static final int cta_prime_main = 2131296827;

  public static final int cuisinesTypes = 2131296828;

  public static final int cuisines_list = 2131296829;

  /**
   * cuisines_mock (2131296830), cuisines_mock_2 (2131296831) and cuisines_mock_3 (2131296832)
   * follow the prefix rule: the unnumbered name comes first, then the suffixed names in digit
   * order.
   */
  public static final int cuisines_mock = 2131296830;

  public static final int cuisines_mock_2 = 2131296831;

  public static final int cuisines_mock_3 = 2131296832;

  public static final int cuisines_view = 2131296833;

  public static final int currentState = 2131296834;

  public static final int currentTime = 2131296835;

  public static final int current_price = 2131296836;

  public static final int current_subscription = 2131296837;

  public static final int current_subscription_auto_renewal = 2131296838;

  public static final int current_subscription_info = 2131296839;

  public static final int current_subscrition_container = 2131296840;

  public static final int custom = 2131296841;

  public static final int customLabel_ET = 2131296842;

  public static final int customMenuView = 2131296843;

  public static final int customPanel = 2131296844;

  public static final int cut = 2131296845;

  public static final int cv_search = 2131296846;

  public static final int cvcConfirmation = 2131296847;

  public static final int dark = 2131296848;

  public static final int darkstoresHomeFragment = 2131296849;

  public static final int darkstoresResultsPageFragment = 2131296850;

  public static final int darkstores_navigation_graph = 2131296851;

  public static final int date_picker_actions = 2131296852;

  public static final int dayTextView = 2131296853;

  public static final int dealExpandedView = 2131296854;

  public static final int dealTextView = 2131296855;

  public static final int dealTitleTextView = 2131296856;

  public static final int dealsDescriptionsSeparator_view = 2131296857;

  public static final int dealsEndDate = 2131296858;

  public static final int dealsExpressArrow = 2131296859;

  public static final int dealsLayout = 2131296860;

  public static final int dealsSeparator_view = 2131296861;

  public static final int decelerate = 2131296862;

  public static final int decelerateAndComplete = 2131296863;

  public static final int decor_content_parent = 2131296864;

  public static final int default_activity_button = 2131296865;

  public static final int delayText = 2131296866;

  public static final int deleteFiltersButton = 2131296867;

  public static final int deleteImage = 2131296868;

  public static final int deleteProduct = 2131296869;

  public static final int deleteText = 2131296870;

  public static final int delete_number = 2131296871;

  public static final int deliveryAddress = 2131296872;

  public static final int deliveryDatesFragment = 2131296873;

  public static final int deliveryFee = 2131296874;

  public static final int deliveryFeeLine = 2131296875;

  public static final int deliveryHoursFragment = 2131296876;

  public static final int deliveryInfo = 2131296877;

  public static final int deliveryInfoAsap = 2131296878;

  public static final int deliveryLabel = 2131296879;

  public static final int deliveryLayout = 2131296880;

  public static final int deliveryLocation_TV = 2131296881;

  /**
   * Blank final set to 2131296882 by the static block. It sorts after deliveryLocation_TV
   * (2131296881) since 'M' follows 'L'. It comes before deliveryMethodsFragment (2131296883)
   * because, after the shared 'deliveryMethod', 'I' (73) precedes 's' (115).
   */
  public static final int deliveryMethodIcon;

  public static final int deliveryMethodsFragment = 2131296883;

  public static final int deliveryTime = 2131296884;

  public static final int deliveryType = 2131296885;

  public static final int deliveryView = 2131296886;

  public static final int delivery_address = 2131296887;

  public static final int delivery_address_container = 2131296888;

  public static final int delivery_fees_title = 2131296889;

  public static final int delivery_fees_value = 2131296890;

  public static final int delivery_methods_recycler = 2131296891;

  public static final int delivery_range_container = 2131296892;

  public static final int delivery_time_label = 2131296893;

  public static final int delivery_time_title = 2131296894;

  public static final int delivery_time_value = 2131296895;

  public static final int deltaRelative = 2131296896;

  public static final int dependency_ordering = 2131296897;

  public static final int description = 2131296898;

  public static final int descriptionTextView = 2131296899;

  public static final int descriptionVendor = 2131296900;

  public static final int description_container = 2131296901;

  public static final int design_bottom_sheet = 2131296902;

  public static final int design_menu_item_action_area = 2131296903;

  public static final int design_menu_item_action_area_stub = 2131296904;

  public static final int design_menu_item_text = 2131296905;

  public static final int design_navigation_view = 2131296906;

  public static final int dial_code = 2131296907;

  public static final int dialogTitle = 2131296908;

  public static final int dialog_button = 2131296909;

  public static final int dialog_info_button_layout = 2131296910;

  public static final int dialog_info_description_text_view = 2131296911;

  public static final int dialog_info_icon_imageview = 2131296912;

  public static final int dialog_info_main_button = 2131296913;

  public static final int dialog_info_title_text_view = 2131296914;

  public static final int dialog_message = 2131296915;

  public static final int dialog_title = 2131296916;

  public static final int diffToMinLine = 2131296917;

  public static final int dimensions = 2131296918;

  public static final int direct = 2131296919;

  public static final int direct_pay_form = 2131296920;

  public static final int disableHome = 2131296921;

  public static final int disableIntraAutoTransition = 2131296922;

  public static final int disablePostScroll = 2131296923;

  public static final int disableScroll = 2131296924;

  public static final int discountLine = 2131296925;

  public static final int discount_label = 2131296926;

  public static final int discount_message = 2131296927;

  public static final int discount_title = 2131296928;

  public static final int discountsIcon = 2131296929;

  public static final int disjoint = 2131296930;

  public static final int dismiss = 2131296931;

  public static final int districtButton = 2131296932;

  /**
   * Blank final assigned 2131296933, between districtButton (2131296932) and divider_view
   * (2131296934). The JVM runs the static block once, when ViewIds is initialized, so later reads
   * from any thread see 2131296933.
   */
  public static final int divider;

  public static final int divider_view = 2131296934;

  public static final int dragAnticlockwise = 2131296935;

  public static final int dragClockwise = 2131296936;

  public static final int dragDown = 2131296937;

  public static final int dragEnd = 2131296938;

  public static final int dragLeft = 2131296939;

  public static final int dragRight = 2131296940;

  public static final int dragStart = 2131296941;

  public static final int dragUp = 2131296942;

  public static final int drawerLayout = 2131296943;

  public static final int drawer_header_email_textview = 2131296944;

  public static final int drawer_header_name_textview = 2131296945;

  public static final int drawer_icon = 2131296946;

  public static final int drawer_item_title = 2131296947;

  public static final int dropdown_menu = 2131296948;

  public static final int easeIn = 2131296949;

  public static final int easeInOut = 2131296950;

  public static final int easeOut = 2131296951;

  public static final int east = 2131296952;

  public static final int edit = 2131296953;

  public static final int editAccountFragment = 2131296954;

  public static final int editDeliveryAddress = 2131296955;

  public static final int editDeliveryType = 2131296956;

  public static final int editLocation_TV = 2131296957;

  public static final int editOrder = 2131296958;

  public static final int editPaymentType = 2131296959;

  public static final int editPhoneFragment = 2131296960;

  public static final int editPhoneNumber = 2131296961;

  public static final int editText = 2131296962;

  public static final int editTextChangeFor = 2131296963;

  public static final int editTextChangeForOld = 2131296964;

  public static final int editTextComment = 2131296965;

  public static final int editTextConfirmPassword = 2131296966;

  public static final int editTextCurrentPassword = 2131296967;

  public static final int editTextEmail = 2131296968;

  public static final int editTextPassword = 2131296969;

  public static final int editTextTitle = 2131296970;

  public static final int editTextVoucherCode = 2131296971;

  public static final int edit_quantity = 2131296972;

  public static final int edit_query = 2131296973;

  public static final int elastic = 2131296974;

  public static final int emailEditText = 2131296975;

  public static final int emailValidationFragment = 2131296976;

  public static final int emojiRatingBar = 2131296977;

  public static final int emptyListView = 2131296978;

  public static final int emptyVendors_LL = 2131296979;

  public static final int empty_suggestions_container = 2131296980;

  public static final int empty_view = 2131296981;

  public static final int enableLocationFragment = 2131296982;

  public static final int end = 2131296983;

  public static final int endToStart = 2131296984;

  public static final int endView = 2131296985;

  public static final int end_padder = 2131296986;

  public static final int end_view = 2131296987;

  public static final int enterAlways = 2131296988;

  public static final int enterAlwaysCollapsed = 2131296989;

  public static final int enterEmailTextView = 2131296990;

  public static final int errorTV = 2131296991;

  public static final int errorView = 2131296992;

  public static final int error_image_view = 2131296993;

  public static final int error_layout = 2131296994;

  public static final int error_message = 2131296995;

  public static final int error_message_text = 2131296996;

  public static final int error_text_view = 2131296997;

  /**
   * First of four blank finals, etOderNoteLayout through etVoucherCodeText, assigned 2131296998 to
   * 2131297001. etOderNoteLayout precedes etOrderNoteText because 'd' (100) comes before 'r' (114)
   * right after 'etO'. Both precede the etVoucher names, since 'O' precedes 'V'.
   */
  public static final int etOderNoteLayout;

  public static final int etOrderNoteText;

  public static final int etVoucherCodeLayout;

  public static final int etVoucherCodeText;

  /**
   * et_form_line resumes the initialized constants at 2131297002. The preceding etVoucherCodeText
   * holds 2131297001, so the four blank finals occupy the four values just below this one.
   */
  public static final int et_form_line = 2131297002;

  public static final int et_search = 2131297003;

  public static final int et_tell_us_more = 2131297004;

  public static final int eventMessage = 2131297005;

  public static final int event_title = 2131297006;

  public static final int events_list = 2131297007;

  public static final int exitUntilCollapsed = 2131297008;

  public static final int expand = 2131297009;

  public static final int expand_activities_button = 2131297010;

  public static final int expanded_menu = 2131297011;

  public static final int expiryMonth = 2131297012;

  public static final int expiryYear = 2131297013;

  public static final int expressArrow = 2131297014;

  public static final int expressExpandedView = 2131297015;

  public static final int expressItemImageView = 2131297016;

  public static final int expressLayout = 2131297017;

  public static final int expressTextView = 2131297018;

  public static final int expressTitleTextView = 2131297019;

  public static final int express_delivery_logo = 2131297020;

  public static final int express_view = 2131297021;

  public static final int fade = 2131297022;

  public static final int fee_container = 2131297023;

  public static final int fee_label = 2131297024;

  public static final int fee_price = 2131297025;

  public static final int fill = 2131297026;

  public static final int fill_horizontal = 2131297027;

  public static final int fill_vertical = 2131297028;

  public static final int filled = 2131297029;

  public static final int filter_button = 2131297030;

  public static final int filter_first_currency = 2131297031;

  public static final int filter_second_currency = 2131297032;

  public static final int filter_third_currency = 2131297033;

  public static final int filtersLayout = 2131297034;

  public static final int filtersTextView = 2131297035;

  public static final int filters_price_layout = 2131297036;

  public static final int filters_price_title = 2131297037;

  public static final int filters_quick_filters_title = 2131297038;

  public static final int filters_sort_title = 2131297039;

  public static final int findNearbyButton = 2131297040;

  public static final int finishedView = 2131297041;

  public static final int finished_view_container = 2131297042;

  public static final int firstCurrency = 2131297043;

  public static final int firstDealTitle_textview = 2131297044;

  public static final int firstDeal_textview = 2131297045;

  public static final int firstSeparator_view = 2131297046;

  public static final int first_time_subscription = 2131297047;

  public static final int first_time_subscription_info = 2131297048;

  public static final int fitToContents = 2131297049;

  public static final int fixed = 2131297050;

  public static final int flImage = 2131297051;

  public static final int fl_ad_container = 2131297052;

  public static final int fl_form_line_focused = 2131297053;

  public static final int fl_fragment = 2131297054;

  public static final int flex_end = 2131297055;

  public static final int flex_start = 2131297056;

  public static final int flip = 2131297057;

  public static final int floating = 2131297058;

  public static final int focusableView = 2131297059;

  public static final int focusable_view = 2131297060;

  public static final int foodPandaTextView = 2131297061;

  public static final int foodPandaTextView10 = 2131297062;

  public static final int foodPandaTextView11 = 2131297063;

  public static final int foodPandaTextView12 = 2131297064;

  public static final int foodPandaTextView13 = 2131297065;

  public static final int foodPandaTextView14 = 2131297066;

  public static final int foodPandaTextView15 = 2131297067;

  public static final int foodPandaTextView16 = 2131297068;

  public static final int foodPandaTextView18 = 2131297069;

  public static final int foodPandaTextView19 = 2131297070;

  public static final int foodPandaTextView2 = 2131297071;

  public static final int foodPandaTextView20 = 2131297072;

  public static final int foodPandaTextView21 = 2131297073;

  public static final int foodPandaTextView22 = 2131297074;

  public static final int foodPandaTextView23 = 2131297075;

  public static final int foodPandaTextView24 = 2131297076;

  public static final int foodPandaTextView3 = 2131297077;

  public static final int foodPandaTextView4 = 2131297078;

  public static final int foodPandaTextView5 = 2131297079;

  public static final int foodPandaTextView6 = 2131297080;

  public static final int foodPandaTextView8 = 2131297081;

  public static final int foodPandaTextView9 = 2131297082;

  public static final int footer = 2131297083;

  public static final int footerView = 2131297084;

  public static final int footer_holder = 2131297085;

  public static final int footer_view = 2131297086;

  public static final int force_update_optional_layout = 2131297087;

  public static final int force_update_skip_button = 2131297088;

  public static final int foreground_view = 2131297089;

  public static final int forever = 2131297090;

  public static final int forgotPassword = 2131297091;

  public static final int formField_ET = 2131297092;

  public static final int formTitle_TV = 2131297093;

  public static final int form_container = 2131297094;

  public static final int fragmentContainer = 2131297095;

  public static final int fragmentLogin = 2131297096;

  public static final int fragment_container = 2131297097;

  public static final int fragment_container_view_tag = 2131297098;

  public static final int fragment_content_frame = 2131297099;

  public static final int frameContainer = 2131297100;

  public static final int free_delivery_label = 2131297101;

  public static final int frost = 2131297102;

  public static final int ghost_view = 2131297103;

  public static final int ghost_view_holder = 2131297104;

  public static final int giveAccessButton = 2131297105;

  public static final int glide_custom_view_target_tag = 2131297106;

  public static final int goToIVR = 2131297107;

  public static final int gone = 2131297108;

  public static final int gotAnAccountAlreadyButton = 2131297109;

  public static final int gps_button = 2131297110;

  public static final int graph = 2131297111;

  public static final int graph_wrap = 2131297112;

  public static final int group1 = 2131297113;

  public static final int group2 = 2131297114;

  public static final int group3 = 2131297115;

  public static final int group_divider = 2131297116;

  public static final int grouping = 2131297117;

  public static final int groups = 2131297118;

  public static final int groups_container = 2131297119;

  public static final int groups_list = 2131297120;

  public static final int groups_title = 2131297121;

  /**
   * guideline through guideline9 take 2131297122 to 2131297144 with suffixes in text order: 1, 10,
   * 12 through 19, 2, 20, and so on. Some numbers, such as 11, 23 and 26, have no field. Neither
   * the suffix nor the position gives the value by formula; guideline2, for example, is
   * 2131297133.
   */
  public static final int guideline = 2131297122;

  public static final int guideline1 = 2131297123;

  public static final int guideline10 = 2131297124;

  public static final int guideline12 = 2131297125;

  public static final int guideline13 = 2131297126;

  public static final int guideline14 = 2131297127;

  public static final int guideline15 = 2131297128;

  public static final int guideline16 = 2131297129;

  public static final int guideline17 = 2131297130;

  public static final int guideline18 = 2131297131;

  public static final int guideline19 = 2131297132;

  public static final int guideline2 = 2131297133;

  public static final int guideline20 = 2131297134;

  public static final int guideline21 = 2131297135;

  public static final int guideline22 = 2131297136;

  public static final int guideline24 = 2131297137;

  public static final int guideline25 = 2131297138;

  public static final int guideline27 = 2131297139;

  public static final int guideline3 = 2131297140;

  public static final int guideline4 = 2131297141;

  public static final int guideline7 = 2131297142;

  public static final int guideline8 = 2131297143;

  public static final int guideline9 = 2131297144;

  public static final int halal_view = 2131297145;

  public static final int hardware = 2131297146;

  public static final int header = 2131297147;

  public static final int headerLayout = 2131297148;

  public static final int headerTextView = 2131297149;

  public static final int header_constraint_container = 2131297150;

  public static final int header_container = 2131297151;

  public static final int header_image = 2131297152;

  public static final int header_info_include = 2131297153;

  public static final int header_title = 2131297154;

  public static final int header_when_no_fb_login = 2131297155;

  public static final int heading = 2131297156;

  public static final int headline = 2131297157;

  public static final int help = 2131297158;

  public static final int help_activity_toolbar = 2131297159;

  public static final int hidePassword = 2131297160;

  public static final int hideable = 2131297161;

  public static final int holderName = 2131297162;

  public static final int home = 2131297163;

  public static final int homeAsUp = 2131297164;

  public static final int homeFragment = 2131297165;

  public static final int homeRecyclerView = 2131297166;

  public static final int home_activity_content_frame = 2131297167;

  public static final int home_activity_toolbar = 2131297168;

  public static final int home_navigation_graph = 2131297169;

  public static final int home_search_text_view = 2131297170;

  public static final int honorRequest = 2131297171;

  public static final int horizontal_bottom_line = 2131297172;

  public static final int horizontal_only = 2131297173;

  public static final int horizontal_top_line = 2131297174;

  public static final int hybrid = 2131297175;

  /**
   * icCrown (2131297176) and icon (2131297177) are blank finals filled in by the static block
   * between hybrid (2131297175) and icon_group (2131297178). icCrown sorts first because 'C' (67)
   * precedes 'o' (111) after 'ic'.
   */
  public static final int icCrown;

  public static final int icon;

  public static final int icon_group = 2131297178;

  public static final int icon_only = 2131297179;

  public static final int icons_container = 2131297180;

  public static final int ifRoom = 2131297181;

  public static final int ignore = 2131297182;

  public static final int ignoreRequest = 2131297183;

  public static final int image = 2131297184;

  public static final int imageLayout = 2131297185;

  public static final int imageMaxProductsWarning = 2131297186;

  /**
   * imageView10 is 2131297187 and imageView2 is 2131297197. The names 10 to 19 sort before 2, and
   * several suffixes have no field (there is no imageView1, 24, 25 or 30), so the values cannot be
   * computed from the suffix.
   */
  public static final int imageView10 = 2131297187;

  public static final int imageView11 = 2131297188;

  public static final int imageView12 = 2131297189;

  public static final int imageView13 = 2131297190;

  public static final int imageView14 = 2131297191;

  public static final int imageView15 = 2131297192;

  public static final int imageView16 = 2131297193;

  public static final int imageView17 = 2131297194;

  public static final int imageView18 = 2131297195;

  public static final int imageView19 = 2131297196;

  public static final int imageView2 = 2131297197;

  public static final int imageView20 = 2131297198;

  public static final int imageView21 = 2131297199;

  public static final int imageView22 = 2131297200;

  public static final int imageView23 = 2131297201;

  public static final int imageView26 = 2131297202;

  public static final int imageView27 = 2131297203;

  public static final int imageView28 = 2131297204;

  public static final int imageView29 = 2131297205;

  public static final int imageView3 = 2131297206;

  public static final int imageView31 = 2131297207;

  public static final int imageView32 = 2131297208;

  public static final int imageView33 = 2131297209;

  public static final int imageView34 = 2131297210;

  public static final int imageView35 = 2131297211;

  public static final int imageView36 = 2131297212;

  public static final int imageView4 = 2131297213;

  public static final int imageView5 = 2131297214;

  public static final int imageView6 = 2131297215;

  public static final int imageView7 = 2131297216;

  public static final int imageView8 = 2131297217;

  public static final int imageView9 = 2131297218;

  public static final int image_add_product = 2131297219;

  public static final int image_category = 2131297220;

  public static final int image_container = 2131297221;

  public static final int image_mock = 2131297222;

  public static final int image_mock_2 = 2131297223;

  public static final int image_mock_3 = 2131297224;

  public static final int image_product_not_found = 2131297225;

  public static final int img_add_card = 2131297226;

  public static final int immediateStop = 2131297227;

  public static final int include = 2131297228;

  public static final int include1 = 2131297229;

  public static final int include2 = 2131297230;

  public static final int include3 = 2131297231;

  public static final int include4 = 2131297232;

  public static final int include8 = 2131297233;

  public static final int included = 2131297234;

  public static final int indeterminateProgress = 2131297235;

  public static final int info = 2131297236;

  public static final int info_container = 2131297237;

  public static final int info_menu = 2131297238;

  public static final int innerFragment = 2131297239;

  public static final int inner_recycler_view = 2131297240;

  public static final int insert_field = 2131297241;

  public static final int insert_phone_field = 2131297242;

  public static final int insertion_fields = 2131297243;

  public static final int invisible = 2131297244;

  public static final int inward = 2131297245;

  public static final int italic = 2131297246;

  public static final int itemQuantityArea = 2131297247;

  /**
   * Blank final assigned 2131297248. itemQuantityArea (2131297247) sorts before it because 'Q'
   * precedes '_'. item_description (2131297249) sorts after it because 'c' precedes 'd' following
   * 'item_'.
   */
  public static final int item_container;

  public static final int item_description = 2131297249;

  public static final int item_name = 2131297250;

  public static final int item_touch_helper_previous_elevation = 2131297251;

  public static final int itemsCount_textview = 2131297252;

  public static final int items_count = 2131297253;

  /**
   * Blank final set to 2131297254 in the static block. The iv names around it mix blank finals
   * (ivHelp, ivPrime, ivVoucherAlert) with initialized constants, and the values run on without a
   * gap either way; ivAddressWarning, initialized, follows at 2131297255.
   */
  public static final int ivAddressLineClear;

  public static final int ivAddressWarning = 2131297255;

  public static final int ivBallon = 2131297256;

  public static final int ivCoin = 2131297257;

  public static final int ivDayIcon = 2131297258;

  public static final int ivEmptyBasket = 2131297259;

  public static final int ivEmptyCart = 2131297260;

  public static final int ivFolder = 2131297261;

  public static final int ivHelp;

  public static final int ivHourIcon = 2131297263;

  public static final int ivIcon = 2131297264;

  public static final int ivMyLocation = 2131297265;

  public static final int ivPaymentLogo = 2131297266;

  public static final int ivPrime;

  public static final int ivProduct = 2131297268;

  public static final int ivSmallCircle = 2131297269;

  public static final int ivVendorLogo = 2131297270;

  public static final int ivVoucherAlert;

  public static final int ivWarning = 2131297272;

  public static final int iv_activated = 2131297273;

  public static final int iv_address_delete = 2131297274;

  public static final int iv_address_edit = 2131297275;

  public static final int iv_address_type = 2131297276;

  public static final int iv_alert = 2131297277;

  public static final int iv_bad = 2131297278;

  public static final int iv_chat = 2131297279;

  public static final int iv_clear = 2131297280;

  public static final int iv_close = 2131297281;

  public static final int iv_country_flag = 2131297282;

  public static final int iv_deactivated = 2131297283;

  public static final int iv_expand = 2131297284;

  public static final int iv_filter = 2131297285;

  public static final int iv_form_line_clear = 2131297286;

  public static final int iv_form_line_warning = 2131297287;

  public static final int iv_global_prime = 2131297288;

  public static final int iv_good = 2131297289;

  public static final int iv_gps_icon = 2131297290;

  public static final int iv_great = 2131297291;

  public static final int iv_help = 2131297292;

  public static final int iv_logo = 2131297293;

  public static final int iv_ok = 2131297294;

  public static final int iv_search_result = 2131297295;

  public static final int iv_terrible = 2131297296;

  public static final int iv_toolbar_address = 2131297297;

  public static final int iv_toolbar_address_arrow = 2131297298;

  public static final int iv_toolbar_back = 2131297299;

  public static final int iv_toolbar_filter = 2131297300;

  public static final int iv_wallet = 2131297301;

  public static final int iv_warning = 2131297302;

  public static final int jp_wallet_container = 2131297303;

  public static final int jp_wallet_text = 2131297304;

  public static final int jumiaPrimeMainFragment = 2131297305;

  public static final int jumpToEnd = 2131297306;

  public static final int jumpToStart = 2131297307;

  public static final int keepChangesTitle = 2131297308;

  public static final int laProgress = 2131297309;

  public static final int label = 2131297310;

  public static final int label1 = 2131297311;

  public static final int label2 = 2131297312;

  public static final int labelStockLeftText = 2131297313;

  public static final int label_1 = 2131297314;

  public static final int label_days_left = 2131297315;

  public static final int label_duration_plan = 2131297316;

  public static final int label_jumia_prime = 2131297317;

  public static final int label_payment_details = 2131297318;

  public static final int label_period = 2131297319;

  public static final int label_purchase_details = 2131297320;

  public static final int label_share_earn = 2131297321;

  public static final int labeled = 2131297322;

  public static final int languagesListFragment = 2131297323;

  public static final int languagesToolbar;

  public static final int last_used_address = 2131297325;

  public static final int layout = 2131297326;

  public static final int layoutAddReview = 2131297327;

  public static final int left = 2131297328;

  public static final int leftDrawer = 2131297329;

  public static final int leftDrawerWrapper = 2131297330;

  public static final int leftToRight = 2131297331;

  public static final int left_choices_header = 2131297332;

  public static final int left_to_right = 2131297333;

  public static final int legacy = 2131297334;

  public static final int light = 2131297335;

  public static final int line = 2131297336;

  public static final int line1 = 2131297337;

  public static final int line2 = 2131297338;

  public static final int line3 = 2131297339;

  public static final int line_1 = 2131297340;

  public static final int line_2 = 2131297341;

  public static final int line_3 = 2131297342;

  public static final int line_separator = 2131297343;

  public static final int linear = 2131297344;

  public static final int linearLayout = 2131297345;

  public static final int linearLayout2 = 2131297346;

  public static final int linearLayout3 = 2131297347;

  public static final int linearLayout5 = 2131297348;

  public static final int linearLayout6 = 2131297349;

  public static final int listAddress = 2131297350;

  public static final int listHelp = 2131297351;

  public static final int listMode = 2131297352;

  public static final int list_item = 2131297353;

  public static final int list_item_container = 2131297354;

  public static final int listview_background_shape = 2131297355;

  public static final int live_chat_menu = 2131297356;

  public static final int live_timer_label = 2131297357;

  /**
   * llAddItems (2131297358), llOrderNote (2131297363) and llVoucher (2131297364) are blank finals.
   * The initialized llContainer, llDiscountLabelsContainer, llFreeDelivery and llLimitOfCharacters
   * fill 2131297359 to 2131297362 between the first two.
   */
  public static final int llAddItems;

  public static final int llContainer = 2131297359;

  public static final int llDiscountLabelsContainer = 2131297360;

  public static final int llFreeDelivery = 2131297361;

  public static final int llLimitOfCharacters = 2131297362;

  public static final int llOrderNote;

  public static final int llVoucher;

  public static final int ll_active_payment = 2131297365;

  public static final int ll_call_rider = 2131297366;

  public static final int loadingIndicator = 2131297367;

  public static final int loadingView = 2131297368;

  public static final int loading_all_vendors = 2131297369;

  public static final int loading_cuisines = 2131297370;

  public static final int loading_layout = 2131297371;

  public static final int loading_menu_multi_category = 2131297372;

  public static final int loading_menu_regular = 2131297373;

  public static final int loading_pager_section = 2131297374;

  public static final int loading_products_section = 2131297375;

  public static final int loading_promoted_slider = 2131297376;

  public static final int loading_results_layout = 2131297377;

  public static final int loading_search_container_view = 2131297378;

  public static final int loading_service_image = 2131297379;

  public static final int loading_service_name = 2131297380;

  public static final int loading_slider_complete_cell = 2131297381;

  public static final int loading_slider_half_cell = 2131297382;

  public static final int loading_slider_title = 2131297383;

  public static final int loading_vendors = 2131297384;

  public static final int loading_vendors_list = 2131297385;

  public static final int loading_view = 2131297386;

  public static final int locale = 2131297387;

  public static final int location_details_card = 2131297388;

  public static final int location_menu = 2131297389;

  public static final int lock_description = 2131297390;

  public static final int lock_title = 2131297391;

  public static final int logIn = 2131297392;

  public static final int loginFacebook = 2131297393;

  public static final int loginFragment = 2131297394;

  public static final int loginSection = 2131297395;

  public static final int login_fragment_host = 2131297396;

  public static final int login_navigation_graph = 2131297397;

  public static final int login_prompt_continue_button = 2131297398;

  public static final int logout_menu = 2131297399;

  public static final int lottie_layer_name = 2131297400;

  public static final int ltr = 2131297401;

  /**
   * Blank final assigned 2131297402, placed after ltr (2131297401) by spelling. Nothing in this
   * class writes it again, and final forbids any assignment from elsewhere, so its value stays
   * fixed after initialization.
   */
  public static final int mainLoading;

  public static final int mainViewContainer = 2131297403;

  public static final int main_navigation_graph = 2131297404;

  public static final int main_options_list = 2131297405;

  public static final int main_recycler_view = 2131297406;

  public static final int main_spinner = 2131297407;

  public static final int map = 2131297408;

  public static final int mapPin = 2131297409;

  public static final int map_container = 2131297410;

  public static final int map_fragment = 2131297411;

  public static final int map_frame = 2131297412;

  public static final int mapsLocationSelectionFragment = 2131297413;

  public static final int maps_root = 2131297414;

  public static final int masked = 2131297415;

  public static final int match_constraint = 2131297416;

  public static final int match_parent = 2131297417;

  public static final int material_clock_display = 2131297418;

  public static final int material_clock_face = 2131297419;

  public static final int material_clock_hand = 2131297420;

  public static final int material_clock_period_am_button = 2131297421;

  public static final int material_clock_period_pm_button = 2131297422;

  public static final int material_clock_period_toggle = 2131297423;

  public static final int material_hour_text_input = 2131297424;

  public static final int material_hour_tv = 2131297425;

  public static final int material_label = 2131297426;

  public static final int material_minute_text_input = 2131297427;

  public static final int material_minute_tv = 2131297428;

  public static final int material_textinput_timepicker = 2131297429;

  public static final int material_timepicker_cancel_button = 2131297430;

  public static final int material_timepicker_container = 2131297431;

  public static final int material_timepicker_edit_text = 2131297432;

  public static final int material_timepicker_mode_button = 2131297433;

  public static final int material_timepicker_ok_button = 2131297434;

  public static final int material_timepicker_view = 2131297435;

  public static final int material_value_index = 2131297436;

  public static final int media = 2131297437;

  public static final int media_actions = 2131297438;

  public static final int menuFragment = 2131297439;

  public static final int menu_categories = 2131297440;

  public static final int menu_categories_list = 2131297441;

  public static final int menu_categories_pager = 2131297442;

  public static final int menu_categories_scroll = 2131297443;

  public static final int menu_category_image = 2131297444;

  public static final int menu_category_item = 2131297445;

  public static final int menu_category_name = 2131297446;

  public static final int menu_category_title = 2131297447;

  public static final int menu_name = 2131297448;

  public static final int menus_list = 2131297449;

  public static final int message = 2131297450;

  public static final int message_1_container = 2131297451;

  public static final int message_2_container = 2131297452;

  public static final int message_3_container = 2131297453;

  public static final int message_label_1 = 2131297454;

  public static final int message_label_2 = 2131297455;

  public static final int message_label_3 = 2131297456;

  public static final int message_title_1 = 2131297457;

  public static final int message_title_2 = 2131297458;

  public static final int message_title_3 = 2131297459;

  public static final int messagesLayout = 2131297460;

  public static final int messages_line = 2131297461;

  public static final int middle = 2131297462;

  public static final int minLabel = 2131297463;

  public static final int minOrderValue = 2131297464;

  public static final int min_order_delivery_info = 2131297465;

  public static final int min_order_title = 2131297466;

  public static final int min_order_value = 2131297467;

  public static final int mini = 2131297468;

  public static final int minutesLeft = 2131297469;

  public static final int minutesLeftText = 2131297470;

  public static final int mobileCountryCode = 2131297471;

  public static final int mobileCountryCodeUserData = 2131297472;

  public static final int mobileErrorView = 2131297473;

  public static final int mobile_phone = 2131297474;

  public static final int mobile_provider = 2131297475;

  public static final int mobile_section = 2131297476;

  public static final int modal = 2131297477;

  public static final int modal_content = 2131297478;

  public static final int month_grid = 2131297479;

  public static final int month_navigation_bar = 2131297480;

  public static final int month_navigation_fragment_toggle = 2131297481;

  public static final int month_navigation_next = 2131297482;

  public static final int month_navigation_previous = 2131297483;

  public static final int month_title = 2131297484;

  public static final int motion_base = 2131297485;

  public static final int msg = 2131297486;

  public static final int mtrl_anchor_parent = 2131297487;

  public static final int mtrl_calendar_day_selector_frame = 2131297488;

  public static final int mtrl_calendar_days_of_week = 2131297489;

  public static final int mtrl_calendar_frame = 2131297490;

  public static final int mtrl_calendar_main_pane = 2131297491;

  public static final int mtrl_calendar_months = 2131297492;

  public static final int mtrl_calendar_selection_frame = 2131297493;

  public static final int mtrl_calendar_text_input_frame = 2131297494;

  public static final int mtrl_calendar_year_selector_frame = 2131297495;

  public static final int mtrl_card_checked_layer_id = 2131297496;

  public static final int mtrl_child_content_container = 2131297497;

  public static final int mtrl_internal_children_alpha_tag = 2131297498;

  public static final int mtrl_motion_snapshot_view = 2131297499;

  public static final int mtrl_picker_fullscreen = 2131297500;

  public static final int mtrl_picker_header = 2131297501;

  public static final int mtrl_picker_header_selection_text = 2131297502;

  public static final int mtrl_picker_header_title_and_selection = 2131297503;

  public static final int mtrl_picker_header_toggle = 2131297504;

  public static final int mtrl_picker_text_input_date = 2131297505;

  public static final int mtrl_picker_text_input_range_end = 2131297506;

  public static final int mtrl_picker_text_input_range_start = 2131297507;

  public static final int mtrl_picker_title_text = 2131297508;

  public static final int mtrl_view_tag_bottom_padding = 2131297509;

  public static final int muli_bold = 2131297510;

  public static final int muli_regular = 2131297511;

  public static final int muli_semi_bold = 2131297512;

  public static final int multiply = 2131297513;

  public static final int my_awesome_toolbar = 2131297514;

  public static final int navHostMain = 2131297515;

  public static final int navHostPayments = 2131297516;

  public static final int navHostPhone = 2131297517;

  public static final int nav_controller_view_tag = 2131297518;

  /**
   * Blank final assigned 2131297519, one below nav_host_fragment_container (2131297520), which it
   * precedes by the prefix rule. The two names share all of 'nav_host_fragment', but they are
   * different fields with different values.
   */
  public static final int nav_host_fragment;

  public static final int nav_host_fragment_container = 2131297520;

  public static final int navigation_bar_item_active_indicator_view = 2131297521;

  public static final int navigation_bar_item_icon_container = 2131297522;

  public static final int navigation_bar_item_icon_view = 2131297523;

  public static final int navigation_bar_item_labels_group = 2131297524;

  public static final int navigation_bar_item_large_label_view = 2131297525;

  public static final int navigation_bar_item_small_label_view = 2131297526;

  public static final int navigation_header_container = 2131297527;

  public static final int nested_fragment_host = 2131297528;

  public static final int never = 2131297529;

  public static final int neverCompleteToEnd = 2131297530;

  public static final int neverCompleteToStart = 2131297531;

  public static final int never_allow = 2131297532;

  public static final int newCreditCardFragment = 2131297533;

  public static final int newCreditCardLayout = 2131297534;

  public static final int newPhoneFragment = 2131297535;

  public static final int new_label = 2131297536;

  public static final int newcreditcard_accepted_payment_view = 2131297537;

  public static final int newcreditcard_bottom_button = 2131297538;

  public static final int newcreditcard_bottom_layout = 2131297539;

  public static final int newcreditcard_card_detail_layout = 2131297540;

  public static final int newcreditcard_card_name_holder = 2131297541;

  public static final int newcreditcard_card_number_view = 2131297542;

  public static final int newcreditcard_expiration_date_view = 2131297543;

  public static final int newcreditcard_save_card_checkbox = 2131297544;

  public static final int newcreditcard_security_code = 2131297545;

  public static final int newsletterLayout = 2131297546;

  public static final int nextButton = 2131297547;

  public static final int nextStepButton = 2131297548;

  public static final int noScroll = 2131297549;

  public static final int noState = 2131297550;

  public static final int noThanksButton = 2131297551;

  public static final int no_results = 2131297552;

  public static final int no_results_found_layout = 2131297553;

  public static final int no_results_label = 2131297554;

  public static final int no_results_label_2 = 2131297555;

  public static final int nonCollapsibleLayout = 2131297556;

  public static final int none = 2131297557;

  public static final int normal = 2131297558;

  public static final int normalCreditCardLayout = 2131297559;

  public static final int north = 2131297560;

  public static final int notEligibleForExpress = 2131297561;

  public static final int not_right_text_view = 2131297562;

  public static final int notification_background = 2131297563;

  public static final int notification_main_column = 2131297564;

  public static final int notification_main_column_container = 2131297565;

  public static final int nowrap = 2131297566;

  public static final int numbers_container = 2131297567;

  public static final int off = 2131297568;

  public static final int ok_button = 2131297569;

  public static final int old_price = 2131297570;

  public static final int old_prime_container_plans_current_container = 2131297571;

  public static final int old_prime_cta = 2131297572;

  public static final int old_prime_first_time_subscription = 2131297573;

  public static final int old_prime_subscription_state = 2131297574;

  public static final int old_prime_terms_and_conditions = 2131297575;

  public static final int on = 2131297576;

  public static final int onInterceptTouchReturnSwipe = 2131297577;

  /**
   * The onboarding names interleave. onboardingAccount (2131297578) and onboardingCountry
   * (2131297579) are blank finals, and onboardingFragment (2131297580) is initialized.
   * onboardingGetStarted, onboardingLanguage and onboardingLanguageCountryContainer (2131297581 to
   * 2131297583) are blank finals again, so whether a field has an initializer does not follow from
   * its position.
   */
  public static final int onboardingAccount;

  public static final int onboardingCountry;

  public static final int onboardingFragment = 2131297580;

  public static final int onboardingGetStarted;

  public static final int onboardingLanguage;

  public static final int onboardingLanguageCountryContainer;

  public static final int onboarding_brand_image = 2131297584;

  public static final int onboarding_brand_image_venture = 2131297585;

  public static final int onboarding_country_container = 2131297586;

  public static final int onboarding_image = 2131297587;

  public static final int onlinePaymentView = 2131297588;

  public static final int only_x_left = 2131297589;

  public static final int only_x_left_label = 2131297590;

  public static final int open_food_button = 2131297591;

  public static final int openingHoursLayout = 2131297592;

  public static final int opening_hours_list = 2131297593;

  public static final int optionDescriptionText = 2131297594;

  public static final int optionalPriceTextView = 2131297595;

  public static final int optionalSubTitleTextView = 2131297596;

  public static final int optionalTitleTextView = 2131297597;

  public static final int optionalTitle_TV = 2131297598;

  public static final int optional_title = 2131297599;

  public static final int options_list = 2131297600;

  public static final int orLogin = 2131297601;

  public static final int orderStatusStatusView = 2131297602;

  public static final int orderTime = 2131297603;

  public static final int orderView = 2131297604;

  public static final int order_ad_container = 2131297605;

  public static final int order_code = 2131297606;

  public static final int order_code_title = 2131297607;

  public static final int order_extra_steps = 2131297608;

  public static final int order_id = 2131297609;

  public static final int order_indicator = 2131297610;

  public static final int order_information = 2131297611;

  public static final int order_information_container = 2131297612;

  public static final int order_late_banner = 2131297613;

  public static final int order_status = 2131297614;

  public static final int order_status_container = 2131297615;

  public static final int order_status_image = 2131297616;

  public static final int order_status_list = 2131297617;

  public static final int order_time = 2131297618;

  public static final int order_title = 2131297619;

  public static final int orderedItemsListView = 2131297620;

  public static final int ordersHistoryFragment = 2131297621;

  public static final int orders_menu = 2131297622;

  public static final int out_of_stock = 2131297623;

  public static final int out_of_stock_container = 2131297624;

  public static final int out_of_stock_label = 2131297625;

  public static final int outline = 2131297626;

  public static final int outward = 2131297627;

  public static final int overlay = 2131297628;

  public static final int overshoot = 2131297629;

  public static final int packed = 2131297630;

  public static final int pager = 2131297631;

  public static final int parallax = 2131297632;

  public static final int parent = 2131297633;

  public static final int parentPanel = 2131297634;

  public static final int parentRelative = 2131297635;

  public static final int parent_matrix = 2131297636;

  public static final int parent_view = 2131297637;

  public static final int passwordEditText = 2131297638;

  public static final int passwordView = 2131297639;

  public static final int password_toggle = 2131297640;

  public static final int path = 2131297641;

  public static final int pathRelative = 2131297642;

  public static final int paymentCards = 2131297643;

  public static final int paymentCardsFragment = 2131297644;

  public static final int paymentImage = 2131297645;

  public static final int paymentList = 2131297646;

  public static final int paymentRadioButton = 2131297647;

  public static final int paymentSubTitle = 2131297648;

  public static final int paymentTitle = 2131297649;

  public static final int paymentType = 2131297650;

  public static final int paymentValue = 2131297651;

  public static final int payment_cards_menu = 2131297652;

  public static final int payment_description = 2131297653;

  public static final int payment_icon = 2131297654;

  public static final int payment_message = 2131297655;

  public static final int payment_method_name = 2131297656;

  public static final int payment_tabs = 2131297657;

  public static final int paymentsFragment = 2131297658;

  public static final int paymentsTabFragment = 2131297659;

  public static final int payments_fragment_pager = 2131297660;

  public static final int payments_list = 2131297661;

  /**
   * pbVoucher (2131297662) sits between payments_list (2131297661) and peekHeight (2131297663).
   * After the leading 'p', 'a' < 'b' < 'e'. It is a blank final, so its number comes from the
   * static block.
   */
  public static final int pbVoucher;

  public static final int peekHeight = 2131297663;

  public static final int percent = 2131297664;

  public static final int phoneNumber = 2131297665;

  public static final int phoneNumberSmall = 2131297666;

  public static final int phoneNumbersListFragment = 2131297667;

  public static final int phoneView = 2131297668;

  public static final int phone_graph = 2131297669;

  public static final int phone_number_label = 2131297670;

  public static final int pickupInfo = 2131297671;

  public static final int pickupLabel = 2131297672;

  public static final int pickup_hours_list = 2131297673;

  public static final int pickup_hours_main_container = 2131297674;

  public static final int pin = 2131297675;

  /**
   * The place_autocomplete_ names (2131297676 to 2131297683) and the places_autocomplete_ names
   * (2131297685 to 2131297709) are separate sets. placeholder_image (2131297684) falls between
   * them, since '_' < 'h' < 's' after 'place'. Pairs such as place_autocomplete_search_input
   * (2131297682) and places_autocomplete_search_input (2131297706) hold different numbers.
   */
  public static final int place_autocomplete_clear_button = 2131297676;

  public static final int place_autocomplete_powered_by_google = 2131297677;

  public static final int place_autocomplete_prediction_primary_text = 2131297678;

  public static final int place_autocomplete_prediction_secondary_text = 2131297679;

  public static final int place_autocomplete_progress = 2131297680;

  public static final int place_autocomplete_search_button = 2131297681;

  public static final int place_autocomplete_search_input = 2131297682;

  public static final int place_autocomplete_separator = 2131297683;

  public static final int placeholder_image = 2131297684;

  public static final int places_autocomplete_action_bar = 2131297685;

  public static final int places_autocomplete_back_button = 2131297686;

  public static final int places_autocomplete_clear_button = 2131297687;

  public static final int places_autocomplete_content = 2131297688;

  public static final int places_autocomplete_edit_text = 2131297689;

  public static final int places_autocomplete_error = 2131297690;

  public static final int places_autocomplete_error_message = 2131297691;

  public static final int places_autocomplete_error_progress = 2131297692;

  public static final int places_autocomplete_list = 2131297693;

  public static final int places_autocomplete_overlay_content = 2131297694;

  public static final int places_autocomplete_overlay_root = 2131297695;

  public static final int places_autocomplete_powered_by_google = 2131297696;

  public static final int places_autocomplete_powered_by_google_separator = 2131297697;

  public static final int places_autocomplete_prediction_primary_text = 2131297698;

  public static final int places_autocomplete_prediction_secondary_text = 2131297699;

  public static final int places_autocomplete_progress = 2131297700;

  public static final int places_autocomplete_sad_cloud = 2131297701;

  public static final int places_autocomplete_search_bar = 2131297702;

  public static final int places_autocomplete_search_bar_container = 2131297703;

  public static final int places_autocomplete_search_bar_separator = 2131297704;

  public static final int places_autocomplete_search_button = 2131297705;

  public static final int places_autocomplete_search_input = 2131297706;

  public static final int places_autocomplete_separator = 2131297707;

  public static final int places_autocomplete_try_again = 2131297708;

  public static final int places_autocomplete_try_again_progress = 2131297709;

  public static final int plan_icon = 2131297710;

  public static final int plan_price = 2131297711;

  public static final int plans_container_view = 2131297712;

  public static final int position = 2131297713;

  public static final int postLayout = 2131297714;

  public static final int preorderExpandableSection = 2131297715;

  public static final int preorderSection = 2131297716;

  public static final int priceItemPriceText = 2131297717;

  public static final int priceItemTitle = 2131297718;

  public static final int priceLayout = 2131297719;

  public static final int priceTextView = 2131297720;

  public static final int primary_background = 2131297721;

  public static final int prime = 2131297722;

  public static final int prime_cancel_message = 2131297723;

  public static final int prime_cancel_title = 2131297724;

  public static final int prime_days_left = 2131297725;

  public static final int prime_icon = 2131297726;

  public static final int prime_item_description = 2131297727;

  public static final int prime_item_price = 2131297728;

  public static final int prime_item_title = 2131297729;

  public static final int prime_loading_view = 2131297730;

  public static final int prime_menu = 2131297731;

  public static final int prime_plan_list = 2131297732;

  public static final int prime_radio_button = 2131297733;

  public static final int prime_section = 2131297734;

  public static final int prime_service_description_list = 2131297735;

  public static final int prime_title = 2131297736;

  public static final int prime_title_autorenew = 2131297737;

  public static final int proceedToCheckout = 2131297738;

  public static final int productImage = 2131297739;

  public static final int productInfoLayout = 2131297740;

  public static final int productPrice = 2131297741;

  public static final int productPriceLayout = 2131297742;

  public static final int productQuantity = 2131297743;

  public static final int productTitle = 2131297744;

  public static final int productToppings = 2131297745;

  public static final int productUnavailableToppings = 2131297746;

  public static final int product_bottom_sheet = 2131297747;

  public static final int product_cart_quantity = 2131297748;

  public static final int product_cart_quantity_container = 2131297749;

  public static final int product_cell = 2131297750;

  public static final int product_current_price = 2131297751;

  public static final int product_description = 2131297752;

  public static final int product_description_container = 2131297753;

  public static final int product_discount = 2131297754;

  public static final int product_image = 2131297755;

  /**
   * product_list__no_express_delivery (2131297756) precedes product_list_current_price
   * (2131297757). Right after 'product_list_', its second '_' (95) sorts below 'c' (99). It is a
   * distinct name from any single-underscore form.
   */
  public static final int product_list__no_express_delivery = 2131297756;

  public static final int product_list_current_price = 2131297757;

  public static final int product_list_description = 2131297758;

  public static final int product_list_image = 2131297759;

  public static final int product_list_separator = 2131297760;

  public static final int product_list_title = 2131297761;

  public static final int product_list_vegetarian = 2131297762;

  public static final int product_name = 2131297763;

  public static final int product_old_price = 2131297764;

  public static final int product_price = 2131297765;

  public static final int product_price_strike_through = 2131297766;

  public static final int product_prices = 2131297767;

  public static final int product_quantity = 2131297768;

  public static final int product_title = 2131297769;

  public static final int product_total = 2131297770;

  public static final int product_vendor_name = 2131297771;

  public static final int products_fragment_container = 2131297772;

  public static final int products_fragment_pager = 2131297773;

  public static final int products_list = 2131297774;

  public static final int products_loading = 2131297775;

  public static final int products_loading_section = 2131297776;

  public static final int products_recycler = 2131297777;

  public static final int progress = 2131297778;

  public static final int progressBar = 2131297779;

  public static final int progressBarVoucher = 2131297780;

  public static final int progress_bar = 2131297781;

  public static final int progress_circular = 2131297782;

  public static final int progress_horizontal = 2131297783;

  public static final int promotion_label = 2131297784;

  public static final int prorderLabelsContainer = 2131297785;

  public static final int providersListFragment = 2131297786;

  public static final int quantity = 2131297787;

  public static final int quantityEditText = 2131297788;

  public static final int quantity_view = 2131297789;

  public static final int questionsLayout = 2131297790;

  public static final int quick_filter_check_box = 2131297791;

  public static final int quick_filter_name = 2131297792;

  public static final int quick_filters_expandable_list_view = 2131297793;

  public static final int radial = 2131297794;

  public static final int radio = 2131297795;

  public static final int radioButtonSelected = 2131297796;

  public static final int radio_button = 2131297797;

  public static final int rafMainFragment = 2131297798;

  public static final int raf_menu = 2131297799;

  public static final int range_dt = 2131297800;

  public static final int ratePlaystore = 2131297801;

  public static final int rate_vendor = 2131297802;

  public static final int ratingBar = 2131297803;

  public static final int ratingLayout = 2131297804;

  public static final int rating_bottom_button_layout = 2131297805;

  public static final int rating_center_anchor = 2131297806;

  public static final int rating_center_layout = 2131297807;

  public static final int rating_char_count_textview = 2131297808;

  public static final int rating_count = 2131297809;

  public static final int rating_image = 2131297810;

  public static final int rating_logo_imageview = 2131297811;

  public static final int rating_main_layout = 2131297812;

  public static final int rating_ratingbar = 2131297813;

  public static final int rating_review_content_edittext = 2131297814;

  public static final int rating_review_layout = 2131297815;

  public static final int rating_review_title_edittext = 2131297816;

  public static final int rating_send_button = 2131297817;

  public static final int rating_skip_button = 2131297818;

  public static final int rating_subtitle_textview = 2131297819;

  public static final int rating_text = 2131297820;

  public static final int rating_text_count = 2131297821;

  public static final int rating_text_value = 2131297822;

  public static final int rating_title_textview = 2131297823;

  public static final int rating_view = 2131297824;

  public static final int ratio = 2131297825;

  public static final int rb_sort_option = 2131297826;

  public static final int rdASAP = 2131297827;

  public static final int rdPreorderSchedule = 2131297828;

  public static final int recommend_restaurant = 2131297829;

  public static final int rectangles = 2131297830;

  /**
   * Blank final assigned 2131297831 by the static block, between rectangles (2131297830) and
   * recyclerView_container (2131297832). It precedes the longer name by the prefix rule.
   */
  public static final int recyclerView;

  public static final int recyclerView_container = 2131297832;

  public static final int recycler_categories = 2131297833;

  public static final int registerScrollView = 2131297834;

  public static final int registrationFragment = 2131297835;

  public static final int remindMeLater = 2131297836;

  public static final int remove = 2131297837;

  public static final int remove_quantity = 2131297838;

  public static final int renewal_date = 2131297839;

  public static final int renewal_date_label = 2131297840;

  public static final int reorder_views = 2131297841;

  public static final int replaceLayout = 2131297842;

  public static final int resendCode = 2131297843;

  public static final int resetPassword = 2131297844;

  public static final int restart = 2131297845;

  public static final int restaurantContentFrame = 2131297846;

  public static final int restaurantHeaderView = 2131297847;

  public static final int restaurantMenuButton = 2131297848;

  public static final int restaurantName = 2131297849;

  public static final int restaurantPhone = 2131297850;

  public static final int restaurantReorder = 2131297851;

  public static final int restaurantStreet = 2131297852;

  public static final int restaurant_bottom_info = 2131297853;

  public static final int restaurant_header_info_layout = 2131297854;

  public static final int restaurant_image_header = 2131297855;

  public static final int restaurant_info = 2131297856;

  public static final int restaurant_info_root = 2131297857;

  public static final int restaurant_menu_group = 2131297858;

  public static final int restaurant_name = 2131297859;

  public static final int restaurant_reorder_button = 2131297860;

  public static final int restaurants_open = 2131297861;

  public static final int result_count = 2131297862;

  public static final int results_count = 2131297863;

  public static final int results_count_text_view = 2131297864;

  public static final int retry_button = 2131297865;

  public static final int reverse = 2131297866;

  public static final int reverseSawtooth = 2131297867;

  public static final int reviewLayout = 2131297868;

  public static final int reviewsText = 2131297869;

  public static final int right = 2131297870;

  public static final int rightArrow = 2131297871;

  public static final int rightToLeft = 2131297872;

  public static final int right_choices_header = 2131297873;

  public static final int right_icon = 2131297874;

  public static final int right_side = 2131297875;

  public static final int right_to_left = 2131297876;

  public static final int rl_rvs_container = 2131297877;

  public static final int root = 2131297878;

  /**
   * rootScrollView (2131297879) and rootView (2131297880) are blank finals assigned in the static
   * block. Both sort after root (2131297878) by the prefix rule, and before root_child_item
   * (2131297881), because uppercase letters precede '_'.
   */
  public static final int rootScrollView;

  public static final int rootView;

  public static final int root_child_item = 2131297881;

  public static final int root_constraint_container = 2131297882;

  public static final int root_container = 2131297883;

  public static final int root_content = 2131297884;

  public static final int root_layout = 2131297885;

  public static final int root_scroll = 2131297886;

  public static final int root_view = 2131297887;

  public static final int rounded = 2131297888;

  public static final int row = 2131297889;

  public static final int row_icon = 2131297890;

  public static final int row_index_key = 2131297891;

  public static final int row_reverse = 2131297892;

  public static final int row_title = 2131297893;

  public static final int rtl = 2131297894;

  public static final int rvAllVendors = 2131297895;

  /**
   * rvCountriesList (2131297896) is a blank final and rvCreditCards (2131297897) is initialized.
   * rvDatesList through rvLanguagesList (2131297898 to 2131297901) are four more blank finals. The
   * static block assigns them in the same order, though the order there has no effect, since no
   * assignment reads another field.
   */
  public static final int rvCountriesList;

  public static final int rvCreditCards = 2131297897;

  public static final int rvDatesList;

  public static final int rvDialogList;

  public static final int rvHoursList;

  public static final int rvLanguagesList;

  public static final int rvMobileProviders = 2131297902;

  public static final int rvPhoneNumbers = 2131297903;

  public static final int rv_results = 2131297904;

  public static final int rv_sort_options = 2131297905;

  public static final int rv_vendors = 2131297906;

  public static final int satellite = 2131297907;

  public static final int saveCreditCardAndPayButton = 2131297908;

  public static final int saveCreditCardCheckbox = 2131297909;

  public static final int saveDeliveryAddress_BTN = 2131297910;

  public static final int saveDeliveryAddress_CV = 2131297911;

  public static final int save_checkbox = 2131297912;

  public static final int save_field = 2131297913;

  public static final int save_non_transition_alpha = 2131297914;

  public static final int save_overlay_view = 2131297915;

  public static final int saved_credit_card_in_account_screen = 2131297916;

  public static final int saved_credit_card_screen = 2131297917;

  public static final int saved_credit_card_screen_add_card_textview = 2131297918;

  public static final int saved_credit_card_screen_delete_button = 2131297919;

  public static final int saved_credit_card_screen_done_button = 2131297920;

  public static final int saved_credit_card_screen_edit_button = 2131297921;

  public static final int saved_credit_card_screen_edit_done_buttons_layout = 2131297922;

  public static final int saved_credit_card_screen_no_cards_info_textview = 2131297923;

  public static final int saved_credit_card_screen_pay_button = 2131297924;

  public static final int saved_credit_card_screen_root_layout = 2131297925;

  public static final int saved_credit_card_screen_top_textview = 2131297926;

  public static final int saved_credit_card_screen_view = 2131297927;

  public static final int sawtooth = 2131297928;

  public static final int scale = 2131297929;

  public static final int scheduleLaterLabel = 2131297930;

  public static final int screen = 2131297931;

  public static final int screenTitle = 2131297932;

  public static final int scroll = 2131297933;

  public static final int scrollIndicatorDown = 2131297934;

  public static final int scrollIndicatorUp = 2131297935;

  public static final int scrollView = 2131297936;

  public static final int scrollView2 = 2131297937;

  public static final int scroll_view = 2131297938;

  public static final int scrollable = 2131297939;

  /**
   * searchAdressFragment (2131297940) precedes searchFragment (2131297941) because 'A' precedes
   * 'F' right after 'search'. Both precede searchIV and searchIcon.
   */
  public static final int searchAdressFragment = 2131297940;

  public static final int searchFragment = 2131297941;

  public static final int searchIV = 2131297942;

  public static final int searchIcon = 2131297943;

  public static final int search_action_button = 2131297944;

  public static final int search_activity_content_frame = 2131297945;

  public static final int search_activity_toolbar = 2131297946;

  public static final int search_badge = 2131297947;

  public static final int search_bar = 2131297948;

  public static final int search_box = 2131297949;

  public static final int search_button = 2131297950;

  public static final int search_close_btn = 2131297951;

  public static final int search_component_fragment = 2131297952;

  public static final int search_container = 2131297953;

  public static final int search_container_card = 2131297954;

  public static final int search_edit_frame = 2131297955;

  public static final int search_empty_screen = 2131297956;

  public static final int search_go_btn = 2131297957;

  public static final int search_loading_animation = 2131297958;

  public static final int search_mag_icon = 2131297959;

  public static final int search_overlay = 2131297960;

  public static final int search_plate = 2131297961;

  public static final int search_products_list = 2131297962;

  public static final int search_restaurant_back_imageview = 2131297963;

  public static final int search_restaurant_close_imageview = 2131297964;

  public static final int search_restaurant_content_layout = 2131297965;

  public static final int search_restaurant_header_layout = 2131297966;

  public static final int search_restaurant_header_search_edittext = 2131297967;

  public static final int search_restaurant_item_closed_banner = 2131297968;

  public static final int search_restaurant_item_cuisine_textview = 2131297969;

  public static final int search_restaurant_item_logo_imageview = 2131297970;

  public static final int search_restaurant_item_logo_layout = 2131297971;

  public static final int search_restaurant_item_name_textview = 2131297972;

  public static final int search_restaurant_recyclerview = 2131297973;

  public static final int search_result_recycler_view = 2131297974;

  /**
   * search_result_recycler_view (2131297974) precedes search_results (2131297975). After the
   * shared 'search_result', '_' (95) sorts below 's' (115), so a plural form does not come
   * directly after its singular stem.
   */
  public static final int search_results = 2131297975;

  public static final int search_src_text = 2131297976;

  public static final int search_suggestions_list = 2131297977;

  public static final int search_text_view = 2131297978;

  public static final int search_voice_btn = 2131297979;

  public static final int secondCurrency = 2131297980;

  public static final int secondDealTitle_textview = 2131297981;

  public static final int secondDeal_textview = 2131297982;

  public static final int secondSeparator_view = 2131297983;

  public static final int secondary_spinner = 2131297984;

  public static final int section_name = 2131297985;

  public static final int see_all_action = 2131297986;

  public static final int see_restaurant_button = 2131297987;

  public static final int selectMinError = 2131297988;

  public static final int select_area_button = 2131297989;

  public static final int select_city_button = 2131297990;

  public static final int select_dialog_listview = 2131297991;

  public static final int selected = 2131297992;

  public static final int selected_choices = 2131297993;

  public static final int selected_payment = 2131297994;

  public static final int selected_period = 2131297995;

  public static final int selected_plan = 2131297996;

  public static final int selected_prime_plan = 2131297997;

  public static final int selected_variant = 2131297998;

  public static final int selection_type = 2131297999;

  public static final int sendFeedbackEmail = 2131298000;

  public static final int separator = 2131298001;

  public static final int separator_view_1 = 2131298002;

  public static final int serviceFeeLine = 2131298003;

  public static final int serviceTaxLine = 2131298004;

  public static final int service_image = 2131298005;

  public static final int service_name = 2131298006;

  public static final int service_title = 2131298007;

  public static final int services_recycler = 2131298008;

  public static final int services_root = 2131298009;

  public static final int set_address = 2131298010;

  public static final int settingsFragment = 2131298011;

  public static final int settings_country_row = 2131298012;

  public static final int settings_language_row = 2131298013;

  public static final int settings_load_images_row = 2131298014;

  public static final int settings_menu = 2131298015;

  public static final int settings_push_notifications_row = 2131298016;

  public static final int settings_row_indicator = 2131298017;

  public static final int settings_row_separator = 2131298018;

  public static final int settings_row_switch = 2131298019;

  public static final int settings_row_title = 2131298020;

  public static final int shape_2 = 2131298021;

  public static final int share_button_info = 2131298022;

  public static final int share_code_message = 2131298023;

  public static final int share_code_title = 2131298024;

  public static final int sharedValueSet = 2131298025;

  public static final int sharedValueUnset = 2131298026;

  public static final int shimmer_view_container = 2131298027;

  public static final int shortcut = 2131298028;

  public static final int showCustom = 2131298029;

  public static final int showHome = 2131298030;

  public static final int showPassword = 2131298031;

  public static final int showTitle = 2131298032;

  public static final int signInCheckout = 2131298033;

  public static final int sin = 2131298034;

  public static final int skipCollapsed = 2131298035;

  public static final int skipped = 2131298036;

  public static final int slide = 2131298037;

  public static final int slider_border = 2131298038;

  public static final int slider_content_five = 2131298039;

  public static final int slider_content_four = 2131298040;

  public static final int slider_content_one = 2131298041;

  public static final int slider_content_three = 2131298042;

  public static final int slider_content_two = 2131298043;

  public static final int slider_cta = 2131298044;

  public static final int slider_layout = 2131298045;

  public static final int slider_loading = 2131298046;

  public static final int slider_recycler = 2131298047;

  public static final int slider_title = 2131298048;

  public static final int slider_title_five = 2131298049;

  public static final int slider_title_four = 2131298050;

  public static final int slider_title_one = 2131298051;

  public static final int slider_title_three = 2131298052;

  public static final int slider_title_two = 2131298053;

  public static final int sliding_pane_detail_container = 2131298054;

  public static final int sliding_pane_layout = 2131298055;

  public static final int smsFragment = 2131298056;

  public static final int sms_fragment_host = 2131298057;

  public static final int sms_icon = 2131298058;

  public static final int sms_navigation_graph = 2131298059;

  public static final int snackbar_action = 2131298060;

  public static final int snackbar_text = 2131298061;

  public static final int snap = 2131298062;

  public static final int snapMargins = 2131298063;

  public static final int software = 2131298064;

  public static final int sort_filter_checkbox = 2131298065;

  public static final int sort_flow_layout = 2131298066;

  public static final int south = 2131298067;

  public static final int space = 2131298068;

  public static final int space_around = 2131298069;

  public static final int space_between = 2131298070;

  public static final int space_evenly = 2131298071;

  public static final int spacer = 2131298072;

  public static final int special_effects_controller_view_tag = 2131298073;

  public static final int spinner_dropdown_title = 2131298074;

  public static final int spinner_text = 2131298075;

  public static final int splashscreen_logo = 2131298076;

  public static final int splashscreen_logo_layout = 2131298077;

  public static final int spline = 2131298078;

  public static final int split_action_bar = 2131298079;

  public static final int spread = 2131298080;

  public static final int spread_inside = 2131298081;

  public static final int spring = 2131298082;

  public static final int sprinklr_webview = 2131298083;

  public static final int square = 2131298084;

  /**
   * src_atop, src_in and src_over hold 2131298085, 2131298086 and 2131298087, ordered by the
   * letter after 'src_': 'a', then 'i', then 'o'.
   */
  public static final int src_atop = 2131298085;

  public static final int src_in = 2131298086;

  public static final int src_over = 2131298087;

  public static final int standard = 2131298088;

  public static final int start = 2131298089;

  public static final int startHorizontal = 2131298090;

  public static final int startOverButton = 2131298091;

  public static final int startToEnd = 2131298092;

  public static final int startVertical = 2131298093;

  public static final int startView = 2131298094;

  public static final int start_view = 2131298095;

  public static final int staticLayout = 2131298096;

  public static final int staticPostLayout = 2131298097;

  public static final int status_bar_latest_event_content = 2131298098;

  public static final int stop = 2131298099;

  public static final int stretch = 2131298100;

  public static final int sub_header = 2131298101;

  public static final int submenuarrow = 2131298102;

  public static final int submit = 2131298103;

  /**
   * Blank final assigned 2131298104 by the static block. It sits between submit (2131298103),
   * which it follows by the prefix rule, and submit_area (2131298105), which it precedes because
   * 'P' sorts below '_'.
   */
  public static final int submitPhoneNumber;

  public static final int submit_area = 2131298105;

  public static final int subscription_state = 2131298106;

  public static final int subtitle_result_not_found = 2131298107;

  public static final int subtotalLine = 2131298108;

  public static final int subtotalLineBeforeDiscount = 2131298109;

  public static final int suggestFragment = 2131298110;

  public static final int suggest_comment = 2131298111;

  public static final int suggestion_clear = 2131298112;

  public static final int suggestion_clear_all = 2131298113;

  public static final int suggestion_search_history_title = 2131298114;

  public static final int suggestion_text_view = 2131298115;

  public static final int suggestions_container_view = 2131298116;

  public static final int supportScrollUp = 2131298117;

  public static final int susbcription_state_title = 2131298118;

  public static final int tabMode = 2131298119;

  public static final int tab_cuisines = 2131298120;

  public static final int tab_menu_categories = 2131298121;

  public static final int tab_menus = 2131298122;

  public static final int tabs_header = 2131298123;

  public static final int tag_accessibility_actions = 2131298124;

  public static final int tag_accessibility_clickable_spans = 2131298125;

  public static final int tag_accessibility_heading = 2131298126;

  public static final int tag_accessibility_pane_title = 2131298127;

  public static final int tag_on_apply_window_listener = 2131298128;

  public static final int tag_on_receive_content_listener = 2131298129;

  public static final int tag_on_receive_content_mime_types = 2131298130;

  public static final int tag_screen_reader_focusable = 2131298131;

  public static final int tag_state_description = 2131298132;

  public static final int tag_transition_group = 2131298133;

  public static final int tag_unhandled_key_event_manager = 2131298134;

  public static final int tag_unhandled_key_listeners = 2131298135;

  public static final int tag_window_insets_animation_callback = 2131298136;

  /**
   * Blank final set to 2131298137. It falls between tag_window_insets_animation_callback
   * (2131298136) and tcCrown (2131298138) because the second letters compare as 'a' < 'b' < 'c'.
   */
  public static final int tbDialogList;

  public static final int tcCrown = 2131298138;

  public static final int termsAndConditionsLayout = 2131298139;

  public static final int terrain = 2131298140;

  public static final int test_checkbox_android_button_tint = 2131298141;

  public static final int test_checkbox_app_button_tint = 2131298142;

  public static final int test_radiobutton_android_button_tint = 2131298143;

  public static final int test_radiobutton_app_button_tint = 2131298144;

  public static final int text = 2131298145;

  public static final int text1 = 2131298146;

  public static final int text2 = 2131298147;

  public static final int textEnd = 2131298148;

  public static final int textSpacerNoButtons = 2131298149;

  public static final int textSpacerNoTitle = 2131298150;

  public static final int textStart = 2131298151;

  public static final int textTop = 2131298152;

  public static final int textView = 2131298153;

  public static final int textView2 = 2131298154;

  public static final int textView27 = 2131298155;

  public static final int textView3 = 2131298156;

  public static final int textView4 = 2131298157;

  public static final int textViewAddress = 2131298158;

  public static final int textViewComment = 2131298159;

  public static final int textViewCommentTitle = 2131298160;

  public static final int textViewDate = 2131298161;

  public static final int textViewForgotPassword = 2131298162;

  public static final int textViewLocation = 2131298163;

  public static final int textViewName = 2131298164;

  public static final int textViewNumberOfReviews = 2131298165;

  public static final int textViewPaymentType = 2131298166;

  public static final int textViewReviewReadMore = 2131298167;

  public static final int text_categories_title = 2131298168;

  public static final int text_category = 2131298169;

  public static final int text_closed_vendor = 2131298170;

  public static final int text_input_end_icon = 2131298171;

  public static final int text_input_error_icon = 2131298172;

  public static final int text_input_start_icon = 2131298173;

  public static final int textinput_counter = 2131298174;

  public static final int textinput_error = 2131298175;

  public static final int textinput_helper_text = 2131298176;

  public static final int textinput_placeholder = 2131298177;

  public static final int textinput_prefix_text = 2131298178;

  public static final int textinput_suffix_text = 2131298179;

  public static final int thirdCurrency = 2131298180;

  public static final int time = 2131298181;

  public static final int timeLeftView = 2131298182;

  public static final int timeTextView = 2131298183;

  public static final int time_bar = 2131298184;

  public static final int titl_text_view = 2131298185;

  public static final int title = 2131298186;

  public static final int titleButton = 2131298187;

  public static final int titleDividerNoCustom = 2131298188;

  public static final int titleTextView = 2131298189;

  public static final int title_container = 2131298190;

  public static final int title_mock = 2131298191;

  public static final int title_mock_2 = 2131298192;

  public static final int title_result_not_found = 2131298193;

  public static final int title_template = 2131298194;

  public static final int toggle = 2131298195;

  public static final int toolbar = 2131298196;

  public static final int toolbarTitle = 2131298197;

  public static final int toolbar_title = 2131298198;

  public static final int top = 2131298199;

  public static final int topPanel = 2131298200;

  public static final int topView = 2131298201;

  public static final int top_barrier = 2131298202;

  public static final int top_layer = 2131298203;

  public static final int top_line = 2131298204;

  public static final int top_separator = 2131298205;

  public static final int top_to_bottom = 2131298206;

  public static final int top_toast = 2131298207;

  public static final int top_view = 2131298208;

  public static final int topbar = 2131298209;

  public static final int toppingsList = 2131298210;

  public static final int total = 2131298211;

  public static final int totalAmount_textview = 2131298212;

  public static final int totalLine = 2131298213;

  public static final int totalLineTaxes = 2131298214;

  public static final int totalMoney_textview = 2131298215;

  public static final int total_value_view = 2131298216;

  public static final int touch_outside = 2131298217;

  public static final int transitionToEnd = 2131298218;

  public static final int transitionToStart = 2131298219;

  public static final int transition_current_scene = 2131298220;

  public static final int transition_layout_save = 2131298221;

  public static final int transition_position = 2131298222;

  public static final int transition_scene_layoutid_cache = 2131298223;

  public static final int transition_transform = 2131298224;

  public static final int trial_state = 2131298225;

  public static final int trial_subscription_state = 2131298226;

  public static final int triangle = 2131298227;

  public static final int tvActivePaymentWarning = 2131298228;

  /**
   * tvAddNewCard through tvBottomAlertTitle, five blank finals assigned 2131298229 to 2131298233,
   * follow tvActivePaymentWarning (2131298228). tvAddNewCard comes after it because, following
   * 'tvA', 'c' (99) precedes 'd' (100).
   */
  public static final int tvAddNewCard;

  public static final int tvAddressLine;

  public static final int tvAddressWarning;

  public static final int tvBottomAlertDescription;

  public static final int tvBottomAlertTitle;

  public static final int tvCancelLogOut = 2131298234;

  public static final int tvCategoryName = 2131298235;

  public static final int tvConfirmLogOut = 2131298236;

  public static final int tvContainerFeePrice;

  public static final int tvContainerFeeTitle = 2131298238;

  public static final int tvCrown = 2131298239;

  public static final int tvDate = 2131298240;

  public static final int tvDayHint = 2131298241;

  public static final int tvDayLabel = 2131298242;

  public static final int tvDayName = 2131298243;

  public static final int tvDayValue = 2131298244;

  public static final int tvDeleteBtn = 2131298245;

  /**
   * tvDeliveryFeePrice, tvDeliveryFeeTitle, tvDeliveryPickup and tvDeliveryPickupTime are blank
   * finals taking 2131298246 to 2131298249. They sit after the initialized tvDeleteBtn
   * (2131298245) and before tvDescription (2131298250), since 'l' < 's' after 'tvDe'.
   */
  public static final int tvDeliveryFeePrice;

  public static final int tvDeliveryFeeTitle;

  public static final int tvDeliveryPickup;

  public static final int tvDeliveryPickupTime;

  public static final int tvDescription = 2131298250;

  public static final int tvDiscountLabel = 2131298251;

  public static final int tvDiscountsPrice;

  public static final int tvDiscountsTitle = 2131298253;

  public static final int tvDish = 2131298254;

  public static final int tvEditDeliveryLocation;

  public static final int tvEditDeliveryMethod;

  public static final int tvEditPayment = 2131298257;

  public static final int tvEditPhone = 2131298258;

  public static final int tvEmptyBasket = 2131298259;

  public static final int tvEmptyCart = 2131298260;

  public static final int tvFreeDeliveryLabel = 2131298261;

  public static final int tvHourHint = 2131298262;

  public static final int tvHourLabel = 2131298263;

  public static final int tvHourValue = 2131298264;

  public static final int tvInvalidCode;

  public static final int tvLimitCharacters = 2131298266;

  public static final int tvLimitCharactersControl;

  public static final int tvLocationDetailsTitle = 2131298268;

  public static final int tvLocationLabel;

  public static final int tvLocationResult = 2131298270;

  public static final int tvManageBtn = 2131298271;

  public static final int tvMaxProductsWarningDescription = 2131298272;

  public static final int tvMaxProductsWarningTitle = 2131298273;

  public static final int tvMessage = 2131298274;

  public static final int tvMinAmountPrice;

  public static final int tvMinAmountTitle = 2131298276;

  public static final int tvMinimumWarningDescription;

  public static final int tvMoveLocation = 2131298278;

  public static final int tvOldPrice = 2131298279;

  public static final int tvOrderCode = 2131298280;

  public static final int tvOrderStatus = 2131298281;

  public static final int tvOrderTime = 2131298282;

  public static final int tvOutOfStock = 2131298283;

  public static final int tvPaymentTypeSelected;

  public static final int tvPhoneNumber;

  public static final int tvPhoneWarning;

  public static final int tvPlace = 2131298287;

  public static final int tvPrice = 2131298288;

  public static final int tvPrimeFree;

  public static final int tvRange = 2131298290;

  public static final int tvRangeDescription = 2131298291;

  public static final int tvRiderWarning = 2131298292;

  public static final int tvSearchAddress = 2131298293;

  /**
   * tvServiceFee (2131298294) precedes tvServiceFeePrice (2131298295) by the prefix rule; both are
   * blank finals from the static block. tvStockLeft (2131298296) follows, initialized.
   */
  public static final int tvServiceFee;

  public static final int tvServiceFeePrice;

  public static final int tvStockLeft = 2131298296;

  public static final int tvSubTotalPrice;

  public static final int tvSubTotalTitle = 2131298298;

  public static final int tvSubtitle = 2131298299;

  public static final int tvTitle = 2131298300;

  public static final int tvTopAlertDescription = 2131298301;

  public static final int tvTopAlertTitle = 2131298302;

  public static final int tvTotal;

  public static final int tvVatIncTitle = 2131298304;

  public static final int tvVatPrice;

  public static final int tvVatTitle;

  public static final int tvVendorName = 2131298307;

  /**
   * tvVoucherApply, tvVoucherRemove, tvVouchersPrice and tvVouchersTitle (2131298308 to
   * 2131298311) are blank finals. The two without 's' come first because 'A' and 'R' are uppercase
   * and sort below 's'.
   */
  public static final int tvVoucherApply;

  public static final int tvVoucherRemove;

  public static final int tvVouchersPrice;

  public static final int tvVouchersTitle;

  /**
   * tv_about (2131298312) starts the tv_ names right after tvVouchersTitle (2131298311). Every tvX
   * name whose next character is uppercase sorts before '_', so the tv_ run follows them all.
   */
  public static final int tv_about = 2131298312;

  public static final int tv_account = 2131298313;

  public static final int tv_active_card_error = 2131298314;

  public static final int tv_active_payment = 2131298315;

  public static final int tv_active_until_label = 2131298316;

  public static final int tv_active_until_value = 2131298317;

  public static final int tv_add_new_card = 2131298318;

  public static final int tv_address = 2131298319;

  public static final int tv_address_subtitle = 2131298320;

  public static final int tv_address_title = 2131298321;

  public static final int tv_airtime = 2131298322;

  public static final int tv_all = 2131298323;

  public static final int tv_bad = 2131298324;

  public static final int tv_category_title = 2131298325;

  public static final int tv_chat = 2131298326;

  public static final int tv_days_left_label = 2131298327;

  public static final int tv_days_left_value = 2131298328;

  public static final int tv_description = 2131298329;

  public static final int tv_dont_ask_me_again = 2131298330;

  public static final int tv_good = 2131298331;

  public static final int tv_great = 2131298332;

  public static final int tv_help = 2131298333;

  public static final int tv_max_count = 2131298334;

  public static final int tv_message = 2131298335;

  public static final int tv_ok = 2131298336;

  public static final int tv_payment = 2131298337;

  public static final int tv_plan = 2131298338;

  public static final int tv_plan_description = 2131298339;

  public static final int tv_plan_title = 2131298340;

  /**
   * Blank final assigned 2131298341, between tv_plan_title (2131298340) and tv_prime (2131298342).
   * 'tv_pri' is shared with tv_prime, and 'm' (109) precedes 'm' followed by ... no: 'tv_prim' is
   * shared, then 'a' (97) precedes 'e' (101).
   */
  public static final int tv_primary_text;

  public static final int tv_prime = 2131298342;

  public static final int tv_quantity = 2131298343;

  public static final int tv_question = 2131298344;

  public static final int tv_raf = 2131298345;

  public static final int tv_rating_description = 2131298346;

  public static final int tv_rating_step = 2131298347;

  public static final int tv_rider_name = 2131298348;

  public static final int tv_search = 2131298349;

  /**
   * Blank final assigned 2131298350, between tv_search (2131298349) and tv_settings (2131298351).
   * 'a' precedes 'c' after 'tv_se', and 'c' precedes 't'.
   */
  public static final int tv_secondary_text;

  public static final int tv_settings = 2131298351;

  public static final int tv_sort_by = 2131298352;

  public static final int tv_sort_option = 2131298353;

  public static final int tv_status = 2131298354;

  public static final int tv_subtitle = 2131298355;

  public static final int tv_terrible = 2131298356;

  public static final int tv_title = 2131298357;

  public static final int tv_toolbar_address = 2131298358;

  public static final int tv_toolbar_basket = 2131298359;

  public static final int tv_toolbar_delivery_to = 2131298360;

  public static final int tv_toolbar_logout = 2131298361;

  public static final int tv_toolbar_skip = 2131298362;

  public static final int tv_toolbar_title = 2131298363;

  public static final int tv_value = 2131298364;

  public static final int tv_vendor_name = 2131298365;

  public static final int tv_warning_message = 2131298366;

  public static final int tv_warning_title = 2131298367;

  public static final int txt_location_permission_description = 2131298368;

  public static final int txt_location_permission_title = 2131298369;

  public static final int ua_iam_banner_content_left_image = 2131298370;

  public static final int ua_iam_modal_header_body_media = 2131298371;

  public static final int unavailableProduct = 2131298372;

  public static final int unchecked = 2131298373;

  public static final int uniform = 2131298374;

  public static final int unlabeled = 2131298375;

  public static final int up = 2131298376;

  public static final int useDifferentAuthTextView = 2131298377;

  public static final int useLogo = 2131298378;

  public static final int userDataFields = 2131298379;

  public static final int variant_required = 2131298380;

  public static final int variationPrice = 2131298381;

  public static final int variationRadioButton = 2131298382;

  public static final int variationTitle = 2131298383;

  public static final int variation_name = 2131298384;

  public static final int variations_list = 2131298385;

  public static final int variations_title = 2131298386;

  public static final int vatLine = 2131298387;

  public static final int vendorCuisineTextView = 2131298388;

  public static final int vendorLogoImageView = 2131298389;

  public static final int vendorRating = 2131298390;

  public static final int vendorTitle = 2131298391;

  public static final int vendor_ad_tag = 2131298392;

  public static final int vendor_banner = 2131298393;

  public static final int vendor_budget = 2131298394;

  public static final int vendor_budget_info = 2131298395;

  public static final int vendor_cuisines = 2131298396;

  public static final int vendor_delivery_state = 2131298397;

  public static final int vendor_delivery_state_prime = 2131298398;

  public static final int vendor_delivery_time = 2131298399;

  public static final int vendor_discount_text = 2131298400;

  public static final int vendor_first_discount_tag = 2131298401;

  public static final int vendor_image = 2131298402;

  public static final int vendor_inactive_state_bg = 2131298403;

  public static final int vendor_inactive_state_subtitle = 2131298404;

  public static final int vendor_inactive_state_title = 2131298405;

  public static final int vendor_info = 2131298406;

  public static final int vendor_list = 2131298407;

  public static final int vendor_list_delivery_time_unit = 2131298408;

  public static final int vendor_list_item_budget = 2131298409;

  public static final int vendor_list_item_delivery_time = 2131298410;

  public static final int vendor_name = 2131298411;

  public static final int vendor_name_container = 2131298412;

  public static final int vendor_name_mock = 2131298413;

  public static final int vendor_name_mock_2 = 2131298414;

  public static final int vendor_name_mock_3 = 2131298415;

  public static final int vendor_new_tag = 2131298416;

  public static final int vendor_results_count = 2131298417;

  public static final int vendor_second_discount_tag = 2131298418;

  public static final int vendorsFragment = 2131298419;

  public static final int vendors_container = 2131298420;

  public static final int vendors_menu = 2131298421;

  public static final int vendors_title = 2131298422;

  public static final int vertical_line_1 = 2131298423;

  public static final int vertical_line_2 = 2131298424;

  public static final int vertical_only = 2131298425;

  public static final int view = 2131298426;

  public static final int view1 = 2131298427;

  public static final int view10 = 2131298428;

  public static final int view11 = 2131298429;

  public static final int view12 = 2131298430;

  public static final int view13 = 2131298431;

  public static final int view14 = 2131298432;

  public static final int view15 = 2131298433;

  public static final int view17 = 2131298434;

  public static final int view18 = 2131298435;

  public static final int view19 = 2131298436;

  public static final int view2 = 2131298437;

  public static final int view20 = 2131298438;

  public static final int view21 = 2131298439;

  public static final int view22 = 2131298440;

  public static final int view23 = 2131298441;

  public static final int view24 = 2131298442;

  public static final int view3 = 2131298443;

  public static final int view4 = 2131298444;

  public static final int view5 = 2131298445;

  public static final int view6 = 2131298446;

  public static final int view7 = 2131298447;

  public static final int view8 = 2131298448;

  public static final int view9 = 2131298449;

  public static final int viewAuxLeft = 2131298450;

  public static final int viewAuxRight = 2131298451;

  public static final int viewPager = 2131298452;

  public static final int viewTermsAndConditions = 2131298453;

  public static final int view_offset_helper = 2131298454;

  public static final int view_pager = 2131298455;

  public static final int view_transition = 2131298456;

  public static final int view_tree_lifecycle_owner = 2131298457;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131298458;

  public static final int view_tree_saved_state_registry_owner = 2131298459;

  public static final int view_tree_view_model_store_owner = 2131298460;

  public static final int visible = 2131298461;

  public static final int visible_removing_fragment_view_tag = 2131298462;

  public static final int voucher = 2131298463;

  public static final int voucherCode = 2131298464;

  public static final int voucherDate = 2131298465;

  public static final int voucherId = 2131298466;

  public static final int voucherLayout = 2131298467;

  public static final int voucherRadio = 2131298468;

  public static final int voucherText = 2131298469;

  public static final int voucherTitle = 2131298470;

  public static final int voucherValue = 2131298471;

  public static final int voucherView = 2131298472;

  public static final int voucher_line = 2131298473;

  public static final int voucher_text_view = 2131298474;

  public static final int walletLayout = 2131298475;

  public static final int warningMessage = 2131298476;

  /**
   * Blank final assigned 2131298477 between warningMessage (2131298476) and the next warning_ name
   * (2131298478), since 'P' sorts above 'M' and below '_'.
   */
  public static final int warningPhoneNumber;

  public static final int warning_facebook_account = 2131298478;

  public static final int warning_icon = 2131298479;

  public static final int warning_view = 2131298480;

  public static final int webView = 2131298481;

  public static final int webViewHelp = 2131298482;

  public static final int web_view = 2131298483;

  public static final int west = 2131298484;

  public static final int wide = 2131298485;

  public static final int withText = 2131298486;

  public static final int withinBounds = 2131298487;

  /**
   * wrap (2131298488), wrap_content (2131298489), wrap_content_constrained (2131298490) and
   * wrap_reverse (2131298491) show the prefix rule applied twice. Each shorter name precedes its
   * extension, and the wrap_content pair precedes wrap_reverse because 'c' < 'r'.
   */
  public static final int wrap = 2131298488;

  public static final int wrap_content = 2131298489;

  public static final int wrap_content_constrained = 2131298490;

  public static final int wrap_reverse = 2131298491;

  public static final int x_left = 2131298492;

  public static final int x_right = 2131298493;

  public static final int zero_corner_chip = 2131298494;

  /**
   * Last and largest value, 2131298495. Integer.MAX_VALUE is 2147483647, so the distance up to it
   * is 16185152, and the table fits in int with no overflow.
   */
  public static final int zoom_image = 2131298495;

  static {
    // Runs once, when ViewIds is initialized, for example on the first read of a blank-final field
    // from other code; reads of the initialized fields are compiled to literals and do not start
    // it. The block only stores values, so its statement order is free, but each blank final above
    // must be assigned here exactly once.
    addPhoneNumber = 2131296406;
    addressBottomSheetRadioButton = 2131296421;
    addressBottomSheetSubtitle = 2131296422;
    addressBottomSheetTitle = 2131296423;
    btnEditDeliveryLocation = 2131296553;
    btnEditDeliveryMethod = 2131296554;
    btnEditPayment = 2131296555;
    btnEditPhoneNumber = 2131296556;
    btnGoBackToVendor = 2131296557;
    btnMainCheckoutAction = 2131296558;
    // checkoutToolbar's 2131296654 is not a separate range. Each number in this block fills the
    // slot its name holds in the sorted table, so the assignments grouped here are spread across
    // the full span of values.
    checkoutToolbar = 2131296654;
    clAddressWarning = 2131296674;
    clBottomError = 2131296677;
    clContainer = 2131296679;
    clDeliveryFee = 2131296681;
    clDiscounts = 2131296683;
    clEmptyCart = 2131296685;
    clJumiaPrime = 2131296686;
    clLimitOfCharacters = 2131296688;
    clMaxProductsWarning = 2131296689;
    clMinAmountOrder = 2131296690;
    clMinimumWarning = 2131296691;
    clPaymentWarning = 2131296692;
    clServiceFee = 2131296694;
    clVat = 2131296697;
    clVendorClose = 2131296698;
    clVoucherCode = 2131296699;
    clVouchers = 2131296700;
    // The value here sits between contactButton (2131296787) and containerChargesLine
    // (2131296789). An edit moving it by one would make container equal to one of those fields,
    // and comparisons with == could then no longer tell the two apart.
    container = 2131296788;
    countriesToolbar = 2131296807;
    deliveryMethodIcon = 2131296882;
    divider = 2131296933;
    etOderNoteLayout = 2131296998;
    etOrderNoteText = 2131296999;
    etVoucherCodeLayout = 2131297000;
    etVoucherCodeText = 2131297001;
    icCrown = 2131297176;
    icon = 2131297177;
    item_container = 2131297248;
    ivAddressLineClear = 2131297254;
    ivHelp = 2131297262;
    ivPrime = 2131297267;
    ivVoucherAlert = 2131297271;
    languagesToolbar = 2131297324;
    llAddItems = 2131297358;
    llOrderNote = 2131297363;
    llVoucher = 2131297364;
    mainLoading = 2131297402;
    nav_host_fragment = 2131297519;
    // onboardingFragment has no line here because it is initialized where it is declared. The
    // block goes from onboardingCountry (2131297579) to onboardingGetStarted (2131297581), leaving
    // 2131297580 to that field.
    onboardingAccount = 2131297578;
    onboardingCountry = 2131297579;
    onboardingGetStarted = 2131297581;
    onboardingLanguage = 2131297582;
    onboardingLanguageCountryContainer = 2131297583;
    pbVoucher = 2131297662;
    recyclerView = 2131297831;
    rootScrollView = 2131297879;
    rootView = 2131297880;
    rvCountriesList = 2131297896;
    rvDatesList = 2131297898;
    rvDialogList = 2131297899;
    rvHoursList = 2131297900;
    rvLanguagesList = 2131297901;
    submitPhoneNumber = 2131298104;
    tbDialogList = 2131298137;
    // The tv blank finals are assigned values from 2131298229 to 2131298311. The gaps between the
    // numbers here match initialized tv fields, such as tvCancelLogOut holding 2131298234 between
    // tvBottomAlertTitle and tvContainerFeePrice.
    tvAddNewCard = 2131298229;
    tvAddressLine = 2131298230;
    tvAddressWarning = 2131298231;
    tvBottomAlertDescription = 2131298232;
    tvBottomAlertTitle = 2131298233;
    tvContainerFeePrice = 2131298237;
    tvDeliveryFeePrice = 2131298246;
    tvDeliveryFeeTitle = 2131298247;
    tvDeliveryPickup = 2131298248;
    tvDeliveryPickupTime = 2131298249;
    tvDiscountsPrice = 2131298252;
    tvEditDeliveryLocation = 2131298255;
    tvEditDeliveryMethod = 2131298256;
    tvInvalidCode = 2131298265;
    tvLimitCharactersControl = 2131298267;
    tvLocationLabel = 2131298269;
    tvMinAmountPrice = 2131298275;
    tvMinimumWarningDescription = 2131298277;
    tvPaymentTypeSelected = 2131298284;
    tvPhoneNumber = 2131298285;
    tvPhoneWarning = 2131298286;
    tvPrimeFree = 2131298289;
    tvServiceFee = 2131298294;
    tvServiceFeePrice = 2131298295;
    tvSubTotalPrice = 2131298297;
    tvTotal = 2131298303;
    tvVatPrice = 2131298305;
    tvVatTitle = 2131298306;
    tvVoucherApply = 2131298308;
    tvVoucherRemove = 2131298309;
    tvVouchersPrice = 2131298310;
    tvVouchersTitle = 2131298311;
    tv_primary_text = 2131298341;
    tv_secondary_text = 2131298350;
    // Last assignment, and the largest value the block sets: 2131298477. The initialized fields
    // after warningPhoneNumber in the table run on to 2131298495.
    warningPhoneNumber = 2131298477;
  }
}
