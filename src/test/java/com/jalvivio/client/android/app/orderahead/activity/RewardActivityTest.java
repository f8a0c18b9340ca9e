/*
 * Drives the ordering app under Robolectric against local loyalty, Olo and Open Dining servers to
 * check how loyalty rewards are listed, applied, removed and redeemed. guestWithAFreeCoffee builds
 * the shared starting state: a freshly registered guest, a reward bought with visit-code points,
 * and an Olo token, all held by the static client in AppUtil.sPxAPI. The helpers rewards, choose
 * and basketAfter are meant to be called in that order: open the reward screen from a basket view,
 * pick a row and tap Apply, then follow to the basket the app opens and wait for it to load. Most
 * tests then inspect views, toasts or dialogs, or the requests a server recorded after a count
 * taken before the action.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.LoyaltyServer;
import standin.OloOrderingServer;
import standin.OpenDiningServer;

/**
 * Loyalty rewards in ordering: the guest's rewards listed (the rewards screen), one applied to an
 * Olo basket and removed, several redeemed on an Open Dining order, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    /**
     * A new guest, signed in for ordering, who bought a Free Coffee with the points of a visit
     * code: the loyalty reward that the Olo basket offers.
     */
    public static void guestWithAFreeCoffee() throws Exception {
        // The loyalty server must be running before any API call below. Tests later call
        // startServer() again to read what a server received or to stop it.
        LoyaltyServer.startServer();
        OloOrderingServer.startServer();
        Context app = AppDriver.app();
        // Replaces whatever client an earlier test left in the static field, which every later
        // call in this class reads.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(app);
        // System.nanoTime makes the address different on each call, so repeated setups against the
        // same loyalty server do not reuse a registered username. The same value is also set as
        // the username below.
        String email = "guest" + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword("Secret1!x");
        // Registers the guest with empty account fields. The next lines use the resulting card
        // number at once, so this call has finished by the time it returns.
        AppUtil.sPxAPI.createAndRegister(app, fields, new AccountFields(), Arrays.asList("email"), "1");
        AppUtil.sPxAPI.updateDefaultIdentity(app); // as the sign-up screens do
        // Credits the card with the visit code's points, which the sale below spends.
        AppUtil.sPxAPI.applyVisitCode(app, AppUtil.sPxAPI.getCardNumber(), "VISIT100");
        // Takes the first item of the account's sale configuration. The index 0 means the test
        // depends on the reward's position in that list.
        RewardItemConfig coffee = AppUtil.sPxAPI.getSaleConfigForAccount(app, null).getItemConfig().get(0);
        // Buys one unit at the item's own price. The reward this yields is what the Olo basket and
        // the Open Dining order later offer.
        AppUtil.sPxAPI.executeSaleForAccount(app, null, coffee, 1, 1, 1, coffee.getPrice(), null, null);
        // Comes last, once the guest exists and is the default identity. The Olo access token it
        // stores is what lets the basket screens reach the guest's rewards.
        AppUtil.updateOloAccessToken(app, AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(app, "1"));
    }

    /** The reward screen that the basket opens from the view, once its list has come. */
    static Activity rewards(Activity basket, int id) {
        // follow waits up to 15 seconds for the next started activity. The class check makes a
        // wrong screen fail here rather than later on a missing view.
        AppDriver.tap(basket.findViewById(id));
        Activity screen = AppDriver.follow(15000);
        assertEquals(MultipleRewardSelectedItemActivity.class, screen.getClass());
        ExpandableListView list = screen.findViewById(R.id.itemsExpandableListView);
        // The rewards arrive asynchronously, so this waits for at least one group. A guest with no
        // rewards would time out here, which is why the empty-list tests open the screen by hand.
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0, 15000);
        return screen;
    }

    /** Chooses the reward's row and taps Apply. */
    static void choose(Activity screen, String reward) {
        ExpandableListView list = screen.findViewById(R.id.itemsExpandableListView);
        // scrolledTo brings the row with the reward's text into view and rowOf climbs to its whole
        // row. The first RadioButton in that row is the single-choice control; a "None" row is
        // chosen the same way to clear the reward.
        View name = Ordering.scrolledTo(list, reward);
        AppDriver.tap(Ordering.first(Ordering.rowOf(list, name), RadioButton.class));
        AppDriver.tap(screen.findViewById(R.id.applyButtonTextView));
    }

    /** The basket that the reward screen opens once the server took the choice, with its rewards laid out. */
    static Activity basketAfter(Activity screen) {
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        View total = basket.findViewById(R.id.estimatedTotalValueTextView);
        // A non-empty estimated total marks the basket reply as laid out. The short idle after it
        // gives the reward list time to bind before callers read it.
        AppDriver.waitUntil(() -> ((TextView) total).getText().length() > 0, 15000);
        AppDriver.idleFor(100);
        return basket;
    }

    @Test
    public void oloRewardIsAppliedWithItsDiscountThenRemoved() throws Exception {
        guestWithAFreeCoffee();
        Activity basket = BasketActivityTest.basketWithALatte();
        // Counts the requests the Olo server has recorded so far. Only calls made while applying
        // and removing the reward are matched at the end.
        int sent = OloOrderingServer.startServer().received().size();

        Activity screen = rewards(basket, R.id.rewardLayout);
        choose(screen, "Free Coffee");
        Activity withReward = basketAfter(screen);
        assertNotNull(Ordering.find(withReward.findViewById(R.id.rewardRecyclerView), "Free Coffee"));
        // A discount of 4.75 with a total of 0.00 shows the reward covering the whole latte
        // basket.
        assertEquals("-$ 4.75", ((TextView) withReward.findViewById(R.id.discountValueTextView)).getText().toString().trim());
        assertEquals("$ 0.00", ((TextView) withReward.findViewById(R.id.estimatedTotalValueTextView)).getText().toString());
        // a coupon is refused beside a reward
        AppDriver.tap(withReward.findViewById(R.id.couponLayout));
        // The refusal is a toast only; no screen is opened for the coupon.
        assertEquals("You can apply either Coupon or Reward", ShadowToast.getTextOfLatestToast());

        // With a reward applied, the basket reopens the reward screen from its edit view instead
        // of the reward layout.
        screen = rewards(withReward, R.id.rewardEditTextView);
        choose(screen, "None");
        Activity without = basketAfter(screen);
        // Choosing None removes the reward: the reward list and the discount row are both hidden
        // rather than left empty.
        assertEquals(View.GONE, without.findViewById(R.id.rewardRecyclerView).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.discountLayout).getVisibility());
        List<String> calls = Ordering.sentSince(OloOrderingServer.startServer(), sent);
        // The quotes around 501 are optional in the pattern, so the PUT body matches whether it
        // sends the reference as a string or a number. The same 501 appears in the DELETE path of
        // the removal.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("PUT .*/loyaltyrewards/byref .*\\[\"?501\"?].*")));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("DELETE .*/loyaltyrewards/501 .*")));
    }

    @Test
    public void oloRewardTheBasketDoesNotQualifyForIsRefusedWithTheServersMessage() throws Exception {
        guestWithAFreeCoffee();
        // A basket built by hand around a Turkey Club with the White option, instead of the latte
        // helper.
        Activity options = AddItemQuantityActivityTest.itemOptions("Sandwiches", "Turkey Club");
        BasketActivityTest.choose(options, "White");
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        AppDriver.waitUntil(() -> ((TextView) basket.findViewById(R.id.estimatedTotalValueTextView)).getText().length() > 0, 15000);

        Activity screen = rewards(basket, R.id.rewardLayout);
        choose(screen, "Free Coffee");
        String message = "Add a coffee to your basket to use your Free Coffee.";
        // The server's refusal comes in a dialog. The wait searches that dialog's whole view tree
        // for the exact message.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Ordering.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null, 15000);
        // No activity was started, so the refused choice keeps the guest on the reward screen
        // instead of reopening the basket.
        assertNull("the basket is not opened", Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void aGuestWithoutRewardsIsToldSoAndHasNothingToApply() throws Exception {
        Ordering.signedIn();
        Activity basket = BasketActivityTest.basketWithALatte();
        // The rewards helper would wait for a non-empty list and time out, so the screen is
        // followed directly and the empty-state text is awaited instead.
        AppDriver.tap(basket.findViewById(R.id.rewardLayout));
        Activity screen = AppDriver.follow(15000);
        AppDriver.waitUntil(() -> screen.findViewById(R.id.noRewardsFoundTextView).isShown(), 15000);
        assertEquals(View.GONE, screen.findViewById(R.id.actionButtonsLinearLayout).getVisibility());
    }

    @Test
    public void rewardScreenOpenedOfflineLoadsTheRewardsOnApplyOnceOnline() throws Exception {
        Ordering.signedIn();
        Activity basket = BasketActivityTest.basketWithALatte();
        ConnectivityManager network = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back once the screen is open.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the app sees itself offline while the reward screen opens.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        AppDriver.tap(basket.findViewById(R.id.rewardLayout));
        Activity screen = AppDriver.follow(15000);
        assertEquals(MultipleRewardSelectedItemActivity.class, screen.getClass());
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        // Apply, tapped once the network is back, is what loads the rewards here. The result is
        // the same empty state with hidden action buttons as for any guest without rewards.
        AppDriver.tap(screen.findViewById(R.id.applyButtonTextView));
        AppDriver.waitUntil(() -> screen.findViewById(R.id.noRewardsFoundTextView).isShown(), 15000);
        assertEquals(View.GONE, screen.findViewById(R.id.actionButtonsLinearLayout).getVisibility());
    }

    @Test
    public void openDiningRewardOfTheGuestsAccountIsRedeemedAndSpentThere() throws Exception {
        guestWithAFreeCoffee();
        // a coffee bought now, the suggested drink closed: a Free Coffee takes off its price
        Activity options = ItemRulesTest.openDiningItemOptions("Drinks", "Coffee");
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        // Buy Now brings up the added-item dialog. It must be closed through its close image
        // before the basket screen follows.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.crossSellPopupItemAddedCloseImageView) != null, 15000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.crossSellPopupItemAddedCloseImageView));
        Activity basket = AppDriver.follow(15000);
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        // Waits for exactly one item, so the basket holds only the coffee when the rewards are
        // asked for.
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1, 15000);
        // Lets the Open Dining server finish the basket's own calls, so the count taken next
        // leaves them out.
        Ordering.settled(OpenDiningServer.startServer());
        int sent = OpenDiningServer.startServer().received().size();
        Activity screen = rewards(basket, R.id.rewardLayout);
        ExpandableListView list = screen.findViewById(R.id.itemsExpandableListView);
        View coffee = Ordering.rowOf(list, Ordering.scrolledTo(list, "Free Coffee"));
        // Open Dining rows show how many of the reward will be applied; for this guest, one.
        assertNotNull(Ordering.find(coffee, "(Apply 1 Free Coffee)"));
        // Open Dining rewards are chosen with check boxes, so several can be chosen, unlike the
        // single Olo radio choice.
        AppDriver.tap(Ordering.first(coffee, CheckBox.class));
        AppDriver.tap(screen.findViewById(R.id.applyButtonTextView));
        Activity withRewards = basketAfter(screen);
        assertNotNull(Ordering.find(withRewards.findViewById(R.id.rewardRecyclerView), "Free Coffee"));
        assertEquals("-$ 2.75", ((TextView) withRewards.findViewById(R.id.discountValueTextView)).getText().toString().trim());
        // Each recorded call is one line, so the path and the quoted "r61" must both appear in the
        // same POST.
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("POST .*/redeem_rewards .*\"r61\".*")));
        // signum 0 means the first reward balance is now exactly zero: the single reward bought in
        // setup was spent.
        assertEquals(0, AppUtil.sPxAPI.getAccountInformation(AppDriver.app()).getRewardBalances().get(0).getBalance().signum());
    }

    @Test
    public void openDiningRewardScreenLeftWithBackLeavesNoLoadingDialogOnTheBasket() throws Exception {
        Ordering.signedIn();
        Activity basket = BasketRulesTest.openDiningBasketWithAMediumPizza();
        Ordering.settled(OpenDiningServer.startServer());
        AppDriver.tap(basket.findViewById(R.id.rewardLayout));
        Activity screen = AppDriver.follow(15000);
        assertEquals(MultipleRewardSelectedItemActivity.class, screen.getClass());
        // Settling before Back lets the screen's own loading finish, so the back press does not
        // race an open request.
        Ordering.settled(OpenDiningServer.startServer());
        screen.onBackPressed();
        // shownAgain waits until the basket is in front again before the dialogs are checked.
        ComboTest.shownAgain(basket, screen);
        Ordering.settled(OpenDiningServer.startServer());
        // Any ProgressDialog still showing at this point would be a leftover on the basket; none
        // may be.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    @Config(shadows = GifDrawableShadow.class, instrumentedPackages = "pl.droidsonroids.gif")
    public void theGuestsRewardsAreListedWithTheirExpiry() throws Exception {
        try {
            guestWithAFreeCoffee();
            Activity rewards = HomeActivityTest.open("Rewards");
            ExpandableListView list = rewards.findViewById(R.id.rewardListView);
            // The home Rewards screen loads its list asynchronously, so this waits for the first
            // group.
            AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0, 15000);
            View coffee = Ordering.rowOf(list, Ordering.scrolledTo(list, "Free Coffee"));
            // A balance of 1 is the single reward bought in setup.
            assertEquals("1", ((TextView) coffee.findViewById(R.id.balanceTextView)).getText().toString());
            // Tapping the row expands it. Only the prefix of the child text is checked, because
            // the expiry date depends on when the reward was bought.
            AppDriver.tap(coffee);
            AppDriver.idleFor(100);
            assertNotNull(Ordering.startingWith(list, "1-expires on "));
            assertTrue(rewards.findViewById(R.id.rewardListLayout).isShown());
        } finally {
            // This test has a class loader of its own (the gif package instrumented): stand-ins it
            // started would answer the other tests in its place, so it leaves the ports free.
            LoyaltyServer.startServer().stop();
            OloOrderingServer.startServer().stop();
        }
    }

    @Test
    @Config(shadows = GifDrawableShadow.class, instrumentedPackages = "pl.droidsonroids.gif")
    public void theCardNumberOpensTheMembersOtherCardsToSwitchTo() throws Exception {
        try {
            // The card number read after this first sign-in is kept. guestWithAFreeCoffee then
            // makes a new guest current, so that first card is the one to switch back to.
            Ordering.signedIn();
            String other = AppUtil.sPxAPI.getCardNumber();
            guestWithAFreeCoffee();
            Activity rewards = HomeActivityTest.open("Rewards");
            AppDriver.tap(rewards.findViewById(R.id.cardNumberValueTextView));
            AppDriver.idleFor(100);
            AppDriver.tap(Ordering.find(rewards.findViewById(R.id.cardNumbersRecyclerView), other));
            // Switching cards does not finish at once, so the test waits up to 30 seconds for the
            // API to report the tapped card as current.
            AppDriver.waitUntil(() -> other.equals(AppUtil.sPxAPI.getCardNumber()), 30000);
        } finally {
            LoyaltyServer.startServer().stop();
            OloOrderingServer.startServer().stop();
        }
    }
}
