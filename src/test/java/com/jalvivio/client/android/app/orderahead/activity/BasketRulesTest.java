package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.OloOrderingServer;

/** The basket's own work on the native Olo ordering: edit and delete an item, validate, time, tip, coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderFlags.class)
public class BasketRulesTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    @After
    public void tearDown() {
        ProviderFlags.clear();
    }

    /** The basket's item rows, laid out. */
    static RecyclerView items(Activity basket) {
        RecyclerView items = basket.findViewById(R.id.itemRecyclerView);
        Ordering.layout(items);
        return items;
    }

    /** Whether the basket, its item rows laid out, shows the text. */
    static boolean shows(Activity basket, String text) {
        items(basket);
        return String.join(" ", AppDriver.texts(basket)).contains(text);
    }

    @Test
    public void oloItemEditedOnItsOptionsComesBackToTheBasket() {
        Activity basket = BasketActivityTest.basketWithALatte();
        items(basket).getChildAt(0).findViewById(R.id.editItemImageView).performClick();
        basket.findViewById(R.id.editAlertApplyTextView).performClick();
        Activity options = AppDriver.follow(15000);
        assertEquals(AddItemQuantityActivity.class, options.getClass());
        ExpandableListView list = options.findViewById(R.id.itemQuantityRecyclerView);
        AppDriver.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0, 15000);
        BasketActivityTest.choose(options, "Large");
        int sent = OloOrderingServer.startServer().received().size();
        options.findViewById(R.id.updateButtonTextView).performClick();
        Activity back = AppDriver.follow(15000);
        assertEquals(BasketActivity.class, back.getClass());
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("PUT /v1.1/baskets/[^/]+/products/.*")));
        AppDriver.waitUntil(() -> shows(back, "Large"), 15000);
    }
}
