package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse

/**
 * Response whose only added field is the FoodApiService in apiHelper.
 */
class ApiHelperResponse(val apiHelper: FoodApiService) : BaseFoodResponse()
