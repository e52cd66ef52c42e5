/*
 * Loads the home screen's sections, each into its own MutableLiveData of Resource. Each refresh or
 * load method first checks a gate (an API configuration flag, login state, or a brand
 * configuration fetched from the repository) and then either starts a fetch or sets an error
 * straight away. Fetch methods collect a repository flow in viewModelScope and map each emission's
 * status to success or error. Vendor sections share postVendors and postVendorsError, product
 * sliders pass through filterProductSlider, and a SavedStateHandle flag records whether the
 * address bottom sheet was shown.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.ServicesData
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.mvvm.data.models.ProductSlider

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.HomeRepository
import unnamed.ResourceException
import unnamed.ResultStatus

/**
 * Each section has its own LiveData. A disabled, empty or failed section gets a Resource.error,
 * and a disabled or empty one uses an empty message, so observers can treat all of these the same
 * way.
 */
class HomeViewModel(
    private val savedState: SavedStateHandle,
    private val repository: HomeRepository,
) : ViewModel() {

    /**
     * Only this section is written with postValue, which can be called from any thread. The others
     * assign value inside coroutines launched on viewModelScope, which dispatches on the main
     * thread.
     */
    val servicesLiveData = MutableLiveData<Resource<ServicesData>>()
    val promotedVendorsLiveData = MutableLiveData<Resource<VendorsResponse>>()
    val customVendorsLiveData = MutableLiveData<Resource<VendorsResponse>>()
    val deliveryLessVendorsLiveData = MutableLiveData<Resource<VendorsResponse>>()
    val recommendedProductsLiveData = MutableLiveData<Resource<ProductSlider>>()
    val popularDishesLiveData = MutableLiveData<Resource<ProductSlider>>()
    val newVendorsLiveData = MutableLiveData<Resource<VendorsResponse>>()
    val recommendedVendorsLiveData = MutableLiveData<Resource<VendorsResponse>>()
    val favoriteVendorsLiveData = MutableLiveData<Resource<VendorsResponse>>()
    val activeOrdersLiveData = MutableLiveData<Resource<List<OrderStatusListResponse>>>()

    /**
     * The key below is stored in the SavedStateHandle, so the flag survives recreation of the
     * ViewModel through saved state.
     */
    companion object {

        private const val HAS_DISPLAYED_ADDRESS_BSHEET_KEY = "hasDisplayedAddressBottomSheet"

    }

    /**
     * Only this section emits a loading state before the request. AddressHolder.getAddress() is
     * read once per argument, so a null address sends five nulls to getServices.
     */
    fun loadServices() {
        servicesLiveData.postValue(Resource.loading())
        // launchIn starts a separate collecting coroutine in viewModelScope, so the outer launch
        // finishes as soon as collection has begun.
        viewModelScope.launch {
            with(AddressHolder) {
                repository.getServices(
                    this.getAddress()?.areaId,
                    this.getAddress()?.cityId,
                    this.getAddress()?.customerLatitude,
                    this.getAddress()?.customerLongitude,
                    this.getAddress()?.trackingId,
                ).onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        servicesLiveData.postValue(Resource.success(it.data))
                    } else {
                        // A null error makes statusCode.toString() produce the text "null". For
                        // example, a failure with no error object becomes ApiException2("null",
                        // null).
                        servicesLiveData.postValue(Resource.error(ApiException2(it.error?.statusCode.toString(), it.error?.message)))
                    }
                }.launchIn(viewModelScope)
            }
        }
    }

    fun refreshPromotedVendors() {
        // The flag is forwarded to fetchPromotedVendors, and because the fetch only runs inside
        // the true branch, the forwarded value is always true.
        val isPromotedVendorsEnabled = ApiConfigurationViewModel.getApiConfiguration().isPromotedVendorsEnabled
        val area = AddressHolder.getArea()
        if (isPromotedVendorsEnabled){
            fetchPromotedVendors(area, isPromotedVendorsEnabled)
        } else promotedVendorsLiveData.value = Resource.error(ApiException2(""))
    }

    fun refreshCustomVendors() {
        val area = AddressHolder.getArea()
        val isCustomizableVendorGroupEnabled =
            ApiConfigurationViewModel.getApiConfiguration().isCustomizableVendorGroupEnabled
        if (isCustomizableVendorGroupEnabled) {
            fetchCustomVendors(area)
        } else {
            customVendorsLiveData.value = Resource.error(ApiException2(""))
        }
    }

    fun refreshFavoriteVendors() {
        val area = AddressHolder.getArea()
        // Both a logged-in user and the favourite-groups flag are required; if either is missing,
        // the section gets the empty-message error.
        if (UserViewModel.isLoggedIn() && ApiConfigurationViewModel.getApiConfiguration().isFavoriteGroupsEnabled) {
            fetchFavoriteVendors(area)
        } else {
            favoriteVendorsLiveData.value = Resource.error(ApiException2(""))
        }
    }

    /**
     * Logged-out users get the empty-message error without any request being made.
     */
    fun loadActiveOrders() {
        if (UserViewModel.isLoggedIn()) {
            viewModelScope.launch {
                // This collects directly inside the launched coroutine rather than using onEach
                // and launchIn, so the coroutine stays busy until the flow completes.
                repository.getActiveOrders().collect {
                    if (it.status == ResultStatus.SUCCESS){
                        // A success whose data or dataList is null sets nothing, so observers keep
                        // whatever value they had before. An empty list becomes the empty-message
                        // error.
                        it.data?.dataList?.let { dataList ->
                            activeOrdersLiveData.value =
                                if (dataList.isNotEmpty()) Resource.success(dataList)
                                else Resource.error(ApiException2(""))
                        }
                    } else {
                        // This uses VendorsViewModel.getErrorMessage, unlike loadServices, which
                        // passes the raw error message.
                        activeOrdersLiveData.value = Resource.error(ApiException2(it.error?.statusCode.toString(), VendorsViewModel.getErrorMessage(it.error)))
                    }

                }
            }
        } else {
            activeOrdersLiveData.value = Resource.error(ApiException2(""))
        }
    }

    fun refreshDeliveryLessVendors() {
        val area = AddressHolder.getArea()
        val isVendorGroupsEnabled =
            ApiConfigurationViewModel.getApiConfiguration().isVendorGroupsEnabled
        if (isVendorGroupsEnabled) {
            fetchDeliveryLessVendors(area)
        } else deliveryLessVendorsLiveData.value = Resource.error(ApiException2(""))
    }

    fun refreshNewVendors() {
        val area = AddressHolder.getArea()
        val isNewVendorGroupsEnabled =
            ApiConfigurationViewModel.getApiConfiguration().isNewVendorGroupsEnabled
        if (isNewVendorGroupsEnabled) {
            fetchNewVendors(area)
        } else newVendorsLiveData.value = Resource.error(ApiException2(""))
    }

    /**
     * Both login and the recommended flag are required, matching refreshFavoriteVendors.
     */
    fun refreshRecommendedVendors() {
        val isRecommendedEnabled = ApiConfigurationViewModel.getApiConfiguration().isRecommendedEnabled
        if (UserViewModel.isLoggedIn() && isRecommendedEnabled) {
            fetchRecommendedVendors(AddressHolder.getArea())
        } else {
            recommendedVendorsLiveData.value = Resource.error(ApiException2(""))
        }
    }

    /**
     * The fetch is gated on the "darkstore" brand configuration. Every qualifying emission from
     * that flow starts a new fetchRecommendedProducts, and any failure or disabled flag sets the
     * empty-message error.
     */
    fun loadRecommendedProducts() {
        viewModelScope.launch {
            repository.getBrandConfiguration("darkstore").collect {
                if (it.status == ResultStatus.SUCCESS && it.data?.isRecommendedProductsEnabled == true) {
                    fetchRecommendedProducts(AddressHolder.getArea())
                } else {
                    recommendedProductsLiveData.value = Resource.error(ApiException2(""))
                }
            }
        }
    }

    fun loadPopularDishes() {
        viewModelScope.launch {
            // This checks the same isRecommendedProductsEnabled field, but on the "jumiafood"
            // brand configuration.
            repository.getBrandConfiguration("jumiafood").collect {
                if (it.status == ResultStatus.SUCCESS && it.data?.isRecommendedProductsEnabled == true){
                    fetchPopularDishes(AddressHolder.getArea())
                } else {
                    popularDishesLiveData.value = Resource.error(ApiException2(""))
                }
            }
        }
    }

    /**
     * This returns true once any section has received any value, including loading or error,
     * because it only checks that value is non-null.
     */
    fun hasAnyLiveData(): Boolean {
        return servicesLiveData.hasValue() ||
            promotedVendorsLiveData.hasValue() ||
            customVendorsLiveData.hasValue() ||
            deliveryLessVendorsLiveData.hasValue() ||
            recommendedProductsLiveData.hasValue() ||
            popularDishesLiveData.hasValue() ||
            newVendorsLiveData.hasValue() ||
            recommendedVendorsLiveData.hasValue() ||
            favoriteVendorsLiveData.hasValue() ||
            activeOrdersLiveData.hasValue()
    }

    /**
     * loadServices is not called here, so services must be loaded separately. Sections that are
     * gated off get their error synchronously in this call order, while enabled ones update later
     * when their flows emit.
     */
    fun refreshAll() {
        loadPopularDishes()
        refreshCustomVendors()
        refreshDeliveryLessVendors()
        refreshNewVendors()
        refreshFavoriteVendors()
        refreshPromotedVendors()
        refreshRecommendedVendors()
        loadRecommendedProducts()
        loadActiveOrders()
    }

    /**
     * This treats null as "never set". No section is ever assigned null, since every write is a
     * Resource.
     */
    private fun <T> MutableLiveData<T>.hasValue() = value != null

    /**
     * When the error is null, the code becomes the text "null" and the message comes from
     * VendorsViewModel.getErrorMessage(null).
     */
    private fun postVendorsError(
        liveData: MutableLiveData<Resource<VendorsResponse>>,
        error: ResourceException?,
    ) {
        liveData.value = Resource.error(
            ApiException2(
                error?.statusCode.toString(), VendorsViewModel.getErrorMessage(error)
            )
        )
    }

    /**
     * This tests promotedVendors, not vendors. A response with vendors but an empty
     * promotedVendors list therefore becomes the empty-message error.
     */
    private fun postPromotedVendors(
        liveData: MutableLiveData<Resource<VendorsResponse>>,
        data: VendorsResponse,
    ) {
        liveData.value =
            if (data.promotedVendors.isNotEmpty()) Resource.success(data)
            else Resource.error(ApiException2(""))
    }

    /**
     * This is shared by every vendor group except promoted vendors. An empty vendors list is
     * reported as an error with an empty message, so the UI treats it like a disabled section.
     */
    fun postVendors(
        vendorsLiveData: MutableLiveData<Resource<VendorsResponse>>,
        data: VendorsResponse,
    ) {
        vendorsLiveData.value =
            if (data.vendors.isNotEmpty()) Resource.success(data)
            else Resource.error(ApiException2(""))
    }

    /**
     * Coordinates are read from AddressHolder when the fetch starts; a null address sends null
     * latitude and longitude.
     */
    private fun fetchCustomVendors(area: Area?) {
        viewModelScope.launch {
            repository.getCustomizedGroupVendors(
                area,
                AddressHolder.getAddress()?.customerLatitude,
                AddressHolder.getAddress()?.customerLongitude
            ).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    // A success whose data is null leaves the LiveData unchanged. The same holds
                    // for the other vendor fetches below.
                    it.data?.let { response -> postVendors(customVendorsLiveData, response) }
                } else postVendorsError(customVendorsLiveData, it.error)
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchDeliveryLessVendors(area: Area?) {
        viewModelScope.launch {
            repository.getDeliveryLessVendors(area, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { response -> postVendors(deliveryLessVendorsLiveData, response) }
                } else postVendorsError(deliveryLessVendorsLiveData, it.error)
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchFavoriteVendors(area: Area?) {
        viewModelScope.launch {
            repository.getFavoriteVendors(area, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { response -> postVendors(favoriteVendorsLiveData, response) }
                } else postVendorsError(favoriteVendorsLiveData, it.error)
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchNewVendors(area: Area?) {
        viewModelScope.launch {
            repository.getNewVendors(area, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { response -> postVendors(newVendorsLiveData, response) }
                } else postVendorsError(newVendorsLiveData, it.error)
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchRecommendedVendors(area: Area?) {
        viewModelScope.launch {
            repository.getRecommendedVendors(area, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { response -> postVendors(recommendedVendorsLiveData, response) }
                } else postVendorsError(recommendedVendorsLiveData, it.error)
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchRecommendedProducts(area: Area?) {
        viewModelScope.launch {
            // The isNullOrEmpty check on the raw response runs before filtering, and
            // filterProductSlider checks emptiness again afterwards. A list that empties out
            // during filtering is therefore also reported as an error.
            repository.getRecommendedProducts(area).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { it1 ->
                        recommendedProductsLiveData.value =
                            if (it1.products.isNullOrEmpty()) Resource.error(ApiException2(""))
                            else filterProductSlider(it1, true)
                    }
                } else  recommendedProductsLiveData.value =
                    Resource.error(
                        ApiException2(
                            it.error?.statusCode.toString(),
                            VendorsViewModel.getErrorMessage(it.error)
                        )
                    )
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchPopularDishes(area: Area?) {
        viewModelScope.launch {
            // This is the same flow as fetchRecommendedProducts, except that it passes
            // isGroceryGroup = false, so vendors must be open for their products to be kept.
            repository.getPopularDishes(area).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { it1 ->
                        popularDishesLiveData.value =
                            if (it1.products.isNullOrEmpty()) Resource.error(ApiException2(""))
                            else filterProductSlider(it1, false)
                    }
                } else  popularDishesLiveData.value =
                    Resource.error(
                        ApiException2(
                            it.error?.statusCode.toString(),
                            VendorsViewModel.getErrorMessage(it.error)
                        )
                    )
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchPromotedVendors(area: Area?, isPromotedVendorsEnabled: Boolean) {
        viewModelScope.launch {
            // The fixed arguments 0 and 20 and the enabled flag are the same on every refresh.
            // Only the area and the coordinates change between calls.
            repository.getVendorsList(
                area,
                0,
                20,
                isPromotedVendorsEnabled,
                AddressHolder.getAddress()?.customerLatitude,
                AddressHolder.getAddress()?.customerLongitude
            ).onEach {
                if (it.status == ResultStatus.SUCCESS){
                    it.data?.let { response -> postPromotedVendors(promotedVendorsLiveData, response) }
                } else {
                    postVendorsError(promotedVendorsLiveData, it.error)
                }
            }.launchIn(viewModelScope)
        }
    }

    // Keeps distinct products that are in stock (or whose vendor has no stock management)
    // and whose vendor is open; grocery groups skip the open check.
    private fun filterProductSlider(
        productSlider: ProductSlider,
        isGroceryGroup: Boolean,
    ): Resource<ProductSlider> {
        // distinctBy keeps the first product for each id. If products is null, the chain yields
        // null and the list is left untouched.
        productSlider.products?.distinctBy { it.id }?.filter {
            var hasOutOfStockProducts: Boolean = it.isOutOfStock()
            val vendor = productSlider.vendors?.firstOrNull { vendor -> it.vendorId == vendor.id }
            // If no vendor matches the product's vendorId, the out-of-stock result stands. Also,
            // vendor?.isOpen is then null, so only grocery groups keep such products, and only
            // when they are in stock.
            if (vendor != null) {
                // A vendor without stock management overrides the out-of-stock result. For
                // example, an out-of-stock product from such a vendor that is open is kept.
                if (!vendor.hasStockManagement() && hasOutOfStockProducts) hasOutOfStockProducts =
                    false
            }
            val isOpenVendor = isGroceryGroup || vendor?.isOpen == true
            return@filter !hasOutOfStockProducts && isOpenVendor
        }?.let {
            // This mutates the passed-in ProductSlider instead of copying it, so the response
            // object held by the caller now has the filtered list.
            productSlider.products = ArrayList(it)
        }
        // The id and the see-all setting are overwritten on every call, whatever the server sent.
        productSlider.id = if (isGroceryGroup) "recommended_products" else "popular_dishes"
        productSlider.enableSeeAllButton = false
        return if (productSlider.products.isNullOrEmpty()) Resource.error(ApiException2(""))
        else Resource.success(productSlider)
    }

    /**
     * This returns false when the key has never been set, such as on first creation.
     */
    fun isAddressBottomSheetDisplayed() =
        savedState.get<Boolean>(HAS_DISPLAYED_ADDRESS_BSHEET_KEY)
            ?: false

    fun setAddressBottomSheetDisplayed(isDisplayed: Boolean) {
        savedState[HAS_DISPLAYED_ADDRESS_BSHEET_KEY] = isDisplayed
    }
}
