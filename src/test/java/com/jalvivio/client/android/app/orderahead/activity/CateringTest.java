/*
 * Drives the catering flow on screen against the catering server: a store tap opens the menu, the
 * Catering order type opens the details screen, and the guests, a day and a time lead back to a
 * catering menu whose items and extras end in the basket. The static helpers build on one another
 * (cateringDetails, then fillGuestsDayAndTime, then classicBoxExtras), so each test starts at the
 * screen it checks. Request checks note how many requests the server has received before an action
 * and then read only the ones sent after it. The provider flags, the sign-in and the server are
 * set up before each test.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.MonkeyMediaCateringServer;

/** Catering (Monkey Media): a store, the catering details, the catering menu, an item with extras, the basket. */
@RunWith(RobolectricTestRunner.class)
public class CateringTest {

    @Before
    public void setUp() throws Exception {
        // The provider flags come first, so the sign-in and the screens opened later run with this
        // provider's settings.
        ProviderFlags.monkeyMedia();
        Ordering.signedIn();
        MonkeyMediaCateringServer.startServer();
    }

    /** The menu of Downtown, as a store tap opens it, with its Catering order type tapped. */
    static Activity cateringDetails(Activity[] menu) {
        Activity screen = NewOrderActivityTest.storeList();
        Ordering.tapRow(NewOrderActivityTest.searchStores(screen, "78701"), "DOWNTOWN");
        // The menu screen goes back to the caller through menu[0], because the method itself
        // returns only the details screen; classicBoxExtras needs the menu again to resume it.
        menu[0] = AppDriver.follow(15000);
        Ordering.tapText(menu[0].findViewById(R.id.orderTypeSelectionRecyclerView), "Catering");
        Activity details = AppDriver.follow(15000);
        // Fails early if the Catering tap opened some other screen, so the later field lookups are
        // not made on the wrong activity.
        assertEquals(CateringDetailsScreenActivity.class, details.getClass());
        return details;
    }

    /** Picks the day in the date sheet that the date field opens. */
    static void pickDate(Activity details, Calendar day) {
        AppDriver.tap(details.findViewById(R.id.deliverydate));
        // The date sheet is a dialog fragment found by its tag, and its picker and apply button
        // are views of the fragment's dialog, not of the activity.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("DateBottomSheet");
        DatePicker picker = sheet.getDialog().findViewById(R.id.ageDatePicker);
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the month passes
        // through unchanged; for example, March arrives as 2 in both.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppDriver.tap(sheet.getDialog().findViewById(R.id.applyLayout));
    }

