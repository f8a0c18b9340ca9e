/*
 * Robolectric tests of the basket for Olo and Open Dining orders, each signed in first. choose
 * ticks an option by name on an options screen and is shared with the item tests; basketWithALatte
 * buys a medium latte and waits for its row. Tests cover deleting an Open Dining item after its
 * confirmation, an empty coupon, and a locale that writes decimals with a comma.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.OpenDiningServer;

/** The basket: an item bought with a chosen size, then a coupon. */
@RunWith(RobolectricTestRunner.class)
public class BasketActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /**
     * Ticks the option that the options list shows by this name, the list scrolled as a person
     * scrolls until its row shows: the item's header (text, image) can push an option below the
     * screen.
     */
    static void choose(Activity options, String name) {
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        View text = null;
        // Each pass selects the next list position and idles so the rows are laid out. The loop
        // stops as soon as a match is found or the list runs out.
        for (int top = 0; text == null && top < list.getCount(); top++) {
            list.setSelection(top);
            AppDriver.idleFor(100);
            // the option rows, after the item's header
            for (int i = Math.max(0, list.getHeaderViewsCount() - list.getFirstVisiblePosition()); i < list.getChildCount() && text == null; i++) {
                text = Ordering.startingWith(list.getChildAt(i), name);
            }
        }
        assertNotNull(name, text);
        // The tap goes to the row's first CheckBox, not to the text.
        AppDriver.tap(Ordering.first(Ordering.rowOf(list, text), CheckBox.class));
    }

    /** A medium latte bought now, as its options screen does: the basket it opens. */
    static Activity basketWithALatte() {
        Activity options = AddItemQuantityActivityTest.itemOptions("Coffee", "Latte");
        choose(options, "Medium");
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        androidx.recyclerview.widget.RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getChildCount() > 0, 15000);
        assertTrue(String.join(" ", AppDriver.texts(basket)).toLowerCase().contains("latte"));
        return basket;
    }

    @Test
    public void openDiningItemIsDeletedAfterTheConfirmationThenCheckoutAsksTheRestaurantsFields() {
        Activity basket = AddItemQuantityActivityTest.openDiningBasketWithAPizza();
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        // Exactly one row, the pizza, must be present. Checkout from it leads to the restaurant's
        // custom checkout fields.
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1, 15000);
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        assertEquals(CustomCheckOutFieldsActivity.class.getName(), AppDriver.follow(15000).getClass().getName());

        // Sets the baseline for the request log, so only the delete is looked for.
        int sent = OpenDiningServer.startServer().received().size();
        AppDriver.tap(items.getChildAt(0).findViewById(R.id.deleteItemImageView));
        // The item is removed only after the alert's apply button. The list then empties or loses
        // its adapter.
        AppDriver.tap(basket.findViewById(R.id.deleteAlertApplyTextView));
        AppDriver.waitUntil(() -> items.getAdapter() == null || items.getAdapter().getItemCount() == 0, 15000);
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("DELETE /v1/orders/\\d+/items/\\d+ .*")));
    }

    @Test
    public void oloCouponWithAnEmptyCodeIsRefused() {
        Activity basket = basketWithALatte();
        AppDriver.tap(basket.findViewById(R.id.couponLayout));
        EditText code = basket.findViewById(R.id.couponAlertEditText);
        assertTrue(code.isShown());
        AppDriver.tap(basket.findViewById(R.id.couponAlertApplyTextView));
        // The empty field is submitted as it is; the toast is the only sign of refusal that is
        // checked.
        assertEquals("Coupon code cannot be empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void oloBasketShowsItsItemOnADeviceThatWritesDecimalsWithAComma() {
        Activity basket = basketWithALatte();
        assertTrue(AppDriver.texts(basket).contains("1 x Latte : ($ 4.75)"));
    }
}
