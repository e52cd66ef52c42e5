package com.global.foodpanda.android.fragments.user;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.fragments.user.PrimeSubscriptionTest.shown;
import static com.global.foodpanda.android.fragments.user.PrimeSubscriptionTest.text;
import static com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MoreMenuTest.open;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Prime of type 0 (Ghana's configuration): the plan list, a plan chosen, prime's payment methods, up to the card form
 * for that plan, where the path joins PrimeSubscriptionTest's. The screen is a phone's usual height: on Robolectric's
 * default 470dp the plan list, a RecyclerView in a ScrollView, is given only the screen's rest and lays out one plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class PrimePlanListTest {

    @Test
    public void chosenPlanReachesTheCardForm() throws Exception {
        HomeActivity home = startToHome("GH", "en_GH");
        signIn("kofi@example.com", "secret123");
        open(home, R.id.cl_prime);
        // The plans are drawn again once the customer's prime status is in; a choice made before would be lost.
        waitUntil("the plans for this customer", () -> home.findViewById(R.id.prime_plan_list) != null
                && FragmentManager.<JumiaPrimeFragment>findFragment(home.findViewById(R.id.prime_plan_list)).userData != null
                && ((RecyclerView) home.findViewById(R.id.prime_plan_list)).getChildCount() == 2);
        List<String> plans = texts(home.findViewById(R.id.prime_plan_list));
        assertEquals("[Monthly, 30 days of free delivery, GH₵ 60.00, Yearly, 365 days of free delivery, GH₵ 600.00]", plans.toString());
        clickText(home.findViewById(R.id.prime_plan_list), "Yearly");
        clickText(home.findViewById(R.id.root_content), "Get started");
        waitUntil("prime's payment methods", () -> home.findViewById(R.id.payments_list) != null
                && ((RecyclerView) home.findViewById(R.id.payments_list)).getChildCount() == 2);
        clickText(home.findViewById(R.id.payments_list), "Card");
        waitUntil("the card form", () -> shown(home, R.id.newcreditcard_bottom_button));
        assertEquals("GH₵ 600.00", text(home, R.id.total_value_view));
    }
}
