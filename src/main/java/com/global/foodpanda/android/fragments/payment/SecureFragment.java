/*
 * Hosts a WebView that runs a card payment page and reports the outcome to the hosting
 * CardPaymentActivity and an event bus. newInstance packs the URL, HTTP method, form parameters
 * and a prime flag into the arguments, and onCreate reads them back. onCreateView sets a JSC
 * cookie for the payment host, configures the WebView and loads the page as a POST, a GET or
 * inline HTML. PaymentWebViewClient checks each page start and failed load for a completion or
 * incomplete-order URL, while ProgressChromeClient toggles the activity's progress indicator. Both
 * clients cast getActivity() to CardPaymentActivity, so the fragment must be hosted by that
 * activity.
 */
package com.global.foodpanda.android.fragments.payment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.activities.CardPaymentActivity;
import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.global.foodpanda.android.data.models.OAuthData;
import com.jumiafood.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.DeeplinkStore;
import unnamed.DateFormatter;
import unnamed.EventBus;
import unnamed.PaymentCompletedEvent;
import unnamed.PrimePaymentCompletedEvent;

public class SecureFragment extends FoodpandaFragment {

    @Nullable
    public String html;
    public WebView webView;
    @Nullable
    public String externalUrl;
    @Nullable
    public String paymentMethod;
    @Nullable
    public String paymentParams;
    public boolean fromPrime = false;

