package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.my.jumia.MyJumiaError
import com.my.jumia.core.MyJumia
import org.json.JSONObject

/**
 * Follows the account portal (MyJumia) across configuration changes: when a country's
 * configuration enables it, the portal is set up on the app's context and its readiness is
 * reported through [getLiveData]. The onboarding's account path goes through [resetState] and
 * reports through [accountResult].
 */
class ConfigChangeObserver : ViewModel() {

    private val accountState = MutableLiveData<Boolean>()

    fun accountResult(): LiveData<Boolean> = accountState

    private val loginNeeded = MutableLiveData<Boolean>()

    /** True when the customer has to sign in before checking out. */
    fun loginRequired(): LiveData<Boolean> = loginNeeded

    /** Signing in is needed while no customer is stored. */
    fun checkLoginRequired() {
        loginNeeded.value = AppPreferences.getUserData() == null
    }

    /** Starts the account path afresh: the portal's cached session is dropped first. */
    fun resetState() {
        reset()
        accountState.value = true
    }

    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        private val ready = MutableLiveData<Boolean>()

        /** True once the portal read its configuration, false when it could not. */
        fun getLiveData(): LiveData<Boolean> = ready

        /** Sets the portal up on the app's context and reads its configuration. */
        fun initialize(context: Context) {
            MyJumia.applicationContext = context.applicationContext
            MyJumia.init(object : ConfigCallBack {
                override fun onComplete() {
                    ready.postValue(true)
                }

                override fun onFailure() {
                    ready.postValue(false)
                }
            })
        }

        private val portalUserFound = MutableLiveData<Boolean>()
        private val portalUserMissing = MutableLiveData<Boolean>()

        /** True once the portal answered with its signed-in customer. */
        fun successLiveData(): LiveData<Boolean> = portalUserFound

        /** True once the portal had no signed-in customer to give. */
        fun notFoundLiveData(): LiveData<Boolean> = portalUserMissing

        /** Asks the portal for its signed-in customer. */
        fun startCheck() {
            MyJumia.User2().fetchUser2(object : UserCallBack {
                override fun onSuccess(user: JSONObject?) {
                    portalUserFound.postValue(true)
                }

                override fun onFailure(error: MyJumiaError?) {
                    portalUserMissing.postValue(true)
                }
            })
        }

        /** Drops the portal's stored session and user. */
        fun reset() {
            MyJumia.clearCachedData()
        }
    }
}
