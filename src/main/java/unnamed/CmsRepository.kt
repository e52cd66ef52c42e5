package unnamed

import com.global.foodpanda.android.data.models.HelpPage
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.HelpPageResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The help pages (cms) and the page that explains signing in with the account portal.
 */
class CmsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun fetchHelpPageList(): Flow<Resource<HelpPageResponse>> = flow {
        emit(safeApiCall { apiHelper.getHelpPages() })
    }

    fun fetchSpecificHelpPage(): Flow<Resource<HelpPage?>> = flow {
        emit(safeApiCall { apiHelper.getCasAuthInfo() })
    }
}
