package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.Vendor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method wraps one ApiHelper call in safeApiCall inside a single-value flow.
 */
class VendorsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    suspend fun getVendorDetail(
        vendorId: Int,
        area: Area?,
        fetchLogo: Boolean,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<Vendor>> {
        // A null area, or an area without an id, sends an empty area id. It is read when the
        // function is called, not when the flow is collected.
        val areaId = area?.id?.toString() ?: ""
        // This flow is cold. Nothing is requested until it is collected, and each collection
        // repeats the call and emits exactly one result.
        return flow {
            emit(safeApiCall { apiHelper.getVendor(vendorId, areaId, fetchLogo, latitude, longitude) })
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
                    // The area, offset and limit go through ApiParams here, while getVendorDetail
                    // builds its area id inline.
                    apiHelper.getPromotedVendors(
                        ApiParams.buildAreaParams(area),
                        ApiParams.offsetParam(offset),
                        ApiParams.limitParam(limit),
                        fetchLogo,
                        isPromoted,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }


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
                        ApiParams.buildAreaParams(area),
                        ApiParams.offsetParam(offset),
                        ApiParams.limitParam(limit),
                        fetchLogo,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }

    /**
     * Unlike the paged overload above, this one calls the nearby-vendors endpoint and sends no
     * offset or limit.
     */
    suspend fun getVendorsList(
        area: Area?,
        fetchLogo: Boolean,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<VendorsResponse>> {
        return flow {
            emit(
                safeApiCall {
                    apiHelper.getNearbyVendors(
                        ApiParams.buildAreaParams(area),
                        fetchLogo,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }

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
                        ApiParams.buildAreaParams(area), chainId,
                        fetchLogo,
                        latitude,
                        longitude
                    )
                }

            )
        }
    }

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
                    // This request takes no fetchLogo flag, unlike the other vendor lists.
                    apiHelper.getChainVendorsPaged(
                        ApiParams.buildAreaParams(area),
                        chainId, ApiParams.offsetParam(offset), ApiParams.limitParam(limit),
                        latitude,
                        longitude
                    )
                }
            )
        }
    }


}
