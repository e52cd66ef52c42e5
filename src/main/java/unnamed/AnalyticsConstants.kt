/*
 * Holds the string values used as analytics identifiers: component names, keys, page names, event
 * names, state labels and feature names, grouped under upper-case comment headers. Each value is a
 * read-only val in the companion object of an otherwise empty class, so Kotlin code reads it as
 * AnalyticsConstants.name with no instance. Members marked @JvmField also appear to Java as static
 * fields, and the rest reach Java only through AnalyticsConstants.Companion getters. None is a
 * const val, so none can be used as an annotation argument. Any comparison or lookup sees the
 * string value, not the property name, and several values differ from their names in spelling or
 * case.
 */
package unnamed

/**
 * Declares no members or constructor parameters of its own, so an instance offers nothing that the
 * companion does not already expose.
 */
class AnalyticsConstants {

    /**
     * Its values are set once, when the class is initialized, and are never reassigned because
     * each is a val.
     */
    companion object {

        //COMPONENTS
        @JvmField
        val mainComponent = "Main_Component"
        /**
         * Component values are words joined by underscores, and most page values below use the
         * same form.
         */
        @JvmField
        val secondaryComponent = "Secondary_Component"

        //KEYS
        @JvmField
        val actionKey = "Action"
        /**
         * The key values down to networkErrorKey are capitalized single words. Strings compare
         * case-sensitively, so a lowercase form such as "category" would not match them.
         */
        @JvmField
        val categoryKey = "Category"
        @JvmField
        val valueKey = "Value"
        @JvmField
        val codeKey = "Code"
        @JvmField
        val errorKey = "Error"
        @JvmField
        val messageKey = "Message"
        @JvmField
        val networkErrorKey = "NetworkError"
        val itemsKey = "items"

        //PAGES
        val loginPage = "Login"
        val createAccountPage = "Create_account"
        val locationPage = "Location_page"
        val homepage = "Homepage"
        val completeAddress = "Complete_Address"
        @JvmField
        val servicesPage = "Services_page"
        @JvmField
        val vendorListPage = "Vendor_List"
        val vendorDetailPage = "Vendor_Detail"
        @JvmField
        val cart = "Cart"
        val checkout = "Checkout"
        val deliveryMethod = "Delivery_Method"
        val deliveryAddress = "Delivery_Address"
        val paymentMethod = "Payment_Method"
        @JvmField
        val phoneNumber = "Phone_Number"
        @JvmField
        val orderSummary = "Order_Summary"
        val orderStatus = "Order_Status"
        val fullscreenMap = "Fullscreen_Map"
        val primePage = "Prime_page"
        val productDetailPage = "Product_Detail_page"
        val basket = "Basket"

        //EVENTS
        val screenTracking = "screen_tracking"
        /**
         * Event values mix forms: screenTracking holds the snake_case "screen_tracking", while
         * appOpen and many later events are camelCase strings equal to their property names.
         */
        val appOpen = "appOpen"
        @JvmField
        val hpShowResults = "hpShowResults"
        val moreAccountEdit = "moreAccountEdit"
        val moreAccountChangePass = "moreAccountChangePass"
        val createAccSubsNl = "createAccSubsNL"
        val createAccount = "createAccount"
        @JvmField
        val loginCreateAccount = "loginCreateAccount"
        val moreAccountLoadImages = "moreAccountLoadImages"
        @JvmField
        val vlSearch = "vlSearch"
        val vlFilterApplied = "vlFilterApplied"
        val vlFiltersReset = "vlFiltersReset"
        val vlEvents = "vlEvents"
        @JvmField
        val vlSearchClick = "vlSearchClick"
        @JvmField
        val vlSearchFor = "vlSearchFor"
        @JvmField
        val vlSearchFilter = "vlSearchFilter"

        val vdEvents = "vdEvents"
        val vdSearchEvents = "vdSearchEvents"
        val vdChangeCategory = "vdChangeCategory"
        /**
         * vdMulViewAllKey and vdMulViewAll further down both hold "vdMulViewAll", so the two
         * cannot be told apart by value. Only this one is a Java static field.
         */
        @JvmField
        val vdMulViewAllKey = "vdMulViewAll"
        val vdSearch = "vdSearch"
        val vdRegAlerts = "vdRegAlerts"
        val vdRegPromotions = "vdRegPromotions"
        val vdRegMoreInfo = "vdRegMoreInfo"
        /**
         * The value writes "Addto" with a lowercase t, while the name uses AddTo. The same holds
         * for vdSeaAddToCart and vdMulAddToCart, so a search for these strings must use the
         * value's spelling.
         */
        val vdRegAddToCartProd = "vdRegAddtoCartProd"
        val vdSeaAlerts = "vdSeaAlerts"
        val vdSeaPromotions = "vdSeaPromotions"
        val vdSeaMoreInfo = "vdSeaMoreInfo"
        val vdSeaAddToCart = "vdSeaAddtoCart"
        val vdSeaSearchResults = "vdSeaSearchResults"
        val vdSeaSearchResultsCancel = "vdSeaSearchResultsCancel"
        /**
         * The value ends in "Noresults" with a lowercase r, unlike the property name.
         */
        val vdSeaSearchNoResults = "vdSeaSearchNoresults"
        val vdSeaSearchChangeCat = "vdSeaSearchChangeCat"
        val vdMulAlerts = "vdMulAlerts"
        val vdMulPromotions = "vdMulPromotions"
        val vdMulMoreInfo = "vdMulMoreInfo"
        val vdMulCatName = "vdMulCatName"
        val vdMulViewAll = "vdMulViewAll"
        val vdMulSubName = "vdMulSubName"
        val vdMulSearchCat = "vdMulSearchCat"
        val vdMulAddToCart = "vdMulAddtoCart"
        val vdMulSearchSubCat = "vdMulSearchSubCat"
        val vdMulChangeCat = "vdMulChangeCat"

        /**
         * loginSignin holds the snake_case "login_signin", while loginForgotPass right after it is
         * camelCase.
         */
        @JvmField
        val loginSignin = "login_signin"
        val loginForgotPass = "loginForgotPass"

        val vendorPurchase = "vendorPurchase"
        val vendorVisit = "vendorVisit"

        val cartAddProd = "cartAddProd"
        val cartAddQuant = "cartAddQuant"
        val cartRemoveQuant = "cartRemoveQuant"
        val cartRemoveProduct = "cartRemoveProduct"
        @JvmField
        val cartAddVoucher = "cartAddVoucher"
        @JvmField
        val cartAddComments = "cartAddComments"
        @JvmField
        val cartProceed = "cartProceed"

        @JvmField
        val delMethod = "delMethod"

        val payMethodCodOk = "payMethodCodOk"
        val payMethodCodCancel = "payMethodCodCancel"

        @JvmField
        val orderSumPlaceOrder = "orderSumPlaceOrder"

        val orderStatusRating = "orderStatusRating"
        val orderStatusExpandMap = "orderStatusExpandMap"
        /**
         * The names from here to ordersStatusShowMap start with the plural ordersStatus, while the
         * two above use orderStatus. Each value repeats its own name's spelling exactly.
         */
        val ordersStatusReorder = "ordersStatusReorder"
        val ordersStatusBrowse = "ordersStatusBrowse"
        val ordersStatusShowMap = "ordersStatusShowMap"

        /**
         * From here to itemName the values are mostly short snake_case or single lowercase words,
         * even though they sit under the EVENTS header.
         */
        val service = "service"
        val countryCode = "country_code"
        val flow = "flow"
        val vendorName = "vendor_name"
        val vendorCode = "vendor_code"
        val query = "query"
        @JvmField
        val filters = "filters"
        val searchTerms = "searchTerms"
        val sort = "sort"
        val budget = "budget"
        val quickFilters = "quick_filters"
        val cuisines = "cuisines"
        val cuisine = "cuisine"
        val state = "state"
        val groupType = "group_type"
        val menuType = "menu_type"
        val action = "action"
        val screenview = "screenview"
        val sku = "sku"
        @JvmField
        val voucherCode = "voucherCode"
        @JvmField
        val deliveryType = "delivery_type"
        val amount = "amount"
        val viewType = "view_type"
        @JvmField
        val checkoutStepScreen = "checkout_step_screen"
        @JvmField
        val plan = "plan"
        /**
         * productId holds "productID", with an upper-case ID that the property name does not have.
         */
        val productId = "productID"
        val itemName = "item_name"

        //STATES
        val areaName = "area_name"
        @JvmField
        val bannerName = "banner_name"
        @JvmField
        val sliderName = "slider_name"
        @JvmField
        val useCurrentLocation = "Use my current location"
        /**
         * manualEdition and manualEditionLabel, declared further down, both hold "Manual edition",
         * so either reference yields an equal string.
         */
        @JvmField
        val manualEdition = "Manual edition"
        @JvmField
        val setDifferentLocation = "Set different Location"
        @JvmField
        val savedAddress = "Saved Address"
        val withResults = "With results"
        val noResults = "No results"
        val favourites = "Favourites"
        val deliveryLessIn = "Delivery less in"
        val dynamicGroup = "Dynamic group"
        val sponsored = "Sponsored"
        val recommendedVendors = "Recommended vendors"
        val newVendors = "New vendors"
        val restaurants = "Restaurants"
        val recommendedProducts = "Recommended products"
        val recommendedDishes = "Recommended dishes"
        @JvmField
        val addProducts = "Add products"
        val seeAlerts = "See alerts"
        val seePromotions = "See promotions"
        val moreInfo = "More Info"
        val click = "Click"
        val addToCart = "Add to Cart"
        val cancel = "Cancel"
        val socialSignUp = "Social Sign up"
        val normalSignUp = "Normal Sign Up"
        /**
         * insertedAmount and noChange go back to snake_case in the middle of the spaced labels.
         */
        val insertedAmount = "inserted_amount"
        val noChange = "no_change"
        val multicategoryView = "Multicategory View"
        val pagerCategoriesView = "Pager categories View"
        @JvmField
        val viewOrder = "View Order"
        @JvmField
        val deliveryMethodLabel = "Delivery Method"
        @JvmField
        val deliveryAddressLabel = "Delivery Address"
        @JvmField
        val paymentMethodLabel = "Payment Method"
        @JvmField
        val orderSummaryLabel = "Order Summary"
        @JvmField
        val placedOlder = "Placed Older"
        val regular = "Regular"
        val regularWithSearch = "Regular with search"
        val multiCategoryWithSearch = "Multi-Category with search"
        val copy = "copy"
        val share = "share"
        @JvmField
        val manualEditionLabel = "Manual edition"

        //FEATURES
        @JvmField
        val prime = "examplePrime"
        @JvmField
        val primeCheckout = "examplePrimeCheckout"
        @JvmField
        val primeExtend = "examplePrimeExtend"
        @JvmField
        val freeTrialChoose = "Free Trial choose"
        @JvmField
        val autoRenew = "Auto Renew"

        val globalPrime = "globalPrime"
        val globalPrimeCheckout = "globalPrimeCheckout"

        val raf = "raf"

        val vlSearchHistoric = "vlSearchHistoric"
        val vlSearchSearch = "vlSearchSearch"
        val vlSearchClear = "vlSearchClear"
        val vlSearchVendorResult = "vlSearchVendorResult"
        @JvmField
        val vlSearchSeeAllResult = "vlSearchSeeAllResult"
        val vlSearchProductResult = "vlSearchProductResult"
        @JvmField
        val vlSearchGoBack = "vlSearchGoBack"

        val chAddItems = "chAddItems"
        val chDeleteItems = "chDeleteItems"
        val chEditProducts = "chEditProducts"
        val chOrderNote = "chOrderNote"
        val chEditDelivery = "chEditDelivery"
        val chEditDeliveryLocation = "chEditDeliveryLocation"
        val chEditPhoneNumber = "chEditPhoneNumber"
        val chEditPayment = "chEditPayment"
        val chInsertVoucher = "chInsertVoucher"
        val chPlaceOrder = "chPlaceOrder"

        /**
         * The value is "dmDeliveyType", without the r that the property name has, so any match
         * must use the value's spelling.
         */
        val dmDeliveryType = "dmDeliveyType"
        val dmSaveChanges = "dmSaveChanges"

        val typeOrder = "typeOrder"
        /**
         * pickUp holds the hyphenated "pick-up" rather than the camelCase of its name.
         */
        val pickUp = "pick-up"
        val delivery = "delivery"

        @JvmField
        val dlEditLocation = "dlEditLocation"
        val dlChooseAddressBook = "dlChooseAddressBook"
        @JvmField
        val dlAddress1 = "dlAddress1"
        @JvmField
        val dlAddress2 = "dlAddress2"

        val lpChooseLocation = "lpChooseLocation"

        val spSelectService = "spSelectService"
        val spEditLocation = "spEditLocation"
        val spChooseAddressBook = "spChooseAddressBook"
        /**
         * Both spSelectAddress values spell "Adress" with one d, unlike their own names and unlike
         * dlAddress1 and dlAddress2 above.
         */
        val spSelectAddress1 = "spSelectAdress1"
        val spSelectAddress2 = "spSelectAdress2"

        @JvmField
        val pnEditPhoneNumber = "pnEditPhoneNumber"
        val pnNext = "pnNext"
        val pnConfirm = "pnConfirm"
        val pnChangePhoneNumber = "pnChangePhoneNumber"
        /**
         * code holds the lowercase "code", which is a different string from codeKey's "Code"
         * because comparison is case-sensitive.
         */
        @JvmField
        val code = "code"

        val pmPayNow = "pmPayNow"
        val pmPayDelivery = "pmPayDelivery"
        val onlinePayment = "onlinePayment"
        val deliveryPayment = "deliveryPayment"
        val change = "change"

        /**
         * These two values are spaced, sentence-style labels rather than identifiers.
         */
        val yesINeed = "Yes, I need"
        val noThanks = "No, thanks"

        val customerReviewsNext = "customerReviewsNext"
        val customerReviewsSubmit = "customerReviewsSubmit"

        val location = "location"
        /**
         * The four customerReviewsFrom values are spaced labels, and only
         * customerReviewsFromVendorList is a Java static field.
         */
        val customerReviewsFromOrderStatus = "Customer Reviews from Order Status"
        @JvmField
        val customerReviewsFromVendorList = "Customer Reviews from Vendor List"
        val customerReviewsFromServicesPage = "Customer Reviews from Services Page"
        val customerReviewsFromOrderHistory = "Customer Reviews from Order History"
        /**
         * The ds group mixes forms. The values down to dsSearch, plus menuName and subCatName, are
         * snake_case, while dsBannerClick and the entries after it are camelCase strings equal to
         * their names.
         */
        val dsAddToCart = "ds_add_to_cart"
        val dsCategoryClick = "ds_category_click"
        val dsSubCatScroll = "ds_sub_cat_scroll"
        val dsProductDetails = "ds_product_details"
        val dsSubCatClick = "ds_sub_cat_click"
        val dsClickDiscounts = "ds_click_discounts"
        val dsSearch = "ds_search"
        val menuName = "menu_name"
        val subCatName = "sub_cat_name"
        @JvmField
        val dsBannerClick = "dsBannerClick"
        val dsProductOrderAgainClick = "dsProductOrderAgainClick"
        val dsProductSliderClick = "dsProductSliderClick"
        @JvmField
        val dsSliderSeeAll = "dsSliderSeeAll"
    }
}
