package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.activity.CardSettingActivityDesign1;
import com.jalvivio.client.android.app.activity.EGiftCardCreateActivity;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.EmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.activity.PBMTransactionListActivity;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;
import com.jalvivio.client.android.app.activity.ReferFriendActivityDesign1;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.activity.SecurityPageActivity;
import com.jalvivio.client.android.app.activity.SubscriptionAccountInfoDesign1;
import com.jalvivio.client.android.app.activity.SwitchNewDesign1;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ordering home: its tiles come from the drawer menu, each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static long tapsTakenFrom;

    /**
     * The home as the app opens it after sign-in, once its calls have come back; its grid takes a
     * tap a second after it is made.
     */
    public static Activity home() {
        Activity home = AppDriver.launch(Ordering.homeIntent());
        callsCameBack();
        tapsTakenFrom = System.currentTimeMillis() + 1100;
        return home;
    }

    /** Waits until the calls that the screens made have come back (the app's tasks run one after another). */
    public static void callsCameBack() {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        AppDriver.waitUntil(() -> done[0], 15000);
    }

    /** Scrolls the home's grid to the tile with this label and taps it. */
    public static void tapTile(Activity home, String label) {
        RecyclerView grid = home.findViewById(R.id.homeContentRecyclerView);
        View tile = null;
        for (int i = 0; tile == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            AppDriver.idleFor(50);
            tile = Ordering.find(grid, label);
        }
        assertNotNull("no tile " + label, tile);
        Ordering.pause(Math.max(0, tapsTakenFrom - System.currentTimeMillis()));
        AppDriver.tap((View) tile.getParent());
        tapsTakenFrom = System.currentTimeMillis() + 1100;
    }

    /** The screen that the home's tile opens for the member signed in, launched. */
    public static Activity open(String label) {
        tapTile(home(), label);
        return AppDriver.follow(20000);
    }

    /** A browser is installed, as on a phone, for the pages that open in it. */
    public static void browserInstalled(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    private static String opened(Activity home, String label) {
        tapTile(home, label);
        Intent[] next = {null};
        AppDriver.waitUntil(() -> (next[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 20000);
        return next[0].getComponent() != null ? next[0].getComponent().getClassName() : next[0].getAction() + " " + next[0].getData();
    }

    @Test
    public void eachTileOfTheMemberAndOfAZiplineBuildOpensItsScreen() throws Exception {
        Ordering.signedIn();
        browserInstalled("http://localhost:18081/pages/privacy.html");
        Activity home = home();
        String[][] tiles = {
                {"My Account", MyAccountActivityDesign1.class.getName()},
                {"Rewards", RewardYourselfDesign1.class.getName()},
                {"Check In", QRScreen.class.getName()},
                {"Reload", RechargeActivityDesign1.class.getName()},
                {"E-Gift Cards", EGiftCardCreateActivity.class.getName()},
                {"Subscriptions", SubscriptionAccountInfoDesign1.class.getName()},
                {"Pay by Mobile", PBMTransactionListActivity.class.getName()},
                {"Recent Orders", RecentOrdersActivity.class.getName()},
                {"Favorites", FavoriteStoreActivity.class.getName()},
                {"Messages", MyMessageActivityDesign1.class.getName()},
                {"Refer a Friend", ReferFriendActivityDesign1.class.getName()},
                {"Locations", NewOrderActivity.class.getName()},
                {"Notifications", MobileNotificationDesign1.class.getName()},
                {"Edit Account", EditAccountActivityDesign1.class.getName()},
                {"Switch Card", SwitchNewDesign1.class.getName()},
                {"Card Settings", CardSettingActivityDesign1.class.getName()},
                {"Security", SecurityPageActivity.class.getName()},
                {"About Us", EmbeddedBrowserWeb.class.getName()},
                {"Privacy Policy", Intent.ACTION_VIEW + " http://localhost:18081/pages/privacy.html"},
        };
        for (String[] tile : tiles) {
            assertEquals(tile[0], tile[1], opened(home, tile[0]));
        }
        // and Log Out, which asks first
        RecyclerView grid = home.findViewById(R.id.homeContentRecyclerView);
        assertEquals(tiles.length + 1, grid.getAdapter().getItemCount());

        // A Zipline build shows its menu's entries after the shipped ones: pump pay is a tile.
        ProviderFlags.set(R.bool.is_zipline_enabled, true);
        ProviderFlags.setText(R.string.drawermenuitem_count, "24");
        Activity zipline = home();
        assertEquals(CustomPumpFuelUpActivity.class.getName(), opened(zipline, "Fuel Up"));
        grid = zipline.findViewById(R.id.homeContentRecyclerView);
        assertEquals(tiles.length + 2, grid.getAdapter().getItemCount());
    }
}
