package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.global.foodpanda.android.activities.CardPaymentActivity;
import com.global.foodpanda.android.data.models.CheckoutResponse;
import com.global.foodpanda.android.data.models.HostedPaymentData;

import java.util.Map;

/**
 * Intents for the payment steps of a checkout.
 */
public final class CheckoutIntents {

    private CheckoutIntents() {}

    /**
     * Opens the provider's payment page for the response: the hosted page when the response has
     * one, else its external payment URL. The extras are the ones CardPaymentActivity reads.
     */
    public static Intent createPaymentIntent(Context context, CheckoutResponse response) {
        HostedPaymentData hosted = response.hostedData;
        Intent intent = new Intent(context, CardPaymentActivity.class);
        intent.putExtra("cost", response.totalValue);
        intent.putExtra("external_url", hosted != null && hosted.getUrl() != null ? hosted.getUrl() : response.externalPaymentUrl);
        intent.putExtra("payment_method", hosted != null && hosted.getMethod() != null ? hosted.getMethod() : "GET");
        StringBuilder params = new StringBuilder();
        if (hosted != null && hosted.getParams() != null) {
            for (Map.Entry<String, String> entry : hosted.getParams().entrySet()) {
                if (params.length() > 0) params.append('&');
                params.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        intent.putExtra("payment_params", params.toString());
        if (response.whitelistedDomains != null) {
            intent.putStringArrayListExtra("white_listed_domains", response.whitelistedDomains);
        }
        return intent;
    }
}
