package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.my.jumia.MyJumiaError
import com.my.jumia.authorization.data.model.AuthorizationCallBack
import com.my.jumia.core.MyJumia
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The home screen's sign-in state. authState is true while the app's own login screens are asked
 * for and false once a login or registration has completed; with the account portal enabled the
 * login goes through the portal, and a portal login that fails asks for the app's login instead
 * (loginRequest).
 */
class AccountLoginViewModel : ViewModel() {

    private val auth = MutableLiveData<Boolean?>()
    private val loginRequested = MutableLiveData<Unit>()

    private val loginStates: Disposable = EventBus.listen(LoginStateEvent::class.java).subscribe { event ->
        when (event.loginState.loginStatus) {
            LoginState.LoginStatus.LOGIN_COMPLETED,
            LoginState.LoginStatus.REGISTRATION_COMPLETED -> auth.value = false
            else -> {}
        }
    }

    fun authState(): LiveData<Boolean?> = auth

    fun loginRequest(): LiveData<Unit> = loginRequested

    fun startLogin() {
        if (ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled()) {
            MyJumia.authorization.startAuthorization("", object : AuthorizationCallBack {
                override fun onSuccess(jsonAuthState: JSONObject?) {
                    session.postValue(true)
                    auth.postValue(false)
                }

                override fun onFailure(error: MyJumiaError?) {
                    loginRequested.postValue(Unit)
                }
            }, AuthPrompt.CONSENT)
        } else {
            auth.value = true
        }
    }

    /**
     * The app's own login, asked for from the account option.
     */
    fun startAccountLogin() {
        auth.value = true
    }

    override fun onCleared() {
        loginStates.dispose()
    }

    companion object {
        private val session = MutableLiveData<Boolean>()

        /**
         * Whether the account portal's session is valid.
         */
        @JvmStatic
        fun sessionState(): LiveData<Boolean> = session

        @JvmStatic
        fun openAccountPortal() {
            MyJumia.user.openSettings(object : UserCallBack {
                override fun onSuccess(user: JSONObject?) {}

                override fun onFailure(error: MyJumiaError?) {
                    session.postValue(false)
                }
            })
        }
    }
}
