/*
 * Binds a vendor's first one or two discounts into a collapsible deals card in a RecyclerView row.
 * On the first layout, a one-shot pre-draw listener measures the expanded panel's natural height,
 * hands it to a ViewExpander and collapses the panel without animation. bind hides the whole row
 * when the vendor or discount list is missing, fills in the first deal, shows or hides the
 * second-deal views by list size and installs a click listener. A click toggles the panel with
 * animation and logs analytics only when opening it.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.Discount
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class VendorDealsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val rootView = itemView
    private val context: Context = itemView.context
    private val firstDealTitle = itemView.findViewById<TextView>(R.id.firstDealTitle_textview)
    private val secondDealTitle = itemView.findViewById<TextView>(R.id.secondDealTitle_textview)
    private val firstDeal = itemView.findViewById<TextView>(R.id.firstDeal_textview)
    private val secondDeal = itemView.findViewById<FoodPandaTextView>(R.id.secondDeal_textview)
    private val expandedView = itemView.findViewById<LinearLayout>(R.id.dealExpandedView)
    private val expressArrow = itemView.findViewById<ImageView>(R.id.dealsExpressArrow)
    private val dealsSeparator = itemView.findViewById<View>(R.id.dealsSeparator_view)
    private val descriptionsSeparator =
        itemView.findViewById<View>(R.id.dealsDescriptionsSeparator_view)
    private val expander = ViewExpander()

    init {
        expandedView.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first means the measurement and collapse run only on the
                // first pre-draw pass.
                expandedView.getViewTreeObserver().removeOnPreDrawListener(this)
                // Unspecified specs make measuredHeight the panel's natural content height, used
                // as the expanded size.
                expandedView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                expander.configure(
                    0,
                    expandedView.measuredHeight,
                    expandedView.layoutParams.height,
                    true
                )
                expander.hide(expandedView, expressArrow, false)
                // Returning false cancels the current drawing pass, so the frame measured before
                // the collapse is not drawn.
                return false
            }
        })
    }

    fun bind(vendor: Vendor?, discountList: ArrayList<Discount>?) {
        rootView.visibility =
            if ((vendor == null || discountList.isNullOrEmpty())) View.GONE else View.VISIBLE
        // With a null or empty list, the text views keep whatever an earlier bind set, and the row
        // is hidden by the line above.
        if (!discountList.isNullOrEmpty()) {
            val firstDiscount = discountList.get(0)
            firstDealTitle.text = firstDiscount.discountName
            firstDeal.text = buildDiscountText(firstDiscount)
            // For example, a list of three discounts shows only the first two, and a list of one
            // hides all four second-deal views.
            if (discountList.size > 1) {
                //now add the second promotion
                dealsSeparator.visibility = View.VISIBLE
                secondDealTitle.visibility = View.VISIBLE
                descriptionsSeparator.visibility = View.VISIBLE
                secondDeal.visibility = View.VISIBLE
                val secondDiscount = discountList.get(1)
                secondDealTitle.text = secondDiscount.discountName
                secondDeal.text = buildDiscountText(discountList.get(1))
            } else {
                dealsSeparator.visibility = View.GONE
                secondDealTitle.visibility = View.GONE
                descriptionsSeparator.visibility = View.GONE
                secondDeal.visibility = View.GONE
            }
        }
        // The listener captures this bind's vendor, so a recycled holder logs the vendor it was
        // bound to most recently.
        rootView.setOnClickListener { view: View? -> onRootClick(vendor, view) }
    }

    private fun buildDiscountText(discount: Discount): CharSequence {
        val discountDescriptions: SpannableString = SpannableString("")
        val discountName = discount.discountName
        // Builds the text as the label span of the discount's name and description, joined by
        // TextUtils into one CharSequence.
        return TextUtils.concat(
            SpannableTextHelper.buildLabelSpan(
                context,
                discountName,
                discount.discountDescription
            ), discountDescriptions
        )
    }

    private fun onRootClick(vendor: Vendor?, view: View?) {
        if (expandedView.isShown) {
            expander.hideAnimated(expandedView, expressArrow)
        } else {
            expander.showAnimated(expandedView, expressArrow)
            // Analytics fire only on expand, and the vendor fields are passed as null when the
            // vendor is null.
            FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.vlSearchClear)
            FirebaseEventTracker.getInstance().logSkuAdded(
                vendor?.menuType,
                vendor?.name,
                AnalyticsConstants.seePromotions, ""
            )
            FirebaseEventTracker.getInstance().logMenuTypeEvent(3)
        }
    }
}