    /**
     * Construct a new instance of @SecureFragment, using the specified payment method URL.
     */
    @NonNull
    public static SecureFragment newInstance(String paymentUrl, String payment, String params, boolean fromPrime) {
        // Argument keys here must match those read in onCreate; no "HTML_BUNDLE" entry is written,
        // so html stays null for fragments built this way.
        SecureFragment fragment = new SecureFragment();
        Bundle args = new Bundle();
        args.putString("payment_method", payment);
        args.putString("external_url", paymentUrl);
        args.putString("payment_params", params);
        args.putBoolean("from_prime", fromPrime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            html = getArguments().getString("HTML_BUNDLE");
            externalUrl = getArguments().getString("external_url");
            paymentParams = getArguments().getString("payment_params");
            paymentMethod = getArguments().getString("payment_method");
            // A missing key yields false, so a fragment without arguments behaves as a non-prime
            // payment.
            fromPrime = getArguments().getBoolean("from_prime", false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View secureFragment = inflater.inflate(R.layout.fragment_web_view, container, false);

        webView = secureFragment.findViewById(R.id.webView);
        // The cookie is set before any load so that the first request to externalUrl already
        // carries it; with a null externalUrl setJscCookie does nothing.
        setJscCookie(externalUrl);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PaymentWebViewClient());

        // A non-null externalUrl with paymentMethod "post" in any letter case is posted, any other
        // method (null included) is loaded with GET, and a null externalUrl renders html with no
        // base URL.
        if (externalUrl != null) {
            if ("POST".equalsIgnoreCase(paymentMethod)) {
                postPaymentForm();
            } else {
                webView.loadUrl(externalUrl);
            }
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        webView.setVisibility(View.VISIBLE);
        return secureFragment;
    }

    /**
     * Sends paymentParams as the UTF-8 encoded request body to externalUrl, so paymentParams must
     * be non-null whenever the method is POST.
     */
    public final void postPaymentForm() {
        try {
            webView.postUrl(externalUrl, paymentParams.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "JSC=<encoded token>;domain=...;path=/;Expires=..." from the stored OAuth data and
     * stores it for the scheme and host of redirectUrl. It does nothing for a null or empty URL or
     * missing OAuth data, and any exception is printed and swallowed.
     */
    public final void setJscCookie(String redirectUrl) {
        String JSC;
        String JSC_EXPIRES_IN;
        String cookie;
        try {
            DeeplinkStore deeplinkStore = DeeplinkStore.INSTANCE;
            OAuthData oAuthData = deeplinkStore.getOAuthData();
            if (redirectUrl != null && !redirectUrl.isEmpty() && oAuthData != null) {
                JSC = oAuthData.getJSC();
                Uri redirectUri = Uri.parse(redirectUrl);
                // URL-encoding keeps characters such as ';' or '=' in the token from splitting the
                // cookie attributes; a space becomes '+'.
                JSC = URLEncoder.encode(JSC, "UTF-8");
                JSC_EXPIRES_IN = DateFormatter.formatExpiry(oAuthData.getJscExpiresIn());
                cookie = "JSC=" + JSC + ";domain=" + deeplinkStore.getCookieDomain() + ";path=/;Expires=" + JSC_EXPIRES_IN;
                CookieManager cookieManager = CookieManager.getInstance();
                // Session cookies already held by the WebView are cleared before the new cookie,
                // which has an Expires attribute, is added.
                cookieManager.removeSessionCookie();
                cookieManager.setAcceptCookie(true);
                // Only scheme and host of the URL are used, so any path or query in redirectUrl
                // does not limit where the cookie is stored.
                cookieManager.setCookie(redirectUri.getScheme() + "://" + redirectUri.getHost(), cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PaymentWebViewClient extends WebViewClient {

        /**
         * Matches by substring: either completion marker notifies the activity, hides the WebView
         * and posts PrimePaymentCompletedEvent when fromPrime is set, otherwise
         * PaymentCompletedEvent. "/incompleteorder/" notifies and hides without posting an event.
         * Any other URL, a null URL or a detached fragment changes nothing.
         */
        public final void handleRedirectUrl(@Nullable String url) {
            if (url != null && getActivity() != null) {
                if (url.contains("3d-secure-complete-redirect") || url.contains("/payment-gateway/complete-web-flow-payment")) {
                    ((CardPaymentActivity) getActivity()).onPaymentCompleted();
                    getWebView(SecureFragment.this).setVisibility(View.GONE);
                    if (!isFromPrime(SecureFragment.this)){
                        EventBus.INSTANCE.post(new PaymentCompletedEvent());
                    }else{
                        EventBus.INSTANCE.post(new PrimePaymentCompletedEvent());
                    }
                } else if (url.contains("/incompleteorder/")) {
                    ((CardPaymentActivity) getActivity()).onPaymentIncomplete();
                    getWebView(SecureFragment.this).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with showLoading in onPageStarted, so the loading state lasts from each page
            // start to its finish.
            hideLoading(false, -1);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading(false, -1);
            super.onPageStarted(view, url, favicon);
            // Checking at page start catches the result redirect as soon as navigation to it
            // begins, without waiting for that page to load.
            handleRedirectUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A result URL that fails to load still ends the flow, because the failing URL is
            // checked like a started page.
            handleRedirectUrl(failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, @Nullable WebResourceRequest request, WebResourceError error) {
            // The platform's default here forwards main-frame errors to the older onReceivedError
            // overload above, so main-frame failures are checked there and only subresource
            // failures are checked below.
            super.onReceivedError(view, request, error);
            if (request != null && !request.isForMainFrame() && request.getUrl() != null) {
                handleRedirectUrl(request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, @NonNull HttpAuthHandler handler, String host, String realm) {
            // Credentials are supplied only when the challenging host equals the host of
            // externalUrl, ignoring case; any other host gets the default handling.
            if (externalUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(externalUrl).getHost())) {
                handler.proceed("<http-auth-user>", "<http-auth-password>");
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            // Certificate errors are only ignored on the staging environment.
            if ("staging".equalsIgnoreCase(JumiaFoodApplication.config.getEnvironment())) {
                handler.proceed();
            } else {
                super.onReceivedSslError(view, handler, error);
            }

        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // getActivity() is null once the fragment is detached, so progress updates arriving
            // after that are dropped.
            final CardPaymentActivity activity = getPaymentActivity();

            if (activity != null) {
                // Any progress from 0 to 99 shows the indicator and only 100 hides it.
                if (newProgress != 100) {
                    activity.showProgress();
                } else {
                    activity.hideProgress();
                }

            }

            super.onProgressChanged(view, newProgress);
        }

        @NonNull
        public final CardPaymentActivity getPaymentActivity() {
            return (CardPaymentActivity) getActivity();

        }
    }

    /**
     * Static accessor used by PaymentWebViewClient to reach the outer fragment's WebView.
     */
    public static WebView getWebView(SecureFragment SecureFragment) {
        return SecureFragment.webView;
    }

    public static boolean isFromPrime(SecureFragment fragment) {
        return fragment.fromPrime;
    }
}
