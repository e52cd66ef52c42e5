/*
 * Contract for one interceptor: read chain.request(), optionally proceed with a changed request,
 * and return the resulting Response.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

fun interface RequestInterceptor2 {
    @Throws(IOException::class)
    fun intercept(chain:Chain2): Response

    interface Chain2 {
        fun request(): Request
        @Throws(IOException::class)
        fun proceed(request: Request): Response
        fun call(): Call
    }
}
