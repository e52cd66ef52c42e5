/*
 * Stores a shopping cart as a Gson JSON string in one SharedPreferences store, and a float total
 * in another. setPreferences must run first; until then reads give null or 0 and writes are
 * dropped without error. Each read of cart parses the stored JSON again and logs any parse
 * failure, returning null.
 */
package unnamed

import android.content.SharedPreferences
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

object CartStorage {

    private var cartPrefs: SharedPreferences? = null
    private var averagePrefs: SharedPreferences? = null

    /**
     * Each access parses the JSON again into a new object, so changes to the returned cart are
     * kept only after saveCart.
     */
    val cart get() = loadCart()

    private class CartTypeToken : TypeToken<ShoppingCart>()

    fun getAverageCartValue() = averagePrefs?.getFloat("average_cart_value", 0f) ?: 0f

    fun setPreferences(
        averagePrefs: SharedPreferences?,
        cartPreferences: SharedPreferences?
    ) {
        this.cartPrefs = cartPreferences
        this.averagePrefs = averagePrefs
    }


    private fun loadCart(): ShoppingCart? {
        var cart: ShoppingCart? = null
        val prefString = cartPrefs?.getString("saved_cart", null)
        prefString?.also {
            val gson = Gson()
            try {
                // On malformed JSON the error is logged and cart stays null, so callers see the
                // same result as with no saved cart.
                cart = gson.fromJson(it, CartTypeToken().type)

            } catch (e: JsonSyntaxException) {
                ErrorLogger.logError(e.message, e)
            } catch (e: JsonIOException) {
                ErrorLogger.logError(e.message, e)
            }
        }

        return cart
    }


    /**
     * A null cart removes the stored key instead of writing a JSON null.
     */
    fun saveCart(cart: ShoppingCart?) {
        if (cart != null) {
            putCart("saved_cart", cart, cartPrefs)
        } else {
            clearCart()
        }
    }

    fun clearCart() {
        cartPrefs?.edit()?.remove("saved_cart")?.apply()
    }

    private fun putCart(key: String, value: ShoppingCart?, preferences: SharedPreferences?) {
        preferences?.also {
            try {
                val gson = Gson()
                it.edit().putString(key, gson.toJson(value)).apply()
            } catch (oom: OutOfMemoryError) {
                // A cart too large to serialize is simply not saved
            }
        }

    }

    /**
     * Adds cartValue to the stored float with no count of entries. For example, 10.0 followed by
     * 5.5 leaves 15.5.
     */
    fun addToAverageCartValue(cartValue: Double) {

        averagePrefs?.also { preferences ->
            val currentAverageCartValue = preferences.getFloat("average_cart_value", 0f)

            val averageCartValue = currentAverageCartValue.plus(cartValue)

            preferences.edit().putFloat("average_cart_value", averageCartValue.toFloat()).apply()

        }


    }
}
