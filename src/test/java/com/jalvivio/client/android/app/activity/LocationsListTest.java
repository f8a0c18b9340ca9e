/*
 * Tests the store-locator list. Each test starts a signed-in session, sets a device location and
 * launches the screen. Searches go through the search box's IME action, and results are read back
 * as the store names in the visible rows, in order. Loading is asynchronous, so every check polls
 * through shows until the names equal the expected list or 10 s pass. One test launches with no
 * fix and then feeds one through the shadow location manager. Another starts GeocodingServer and
 * saves a distance preference before it searches by state and by city.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GeocodingServer;

@RunWith(RobolectricTestRunner.class)
public class LocationsListTest {

    /**
     * Sets the device at a fixed point before launch, so the first load lists the stores around
     * it.
     */
    private LocationsList open() throws Exception {
        SignedIn.start();
        SignedIn.locatedAt(30.2672, -97.7431);
        return (LocationsList) AppDriver.launch(new Intent(AppDriver.app(), LocationsList.class));
    }

    private static void search(LocationsList screen, String text) {
        // The box is tapped first so that it has focus; the search action then fires the way the
        // keyboard's search key would.
        EditText box = screen.findViewById(R.id.ed_Search);
        AppDriver.tap(box);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The store names the list shows, in order. */
    private static List<String> rows(LocationsList screen) {
        // Only attached child views are read, so rows scrolled out of view are not in the list.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.location_name)).getText().toString());
        }
        return names;
    }

    /** Waits until the list shows these stores, nearest first (a search's rows replace the last ones). */
    private static void shows(LocationsList screen, String... stores) {
        // The whole ordered list is compared, so an extra row, a missing row or a different order
        // keeps it waiting until the timeout fails the test.
        AppDriver.waitUntil(() -> rows(screen).equals(Arrays.asList(stores)), 10000);
    }

    @Test
    public void nearbyStoresAndAPostalCodeSearchListTheStoresAround() throws Exception {
        LocationsList screen = open();
        shows(screen, "Downtown", "Riverside", "Round Rock");

        // A postal-code search re-centers the results, so the same three stores come back in a new
        // order.
        search(screen, "78664");
        shows(screen, "Round Rock", "Downtown", "Riverside");
    }

    @Test
    public void withNoRecentFixTheStoresAroundShowOnceTheFirstFixArrives() throws Exception {
        // There is no locatedAt here: permissions and the GPS provider are set by hand, so no fix
        // exists when the screen launches.
        SignedIn.start();
        // Location on and permitted, but the phone has no recent fix yet.
        Shadows.shadowOf(AppDriver.app()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationsList screen = (LocationsList) AppDriver.launch(new Intent(AppDriver.app(), LocationsList.class));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2672);
        fix.setLongitude(-97.7431);
        // The fix is stamped with the current time so it reads as recent.
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(fix);
        shows(screen, "Downtown", "Riverside", "Round Rock");
    }

    @Test
    public void stateAndCitySearchesFindTheirStores() throws Exception {
        // Started only in this test, which searches by place name rather than by postal code.
        GeocodingServer.startServer();
        SignedIn.start();
        // In Atlanta, far from the app's store group (Austin), on a later visit: the radius saved
        // on the first one makes the screen reload through its location checks, which also fetch
        // the store group a state search keeps to.
        SignedIn.locatedAt(33.7716, -84.3857);
        // commit writes the preference synchronously, so it is in place before the screen reads it
        // at launch.
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putString("distance", "0").commit();
        LocationsList screen = (LocationsList) AppDriver.launch(new Intent(AppDriver.app(), LocationsList.class));

        search(screen, "TX");
        shows(screen, "Round Rock", "Riverside", "Downtown");

        // A city search replaces the state search's rows, with the store of that name first.
        search(screen, "Round Rock");
        shows(screen, "Round Rock", "Downtown", "Riverside");
    }

    @Test
    public void aStoreOpensItsDetailsWithItsMap() throws Exception {
        LocationsList screen = open();
        shows(screen, "Downtown", "Riverside", "Round Rock");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SignedIn.settle(screen);
        AppDriver.tap(list.getChildAt(0));
        // SignedIn.next returns the details screen the tap started; the first row is the nearest
        // store.
        LocationsDetails details = SignedIn.next(LocationsDetails.class);
        // The tapped store reaches the details screen as a serialized "store" extra.
        Store store = (Store) details.getIntent().getSerializableExtra("store");
        assertEquals("Downtown", store.getName());
        String shown = AppDriver.texts(details).toString();
        // The assertion message is the screen's full text, so a failure shows what the screen
        // held.
        assertTrue(shown, shown.contains("100 Main St"));
        // The map is a fragment in the R.id.map container; null would mean the details screen
        // opened without it.
        assertFalse(details.getSupportFragmentManager().findFragmentById(R.id.map) == null);
    }
}
