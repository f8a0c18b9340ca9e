/*
 * Robolectric tests of switching the signed-in card and of adding one through the switch screen's
 * sign-in sheet. Each Guest.signedIn() call adds a card, and the latest one becomes the card in
 * AppUtil.sPxAPI; the first test checks this before it switches. addCardSheet() opens the switch
 * screen and taps its add-card link. It returns the dialog that holds the sign-in button, which
 * the tests fill in and tap. With is_design1_enabled off, the drawer leads to SignIn instead,
 * where a printed card number is typed.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Switching between the cards this device has signed in with, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCardTest {

    @Test
    public void tappingAnotherSavedCardSignsInWithIt() throws Exception {
        Guest first = Guest.signedIn();
        Guest second = Guest.signedIn();
        String firstCard = first.api.getCardNumber();
        // This is a precondition: after two sign-ins, the second guest's card is the current one.
        assertEquals(second.api.getCardNumber(), AppUtil.sPxAPI.getCardNumber());

        SwitchNewDesign1 cards = (SwitchNewDesign1) HomeActivityTest.open("Switch Card");
        AccountScreensTest.settle();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        // Two sign-ins on this device give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        View firstRow = null;
        // Only children laid out in the RecyclerView are searched. The row is matched when its
        // name text equals the first card number, and the tap target is the card number area
        // inside that row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (firstCard.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                firstRow = row.findViewById(R.id.rl_card_number);
            }
        }
        AppDriver.tap(firstRow);
        // Switching may finish later, so the test polls up to 30 seconds for sPxAPI's card to
        // become the first one.
        AppDriver.waitUntil(() -> firstCard.equals(AppUtil.sPxAPI.getCardNumber()), 30000);
    }

    static Dialog addCardSheet() {
        // The drawer entry label "Switch Card" opens the screen, and the add-another-card link
        // opens the sheet.
        AppDriver.tap(HomeActivityTest.open("Switch Card").findViewById(R.id.tvanothercard));
        AccountScreensTest.settle();
        // The sheet is found as the dialog that contains the sign-in button.
        return SignedIn.dialogWith(R.id.btn_sign_in);
    }

    @Test
    public void anAddedCardIsSignedInAndListedBesideTheFirst() throws Exception {
        Guest.signedIn();
        Dialog sheet = addCardSheet();
        ((EditText) sheet.findViewById(R.id.et_username)).setText("demo@example.com");
        ((EditText) sheet.findViewById(R.id.et_password)).setText("Password1!");
        // A successful sign-in leaves the sheet for the home screen, waiting up to 30 seconds.
        AppDriver.tap(sheet.findViewById(R.id.btn_sign_in));
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        // The added account's card becomes current.
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());

        SwitchNewDesign1 cards = (SwitchNewDesign1) HomeActivityTest.open("Switch Card");
        AccountScreensTest.settle();
        // The list now holds the first guest's card beside the added one.
        assertEquals(2, ((RecyclerView) cards.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theAddCardSheetAsksForWhatIsMissingOrTooShort() throws Exception {
        Guest.signedIn();
        Dialog sheet = addCardSheet();
        View signIn = sheet.findViewById(R.id.btn_sign_in);
        // With both fields empty, the error is a toast, not a field message.
        AppDriver.tap(signIn);
        assertEquals(sheet.getContext().getString(R.string.add_account_alert_is_empty_field), ShadowToast.getTextOfLatestToast());

        ((EditText) sheet.findViewById(R.id.et_username)).setText("pat");
        AppDriver.tap(signIn);
        assertEquals(sheet.getContext().getString(R.string.validate_paswword_required),
                ((TextView) sheet.findViewById(R.id.tv_error_password_text)).getText().toString());

        ((EditText) sheet.findViewById(R.id.et_password)).setText("Secret1!x");
        AppDriver.tap(signIn);
        assertEquals(sheet.getContext().getString(R.string.validate_user_too_short),
                ((TextView) sheet.findViewById(R.id.tv_error_name_text)).getText().toString());
        // After waiting a second, no activity has started, so none of the three failed taps signed
        // in.
        AppDriver.idleFor(1000);
        assertNull(Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void withoutDesignOneTheSwitchScreenSignsInOnlyWithACardSavedHere() throws Exception {
        // With the flag off, the drawer entry opens SignIn.
        ProviderFlags.set(R.bool.is_design1_enabled, false); // the drawer's switch entry opens SignIn then
        Guest first = Guest.signedIn();
        Guest.signedIn();
        // The drawer needs DrawerActivity, so the home screen is cast to it.
        SignedIn.tapDrawer((DrawerActivity) HomeActivityTest.home(), "Switch Card");
        SignIn cards = SignedIn.next(SignIn.class);
        EditText card = cards.findViewById(R.id.printedCardNumber);
        // This number belongs to neither signed-in guest.
        card.setText("6999999999999999");
        AppDriver.tap(cards.findViewById(R.id.signin_do_next));
        // An unknown card gives a toast, and the screen stays open for another try.
        assertEquals("Unable to get card", ShadowToast.getTextOfLatestToast());

        // A card signed in earlier on this device is accepted, so the next intent is the home
        // screen.
        card.setText(first.api.getCardNumber());
        AppDriver.tap(cards.findViewById(R.id.signin_do_next));
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        // The typed card becomes the current one in sPxAPI.
        assertEquals(first.api.getCardNumber(), AppUtil.sPxAPI.getCardNumber());
    }
}
