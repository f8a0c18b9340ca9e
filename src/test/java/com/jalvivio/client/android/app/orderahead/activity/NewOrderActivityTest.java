/*
 * Robolectric tests of the store list: a postal code search fills the list, a store row is tapped,
 * and the test checks the next activity. Under ProviderFlags.openDining() they also check the
 * requests OpenDiningServer received. searchStores and openDiningStoreTapped are shared with the
 * menu, order type and feedback tests, which start from the screen they return. Request checks
 * read the server's received count before an action and, through Ordering.sentSince, look only at
 * what came after it.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.OpenDiningServer;

/** Choosing a store: the store list of a postal code search, then a store's menu, order type and time. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** The store list as the home's Locations tile opens it, searched by a postal code. */
    static RecyclerView searchStores(Activity screen, String text) {
        EditText search = screen.findViewById(R.id.locationSearchEditText);
        AppDriver.tap(search);
        search.requestFocus(); // as a finger's tap on a field focuses it
        search.setText(text);
        // The search is fired through the field's editor action, as the keyboard's search key
        // sends it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.locationRecyclerView);
        // The list counts as ready only once it is shown and has at least one row; tapRow then
        // waits again for its own debounce.
        AppDriver.waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() > 0, 15000);
        return list;
    }

    static Activity storeList() {
        return HomeActivityTest.open("Locations");
    }

    /**
     * An Open Dining build's store list, opened as the given entry opens it (the home's Locations
     * tile: "locations"; the drawer's ordering entry: "locationdetail"), with Downtown tapped.
     */
    static Activity openDiningStoreTapped(String from) {
        ProviderFlags.openDining();
        OpenDiningServer.startServer();
        // The activity is started by its action name, the package name plus ".NewOrderActivity",
        // and the from extra names the entry the screen is opened as.
        Activity screen = AppDriver.launch(new Intent(AppDriver.app().getPackageName() + ".NewOrderActivity")
                .putExtra("from", from));
        Ordering.tapRow(searchStores(screen, "78701"), "DOWNTOWN");
        return screen;
    }

    @Test
    public void openDiningStoreGetsItsRestaurantAndANewOrderThenItsStoreInfo() {
        // Requests received before the store tap are skipped later by sentSince, so only the calls
        // this tap makes are counted.
        int sent = OpenDiningServer.startServer().received().size();
        openDiningStoreTapped("locations");
        assertEquals(StoreInfoActivity.class, AppDriver.follow(15000).getClass());
        List<String> calls = Ordering.sentSince(OpenDiningServer.startServer(), sent);
        // Exactly two calls, in this order: the restaurant fetch for 1001, then the new order
        // posted to that restaurant.
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("GET /v1/restaurants/1001"));
        assertTrue(calls.get(1).startsWith("POST /v1/restaurants/1001/orders"));
    }

    @Test
    public void openDiningPickupLaterTakesADayAndOneOfItsOpenSlots() {
        openDiningStoreTapped("locationdetail");
        // The later option flag is set after the store tap but before Pickup is chosen, and sent
        // is counted from here so that only the order type calls are checked.
        ProviderFlags.set(R.bool.is_od_later_option_enabled, true);
        int sent = OpenDiningServer.startServer().received().size();
        Ordering.choose("Pickup");
        Ordering.choose("Later");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The day row is matched by its label for tomorrow, formatted with EEE, MMM dd in
        // Locale.US, so the text does not depend on the default locale.
        Ordering.choose(new SimpleDateFormat("EEE, MMM dd", Locale.US).format(tomorrow.getTime()));
        Ordering.choose("12:15 AM");
        assertEquals(MenuActivity.class, AppDriver.follow(15000).getClass());
        List<String> calls = Ordering.sentSince(OpenDiningServer.startServer(), sent);
        // The order update body must hold takeout, later and the chosen 12:15 AM time in that
        // order; the whole call list serves as the failure message.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("PUT /v1/orders/\\d+ .*\"type\":\"takeout\".*"
                + "\"when\":\"later\".*\"time\":\"12:15 AM\".*")));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("GET /v1/restaurants/1001/allowed_order_time")));
    }

    @Test
    public void oloSearchByPostalCodeListsTheStoresAndAStoreOpensItsMenu() {
        ProviderFlags.olo();
        Activity screen = storeList();
        EditText search = screen.findViewById(R.id.locationSearchEditText);
        // the field keeps room for a line of text above its underline
        assertTrue(search.getPaddingBottom() > 0
                && search.getHeight() >= search.getPaddingTop() + search.getLineHeight() + search.getPaddingBottom());
        RecyclerView list = searchStores(screen, "78701");
        assertNotNull(Ordering.find(list, "DOWNTOWN"));
        Ordering.tapRow(list, "DOWNTOWN");
        Activity menu = AppDriver.follow(15000);
        assertEquals(MenuActivity.class, menu.getClass());
    }
}
