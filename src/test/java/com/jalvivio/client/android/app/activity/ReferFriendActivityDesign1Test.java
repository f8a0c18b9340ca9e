/*
 * Tests the refer-a-friend screen for a fresh signed-in guest, opened from the home's "Refer a
 * Friend" tile. Each test taps one action row by its label, then checks the SMS intent, the share
 * intent's referral link, or the e-mail sheet's address check and success screen. tapAction
 * searches the screen's action list, and sheetRow searches the bottom sheets that are currently
 * shown.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferFriendActivityDesign1Test {

    /**
     * Signs up and signs in a new guest, grants READ_CONTACTS, opens the screen and lets its
     * animations run before any row is tapped.
     */
    private ReferFriendActivityDesign1 open() throws Exception {
        SignedIn.start();
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ReferFriendActivityDesign1 screen = (ReferFriendActivityDesign1) HomeActivityTest.open("Refer a Friend");
        SignedIn.settle(screen);
        return screen;
    }

    /**
     * Looks only at the RecyclerView's attached children and taps the first one whose name text
     * equals the label exactly. If no attached row matches, it fails with an AssertionError.
     */
    private static void tapAction(ReferFriendActivityDesign1 screen, String label) {
        RecyclerView actions = screen.findViewById(R.id.actionsControlRecyclerView);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (AppDriver.texts(screen).contains(label)
                    && ((TextView) actions.getChildAt(i).findViewById(R.id.referInfoNameTextView)).getText().toString().equals(label)) {
                AppDriver.tap(actions.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** The row of the shown bottom sheet that reads this text. */
    private static android.view.View sheetRow(String text) {
        // Searches the shown dialogs from newest to oldest and skips those no longer showing.
        // findViewsWithText can match any view whose text contains the string, and the first match
        // wins.
        java.util.List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int d = shown.size() - 1; d >= 0; d--) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            if (shown.get(d).isShowing()) {
                shown.get(d).getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            }
            for (android.view.View row : found) {
                // Climbs from the matching text view to the ancestor whose parent is the
                // RecyclerView, so the tap lands on the whole item row.
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (android.view.View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no sheet row " + text);
    }

    /**
     * The SMS intent must carry the "sms:" data and a body that includes a referral page path.
     */
    @Test
    public void referringBySmsSendsTheReferralLink() throws Exception {
        ReferFriendActivityDesign1 screen = open();
        tapAction(screen, "Text");
        Intent sms = SignedIn.nextIntent();
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("/pages/referral/"));
    }

    /**
     * The share action must start the Facebook activity with feed parameters whose link points at
     * this server's referral page.
     */
    @Test
    public void sharingTheLinkOpensTheShareDialogWithTheReferralLink() throws Exception {
        ReferFriendActivityDesign1 screen = open();
        tapAction(screen, "Share link");
        Intent share = SignedIn.nextIntent();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        android.os.Bundle feed = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertTrue(feed.getString("link"), feed.getString("link").startsWith("http://localhost:18081/pages/referral/"));
    }

    @Test
    public void referringByEmailRefusesABadAddressThenSends() throws Exception {
        ReferFriendActivityDesign1 screen = open();
        tapAction(screen, "E-mail");
        // Chooses to type a recipient address directly, which opens a dialog containing the e-mail
        // field.
        AppDriver.tap(sheetRow(screen.getString(R.string.add_recipient_address_directly_label_theme1)));
        Dialog add = SignedIn.dialogWith(R.id.et_email);
        AppDriver.tap(add.findViewById(R.id.et_email));
        ((EditText) add.findViewById(R.id.et_email)).setText("not-an-address");
        AppDriver.tap(add.findViewById(R.id.btn_add));
        // A string without address form must be refused with the e-mail validation toast while the
        // dialog stays open for another try.
        assertEquals(screen.getString(R.string.email_validation_text), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_email)).setText("pat@example.com");
        AppDriver.tap(add.findViewById(R.id.btn_add));
        // After a valid address is added, the send row must open ReferFriendSuccessScreen.
        AppDriver.tap(sheetRow(screen.getString(R.string.send_referral_label_theme1)));
        SignedIn.next(ReferFriendSuccessScreen.class);
    }
}
