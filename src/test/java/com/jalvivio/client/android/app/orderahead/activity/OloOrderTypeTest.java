/*
 * Robolectric tests of the basket's order type and time choices, starting from
 * BasketActivityTest.basketWithALatte() or from a store found by search. offered opens the order
 * type choice and reads its three rows. chooseOrderType taps the box beside a named row and
 * applies it. orderLater walks the time choice to a later day and time. Each check first counts
 * OloOrderingServer's received requests, then waits for the matching call among those that came
 * after, and Ordering.settled keeps a new tap from overlapping calls still being answered.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.OloOrderingServer;

/**
 * Olo order type and time, chosen in the basket that a store's first item opens (the shipped Olo
 * store list goes straight to the menu): pickup, curbside or delivery as the store offers them,
 * ASAP or a later time within the store's hours.
 */
@RunWith(RobolectricTestRunner.class)
public class OloOrderTypeTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** Opens the basket's order type choice and applies the row that shows the type. */
    static void chooseOrderType(Activity basket, String type) {
        AppDriver.tap(basket.findViewById(R.id.orderTypeLayout));
        // Rows and boxes pair by position: the box at index i belongs to the text row at index i.
        int[] rows = {R.id.orderTypeTextView1, R.id.orderTypeTextView2, R.id.orderTypeTextView3};
        int[] boxes = {R.id.orderTypeCheckBox1, R.id.orderTypeCheckBox2, R.id.orderTypeCheckBox3};
        for (int i = 0; i < rows.length; i++) {
            // Every row whose text equals the type gets its box tapped; if none matches, Apply is
            // still tapped with no box changed.
            if (type.contentEquals(((android.widget.TextView) basket.findViewById(rows[i])).getText())) {
                AppDriver.tap(basket.findViewById(boxes[i]));
            }
        }
        AppDriver.tap(basket.findViewById(R.id.orderTypeAlertApplyTextView));
    }

    /** The order types that the basket's choice offers. */
    static String offered(Activity basket) {
        // the choice opens once the basket has its store's order types (a tap before is ignored)
        AppDriver.waitUntil(() -> {
            // The tap is retried on each poll only while the choice is hidden.
            if (!basket.findViewById(R.id.orderTypeAlertLayout).isShown()) {
                AppDriver.tap(basket.findViewById(R.id.orderTypeLayout));
            }
            return basket.findViewById(R.id.orderTypeAlertLayout).isShown();
        }, 15000);
        StringBuilder types = new StringBuilder();
        for (int id : new int[]{R.id.orderTypeTextView1, R.id.orderTypeTextView2, R.id.orderTypeTextView3}) {
            // Each row's text is followed by a space and the result is trimmed, so three types
            // read "Pickup Curbside Delivery" and an empty third row leaves "Pickup Curbside".
            types.append(((android.widget.TextView) basket.findViewById(id)).getText()).append(' ');
        }
        // Cancel closes the choice without applying anything.
        AppDriver.tap(basket.findViewById(R.id.orderTypeAlertCancelTextView));
        return types.toString().trim();
    }

    /** Chooses Later in the basket's time choice, waits for the store's hours, and applies the day and time. */
    static void orderLater(Activity basket, int daysAhead, int hour, int minute) {
        // the basket's store has come (its advance order days open the picker past today)
        Ordering.settled(OloOrderingServer.startServer());
        AppDriver.tap(basket.findViewById(R.id.dateLayout));
        AppDriver.tap(basket.findViewById(R.id.timeAlertLaterCheckBox));
        // Counted before Apply, so the wait below sees only the calendar request that Apply
        // starts.
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(basket.findViewById(R.id.timeAlertApplyTextView));
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("GET /v1.1/restaurants/\\d+/calendars.*")), 15000);
        Ordering.settled(OloOrderingServer.startServer()); // the store's hours have come
        AppDriver.waitUntil(() -> basket.findViewById(R.id.timeSelectionAlertLayout).isShown(), 15000); // and opened the picker
        Calendar day = Calendar.getInstance();
        // daysAhead counts from the device's today, so 1 gives tomorrow's year, month and day;
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects.
        day.add(Calendar.DATE, daysAhead);
        ((DatePicker) basket.findViewById(R.id.timeSelectionAlertDatePicker)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = basket.findViewById(R.id.timeSelectionAlertTimePicker);
        // The hour is in 24-hour form: hour 10 with minute 30 shows as 10:30 AM in the first test.
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        AppDriver.tap(basket.findViewById(R.id.timeSelectionAlertApplyTextView));
        // Idling for half a second lets the apply's checks and calls start before the caller looks
        // for them.
        AppDriver.idleFor(500);
    }

    @Test
    public void oloBasketTakesCurbsideThenALaterTimeThenASAPAgain() {
        Activity basket = BasketActivityTest.basketWithALatte();
        // This store offers all three types, so all three rows carry text.
        assertEquals("Pickup Curbside Delivery", offered(basket));
        // the choice shows only while it is open
        assertFalse(basket.findViewById(R.id.orderTypeAlertLayout).isShown());
        int sent = OloOrderingServer.startServer().received().size();
        chooseOrderType(basket, "Curbside");
        // The mode is sent as a form field, deliverymode=Curbside, rather than as JSON.
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("PUT /v1.1/baskets/[^/]+/deliverymode deliverymode=Curbside.*")), 15000);
        assertEquals("Curbside", ((android.widget.TextView) basket.findViewById(R.id.orderTypeValueTextView)).getText().toString());

        int later = OloOrderingServer.startServer().received().size();
        orderLater(basket, 1, 10, 30);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The sent time must carry tomorrow's day of month and the picked hour 10 and minute 30.
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), later).stream().anyMatch(c -> c.matches(
                "PUT /v1.1/baskets/[^/]+/timewanted .*\"day\":" + tomorrow.get(Calendar.DAY_OF_MONTH) + ",\"hour\":10,\"minute\":30.*")), 15000);
        // Once the reply comes, the basket's label ends with the time in 12-hour form.
        AppDriver.waitUntil(() -> ((android.widget.TextView) basket.findViewById(R.id.dateValueTextView)).getText().toString()
                .endsWith("@ 10:30 AM"), 15000);

        Ordering.settled(OloOrderingServer.startServer()); // the later time's calls all answered
        int asap = OloOrderingServer.startServer().received().size();
        AppDriver.tap(basket.findViewById(R.id.dateLayout));
        AppDriver.tap(basket.findViewById(R.id.timeAlertAsapCheckBox));
        AppDriver.tap(basket.findViewById(R.id.timeAlertApplyTextView));
        // Choosing ASAP removes the wanted time, so the basket sends a DELETE on timewanted rather
        // than a PUT.
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), asap).stream()
                .anyMatch(c -> c.matches("DELETE /v1.1/baskets/[^/]+/timewanted.*")), 15000);
        android.widget.TextView when = basket.findViewById(R.id.dateValueTextView);
        AppDriver.waitUntil(() -> when.getText().toString().startsWith("ASAP"), 15000);
        // Neither the time choice nor the picker is left open after ASAP is applied.
        assertFalse(basket.findViewById(R.id.timeAlertLayout).isShown() || basket.findViewById(R.id.timeSelectionAlertLayout).isShown());
    }

    @Test
    public void oloLaterTimeOutsideTheStoresHoursOrTooCloseToClosingIsRefusedUnsent() {
        Activity basket = BasketActivityTest.basketWithALatte();
        // Two tomorrow times as hour and minute pairs: 5:00 must draw the closed message and 20:50
        // the pre-closure alert.
        for (int[] time : new int[][]{{5, 0}, {20, 50}}) {
            int sent = OloOrderingServer.startServer().received().size();
            orderLater(basket, 1, time[0], time[1]);
            // The 5 o'clock case expects pickup_store_closed_msg and the other case
            // store_pre_closure_time_alert.
            String message = basket.getString(time[0] == 5 ? R.string.pickup_store_closed_msg : R.string.store_pre_closure_time_alert);
            AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                    && Ordering.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null, 15000);
            ShadowDialog.getLatestDialog().dismiss();
            // A refused time sends no timewanted request at all.
            assertFalse(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream().anyMatch(c -> c.contains("/timewanted")));
        }
    }

    @Test
    public void oloStoreThatDoesNotDeliverOffersNoDelivery() {
        ProviderFlags.olo();
        // RIVERSIDE is found by the same postal code search, then Coffee and Latte are tapped
        // through to the option screen.
        RecyclerView stores = NewOrderActivityTest.searchStores(NewOrderActivityTest.storeList(), "78701");
        Ordering.tapRow(stores, "RIVERSIDE");
        Activity menu = AppDriver.follow(15000);
        Ordering.tapRow(menu.findViewById(R.id.detailRecyclerView), "Coffee");
        Ordering.tapRow(AppDriver.follow(15000).findViewById(R.id.itemsRecyclerView), "Latte");
        Activity options = AppDriver.follow(15000);
        android.widget.ExpandableListView groups = options.findViewById(R.id.itemQuantityRecyclerView);
        AppDriver.waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() > 0, 15000);
        // Medium is picked in the options before Buy now opens the basket.
        BasketActivityTest.choose(options, "Medium");
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        // The basket must show its store name before the choice is read, so that the offered types
        // belong to this store.
        AppDriver.waitUntil(() -> AppDriver.texts(basket).contains("Riverside"), 15000);
        // Only two rows carry text here, so the trimmed result has no third type.
        assertEquals("Pickup Curbside", offered(basket));
    }
}
