/*
 * Wraps vendor, product, service, order-status and configuration requests made through apiHelper
 * in cold flows, each emitting at most one Resource produced by handing the call to safeApiCall.
 * Because the flow builder defers its body, no request is sent until a caller collects the flow,
 * and every new collection sends it again. Methods that take an Area turn it into request
 * parameters with PaymentParamsHelper.buildAreaParams, while coordinates pass through untouched.
 * The only outside state read is the current country in getBrandConfiguration.
 */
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
 * Keeps no mutable state of its own; every request's inputs come from its arguments, apart from
 * the country read in getBrandConfiguration.
 */
class HomeRepository(val apiHelper: ApiHelper) : BaseFoodResponse() {

    /**
     * Sends no parameters of its own, and the result keeps the ServerAnswer wrapper around
     * OrderStatusListResponse rather than unwrapping it.
     */
    suspend fun getActiveOrders(): Flow<Resource<ServerAnswer<OrderStatusListResponse>>> = flow {
        emit(safeApiCall { apiHelper.getActiveOrders() })
    }

    suspend fun getBrandConfiguration(brandName: String): Flow<Resource<ApiConfiguration>> = flow {
        // The country is read when the flow is collected, not when this method is called, so a
        // country set in between is the one used.
        val country = CountriesViewModel.currentCountry
        // Nothing is emitted while no country URL is known
        val baseUrl = country?.url ?: return@flow
        // The base URL, the fixed true flag and the brand name are passed positionally in this
        // order.
        emit(safeApiCall { apiHelper.getApiConfiguration(baseUrl, true, brandName) })
    }

    /**
     * The area is handed to buildAreaParams even when it is null, and that result is what the
     * request carries; null coordinates are forwarded as null.
     */
    suspend fun getCustomizedGroupVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getCustomizedGroupVendors(PaymentParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getDeliveryLessVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getDeliveryLessVendors(PaymentParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getFavoriteVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getFavoriteVendors(PaymentParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    suspend fun getNewVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getNewVendors(PaymentParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    /**
     * Unlike the vendor lists, popular dishes and recommended products send only the area, with no
     * coordinates.
     */
    suspend fun getPopularDishes(area: Area?): Flow<Resource<ProductSlider>> = flow {
        emit(safeApiCall { apiHelper.getPopularDishes(PaymentParamsHelper.buildAreaParams(area)) })
    }

    suspend fun getRecommendedProducts(area: Area?): Flow<Resource<ProductSlider>> = flow {
        emit(safeApiCall { apiHelper.getRecommendedProducts(PaymentParamsHelper.buildAreaParams(area)) })
    }

    suspend fun getRecommendedVendors(
        area: Area?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            apiHelper.getRecommendedVendors(PaymentParamsHelper.buildAreaParams(area), latitude, longitude)
        })
    }

    /**
     * Takes raw ids instead of an Area, so buildAreaParams is not involved here.
     */
    suspend fun getServices(
        areaId: Int?,
        cityId: Int?,
        latitude: Double?,
        longitude: Double?,
        trackingId: String?
    ): Flow<Resource<ServicesData>> = flow {
        emit(safeApiCall {
            // The area id, city id, coordinates and tracking id are forwarded unchanged, including
            // nulls.
            apiHelper.getServices(
                areaId = areaId,
                cityId = cityId,
                latitude = latitude,
                longitude = longitude,
                trackingId = trackingId
            )
        })
    }

    /**
     * The isOpen argument is sent as the promotedVendors flag of getPromotedVendors, so this
     * parameter is how callers set that flag.
     */
    suspend fun getVendorsList(
        area: Area?,
        offset: Int,
        limit: Int,
        isOpen: Boolean,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> = flow {
        emit(safeApiCall {
            // This list is not limited to the chosen service's brand; offset and limit pass through
            // PaymentParamsHelper rather than going out as raw ints.
            apiHelper.getPromotedVendors(
                area = PaymentParamsHelper.buildAreaParams(area),
                offset = PaymentParamsHelper.offsetParam(offset),
                limit = PaymentParamsHelper.limitParam(limit),
                promotedVendors = isOpen,
                withBrand = false,
                latitude = latitude,
                longitude = longitude
            )
        })
    }
}
