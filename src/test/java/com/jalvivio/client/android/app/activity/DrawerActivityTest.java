/*
 * Checks the side menu of a signed-in member: each labelled entry must start the screen it names,
 * and the menu must hold exactly those entries. opened reduces the intent an entry starts to one
 * string, and entries counts the menu's NavDrawerItem rows, so the counts below follow from the
 * table of labels. The Zipline build is checked on a fresh home screen, because its flags are set
 * after the first home was built.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    /** Taps the drawer's entry and names the screen it opens. */
    static String opened(DrawerActivity screen, String label) {
        SignedIn.tapDrawer(screen, label);
        SignedIn.settle(screen);
        Intent started = SignedIn.nextIntent();
        // An intent with a component gives its class name; any other intent gives its action and
        // data. So an entry that starts an action named after a screen, with no data, reads as the
        // app package plus "HomeActivity null", and a browser link reads as the VIEW action plus
        // its URL.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction() + " " + started.getData();
    }

    static List<String> entries(DrawerActivity screen) {
        ListView list = screen.findViewById(R.id.list_slidermenu);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only NavDrawerItem rows are counted; any other item in the list is skipped.
            if (list.getItemAtPosition(i) instanceof NavDrawerItem) {
                labels.add(((NavDrawerItem) list.getItemAtPosition(i)).getTitle());
            }
        }
        return labels;
    }

    @Test
    public void reloadClosesItsLoadingDialogOnceTheMemberIsLoaded() throws Exception {
        SignedIn.start();
        DrawerActivity.currentPosition = -1; // as a new process starts
        DrawerActivity home = (DrawerActivity) HomeActivityTest.home();
        assertEquals(RechargeActivityDesign1.class.getName(), opened(home, "Reload"));
        // Every dialog shown so far is checked, not just the latest, so a loading dialog left open
        // by the reload step fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void eachEntryOfTheMemberAndOfAZiplineBuildOpensItsScreen() throws Exception {
        SignedIn.start();
        // This is the same URL the Privacy Policy entry is expected to view.
        HomeActivityTest.browserInstalled("http://localhost:18081/pages/privacy.html");
        DrawerActivity.currentPosition = -1; // as a new process starts
        DrawerActivity home = (DrawerActivity) HomeActivityTest.home();
        String app = "com.jalvivio.client.android.app.";
        String[][] entries = {
                {"Home", app + "HomeActivity null"},
                {"My Account", MyAccountActivityDesign1.class.getName()},
                {"Rewards", RewardYourselfDesign1.class.getName()},
                {"Reload", RechargeActivityDesign1.class.getName()},
                {"E-Gift Cards", EGiftCardCreateActivity.class.getName()},
                {"Subscriptions", SubscriptionAccountInfoDesign1.class.getName()},
                {"Pay by Mobile", PBMTransactionListActivity.class.getName()},
                {"Recent Orders", app + "RecentOrdersActivity null"},
                {"Favorites", app + "FavoriteStoreActivity null"},
                {"Messages", MyMessageActivityDesign1.class.getName()},
                {"Refer a Friend", ReferFriendActivityDesign1.class.getName()},
                {"Locations", app + "NewOrderActivity null"},
                {"Notifications", MobileNotificationDesign1.class.getName()},
                {"Edit Account", EditAccountActivityDesign1.class.getName()},
                {"Switch Card", SwitchNewDesign1.class.getName()},
                {"Card Settings", CardSettingActivityDesign1.class.getName()},
                {"Security", SecurityPageActivity.class.getName()},
                {"About Us", EmbeddedBrowserWeb.class.getName()},
                {"Privacy Policy", Intent.ACTION_VIEW + " http://localhost:18081/pages/privacy.html"},
                {"Missing Points", ForgotCardCodeActivity.class.getName()},
                {"Age Verification", GPMAgeVerificationActivity.class.getName()},
        };
        for (String[] entry : entries) {
            // The label doubles as the assertion message, so a failure names the entry that opened
            // the wrong screen.
            assertEquals(entry[0], entry[1], opened(home, entry[0]));
        }
        // and Log Out (SignOutTest)
        assertEquals(entries.length + 1, entries(home).size());

        // A Zipline build's menu goes on with its payment and receipts pages.
        ProviderFlags.set(R.bool.is_zipline_enabled, true);
        // The item-count resource is changed along with the flag, before the new home reads them.
        ProviderFlags.setText(R.string.drawermenuitem_count, "26");
        DrawerActivity zipline = (DrawerActivity) HomeActivityTest.home();
        assertEquals(app + "ZipLinePaymentDebitActivity null", opened(zipline, "Pay with Debit"));
        assertEquals(app + "ZipLinePurchaseHistoryActivity null", opened(zipline, "Receipts"));
        // The 21 member entries plus Log Out make 22; the Zipline menu adds its two pages, for 24.
        assertEquals(entries.length + 3, entries(zipline).size());
    }
}
