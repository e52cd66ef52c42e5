/*
 * Wraps each vendor lookup on apiHelper in a cold Flow. Once collected, the flow emits one
 * Resource that safeApiCall builds around that call. No method keeps state between calls, so they
 * can run in any order, and no request is sent until a collector starts the returned flow. Every
 * method except getVendorDetail passes its area through PaymentParamsHelper.buildAreaParams, and
 * the paged ones also convert offset and limit through PaymentParamsHelper before the request.
 */
package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.Vendor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no mutable state of its own; every request goes through the injected apiHelper.
 */
class VendorsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    /**
     * Marked suspend but does no suspending work itself: it builds and returns the flow at once,
     * and the request runs only inside collect.
     */
    suspend fun getVendorDetail(
        vendorId: Int,
        area: Area?,
        isReorder: Boolean,
        lat: Double?,
        lng: Double?
    ): Flow<Resource<Vendor>> {
        // A null area, or an area whose id is null, gives an empty string rather than null, so
        // getVendor always gets a non-null area id; an id of 42 becomes "42".
        val areaId = area?.id?.toString() ?: ""
        return flow {
            // One emission per collection; collecting the same flow twice repeats the request.
            emit(safeApiCall { apiHelper.getVendor(vendorId, areaId, isReorder, lat, lng) })
        }
    }


    suspend fun getPromotedVendors(
        area: Area?,
        offset: Int, limit: Int,
        fetchLogo: Boolean,
        isPromoted: Boolean,
        latitude: Double?, longitude: Double?
    ): Flow<Resource<VendorsResponse>> {
        return flow {
            emit(
                safeApiCall {
                    // The area, offset and limit go through PaymentParamsHelper here, while getVendorDetail
                    // builds its area id inline.
                    apiHelper.getPromotedVendors(
                        PaymentParamsHelper.buildAreaParams(area),
                        PaymentParamsHelper.offsetParam(offset),
                        PaymentParamsHelper.limitParam(limit),
                        fetchLogo,
                        isPromoted,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }


    /**
     * Same request shape as getPromotedVendors minus the isPromoted flag, sent to the paged vendor
     * endpoint instead.
     */
    suspend fun getVendorsList(
        area: Area?,
        offset: Int, limit: Int,
        fetchLogo: Boolean,
        latitude: Double?, longitude: Double?
    ): Flow<Resource<VendorsResponse>> {
        return flow {
            emit(
                safeApiCall {
                    apiHelper.getVendorsPaged(
                        PaymentParamsHelper.buildAreaParams(area),
                        PaymentParamsHelper.offsetParam(offset),
                        PaymentParamsHelper.limitParam(limit),
                        fetchLogo,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }

    /**
     * No paging here: only the area, the logo flag and the coordinates reach getNearbyVendors.
     */
    suspend fun getVendorsListForArea(
        area: Area?,
        fetchLogo: Boolean,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> {
        return flow {
            emit(
                safeApiCall {
                    apiHelper.getNearbyVendors(
                        PaymentParamsHelper.buildAreaParams(area),
                        fetchLogo,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }

    /**
     * chainId is passed to the request as is, unlike offset and limit in the paged variants.
     */
    suspend fun getVendorsListByChainId(
        area: Area?,
        chainId: Int,
        fetchLogo: Boolean,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> {
        return flow {
            emit(
                safeApiCall {
                    apiHelper.getChainVendors(
                        PaymentParamsHelper.buildAreaParams(area), chainId,
                        fetchLogo,
                        latitude,
                        longitude
                    )
                }

            )
        }
    }

    /**
     * Takes offset and limit but no fetchLogo flag, so that option is never sent for this
     * endpoint.
     */
    suspend fun getVendorsListByChainIdWithCuisines(
        area: Area?,
        chainId: Int,
        offset: Int, limit: Int,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> {
        return flow {
            emit(
                safeApiCall {
                    apiHelper.getChainVendorsPaged(
                        PaymentParamsHelper.buildAreaParams(area),
                        chainId, PaymentParamsHelper.offsetParam(offset), PaymentParamsHelper.limitParam(limit),
                        latitude,
                        longitude
                    )
                }
            )
        }
    }


}
