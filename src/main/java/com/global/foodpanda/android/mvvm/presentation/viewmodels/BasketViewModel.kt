/*
 * Asks ProductsRepository for products recommended for the current cart and publishes the first
 * returned slider, or an error, through recommendedProducts. The cart comes from the ShoppingCart
 * singleton, the vendor from CheckoutViewModel.getVendor() and the coordinates from AddressHolder.
 * All three are read each time fetchRecommendedProducts runs.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.ProductsRepository
import unnamed.ResultStatus

class BasketViewModel(private val repository: ProductsRepository) : ViewModel() {

    var selectedProduct: Product? = null

    val recommendedProducts  = BooleanLiveData<Resource<ProductSlider>>()

    /**
     * Joins the cart product ids with commas and no trailing separator. For example, ids 5, 9 and
     * 12 give "5,9,12". A missing or empty cart gives an empty string.
     */
    private fun getCartProductIds(): String {
        val products = ShoppingCart.getInstance()?.shoppingCartProducts
        var result = ""
        products?.forEachIndexed { index, shoppingCartProduct ->
            result += shoppingCartProduct.product.id
            if (products.size > index + 1) {
                result += ","
            }
        }
        return result
    }

    fun fetchRecommendedProducts() {
        viewModelScope.launch {

            val vendor = CheckoutViewModel.getVendor()
            val address = AddressHolder.address

            // A missing vendor or an empty cart posts an error without calling the repository.
            vendor?.run {
                val products = ShoppingCart.getInstance()?.shoppingCartProducts
                if (products.isNullOrEmpty()) {
                    recommendedProducts.value = Resource.error(ApiException2())
                } else {
                    val flow = repository.getVendorRecommendedProducts(
                        this.id,
                        address?.customerLatitude,
                        address?.customerLongitude,
                        getCartProductIds()
                    )
                    flow.collect {
                        // Only the first slider of a non-empty success is published. A success
                        // with no items, or a failed status, posts an error with no message.
                        if (it.status == ResultStatus.SUCCESS && !it.data?.items.isNullOrEmpty()) {
                            val sliders = it.data?.items
                            if (sliders != null) {
                                recommendedProducts.value = Resource.success(sliders[0])
                            }
                        } else {
                            recommendedProducts.value = Resource.error(ApiException2())
                        }
                    }
                }

            } ?: kotlin.run {
                recommendedProducts.value = Resource.error(ApiException2())
            }
        }
    }
}
