/*
 * Shows a basket bar for the current vendor's shopping cart at the foot of the fragment, inflated
 * lazily from a ViewStub. The basketStub must be assigned before inflateBasket is called. That
 * call inflates it once, looks up its text views, localizes its labels, makes its button open the
 * basket screen, and then calls updateBasket. updateBasket can be called again after cart changes
 * to refresh the count and total. It shows or hides the bar and saves the cart. The cart
 * singleton, the string resolver and the activity-scoped view model are shared state held for the
 * fragment's lifetime.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.global.foodpanda.android.custom.fragments.ActionBarFragment
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresViewModel
import com.jumiafood.android.R
import unnamed.AnimationUtils2
import unnamed.AppUtils
import unnamed.BasketIntents
import unnamed.CartStorage
import io.reactivex.disposables.CompositeDisposable
import unnamed.StringResolver

open  class DarkStoreBaseFragment : ActionBarFragment() {
    /**
     * Cleared in onDestroyView so cached views do not outlive the fragment's view.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    var basketStub: ViewStub? = null
    /**
     * This and itemsCountTextView stay null until inflateBasket runs, so updateBasket's safe calls
     * leave the text unchanged before then.
     */
    private var totalMoneyTextView: TextView? = null
    private var itemsCountTextView: TextView? = null
    /**
     * Scoped to the hosting activity, so other fragments in the same activity share this instance.
     */
    val darkstoresViewModel by activityViewModels<DarkstoresViewModel>()
    val shoppingCart: ShoppingCart = ShoppingCart.getInstanceNotNull()
    val localizer: StringResolver = StringResolver.getInstance()
    val disposables: CompositeDisposable = CompositeDisposable()


    override fun getTitle(context: Context?): String {
        return ""
    }

    fun localize(@StringRes stringId: Int): String? {
        return StringResolver.getInstance().translate(
            context, null, getString(
                stringId
            )
        )
    }

    fun hideBasket() {
        AnimationUtils2.animateOut(basketStub)
        basketStub?.visibility = View.GONE
    }

    fun inflateBasket() {
        // ViewStub.inflate removes the stub from its parent, so a null parent means it is already
        // inflated; this check stops a second inflate, which would throw.
        if (basketStub != null && basketStub?.parent != null) {
            val basketView: View? = basketStub?.inflate()
            totalMoneyTextView = basketView?.findViewById(R.id.totalMoney_textview)
            itemsCountTextView = basketView?.findViewById(R.id.itemsCount_textview)
            val totalTextView: TextView? = basketView?.findViewById(R.id.totalAmount_textview)
            val buttonTextView: TextView? = basketView?.findViewById(R.id.basketButtonTitle_textview)
            val buttonContainer: ViewGroup? =
                basketView?.findViewById<ConstraintLayout>(R.id.basketButton_layout)
            totalTextView?.text = localizer.translate(
                getContext(),
                null,
                getString(R.string.NEXTGEN_TOTAL_AMOUNT)
            )
            buttonTextView?.text = localizer.translate(
                getContext(),
                null,
                getString(R.string.NEXTGEN_VIEW_BASKET)
            )
            buttonContainer?.setOnClickListener{ view->
                startActivity(
                    BasketIntents.create(
                        requireContext(),
                        false, true
                    )
                )
            }
            // Sets the bar's initial visibility, count and total from the current cart.
            updateBasket()
        }
    }

    fun updateBasket() {
        // The vendor getter re-reads its sources on each access, so it is read once here to get a
        // stable, smart-cast value.
        val vendor = this.vendor
        // With no vendor, nothing changes and the bar keeps whatever visibility it had.
        if (vendor != null) {
            if (ShoppingCart.shouldShowBasketViewOnCurrentVendor(vendor.id)) {
                // A null product list counts as zero. For example, 3 products shows the bar, while
                // 0 or null hides it.
                if ((shoppingCart.getShoppingCartProducts()?.size ?: 0) > 0) {
                    // After inflation, ViewStub forwards visibility changes to the inflated view.
                    basketStub?.visibility = View.VISIBLE
                    itemsCountTextView?.text = shoppingCart.calculateCartTotalQuantity()
                    totalMoneyTextView?.text =
                        AppUtils.formatCurrency(shoppingCart.getProductsTotalCost())
                            .toString()
                    // The cart is saved on every refresh that shows the bar.
                    CartStorage.saveCart(shoppingCart)
                } else {
                    hideBasket()
                }
            } else {
                hideBasket()
            }
        }
    }

    // Falls back to the vendor passed in the fragment arguments
    val vendor: Vendor?
        get() = CheckoutViewModel.getVendor() ?: arguments?.getParcelable("vendor")

    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
