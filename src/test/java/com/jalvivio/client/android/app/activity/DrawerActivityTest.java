package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    @Test
    public void drawerListsTheSignedInMenuAndEachEntryOpensItsScreen() throws Exception {
        SignedIn.start();
        DrawerActivity screen = (DrawerActivity) AppDriver.launch(new Intent(AppDriver.app(), RewardYourselfDesign1.class).putExtra("title", "Rewards"));

        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.drawer_icon).performClick();
        SignedIn.settle(screen);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ListView list = screen.findViewById(R.id.list_slidermenu);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof NavDrawerItem) {
                labels.add(((NavDrawerItem) item).getTitle());
            }
        }
        assertEquals(14, labels.size());

        String[][] entries = {
                {"Home", "com.jalvivio.client.android.app.HomeActivity"},
                {"My Account", MyAccountActivityDesign1.class.getName()},
                {"Rewards", RewardYourselfDesign1.class.getName()},
                {"Messages", MyMessageActivityDesign1.class.getName()},
                {"Refer a Friend", ReferFriendActivityDesign1.class.getName()},
                {"Locations", "com.jalvivio.client.android.app.NewOrderActivity"},
                {"Notifications", MobileNotificationDesign1.class.getName()},
                {"Edit Account", EditAccountActivityDesign1.class.getName()},
                {"Switch Card", SwitchNewDesign1.class.getName()},
                {"Card Settings", CardSettingActivityDesign1.class.getName()},
                {"Security", SecurityPageActivity.class.getName()},
                {"About Us", EmbeddedBrowserWeb.class.getName()},
        };
        for (String[] entry : entries) {
            DrawerActivity.currentPosition = -1;
            SignedIn.tapDrawer(screen, entry[0]);
            Intent started = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity();
            String opened = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(entry[0], entry[1], opened);
        }

        // The privacy policy opens in the phone's browser (one is installed, as on a device).
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        Shadows.shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://localhost:18081/pages/privacy.html")), browser);
        SignedIn.tapDrawer(screen, "Privacy Policy");
        Intent privacy = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://localhost:18081/pages/privacy.html", privacy.getDataString());
    }

    @Test
    public void logOutAsksFirstThenForgetsTheGuestAndOpensTheSignInChoice() throws Exception {
        SignedIn.start();
        DrawerActivity screen = (DrawerActivity) AppDriver.launch(new Intent(AppDriver.app(), RewardYourselfDesign1.class));
        SignedIn.tapDrawer(screen, "Log Out");
        SignedIn.dialogWith(R.id.confirm_yes_btn).findViewById(R.id.confirm_yes_btn).performClick();
        AppDriver.idle();
        SignedIn.next(SignInSignUpActivityDesign1.class);
        assertTrue(!com.jalvivio.client.android.app.util.AppUtil.sPxAPI.isSignedIn());
    }
}
