/*
 * Redeems rewards from the drawer's Rewards entry for a fresh guest whose points come from visit
 * codes. The reward grid is expected to hold exactly two items: position 0 is redeemed on the card
 * for 100 points, and position 1 is shipped for 400 points and needs an address form. Each test
 * compares SignedIn.points before and after the redemption.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;


@RunWith(RobolectricTestRunner.class)
public class RewardYourselfTest {

    /**
     * Waits up to 20 s for the Rewards screen to start, then up to 10 s for the grid to list
     * exactly two rewards, and lets animations settle.
     */
    private RewardYourself openRewards() {
        SignedIn.tapDrawer((DrawerActivity) HomeActivityTest.home(), "Rewards");
        RewardYourself rewards = (RewardYourself) AppDriver.follow(20000);
        GridView grid = rewards.findViewById(R.id.gridReward);
        AppDriver.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000);
        SignedIn.settle(rewards);
        return rewards;
    }

    /**
     * The position is an index into the grid's attached children. It matches the adapter position
     * only while the grid shows its first item at the top.
     */
    private void redeem(RewardYourself rewards, int position) {
        GridView grid = rewards.findViewById(R.id.gridReward);
        AppDriver.tap(grid.getChildAt(position).findViewById(R.id.tvRedeemPoints));
        AppDriver.tap(SignedIn.dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive));
    }

    /** Taps the field, as a person does before typing, and types the text. */
    private static void fill(EditText field, String text) {
        AppDriver.tap(field);
        field.setText(text);
    }

    @Test
    public void redeemingAnOnCardRewardSpendsThePointsAndCelebrates() throws Exception {
        SignedIn.start();
        SignedIn.applyVisitCodes("VISIT100");
        BigDecimal before = SignedIn.points();
        RewardYourself rewards = openRewards();
        redeem(rewards, 0);
        // A successful redemption opens the Confetti screen next.
        SignedIn.next(Confetti.class);
        // assertEquals relies on BigDecimal.equals, so the scale of the reported points must match
        // that of the computed difference.
        assertEquals(before.subtract(new BigDecimal("100")), SignedIn.points());
    }

    @Test
    public void aShippedRewardNeedsItsAddressForm() throws Exception {
        SignedIn.start();
        // The mug costs 400 points: the guest has the enrollment bonus and two visits.
        SignedIn.applyVisitCodes("VISIT250", "VISIT100");
        BigDecimal before = SignedIn.points();
        RewardYourself rewards = openRewards();
        redeem(rewards, 1);
        android.app.Dialog form = SignedIn.dialogWith(R.id.btnPlaceOrder);
        EditText fullName = form.findViewById(R.id.etFullName);
        // Clearing the name leaves the form with missing fields, and the first submit must be
        // refused.
        fullName.setText("");
        AppDriver.tap(form.findViewById(R.id.btnPlaceOrder));
        String refused = ShadowToast.getTextOfLatestToast();
        // The refusal lists every missing field, starting with the full name and including
        // address1.
        assertTrue(refused, refused.startsWith("Full Name is required") && refused.contains("address1 is required"));
        // A refused form must spend no points.
        assertEquals(before, SignedIn.points());

        fill(fullName, "Dana Demo");
        fill(form.findViewById(R.id.etAddressOne), "1 Elm St");
        fill(form.findViewById(R.id.etCity), "Austin");
        fill(form.findViewById(R.id.etPostalCode), "78701");
        fill(form.findViewById(R.id.etEmailAddress), "pat@example.com");
        fill(form.findViewById(R.id.etPhone), "5125550100");
        ((android.widget.Spinner) form.findViewById(R.id.stateSpinner)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(R.id.countrySpinner)).setSelection(1);
        // With every field filled and the first state and country entries chosen, the order goes
        // through.
        AppDriver.tap(form.findViewById(R.id.btnPlaceOrder));
        SignedIn.next(Confetti.class);
        // The shipped reward costs 400 points (250 + 100 from the visit codes, plus the enrollment
        // bonus, cover it).
        assertEquals(before.subtract(new BigDecimal("400")), SignedIn.points());
    }
}
