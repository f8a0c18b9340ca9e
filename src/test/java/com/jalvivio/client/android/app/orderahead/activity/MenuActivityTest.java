package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Browsing the menu: a category's items, then an item's options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderFlags.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    @After
    public void tearDown() {
        ProviderFlags.clear();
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
