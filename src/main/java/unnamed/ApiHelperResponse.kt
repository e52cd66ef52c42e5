package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse

/**
 * Response whose only added field is the ApiHelper in apiHelper.
 */
class ApiHelperResponse(val apiHelper: ApiHelper) : BaseFoodResponse()
