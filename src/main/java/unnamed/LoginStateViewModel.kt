package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Whether checkout has to ask the customer to log in: [reload] posts true while nobody is logged
 * in.
 */
class LoginStateViewModel : ViewModel() {

    val loginState = MutableLiveData<Boolean>()

    fun reload() {
        loginState.value = !AppPreferences.isAccountSet
    }
}
