/*
 * Drives the payment-methods screen, reached from the More menu, through linking a wallet on its
 * web page and unlinking it, checking both the screen and the server's agreement record each time.
 * The test signs in, opens the list, follows the wallet page in the web view back to the list, and
 * confirms the agreement on the server. It then asks to delete, rotates the activity while the
 * question is showing, and answers the repeated question on the recreated activity. A final server
 * call shows the agreement is gone.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.recreate;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MoreMenuTest.open;
import static com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MoreMenuTest.screen;
import static com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MoreMenuTest.webView;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.WalletPaymentTest;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.JPayFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentCardsFragment;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** More → payment methods: the wallet linked for one-click payments on the wallet's page, then unlinked. */
@RunWith(RobolectricTestRunner.class)
public class WalletAgreementTest {

    @Test
    public void theWalletIsLinkedThenUnlinked() throws Exception {
        // Nigeria with the en_NG locale, which is why the server paths below start with /ng.
        HomeActivity home = startToHome("NG", "en_NG");
        signIn("ada@example.com", "secret123");
        // The shared More-menu helper opens the payment entry of the menu.
        open(home, R.id.cl_payment);
        // The add button being visible is how the list shows that no wallet is linked yet.
        waitUntil("no wallet linked yet", () -> screen(home) instanceof PaymentCardsFragment && home.findViewById(R.id.clAddCardBtn).isShown());

        home.findViewById(R.id.clAddCardBtn).performClick();
        // Waits for a URL loaded in the fragment's web view as well as the fragment itself, so the
        // page has something to follow.
        waitUntil("the wallet's page", () -> screen(home) instanceof JPayFragment
                && shadowOf(webView(screen(home).getView())).getLastLoadedUrl() != null);
        // Once the web view's page has been followed, the wait below expects the list back,
        // showing the linked wallet's card.
        WalletPaymentTest.follow(webView(screen(home).getView()));
        waitUntil("the linked wallet", () -> screen(home) instanceof PaymentCardsFragment
                && texts(screen(home).getView()).contains("JumiaPay wallet") && home.findViewById(R.id.clCardLayout).isShown());
        // Checks the server's own agreement record, independent of what the screen shows.
        assertTrue(call("GET", "/ng/api/v6/payment/payment_agreement", null).contains("JumiaPay wallet"));

        home.findViewById(R.id.tvDeleteBtn).performClick();
        // The delete button raises a platform AlertDialog rather than a fragment, so it is found
        // through Robolectric's record of the most recent dialog.
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // a rotation: the question, whose answer can't be kept, is gone; the linked wallet stays and is asked about again
        HomeActivity recreated = recreate(home);
        // No fragment with the dialog's tag comes back after recreation, so the question is not
        // restored.
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("CancelAgreementDialog"));
        // Checks for null first because the recreated activity's card view may not be inflated
        // yet.
        waitUntil("the linked wallet again", () -> recreated.findViewById(R.id.clCardLayout) != null && recreated.findViewById(R.id.clCardLayout).isShown());
        recreated.findViewById(R.id.tvDeleteBtn).performClick();
        waitUntil("the question again", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are needed: the add button returns and the wallet's card is hidden.
        waitUntil("the wallet unlinked", () -> recreated.findViewById(R.id.clAddCardBtn).isShown() && !recreated.findViewById(R.id.clCardLayout).isShown());
        // The server's record no longer lists the wallet after the positive answer.
        assertFalse(call("GET", "/ng/api/v6/payment/payment_agreement", null).contains("JumiaPay wallet"));
    }
}
