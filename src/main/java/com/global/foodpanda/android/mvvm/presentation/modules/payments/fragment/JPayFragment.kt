/*
 * Shows a payment page in a WebView and turns cart refresh events into an agreement request whose
 * result ends checkout. onViewCreated reads the arguments, falls back to the configured global
 * prime URL, syncs cookies for that URL and loads it with a payment client wired to the fragment's
 * loading callbacks. Each CartRefreshEvent calls viewModel.getAgreements, and the observed result
 * posts CheckoutCompletedEvent. onDestroyView releases the subscription and the WebView that
 * onViewCreated set up.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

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
import unnamed.BackPressedEvent
import unnamed.CartRefreshEvent
import unnamed.CheckoutCompletedEvent
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.ResultStatus
import unnamed.PromoType
import unnamed.WebViewCookies

class JPayFragment : Hilt_JPayFragment() {
    private var webView: WebView? = null
    private val disposables = CompositeDisposable()

    private val viewModel: JumiaPayViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The url and checkout flag are only read when a section type is passed
        val hasType = arguments?.containsKey("type") == true
        // The cast is non-null, so a "type" key holding null throws here; without the key the type
        // is PRIME.
        val type = if (hasType) arguments?.getSerializable("type") as PromoType else PromoType.PRIME
        var url = if (hasType) arguments?.getString("url") else ""
        val isCheckout = if (hasType) arguments?.getBoolean("is_checkout") else false

        // With no "type" key, url is "", so the configured URL is used; a missing "url" entry
        // (null) also falls back.
        if (url.isNullOrEmpty()) {
            url = ApiConfigurationViewModel.getApiConfiguration().globalPrimeUrl
        }

        // If the configured URL is null too, the WebView is never set up or loaded.
        url?.let { primeUrl ->

            webView = view.findViewById(R.id.webView)
            // Cookies are synced before loadUrl so the first request carries them.
            WebViewCookies.syncCookies(primeUrl)
            webView?.apply {
                val user = "example_user"
                val pass = "PASSWORD_PLACEHOLDER"
                settings.domStorageEnabled = true
                settings.javaScriptEnabled = true
                webChromeClient = WebChromeClient()

                webViewClient = WebViewCookies.PaymentWebViewClient(
                        isCheckout = isCheckout,
                        type = type,
                        username = user,
                        password = pass,
                        onStart = { this@JPayFragment.onNetworkLoadingChanged(false, -1) },
                        onFinished = { this@JPayFragment.onLoadingCounterChanged(false, -1) },
                        trustedUrl = primeUrl)

                loadUrl(primeUrl)

                // Back walks the page history first and only posts BackPressedEvent once there is
                // none; returning true consumes the key.
                setOnKeyListener { _, keyCode, _ ->
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (canGoBack())
                            goBack()
                        else
                            EventBus.post(BackPressedEvent())
                        return@setOnKeyListener true
                    }

                    return@setOnKeyListener false
                }
            }
        }

        // The subscription is kept in disposables so onDestroyView can stop it.
        val cartRefresh = EventBus.listen(CartRefreshEvent::class.java).subscribe { viewModel.getAgreements() }
        viewModel.agreementResult.observe(viewLifecycleOwner, { rx ->

            when (rx.status) {
                // Success selects agreement payment before announcing completion; failure
                // announces completion without selecting.
                ResultStatus.SUCCESS -> {
                    CheckoutViewModel.selectAgreementPayment()
                    EventBus.post(CheckoutCompletedEvent())
                }
                ResultStatus.FAILURE -> EventBus.post(CheckoutCompletedEvent())
                else -> {}
            }
        })
        disposables.add(cartRefresh)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the container usable for the next onViewCreated.
        disposables.clear()
        webView?.settings?.javaScriptEnabled = false
        webView?.stopLoading()
        webView?.destroy()
        webView = null
    }
}
