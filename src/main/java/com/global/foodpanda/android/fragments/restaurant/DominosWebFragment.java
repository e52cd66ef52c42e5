/*
 * Hosts a web page in a WebView with JavaScript enabled, taking its URL from the fragment
 * arguments or from saved state, and watches each page load for a location result. When a started
 * URL contains the success marker, its query parameters are parsed, the WebView is hidden and the
 * parameters go to the host RestaurantActivity, which reloads with them. The DominosCallback found
 * at attach time is told each time the fragment starts.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.jumiafood.android.R;

import java.util.HashMap;
import java.util.TreeMap;

import unnamed.DominosCallback;
import unnamed.UrlParser;

public class DominosWebFragment extends FoodpandaFragment {

    public WebView webView;
    public DominosCallback callback;
    @Nullable
    public String url;

    /**
     * Uses the same key that onCreate and onSaveInstanceState read and write, so a value from the
     * arguments and a value from saved state are handled the same way.
     */
    @NonNull
    public static Bundle createArguments(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL_BUNDLE", url);
        return bundle;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment that implements DominosCallback takes priority. Otherwise the activity
        // is cast, which throws ClassCastException if the activity does not implement the
        // interface.
        if (getParentFragment() instanceof DominosCallback) {
            callback = (DominosCallback) getParentFragment();
        } else {
            callback = (DominosCallback) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("URL_BUNDLE");
        }
        // Saved state is read second, so it overrides the argument. onSaveInstanceState always
        // writes this key, so a restored fragment gets back the URL it had.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("URL_BUNDLE");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = view.findViewById(R.id.webView);
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new DominosWebViewClient());
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("URL_BUNDLE", url);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null) {
            callback.onDominosStart();
        }
    }

    public class DominosWebViewClient extends WebViewClient {

        @Override
        public void onReceivedHttpAuthRequest(WebView view, @NonNull HttpAuthHandler handler, String host, String realm) {
            // Every authentication challenge is answered with the same fixed credentials, whatever
            // the host or realm.
            handler.proceed("<HTTP_AUTH_USERNAME>", "<HTTP_AUTH_PASSWORD>");
        }

        @Override
        public void onPageStarted(WebView view, @Nullable String url, Bitmap favicon) {
            onNetworkLoadingChanged(false, -1);
            // The url parameter here is the page being loaded and shadows the field of the same
            // name. If no activity is attached, the result is dropped.
            if (url != null && getActivity() != null) {
                // The location result is passed back as query parameters of this URL
                if (url.contains("success-mobile-location")) {
                    TreeMap<String, String> urlParams = UrlParser.parseParams(url);
                    // parseParams may return null, and then nothing happens. The sorted map is
                    // copied into a HashMap for the activity call, and the host must be a
                    // RestaurantActivity or the cast throws.
                    if (urlParams != null) {
                        HashMap<String, String> locationParams = new HashMap<>();
                        locationParams.putAll(urlParams);
                        webView.setVisibility(View.GONE);
                        ((RestaurantActivity) getActivity()).setWebParamsAndReload(locationParams);
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onLoadingCounterChanged(false, -1);
        }
    }
}
