package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ordering home: its tiles come from the drawer menu, each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        ProviderFlags.olo();
        Ordering.signedIn();
    }

    @Test
    public void theHomeShowsTheSignedInTilesAndLocationsOpensTheStoreList() {
        Activity home = AppDriver.launch(Ordering.homeIntent());
        assertEquals(HomeActivity.class, home.getClass());
        RecyclerView grid = home.findViewById(R.id.homeContentRecyclerView);
        assertNotNull(Ordering.find(grid, "My Account"));
        assertNull("the home entry is no tile", Ordering.find(grid, "Home"));

        View locations = Ordering.find(grid, "Locations");
        Ordering.pause(1100);
        ((View) locations.getParent()).performClick();
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("locations", next.getStringExtra("from"));
    }
}
