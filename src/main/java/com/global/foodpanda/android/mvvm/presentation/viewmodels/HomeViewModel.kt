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
import unnamed.ApiException
import unnamed.ApiResult
import unnamed.HomeRepository
import unnamed.ResultStatus

/**
 * Each section has its own LiveData. A disabled, empty or failed section gets an ApiResult.ERROR,
 * and a disabled or empty one uses an empty message, so observers can treat all of these the same
 * way.
 */
class HomeViewModel(
    private val savedState: SavedStateHandle,
    private val repository: HomeRepository,
) : ViewModel() {

    val servicesLiveData = MutableLiveData<ApiResult<ServicesData>>()
    val promotedVendorsLiveData = MutableLiveData<ApiResult<VendorsResponse>>()
    val customVendorsLiveData = MutableLiveData<ApiResult<VendorsResponse>>()
    val deliveryLessVendorsLiveData = MutableLiveData<ApiResult<VendorsResponse>>()
    val recommendedProductsLiveData = MutableLiveData<ApiResult<ProductSlider>>()
    val popularDishesLiveData = MutableLiveData<ApiResult<ProductSlider>>()
    val newVendorsLiveData = MutableLiveData<ApiResult<VendorsResponse>>()
    val recommendedVendorsLiveData = MutableLiveData<ApiResult<VendorsResponse>>()
    val favoriteVendorsLiveData = MutableLiveData<ApiResult<VendorsResponse>>()
    val activeOrdersLiveData = MutableLiveData<ApiResult<List<OrderStatusListResponse>>>()

    companion object {

        private const val HAS_DISPLAYED_ADDRESS_BSHEET_KEY = "hasDisplayedAddressBottomSheet"

    }

    fun loadServices() {
        // postValue is used here, so LOADING can be set from any thread. The other sections assign
        // value directly, so they must be called on the main thread.
        servicesLiveData.postValue(ApiResult.LOADING())
        viewModelScope.launch {
            // getAddress() is read once per argument. If it is null, every location argument
            // passed to getServices is null.
            with(AddressHolder) {
                repository.getServices(
                    this.getAddress()?.areaId,
                    this.getAddress()?.cityId,
                    this.getAddress()?.customerLatitude,
                    this.getAddress()?.customerLongitude,
                    this.getAddress()?.trackingId,
                ).onEach {
                    if (it.getStatus() == ResultStatus.SUCCESS) {
                        servicesLiveData.postValue(ApiResult.SUCCESS(it.getSuccessData()))
                    } else {
                        // When the error data or its status code is null, toString() on the
                        // nullable value gives the text "null" as the code.
                        servicesLiveData.postValue(ApiResult.ERROR(ApiException(it.getErrorData()?.statusCode.toString(), it.getErrorData()?.message)))
                    }
                }.launchIn(viewModelScope)
            }
        }
    }

    fun refreshPromotedVendors() {
        val isPromotedVendorsEnabled = ApiConfigurationViewModel.getApiConfiguration().isPromotedVendorsEnabled
        val address = AddressHolder.getArea()
        if (isPromotedVendorsEnabled){
            fetchPromotedVendors(address, isPromotedVendorsEnabled)
        } else promotedVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
    }

    fun refreshCustomVendors() {
        val address = AddressHolder.getArea()
        val isCustomizableVendorGroupEnabled =
            ApiConfigurationViewModel.getApiConfiguration().isCustomizableVendorGroupEnabled
        if (isCustomizableVendorGroupEnabled) {
            fetchCustomVendors(address)
        } else {
            promotedVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
            customVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
        }
    }

    fun refreshFavoriteVendors() {
        val address = AddressHolder.getArea()
        // Favorites are fetched only when getUserDataState() is true and the favorite groups flag
        // is on. Otherwise the section is ERROR.
        if (UserViewModel.getUserDataState() && ApiConfigurationViewModel.getApiConfiguration().isFavoriteGroupsEnabled) {
            fetchFavoriteVendors(address)
        } else {
            favoriteVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
        }
    }

    fun loadActiveOrders() {
        // When getUserDataState() is false, no request is made.
        if (UserViewModel.getUserDataState()) {
            viewModelScope.launch {
                repository.getActiveOrders().collect {
                    if (it.getStatus() == ResultStatus.SUCCESS){
                        // A SUCCESS with null data or a null dataList leaves activeOrdersLiveData
                        // unchanged. An empty list is reported as ERROR.
                        it.getSuccessData()?.dataList?.let { dataList ->
                            activeOrdersLiveData.value =
                                if (dataList.isNotEmpty()) ApiResult.SUCCESS(dataList)
                                else ApiResult.ERROR(ApiException(""))
                        }
                    } else {
                        // Unlike loadServices, the message here comes from
                        // VendorsViewModel.getErrorMessage rather than the raw error message.
                        activeOrdersLiveData.value = ApiResult.ERROR(ApiException(it.getErrorData()?.statusCode.toString(), VendorsViewModel.getErrorMessage(it.getErrorData())))
                    }

                }
            }
        } else {
            activeOrdersLiveData.value = ApiResult.ERROR(ApiException(""))
        }
    }

    fun refreshDeliveryLessVendors() {
        val address = AddressHolder.getArea()
        val isVendorGroupsEnabled =
            ApiConfigurationViewModel.getApiConfiguration().isVendorGroupsEnabled
        if (isVendorGroupsEnabled) {
            fetchDeliveryLessVendors(address)
        } else deliveryLessVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
    }

    fun refreshNewVendors() {
        val address = AddressHolder.getArea()
        val isNewVendorGroupsEnabled =
            ApiConfigurationViewModel.getApiConfiguration().isNewVendorGroupsEnabled
        if (isNewVendorGroupsEnabled) {
            fetchNewVendors(address)
        } else newVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
    }

    fun refreshRecommendedVendors() {
        val isRecommendedEnabled = ApiConfigurationViewModel.getApiConfiguration().isRecommendedEnabled
        // This has the same gate as favorites: both getUserDataState() and the configuration flag
        // must be true.
        if (UserViewModel.getUserDataState() && isRecommendedEnabled) {
            fetchRecommendedVendors(AddressHolder.getArea())
        } else {
            recommendedVendorsLiveData.value = ApiResult.ERROR(ApiException(""))
        }
    }

    fun loadRecommendedProducts() {
        viewModelScope.launch {
            // Recommended products are gated by the isRecommendedProductsEnabled flag of the
            // "darkstore" brand configuration. A failed configuration request also yields ERROR.
            repository.getBrandConfiguration("darkstore").collect {
                if (it.getStatus() == ResultStatus.SUCCESS && it.getSuccessData()?.isRecommendedProductsEnabled == true) {
                    fetchRecommendedProducts(AddressHolder.getArea())
                } else {
                    recommendedProductsLiveData.value = ApiResult.ERROR(ApiException(""))
                }
            }
        }
    }

    fun loadPopularDishes() {
        viewModelScope.launch {
            // Popular dishes are gated by the same isRecommendedProductsEnabled flag, read from
            // the "jumiafood" brand configuration.
            repository.getBrandConfiguration("jumiafood").collect {
                if (it.getStatus() == ResultStatus.SUCCESS && it.getSuccessData()?.isRecommendedProductsEnabled == true){
                    fetchPopularDishes(AddressHolder.getArea())
                } else {
                    popularDishesLiveData.value = ApiResult.ERROR(ApiException(""))
                }
            }
        }
    }

    /**
     * Any held value counts, including LOADING and ERROR. So this returns true after any load has
     * run, whether or not it succeeded.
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
     * loadServices is not part of this refresh. It must be called separately.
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
     * A LiveData created without an initial value holds null until something is set, so null means
     * never loaded.
     */
    private fun <T> MutableLiveData<T>.hasValue() = value != null

    private fun postVendorsError(
        liveData: MutableLiveData<ApiResult<VendorsResponse>>,
        error: ApiException?,
    ) {
        liveData.value = ApiResult.ERROR(
            ApiException(
                error?.statusCode.toString(), VendorsViewModel.getErrorMessage(error)
            )
        )
    }

    private fun postPromotedVendors(
        liveData: MutableLiveData<ApiResult<VendorsResponse>>,
        data: VendorsResponse,
    ) {
        // Promoted vendors are judged by promotedVendors, not by vendors. A response whose
        // promotedVendors is empty becomes ERROR, whatever vendors holds.
        liveData.value =
            if (data.promotedVendors.isNotEmpty()) ApiResult.SUCCESS(data)
            else ApiResult.ERROR(ApiException(""))
    }

    fun postVendors(
        vendorsLiveData: MutableLiveData<ApiResult<VendorsResponse>>,
        data: VendorsResponse,
    ) {
        vendorsLiveData.value =
            if (data.vendors.isNotEmpty()) ApiResult.SUCCESS(data)
            else ApiResult.ERROR(ApiException(""))
    }

    private fun fetchCustomVendors(address: Area?) {
        viewModelScope.launch {
            repository.getCustomizedGroupVendors(
                address,
                AddressHolder.getAddress()?.customerLatitude,
                AddressHolder.getAddress()?.customerLongitude
            ).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    // A SUCCESS with null data posts nothing, so the LiveData keeps its previous
                    // value.
                    it.getSuccessData()?.let { response -> postVendors(customVendorsLiveData, response) }
                } else postVendorsError(customVendorsLiveData, it.getErrorData())
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchDeliveryLessVendors(address: Area?) {
        viewModelScope.launch {
            repository.getDeliveryLessVendors(address, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { response -> postVendors(deliveryLessVendorsLiveData, response) }
                } else postVendorsError(deliveryLessVendorsLiveData, it.getErrorData())
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchFavoriteVendors(address: Area?) {
        viewModelScope.launch {
            repository.getFavoriteVendors(address, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { response -> postVendors(favoriteVendorsLiveData, response) }
                } else postVendorsError(favoriteVendorsLiveData, it.getErrorData())
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchNewVendors(address: Area?) {
        viewModelScope.launch {
            repository.getNewVendors(address, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { response -> postVendors(newVendorsLiveData, response) }
                } else postVendorsError(newVendorsLiveData, it.getErrorData())
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchRecommendedVendors(address: Area?) {
        viewModelScope.launch {
            repository.getRecommendedVendors(address, AddressHolder.getAddress()?.customerLatitude, AddressHolder.getAddress()?.customerLongitude).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { response -> postVendors(recommendedVendorsLiveData, response) }
                } else postVendorsError(recommendedVendorsLiveData, it.getErrorData())
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchRecommendedProducts(address: Area?) {
        viewModelScope.launch {
            repository.getRecommendedProducts(address).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { it1 ->
                        recommendedProductsLiveData.value =
                            if (it1.products.isNullOrEmpty()) ApiResult.ERROR(ApiException(""))
                            else filterProductSlider(it1, true)
                    }
                } else  recommendedProductsLiveData.value =
                    ApiResult.ERROR(
                        ApiException(
                            it.getErrorData()?.statusCode.toString(),
                            VendorsViewModel.getErrorMessage(it.getErrorData())
                        )
                    )
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchPopularDishes(address: Area?) {
        viewModelScope.launch {
            repository.getPopularDishes(address).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { it1 ->
                        popularDishesLiveData.value =
                            if (it1.products.isNullOrEmpty()) ApiResult.ERROR(ApiException(""))
                            else filterProductSlider(it1, false)
                    }
                } else  popularDishesLiveData.value =
                    ApiResult.ERROR(
                        ApiException(
                            it.getErrorData()?.statusCode.toString(),
                            VendorsViewModel.getErrorMessage(it.getErrorData())
                        )
                    )
            }.launchIn(viewModelScope)
        }
    }

    private fun fetchPromotedVendors(address: Area?, isPromotedVendorsEnabled: Boolean) {
        viewModelScope.launch {
            repository.getVendorsList(
                address,
                0,
                20,
                isPromotedVendorsEnabled,
                AddressHolder.getAddress()?.customerLatitude,
                AddressHolder.getAddress()?.customerLongitude
            ).onEach {
                if (it.getStatus() == ResultStatus.SUCCESS){
                    it.getSuccessData()?.let { response -> postPromotedVendors(promotedVendorsLiveData, response) }
                } else {
                    postVendorsError(promotedVendorsLiveData, it.getErrorData())
                }
            }.launchIn(viewModelScope)
        }
    }

    // Keeps distinct products that are in stock (or whose vendor has no stock management)
    // and whose vendor is open; grocery groups skip the open check.
    private fun filterProductSlider(
        productSlider: ProductSlider,
        isGroceryGroup: Boolean,
    ): ApiResult<ProductSlider> {
        // distinctBy keeps the first product for each id. For example, products [A(id 1), B(id 1),
        // C(id 2)] become [A, C] before the stock and open checks run.
        productSlider.products?.distinctBy { it.id }?.filter {
            var hasOutOfStockProducts: Boolean = it.isOutOfStock
            // If no vendor matches, the out-of-stock flag is kept as it is. Outside grocery
            // groups, the open check then also fails, so the product is dropped.
            val vendor = productSlider.vendors?.firstOrNull { vendor -> it.vendorId == vendor.id }
            if (vendor != null) {
                // A vendor without stock management cannot make a product count as out of stock,
                // so the product is kept even if isOutOfStock is true.
                if (!vendor.hasStockManagement() && hasOutOfStockProducts) hasOutOfStockProducts =
                    false
            }
            val isOpenVendor = isGroceryGroup || vendor?.isOpen == true
            return@filter !hasOutOfStockProducts && isOpenVendor
        }?.let {
            productSlider.products = ArrayList(it)
        }
        // This mutates the ProductSlider passed in, setting its id and hiding "see all", even when
        // the result ends up as ERROR.
        productSlider.id = if (isGroceryGroup) "recommended_products" else "popular_dishes"
        productSlider.enableSeeAllButton = false
        return if (productSlider.products.isNullOrEmpty()) ApiResult.ERROR(ApiException(""))
        else ApiResult.SUCCESS(productSlider)
    }

    /**
     * SavedStateHandle keeps this flag across process recreation. It reads as false until it has
     * been set.
     */
    fun isAddressBottomSheetDisplayed() =
        savedState.get<Boolean>(HAS_DISPLAYED_ADDRESS_BSHEET_KEY)
            ?: false

    fun setAddressBottomSheetDisplayed(isDisplayed: Boolean) {
        savedState[HAS_DISPLAYED_ADDRESS_BSHEET_KEY] = isDisplayed
    }
}
