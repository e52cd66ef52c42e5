/*
 * Wraps the product endpoints of ApiHelper as Kotlin flows, each emitting the Resource that
 * safeApiCall builds around one API call. getProductsForSearch dispatches on the ProductsType
 * subtype and delegates to one of the two getProducts overloads, which set the page size and the
 * filters that apply. The other methods pass their arguments unchanged to a single ApiHelper
 * endpoint. The repository holds no state besides apiHelper, so flows from separate calls are
 * independent of each other.
 */
package unnamed

import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.BaseListResponse
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.ProductsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * Every method returns a cold flow that emits one Resource from safeApiCall. The request runs
 * only when the flow is collected, and runs again on each collection.
 */
class ProductsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    /**
     * Only builds and returns a flow. Latitude and longitude pass through unchanged, including
     * null.
     */
    suspend fun getProductsForSearch(
        searchType: ProductsType,
        query: String,
        offset: Int,
        latitude: Double?,
        longitude: Double?,
    ): Flow<Resource<ProductsResponseModel>> {
        // Banner and slider types get an empty flow, which emits nothing
        lateinit var responseFlow: Flow<Resource<ProductsResponseModel>>
        // Vendor search uses the String overload with page size "10", while both menu cases use
        // the Int overload with "25". Menu search sends the query with no category, and category
        // browsing sends the category id with a null search, so the query is dropped there. For
        // example, a category at offset 50 yields searchVendorProducts(vendor.id, 50, "25", null,
        // menu.id, menuCategory.id, latitude, longitude).
        when (searchType) {
            is ProductsType.SearchVendorProducts -> responseFlow = getProducts(
                searchType.vendor.toString(),
                offset,
                query,
                "10",
                latitude,
                longitude
            )

            is ProductsType.SearchMenuProducts -> responseFlow = getProducts(
                searchType.vendor.id,
                offset,
                "25",
                query,
                searchType.menu.id,
                null,
                latitude,
                longitude
            )

            is ProductsType.SearchMenuCategoryProducts -> responseFlow = getProducts(
                searchType.vendor.id,
                offset,
                "25",
                null,
                searchType.menu.id,
                searchType.menuCategory.id,
                latitude,
                longitude
            )

            is ProductsType.BannerProducts -> {
                responseFlow = emptyFlow()
            }

            is ProductsType.SliderProducts -> {
                responseFlow = emptyFlow()
            }
        }

        // responseFlow is read here only after one of the branches above has assigned it.
        return responseFlow
    }

    suspend fun getCampaignSliderProducts(
        campaignId: String?,
        type: String?,
        zoneCode: String?,
        languageCode: String?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel>> = flow {

        emit(
            safeApiCall {
                // All six arguments are passed as given, including the nullable ones, and no
                // defaults are filled in here.
                apiHelper.getSliderProducts(
                    campaignId,
                    type,
                    zoneCode,
                    languageCode,
                    latitude,
                    longitude
                )
            }
        )
    }

    suspend fun getDarkStoresCampaignBannerProducts(
        vendorId: String,
        productBannerId: String,
        offset: String,
        limit: String,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel>> = flow {
        // offset and limit stay strings here, unlike the Int offset in getProducts, and are passed
        // on without parsing.
        emit(safeApiCall { apiHelper.getBannerProducts(vendorId, productBannerId, offset, limit, latitude, longitude) })
    }

    suspend fun getMenuProducts(
        vendorId: Int,
        menuId: Int,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel>> = flow {
        // Fetches the products of one menu with no paging or search arguments.
        emit(safeApiCall { apiHelper.getMenuProducts(vendorId, menuId, latitude, longitude) })
    }

    /**
     * This overload takes an Int vendor id and puts limit before search, the reverse of the String
     * overload. Positional callers must follow this order.
     */
    suspend fun getProducts(
        vendorId: Int,
        offset: Int,
        limit: String,
        search: String?,
        menu: Int?,
        menuCategory: Int?,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel>> = flow {
        emit(
            safeApiCall {
                apiHelper.searchVendorProducts(
                    vendorId,
                    offset,
                    limit,
                    search,
                    menu,
                    menuCategory,
                    latitude,
                    longitude
                )
            }
        )
    }

    /**
     * This overload takes a String vendor, with search before limit, which is why
     * getProductsForSearch passes the query ahead of "10".
     */
    suspend fun getProducts(
        vendor: String,
        offset: Int,
        search: String,
        limit: String,
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<ProductsResponseModel>> = flow {
        emit(
            safeApiCall {
                // A fixed false always goes in the fifth position, and callers of this method
                // cannot change it.
                apiHelper.getProducts(
                    vendor,
                    offset,
                    search,
                    limit,
                    false,
                    latitude,
                    longitude
                )
            }
        )
    }

    /**
     * Unlike the other methods it is not suspend, so it can be called outside a coroutine. The
     * request still waits until the flow is collected.
     */
    fun getSearchResults(vendorId: Int, search: String?, menuId: Int?,offset:Int,latitude: Double?,
                         longitude: Double?): Flow<Resource<ProductsResponseModel>> {
        return flow {
            emit(
                safeApiCall {
                    apiHelper.searchMenuProducts(
                        vendorId,
                        search,
                        menuId,
                        offset,
                        latitude,
                        longitude
                    )
                }
            )
        }
    }

    /**
     * Emits a list of product sliders rather than a ProductsResponseModel. Here languageCode is
     * non-null, unlike in getCampaignSliderProducts.
     */
    suspend fun getVendorRecommendedProducts(
        vendorId: Int,
        latitude: Double?,
        longitude: Double?,
        languageCode: String
    ): Flow<Resource<BaseListResponse<ProductSlider>>> = flow {
        emit(
            safeApiCall {
                apiHelper.getVendorProductSliders(
                    vendorId,
                    latitude,
                    longitude,
                    languageCode
                )
            }
        )
    }

}
