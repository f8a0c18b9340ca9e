/*
 * Drives the basket screen under Robolectric against two test ordering servers, tapping through
 * AppDriver and then checking both what the screen shows and what each server logged. Most tests
 * first build a basket with helpers from other test classes. They then record the size of the
 * server's received() log, act, and look in Ordering.sentSince for a request line that matches a
 * regex of method, path and body. The items and shows helpers read the laid-out rows and all
 * visible text. openDiningBasketWithAMediumPizza and dialogShows are static so other tests can
 * reuse them.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.OloOrderingServer;
import standin.OpenDiningServer;

/**
 * The basket's own work, on the native Olo ordering and on Open Dining: edit and delete an item,
 * validate, the store's minimum, tip, coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketRulesTest {

    /**
     * Each test starts after Ordering.signedIn(), before any basket is built.
     */
    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** The basket's item rows, once the screen has laid them out. */
    static RecyclerView items(Activity basket) {
        // The 100 ms idle lets pending layout run, so getChildAt(0) on the returned list sees a
        // laid-out row.
        AppDriver.idleFor(100);
        return basket.findViewById(R.id.itemRecyclerView);
    }

    /** Whether the basket, its item rows laid out, shows the text (scrolled to or not). */
    static boolean shows(Activity basket, String text) {
        // Called only for its idle, so rows exist before texts are read. Because the texts are
        // joined with spaces, a match can span two adjacent views, such as a "$" view followed by
        // an amount view.
        items(basket);
        return String.join(" ", AppDriver.texts(basket)).contains(text);
    }

    @Test
    public void oloItemEditedOnItsQuantityKeepsItsChosenOptions() {
        Activity basket = BasketActivityTest.basketWithALatte();
        // The row's edit icon opens an in-screen edit alert, and only its apply tap starts the
        // options screen.
        AppDriver.tap(items(basket).getChildAt(0).findViewById(R.id.editItemImageView));
        AppDriver.tap(basket.findViewById(R.id.editAlertApplyTextView));
        Activity options = AppDriver.follow(15000);
        assertEquals(AddItemQuantityActivity.class, options.getClass());
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0, 15000);
        // The regex below needs quantity "2" and the earlier choice id 302 in one request, so this
        // single plus tap must raise the latte to 2 while its option stays chosen.
        ItemRulesTest.tap(options, R.id.plusButtonImageView);
        // Everything the server has logged so far, basket setup included, is counted here.
        // sentSince returns only later requests, so setup traffic cannot satisfy the match below.
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(options.findViewById(R.id.updateButtonTextView));
        Activity back = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, back.getClass());
        // The .* parts fix the order: first the PUT to the basket's product path, then quantity 2
        // in the body, then choiceid 302.
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("PUT /v1.1/baskets/[^/]+/products/.*\"quantity\":\"2\".*\"choiceid\":\"302\".*")));
        // Seeing "Medium" again after the round trip shows that the chosen option was kept on the
        // edited row.
        AppDriver.waitUntil(() -> shows(back, "Medium"), 15000);
    }

    @Test
    public void oloItemIsDeletedAfterTheConfirmationAndTheBasketIsEmpty() {
        Activity basket = BasketActivityTest.basketWithALatte();
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(items(basket).getChildAt(0).findViewById(R.id.deleteItemImageView));
        // The delete icon shows an in-screen confirmation layout, and nothing goes to the server
        // until its apply is tapped.
        assertTrue(basket.findViewById(R.id.deleteAlertLayout).isShown());
        AppDriver.tap(basket.findViewById(R.id.deleteAlertApplyTextView));
        // The empty-basket container appears once the only item is gone.
        AppDriver.waitUntil(() -> basket.findViewById(R.id.noBasketContainerLinearLayout).isShown(), 15000);
        // \d+ requires a numeric product id, and the space after it separates the request line
        // from the rest of the logged request.
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("DELETE /v1.1/baskets/[^/]+/products/\\d+ .*")));
    }

    @Test
    public void oloBasketValidatedByTheServerGoesOnToPayment() {
        Activity basket = BasketActivityTest.basketWithALatte();
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        assertEquals(PaymentOptionActivity.class, AppDriver.follow(15000).getClass());
        // The validate call must carry checkupsell, and the payment screen opens only after it.
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("POST /v1.1/baskets/[^/]+/validate .*checkupsell.*")));
    }

    @Test
    public void oloDeliveryBasketUnderTheStoresMinimumIsRefusedWithTheServersMessage() {
        Activity basket = BasketActivityTest.basketWithALatte();
        // Adding a delivery address turns the pickup basket into a delivery basket, which the
        // store's minimum then applies to.
        Activity form = ChooseDeliveryAddressActivityTest.addressForm(basket);
        ChooseDeliveryAddressActivityTest.fill(form, "400 Congress Ave", "Austin", "78701");
        AppDriver.waitUntil(form::isFinishing, 15000);
        // back on the basket, which reads its basket again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(basket);
        // The address appearing on the basket confirms that the reload after resume has finished.
        AppDriver.waitUntil(() -> shows(basket, "400 Congress Ave"), 15000);
        Ordering.settled(OloOrderingServer.startServer());
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        // The minimum text comes from the server's refusal and is shown in a dialog.
        dialogShows("A delivery order needs a subtotal of $10.00 or more.");
        // After another second of idling no activity has started, so the refusal kept the user on
        // the basket.
        AppDriver.idleFor(1000);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void oloCouponAppliedShowsItsDiscountThenItsRemoveAlertTakesItOff() {
        Activity basket = BasketActivityTest.basketWithALatte();
        applyCoupon(basket, "save10");
        AppDriver.waitUntil(() -> shows(basket, basket.getString(R.string.basket_coupon_appllied_title_text)), 15000);
        // The discount line must be present while the coupon is applied, and gone again after
        // removal.
        assertTrue(shows(basket, "-$ 0.48"));
        AppDriver.tap(basket.findViewById(R.id.couponLayout));
        // With a coupon applied, tapping the coupon row shows the delete alert instead of the code
        // entry field.
        assertTrue(basket.findViewById(R.id.deleteCouponAlertLayout).isShown());
        assertFalse(basket.findViewById(R.id.couponAlertEditText).isShown());
        AppDriver.tap(basket.findViewById(R.id.deleteCouponAlertDeleteImageView));
        AppDriver.waitUntil(() -> shows(basket, basket.getString(R.string.basket_redeem_text)), 15000);
        assertFalse(shows(basket, "-$ 0.48"));
        // The whole log is searched here, not just requests since a snapshot, for a DELETE whose
        // path ends in /coupon.
        assertTrue(OloOrderingServer.startServer().received().stream().anyMatch(r -> r.method.equals("DELETE") && r.path.endsWith("/coupon")));
    }

    @Test
    public void oloWrongCouponIsRefusedWithTheServersMessage() {
        Activity basket = BasketActivityTest.basketWithALatte();
        applyCoupon(basket, "NOSUCH");
        // On this backend a rejected coupon is reported as a toast carrying the server's message;
        // the openDining test expects a dialog instead.
        AppDriver.waitUntil(() -> "The coupon code NOSUCH is not valid.".equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /**
     * Shared by both backends. It opens the entry field, types the code and applies it, and the
     * caller waits for the outcome.
     */
    static void applyCoupon(Activity basket, String code) {
        AppDriver.tap(basket.findViewById(R.id.couponLayout));
        Ordering.fill(basket.findViewById(R.id.couponAlertEditText), code);
        AppDriver.tap(basket.findViewById(R.id.couponAlertApplyTextView));
    }

    @Test
    public void oloTipLeftOnTheBasketIsTakenOffWhenTheBasketOpensAgain() throws Exception {
        Activity basket = BasketActivityTest.basketWithALatte();
        // The basket id lets the tip be added straight through ApiService, with no tip screen
        // involved.
        String basketId = ((BasketActivity) basket).getBasketId();
        // a tip added at checkout, as its tip screen adds it
        new ApiService(AppDriver.app(), new NetworkListener() {
            // Responses are ignored; the test waits on the server log for the /tip request
            // instead.
            public <T> void onResponse(T response, String tag) {
            }

            public void onError(Object response, String tag) {
            }
        }, "AddTipActivity").makeAddTipRequest(basketId, new JSONObject().put("amount", "2.00"));
        AppDriver.waitUntil(() -> OloOrderingServer.startServer().received().stream().anyMatch(r -> r.path.endsWith("/tip")), 15000);
        // The snapshot is taken after the tip has landed, so only requests made by the resume are
        // matched.
        int sent = OloOrderingServer.startServer().received().size();
        // Resuming the basket should send a PUT that resets the tip to an amount of "0.0".
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(basket);
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("PUT /v1.1/baskets/[^/]+/tip \\{\"amount\":\"0.0\"}")), 15000);
        // The total must show "$ 5.14" once the tip is off.
        AppDriver.waitUntil(() -> shows(basket, "$ 5.14"), 15000);
    }

    /** An Open Dining pickup basket with a medium cheese pizza ($ 10.00), bought now from its options. */
    static Activity openDiningBasketWithAMediumPizza() {
        // Uses the menu that MenuActivityTest.openDiningMenu opens for a pickup order.
        return openDiningBasketWithAMediumPizza(MenuActivityTest.openDiningMenu());
    }

    /** The basket with a medium cheese pizza bought now from the Open Dining menu shown. */
    static Activity openDiningBasketWithAMediumPizza(Activity menu) {
        Activity options = ItemRulesTest.openDiningItemOptions(menu, "Pizza", "Cheese Pizza");
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        // The pizza has two option groups. The first is opened so that "Medium" can be chosen from
        // it.
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2, 15000);
        AddItemQuantityActivityTest.openGroup(options, 0);
        BasketActivityTest.choose(options, "Medium");
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        // the restaurant's suggestions, closed
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetCloseIconImageView) != null, 15000);
        // Closing the suggestions sheet is what lets the basket screen be followed.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetCloseIconImageView));
        Activity basket = AppDriver.follow(15000);
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        // Waits for exactly one row, so callers can rely on a single-item basket.
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1, 15000);
        return basket;
    }

    /** Waits for the shown dialog that holds the text. */
    static void dialogShows(String text) {
        // All three conditions must hold together: a dialog exists, it is showing, and its view
        // tree holds the text. Otherwise the wait goes on for up to 15000 ms.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ordering.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 15000);
    }

    @Test
    public void openDiningBasketUnderTheStoresPickupMinimumIsRefusedWithItsMessage() {
        Activity basket = openDiningBasketWithAMediumPizza();
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        // A $ 10.00 pizza falls short of the $ 12.00 pickup minimum, so checkout stops at the
        // dialog.
        dialogShows("Your basket value should be at least $ 12.00 to continue a pickup order.");
        AppDriver.idleFor(1000);
        // No activity has started, so checkout stayed on the basket.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void openDiningComboIsDeletedAfterTheConfirmationAndTheBasketIsEmpty() {
        AppDriver.tap(ComboTest.comboSheet("Lunch Combo").findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        RecyclerView rows = basket.findViewById(R.id.itemRecyclerView);
        // Waits for any rows at all, since a combo may be shown as more than one row.
        AppDriver.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 15000);
        Ordering.settled(OpenDiningServer.startServer());
        int sent = OpenDiningServer.startServer().received().size();
        // Combo rows have their own delete icon, comboDeleteItemImageView, instead of
        // deleteItemImageView.
        AppDriver.tap(items(basket).getChildAt(0).findViewById(R.id.comboDeleteItemImageView));
        AppDriver.tap(basket.findViewById(R.id.deleteAlertApplyTextView));
        // Either a null adapter or a zero count counts as an emptied basket.
        AppDriver.waitUntil(() -> rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0, 15000);
        // \w+ matches the combo's id in the DELETE path.
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("DELETE /v1/orders/\\d+/combo/\\w+ .*")));
    }

    @Test
    public void openDiningDeliveryBasketUnderTheStoresMinimumWithCentsIsRefusedWithIt() {
        NewOrderActivityTest.openDiningStoreTapped("locationdetail");
        // The later option is switched on so that a future day can be picked below.
        ProviderFlags.set(R.bool.is_od_later_option_enabled, true);
        Ordering.choose("Delivery");
        Activity delivery = AppDriver.follow(15000);
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        Ordering.fill(delivery.findViewById(R.id.address), "400 Congress Ave");
        Ordering.fill(delivery.findViewById(R.id.zipcode), "78701");
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        // Tomorrow is formatted in US locale as "EEE, MMM dd", to match the label of the day
        // option that is tapped.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Ordering.choose(new SimpleDateFormat("EEE, MMM dd", Locale.US).format(tomorrow.getTime()));
        Ordering.choose("12:15 AM");
        // The menu reached after choosing the time is passed on, so the pizza goes into this
        // delivery order.
        Activity basket = openDiningBasketWithAMediumPizza(AppDriver.follow(15000));
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        // The delivery minimum has cents, $ 12.50, and the message must show them.
        dialogShows("Your basket value should be at least $ 12.50 to continue a delivery order.");
    }

    @Test
    public void openDiningCouponAppliedShowsItsDiscountAndAWrongOneIsRefused() {
        Activity basket = AddItemQuantityActivityTest.openDiningBasketWithAPizza();
        applyCoupon(basket, "NOSUCH");
        dialogShows("The coupon NOSUCH is not valid.");
        // The error dialog is dismissed so that the next coupon entry is not covered by it.
        ShadowDialog.getLatestDialog().dismiss();
        applyCoupon(basket, "TENOFF");
        AppDriver.waitUntil(() -> shows(basket, basket.getString(R.string.basket_coupon_appllied_title_text)), 15000);
        // The valid coupon's discount line must read "-$ 1.43".
        assertTrue(shows(basket, "-$ 1.43"));
    }

    @Test
    public void openDiningItemEditedOnItsOptionsComesBackToTheBasket() {
        Activity basket = AddItemQuantityActivityTest.openDiningBasketWithAPizza();
        RecyclerView rows = basket.findViewById(R.id.itemRecyclerView);
        AppDriver.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 15000);
        // Ordering.settled is called before the snapshot, so the counted requests start from a
        // settled log.
        Ordering.settled(OpenDiningServer.startServer());
        AppDriver.tap(items(basket).getChildAt(0).findViewById(R.id.editItemImageView));
        AppDriver.tap(basket.findViewById(R.id.editAlertApplyTextView));
        Activity options = AppDriver.follow(15000);
        assertEquals(AddItemQuantityActivity.class, options.getClass());
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2, 15000);
        // Group 1 holds the toppings that "Mushrooms" is chosen from.
        AddItemQuantityActivityTest.openGroup(options, 1);
        BasketActivityTest.choose(options, "Mushrooms");
        int sent = OpenDiningServer.startServer().received().size();
        AppDriver.tap(options.findViewById(R.id.updateButtonTextView));
        Activity back = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, back.getClass());
        // The PUT must target a numeric order and item, and its body must name the new topping.
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("PUT /v1/orders/\\d+/items/\\d+ .*Mushrooms.*")));
        AppDriver.waitUntil(() -> shows(back, "Mushrooms"), 15000);
    }
}
