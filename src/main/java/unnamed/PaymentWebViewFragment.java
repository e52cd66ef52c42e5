/*
 * Shows a payment page in a WebView and reports how it ends to the host CardPaymentActivity and
 * the EventBus. A factory stores the arguments, onCreate reads them, and onCreateView sets the JSC
 * cookie, turns on JavaScript and DOM storage, attaches both nested clients, then either POSTs
 * paymentParams, GETs externalUrl or shows inline HTML. The chrome client turns load progress into
 * the activity's loading indicator. The view client checks each started, failed or overridden URL
 * for completion, incomplete-order and white-listed-domain markers. Both clients cast the host
 * activity to CardPaymentActivity, so the fragment must be hosted there.
 */
package unnamed;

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
import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.activities.CardPaymentActivity;
import com.global.foodpanda.android.data.models.OAuthData;
import com.jumiafood.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PaymentWebViewFragment extends Fragment {

	/**
	 * Read from the HTML_BUNDLE argument, which neither factory sets, and shown only when
	 * externalUrl is null.
	 */
	@Nullable
	public String htmlData;
	public WebView webView;
	@Nullable
	public String externalUrl;
	@Nullable
	public String paymentParams;
	@Nullable
	public String paymentMethod;
	public boolean fromPrime = false;
	/**
	 * Replaced from the arguments when that key is present and emptied after the first match, so
	 * later URLs can't post another RedirectEvent.
	 */
	public ArrayList<String> whiteListedDomains = new ArrayList<>();

	@NonNull
	public static PaymentWebViewFragment newInstance(String url, String paymentMethod, String paymentParams, boolean fromPrime) {
		PaymentWebViewFragment fragment = new PaymentWebViewFragment();
		Bundle args = new Bundle();
		args.putString("payment_method", paymentMethod);
		args.putString("external_url", url);
		args.putString("payment_params", paymentParams);
		args.putBoolean("from_prime", fromPrime);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same as newInstance, but also stores the domains checked by checkWhiteListedDomains.
	 */
	@NonNull
	public static PaymentWebViewFragment newInstanceWithDomains(String url, String paymentMethod, String paymentParams, boolean fromPrime, ArrayList<String> domains) {
		PaymentWebViewFragment fragment = new PaymentWebViewFragment();
		Bundle args = new Bundle();
		args.putString("payment_method", paymentMethod);
		args.putString("external_url", url);
		args.putString("payment_params", paymentParams);
		args.putBoolean("from_prime", fromPrime);
		args.putStringArrayList("white_listed_domains", domains);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sends paymentParams as the UTF-8 body of a POST to externalUrl, so paymentParams must be
	 * non-null or getBytes throws.
	 */
	public final void postPaymentForm() {
		try {
			webView.postUrl(externalUrl, paymentParams.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public final void setJscCookie(String url) {
		try {
			AppPreferences appPrefs = AppPreferences.INSTANCE;
			OAuthData oAuthData = appPrefs.getOAuthData();
			if (url != null && !url.isEmpty() && oAuthData != null) {
				String jsc = oAuthData.getJSC();
				Uri uri = Uri.parse(url);
				// URL-encoding stops a ';' or '=' in the token from splitting the cookie's
				// attributes.
				jsc = URLEncoder.encode(jsc, "UTF-8");
				String jscExpiresIn = DateFormatter.formatExpiry(oAuthData.getJscExpiresIn());
				String host = uri.getHost();
				String scheme = uri.getScheme();
				String domain = appPrefs.getDomainSuffix();
				String jscCookie = "JSC=" + jsc +";domain=" + domain + ";path=/;Expires=" + jscExpiresIn;

				CookieManager cookieManager = CookieManager.getInstance();
				// Existing session cookies are cleared before the JSC cookie is set.
				cookieManager.removeSessionCookie();
				cookieManager.setAcceptCookie(true);
				cookieManager.acceptThirdPartyCookies(webView);
				cookieManager.setCookie(scheme + "://" + host, jscCookie);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// String arguments that are absent stay null and from_prime defaults to false.
		// whiteListedDomains keeps its empty list unless the key exists, and then it can become
		// null.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			htmlData = bundle.getString("HTML_BUNDLE");
			externalUrl = bundle.getString("external_url");
			paymentParams = bundle.getString("payment_params");
			paymentMethod = bundle.getString("payment_method");
			fromPrime = bundle.getBoolean("from_prime",false);

			if(bundle.containsKey("white_listed_domains")) {
				whiteListedDomains = bundle.getStringArrayList("white_listed_domains");
			}
		}

	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled" })
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_view, container, false);
		webView = view.findViewById(R.id.webView);
		// The cookie is set before any load below, so the first request can carry it.
		setJscCookie(externalUrl);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new PaymentWebViewFragment.PaymentChromeClient());
		webView.setWebViewClient(new PaymentWebViewFragment.PaymentWebViewClient());
		if (externalUrl != null) {
			// The method is compared ignoring case, so "post" also sends a POST; a null or other
			// method loads externalUrl with a GET.
			if ("POST".equalsIgnoreCase(paymentMethod)) {
				postPaymentForm();
			} else {
				webView.loadUrl(externalUrl);
			}
		} else {
			// Loaded with a null base URL; htmlData is null here unless HTML_BUNDLE was supplied.
			webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
		}

		webView.setVisibility(View.VISIBLE);
		return view;
	}

	public static boolean isFromPrime(PaymentWebViewFragment fragment) {
		return fragment.fromPrime;
	}

	public static ArrayList<String> getWhiteListedDomains(PaymentWebViewFragment fragment) {
		return fragment.whiteListedDomains;
	}

	public class PaymentChromeClient extends WebChromeClient {
		public PaymentChromeClient() {
		}

		/**
		 * Any progress below 100 shows the loader and exactly 100 hides it. This is skipped while
		 * the fragment has no activity.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (this.getPaymentActivity() != null) {
				if (newProgress != 100) {
					this.getPaymentActivity().showLoading();
				} else {
					this.getPaymentActivity().hideLoading();
				}
			}

			super.onProgressChanged(view, newProgress);
		}

		@NonNull
		public final CardPaymentActivity getPaymentActivity() {
			return (CardPaymentActivity)PaymentWebViewFragment.this.getActivity();
		}
	}

	public class PaymentWebViewClient extends WebViewClient {
		public PaymentWebViewClient() {
		}

		/**
		 * Only failed sub-resource requests reach handleUrl from this overload; main-frame
		 * requests are not passed on here.
		 */
		@Override
		@SuppressLint({ "NewApi" })
		public void onReceivedError(WebView view, @Nullable WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			if (request != null && !request.isForMainFrame() && request.getUrl() != null) {
				String url = request.getUrl().toString();
				this.handleUrl(url);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start is checked, so a completion URL is caught as soon as it begins
			// loading.
			this.handleUrl(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			this.handleUrl(failingUrl);
		}

		/**
		 * Credentials are given only when the challenging host equals externalUrl's host, ignoring
		 * case. A host containing "staging-pay" gets the staging pair and any other matching host
		 * gets the default pair; all other challenges use default handling.
		 */
		@Override
		public void onReceivedHttpAuthRequest(WebView view, @NonNull HttpAuthHandler handler, String host, String realm) {
			if (externalUrl == null || host == null || !host.equalsIgnoreCase(Uri.parse(externalUrl).getHost())) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			} else if (host.contains("staging-pay")) {
				handler.proceed("STAGING_AUTH_USER", "STAGING_AUTH_PASSWORD");
			} else {
				handler.proceed("AUTH_USER", "AUTH_PASSWORD");
			}

		}

		// Certificate errors are only ignored in the staging environment.
		@Override
		@SuppressLint({ "NewApi" })
		public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
			if ("staging".equalsIgnoreCase(JumiaFoodApplication.Companion.getEnvironment())) {
				handler.proceed();
			} else {
				super.onReceivedSslError(view, handler, error);
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The domain check only posts an event, and the default result is returned, so the
			// WebView still loads the URL itself.
			String url = request.getUrl().toString();
			checkWhiteListedDomains(url);
			return super.shouldOverrideUrlLoading(view, request);
		}

		/**
		 * A URL holding either completion marker calls completePayment, then posts DismissEvent
		 * when fromPrime is set and PaymentFailedEvent otherwise. Failing that, a URL containing
		 * "/incompleteorder/" cancels the payment. The completion markers are checked first, so a
		 * URL that holds both kinds completes.
		 */
		public final void handleUrl(@Nullable String url) {
			if (url != null && getActivity() != null) {
				if (!url.contains("3d-secure-complete-redirect") && !url.contains("/payment-gateway/complete-web-flow-payment")) {
					if (url.contains("/incompleteorder/")) {
						((CardPaymentActivity)getActivity()).cancelPayment();
					}
				} else {
					((CardPaymentActivity)getActivity()).completePayment();
					if (isFromPrime(PaymentWebViewFragment.this)) {
						EventBus.INSTANCE.post(new DismissEvent());
					} else {
						EventBus.INSTANCE.post(new PaymentFailedEvent());
					}
				}
			}
		}

		// Posts a redirect event for the first URL that matches a white-listed domain, then stops matching.
		public final void checkWhiteListedDomains(String url) {
			// Matching is a plain substring test, so a domain string also matches when it appears
			// in a URL's path or query.
			if (getWhiteListedDomains(PaymentWebViewFragment.this) != null && !getWhiteListedDomains(PaymentWebViewFragment.this).isEmpty()) {
				for (String domain : getWhiteListedDomains(PaymentWebViewFragment.this)) {
					if (url.contains(domain)) {
						EventBus.INSTANCE.post(new RedirectEvent(url));
						getWhiteListedDomains(PaymentWebViewFragment.this).clear();
						return;
					}
				}
			}
		}
	}
}
