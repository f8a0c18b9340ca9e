package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choosing a store: the store list of a postal code search, then a store's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderFlags.class)
public class NewOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    @After
    public void tearDown() {
        ProviderFlags.clear();
    }

    /** The store list as the home's Locations tile opens it, searched by a postal code. */
    static RecyclerView searchStores(Activity screen, String text) {
        EditText search = screen.findViewById(R.id.locationSearchEditText);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.locationRecyclerView);
        AppDriver.waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() > 0, 15000);
        Ordering.layout(list);
        return list;
    }

    static Activity storeList() {
        return AppDriver.launch(new Intent(AppDriver.app().getPackageName() + ".NewOrderActivity")
                .putExtra("from", "locations"));
    }

    @Test
    public void oloSearchByPostalCodeListsTheStoresAndAStoreOpensItsMenu() {
        ProviderFlags.olo();
        Activity screen = storeList();
        RecyclerView list = searchStores(screen, "78701");
        assertNotNull(Ordering.find(list, "DOWNTOWN"));
        Ordering.tapRow(list, "DOWNTOWN");
        Activity menu = AppDriver.follow(15000);
        assertEquals(MenuActivity.class, menu.getClass());
    }
}
