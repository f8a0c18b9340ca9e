package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeDashboardShowsTheProgressToARewardAndTheRewardsList() throws Exception {
        SignedIn.start();
        ProviderFlags.set(R.bool.order_takeout_navigation_drawer_enable, false); // the build with the ordering home off
        // With this flag off as well, this Home layout is the one asserted.
        ProviderFlags.set(R.bool.is_design1_enabled, false);
        // A new guest has the 50-point enrollment bonus; a reward is 100 points away.
        Home home = (Home) AppDriver.launch(new Intent(AppDriver.app(), Home.class).putExtra("title", "Home"));
        ListView rewards = home.findViewById(R.id.list);
        // Two rows mean the account's rewards have loaded. Other checks before then would read an
        // empty screen.
        AppDriver.waitUntil(() -> rewards.getCount() == 2, 15000);
        SignedIn.settle(home);

        // 100 points for the reward minus the 50-point bonus leaves 50.
        assertEquals("Only 50 points to your next reward", ((TextView) home.findViewById(R.id.generic_message)).getText().toString());
        // The bar fills step by step up to the guest's points out of the reward's 100.
        ProgressBar progress = home.findViewById(R.id.default_progress_bar);
        // Polled because the bar fills in steps. It stops at 50 of a maximum of 100.
        AppDriver.waitUntil(() -> progress.getProgress() == 50, 10000);
        assertEquals(100, progress.getMax());
        String shown = AppDriver.texts(home).toString();
        assertTrue(shown, shown.contains("Stored Value") && shown.contains("Free Coffee"));

        // Left for another page and back: a new home shows its own dashboard.
        SignedIn.tapDrawer(home, "Rewards");
        DrawerActivity rewardsPage = (DrawerActivity) AppDriver.follow(15000);
        SignedIn.tapDrawer(rewardsPage, "Home");
        Home again = SignedIn.next(Home.class);
        // The new Home's list may not be inflated yet, so the null check comes before the count.
        AppDriver.waitUntil(() -> again.findViewById(R.id.list) != null
                && ((ListView) again.findViewById(R.id.list)).getCount() == 2, 15000);
    }
}
