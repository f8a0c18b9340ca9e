package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.GeocodingServer;

@RunWith(RobolectricTestRunner.class)
public class LocationsListTest {

    private LocationsList open() throws Exception {
        SignedIn.start();
        SignedIn.locatedAt(30.2672, -97.7431);
        return (LocationsList) AppDriver.launch(new Intent(AppDriver.app(), LocationsList.class));
    }

    private static void search(LocationsList screen, String text) {
        EditText box = screen.findViewById(R.id.ed_Search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> shownAfter(LocationsList screen, String store) {
        AppDriver.waitUntil(() -> AppDriver.texts(screen).contains(store), 10000);
        return AppDriver.texts(screen);
    }

    @Test
    public void nearbyStoresAndAPostalCodeSearchListTheStoresAround() throws Exception {
        LocationsList screen = open();
        List<String> nearby = shownAfter(screen, "Downtown");
        assertTrue(nearby.toString(), nearby.indexOf("Downtown") < nearby.indexOf("Riverside"));

        search(screen, "78664");
        List<String> byZip = shownAfter(screen, "Round Rock");
        assertTrue(byZip.toString(), byZip.indexOf("Round Rock") < byZip.indexOf("Downtown"));
    }

    @Test
    public void stateAndCitySearchesFindTheirStores() throws Exception {
        GeocodingServer.startServer();
        LocationsList screen = open();
        shownAfter(screen, "Downtown");

        search(screen, "TX");
        List<String> byState = shownAfter(screen, "Round Rock");
        assertTrue(byState.toString(), byState.contains("Downtown") && byState.contains("Riverside"));

        search(screen, "Round Rock");
        AppDriver.waitUntil(() -> AppDriver.texts(screen).indexOf("Round Rock") >= 0
                && AppDriver.texts(screen).indexOf("Round Rock") < Math.max(0, AppDriver.texts(screen).indexOf("Downtown")), 10000);
    }

    @Test
    public void aStoreOpensItsDetailsWithItsMap() throws Exception {
        LocationsList screen = open();
        shownAfter(screen, "Downtown");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SignedIn.settle(screen);
        list.getChildAt(0).performClick();
        LocationsDetails details = SignedIn.next(LocationsDetails.class);
        Store store = (Store) details.getIntent().getSerializableExtra("store");
        assertEquals("Downtown", store.getName());
        String shown = AppDriver.texts(details).toString();
        assertTrue(shown, shown.contains("100 Main St"));
        assertFalse(details.getSupportFragmentManager().findFragmentById(R.id.map) == null);
    }
}
