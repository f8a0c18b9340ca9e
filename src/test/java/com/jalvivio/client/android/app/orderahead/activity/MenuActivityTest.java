/*
 * Robolectric tests that walk the menu screens, each starting from a signed-in state: a category
 * row opens MenuItemsActivity, and an item row opens its option screen. openDiningMenu reuses
 * NewOrderActivityTest's store tap and a Pickup choice to reach MenuActivity, while the second
 * test reaches it through Ordering.oloMenuOfDowntown. Each step waits on AppDriver.follow for the
 * next activity before it reads that activity's views.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the menu: a category's items, then an item's options (Olo, Open Dining). */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the loyalty and ordering servers and signs the API in before each test, which
        // every helper here expects.
        Ordering.signedIn();
    }

    /** An Open Dining pickup order's menu, as the drawer's ordering entry reaches it. */
    static Activity openDiningMenu() {
        NewOrderActivityTest.openDiningStoreTapped("locationdetail");
        Ordering.choose("Pickup");
        // Pickup is picked in a dialog over the store screen, so the menu is the activity that
        // screen starts next.
        Activity menu = AppDriver.follow(15000);
        assertEquals(MenuActivity.class, menu.getClass());
        return menu;
    }

    @Test
    public void openDiningCategoryListsItsItemsAndAnItemOpensItsOptionGroups() {
        Activity menu = openDiningMenu();
        RecyclerView categories = menu.findViewById(R.id.detailRecyclerView);
        Ordering.tapRow(categories, "Pizza");
        // After the tap, the category list must still hold another row, not only the tapped one.
        assertNotNull(Ordering.find(categories, "Drinks"));
        Activity items = AppDriver.follow(15000);
        assertEquals(MenuItemsActivity.class, items.getClass());

        RecyclerView list = items.findViewById(R.id.itemsRecyclerView);
        Ordering.tapRow(list, "Cheese Pizza");
        assertNotNull(Ordering.find(list, "Veggie Pizza"));
        Activity item = AppDriver.follow(15000);
        ExpandableListView groups = item.findViewById(R.id.itemQuantityRecyclerView);
        // The option groups arrive after the screen opens, so a group count of 2 (Size and
        // Toppings) is awaited before scrolling to either.
        AppDriver.waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2, 15000);
        assertNotNull(Ordering.scrolledTo(groups, "Size"));
        assertNotNull(Ordering.scrolledTo(groups, "Toppings"));
    }

    @Test
    public void oloCategoryListsItsItemsAndAnItemOpensItsOptions() {
        Activity menu = Ordering.oloMenuOfDowntown();
        Ordering.tapRow(menu.findViewById(R.id.detailRecyclerView), "Coffee");
        Activity items = AppDriver.follow(15000);
        assertEquals(MenuItemsActivity.class, items.getClass());

        Ordering.tapRow(items.findViewById(R.id.itemsRecyclerView), "Latte");
        Activity item = AppDriver.follow(15000);
        assertEquals(AddItemQuantityActivity.class, item.getClass());
    }
}
