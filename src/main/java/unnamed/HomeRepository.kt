package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.data.models.ServicesData
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every method returns a cold flow, so the API call runs only when the flow is collected, and
 * again on each new collection. Each flow emits one safeApiCall result, except
 * getBrandConfiguration, which can emit nothing.
 */
class HomeRepository(val apiHelper: FoodApiService) : BaseFoodResponse() {

    suspend fun getActiveOrders(): Flow<Resource<ServerAnswer<OrderStatusListResponse>>> = flow {
        emit(safeApiCall { apiHelper.getOrderHistory() })
    }

    suspend fun getBrandConfiguration(brandName: String): Flow<Resource<ApiConfiguration>> = flow {
        // The country is read when the flow is collected, not when this function is called, so a
        // country change between the two is picked up.
        val country = CountriesViewModel.getCurrentCountry()
        // Nothing is emitted while no country URL is known
        val baseUrl = country?.url ?: return@flow
        emit(safeApiCall { apiHelper.getApiConfiguration(baseUrl, true, brandName) })
    }

    /**
     * The vendor queries share the same area and coordinate inputs and differ only in the endpoint
     * they call. Null coordinates are passed through as they are.
     */
    suspend fun getCustomizedGroupVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getVendorsByLocation(ApiParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getDeliveryLessVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getVendorsInArea(ApiParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getFavoriteVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getVendorsForArea(ApiParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getNewVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getVendorsByArea(ApiParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getPopularDishes(area: Area?): Flow<Resource<ProductSlider>> = flow {
        emit(safeApiCall { apiHelper.getProductSliders(ApiParamsHelper.buildAreaParams(area)) })
    }

    suspend fun getRecommendedProducts(area: Area?): Flow<Resource<ProductSlider>> = flow {
        emit(safeApiCall { apiHelper.getProductSliderList(ApiParamsHelper.buildAreaParams(area)) })
    }

    suspend fun getRecommendedVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getVendorsByDelivery(ApiParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getServices(
        skip: Int?,
        take: Int?,
        latitiude: Double?,
        longitude: Double?,
        autocompleteText: String?
    ): Flow<Resource<ServicesData>> = flow {
        emit(safeApiCall {
            // Named arguments keep latitiude mapped to latitude; all paging and filter values are
            // forwarded unchanged, including nulls.
            apiHelper.getServices(
                skip = skip,
                take = take,
                latitude = latitiude,
                longitude = longitude,
                autocompleteText = autocompleteText
            )
        })
    }

    suspend fun getVendorsList(
        area: Area?,
        offset: Int,
        limit: Int,
        isOpen: Boolean,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            // Pickup vendors are always excluded from this list; offset and limit pass through
            // ApiParamsHelper rather than going out as raw ints.
            apiHelper.getPromotedVendors(
                area = ApiParamsHelper.buildAreaParams(area),
                offset = ApiParamsHelper.offsetParam(offset),
                limit = ApiParamsHelper.limitParam(limit),
                isOpen = isOpen,
                includePickup = false,
                latitude = latitude,
                longitude = longitude
            )
        })
    }
}
