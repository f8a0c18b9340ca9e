package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.OpenDiningServer;

/** A combo of Open Dining: each part chosen from its items, then the combo goes to the order. */
@RunWith(RobolectricTestRunner.class)
public class ComboTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** The sheet that the menu shows for a combo of the Combos category. */
    static Dialog comboSheet(String combo) {
        Activity menu = MenuActivityTest.openDiningMenu();
        Ordering.tapRow(menu.findViewById(R.id.detailRecyclerView), "Combos");
        Activity items = AppDriver.follow(15000);
        Ordering.tapRow(items.findViewById(R.id.itemsRecyclerView), combo);
        // The combo sheet is the latest dialog that is showing and holds a continue button.
        // Waiting on all three keeps an earlier dialog from being taken for it.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.addItemContinueTextView) != null, 15000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(Ordering.find(sheet.getWindow().getDecorView(), combo));
        return sheet;
    }

    /** The combo's screen, as the menu opens it: the combo's sheet, then continue. */
    static Activity comboScreen() {
        Dialog sheet = comboSheet("Pizza Combo");
        // Pizza Combo has steps, so its sheet offers only continue. Lunch Combo below is the
        // opposite.
        assertFalse(sheet.findViewById(R.id.buyNowButtonTextView).isShown());
        AppDriver.tap(sheet.findViewById(R.id.addItemContinueTextView));
        Activity combo = AppDriver.follow(15000);
        assertEquals(ComboAddItemQuantityActivity.class, combo.getClass());
        return combo;
    }

    /** The screen shown again once the one it opened has closed, as the system resumes it. */
    static void shownAgain(Activity screen, Activity closed) {
        assertTrue(closed.isFinishing());
        // The lower screen is paused and then resumed by hand, in the order the system uses, so
        // its resume logic runs again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppDriver.idle();
    }

    /** A part's item customised on its own screen: the option (of the group at the index) chosen, then added. */
    static void customised(Activity below, int group, String option) {
        Activity item = AppDriver.follow(15000);
        assertEquals(ODComboAddItemActivity.class, item.getClass());
        ExpandableListView list = item.findViewById(R.id.itemQuantityRecyclerView);
        // The group at the index must exist before it can be opened.
        AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > group, 15000);
        AddItemQuantityActivityTest.openGroup(item, group);
        BasketActivityTest.choose(item, option);
        AppDriver.tap(item.findViewById(R.id.comboAddItemButtonTextView));
        // The item screen returns to the screen below it. That is the part's item list for the
        // pizza and the combo itself for the drink.
        shownAgain(below, item);
    }

    @Test
    public void openDiningComboGoesToTheOrderWithItsChosenItems() {
        Activity combo = comboScreen();
        ExpandableListView slots = combo.findViewById(R.id.itemQuantityRecyclerView);
        // Three groups, one for each part: pizza, side and drink.
        AppDriver.waitUntil(() -> slots.getExpandableListAdapter() != null && slots.getExpandableListAdapter().getGroupCount() == 3, 15000);
        assertFalse(combo.findViewById(R.id.buyNowButtonTextView).isShown());

        // the pizza: one of the part's two items, chosen on its own screen, then its size
        Ordering.tapText(slots, "1 x Pizza");
        Activity pizzas = AppDriver.follow(15000);
        assertEquals(ComboItemSelectionActivity.class, pizzas.getClass());
        RecyclerView list = pizzas.findViewById(R.id.itemsRecyclerView);
        // Cheese Pizza is only looked for, which shows that both of the part's items are listed.
        assertNotNull(Ordering.scrolledTo(list, "Cheese Pizza"));
        Ordering.tapText(list, "Veggie Pizza");
        customised(pizzas, 0, "Large");
        // Adding the customised item closes the item list too.
        assertTrue(pizzas.isFinishing());
        shownAgain(combo, pizzas);

        // the side: an item with nothing to choose, added from a sheet of the part's items
        Ordering.tapText(slots, "1 x Side");
        Activity sides = AppDriver.follow(15000);
        RecyclerView sideList = sides.findViewById(R.id.itemsRecyclerView);
        Ordering.tapText(sideList, "Garlic Knots");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertAddItemTextView));
        shownAgain(combo, sides);
        // Buy now stays hidden until every part has an item.
        assertFalse(combo.findViewById(R.id.buyNowButtonTextView).isShown());

        // the drink: the part's only item, straight to its screen
        Ordering.tapText(slots, "1 x Drink");
        customised(combo, 0, "Large");
        // With the drink chosen, every part is filled and buy now appears.
        assertTrue(combo.findViewById(R.id.buyNowButtonTextView).isShown());

        int sent = OpenDiningServer.startServer().received().size();
        AppDriver.tap(combo.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        // One request carries the combo id and an item string for each part, in part order with
        // slot_index 0 to 2. The side has no size, so its size is empty.
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "POST /v1/orders/\\d+/items .*\"combo_id\":\"m7\".*\"size=Large&id=m2&combo_id=m7&slot_index=0&notes=\",\"size=&id=m4&combo_id=m7&slot_index=1&notes=\",\"size=Large&id=m3&combo_id=m7&slot_index=2&notes=\".*")));
        // the combo's price and the veggie pizza's upcharge, on one row of the basket
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0, 15000);
        assertNotNull(Ordering.scrolledTo(items, "1 x Pizza Combo: $ 13.50"));
    }

    @Test
    public void openDiningComboThatSkipsItsStepsGoesToTheOrderWithEachPartsFirstItem() {
        Dialog sheet = comboSheet("Lunch Combo");
        assertFalse(sheet.findViewById(R.id.addItemContinueTextView).isShown());
        int sent = OpenDiningServer.startServer().received().size();
        AppDriver.tap(sheet.findViewById(R.id.buyNowButtonTextView));
        Activity basket = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, basket.getClass());
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "POST /v1/orders/\\d+/items .*\"combo_id\":\"m8\".*\"size=Regular&id=m4&combo_id=m8&slot_index=0&notes=\",\"size=Regular&id=m3&combo_id=m8&slot_index=1.*")));
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        AppDriver.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0, 15000);
        assertNotNull(Ordering.scrolledTo(items, "1 x Lunch Combo: $ 7.00"));
    }
}
