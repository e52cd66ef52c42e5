package unnamed

import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBannersResponse
import com.global.foodpanda.android.mvvm.data.models.DarkStoreSliders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method returns a cold flow: the request runs only when the flow is collected, and again on
 * every new collection, never when the method is called.
 */
class DarkstoresRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    suspend fun getAllProducts(
        page: Int,
        query: String,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel?>> {

        // Emits exactly one Resource and then completes; callers should not expect further
        // updates.
        return flow { emit(safeApiCall { apiHelper.getMenuProductsPaged(page, query, pageSize, latitude, longitude) }) }
    }

    suspend fun getCampaignSliders(
        campaignID: String?,
        vendorType: String?,
        customerType: String?,
        countryCode: String?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<DarkStoreSliders?>> {
        return flow { emit(safeApiCall { apiHelper.getDarkStoreSliders(campaignID, vendorType, customerType, countryCode, latitude, longitude) }) }
    }

    suspend fun getDarkStoresCampaignBanners(
        darkStoreOrPandaPro: String,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<DarkStoreBannersResponse?>> {
        return flow { emit(safeApiCall { apiHelper.getDarkStoreBanners(darkStoreOrPandaPro, latitude, longitude) }) }
    }

    /**
     * Calls apiHelper.getProducts, not the dark-store products endpoint used by getProducts below.
     */
    suspend fun getOrderAgainProducts(
        id: String?,
        code: String?,
        opening_type: String?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel?>> {
        return flow {
            emit(safeApiCall {
                apiHelper.getProducts(
                    id,
                    code,
                    opening_type,
                    latitude,
                    longitude
                )
            })
        }
    }

    /**
     * This overload calls searchVendorProducts; the other getProducts overload calls
     * getDarkStoreProducts, and the parameter types decide which one runs.
     */
    suspend fun getProducts(
        status: Int,
        limit: Int,
        query: String,
        lazy_load: String?,
        vendor_code: Int?,
        is_pandamart: Int?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel?>> {
        return flow { emit(safeApiCall { apiHelper.searchVendorProducts(status, limit, query, lazy_load, vendor_code, is_pandamart, latitude, longitude) }) }
    }

    suspend fun getProducts(
        vendorCode: String,
        page: Int,
        vendorOpeningType: String,
        itemStatus: String,
        isLazyLoad: Boolean,
        latitude: Double?,
        longitude: Double?,
    ): Flow<Resource<ProductsResponseModel?>> {

        return flow {
            emit(safeApiCall {
                apiHelper.getDarkStoreProducts(
                    vendorCode,
                    page,
                    vendorOpeningType,
                    itemStatus,
                    isLazyLoad,
                    latitude,
                    longitude
                )
            })
        }
    }

    companion object {
        /**
         * The sort value lives in AppPreferences, so every repository instance reads and writes the
         * same value.
         */
        fun getStoredValue(): Int = AppPreferences.darkstoresCurrentSort
        fun setStoredValue(value: Int) {
            AppPreferences.darkstoresCurrentSort = value
        }
    }

}
