/*
 * Checks choosing a store through shadowed map views. Covered are the store list's map of search
 * results, a store's own map opened from its row, a basket moved to another store that way, and
 * one Open Dining path from store info to checkout. setUp selects Olo and signs in before each
 * test, and tearDown stops all three servers afterwards. MapsShadow.tapInfoWindow taps a store's
 * info window by its name and returns that window's view.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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

/**
 * Choosing a store on the map (Olo): the store list's map view, and the map of one store that its
 * row's location icon opens; a tap on a store's info window opens its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapsShadow.OfMapView.class, MapsShadow.OfMapFragment.class})
public class StoreMapTest {

    @Before
    public void setUp() throws Exception {
        ProviderFlags.olo();
        Ordering.signedIn();
    }

    /**
     * The map shadows make Robolectric run this class in a sandbox of its own, with its own copies
     * of the stand-ins: the ports that its copies took are given back, so that the other tests'
     * copies serve them (a copy that found its port taken holds nothing to give back).
     */
    @After
    public void tearDown() {
        standin.LoyaltyServer.startServer().stop();
        standin.OloOrderingServer.startServer().stop();
        standin.OpenDiningServer.startServer().stop();
    }

    @Test
    public void openDiningMemberGoesFromTheLocationsTileThroughTheStoreInfoToCheckout() throws Exception {
        // The provider is switched to Open Dining after setUp has already chosen Olo, and that
        // server is started here for this sandbox.
        ProviderFlags.openDining();
        standin.OpenDiningServer.startServer();
        Ordering.tapRow(NewOrderActivityTest.searchStores(HomeActivityTest.open("Locations"), "78701"), "DOWNTOWN");
        Activity info = AppDriver.follow(15000);
        assertEquals(StoreInfoActivity.class, info.getClass());
        MapsShadow.tapInfoWindow("Downtown");
        Ordering.choose("Pickup");
        Activity basket = AddItemQuantityActivityTest.openDiningBasketWithAPizza(AppDriver.follow(15000));
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        assertEquals(CustomCheckOutFieldsActivity.class, AppDriver.follow(15000).getClass());
    }

    @Test
    public void oloStoreListsMapShowsTheStoresFoundAndAStoresWindowOpensItsMenu() throws Exception {
        Activity screen = NewOrderActivityTest.storeList();
        AppDriver.tap(screen.findViewById(R.id.currentPlaceMapImageView));
        EditText search = screen.findViewById(R.id.locationSearchEditText);
        search.setText("78701");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching 78701 puts three stores on the map; the wait ends once all three markers are
        // there.
        AppDriver.waitUntil(() -> MapsShadow.markers() == 3, 15000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mapLayout).getVisibility());
        // The map replaces the list: while the map layout is visible, the store list is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.locationRecyclerView).getVisibility());

        View window = MapsShadow.tapInfoWindow("Downtown");
        assertNotNull(Ordering.find(window, "100 Main St"));
        assertEquals(MenuActivity.class, AppDriver.follow(15000).getClass());
    }

    @Test
    public void oloStoresOwnMapFromItsRowOpensItsMenu() throws Exception {
        RecyclerView list = NewOrderActivityTest.searchStores(NewOrderActivityTest.storeList(), "78701");
        // Idles just over three seconds before the row's location icon is tapped, the same pause
        // the basket test below uses.
        AppDriver.idleFor(3100);
        AppDriver.tap(Ordering.rowOf(list, Ordering.scrolledTo(list, "RIVERSIDE")).findViewById(R.id.locationIconLinearLayout));
        Activity map = AppDriver.follow(15000);
        assertEquals(LocationInfoActivity.class, map.getClass());
        // A store's own map holds only that store's marker.
        assertEquals(1, MapsShadow.markers());
        MapsShadow.tapInfoWindow("Riverside");
        Activity menu = AppDriver.follow(15000);
        assertEquals(MenuActivity.class, menu.getClass());
        // The menu opens for the tapped store: Riverside's id 11002 comes through as the storeId
        // extra.
        assertEquals("11002", menu.getIntent().getStringExtra("storeId"));
    }

    @Test
    public void oloBasketTakenToAnotherStoreOnItsMapMovesThereAndItsMenuOpens() throws Exception {
        Activity basket = BasketActivityTest.basketWithALatte();
        // The basket's store row opens the store search from the basket, so the store chosen on
        // the map becomes the basket's store.
        AppDriver.tap(basket.findViewById(R.id.storeLayout));
        RecyclerView list = NewOrderActivityTest.searchStores(AppDriver.follow(15000), "78701");
        AppDriver.idleFor(3100);
        AppDriver.tap(Ordering.rowOf(list, Ordering.scrolledTo(list, "RIVERSIDE")).findViewById(R.id.locationIconLinearLayout));
        assertEquals(LocationInfoActivity.class, AppDriver.follow(15000).getClass());
        MapsShadow.tapInfoWindow("Riverside");
        // the basket moves to the store, then its menu opens
        Activity menu = AppDriver.follow(15000);
        assertEquals(MenuActivity.class, menu.getClass());
        assertEquals("11002", menu.getIntent().getStringExtra("storeId"));
    }
}
