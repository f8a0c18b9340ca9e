/*
 * Drives the account-editing screen against servers started by StandIns.startAll(). Each test
 * registers and signs in a fresh member through the API object in AppUtil.sPxAPI, launches
 * EditAccount, and waits until the saved last name shows, so the fields are loaded before anything
 * is read. Tests then check the loaded fields, change the birth month through its date dialog and
 * save, or check that a stored perk shows ticked in the interests list.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import standin.StandIns;

/** The earlier design's account screen (EditAccount), for a guest who never answered the opt-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {

    @Test
    public void theAccountScreenShowsTheGuestsFieldsWithTheOptInOff() throws Exception {
        // openFor registers a first name and no opt-in answer, so the name field must echo that
        // name and the box must start unchecked.
        EditAccount account = openFor(null);
        assertEquals("Robin", ((EditText) account.findViewById(R.id.firstName)).getText().toString());
        assertFalse(((CheckBox) account.findViewById(R.id.optIn)).isChecked());
    }

    @Test
    public void theBirthMonthFieldShowsTheSavedMonthAndSavesTheMonthPickedInIt() throws Exception {
        // The flag is set before openFor launches the screen, so the screen sees it when it builds
        // its fields.
        ProviderFlags.set(R.bool.is_birthmonth_enabled, true);
        EditAccount account = openFor(java.sql.Date.valueOf("1924-02-29")); // the date that stands for March
        EditText birthMonth = account.findViewById(R.id.dateOfBirth);
        assertEquals("March", birthMonth.getText().toString());

        AppDriver.tap(birthMonth); // shown; the field opens its dialog on the finger's lift, which a click does not send
        // The down and the up share one time and one point, so together they form a single press;
        // the point 10,10 only needs to fall inside the field.
        long now = SystemClock.uptimeMillis();
        birthMonth.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        birthMonth.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The latest dialog is the one the lift just opened; the cast fails if the field opened
        // any other kind of dialog.
        DatePickerDialog months = (DatePickerDialog) ShadowDialog.getLatestDialog();
        months.getDatePicker().updateDate(months.getDatePicker().getYear(), Calendar.JULY, 1); // the wheel turned to July
        // The positive button writes the chosen month back into the field, which the next
        // assertion reads.
        AppDriver.tap(months.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("July", birthMonth.getText().toString());
        // The test polls for the saved toast for up to 30000 ms before it reads the account back.
        AppDriver.tap(account.findViewById(R.id.do_submit));
        AppDriver.waitUntil(() -> ShadowToast.showedToast("Changes Saved"), 30000);
        // Reads the account back from the server with the current access token, so this checks
        // what was stored, not what the field shows.
        assertEquals("1924-06-30", AppUtil.sPxAPI.getUserInformation(account, AppUtil.sPxAPI.getTokenInfo().getAccessToken())
                .getFields().getDateOfBirth().toString());
    }

    @Test
    public void anInterestTheGuestChoseShowsChecked() throws Exception {
        // A single perk, code 3, is registered as the member's only interest choice.
        Perk pastries = new Perk();
        pastries.setCode(3L);
        pastries.setLabel("Pastries");
        AccountFields choices = new AccountFields();
        choices.setPerks(Arrays.asList(pastries));
        // The choices are stored at registration, so the screen has to tick the matching row on
        // its own after it loads.
        EditAccount account = openFor(null, choices);
        ListView interests = account.findViewById(R.id.perks);
        AppDriver.waitUntil(() -> interests.isItemChecked(2), 30000); // Coffee, Tea, Pastries
    }

    /**
     * Shorthand for a member who has no account choices.
     */
    private static EditAccount openFor(java.sql.Date dateOfBirth) throws Exception {
        return openFor(dateOfBirth, new AccountFields());
    }

    /** Robin Vale, a new member with the given birth date and account choices, signed in, on the account screen with the fields filled. */
    private static EditAccount openFor(java.sql.Date dateOfBirth, AccountFields accountFields) throws Exception {
        // Each test calls openFor exactly once, so the servers start once per test.
        StandIns.startAll();
        // nanoTime keeps the address unique on each call, so repeated runs against the same
        // servers do not collide on an existing username.
        String email = "quiet" + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Robin");
        fields.setLastName("Vale");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword(Guest.PASSWORD);
        fields.setDateOfBirth(dateOfBirth);
        // A new API object replaces the shared static one, so nothing held by an earlier test's
        // instance is reused.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        // Registers with the email channel and "1"; signIn below passes the same "1".
        AppUtil.sPxAPI.createAndRegister(AppDriver.app(), fields, accountFields, Arrays.asList("email"), "1");
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(email);
        credentials.setPassword(Guest.PASSWORD);
        // Signs in on the same API object that later calls such as getTokenInfo read from.
        AppUtil.sPxAPI.signIn(AppDriver.app(), "1", credentials);

        // Waiting for the last name shows that the account fetch has arrived; without this wait,
        // the fields could still be empty when a test reads them.
        EditAccount account = AppDriver.launch(EditAccount.class);
        EditText lastName = account.findViewById(R.id.lastName);
        AppDriver.waitUntil(() -> "Vale".equals(lastName.getText().toString()), 30000);
        return account;
    }
}
