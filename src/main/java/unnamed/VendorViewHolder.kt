/*
 * Fills one vendor row in a RecyclerView list from a Vendor model: logo, name, cuisines and
 * budget, rating, delivery fee and time, discount and promo tags, and a closed or busy overlay.
 * bind is the single entry point and runs each bind step in a fixed order, then attaches the click
 * handler. The view references and the API configuration are looked up lazily once per holder and
 * reused each time the holder is rebound. Each step sets visibility, text, colour and paint flags
 * on both branches, so a recycled row keeps nothing from the vendor it showed before.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.jumiafood.android.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar

/**
 * widthMatchParent chooses full-width rows and is also sent with click tracking in negated form.
 * vendorType is passed to that tracking only.
 */
class VendorViewHolder(
    itemView: View,
    val widthMatchParent: Boolean,
    val vendorType: Vendor.VendorListType? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Upper bound on how many cuisine names bindCuisines joins. For example, six cuisines show
     * only the first four.
     */
    val maxCuisines = 4
    /**
     * Counts above this are shown capped, so 1200 is shown as "999+".
     */
    val maxRatingCount = 999

    /**
     * Each lazy delegate runs once, on first access, and its result is reused for the holder's
     * lifetime, across every rebind.
     */
    val apiConfiguration: ApiConfiguration by lazy { ApiConfigurationViewModel.getApiConfiguration() }
    val vendorImage: ImageView by lazy { itemView.findViewById(R.id.vendor_image) }
    val vendorName: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_name) }
    val ratingStar : ImageView by lazy { itemView.findViewById(R.id.rating_image) }
    val ratingText : FoodPandaTextView by lazy { itemView.findViewById(R.id.rating_text) }
    val ratingCount: FoodPandaTextView by lazy { itemView.findViewById(R.id.rating_count) }
    val vendorCuisines: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_cuisines) }
    val vendorBudget: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_budget) }
    val vendorDeliveryStatePrime: ImageView by lazy { itemView.findViewById(R.id.vendor_delivery_state_prime) }
    val vendorDeliveryState: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_delivery_state) }
    val vendorDeliveryTime: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_delivery_time) }
    val vendorDiscountText: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_discount_text) }
    val vendorNewTag: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_new_tag) }
    val vendorFirstDiscountTag: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_first_discount_tag) }
    val vendorSecondDiscountTag: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_second_discount_tag) }
    val vendorAdTag: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_ad_tag) }
    val vendorInactiveStateBg: View by lazy { itemView.findViewById(R.id.vendor_inactive_state_bg) }
    val vendorInactiveStateTitle: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_inactive_state_title) }
    val vendorInactiveStateSubtitle: FoodPandaTextView by lazy { itemView.findViewById(R.id.vendor_inactive_state_subtitle) }

    /**
     * Read from itemView on each access instead of being stored.
     */
    val context: Context get() = itemView.context

    /**
     * Every view is written on each call, because the holder is reused for other vendors.
     */
    fun bind(vendor: Vendor) {
        updateLayoutParams()
        loadImage(vendor)
        bindCuisines(vendor)
        bindRating(vendor)
        bindDelivery(vendor)
        bindDiscounts(vendor)
        bindOpenStatus(vendor)

        itemView.setOnClickListener { onItemClick(vendor, it) }
    }

    /**
     * Replaces the layout params only when widthMatchParent is set. Otherwise the params the row
     * was inflated with stay in place.
     */
    fun updateLayoutParams() {
        if (widthMatchParent) {
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Glide shows the same placeholder drawable while loading and if the load fails.
     */
    fun loadImage(vendor: Vendor) {
        val wideLogo = vendor.cmsContent.vendorWideLogo

        Glide.with(context)
            .load(wideLogo)
            .placeholder(R.drawable.vendor_slider_placeholder)
            .error(R.drawable.vendor_slider_placeholder)
            .into(vendorImage)
    }

    fun bindCuisines(vendor: Vendor) {
        // show vendor and cuisine names
        val vendorNameStr = vendor.name

        vendorName.visibility = if (vendorNameStr.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!vendorNameStr.isNullOrEmpty()) {
            vendorName.text = vendor.name
        }

        val cuisines = vendor.cuisines

        // Stays empty when no cuisines are shown. Otherwise it becomes ", " so the budget text
        // reads as a continuation of the cuisine line.
        var stringToBeAppended = ""

        if (cuisines.isNullOrEmpty()) {
            vendorCuisines.visibility = View.GONE
        } else {
            vendorCuisines.visibility = View.VISIBLE
            stringToBeAppended = ", "

            val resultDisplayedCuisines = if (cuisines.size > maxCuisines) {
                cuisines.subList(0, maxCuisines)
            } else {
                cuisines
            }

            // Null cuisine entries add an empty name, leaving an empty slot between separators.
            vendorCuisines.text = resultDisplayedCuisines.joinToString(", ") { it?.name ?: "" }
        }

        // Budget is shown only when the vendor has a nonzero budgetType and the configuration
        // supplies a currency symbol. Otherwise it is hidden.
        if (vendor.budgetType != 0 && apiConfiguration.budgetCurrencySymbol != null) {
            vendorBudget.visibility = View.VISIBLE
            val budgetSymbol = apiConfiguration.budgetCurrencySymbol
            vendorBudget.text = stringToBeAppended + FilterFormatter.formatBudget(vendor.budgetType)
        } else {
            vendorBudget.visibility = View.GONE
        }
    }

    fun formatRating(number: Double): String {
        val decimalFormat = DecimalFormat("#.#")
        // With "#.#" and CEILING, 4.41 formats as "4.5" and 4.0 formats as "4".
        decimalFormat.roundingMode = RoundingMode.CEILING
        return decimalFormat.format(number)
    }

    /**
     * Returns either a String or the Int itself. Callers only concatenate it, so 42 prints as
     * "42".
     */
    fun formatRatingCount(ratingCount: Int) = if (ratingCount > maxRatingCount) "$maxRatingCount+" else ratingCount

    /**
     * Looks up the resource text first, then passes it through StringResolver for translation.
     */
    fun getLocalizedString(@StringRes stringRes: Int): String {
        return StringResolver.getInstance().translate(context, null, context.getString(stringRes))
    }

    /**
     * Bands are [4.5, ∞) amazing, [4.0, 4.5) very good, [2.5, 4.0) good and [1.0, 2.5) ok.
     * Anything lower falls to bad.
     */
    fun getRatingLabel(rating: Double) = getLocalizedString(
        when {
            rating >= 4.5 -> R.string.NEXTGEN_AMAZING
            rating < 4.5 && rating >= 4.0 -> R.string.NEXTGEN_VERY_GOOD
            rating < 4.0 && rating >= 2.5 -> R.string.NEXTGEN_GOOD
            rating < 2.5 && rating >= 1.0 -> R.string.NEXTGEN_OK
            else -> R.string.NEXTGEN_BAD
        }
    )

    /**
     * A zero count means no reviews: grey star, a "no reviews" text and no count.
     */
    fun bindRating(vendor: Vendor) {
        if (vendor.ratingCount == 0) {
            ratingCount.visibility = View.GONE
            ratingStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_grey))
            ratingText.text = getLocalizedString(R.string.NEXTGEN_HOMEPAGE_NO_REVIEWS)
            ratingText.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
        } else {
            ratingCount.visibility = View.VISIBLE
            ratingStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_yellow))
            // The label uses the raw rating, not the rounded text. For example, 4.41 shows "4.5"
            // with the very-good label.
            ratingText.text = "${formatRating(vendor.rating)} ${getRatingLabel(vendor.rating)}"

            if (vendor.rating >= 4.5) {
                ratingText.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
            } else {
                ratingText.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
            }
            // Wrapped in parentheses, as in "(999+)".
            ratingCount.text = "(" + formatRatingCount(vendor.ratingCount) + ")"
        }
    }

    /**
     * Fills the fee line and then the time line. The preorder case returns early, so the time
     * range is skipped.
     */
    fun bindDelivery(vendor: Vendor) {
        val showPrime = AppPreferences.isAccountSet && GlobalPrimeViewModel.isPrimeEnabled()
        // Free delivery means the minimum fee is exactly 0.0 or the vendor reports free delivery.
        val hasFreeDelivery = vendor.minDeliveryFee == 0.0 || vendor.hasFreeDelivery()

        // The prime icon appears only for a paid fee when prime is shown for this account.
        vendorDeliveryStatePrime.visibility = if (!hasFreeDelivery && showPrime) View.VISIBLE else View.GONE

        // Clear strike bitFlag
        vendorDeliveryState.paintFlags = (vendorDeliveryState.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())

        // Branch order matters: free delivery wins over prime. The strike flag was cleared just
        // above, so only the prime branch leaves it set.
        when {
            hasFreeDelivery -> {
                val freeDeliveryText = getLocalizedString(R.string.NEXTGEN_FREE_DELIVERY)
                vendorDeliveryState.setTextColor(ContextCompat.getColor(context, R.color.green_20ac76))
                vendorDeliveryState.text = freeDeliveryText
            }
            showPrime -> {
                vendorDeliveryState.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
                vendorDeliveryState.text = vendor.getDeliveryFeeFormatted()
                // Set strike bitFlag
                vendorDeliveryState.paintFlags = (vendorDeliveryState.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            }
            else -> {
                val deliveryFeeText = getLocalizedString(R.string.NEXTGEN_DELIVERY) + ": <b>${vendor.getDeliveryFeeFormatted()}</b>"
                vendorDeliveryState.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
                vendorDeliveryState.text = HtmlCompat.fromHtml(deliveryFeeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        // A closed vendor that accepts preorders shows a bold, size-14 preorder label instead of
        // times. All caps is turned off for this label.
        if (!vendor.isOpen && vendor.isPreorderAvailable()) {
            val preOrder = getLocalizedString(R.string.NEXTGEN_PREORDER)
            val preOrderSpannable = SpannableTextHelper.styleSentenceWithSize(
                context, preOrder.length, preOrder, R.color.black_000000, Typeface.BOLD, 14
            )
            vendorDeliveryTime.text = preOrderSpannable
            vendorDeliveryTime.setAllCaps(false)
            return
        }

        // All caps is restored here because a recycled row may have had it turned off by the
        // preorder branch.
        vendorDeliveryTime.setAllCaps(true)

        // The time range is bold at size 14 and the description is normal at size 11. They are
        // joined with a space.
        val accurateDeliveryTime = SpannableTextHelper.styleSentenceWithSize(
            context, vendor.rangeDT!!.length, vendor.rangeDT.toString(), R.color.black_000000, Typeface.BOLD, 14
        )

        val deliveryTimeDescription = SpannableTextHelper.styleSentenceWithSize(
            context, vendor.deliveryTimeDesc!!.length, vendor.deliveryTimeDesc.toString(), R.color.black_000000, Typeface.NORMAL, 11
        )

        vendorDeliveryTime.text = TextUtils.concat(accurateDeliveryTime, " ", deliveryTimeDescription)
    }

    fun bindDiscounts(vendor: Vendor) {
        vendorFirstDiscountTag.visibility = if (vendor.isHasDiscount) View.VISIBLE else View.GONE
        // The second tag depends only on the list size, not on isHasDiscount.
        vendorSecondDiscountTag.visibility = if (vendor.discountsList.size > 1) View.VISIBLE else View.GONE

        if (vendor.isHasDiscount) {
            vendorDiscountText.visibility = View.VISIBLE
            val firstDiscount = vendor.discountsList.first()
            vendorFirstDiscountTag.text = firstDiscount.discountName
            var discountDescription: String? = firstDiscount.discountDescription

            // A second discount adds its name to the second tag and appends its description after
            // a " • " separator.
            vendor.discountsList.getOrNull(1)?.let {
                vendorSecondDiscountTag.text = it.discountName
                // Append second discount next to first discount using a middle dot separator "•"
                discountDescription += " • ${it.discountDescription}"
            }

            vendorDiscountText.text = discountDescription
        } else {
            // INVISIBLE, unlike GONE, keeps the text's layout space, so the row height stays the
            // same.
            vendorDiscountText.visibility = View.INVISIBLE
        }

        vendorAdTag.visibility = if (vendor.isVendorPromoted) View.VISIBLE else View.GONE
        if (vendor.isVendorPromoted) {
            vendorAdTag.text = getLocalizedString(R.string.NEXTGEN_AD)
        }

        // The new tag is hidden whenever the ad tag is shown, so at most one of the two appears.
        vendorNewTag.visibility = if (vendor.isNew && !vendor.isVendorPromoted) View.VISIBLE else View.GONE
        if (vendor.isNew && !vendor.isVendorPromoted) {
            vendorNewTag.text = getLocalizedString(R.string.NEXTGEN_NEW)
        }
    }

    /**
     * Open vendors hide the whole overlay and return. Closed vendors always show the overlay and
     * title, and show the subtitle only when a next opening time exists.
     */
    fun bindOpenStatus(vendor: Vendor) {
        vendorInactiveStateBg.visibility = if (!vendor.isOpen) View.VISIBLE else View.GONE
        vendorInactiveStateTitle.visibility = if (!vendor.isOpen) View.VISIBLE else View.GONE
        vendorInactiveStateSubtitle.visibility =
            if (!vendor.isOpen && vendor.nextOpeningTime != null) View.VISIBLE else View.GONE

        if (vendor.isOpen) {
            return
        }

        // No next opening time gives the busy title. A known time gives the closed title plus a
        // subtitle.
        if (vendor.nextOpeningTime == null) {
            vendorInactiveStateTitle.text = getLocalizedString(R.string.NEXTGEN_BUSY)
        } else {
            vendor.nextOpeningTime?.let {
                vendorInactiveStateTitle.text = getLocalizedString(R.string.NEXTGEN_CLOSED)

                // The preorder message goes on its own line beneath the opening time.
                val preOrderText = if (vendor.isPreorderAvailable()) {
                    "\n" + getLocalizedString(R.string.NEXTGEN_PREORDER_MESSAGE2)
                } else {
                    ""
                }

                vendorInactiveStateSubtitle.text = formatNextOpeningTime(it) + preOrderText
            }
        }
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm" input once into a Calendar to pick the template, and once more
     * to extract the "HH:mm" part to insert into it.
     */
    fun formatNextOpeningTime(nextOpeningTime: String): String {
        val calendar = VendorScheduleHelper.parseCalendar(nextOpeningTime, "yyyy-MM-dd HH:mm")
        val nextOpeningTimeFormatted = VendorScheduleHelper.formatDate(nextOpeningTime, "yyyy-MM-dd HH:mm", "HH:mm")

        // Today and yesterday calendar checks choose fixed templates. Any other day picks a
        // template from its day of week through VendorScheduleHelper.
        val nextOpeningTimeMessage = when {
            with(VendorScheduleHelper) { calendar.isTodayCalendar() } -> getLocalizedString(R.string.NEXTGEN_CLOSED_INFO)
            with(VendorScheduleHelper) { calendar.isYesterdayCalendar() } -> getLocalizedString(R.string.NEXTGEN_CLOSED_INFO_TOMORROW)
            else -> getLocalizedString(VendorScheduleHelper.getClosedInfoResId(calendar.get(Calendar.DAY_OF_WEEK)))
        }

        // String.format inserts the formatted time into the localized template.
        return if (nextOpeningTimeMessage != null)
            String.format(nextOpeningTimeMessage, nextOpeningTimeFormatted)
        else ""
    }

    /**
     * Tracking is logged before the selection event is posted carrying the vendor. The negated
     * widthMatchParent flag is passed to tracking.
     */
    private fun onItemClick(vendor: Vendor, view: View) {
        FirebaseEventTracker.getInstance().logVendorListClick(vendorType, vendor, !widthMatchParent)
        EventBus.post(VendorSelectedEvent(vendor))
    }
}
