package unnamed

import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBannersResponse
import com.global.foodpanda.android.mvvm.data.models.DarkStoreSliders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method builds a cold flow around one ApiHelper call, so the request runs only when the
 * returned flow is collected, and each new collection sends it again.
 */
class DarkStoresRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    /**
     * Arguments reach getMenuProductsPaged unchanged and in order, so limit stays a String, offset
     * stays an Int and null coordinates are passed as null.
     */
    suspend fun getAllProducts(
        category: Int,
        limit: String,
        offset: Int,
        customerLatitude: Double?,
        customerLongitude: Double?
    ): Flow<Resource<ProductsResponseModel?>> {

        // Emits exactly one Resource and then completes; callers should not expect further
        // updates.
        return flow { emit(safeApiCall { apiHelper.getMenuProductsPaged(category, limit, offset, customerLatitude, customerLongitude) }) }
    }

    suspend fun getCampaignSliders(
        campaignID: String?,
        vendorType: String?,
        customerType: String?,
        countryCode: String?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<DarkStoreSliders?>> {
        // All six arguments, including any nulls, are forwarded in declaration order with no
        // defaults filled in.
        return flow { emit(safeApiCall { apiHelper.getDarkStoreSliders(campaignID, vendorType, customerType, countryCode, latitude, longitude) }) }
    }

    suspend fun getDarkStoresCampaignBanners(
        darkStoreOrPandaPro: String,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<DarkStoreBannersResponse?>> {
        // darkStoreOrPandaPro is passed through as given, so the caller picks which banner set is
        // requested.
        return flow { emit(safeApiCall { apiHelper.getDarkStoreBanners(darkStoreOrPandaPro, latitude, longitude) }) }
    }

    /**
     * Reads the products ordered before from the vendor (the five-argument apiHelper.getProducts),
     * not the product search used by getProducts below.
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
                // The five-argument list selects this getProducts overload rather than the
                // seven-argument one used by getProducts below.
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
     * A page of a vendor's products, limited to a menu and menu category; getProducts below
     * searches across vendors.
     */
    suspend fun getProductsPaged(
        vendorId: Int,
        page: Int,
        limit: String,
        categoryId: String?,
        startingPrice: Int?,
        endPrice: Int?,
        customerLatitude: Double?,
        customerLongitude: Double?
    ): Flow<Resource<ProductsResponseModel?>> {
        // The page number and both price bounds are forwarded without checks, so a null
        // startingPrice or endPrice reaches searchVendorProducts as null.
        return flow { emit(safeApiCall { apiHelper.searchVendorProducts(vendorId, page, limit, categoryId, startingPrice, endPrice, customerLatitude, customerLongitude) }) }
    }

    suspend fun getProducts(
        vendorCode: String,
        page: Int,
        categoryName: String,
        categoryId: String,
        isFromFC: Boolean,
        customerLatitude: Double?,
        customerLongitude: Double?,
    ): Flow<Resource<ProductsResponseModel?>> {

        return flow {
            emit(safeApiCall {
                // Seven arguments with an Int page and a Boolean isFromFC select this overload;
                // changing their order or types could bind to a different ApiHelper method.
                apiHelper.getProducts(
                    vendorCode,
                    page,
                    categoryName,
                    categoryId,
                    isFromFC,
                    customerLatitude,
                    customerLongitude
                )
            })
        }
    }

    companion object {
        /**
         * The sort value lives in AppPreferences, so every repository instance reads and writes the
         * same value.
         */
        fun getSortPosition(): Int = AppPreferences.darkstoresCurrentSort
        /**
         * No range check is made here, so any Int, negative or not, is handed to AppPreferences as
         * the new sort value.
         */
        fun setSortPosition(value: Int) {
            AppPreferences.darkstoresCurrentSort = value
        }
    }

}
