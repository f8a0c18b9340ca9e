/*
 * Checks the item options screen's rules: a group's minimum and maximum selections, the quantity
 * limits, and an alcohol warning. openDiningItemOptions taps from a menu to a category to an item
 * and returns the options screen. buyNowIsRefused records the server's log size, taps buy now, and
 * requires an alert with the given text while no POST was sent since. The olo tests reach their
 * options screen through AddItemQuantityActivityTest.itemOptions instead.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OloOrderingServer;
import standin.OpenDiningServer;
import standin.StandInServer;

/**
 * Customising an item, the rules: a group's minimum and maximum selections, the item's quantity
 * limits (Olo: the item's own; Open Dining: the app's), an Open Dining item's alcohol alert.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemRulesTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** The options screen of an item of a category of an Open Dining pickup order's menu. */
    static Activity openDiningItemOptions(String category, String item) {
        return openDiningItemOptions(MenuActivityTest.openDiningMenu(), category, item);
    }

    /** The options screen of an item of a category of the Open Dining menu shown. */
    static Activity openDiningItemOptions(Activity menu, String category, String item) {
        // The category row opens the item list, and the item row opens its options screen. Each
        // step is followed for up to 15000 ms.
        Ordering.tapRow(menu.findViewById(R.id.detailRecyclerView), category);
        Activity items = AppDriver.follow(15000);
        Ordering.tapRow(items.findViewById(R.id.itemsRecyclerView), item);
        Activity options = AppDriver.follow(15000);
        assertEquals(AddItemQuantityActivity.class, options.getClass());
        return options;
    }

    /** Taps buy now; the selection alert it shows, which holds the message; nothing sent. */
    static void buyNowIsRefused(Activity options, StandInServer server, String message) {
        // Only requests after this count are checked, so earlier menu loading cannot fail the
        // check.
        int sent = server.received().size();
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        // The one-second idle gives the alert time to show before it is read.
        AppDriver.idleFor(1000);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(message, Ordering.find(alert.getWindow().getDecorView(), message));
        // Only POSTs are ruled out, so other requests made while the screen is open do not fail
        // the check.
        assertTrue(Ordering.sentSince(server, sent).stream().noneMatch(c -> c.startsWith("POST")));
        // Dismissing the alert and idling leave the screen free for the caller's next step.
        alert.dismiss();
        AppDriver.idle();
    }

    static String quantity(Activity options) {
        return ((TextView) options.findViewById(R.id.quantityValueTextView)).getText().toString();
    }

    static void tap(Activity options, int id) {
        AppDriver.tap(options.findViewById(id));
    }

    @Test
    public void oloGroupWithMoreThanItsMaximumChosenStaysOnItsOptions() {
        Activity options = AddItemQuantityActivityTest.itemOptions("Sandwiches", "Veggie Wrap");
        // Fillings allows at most 2 choices. The third choice is accepted on screen but refused at
        // buy now.
        BasketActivityTest.choose(options, "Hummus");
        BasketActivityTest.choose(options, "Peppers");
        BasketActivityTest.choose(options, "Feta");
        buyNowIsRefused(options, OloOrderingServer.startServer(), "Please select between 0 and 2 options for Fillings");
    }

    @Test
    public void oloQuantityStaysWithinTheItemsMinimumAndMaximum() {
        Activity options = AddItemQuantityActivityTest.itemOptions("Sandwiches", "Veggie Wrap");
        // The item opens at 2, and minus leaves it there, so 2 is this item's minimum. Two plus
        // taps end at 3, so 3 is its maximum.
        assertEquals("2", quantity(options));
        tap(options, R.id.minusButtonImageView);
        assertEquals("2", quantity(options));
        tap(options, R.id.plusButtonImageView);
        tap(options, R.id.plusButtonImageView);
        assertEquals("3", quantity(options));
    }

    @Test
    public void openDiningGroupNeedsItsMinimumAndTakesNoMoreThanItsMaximum() {
        Activity options = openDiningItemOptions("Sides", "Chicken Wings");
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        // the groups that hang on no other choice are marked to be checked once all are parsed
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && ((OptionGroup) list.getExpandableListAdapter().getGroup(0)).isSelected(), 15000);
        // With no sauce chosen, the minimum of 1 is the rule that refuses buy now.
        buyNowIsRefused(options, OpenDiningServer.startServer(), "Please select minimum 1 options for Sauce");
        AddItemQuantityActivityTest.openGroup(options, 0);
        // Three sauces against a maximum of 2 produce the between-1-and-2 message.
        BasketActivityTest.choose(options, "Buffalo");
        BasketActivityTest.choose(options, "BBQ");
        BasketActivityTest.choose(options, "Ranch");
        buyNowIsRefused(options, OpenDiningServer.startServer(), "Please select between 1 and 2 options for Sauce");
    }

    @Test
    public void openDiningQuantityStaysWithinTheAppsLimits() {
        Activity options = openDiningItemOptions("Sides", "Garlic Knots");
        assertEquals("1", quantity(options));
        // Minus at 1 keeps the quantity and toasts the minimum.
        tap(options, R.id.minusButtonImageView);
        assertEquals("Minimum 1 quantity is limit", ShadowToast.getTextOfLatestToast());
        // Starting from 1, nine taps reach 10, and the tenth is refused with the maximum toast.
        for (int i = 0; i < 10; i++) {
            tap(options, R.id.plusButtonImageView);
        }
        assertEquals("10", quantity(options));
        assertEquals("Maximum 10 quantity is limit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openDiningAlcoholItemWarnsAndKeepsItsAlertOnTheScreen() {
        Activity options = openDiningItemOptions("Drinks", "Draft Beer");
        String text = options.getString(R.string.alcohol_content_alert_text);
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ordering.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 15000);
        // The warning first shows as a dialog, while the on-screen alert view stays hidden.
        View alert = options.findViewById(R.id.alocoholContentAlertTextView);
        assertFalse(alert.isShown());
        // The positive button closes the warning and reveals the on-screen alert.
        AppDriver.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(alert.isShown());
        // the alert on the screen opens the warning again
        AppDriver.tap(alert);
        assertFalse(alert.isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
