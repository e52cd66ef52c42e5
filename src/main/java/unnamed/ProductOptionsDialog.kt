/*
 * Runs a full-screen dialog where the user picks a product variation, selects options and sets a
 * quantity, then adds, updates, merges or removes the item in the shared ShoppingCart.
 * onCreateView reads the arguments built by create and binds the views. It then sets up either a
 * new cart entry or the one passed in, sorts and shows the variations, and builds the choices list
 * through refreshChoices. updateVendor runs choiceHelper's stock limits to enable or disable the
 * quantity and action buttons, and it runs again on every variation change. onClick checks
 * mandatory choices before committing, and each commit notifies whatever listeners onStart
 * attached for the host screen.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.data.models.checkout.ErrorChoice
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.fragments.restaurant.RestaurantCategoriesFragment
import com.global.foodpanda.android.fragments.restaurant.SearchFragment
import com.global.foodpanda.android.mvvm.data.models.Choice
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductVariation
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity
import com.global.foodpanda.android.mvvm.presentation.modules.home.fragment.HomeFragment
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Acts as its own click listener, variation listener and choice listener, so both adapters report
 * user actions straight back into this dialog.
 */
class ProductOptionsDialog : BaseDialogFragment(), View.OnClickListener,
    VariationsAdapter.VariationListener, ChoiceAction {

    /**
     * Optional category from the arguments; when present, its name is copied onto the cart product
     * each time the main button is pressed.
     */
    private var menuCategory: MenuCategory? = null
    /**
     * Set in onStart only when the host activity is a RestaurantActivity; notifyListeners calls
     * onAdapterRefresh on it.
     */
    var parentCallback: AdapterRefreshListener? = null
    lateinit var headerImage: AppCompatImageView
    lateinit var descriptionView: TextView
    lateinit var arrowView: View
    lateinit var toolbar: Toolbar
    lateinit var rootScrollView: ScrollView
    lateinit var currentPriceView: TextView
    lateinit var addQuantityButton: View
    lateinit var outOfStockLabel: View
    lateinit var mainActionButton: View
    lateinit var removeQuantityButton: View
    lateinit var mainActionButtonLabel: TextView
    lateinit var totalTextView: TextView
    lateinit var quantityTextView: TextView
    lateinit var vendorNameTextView: TextView
    /**
     * Catalogue product shown in the dialog, taken either from the "product" argument or from the
     * cart product being edited.
     */
    lateinit var product: Product
    /**
     * Set true in onCreateView when the host is a CheckoutActivity; it changes the button label,
     * the initial remove-button state, quantity restoring and the add/remove limit checks.
     */
    var isCheckout = false
    var isCheckoutRecommendation = false
    /**
     * Entry being built or edited, either a fresh LocalShoppingCartProduct or the "local_product"
     * argument; every quantity, variation and option change is written here.
     */
    lateinit var cartProduct: LocalShoppingCartProduct
    lateinit var imagePlaceholder: View
    lateinit var errorMessageView: View
    lateinit var variantHeader: View
    lateinit var errorMessageTextView: TextView
    lateinit var variationsTitle: View
    lateinit var variationsRecyclerView: RecyclerView
    lateinit var innerRecyclerView: RecyclerView
    lateinit var maxAmountTextView: TextView
    lateinit var constraintLayout: ConstraintLayout
    lateinit var relativeLayout: RelativeLayout
    /**
     * Receives onCartUpdated(false) from notifyListeners; set by setListener or by onStart
     * depending on the host.
     */
    private var listener: CartUpdateListener? = null
    var parentListener: CategoriesCallbacks? = null
    /**
     * True when editing an entry passed in as "local_product", or after a checkout variation
     * change while choiceHelper reports a cart quantity. While true, refreshChoices keeps the
     * entry's selections and the remove button may bring the quantity down to 0.
     */
    private var fromCart = false
    /**
     * Created on the first refreshChoices call and reused afterwards; later calls only swap its
     * column data.
     */
    private var choicesAdapter: ChoicesParentAdapter? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * True when the last tapped variation differs from the one the cart product held just before
     * that tap; onClick uses it to choose between adding, replacing and merging, and the stock
     * checks receive it too.
     */
    private var variationChanged = false
    private lateinit var currentVariation: ProductVariation
    /**
     * Rebuilt by refreshChoices for the current variation; every mandatory-choice check and
     * missing-choice count is run against this list.
     */
    private var choicesList: ArrayList<Choice>? = null
    private var productVariations: ArrayList<ProductVariation>? = ArrayList()
    /**
     * Set whenever an option is toggled; together with fromCart it makes the main button merge the
     * edited entry into the cart.
     */
    private var choicesChanged = false
    /**
     * Limit read from choiceHelper in updateVendor and formatted into the limit text by
     * updateMaxAmountText.
     */
    private var maxAmount: Int? = null
    private val scrollHelper = ViewExpander()
    /**
     * Set by a failed add attempt so that the next showMissingChoices schedules one scroll to the
     * first missing choice; scrollToPosition clears it.
     */
    private var scrollPending = false
    private var missingChoicesCount = 0
    private var vendorMenuType = 0
    /**
     * Pixel height of the content above the choices list, recomputed by updateLayoutMargins and
     * added to the adapter's scroll offset.
     */
    private var headerOffset = 0
    private lateinit var currentVendor: Vendor
    private var choiceHelper = StockManagement()
    private var vendorId = 0
    /**
     * In checkout, holds the quantity the entry had when the dialog opened; applyQuantity writes
     * it back. Starts at 1.
     */
    private var quantityBackup = 1

    /**
     * Binds image, description and variations, then saves a snapshot of the cart product. It needs
     * cartProduct, currentVariation and currentVendor to be set first, because setupVariations and
     * refreshChoices read all three.
     */
    private fun bindProduct(rootView: View, product: Product) {
        // The image loads only when the flag is set and the URL is non-empty; otherwise the image
        // and its placeholder are both hidden, which also keeps the placeholder height out of
        // headerOffset.
        if (product.isProductImageAvailable && product.imageUrl.isNotEmpty()) {
            Glide.with(this).load(product.imageUrl).into(headerImage)
        } else {
            imagePlaceholder.visibility = View.GONE
            headerImage.visibility = View.GONE
        }
        if (product.description.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
            arrowView.visibility = View.GONE
        } else {
            descriptionView.text = product.description
            descriptionView.visibility = View.VISIBLE
            arrowView.visibility = View.VISIBLE
            // Waits for the first layout pass so the description has a measured height. The
            // listener removes itself so it runs only once, and returning false skips that one
            // frame so the view is drawn with the helper's state applied.
            descriptionView.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    descriptionView.viewTreeObserver.removeOnPreDrawListener(this)
                    val measuredHeight = descriptionView.height
                    // measuredHeight is the drawn height, while the layout-params height is the
                    // declared value and may be a constant such as WRAP_CONTENT rather than
                    // pixels.
                    val height = descriptionView.layoutParams.height
                    scrollHelper.configure(0, measuredHeight, height, true)
                    scrollHelper.show(descriptionView, arrowView, false)
                    return false
                }
            })
        }
        // When the product has no variations list, setupVariations is skipped, so the price, name,
        // old price and choices list are left unbound.
        productVariations = product.productVariations
        if (productVariations != null) {
            setupVariations(rootView, product, productVariations!!)
        }
        updateQuantityUi()
        // Snapshot taken before any user edit; restoreCartProduct reads it back when the user
        // leaves through the back key or the close icon.
        AppPreferences.setLocalShoppingCartProduct(cartProduct)
        // In checkout, the starting quantity is kept so that applyQuantity can restore it.
        if (isCheckout) {
            quantityBackup = cartProduct.quantity
        }
    }

    /**
     * Writes the quantity text and enables the remove button when the quantity is above 1. It
     * never disables the button; onVariationSelected, onClick and updateActionButtonStyle do that.
     */
    private fun updateQuantityUi() {
        val quantity = cartProduct.getQuantity()
        quantityTextView.text = cartProduct.getQuantity().toString()
        if (quantity > 1) {
            removeQuantityButton.setEnabled(true)
        }
    }

    /**
     * Called by VariationsAdapter when a variation is tapped. Selected options are cleared because
     * they belong to the previous variation. Example in checkout with a limit: the entry holds id
     * 7 with quantityBackup 3; tapping 7 again restores 3, while tapping id 9 sets the quantity to
     * 1.
     */
    override fun onVariationSelected(variation: ProductVariation) {
        val currentVariationId = cartProduct.getProductVariation().id
        cartProduct.setProductVariation(variation)
        cartProduct.selectedChoicesMap.clear()
        cartProduct.selectedOptions.clear()
        currentVariation = variation
        // Compares against the variation the cart held just before this tap, not the one it held
        // when the dialog opened.
        variationChanged = currentVariationId != currentVariation.id
        // Rebinds choiceHelper to the new variation before hasQuantityLimit is read below.
        updateVendor(currentVendor)
        if (choiceHelper.hasQuantityLimit()) {
            if (isCheckout) {
                //make sure to keep product and variation correlate in case that was changed
                if (currentVariationId == variation.id) {
                    applyQuantity()
                } else {
                    //here apply 1 qty if product and variation differ
                    cartProduct.setQuantity(1)
                }
                // A non-zero cart quantity marks the entry as coming from the cart, so
                // refreshChoices will not reset its variation and the quantity may later go down
                // to 0.
                if (choiceHelper.cartQuantity() != 0) {
                    fromCart = true
                }
                updateQuantityUi()
            } else {
                cartProduct.setQuantity(1)
                updateQuantityUi()
                removeQuantityButton.setEnabled(false)
            }
        }
        // The choices list is rebuilt in a later main-thread message rather than inside the
        // adapter's own callback.
        Handler(Looper.getMainLooper()).post { this.refreshChoices() }

    }

    /**
     * Shows the variations, price, name and old price for currentVariation, then builds the
     * choices list.
     */
    private fun setupVariations(
        rootView: View,
        product: Product,
        productVariationList: ArrayList<ProductVariation>
    ) {

        //Sorts first items with lowest price
        Collections.sort(productVariationList, ProductVariation.CheapestVariation())

        //remove variations field if empty
        if (productVariationList.isEmpty()) {
            // An empty list hides the header and returns early, so price, names and choices are
            // not bound on this path.
            variantHeader.visibility = View.GONE
            return
        }

        //a single variation needs no variations field
        else if (productVariationList.size > 1) {

            // The adapter is given the vendor's stock-management flag, the checkout flag and the
            // product id along with the sorted list.
            val variationsAdapter = VariationsAdapter(
                context,
                productVariationList,
                this,
                currentVendor.hasStockManagement(),
                isCheckout,
                cartProduct.product.id
            )
            // The pre-selected row is currentVariation's index in the sorted list; indexOf gives
            // -1 when no equal element is found.
            variationsAdapter.setSelectedIndex(productVariationList.indexOf(currentVariation))
            variationsRecyclerView.adapter = variationsAdapter
            variationsRecyclerView.addItemDecoration(
                ItemSpacingDecoration(
                    0, 10,
                    0, 0
                )
            )
            variationsRecyclerView.layoutManager =
                LinearLayoutManager(requireActivity().applicationContext)
        } else {
            // A single variation leaves nothing to choose, so the list and its header are hidden;
            // price and choices are still bound below.
            variationsRecyclerView.visibility = View.GONE
            variantHeader.visibility = View.GONE
        }

        currentPriceView.text = currentVariation.priceFormatted

        val variationName = rootView.findViewById<TextView>(R.id.variation_name)
        //Shows the product name, or the variation name when the product has none
        if (!product.name.isNullOrEmpty()) {
            variationName.text = product.name
        } else if (!currentVariation.name.isNullOrEmpty()) {
            variationName.text = currentVariation.name
        }

        val priceOldView = rootView.findViewById<TextView>(R.id.old_price)
        val oldPrice = currentVariation.priceWithoutDiscountFormatted
        if (!oldPrice.isNullOrEmpty()) {
            priceOldView.visibility = View.VISIBLE
            priceOldView.text = oldPrice
            // OR-ing the flag adds the strike-through while keeping the view's other paint flags.
            priceOldView.paintFlags = priceOldView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            priceOldView.visibility = View.GONE
        }
        refreshChoices()
    }

    /**
     * Called by the choices adapter when an option is tapped: isSelected true removes the tapped
     * option, false adds it. When modificationMade is set, every option of that choice is removed
     * first and its row redrawn. The total is updated, and missing-choice highlights are refreshed
     * only while the error banner is visible.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onOptionChanged(
            choicesAdapterIndex: Int,
            currentChoice: Choice,
            optionIndex: Int,
            choiceIndex: Int,
            isSelected: Boolean,
            modificationMade: Boolean) {
        // choiceIndex selects the tapped option inside the choice, while optionIndex is the
        // adapter row that gets redrawn.
        val selectedOption = currentChoice.options[choiceIndex]
        val id = currentChoice.id
        if (modificationMade) {
            cartProduct.removeAllOptions(choicesAdapterIndex, id)
            choicesAdapter?.notifyItemChanged(optionIndex)
        }
        if (isSelected) {
            cartProduct.removeChoiceOption(choicesAdapterIndex, id, selectedOption)
        } else {
            cartProduct.addCartOption(choicesAdapterIndex, currentChoice.mType, id, selectedOption)
        }
        choicesChanged = true
        updateTotal()
        //Only refreshes the missing choices while the error message is displayed
        if (errorMessageView.isShown) {
            if (hasMissingChoices()) {
                showMissingMessage()
                val missingChoices = cartProduct.getAllMissingChoices(choicesList)
                // This is non-null here because hasMissingChoices just tested the same call for
                // non-null.
                val errorChoice = cartProduct.checkMandatoryChoices(choicesList)!!
                // No toast while the user is editing, and no scroll unless a failed add left
                // scrollPending set.
                showMissingChoices(missingChoices, errorChoice, false, optionIndex)
            } else {
                // With every mandatory choice filled, the highlights are cleared and the banner is
                // hidden.
                choicesAdapter?.getMissingChoices()?.clear()
                choicesAdapter?.notifyDataSetChanged()
                errorMessageView.visibility = View.GONE
            }
        }
    }

    /**
     * Used for out-of-stock and limit cases; updateVendor re-enables the main button after this
     * when one unit can still be ordered.
     */
    fun disableButtons() {
        mainActionButton.isEnabled = false
        addQuantityButton.isEnabled = false
        removeQuantityButton.isEnabled = false
    }

    /**
     * Notifies every listener onStart attached; each one may be null depending on the host, and
     * the safe calls skip absent ones.
     */
    private fun notifyListeners() {
        listener?.onCartUpdated(false)
        parentCallback?.onAdapterRefresh()
        parentListener?.onDialogDismissed()
    }

    /**
     * Gives the missing-choice map to the adapter, redraws it, recomputes headerOffset, then
     * scrolls if one is pending and toasts the first missing choice's name when asked.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showMissingChoices(
            missingChoices: HashMap<Int, Int>,
            errorChoice: ErrorChoice,
            displayToast: Boolean,
            optionIndex: Int) {

        val choice = errorChoice.choice

        // An optionIndex of -1, which is what onClick passes, redraws the whole list; any other
        // value redraws only that row.
        if (optionIndex != -1) {
            choicesAdapter?.setMissingChoices(missingChoices)
            choicesAdapter?.notifyItemChanged(optionIndex)
        } else {
            choicesAdapter?.setMissingChoices(missingChoices)
            choicesAdapter?.notifyDataSetChanged()
        }

        val scrollOffset = choicesAdapter?.getScrollOffset()

        // headerOffset must be current before it is used as the scroll gap below.
        updateLayoutMargins()

        if (scrollPending && scrollOffset != null) {
            val finalScrollOffset: Int = scrollOffset
            // Runs 400 ms later and scrolls to offset plus header; for example, an offset of 200
            // and a header of 350 scroll to y 550.
            Handler(Looper.getMainLooper()).postDelayed({ scrollToPosition(finalScrollOffset, headerOffset) }, 400)
        }

        if (displayToast) {
            // The template receives the name of the choice found by checkMandatoryChoices.
            @SuppressLint("StringFormatInvalid") val template = StringResolver.translate(context, R.string.NEXTGEN_YOU_ARE_MISSING)
            Toast.makeText(requireActivity().applicationContext, String.format(template, choice.name), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Adds the entry, notifies the listeners and closes; it is reached only through
     * checkVendorAndAdd once the vendor check allows it.
     */
    private fun addToCart(shoppingCart: ShoppingCart) {
        shoppingCart.addToCart(cartProduct)
        notifyListeners()
        dismiss()
    }

    //use as implementation to update UI after selecting a variation
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshChoices() {
        // Keeps only non-null choices that have options, so empty option groups never reach the
        // adapter or the mandatory checks.
        val menuOptionalsList = ArrayList<Choice>()
        val menuOptionals = currentVariation.menuOptionals
        if (menuOptionals != null) {
            for (choice in menuOptionals) {
                if (choice != null && choice.hasOptions()) {
                    menuOptionalsList.add(choice)
                }
            }
        }
        // A new entry is moved to the current variation with its choices cleared; an entry from
        // the cart keeps the selections it arrived with.
        if (!fromCart) {
            cartProduct.setProductVariation(currentVariation)
            cartProduct.clearChoices()
        }
        // The full list is rebuilt first, and the three column lists are taken from it for the
        // adapter.
        choicesList = ChoiceListHelper.withFullChoices(true, menuOptionalsList)
        val firstColumn = ChoiceListHelper.choicesForColumn(choicesList!!, 0)
        val secondColumn = ChoiceListHelper.choicesForColumn(choicesList!!, 1)
        val thirdColumn = ChoiceListHelper.choicesForColumn(choicesList!!, 2)

        val choicesAdapterUtils = ChoicesAdapterUtils(firstColumn, secondColumn, thirdColumn)
        // The first call builds the adapter and the RecyclerView; later calls swap the column data
        // and redraw, dropping stale missing-choice highlights.
        if (choicesAdapter == null) {
            choicesAdapter = ChoicesParentAdapter(requireContext(), this, cartProduct, choicesAdapterUtils)
            (innerRecyclerView.itemAnimator as DefaultItemAnimator?)?.supportsChangeAnimations = false
            innerRecyclerView.adapter = choicesAdapter
            innerRecyclerView.layoutManager = LinearLayoutManager(requireActivity().applicationContext)
        } else {
            choicesAdapter?.getMissingChoices()?.clear()
            choicesAdapter?.choicesAdapterUtilsCurrent = choicesAdapterUtils
            choicesAdapter?.notifyDataSetChanged()
        }
        // The total is recalculated because the variation or choice set may have changed.
        updateTotal()
    }

    // applies the vendor's stock limits to the quantity controls
    fun updateVendor(vendor: Vendor?) {
        if (vendor != null) {
            // A null vendor keeps choiceHelper's earlier binding but still updates the variation.
            choiceHelper.bindProduct(product, vendor, cartProduct)
        }
        choiceHelper.setVariation(currentVariation)
        maxAmountTextView.visibility = View.GONE
        maxAmount = choiceHelper.maxAmount()
        // do nothing if user can order any amount
        if (!choiceHelper.hasQuantityLimit()) return
        val remainingAmount = choiceHelper.remainingAmount()
        // In checkout, a variation change that leaves one unit or fewer disables the add button
        // and shows the limit; otherwise the buttons follow isMaxReached.
        if (isCheckout) {
            if (remainingAmount <= 1 && variationChanged) {
                addQuantityButton.isEnabled = false
                updateMaxAmountText()
            } else {
                updateButtonsState()
            }
            updateQuantityUi()
        } else if (choiceHelper.isOutOfStock() || choiceHelper.isMaxReached() || choiceHelper.isUnavailable()) {
            disableButtons()
        } else if (remainingAmount == 1) {
            disableButtons()
            mainActionButton.isEnabled = true
            updateMaxAmountText()
        } else {
            mainActionButton.isEnabled = true
            addQuantityButton.isEnabled = true
        }
        // The label appears only for products with a single variation that are out of stock;
        // multi-variation stock is handled per row by VariationsAdapter.
        if (!product.hasMoreThanOneVariation() && product.isOutOfStock()) {
            outOfStockLabel.visibility = View.VISIBLE
        } else {
            outOfStockLabel.visibility = View.GONE
        }
    }

    // restores the quantity the product had in the cart
    private fun applyQuantity() {
        // The add button stays enabled unless choiceHelper reports nothing remaining; for example,
        // a backup of 2 with 0 remaining restores 2 and disables the add button.
        cartProduct.setQuantity(quantityBackup)
        val remainingAmount = choiceHelper.remainingAmount()
        addQuantityButton.isEnabled = remainingAmount != 0
    }

    /**
     * Handles the add-quantity, main action, description arrow and remove-quantity buttons,
     * matched by view id.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        val shoppingCart = ShoppingCart.getInstanceNotNull()
        val quantity = cartProduct.getQuantity()
        if (viewId == R.id.add_quantity) {
            // check if we can add products, show extra info
            val nextQuantity = quantity + 1
            // The quantity goes up only while the limit is not reached; the check after it then
            // disables the add button once the new quantity hits the limit. Example: with a limit
            // of 3, going from 2 to 3 disables the add button and shows the limit text.
            if (!choiceHelper.isLimitReached(isCheckout, variationChanged)) {
                removeQuantityButton.setEnabled(true)
                cartProduct.setQuantity(nextQuantity)
                updateQuantityUi()
                updateTotal()
            }
            if (isCheckout) {
                // In checkout, any quantity of at least 1 restores the green update style.
                updateActionButtonStyle(true)
                if (choiceHelper.isCheckoutLimitReached(variationChanged)) {
                    updateMaxAmountText()
                    addQuantityButton.isEnabled = false
                }
            } else if (choiceHelper.isLimitReached(false, variationChanged)) {
                updateMaxAmountText()
                addQuantityButton.isEnabled = false
            }
            FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.cartAddQuant)
        } else if (viewId == R.id.add_to_cart) {
            menuCategory?.let {
                cartProduct.setMenuCategoryName(it.name)
            }
            // Quantity 0 can be reached only when fromCart is true, because the remove guard stops
            // other entries at 1; committing it removes the entry from the cart.
            if (cartProduct.quantity == 0) {
                shoppingCart.removeProduct(cartProduct)
                notifyListeners()
                dismiss()
                //If cart has missing choices, display error message and continue only after all choices are selected
            } else if (hasMissingChoices()) {

                //used only on button click action, will display message to user
                showMissingMessage()
                // Makes showMissingChoices scroll to the first missing choice once.
                scrollPending = true
                val missingChoices = cartProduct.getAllMissingChoices(choicesList)
                val errorChoice = cartProduct.checkMandatoryChoices(choicesList)
                showMissingChoices(missingChoices, errorChoice!!, true, -1)
            } else {
                errorMessageView.visibility = View.GONE

                AppUtils.syncCountryCode()

                // A new entry on an unchanged variation is added after the vendor check. A changed
                // variation is added, replaced or merged. Edited options on a cart entry are
                // merged. In checkout without edits, the dialog only notifies and closes.
                if (!fromCart && !variationChanged) {
                    checkVendorAndAdd()
                } else if (variationChanged) {
                    //Check if there are multiple instances of this product to be merged
                    if (shoppingCart.productExistsInCart(cartProduct).isEmpty()) {
                        if (fromCart) {
                            //When user modifies cart product, it's necessary to delete original
                            shoppingCart.removeProduct(cartProduct)
                            checkVendorAndAdd()
                        } else {
                            checkVendorAndAdd()
                        }
                    } else {
                        // A matching entry already exists, so the two are merged instead of adding
                        // a duplicate line.
                        shoppingCart.mergeCartProduct(cartProduct)
                        notifyListeners()
                        dismiss()
                    }
                    // Cleared so that a later press is judged only on later changes.
                    variationChanged = false
                } else if (fromCart && choicesChanged) {
                    choicesChanged = false
                    shoppingCart.mergeCartProduct(cartProduct)
                    notifyListeners()
                    dismiss()
                } else if (isCheckout) {
                    notifyListeners()
                    dismiss()
                }
            }
            // Posted on every press of the main button, including when choices are missing or
            // nothing was committed.
            EventBus.post(ProductVariationIdKey(cartProduct.getProductVariation().id))
        } else if (viewId == R.id.arrow_button) {
            // Toggles the description with an animation, based on whether it is currently visible.
            if (descriptionView.isShown) {
                scrollHelper.hideAnimated(descriptionView, arrowView)
            } else {
                scrollHelper.showAnimated(descriptionView, arrowView)
            }
        } else if (viewId == R.id.remove_quantity && (if (fromCart) quantity > 0 else quantity > 1)) {
            val nextQuantity = quantity - 1
            if (isCheckout) {
                val hasItem = nextQuantity != 0
                updateActionButtonStyle(hasItem)
            } else if (nextQuantity == 1) {
                removeQuantityButton.isEnabled = false
            }
            // Dropping below the limit hides the limit text, and the add button is re-enabled
            // unconditionally.
            if (choiceHelper.hasQuantityLimit()) {
                if (maxAmountTextView.visibility == View.VISIBLE) {
                    maxAmountTextView.visibility = View.GONE
                }
            }
            addQuantityButton.isEnabled = true
            cartProduct.setQuantity(nextQuantity)
            updateQuantityUi()
            updateTotal()
            FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.cartRemoveQuant)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a title-less full-screen dialog style.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    /**
     * Binds every view, then reads the arguments in a fixed order. The vendor must be set before
     * bindProduct, which reads it in setupVariations. cartProduct must exist before setupToolbar
     * reads its product name, and isCheckout must be known before updateActionLabel.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.dialog_choices_toppings_layout, container, false)
        // Colours the host activity's status bar white while the dialog is shown.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)

        if (activity is CheckoutActivity) {
            isCheckout = true
        }

        val modalView = rootView.findViewById<View>(R.id.footer_view)
        mainActionButton = rootView.findViewById(R.id.add_to_cart)
        mainActionButton.setOnClickListener(this)
        mainActionButtonLabel = rootView.findViewById(R.id.label)
        rootScrollView = rootView.findViewById(R.id.scrollView2)
        toolbar = rootView.findViewById(R.id.toolbar)
        errorMessageView = rootView.findViewById(R.id.error_message)
        errorMessageTextView = rootView.findViewById(R.id.error_message_text)
        headerImage = rootView.findViewById(R.id.header_image)
        variantHeader = rootView.findViewById(R.id.cl_variant_header)
        variationsTitle = rootView.findViewById(R.id.variations_title)
        variationsRecyclerView = rootView.findViewById(R.id.variations_list)
        innerRecyclerView = rootView.findViewById(R.id.recyclerView_container)
        addQuantityButton = rootView.findViewById(R.id.add_quantity)
        removeQuantityButton = rootView.findViewById(R.id.remove_quantity)
        quantityTextView = rootView.findViewById(R.id.quantity_view)
        totalTextView = rootView.findViewById(R.id.product_total)
        currentPriceView = rootView.findViewById(R.id.current_price)
        imagePlaceholder = rootView.findViewById(R.id.placeholder_image)
        vendorNameTextView = rootView.findViewById(R.id.tv_vendor_name)
        outOfStockLabel = rootView.findViewById(R.id.out_of_stock_container)
        maxAmountTextView = rootView.findViewById(R.id.tv_max_count)
        arrowView = rootView.findViewById(R.id.arrow_button)
        constraintLayout = rootView.findViewById(R.id.sub_header)
        relativeLayout = rootView.findViewById(R.id.rl_rvs_container)
        descriptionView = rootView.findViewById(R.id.description)
        arrowView.setOnClickListener(this)
        addQuantityButton.setOnClickListener(this)
        removeQuantityButton.setOnClickListener(this)
        // The remove button starts enabled only in checkout, where the entry may already be above
        // 1 or go down to 0.
        removeQuantityButton.setEnabled(isCheckout)
        val arguments = arguments
        if (arguments != null) {
            isCheckoutRecommendation = arguments.getBoolean("is_checkout_recommendation")
            // The vendor comes from the "vendor" argument, or else from
            // CheckoutViewModel.getVendor(); one of them must give a non-null vendor or the !!
            // throws.
            currentVendor = (if (arguments.containsKey("vendor")) {
                // API 33 and above use the typed getParcelable; older versions use the untyped
                // call with a safe cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments.getParcelable("vendor", Vendor::class.java)
                else arguments.getParcelable<Parcelable>("vendor") as? Vendor
            } else CheckoutViewModel.getVendor())!!
            // The footer with the quantity and action buttons is hidden when the vendor is closed
            // and does not take preorders.
            modalView.visibility = if (currentVendor.isOpen || currentVendor.isPreorderAvailable()) View.VISIBLE else View.GONE
            vendorNameTextView.text = currentVendor.name
            vendorNameTextView.visibility = View.VISIBLE
            // An edited cart entry starts on its own variation and selections, and its main label
            // reflects checkout or menu use.
            if (arguments.containsKey("local_product")) {
                cartProduct = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments.getParcelable("local_product", LocalShoppingCartProduct::class.java)
                else arguments.getParcelable<Parcelable>("local_product") as? LocalShoppingCartProduct)!!
                product = cartProduct.product
                fromCart = true
                updateActionLabel()
                currentVariation = cartProduct.productVariation
            } else {
                cartProduct = LocalShoppingCartProduct()
                product = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments.getParcelable("product", Product::class.java)
                else arguments.getParcelable<Parcelable>("product") as? Product)!!
                cartProduct.setProduct(product)
                // A new entry starts on the product's cheapest variation, which must be non-null.
                currentVariation = product.cheapestVariation!!
            }
            if (arguments.containsKey("menu_category")) {
                menuCategory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments.getParcelable("menu_category", MenuCategory::class.java)
                else arguments.getParcelable<Parcelable>("menu_category") as? MenuCategory
            }
            if (arguments.containsKey("vendor_id")) {
                vendorId = arguments.getInt("vendor_id")
            }
            if (arguments.containsKey("vendor_menu_type")) {
                vendorMenuType = arguments.getInt("vendor_menu_type")
            }
            setupToolbar()
            bindProduct(rootView, product)
        }
        // Applies the stock limits once after binding so the buttons reflect the starting
        // variation.
        updateVendor(currentVendor)
        //resets scroll to top
        Handler(Looper.getMainLooper()).post {rootScrollView.scrollTo(0, 0)  }

        return rootView
    }

    /**
     * Chooses listeners from the host, and the first matching branch wins: a SearchFragment parent
     * takes priority over a RestaurantActivity host. In that activity, the parent fragment must be
     * null or implement AdapterRefreshListener, or the cast throws.
     */
    override fun onStart() {
        super.onStart()
        val fragmentManager = parentFragment
        val activity = activity
        if (fragmentManager is SearchFragment) {
            parentListener = fragmentManager
        } else if (activity is RestaurantActivity) {
            listener = activity
            parentCallback = parentFragment as AdapterRefreshListener?
        } else if (fragmentManager is HomeFragment) {
            listener = fragmentManager
        } else if (fragmentManager is RestaurantCategoriesFragment) {
            parentListener = fragmentManager
        } else if (activity is BasketActivity) {
            listener = activity
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        // On back-key release, the saved snapshot is restored and the dialog closes. Returning
        // true for both the press and the release consumes the back key, so the default dismissal
        // does not also run.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                restoreCartProduct()
                dismissAllowingStateLoss()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        })
        // Logs the product screen view and the viewed cart item once the view exists.
        FirebaseEventTracker.getInstance().logScreenView(requireActivity(), AnalyticsConstants.productDetailPage)
        FirebaseEventTracker.getInstance().logViewItem(cartProduct)
    }

    /**
     * Sums the heights above the choices list. Example: a sub-header of 120, a description of 80
     * and a container top margin of 16 give 216. Visible variations add their title, list and
     * margins, and a shown placeholder adds its height.
     */
    private fun updateLayoutMargins() {
        headerOffset = 0
        val relativeLayout = relativeLayout
        val layoutParams1 = relativeLayout.layoutParams as ViewGroup.MarginLayoutParams
        val layoutParams2 = variationsTitle.layoutParams as ViewGroup.MarginLayoutParams
        val layoutParams3 = variationsRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        val descHeight = descriptionView.measuredHeight
        val subHeaderHeight = constraintLayout.measuredHeight
        headerOffset += subHeaderHeight + descHeight
        headerOffset += layoutParams1.topMargin
        if (variationsRecyclerView.isShown) {
            headerOffset += variationsTitle.measuredHeight
            headerOffset += layoutParams2.topMargin
            headerOffset += variationsRecyclerView.measuredHeight
            headerOffset += layoutParams3.topMargin
        }
        if (imagePlaceholder.isShown) headerOffset += imagePlaceholder.measuredHeight
    }

    /**
     * Shows the update label in checkout and the add-to-cart label elsewhere.
     */
    private fun updateActionLabel() {
        val label = if (isCheckout) R.string.NEXTGEN_UPDATE else R.string.NEXTGEN_ADD_TO_CART
        mainActionButtonLabel.text = StringResolver.translate(context, label)
    }

    /**
     * Picks one of four strings, depending on whether maxAmount is 1 and whether the limit type is
     * "max amount". Example: maxAmount 3 with another limit type gives the remaining-amount plural
     * message filled with 3.
     */
    fun updateMaxAmountText() {
        maxAmountTextView.visibility = View.VISIBLE
        val isMaxAmount = choiceHelper.limitType() == "max amount"
        val message = if (maxAmount == 1 && isMaxAmount) {
            R.string.NEXTGEN_PRODUCT_MAX_AMOUNT_SINGLE
        } else if (maxAmount == 1) {
            R.string.NEXTGEN_PRODUCT_REMAINING_AMOUNT_SINGLE
        } else if (isMaxAmount) {
            R.string.NEXTGEN_PRODUCT_MAX_AMOUNT_PLURAL
        } else {
            R.string.NEXTGEN_PRODUCT_REMAINING_AMOUNT_PLURAL
        }
        val formatMessage = StringResolver.translate(context, message)
        maxAmountTextView.text = String.format(formatMessage, maxAmount)
    }

    /**
     * The add button follows isMaxReached, while the remove button is always enabled here.
     */
    private fun updateButtonsState() {
        addQuantityButton.isEnabled = !choiceHelper.isMaxReached()
        removeQuantityButton.isEnabled = true
    }

    //Scroll position on error
    fun scrollToPosition(position: Int, gap: Int) {
        scrollPending = false
        rootScrollView.smoothScrollTo(rootScrollView.scrollX, position + gap)
    }

    // shows how many mandatory choices are still missing
    private fun showMissingMessage() {
        // A positive count shows the banner with the count filled into the template; a count of 0
        // hides it.
        missingChoicesCount = cartProduct.countMissingChoices(choicesList)
        if (missingChoicesCount > 0) {
            errorMessageView.visibility = View.VISIBLE
            @SuppressLint("StringFormatInvalid") val template = StringResolver.translate(context, R.string.NEXTGEN_PRODUCT_MISSING)
            val formattedMessage = String.format(template, missingChoicesCount)
            errorMessageTextView.text = formattedMessage
        } else {
            errorMessageView.visibility = View.GONE
        }
    }

    /**
     * Inflates a custom title view with the product name and installs the toolbar as the support
     * action bar. The built-in title is turned off so the name is not shown twice. The close icon
     * restores the snapshot before dismissing, just as the back key does.
     */
    private fun setupToolbar() {
        val layoutInflater = LayoutInflater.from(context)
        val toolbarView = layoutInflater.inflate(R.layout.menu_layout_products, toolbar, false)
        toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        val toolbarTitle = toolbarView.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.text = cartProduct.product.name
        toolbar.addView(toolbarView)
        toolbar.setNavigationIcon(R.drawable.ic_home_close)
        val appCompatActivity = requireActivity() as AppCompatActivity
        appCompatActivity.setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { view: View? ->
            restoreCartProduct()
            dismissAllowingStateLoss()
        }
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Resets cartProduct's state from the snapshot bindProduct stored, undoing the quantity,
     * variation and option edits made in this dialog.
     */
    private fun restoreCartProduct() {
        val restoredProduct = AppPreferences.getCartProduct()
        cartProduct.initWithProduct(restoredProduct)
    }

    /**
     * A false hasItem means quantity 0: the remove button is disabled, the total is hidden and the
     * main button becomes a red remove-item button. Otherwise the normal label, total and green
     * background come back.
     */
    private fun updateActionButtonStyle(hasItem: Boolean) {
        if (!hasItem) {
            removeQuantityButton.setEnabled(false)
            totalTextView.visibility = View.GONE
            mainActionButtonLabel.text = StringResolver.translate(context, R.string.NEXTGEN_REMOVE_ITEM)
            mainActionButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_red_button_corners_2dp)
        } else {
            updateActionLabel()
            totalTextView.visibility = View.VISIBLE
            mainActionButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_green_button_corners_2dp)
        }
    }

    /**
     * Formats the cart product's total cost, so quantity and option changes must already be
     * written to cartProduct before this is called.
     */
    private fun updateTotal() {
        totalTextView.text = AppUtils.formatCurrency(cartProduct.totalCost)
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Lets ShoppingCart check the cart's current vendor against this one; the item is logged and
     * added only when the callback gets true, and otherwise the dialog stays open.
     */
    private fun checkVendorAndAdd() {
        ShoppingCart.checkShoppingCartCurrentVendor(
            requireActivity().supportFragmentManager,
            vendorId,
            null,
            currentVendor) { allowed: Boolean ->
            if (allowed) {
                val shoppingCart = ShoppingCart.getInstanceNotNull()
                FirebaseEventTracker.getInstance().logAccountEvent(vendorMenuType, product.id.toString())
                addToCart(shoppingCart)
            }
        }
    }

    /**
     * True whenever checkMandatoryChoices finds a mandatory choice that has not been filled.
     */
    private fun hasMissingChoices(): Boolean {
        return cartProduct.checkMandatoryChoices(choicesList) != null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * For the hosts that onStart recognises as cart-update listeners, onStart replaces the value
     * set here.
     */
    fun setListener(cartUpdateListener: CartUpdateListener?) {
        listener = cartUpdateListener
    }

    companion object {

        /**
         * Builds a dialog with only a vendor id and a product; without a vendor argument,
         * onCreateView falls back to CheckoutViewModel's vendor.
         */
        @JvmStatic
        fun newInstance(vendorId: Int, product: Product?): ProductOptionsDialog {
            return create(vendorId = vendorId, product = product)
        }

        @JvmStatic
        fun newInstanceWithCategory(
                vendorId: Int, product: Product?, category: MenuCategory?,
                vendorMenuType: Int?): ProductOptionsDialog {
            return create(vendorId = vendorId, product = product, menuCategory = category, vendorMenuType = vendorMenuType)
        }

        @JvmStatic
        fun newInstanceWithVendor(
                vendorId: Int, product: Product?, category: MenuCategory?,
                vendorMenuType: Int?, vendor: Vendor?): ProductOptionsDialog {
            return create(vendorId = vendorId, product = product, menuCategory = category, vendorMenuType = vendorMenuType, vendor = vendor)
        }

        /**
         * Writes only the non-null values into the bundle that onCreateView reads; vendor_id and
         * is_checkout_recommendation are always written. Example: create(5, product = p) gives
         * vendor_id 5, the product and is_checkout_recommendation false, with no "local_product",
         * so a new cart entry is built.
         */
        fun create(
                vendorId: Int,
                product: Product? = null,
                menuCategory: MenuCategory? = null,
                vendorMenuType: Int? = null,
                vendor: Vendor? = null,
                vendorName: String? = null,
                localProduct: LocalShoppingCartProduct? = null,
                isCheckoutRecommendation: Boolean = false
        ): ProductOptionsDialog {
            val dialog = ProductOptionsDialog()
            val argumentsBundle = Bundle()
            argumentsBundle.putInt("vendor_id", vendorId)

            product?.let { argumentsBundle.putParcelable("product", it) }
            localProduct?.let { argumentsBundle.putParcelable("local_product", it) }
            vendor?.let { argumentsBundle.putParcelable("vendor", it) }
            menuCategory?.let { argumentsBundle.putParcelable("menu_category", it) }
            vendorMenuType?.let { argumentsBundle.putInt("vendor_menu_type", it) }
            vendorName?.let { argumentsBundle.putString("vendor_name", it) }
            argumentsBundle.putBoolean("is_checkout_recommendation", isCheckoutRecommendation)

            dialog.arguments = argumentsBundle
            return dialog
        }
    }
}
