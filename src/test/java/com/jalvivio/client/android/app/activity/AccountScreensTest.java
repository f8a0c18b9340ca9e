/*
 * Drives the signed-in guest's account screens from the home menu and checks them against what the
 * API reports for the same guest. Each test signs a Guest in, opens a screen through
 * HomeActivityTest.open and then calls settle, so no loading dialog is still up when fields are
 * read or typed into. settle is also used by other tests in this package that need the same wait.
 * A change is confirmed either by assertions on views or by polling the API with
 * AppDriver.waitUntil until the server shows it.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in guest's account screens: view the account, edit it, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** Runs the app until no loading dialog is up, the way a person waits for a screen. */
    static void settle() {
        // Polls for up to 30 seconds. The condition is false while any shown ProgressDialog is
        // still showing, so dialogs already dismissed that stay in the shown list do not block it.
        AppDriver.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        }, 30000);
    }

    @Test
    public void myAccountShowsTheCardAndItsBalances() throws Exception {
        Guest guest = Guest.signedIn();
        MyAccountActivityDesign1 account = (MyAccountActivityDesign1) HomeActivityTest.open("My Account");
        settle();

        assertEquals(guest.api.getCardNumber(),
                ((TextView) account.findViewById(R.id.tv_myaccount_printedcardnumber)).getText().toString());
        ExpandableListView balances = account.findViewById(android.R.id.list);
        // Only a group count above zero is required here; the balance values themselves are not
        // compared.
        assertTrue(balances.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void editAccountSavesTheChangedName() throws Exception {
        Guest guest = Guest.signedIn();
        EditAccountActivityDesign1 edit = (EditAccountActivityDesign1) HomeActivityTest.open("Edit Account");
        EditText lastName = edit.findViewById(R.id.lastName);
        // Waits for the form to load the guest's current last name before typing, so the edit
        // replaces the loaded value instead of racing the load.
        AppDriver.waitUntil(() -> "Moss".equals(lastName.getText().toString()), 30000);
        settle();

        lastName.setText("Rivers");
        AppDriver.tap(edit.findViewById(R.id.do_submit));
        settle();
        AppDriver.waitUntil(() -> {
            try {
                // Any exception while the save is still in flight counts as not saved yet, so the
                // poll keeps going until its timeout.
                return "Rivers".equals(guest.api.getUserInformation(edit, null).getFields().getLastName());
            } catch (Exception e) {
                return false;
            }
        }, 30000);
    }

    @Test
    public void changePasswordNeedsTwoMatchingEntriesAndTheNewOneSignsIn() throws Exception {
        Guest guest = Guest.signedIn();
        SecurityPageActivity security = (SecurityPageActivity) HomeActivityTest.open("Security");
        settle();
        TextView save = security.findViewById(R.id.saveTextView);
        EditText newPassword = security.findViewById(R.id.newPassword);
        EditText confirm = security.findViewById(R.id.conformPassword);

        // The two entries differ only in their last character, so save must stay disabled until
        // the confirmation matches exactly.
        newPassword.setText("Changed2@y");
        confirm.setText("Changed2@x");
        assertFalse(save.isEnabled());
        confirm.setText("Changed2@y");
        assertTrue(save.isEnabled());
        AppDriver.tap(save);
        settle();

        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(guest.email);
        credentials.setPassword("Changed2@y");
        // No assertion follows: the test relies on this sign-in with the new password completing
        // without an exception.
        AppUtil.makeJalvivioAPI(security).signIn(security, "1", credentials);
    }
}
