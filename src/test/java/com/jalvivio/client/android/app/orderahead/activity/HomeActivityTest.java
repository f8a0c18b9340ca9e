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
import com.jalvivio.client.android.app.activity.EmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ordering home: its tiles come from the drawer menu, each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The earliest time the grid takes the next tap; a tap before it is not taken.
     */
    private static long tapsTakenFrom;

    /**
     * The home as the app opens it after sign-in, once its calls have come back; its grid takes a
     * tap a second after it is made.
     */
    public static Activity home() {
        Activity home = AppDriver.launch(Ordering.homeIntent());
        callsCameBack();
        // 1100 ms: the second the grid waits, plus 100 ms to spare.
        tapsTakenFrom = System.currentTimeMillis() + 1100;
        return home;
    }

    /** Waits until the calls that the screens made have come back (the app's tasks run one after another). */
    public static void callsCameBack() {
        // An array, so that the anonymous task can set it.
        boolean[] done = {false};
        // An empty task queued behind the app's tasks; its onPostExecute runs only after those
        // queued before it are done.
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
        // The tile may be off screen, so rows are bound one by one until its label is found or the
        // grid ends.
        for (int i = 0; tile == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            // Lets the grid lay out the scrolled rows before they are searched.
            AppDriver.idleFor(50);
            tile = Ordering.find(grid, label);
        }
        assertNotNull("no tile " + label, tile);
        // Waits out what is left of the tap gap; max(0, …) because a gap already passed gives a
        // negative wait.
        Ordering.pause(Math.max(0, tapsTakenFrom - System.currentTimeMillis()));
        // The label's parent, the tile, is tapped rather than its text.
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
        // The intent resolves for this exact URL only.
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    private static String opened(Activity home, String label) {
        tapTile(home, label);
        Intent[] next = {null};
        // The intent is kept by the assignment inside the condition.
        AppDriver.waitUntil(() -> (next[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 20000);
        // A screen of the app is named by its class; a page in the browser by its action and URL,
        // as the table below expects.
        return next[0].getComponent() != null ? next[0].getComponent().getClassName() : next[0].getAction() + " " + next[0].getData();
    }

    /** The tiles that no job's test opens; the others open their screens in their jobs' tests. */
    @Test
    public void notificationsAboutUsAndPrivacyPolicyTilesOpenTheirScreens() throws Exception {
        Ordering.signedIn();
        browserInstalled("http://localhost:18081/pages/privacy.html");
        Activity home = home();
        String[][] tiles = {
                {"Notifications", MobileNotificationDesign1.class.getName()},
                {"About Us", EmbeddedBrowserWeb.class.getName()},
                {"Privacy Policy", Intent.ACTION_VIEW + " http://localhost:18081/pages/privacy.html"},
        };
        for (String[] tile : tiles) {
            // The label is the message, naming the tile that failed.
            assertEquals(tile[0], tile[1], opened(home, tile[0]));
        }
    }
}
