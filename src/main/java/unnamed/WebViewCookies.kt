/*
 * Writes the stored OAuth jsc value as a cookie for a web page's host and supplies a WebViewClient
 * for payment pages that turns page loads into app events. syncCookies builds one cookie string
 * and installs it through CookieManager. PaymentWebViewClient reports every page start and finish
 * to its two observers, then checks the URL according to the promo type. Its flags make each
 * payment event fire at most once for each client instance.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.util.Log
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import com.global.foodpanda.android.JumiaFoodApplication
import java.net.URLEncoder

object WebViewCookies {

    private const val ENCODING = "UTF-8"
    private const val JSC_COOKIE_PREFIX = "JSC="
    private const val DOMAIN_ATTRIBUTE = ";domain="
    private const val PATH_ATTRIBUTE = ";path=/"
    private const val EXPIRES_ATTRIBUTE = ";Expires="
    private const val ENVIRONMENT = "staging"
    var brand = "food"

    var cookieTag = "bullets&cookies"

    fun getEnvironment(): String {
        return ENVIRONMENT
    }

    fun syncCookies(url: String?) {
        if (url?.isNotEmpty() == true) {
            val data = AppPreferences.getOAuthData()
            // Nothing is written unless stored OAuth data has a jsc value, and a null or empty url
            // skips the whole step.
            val jsc = data?.jsc ?: return

            val oldUri = Uri.parse(url)
            val encodedData = URLEncoder.encode(jsc, ENCODING)
            // The result has the form JSC=<url-encoded jsc>;domain=<domain
            // suffix>;path=/;Expires=<formatted expiry>.
            val cookie =
                "$JSC_COOKIE_PREFIX${encodedData}$DOMAIN_ATTRIBUTE${AppPreferences.domainSuffix}" +
                        "$PATH_ATTRIBUTE$EXPIRES_ATTRIBUTE${DateFormatter.formatExpiry(data?.jscExpiresIn)}"
            val cookieManager = CookieManager.getInstance()
            // Session cookies are cleared before the new cookie is set, so each call drops any
            // earlier cookies that have no expiry.
            cookieManager.removeSessionCookie()
            cookieManager.run {
                setAcceptCookie(true)
                // Only the scheme and host of url are used, so its path and query do not change
                // where the cookie is set.
                setCookie("${oldUri.scheme}://${oldUri.host}", cookie)
            }
        }
    }

    class PaymentWebViewClient(
            val isCheckout: Boolean?,
            private val type: PromoType,
            private val username: String,
            private val password: String,
            val onStart: Observer<Boolean>,
            val onFinished: Observer<Boolean>,
            private val trustedUrl: String
    ) : WebViewClient() {

        /**
         * These flags stay set after their first match, since the same URL can be seen in both
         * onPageStarted and onPageFinished.
         */
        private var agreementCompleted = false
        private var successNotified = false

        private fun handleUrl(url: String) {
            when (type) {
                PromoType.PRIME -> {
                    if (url.contains("paymentStatus=success") && !successNotified) {
                        successNotified = true
                        // The success event is posted ten seconds later on the looper of the
                        // thread that creates this Handler.
                        Handler().postDelayed({ notifyPaymentSuccess() }, 10000)
                    }
                }
                PromoType.CARDS -> {
                    // Only the completion URL without a returnUrl parameter counts. A checkout
                    // flow then refreshes the cart, and any other flow posts a back-press event.
                    if (url.contains("/payment-gateway/complete-web-flow-payment") && !url.contains("returnUrl") && !agreementCompleted) {
                        Log.i("COMPLETED", "AGREEMENT")
                        agreementCompleted = true
                        if (isCheckout == true) {
                            EventBus.post(CartRefreshEvent)
                        } else {
                            EventBus.post(BackPressedEvent())
                        }

                    }
                }
                else -> Unit
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Both observers are only ever passed true, and here the URL is checked after the
            // observer is notified.
            onFinished.onChanged(true)
            Log.i("JPRIME", "ON PAGE FINISHED - HTTP => $url")
            handleUrl(url)
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            onStart.onChanged(true)
            super.onPageStarted(view, url, bitmap)
            // Here the URL check runs before the log, while onPageFinished checks after logging.
            handleUrl(url)
            Log.i("JPRIME", "ON PAGE STARTED - HTTP => $url")
        }

        override fun onReceivedSslError(
                webView: WebView, sslErrorHandler: SslErrorHandler,
                sslError: SslError
        ) {
            if (getEnvironment().equals(JumiaFoodApplication.currentEnvironment(), ignoreCase = true)) {
                sslErrorHandler.proceed()
            } else {
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
            }
        }

        private fun notifyPaymentSuccess() {
            // Placeholder serves as the payment-success event object.
            EventBus.post(Placeholder)
        }

        override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
        ) {
            // Credentials go only to the host of the page the web view was opened with.
            if (host.equals(Uri.parse(trustedUrl).host, ignoreCase = true)) {
                handler.proceed(username, password)
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }
    }
}
