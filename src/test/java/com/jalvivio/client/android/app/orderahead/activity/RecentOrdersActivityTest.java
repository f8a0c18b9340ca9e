/*
 * Checks that Olo recent orders and Open Dining order history each list a placed order and open
 * its details with that order's id. The Olo screen is reached through the home tile; the Open
 * Dining one is reached through an intent built here.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recent orders, as the ordering home's recent orders tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecentOrdersActivityTest {

    @Test
    public void oloRecentOrdersListAPlacedOrderThatOpensItsDetails() throws Exception {
        Checkout checkout = Checkout.olo();
        String orderId = checkout.placedOrder(Checkout.product("1003", 2, ""));
        RecentOrdersActivity screen = (RecentOrdersActivity) HomeActivityTest.open("Recent Orders");
        Checkout.rows(screen, R.id.recentOrderRecyclerView);
        // The row to open is picked by the store text DOWNTOWN shown in it.
        Checkout.tap(screen, R.id.recentOrderRecyclerView, "DOWNTOWN");
        Intent next = Checkout.next();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen must receive the placed order's own id, so a tap that opened another
        // order fails.
        assertEquals(orderId, next.getStringExtra("orderId"));
    }

    /** Open Dining order history, as the home's order history tile opens it. */
    static Intent openDiningHistory() {
        // The odorderhistory flag extra is all that sets this launch apart from a plain
        // RecentOrdersActivity intent.
        return new Intent(AppDriver.app(), RecentOrdersActivity.class).putExtra("recent_order_option_flag", "odorderhistory");
    }

    @Test
    public void openDiningOrderHistoryListsAPlacedOrderThatOpensItsDetails() throws Exception {
        Checkout checkout = Checkout.openDining();
        String orderId = checkout.odPlacedOrder(false, "m4");
        Activity screen = AppDriver.launch(openDiningHistory());
        Checkout.rows(screen, R.id.recentOrderRecyclerView);
        Checkout.tap(screen, R.id.recentOrderRecyclerView, "DOWNTOWN");
        Intent next = Checkout.next();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("orderId"));
    }
}
