/*
 * Holds the dark-store home screen data in four LiveData fields, each carrying a Resource, and
 * fills them from repository flows launched in viewModelScope. The order-again and both slider
 * loaders skip the request while their field already holds a value, so clearCachedData, which
 * nulls those three fields but not banners, is what forces a reload. Banners are fetched on every
 * call and passed to BannersResponseCollector. Failures are recorded through the exception
 * tracker, and getProductsForVendor trims product lists for display.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBanner
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.data.models.darkstores.PromoSliderType
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.DarkStoresRepository
import unnamed.FirebaseEventTracker
import unnamed.ResultStatus

class DarkstoresViewModel(private val repository: DarkStoresRepository) : ViewModel() {
    /**
     * Set to loading when a fetch starts and back to null on an error, so a later call fetches
     * again.
     */
    val orderAgainProducts = MutableLiveData<Resource<ArrayList<Product>?>?>()
    val promoCategoriesSliders =
        MutableLiveData<Resource<List<ProductSlider>?>?>()
    val promoProductsSliders =
        MutableLiveData<Resource<List<ProductSlider>?>?>()
    /**
     * Filled by BannersResponseCollector; clearCachedData leaves it untouched.
     */
    val banners = MutableLiveData<Resource<List<DarkStoreBanner>?>?>()

    fun clearCachedData(){
        orderAgainProducts.value = null
        promoCategoriesSliders.value = null
        promoProductsSliders.value = null
    }

    // Drops out-of-stock products for stock-managed vendors and keeps at most 10.
    private fun prepareProducts(vendor: Vendor?, products: ArrayList<Product>?): ArrayList<Product> {
        // removeAll works in place, so the caller's list also loses its out-of-stock products.
        if (vendor?.hasStockManagement() == true && products != null){
            products.removeAll { it.isOutOfStock() }
        }
        // For example, 14 remaining products yield the first 10, and a null list yields an empty
        // one.
        return ArrayList(products?.take(10) ?: emptyList())
    }

    // Keeps one product per id of its first variation; products without variations are dropped.
    private fun distinctByVariationId(products: ArrayList<Product>): ArrayList<Product> {
        // HashSet.add returns false for an id already seen, so only the first product per
        // variation id passes; ids 5, 7, 5 keep the first two products.
        val seens = HashSet<Int>()
        return ArrayList(products.filter { product ->
            val key =
                if (product.productVariations?.isNotEmpty() == true) product.productVariations?.first()?.id
                else null
            // A null key maps to false, which is what drops products without variations.
            key?.let { seens.add(it) } ?: false
        })
    }

    /**
     * A null model, a null list and an empty list all become an error Resource, so having no
     * products is shown as a failure.
     */
    fun ProductsResponseModel?.toProductsResult(): Resource<ArrayList<Product>?> {
        return this?.productsList?.takeIf { it.isNotEmpty() }?.let { data ->
            Resource.success(data)
        } ?: Resource.error(ApiException2(""))
    }

    fun getProductsForVendor(
        vendor: Vendor?,
        products: ArrayList<Product>?
    ): ArrayList<Product> {
        // The stock filter and 10-item cap run before deduplication, so duplicates among the first
        // 10 leave fewer than 10 products.
        return prepareProducts(vendor, products).let { it1 ->
            distinctByVariationId(it1)
        }
    }

    fun loadBanners(darkStoreId: Int) {
        // There is no cached-value check, so each call fetches again; the address coordinates may
        // be null.
        viewModelScope.launch {
            repository.getDarkStoresCampaignBanners(
                darkStoreId.toString(),
                AddressHolder.currentAddress?.customerLatitude,
                AddressHolder.currentAddress?.customerLongitude
            ).collect(BannersResponseCollector(this@DarkstoresViewModel))
        }
    }

    fun loadOrderAgainProducts(darkStoreId: Int) {
        // Setting loading before launching makes a repeat call skip the fetch while one is under
        // way.
        if (UserViewModel.isLoggedIn() && orderAgainProducts.value == null) {
            orderAgainProducts.value = Resource.loading()
            viewModelScope.launch {
                repository.getOrderAgainProducts(
                    darkStoreId.toString(),
                    "10",
                    "0",
                    AddressHolder.currentAddress?.customerLatitude,
                    AddressHolder.currentAddress?.customerLongitude
                ).onEach { response ->
                    response.data?.let { data ->
                        orderAgainProducts.value = data.toProductsResult()
                    }
                    // A response with neither data nor error changes nothing, so the field stays
                    // at loading.
                    if (response.data == null) {
                        response.error?.let {
                            orderAgainProducts.value = null
                            handleError(it)
                        }
                    }
                }.launchIn(viewModelScope)
            }
        }
    }

    fun loadPromoCategoriesSliders(darkStoreId: Int) {
        if (promoCategoriesSliders.value == null) {
            viewModelScope.launch {
                repository.getCampaignSliders(
                    darkStoreId.toString(),
                    PromoSliderType.CATEGORIES.type,
                    "10",
                    "2",
                    AddressHolder.currentAddress?.customerLatitude,
                    AddressHolder.currentAddress?.customerLongitude
                ).onEach { response ->
                    if (response.status == ResultStatus.SUCCESS) {
                        // Each item is flagged as a category slider before publishing; the
                        // products loader sets no such flag.
                        response.data?.apply {
                            items?.forEach { it.isPromoCategorySlider = true }
                        }
                        promoCategoriesSliders.value = Resource.success(response.data?.items)
                    } else {
                        // An error without a message publishes null, which keeps the field empty
                        // so the next call retries.
                        promoCategoriesSliders.value = response.error?.message?.let {
                            Resource.error(ApiException2(it))
                        }
                        response.error?.let { handleError(it) }
                    }
                }.launchIn(viewModelScope)
            }
        }
    }

    fun loadPromoProductsSliders(darkStoreId: Int) {
        if (promoProductsSliders.value == null) {
            viewModelScope.launch {
                repository.getCampaignSliders(
                    darkStoreId.toString(),
                    PromoSliderType.PRODUCTS.type,
                    "10",
                    "2",
                    AddressHolder.currentAddress?.customerLatitude,
                    AddressHolder.currentAddress?.customerLongitude
                ).onEach { response ->
                    if (response.status == ResultStatus.SUCCESS) {
                        promoProductsSliders.value = Resource.success(response.data?.items)
                    } else {
                        // As in the categories loader, a missing error message leaves null, so a
                        // later call retries.
                        promoProductsSliders.value = response.error?.message?.let {
                            Resource.error(ApiException2(it))
                        }
                        response.error?.let { handleError(it) }
                    }
                }.launchIn(viewModelScope)
            }
        }
    }

    /**
     * handleError only records the throwable; what observers see comes from the value each loader
     * writes.
     */
    companion object {
        private fun handleError(error: Throwable) {
            //We are just logging error in ViewModel.
            FirebaseEventTracker.getInstance().recordException(error)
        }
    }
}
