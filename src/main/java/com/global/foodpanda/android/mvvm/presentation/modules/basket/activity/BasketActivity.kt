/*
 * Shows the shopping-cart screen: the cart's lines in a swipeable list, a running total, a
 * horizontal row of recommended products and a button that leads through a login check to
 * checkout. The cart comes from the ShoppingCart singleton, and its vendor is set from
 * CheckoutViewModel when the screen is created. Changes reach the screen in two ways: direct calls
 * to onCartUpdated and onItemSwiped, and EventBus events subscribed in observeViewModels and
 * disposed in onDestroy. The basket list is rebuilt on every onResume, so code that touches
 * basketListAdapter relies on onResume having run with a non-null product list.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.basket.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.BasketViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

import dagger.hilt.android.AndroidEntryPoint

import unnamed.AnalyticsConstants
import unnamed.AppUtils
import unnamed.BasketAdapter
import unnamed.CartClearedEvent
import unnamed.CartUpdateListener
import unnamed.CartUpdatedEvent
import unnamed.ClearConfirmDialog
import unnamed.CloseBasketEvent
import unnamed.ConfigChangeObserver
import unnamed.FeatureFlags
import unnamed.FirebaseEventTracker
import unnamed.ItemClickListener2
import unnamed.Navigator
import unnamed.ProductDetailsSheet
import unnamed.ProductListAdapter2
import unnamed.ProductOptionsDialog
import unnamed.AddToCartDialog
import unnamed.ProductSubtitleFormatter
import unnamed.ProductVariationIdKey
import unnamed.ResultStatus
import unnamed.EventBus
import unnamed.StockManagement
import unnamed.StringResolver
import unnamed.SwipeCallback
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class BasketActivity : Hilt_BasketActivity(), SwipeCallback.Listener, CartUpdateListener {

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView

    private lateinit var basketRecyclerview: RecyclerView
    private lateinit var mProductsLoadingView: View
    private lateinit var basketTitle: TextView

    private lateinit var basketRecommendationRecyclerView: RecyclerView
    private lateinit var basketRecommendationLoadingView: View
    private lateinit var basketRecommendationTitle: TextView

    private lateinit var clearOrAddItems: TextView
    private lateinit var mainViewContainer: ConstraintLayout
    private lateinit var emptyBasket: ConstraintLayout
    private lateinit var totalPrice: TextView
    private lateinit var proceedToCheckoutView: View
    private lateinit var proceedToCheckoutButton: View

    private lateinit var dialogSimpleItemDetails: DialogFragment

    private lateinit var basketListAdapter: BasketAdapter
    private lateinit var basketRecommendationAdapter: ProductListAdapter2

    /**
     * Read from the launching intent's extras; if there are no extras, the defaults stay (false
     * here, true for isDarkstore).
     */
    private var isCheckout = false
    /**
     * Picks the dialog a tapped recommendation opens: the details sheet when true, otherwise the
     * options or add-to-cart dialog.
     */
    private var isDarkstore = true
    /**
     * Holds every EventBus subscription made in observeViewModels, so that onDestroy can dispose
     * them all at once.
     */
    private val disposables = CompositeDisposable()

    private val loginViewModel: ConfigChangeObserver by viewModels()

    private val basketViewModel: BasketViewModel by viewModels()

    private lateinit var basketLoader: StockManagement

    private lateinit var shoppingCart: ShoppingCart

    private val textFormatter = StringResolver.getInstance()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket)
        intent?.extras?.let {
            isCheckout = it.getBoolean("isCheckout", false)
        }
        intent?.extras?.let {
            isDarkstore = it.getBoolean("isDarkstore", true)
        }
        // Views must be bound before the toolbar and recommendation setup, because those steps
        // assign to the lateinit view fields.
        bindViews()
        hideToolbar()
        setupBasketToolbar()
        setupRecommendations()
        basketLoader = StockManagement()
        // The cart is assigned before observeViewModels, because the event handlers and click
        // listeners read shoppingCart when they fire.
        shoppingCart = ShoppingCart.getInstanceNotNull()
        shoppingCart.currentVendor = CheckoutViewModel.getVendor()

        // The loading view stays visible until setupBasketList hides it.
        showProductsLoading()

        observeViewModels()

        // logging the page visits
        FirebaseEventTracker.getInstance()
            .logScreenView(this, AnalyticsConstants.basket)
    }

    private fun setupRecommendations() {
        // Each tap stores the product as selectedProduct, so a later onCartUpdated(true) can log
        // the recommendation click for that same product.
        basketRecommendationAdapter = ProductListAdapter2 { product ->
            basketViewModel.selectedProduct = product

            val vendor = shoppingCart.currentVendor
            if (isDarkstore) {
                showItemDetailsDialog(product, vendor)
            } else {
                showProductEntry(product, vendor)
            }

            FirebaseEventTracker.getInstance()
                .logCheckoutRecoView(product, CheckoutViewModel.getVendor())
        }

        basketRecommendationRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        basketRecommendationRecyclerView.adapter = basketRecommendationAdapter

    }

    private fun clearBasketItems() {
        // Does nothing when the product list is null or empty, so confirming the dialog on an
        // empty cart changes nothing on screen.
        if ((shoppingCart.shoppingCartProducts?.size ?: 0) > 0) {
            basketListAdapter.clearCart()
            showEmptyBasket()
        }
    }

    private fun showClearBasketDialog() {
        ClearConfirmDialog(1) {
            clearBasketItems()
        }.show(supportFragmentManager, "clearBasket")
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)

        basketRecyclerview = findViewById(R.id.basketItemsRecyclerView)
        mProductsLoadingView = findViewById(R.id.loading_products_section)
        basketTitle = findViewById(R.id.basketTitle)

        basketRecommendationRecyclerView =
            findViewById(R.id.basketRecommendedProductsSlider)
        basketRecommendationLoadingView = findViewById(R.id.basketRecommendationLoading)
        basketRecommendationTitle = findViewById(R.id.basketRecommendedProductsTitle)

        clearOrAddItems = findViewById(R.id.llAddItems)
        mainViewContainer = findViewById(R.id.mainViewContainer)
        emptyBasket = findViewById(R.id.clEmptyBasket)
        totalPrice = findViewById(R.id.tvTotal)
        proceedToCheckoutView = findViewById(R.id.proceedToCheckout)
        proceedToCheckoutButton = findViewById(R.id.btnMainCheckoutAction)

        // This label has two roles: with at least one product it asks before clearing the cart,
        // and with none it closes the screen so the user can go back and add items.
        clearOrAddItems.setOnClickListener {
            if ((shoppingCart.shoppingCartProducts?.size ?: 0) > 0) {
                showClearBasketDialog()
            } else {
                finish()
            }
        }

        proceedToCheckoutButton.setOnClickListener {
            proceedToCheckout()
        }
    }

    private fun observeViewModels() {
        // Every emission hides the recommendation spinner. The row appears only on SUCCESS with at
        // least one product, so an error, a null payload or an empty list hides the title and the
        // slider.
        basketViewModel.recommendedProducts.observe(this) { resource ->
            basketRecommendationLoadingView.visibility = View.GONE

            val productSlider = resource.data
            val products = productSlider?.products
            if (resource.status == ResultStatus.SUCCESS && products != null && products.isNotEmpty()) {
                basketRecommendationTitle.text = resource.data?.title
                basketRecommendationAdapter.updateProducts(products.toMutableList())
                basketRecommendationRecyclerView.visibility = View.VISIBLE
                basketRecommendationTitle.visibility = View.VISIBLE
            } else {
                basketRecommendationRecyclerView.visibility = View.GONE
                basketRecommendationTitle.visibility = View.GONE
            }

        }

        // A cart update only refreshes the total; the list rows are refreshed by onCartUpdated and
        // by the variation event below.
        val updatedEvent = EventBus.listen(CartUpdatedEvent::class.java).subscribe{
            updateTotal(shoppingCart.productsTotalCost)
        }

        val clearEvent = EventBus.listen(CartClearedEvent::class.java).subscribe{
            showEmptyBasket()
        }

        // When a product variation changes, only the row with that key is refreshed. The checkout
        // bar is shown again only if the cart still has products.
        val itemVarUpdatedEvent =
            EventBus.listen(ProductVariationIdKey::class.java).subscribe{ variationIdKey ->
                basketListAdapter.refreshVariation(variationIdKey.value)
                updateTotal(shoppingCart.productsTotalCost)

                if (shoppingCart.mShoppingCartProducts?.isNotEmpty() == true) {
                    showBasketContents()
                }
            }

        val closeBasketSubscription = EventBus.listen(CloseBasketEvent::class.java).subscribe{
            finish()
        }

        // Without these additions the subscriptions would keep running after the activity is
        // destroyed.
        disposables.add(updatedEvent)
        disposables.add(clearEvent)
        disposables.add(itemVarUpdatedEvent)
        disposables.add(closeBasketSubscription)
    }

    private fun setupBasketToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back)
        toolbarTitle.text = textFormatter.localize(this, null, getString(R.string.NEXTGEN_BASKET_TITLE))

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // Back navigation closes the basket without touching the cart.
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Recommendations are fetched again on every resume, for example after returning from
        // checkout or login.
        basketViewModel.fetchRecommendedProducts()

        // A null list shows the empty state. An empty but non-null list still goes through
        // setupBasketList, which depends on this check for its non-null assertion.
        if (shoppingCart.shoppingCartProducts != null)
            setupBasketList()
        else
            showEmptyBasket()
    }

    /**
     * Sets the total first and then replaces the adapter's items, falling back to an empty list
     * when the cart has none.
     */
    override fun onCartUpdated(logSelected: Boolean) {
        updateTotal(shoppingCart.productsTotalCost)
        basketListAdapter.updateItems(shoppingCart.shoppingCartProducts ?: ArrayList())

        // The click is logged only when the caller asks for it and a recommendation was tapped
        // earlier in this activity.
        if (logSelected) {
            basketViewModel.selectedProduct?.let {
                FirebaseEventTracker.getInstance()
                    .logCheckoutRecoClick(it, CheckoutViewModel.getVendor())
            }
        }
    }

    private fun updateTotal(updatedTotal: Double) {
        totalPrice.text = AppUtils.formatCurrency(updatedTotal)
    }

    /**
     * Switches the shared label to its add-items text, which matches the finish() branch of its
     * click listener, and hides the checkout bar.
     */
    private fun showEmptyBasket() {
        clearOrAddItems.text =
            textFormatter.localize(applicationContext, null, getString(R.string.NEXTGEN_CHECKOUT_ADD_ITEMS))
        emptyBasket.visibility = View.VISIBLE
        proceedToCheckoutView.visibility = View.GONE
    }

    /**
     * With the login check enabled, earlier observers are removed first, so repeated taps do not
     * stack callbacks that would each open checkout. A true success value opens checkout, a false
     * one or a not-found result falls back to the login flow, and startCheck triggers the check.
     */
    private fun proceedToCheckout() {
        if (FeatureFlags.isLoginCheckEnabled()) {
            ConfigChangeObserver.successLiveData().removeObservers(this)
            ConfigChangeObserver.notFoundLiveData().removeObservers(this)
            ConfigChangeObserver.successLiveData().observe(this) { loggedIn ->
                if (loggedIn) {
                    openCheckout()
                } else {
                    proceedWithLogin()
                }
            }
            ConfigChangeObserver.notFoundLiveData().observe(this) { notFound ->
                if (notFound) {
                    proceedWithLogin()
                }
            }
            ConfigChangeObserver.startCheck()
        } else {
            proceedWithLogin()
        }
    }

    private fun proceedWithLogin() {
        // Observed once: a new observer would first get the answer of the previous tap.
        if (!loginViewModel.loginRequired().hasObservers()) {
            loginViewModel.loginRequired().observe(this) { loginRequired ->
                if (loginRequired) {
                    val loginIntent = Navigator.goToLoginActivity(this, R.string.NEXTGEN_CHECKOUT)
                    // request code 5: login screen
                    startActivityForResult(loginIntent, 5)
                } else {
                    openCheckout()
                }
            }
        }
        loginViewModel.checkLoginRequired()
    }

    /**
     * Removing the success observers here means a later value from that LiveData cannot open
     * checkout a second time from this screen.
     */
    private fun openCheckout() {
        ConfigChangeObserver.successLiveData().removeObservers(this)
        // request code 4: checkout screen
        startActivityForResult(
            Navigator.goToCheckoutActivity(applicationContext),
            4
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login continues to checkout, with the same request code 4 that
        // openCheckout uses. A cancelled login and the result of the checkout screen itself are
        // ignored.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            startActivityForResult(
                Navigator.goToCheckoutActivity(applicationContext),
                4
            )
        }

    }

    private fun showProductsLoading() {
        mProductsLoadingView.visibility = View.VISIBLE
    }

    private fun setupBasketList() {
        clearOrAddItems.visibility = View.VISIBLE

        // Drag directions are 0 and swipe is LEFT only, so rows can be swiped away but not
        // reordered; swipes arrive in onItemSwiped.
        val callback: ItemTouchHelper.Callback = SwipeCallback(0, ItemTouchHelper.LEFT, this)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(basketRecyclerview)

        basketRecyclerview.layoutManager = LinearLayoutManager(this)
        // The non-null assertion holds only because onResume calls this method after checking that
        // the product list is not null.
        basketRecyclerview.adapter = BasketAdapter(
            this,
            shoppingCart.shoppingCartProducts!!,
            shoppingCart.currentVendor,
            ItemClickListener2<LocalShoppingCartProduct> { },
            isCheckout,
            isDarkstore,
            this
        )

        hideProductsLoading()
        // The adapter is read back from the RecyclerView so that the field always points at the
        // instance currently on screen.
        basketListAdapter = basketRecyclerview.adapter as BasketAdapter
        updateTotal(shoppingCart.productsTotalCost)
    }

    /**
     * Reverses showEmptyBasket: the label becomes the clear-basket text and the checkout bar is
     * shown again.
     */
    private fun showBasketContents() {
        clearOrAddItems.text =
            textFormatter.localize(applicationContext, null, getString(R.string.NEXTGEN_BASKET_CLEAR))

        emptyBasket.visibility = View.GONE
        proceedToCheckoutView.visibility = View.VISIBLE
    }

    private fun hideProductsLoading() {
        mProductsLoadingView.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every EventBus subscription added in observeViewModels.
        disposables.clear()
    }

    private fun showItemDetailsDialog(product: Product, vendor: Vendor) {
        // The tag lookup runs before the new sheet is created. The new sheet is shown only if no
        // fragment with that tag is already in the manager, so repeated taps do not stack sheets.
        val dialogFound =
            supportFragmentManager.findFragmentByTag(ProductDetailsSheet::class.java.simpleName)
        dialogSimpleItemDetails = ProductDetailsSheet(product, vendor, true)

        if (!dialogSimpleItemDetails.isVisible && dialogFound == null) {
            dialogSimpleItemDetails.show(supportFragmentManager, ProductDetailsSheet::class.java.simpleName)
        }
    }

    fun showProductEntry(product: Product, vendor: Vendor) {
        val productDetailFound =
            supportFragmentManager.findFragmentByTag(ProductOptionsDialog::class.java.simpleName)

        val simpleProductDetailsFound =
            supportFragmentManager.findFragmentByTag(AddToCartDialog::class.java.simpleName)

        // Returns at once if either dialog is already in the fragment manager, so only one product
        // dialog can be open at a time.
        if (productDetailFound != null || simpleProductDetailsFound != null)
            return

        val productImpressionData =
            ProductSubtitleFormatter.toCartProduct(product, vendor)

        // A product with choices or toppings opens the options dialog flagged as a checkout
        // recommendation. Any other product opens the add-to-cart dialog with the cart product
        // built from the product and vendor.
        if (product.showChoicesAndToppings()) {
            val productDetail = ProductOptionsDialog.create(
                vendor.id, product,
                vendor = vendor, isCheckoutRecommendation = true
            )
            showDialogFragment(productDetail, ProductOptionsDialog::class.java.simpleName)
        } else {
            val productDetailsDialog = AddToCartDialog.newInstance(
                productImpressionData, vendor, true
            )
            showDialogFragment(productDetailsDialog, AddToCartDialog::class.java.simpleName)
        }
    }

    override fun onItemSwiped(
        viewHolder: RecyclerView.ViewHolder?,
        direction: Int,
        position: Int
    ) {
        // Removes the swiped row through the adapter. If that leaves no items, for example after
        // swiping the last of one line, CartClearedEvent is posted, and the subscription in
        // observeViewModels turns it into the empty-basket view.
        basketListAdapter.removeItemAt(position)

        if (basketListAdapter.itemCount == 0)
            EventBus.post(CartClearedEvent())
    }
}
