package unnamed

import com.android.volley.VolleyError

/**
 * Receives the response of a request, or the error it failed with.
 */
interface ResponseCallback<T> {
    fun onResponse(response: T?)

    fun onErrorResponse(error: VolleyError)
}
