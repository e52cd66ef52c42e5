package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.my.jumia.core.MyJumia

/**
 * Follows the account portal (MyJumia) across configuration changes: when a country's
 * configuration enables it, the portal is set up on the app's context and its readiness is
 * reported through [getLiveData]. The onboarding's account path goes through [resetState] and
 * reports through [accountResult].
 */
class ConfigChangeObserver : ViewModel() {

    private val accountState = MutableLiveData<Boolean>()

    fun accountResult(): LiveData<Boolean> = accountState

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

        /** Drops the portal's stored session and user. */
        fun reset() {
            MyJumia.clearCachedData()
        }
    }
}
