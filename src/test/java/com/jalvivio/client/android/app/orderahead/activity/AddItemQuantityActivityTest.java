package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import standin.OloOrderingServer;
import standin.OpenDiningServer;

/** Customising an item: a mandatory option group must be chosen before the item goes to the basket. */
@RunWith(RobolectricTestRunner.class)
public class AddItemQuantityActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** The options screen of an item of a category of the Downtown menu. */
    static Activity itemOptions(String category, String item) {
        Activity menu = Ordering.oloMenuOfDowntown();
        Ordering.tapRow(menu.findViewById(R.id.detailRecyclerView), category);
        Activity items = AppDriver.follow(15000);
        Ordering.tapRow(items.findViewById(R.id.itemsRecyclerView), item);
        Activity options = AppDriver.follow(15000);
        assertEquals(AddItemQuantityActivity.class, options.getClass());
        // the option groups are parsed by a background task
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        // The adapter is empty until the background task finishes, so reading the groups earlier
        // would see none.
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0, 15000);
        return options;
    }

    /** Taps the option group at the index of an Open Dining item open (its groups start closed), scrolled to. */
    static void openGroup(Activity options, int group) {
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        // The group is found by its description text, which is what Ordering.tapText taps.
        Ordering.tapText(list, ((OptionGroup) list.getExpandableListAdapter().getGroup(group)).getDescription());
    }

    /** An Open Dining large cheese pizza with pepperoni, bought now from its options: the basket it opens. */
    static Activity openDiningBasketWithAPizza() {
        return openDiningBasketWithAPizza(MenuActivityTest.openDiningMenu());
    }

    /** A large pepperoni pizza bought now from the Open Dining menu: the basket it opens. */
    static Activity openDiningBasketWithAPizza(Activity menu) {
        assertEquals(MenuActivity.class, menu.getClass());
        Ordering.tapRow(menu.findViewById(R.id.detailRecyclerView), "Pizza");
        Activity items = AppDriver.follow(15000);
        Ordering.tapRow(items.findViewById(R.id.itemsRecyclerView), "Cheese Pizza");
        Activity options = AppDriver.follow(15000);
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        // The pizza has exactly two groups. Waiting for both means parsing is complete before
        // group 0 (size) and group 1 (toppings) are opened.
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2, 15000);
        openGroup(options, 0);
        BasketActivityTest.choose(options, "Large");
        openGroup(options, 1);
        BasketActivityTest.choose(options, "Pepperoni");
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        // the suggestions, each once (the restaurant's side for a pizza, a drink for the order), closed
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetCloseIconImageView) != null, 15000);
        RecyclerView suggestions = ShadowDialog.getLatestDialog().findViewById(R.id.crossSellListRecyclerView);
        assertEquals(2, suggestions.getAdapter().getItemCount());
        assertNotNull(Ordering.scrolledTo(suggestions, "Iced Tea"));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetCloseIconImageView));
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        Ordering.settled(OpenDiningServer.startServer()); // the order it shows has come
        return basket;
    }

    @Test
    public void openDiningPizzaGoesToTheOrderWithItsSizeAndTopping() {
        // Counts the requests the server had received before the purchase; sentSince skips these.
        int sent = OpenDiningServer.startServer().received().size();
        Activity basket = openDiningBasketWithAPizza();
        // The item request must carry size Large and a Toppings key whose values start with
        // Pepperoni.
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "POST /v1/orders/\\d+/items .*\"size\":\"Large\".*\"key\":\"Toppings\",\"values\":\\[\\{\"name\":\"Pepperoni\".*")));
        // Waits until $ 14.25 shows, since the basket's figures load after it opens.
        AppDriver.waitUntil(() -> AppDriver.texts(basket).contains("$ 14.25"), 15000);
        // the row shows the size at its own price, the topping under it; the tax shows once
        assertTrue(String.join(" ", AppDriver.texts(basket)).contains("Large +($13.00)"));
        // A frequency of exactly 1 catches the tax being listed twice, which a plain contains
        // check would miss.
        assertEquals(1, Collections.frequency(AppDriver.texts(basket), "$ 1.18"));
    }

    @Test
    public void oloItemBoughtWithNoBasketYetGoesToTheBasketMadeForIt() {
        Activity options = itemOptions("Coffee", "Latte");
        // a placed order leaves the store chosen and no basket (PlaceOrderActivity clears its id)
        new PreferencesManager(options).setStringValue("BasketID", "");
        BasketActivityTest.choose(options, "Medium");
        // Counted after choosing Medium, so only the requests made by the buy are checked.
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        List<String> calls = Ordering.sentSince(OloOrderingServer.startServer(), sent);
        // The buy must first create a basket, then post the product with its chosen options in a
        // batch.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("POST .*/baskets/create .*")));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("POST .*/baskets/[^/]+/products/batch .*\"choices\".*")));
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getChildCount() > 0, 15000);
        assertTrue(String.join(" ", AppDriver.texts(basket)).toLowerCase().contains("latte"));
    }

    @Test
    public void oloItemWithAMandatoryGroupUnchosenStaysOnItsOptions() {
        Activity options = itemOptions("Sandwiches", "Turkey Club");
        int sent = standin.OloOrderingServer.startServer().received().size();
        AppDriver.tap(options.findViewById(R.id.buyNowButtonTextView));
        // Two seconds of idling give any started activity or request time to appear before the
        // checks that none did.
        AppDriver.idleFor(2000);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert names the group, Bread, and its minimum of one option.
        assertNotNull(Ordering.find(alert.getWindow().getDecorView(), "Please select minimum 1 options for Bread"));
        // No request to a products path follows the tap, so the item was not sent to a basket.
        assertTrue(standin.OloOrderingServer.startServer().received().stream().skip(sent)
                .noneMatch(r -> r.path.contains("/products")));
    }
}
