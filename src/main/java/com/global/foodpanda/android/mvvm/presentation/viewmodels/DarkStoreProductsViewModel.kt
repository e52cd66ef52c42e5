/*
 * Drives a paged product list for one vendor, sourced from a campaign slider, a campaign banner,
 * or a text search limited to the vendor, a menu or a menu category. The init block reads
 * navigation arguments from SavedStateHandle and picks a ProductsType; slider and banner kinds
 * load their first page at once, while search kinds wait for search(). fetchProducts dispatches on
 * that type to a repository flow whose results pass through handleSuccess/handleError or
 * handleProducts/handleFailure. Those handlers advance the shared PaginationDataStore and publish
 * to productsResult and loadingLiveData, and callers read isLoading, hasReachedMax and isNewQuery
 * to decide when to request the next page.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.PaginationDataStore
import com.global.foodpanda.android.mvvm.data.models.ProductsSearchData
import com.global.foodpanda.android.mvvm.data.models.ProductsType
import com.global.foodpanda.android.mvvm.data.models.Vendor

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ProductsRepository
import unnamed.ResourceException
import unnamed.ResultStatus

class DarkStoreProductsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val productsRepository: ProductsRepository
) : ViewModel() {

    /**
     * Holds only the latest page or error, not the accumulated list, so observers must append
     * pages themselves.
     */
    val productsResult = MutableLiveData<Resource<ProductsResponseModel>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val searchDataLiveData = MutableLiveData<ProductsSearchData>()
    val titleLiveData = MutableLiveData<String>()
    val subtitleLiveData = MutableLiveData<String>()

    /**
     * Reads false until loadingLiveData has been given a value.
     */
    val isLoading: Boolean
        get() = loadingLiveData.value ?: false

    private val paginationDataStore = PaginationDataStore()
    val hasReachedMax: Boolean
        get() = paginationDataStore.hasReachedMax
    val isNewQuery: Boolean
        get() = paginationDataStore.isNewQuery
    /**
     * Tracks only search requests; slider and banner loads are never stored here, so
     * cancelSearchJob cannot stop them.
     */
    private var job: Job? = null
    /**
     * Starts empty, so a first call of search("") matches it and sends nothing.
     */
    private var currentQuery: String = ""

    /**
     * Assigned only when initProductsType gets a vendor and one of its branches matches; reading
     * it while unassigned, as fetchProducts and isBannerOrSlider do, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productsType : ProductsType

    /**
     * A missing key yields null, which initProductsType treats as that source being absent.
     */
    init {
        val vendor = savedStateHandle.get<Vendor>("vendor")
        val menu = savedStateHandle.get<Menu>("menu")
        val category = savedStateHandle.get<MenuCategory>("menu_category")
        val sliderId = savedStateHandle.get<String>("slider_id")
        val bannerId = savedStateHandle.get<String>("banner_id")
        val productsTitle = savedStateHandle.get<String>("products_title")
        initProductsType(
            vendor = vendor,
            menu = menu,
            category = category,
            sliderId = sliderId,
            bannerId = bannerId,
            productsTitle = productsTitle
        )
    }

    private fun cancelSearchJob() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    /**
     * Branches are checked in order, so sliderId wins over bannerId, and both win over menu and
     * category. For example, sliderId "s1" with bannerId "b1" gives SliderProducts. A category
     * without a menu matches no branch, which leaves productsType unset. Search kinds publish true
     * with the vendor, menu or category name, slider and banner publish false with the title, and
     * any missing name becomes "".
     */
    fun initProductsType(vendor: Vendor?,
                         menu:Menu?,
                         category:MenuCategory?,
                         sliderId:String?,
                         bannerId:String?, productsTitle : String?
    ) {
        // Without a vendor nothing is set and nothing is fetched.
        if (vendor == null) return
        when {
            sliderId != null -> {
                productsType = ProductsType.SliderProducts(vendor, sliderId)
                searchDataLiveData.value = ProductsSearchData(false,productsTitle ?: "")
                fetchProducts()
            }
            bannerId != null -> {
                productsType = ProductsType.BannerProducts(vendor, bannerId)
                searchDataLiveData.value = ProductsSearchData(false,productsTitle ?: "")
                fetchProducts()
            }
            menu == null && category == null -> {
                productsType = ProductsType.SearchVendorProducts(vendor)
                searchDataLiveData.value = ProductsSearchData(true,vendor.name ?: "")
            }
            menu != null && category == null -> {
                productsType = ProductsType.SearchMenuProducts(vendor, menu)
                searchDataLiveData.value = ProductsSearchData(true,menu.name ?: "")
            }
            menu != null && category != null -> {
                productsType = ProductsType.SearchMenuCategoryProducts(vendor, menu, category)
                searchDataLiveData.value = ProductsSearchData(true,category.name ?: "")
            }
        }
    }

    private fun getBannerProducts(productsType: ProductsType?) {
        if (productsType == null) return
        // The cast throws for any other kind; fetchProducts routes only BannerProducts here.
        val productsBannersType = productsType as ProductsType.BannerProducts
        // The page size is fixed at "10", and the offset is read once, when the call is built.
        // launchIn starts the collecting coroutine, so the outer launch ends right away.
        viewModelScope.launch {
            productsRepository.getDarkStoresCampaignBannerProducts(
                productsBannersType.vendor.id.toString(),
                productBannerId = productsBannersType.bannerId,
                offset = paginationDataStore.currentOffset.toString(),
                limit = "10",
                AddressHolder.sessionData.currentAddress?.customerLatitude,
                AddressHolder.sessionData.currentAddress?.customerLongitude
            ).onEach {
                // Every status other than SUCCESS is reported as an error.
                if (it.status == ResultStatus.SUCCESS) {
                    handleSuccess(it.data)
                } else handleError(it.error)
            }.launchIn(viewModelScope)
        }
    }

    private fun getCampaignSliderProducts(productsType: ProductsType?) {
        if (productsType == null) return
        // Limit and offset are passed by position here, limit first, unlike the named arguments in
        // getBannerProducts.
        val productsSliderType = productsType as ProductsType.SliderProducts
        viewModelScope.launch {
            productsRepository.getCampaignSliderProducts(
                productsSliderType.vendor.id.toString(),
                productsSliderType.sliderId,
                "10",
                paginationDataStore.currentOffset.toString(),
                AddressHolder.sessionData.currentAddress?.customerLatitude,
                AddressHolder.sessionData.currentAddress?.customerLongitude
            ).onEach {
                if (it.status == ResultStatus.SUCCESS) {
                    handleSuccess(it.data)
                } else handleError(it.error)
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Loads the next page of products for the current [productsType].
     */
    fun fetchProducts() {
        // Search kinds pass the stored currentQuery, so the next page continues the same query
        // from the advanced offset.
        when(productsType) {
            is ProductsType.SliderProducts -> {
                getCampaignSliderProducts(productsType)
            }
            is ProductsType.BannerProducts -> {
                getBannerProducts(productsType)
            }
            is ProductsType.SearchVendorProducts->{
                sendSearchRequest(currentQuery)
            }
            is ProductsType.SearchMenuProducts -> {
                sendSearchRequest(currentQuery)
            }
            is ProductsType.SearchMenuCategoryProducts -> {
                sendSearchRequest(currentQuery)
            }
            else->{
                //ignore
            }

        }
    }

    /**
     * The offset is not reset, so this asks again for the page at the current offset, for example
     * to retry after a failed load.
     */
    fun reload() {
        paginationDataStore.isNewQuery = false
        loadingLiveData.value = true
        fetchProducts()
    }

    /**
     * A null or empty message becomes ApiException2(""). isError is set so pagination can tell a
     * failed page from a finished one.
     */
    fun handleError(error: ResourceException?) {
        paginationDataStore.isError = true
        loadingLiveData.value = false
        when {
            error?.message.isNullOrEmpty().not() -> productsResult.value =
                Resource.error(ApiException2(error?.message))
            else -> productsResult.value = Resource.error(ApiException2(""))
        }
    }

    fun handleSuccess(successData: ProductsResponseModel?) {
        loadingLiveData.value = false
        if (successData != null) {
            // Example: offset 20 with 10 returned gives 30, and an availableProductCount of 37 is
            // stored as the total.
            paginationDataStore.currentOffset += successData.returnedProductCount
            paginationDataStore.totalCount = successData.availableProductCount
            productsResult.value = Resource.success(successData)
            paginationDataStore.isError = false
        } else {
            // A missing body leaves the offset and isError untouched.
            productsResult.value = Resource.error(ApiException2(""))
        }
    }

    /**
     * Search related methods
     */
    private fun handleProducts(
        successData: ProductsResponseModel
    ) {
        loadingLiveData.value = false
        paginationDataStore.currentOffset += successData.returnedProductCount
        paginationDataStore.totalCount = successData.availableProductCount
        productsResult.value = Resource.success(successData)
        paginationDataStore.isError = false
    }

    private fun handleFailure(apiResult: Resource<ProductsResponseModel>) {
        paginationDataStore.isError = true
        loadingLiveData.value = false
        val error = apiResult.error
        // Uses postValue, unlike the other handlers. When error is null, statusCode.toString()
        // yields the text "null".
        productsResult.postValue(
            Resource.error(
                ApiException2(
                    error?.statusCode.toString(), error?.message
                )
            )
        )
    }

    /**
     * Clears pagination so the new query starts fresh, and stores the query that later
     * fetchProducts calls reuse.
     */
    private fun resetForNewQuery(newQuery: String) {
        paginationDataStore.reset()
        loadingLiveData.value = false
        this.currentQuery = newQuery
    }

    /**
     * A repeated query is ignored. A loading Resource is published before the request, but
     * loadingLiveData is not set to true here.
     */
    fun search(query: String) {
        if (currentQuery != query) {
            resetForNewQuery(query)
            productsResult.value = Resource.loading()
            sendSearchRequest(query)
        }
    }

    private fun sendSearchRequest(query: String) {
        // Cancelling first keeps a slower reply to an older query from arriving after the new one
        // and moving the offset.
        cancelSearchJob()
        job = viewModelScope.launch {
            productsRepository.getProductsForSearch(
                productsType,
                query,
                paginationDataStore.currentOffset,
                AddressHolder.sessionData.currentAddress?.customerLatitude,
                AddressHolder.sessionData.currentAddress?.customerLongitude
            )
                .collect {
                    when (it.status) {
                        ResultStatus.SUCCESS -> {
                            // Null data posts an error but leaves the loading flag and isError as
                            // they were.
                            it.data?.let { data ->
                                handleProducts(data)
                            } ?: run {
                                productsResult.postValue(Resource.error(ApiException2("")))
                            }
                        }
                        else -> {
                            handleFailure(it)
                        }
                    }
                }
        }
    }

    /**
     * Like fetchProducts, this requires productsType to have been assigned.
     */
    fun isBannerOrSlider(): Boolean {
        return (productsType is ProductsType.BannerProducts || productsType is ProductsType.SliderProducts)
    }
}
