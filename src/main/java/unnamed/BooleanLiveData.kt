package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The view models' mutable LiveData for request results and flags.
 */
class BooleanLiveData<T> : MutableLiveData<T>()
