/*
 * Shows HTML in a WebView. The HTML is either the "text" extra of the hosting activity's intent or
 * the terms-and-conditions help page fetched through CMSViewModel. onCreateView sets up the
 * WebView, subscribes to the help page list, and then picks the source from the intent's
 * "terms-and-conditions" flag. Fetched results arrive in the observer, which loads the matching
 * page or an empty document. The title comes from the intent's "title" extra and falls back to the
 * NEXTGEN_HELP string.
 */
package com.global.foodpanda.android.fragments.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.data.models.HelpPage;
import com.global.foodpanda.android.mvvm.data.models.HelpPageResponse;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel;

import unnamed.ApiException2;
import unnamed.AppUtils;
import unnamed.Resource;
import unnamed.StringResolver;

public class CMSDetailFragment extends Hilt_CMSDetailFragment {
  public WebView webView;
  public CMSViewModel viewModel;

  @Override
  @Nullable
  public String getTitle(Context context) {
    String title = null;
    // Extras are read from the host activity's intent on each call, so the fragment must be
    // attached.
    if (getActivity().getIntent().getExtras() != null) {
      title = getActivity().getIntent().getExtras().getString("title");
    }
    if (title == null) {
      title = StringResolver.getInstance().resolve(context, null, titleListener, com.jumiafood.android.R.string.NEXTGEN_HELP);
    }
    return title;
  }

  public final void observeHelpPage() {
    viewModel.getHelpPageListLiveData().observe(getViewLifecycleOwner(), new Observer<Resource<HelpPageResponse>>() {
      @Override
      public void onChanged(Resource<HelpPageResponse> response) {
        switch (response.getStatus()) {
          case SUCCESS:
            // A success without data leaves the WebView as it was.
            if (response.getData() != null) {
              HelpPage helpPage = null;
              // Every page is scanned, and if several carry this code the last one is kept.
              for (HelpPage page : response.getData().getHelpPagesItems()) {
                if ("terms-and-conditions.htm".equals(page.getCode())) {
                  helpPage = page;
                }
              }
              // With no matching page an empty string is loaded, which blanks the WebView.
              CMSDetailFragment.getWebView(CMSDetailFragment.this).loadDataWithBaseURL(null, helpPage != null ? helpPage.getContent() : "", "text/html", "utf-8", null);
            }
            break;
          case FAILURE:
            // The error is cast to ApiException2 for the toast helper.
            AppUtils.showErrorToast(CMSDetailFragment.this.getContext(), (ApiException2) response.getError());
            break;
          default:
            //do nothing
        }
      }
    });
  }

  public final void loadTextFromIntent() {
    if (getActivity().getIntent().getExtras() != null) {
      String html = getActivity().getIntent().getExtras().getString("text");
      webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
  }

  public final void loadTermsAndConditions() {
    viewModel.loadHelpPageList();
  }

  @Override
  @SuppressLint ("SetJavaScriptEnabled")
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.jumiafood.android.R.layout.fragment_help_detail, container, false);

    webView = view.findViewById(com.jumiafood.android.R.id.webViewHelp);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setSupportZoom(true);

    viewModel = new ViewModelProvider(this).get(CMSViewModel.class);

    // Subscribes before choosing the source, so a terms-and-conditions load triggered just below
    // has an observer in place.
    observeHelpPage();

    // The flag defaults to false when absent, so intents without it fall through to the plain text
    // path.
    if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getBoolean("terms-and-conditions")) {
      loadTermsAndConditions();
    } else {
      loadTextFromIntent();
    }

    return view;
  }

  /**
   * Static accessor used by the anonymous observer to reach the WebView field.
   */
  public static WebView getWebView(CMSDetailFragment cmsDetailFragment) {
    return cmsDetailFragment.webView;
  }
}
