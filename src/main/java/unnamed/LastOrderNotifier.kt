package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.global.foodpanda.android.data.models.checkout.LastOrder

/**
 * Tells whoever watches it that the customer's last order changed (as the order status screen
 * stores it).
 */
object LastOrderNotifier {

    private val lastOrderData = MutableLiveData<LastOrder?>()

    val lastOrder: LiveData<LastOrder?>
        get() = lastOrderData

    fun onLastOrderChanged(lastOrder: LastOrder?) {
        lastOrderData.postValue(lastOrder)
    }
}
