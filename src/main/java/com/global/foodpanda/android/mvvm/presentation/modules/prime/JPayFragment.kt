/*
 * Shows a payment page in a WebView and turns its outcome into app-wide events. onViewCreated
 * takes the page address from the fragment arguments, or from the configured prime address if none
 * is given, and loads it through a client built by PaymentWebViewHelper. It also subscribes to
 * status-check requests on the EventBus, which make the view model check the payment status. That
 * LiveData result goes to handleStatus, which posts a PaymentResultEvent. onDestroyView drops the
 * subscription and tears down the WebView.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.prime

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.jumiafood.android.R
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.PaymentResultEvent
import unnamed.PaymentSection
import unnamed.PaymentStatusCheckEvent
import unnamed.PaymentWebViewHelper
import unnamed.PopBackEvent
import unnamed.Resource
import unnamed.ResultStatus

class JPayFragment : Hilt_JPayFragment() {

    /**
     * Set only between onViewCreated and onDestroyView, and stays null when no address is found.
     */
    private var webView: WebView? = null

    private val viewModel: JumiaPayViewModel by viewModels()

    /**
     * Holds the event-bus subscription so onDestroyView can end it and a destroyed view stops
     * reacting to checks.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Only SUCCESS also marks prime as activated, and any status other than SUCCESS or FAILURE
        // posts nothing.
        private fun handleStatus(resource: Resource<ResultStatus>) {
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    CheckoutViewModel.onPrimeActivated()
                    EventBus.post(PaymentResultEvent())
                }

                ResultStatus.FAILURE -> {
                    EventBus.post(PaymentResultEvent())
                }

                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These defaults hold when the arguments lack "type", because url and isCheckout are read
        // only when "type" is present.
        var type: PaymentSection = PaymentSection.PRIME
        var url: String? = ""
        var isCheckout: Boolean? = false

        if (arguments?.containsKey("type") == true) {
            // The cast throws if the stored value is not a PaymentSection.
            type = arguments?.getSerializable("type") as PaymentSection
            url = arguments?.getString("url")
            isCheckout = arguments?.getBoolean("is_checkout")
        }

        // Both null and "" fall back to the configured prime address.
        if (url.isNullOrEmpty()) {
            url = ApiConfigurationViewModel.getConfiguration().globalPrimeUrl
        }

        // If the configured address is also null, no page loads and no back-key handling is set,
        // but the status-check subscription is still made.
        if (url != null) {
            webView = view.findViewById(R.id.webView)

            PaymentWebViewHelper.setUrl(url)
            webView?.apply {
                settings.domStorageEnabled = true
                settings.javaScriptEnabled = true
                webChromeClient = WebChromeClient()
                webViewClient =
                    PaymentWebViewHelper.Client(isCheckout, type, "demo_user", "PASSWORD_PLACEHOLDER", { onCheckoutSuccess(it) }, { onCheckoutFailure(it) })
                loadUrl(url)

                setOnKeyListener(BackKeyListener(this))
            }
        }

        // Re-check the payment status whenever such a check is requested
        EventBus.listen(PaymentStatusCheckEvent::class.java)
            .subscribe { viewModel.checkPaymentStatus() }
            .also { disposables.add(it) }

        // Tied to the view lifecycle, so results stop arriving after onDestroyView.
        viewModel.paymentStatus.observe(viewLifecycleOwner) {
            handleStatus(it)
        }
    }

    private fun onCheckoutFailure(it: Boolean?) {
        hideLoading(false, -1)
    }

    private fun onCheckoutSuccess(it: Boolean?) {
        showLoading(false, -1)
    }

    class BackKeyListener(val webView: WebView) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Back moves through the page history first. Only on the first page does it post
            // PopBackEvent, and returning true consumes the key in both cases.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    EventBus.post(PopBackEvent())
                }
                true
            } else false

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        // The WebView is destroyed and then set to null, so later safe calls on it do nothing.
        webView?.settings?.javaScriptEnabled = false
        webView?.stopLoading()
        webView?.destroy()
        webView = null
    }
}
