/*
 * Runs a card payment inside a web view fragment whose URL, method, parameters, prime flag and
 * allowed domains come from intent extras. On a fresh start it chooses between the web payment and
 * an account screen, based on stored OAuth data and the selected payment type, which comes from
 * the cart or, failing that, from the selected prime plan. The account screen's callback then
 * opens the web payment. URLs arriving in later intents replace the web fragment, while URL events
 * from the event bus open an external viewer. Callers get RESULT_OK or RESULT_CANCELED through
 * completePayment and cancelPayment.
 */
package com.global.foodpanda.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.OAuthData;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountFragment;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.BasePaymentActivity;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.IntentUrlParser;
import unnamed.PaymentWebViewFragment;
import unnamed.AppPreferences;
import unnamed.StringResolver;
import unnamed.UrlSource;

public class CardPaymentActivity extends BasePaymentActivity {

    /**
     * -1.0 stays when no "cost" extra is given.
     */
    public double cost = -1.0;
    public String externalUrl;
    public String paymentParams;
    public String paymentMethod;
    public Boolean fromPrime = false;
    public View loadingView;
    /**
     * Stays an empty list unless the intent carries "white_listed_domains".
     */
    public ArrayList<String> whiteListedDomains = new ArrayList<>();
    /**
     * Holds the URL event subscription; it is cleared on destroy or once the first non-empty URL
     * event is handled.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpaycheckout);
        setupPaymentToolbar();
        loadingView = findViewById(R.id.mainLoading);

        Intent intent = getIntent();
        // Without extras every field keeps its default, so externalUrl stays null and no web
        // payment is shown.
        if (intent.getExtras() != null) {
            cost = intent.getDoubleExtra("cost", cost);
            externalUrl = intent.getStringExtra("external_url");
            paymentParams = intent.getStringExtra("payment_params");
            paymentMethod = intent.getStringExtra("payment_method");
            fromPrime = intent.getBooleanExtra("from_prime",false);
            if(intent.hasExtra("white_listed_domains")) {
                whiteListedDomains = intent.getStringArrayListExtra("white_listed_domains");
            }
        }

        PaymentType selectedPayment = ShoppingCart.getInstanceNotNull().getSelectedPayment();

        // The container is empty only on a fresh start; after recreation the restored fragment is
        // kept and none of this runs.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            // The prime plan's method is used only when the cart has none and the plan and its
            // method are both set.
            if (selectedPayment == null) {
                JumiaFoodApplication.Companion contextHolder = JumiaFoodApplication.Companion;
                if (contextHolder.getSelectedPrimePlan() != null
                    && contextHolder.getSelectedPrimePlan().getSelectedPaymentMethod() != null) {
                    selectedPayment = contextHolder.getSelectedPrimePlan().getSelectedPaymentMethod();
                }
            }
            OAuthData oAuthData = AppPreferences.INSTANCE.getOAuthData();
            if (oAuthData != null) {
                String jsc = oAuthData.getJSC();
                // With OAuth data, a non-empty JSC, no selected payment or any type other than
                // "jumia_pay" (none included) goes straight to the web payment; "jumia_pay" without
                // a JSC shows the account screen first.
                if ((jsc != null && !jsc.isEmpty()) || selectedPayment == null || !"jumia_pay".equals(selectedPayment.getTypeCode())) {
                    showPaymentFragmentIfUrl();
                } else if ("jumia_pay".equals(selectedPayment.getTypeCode())) {
                    showAccountFragment();
                }
            } else {
                // With no stored OAuth data, the payment type is not checked at all.
                showPaymentFragmentIfUrl();
            }

        }

        // The listener is registered on every create, including recreations, and is cleared in
        // onDestroy.
        Disposable urlObserver = EventBus.INSTANCE.listen(UrlSource.class).subscribe(this::onExternalUrlEvent);
        disposables.add(urlObserver);
    }

    public final void handleNewIntent(Intent intent) {
        String url = IntentUrlParser.INSTANCE.getUrl(intent);
        // An empty URL leaves the current fragment in place; otherwise the web fragment is
        // replaced, always with the prime flag false and without the domain list.
        if (!url.isEmpty()) {
            replaceFragment(PaymentWebViewFragment.newInstance(url, paymentMethod,paymentParams, false), null, R.id.fragmentContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The latest intent (onNewIntent keeps it) is parsed again on every resume, so a URL it
        // carries reloads the web view each time.
        handleNewIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means onResume, which runs after onNewIntent, parses this intent
        // again rather than the launch intent.
        setIntent(intent);
        handleNewIntent(intent);
    }

    public void cancelPayment() {
        // Both exits set the result before finishing, so the caller receives it in
        // onActivityResult.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    public void completePayment() {
        setResult(RESULT_OK);
        this.finish();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Inflates the custom title and back views into the layout's toolbar before setting it as the
     * action bar; the back view finishes the activity directly rather than popping fragments.
     */
    public final void setupPaymentToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View toolbarContainer = LayoutInflater.
                from(getApplicationContext()).inflate(R.layout.toolbar_layout, toolbar, false);
        toolbar.addView(toolbarContainer);
        View backIcon = toolbarContainer.findViewById(R.id.iv_toolbar_back);
        FoodPandaTextView textView = toolbarContainer.findViewById(R.id.tv_toolbar_title);
        textView.setText(StringResolver.getInstance().translate(
                CardPaymentActivity.this, null, CardPaymentActivity.this.getString(R.string.NEXTGEN_CHECKOUT)));
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back pops a fragment from the back stack when there is one; replaceFragment adds none,
        // so usually the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    public final void showPaymentFragmentIfUrl() {
        if (externalUrl != null) {
            // Does nothing when no "external_url" extra was given.
            showPaymentWebFragment();
        }
    }

    public final void showPaymentWebFragment() {
        replaceFragment(
                PaymentWebViewFragment.newInstanceWithDomains(externalUrl, paymentMethod, paymentParams, fromPrime,whiteListedDomains),
                null,
                R.id.fragmentContainer);
    }

    /**
     * The success flag is ignored: the web payment is shown either way, provided there is a URL.
     */
    private void onAccountResult(Boolean success) {
        showPaymentFragmentIfUrl();
    }

    private void onExternalUrlEvent(UrlSource externalUrlEvent) throws Exception {
        String url = externalUrlEvent.getValue();
        if (url!= null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // Clearing stops all further URL events after the first non-empty one opens the
            // viewer.
            disposables.clear();
        }
    }

    public final void showAccountFragment() {
        AccountFragment accountFragment = new AccountFragment(
                false, this::onAccountResult);
        replaceFragment(accountFragment, null, R.id.fragmentContainer);
    }

    public final void replaceFragment(
            @NonNull final Fragment fragment,
            @NonNull final String tag,
            @IdRes final int containerId) {
        // The commit is not added to the back stack, so each call replaces the previous fragment
        // for good.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, tag)
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