    /**
     * A pick-up order for 12 guests three days on, its catering menu, and the extras of the boxed
     * lunch's Classic Box: the item screen and the extras screen.
     */
    static Activity[] classicBoxExtras() {
        // The count taken here lets the later check see only the requests sent during this flow,
        // not those from sign-in or from an earlier test.
        int before = MonkeyMediaCateringServer.startServer().received().size();
        Activity[] menu = new Activity[1];
        Activity details = cateringDetails(menu);
        fillGuestsDayAndTime(details, "12", R.id.pickupTime);
        AppDriver.tap(details.findViewById(R.id.catering_details_continue_button));
        // The details screen finishes only when its checks pass, so this confirms that 12 guests,
        // a day three days on and a time were accepted.
        assertEquals(true, details.isFinishing());

        // back on the menu, which now loads the catering menu
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu[0]);
        RecyclerView categories = menu[0].findViewById(R.id.detailRecyclerView);
        // Waits for exactly one category, the single Catering category, before tapping; an empty
        // or partly loaded list would make the tap miss.
        AppDriver.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 1, 15000);
        // the menu of the pick-up order guide (store 1's: 601)
        assertTrue(Ordering.sentSince(MonkeyMediaCateringServer.startServer(), before).stream().anyMatch(c -> c.startsWith("GET /orderguides/601 ")));
        Ordering.tapRow(categories, "Catering");
        Activity items = AppDriver.follow(15000);
        Ordering.tapText(items.findViewById(R.id.cateringExpandableView), "Boxed Lunch");
        Activity item = AppDriver.follow(15000);
        // A short idle lets the item screen finish binding its box list before a row is looked up.
        AppDriver.idleFor(500);
        View boxes = item.findViewById(R.id.itemQuantityRecyclerView);
        // Ticking the Classic Box checkbox is what opens the extras screen that the method
        // returns.
        AppDriver.tap(Ordering.rowOf(boxes, Ordering.scrolledTo(boxes, "Classic Box - $ 12.00")).findViewById(R.id.modifierItemCheckBox));
        Activity extras = AppDriver.follow(15000);
        assertEquals(CateringModifiersExtrasActivity.class, extras.getClass());
        return new Activity[] {item, extras};
    }

    @Test
    public void aPickupCateringOrderOfABoxWithAnExtraGoesToTheBasket() {
        Activity[] screens = classicBoxExtras();
        Activity item = screens[0];
        Activity extras = screens[1];
        Calendar day = Calendar.getInstance();
        // The day is worked out the same way as in fillGuestsDayAndTime, three days on from today,
        // so the expected date strings match the picked day.
        day.add(Calendar.DATE, 3);
        View sides = extras.findViewById(R.id.cateringExtrasRecyclerView);
        AppDriver.tap(Ordering.rowOf(sides, Ordering.scrolledTo(sides, "Chips - $ 1.50")).findViewById(R.id.plusButtonImageView));
        AppDriver.tap(extras.findViewById(R.id.addItemButtonTextView));
        assertEquals(true, extras.isFinishing());
        // The item screen gets the extras screen's result handed to it here, with the same request
        // intent, code and data, so it can add the box and its chips.
        shadowOf(item).receiveResult(extras.getIntent(), shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());
        AppDriver.idle();

        // With the count taken just before Buy now, get(0) is the first request the tap sends,
        // which must be the order POST.
        int sent = MonkeyMediaCateringServer.startServer().received().size();
        AppDriver.tap(item.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        String order = Ordering.sentSince(MonkeyMediaCateringServer.startServer(), sent).get(0);
        // For example, if today is the 10th, the order must carry the 13th at T12:30:00, the time
        // the time dialog keeps when Done is tapped without a change.
        String when = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + "T12:30:00";
        // The chips (4106) are nested inside the items of the box (4005), each with quantity 1.
        assertTrue(order, order.startsWith("POST /orders ") && order.contains("\"fulfillmentDateTime\":\"" + when + "\"")
                && order.contains("\"numberOfGuests\":\"12\"")
                && order.contains("\"items\":[{\"items\":[{\"itemId\":\"4106\",\"quantity\":1}],\"itemId\":\"4005\",\"quantity\":1}]"));
        // a box of 12.00 with chips at 1.50, and tax
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(), "$ 14.61"));
        // The basket shows the same day and time in US form, for example 03/13/2025 12:30 PM.
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(),
                new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()) + " 12:30 PM"));
        // no coupon on it: its coupon row, hidden for catering, reads Redeem (it read Coupon applied)
        assertFalse(basket.findViewById(R.id.couponLayout).isShown());
        assertEquals(basket.getString(R.string.basket_redeem_text), ((TextView) basket.findViewById(R.id.couponRedeemTextView)).getText().toString());

        // a second item: Add more items, Cookie Tray, Add to order (the order is replaced whole)
        AppDriver.tap(basket.findViewById(R.id.addMoreItemsTextView));
        // The next screen is the menu again, which has to load its single Catering category before
        // the row can be tapped.
        RecyclerView categories = AppDriver.follow(15000).findViewById(R.id.detailRecyclerView);
        AppDriver.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 1, 15000);
        Ordering.tapRow(categories, "Catering");
        Ordering.tapText(AppDriver.follow(15000).findViewById(R.id.cateringExpandableView), "Cookie Tray");
        Activity tray = AppDriver.follow(15000);
        AppDriver.idleFor(500);
        AppDriver.tap(tray.findViewById(R.id.addItemButtonTextView));
        // Adding the tray opens a screen whose Review basket button leads back to the basket.
        AppDriver.tap(AppDriver.follow(15000).findViewById(R.id.reviewBasketTextView));
        basket = AppDriver.follow(15000);
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(), "1 x Classic Box"));
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(), "1 x Cookie Tray"));
        // The Cookie Tray's own price line.
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(), "$24.00"));
        // 13.50 and 24.00, and tax
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(), "$ 37.50"));
        // 37.50 plus 3.09 of tax gives 40.59, just as 13.50 plus 1.11 gave 14.61 for the box
        // alone.
        assertNotNull(Ordering.find(basket.getWindow().getDecorView(), "$ 40.59"));
    }

    @Test
    public void theBoxTakesOneOrTwoSides() {
        Activity extras = classicBoxExtras()[1];
        View sides = extras.findViewById(R.id.cateringExtrasRecyclerView);
        View addButton = extras.findViewById(R.id.addItemButtonTextView);
        AppDriver.tap(addButton);
        // With no side chosen, Add leaves the extras screen open.
        assertFalse("no side chosen", extras.isFinishing());
        View chips = Ordering.rowOf(sides, Ordering.scrolledTo(sides, "Chips - $ 1.50"));
        // The plus button is tapped three times, but the count stops at 2. The row is looked up
        // again after each tap so that the next tap goes to the view now shown for Chips.
        for (int i = 0; i < 3; i++) {
            AppDriver.tap(chips.findViewById(R.id.plusButtonImageView));
            chips = Ordering.rowOf(sides, Ordering.scrolledTo(sides, "Chips - $ 1.50"));
        }
        assertEquals("2", ((TextView) chips.findViewById(R.id.quantityValueTextView)).getText().toString());
        AppDriver.tap(addButton);
        assertTrue(extras.isFinishing());
    }

    /** Fills the guests, a day three days on and the first offered time, as a guest would. */
    static void fillGuestsDayAndTime(Activity details, String guests, int timeField) {
        Ordering.fill(details.findViewById(R.id.numberofGuest), guests);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        pickDate(details, day);
        AppDriver.tap(details.findViewById(timeField));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout));
    }

    @Test
    public void aPickupNeedsTwoGuestsAndADate() {
        Activity details = cateringDetails(new Activity[1]);
        // One guest is below the minimum, so Continue must keep the screen open and show the
        // guests error.
        fillGuestsDayAndTime(details, "1", R.id.pickupTime);
        AppDriver.tap(details.findViewById(R.id.catering_details_continue_button));
        assertFalse(details.isFinishing());
        TextView guestsError = details.findViewById(R.id.tv_numberofGuest);
        assertTrue(guestsError.isShown());
        assertEquals(details.getString(R.string.error_min_numberofGuest), guestsError.getText().toString());

        Ordering.fill(details.findViewById(R.id.numberofGuest), "2");
        // Clearing the date field after two guests are entered makes the date the error that
        // Continue reports.
        Ordering.fill(details.findViewById(R.id.deliverydate), "");
        AppDriver.tap(details.findViewById(R.id.catering_details_continue_button));
        assertFalse(details.isFinishing());
        TextView dateError = details.findViewById(R.id.text_deliverydate);
        assertTrue(dateError.isShown());
        assertEquals(details.getString(R.string.error_pickup_date), dateError.getText().toString());
    }

    @Test
    public void aDeliveryNeedsTheAddressAndKeepsIt() {
        Activity details = cateringDetails(new Activity[1]);
        // Choosing Delivery brings up the address fields and a separate continue button, which is
        // the one tapped from here on.
        Ordering.tapText(details.findViewById(R.id.recycler_view), "Delivery");
        fillGuestsDayAndTime(details, "20", R.id.deliverytime);
        View deliveryContinue = details.findViewById(R.id.catering_details_delivery_continue_button);
        assertTrue(deliveryContinue.isShown());
        AppDriver.tap(deliveryContinue);
        // Without an address, Continue keeps the screen open and shows the street, city and postal
        // code labels.
        assertFalse(details.isFinishing());
        assertTrue(details.findViewById(R.id.tv_DeliveryToAddress).isShown());
        assertTrue(details.findViewById(R.id.tv_DeliveryToCity).isShown());
        assertTrue(details.findViewById(R.id.tv_DeliverypostalCode).isShown());

        Ordering.fill(details.findViewById(R.id.DeliveryToAddress), "500 Congress Ave");
        Ordering.fill(details.findViewById(R.id.DeliveryToCity), "Austin");
        Ordering.fill(details.findViewById(R.id.stateProvince), "TX");
        Ordering.fill(details.findViewById(R.id.DeliverypostalCode), "78701");
        AppDriver.tap(deliveryContinue);
        assertTrue(details.isFinishing());
        // After a finished delivery continue, the saved basket holds the delivery type, the first
        // address line and the zip.
        SaveMmBasket saved = Utils.retriveMmAddress();
        assertEquals("Delivery", saved.getDistributionType());
        assertEquals("500 Congress Ave", saved.getDeliveryAddressLIne1());
        assertEquals("78701", saved.getZipcode());
    }
}
