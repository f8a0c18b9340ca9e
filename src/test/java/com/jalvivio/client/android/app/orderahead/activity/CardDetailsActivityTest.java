/*
 * Robolectric tests of CardDetailsActivity in the two checkout flows set up by Checkout.olo() and
 * Checkout.openDining(). cardScreen() reaches the screen from the payment options' credit card
 * tile and waits for the new card form or the saved cards. savedCardScreen() waits further until
 * the saved cards show. fillCard() types the number, CVV and a fixed zip, and sets the expiry
 * through the picker dialog. Tests follow started intents with Checkout.next() to
 * PhoneNumberActivity, PlaceOrderActivity or OrderPlacedActivity. The deletion tests query the
 * server again through checkout.api and checkout.reply to confirm that a card is gone.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Paying by card, from the payment options' credit card tile. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailsActivityTest {

    /** The card screen as the payment options open it, once it shows the saved cards or the new card form. */
    static CardDetailsActivity cardScreen(Checkout checkout) {
        // The checkout's payment options screen is the starting point, since the card screen is
        // opened from one of its rows.
        PaymentOptionActivity options = checkout.paymentOptions();
        // The row is picked by its text, the credit card label from resources.
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.credit_card_type_text));
        // The tile only starts an intent, so the test launches it to get a live
        // CardDetailsActivity.
        CardDetailsActivity screen = (CardDetailsActivity) AppDriver.launch(Checkout.next());
        // The wait ends on either state: the continue button shown (new card form) or a pay button
        // present (saved cards). It fails after 15 seconds.
        AppDriver.waitUntil(() -> screen.findViewById(R.id.continueButton).isShown() || screen.findViewById(R.id.payButton) != null, 15000);
        return screen;
    }

    /** The card screen once the saved cards have come and their pages show (the new card form shows first). */
    static CardDetailsActivity savedCardScreen(Checkout checkout) {
        CardDetailsActivity screen = cardScreen(checkout);
        // The new card form can satisfy cardScreen first, so this waits until a pay button exists,
        // meaning the saved card pages have been built.
        AppDriver.waitUntil(() -> screen.findViewById(R.id.payButton) != null, 15000);
        return screen;
    }

    /** Fills the new card form; the expiry through its month and year picker. */
    static void fillCard(CardDetailsActivity screen, String number, String cvv, int month, int year) {
        // Checkout.type fills each field of the new card form in turn.
        Checkout.type(screen.findViewById(R.id.cardNoEditText), number);
        Checkout.type(screen.findViewById(R.id.cvvEditText), cvv);
        // Every card filled here gets this zip, which the first test reads back from the order
        // details.
        Checkout.type(screen.findViewById(R.id.oneEditText), "78701");
        AppDriver.tap(screen.findViewById(R.id.expiryEditText));
        // Tapping the expiry field opens the picker as an AlertDialog, so the latest dialog is
        // taken to be it.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(year);
        // The values only reach the expiry field once the positive button is tapped.
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void oloNewCardGoesOnToPlaceTheOrderWithItsDetails() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1001", 2, "302"));
        CardDetailsActivity screen = cardScreen(checkout);
        // Next year keeps the expiry in the future whatever today's date is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        fillCard(screen, "4111111111111111", "123", 6, year);
        AppDriver.tap(screen.findViewById(R.id.continueButton));
        Intent next = Checkout.next();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The card travels to PlaceOrderActivity as a JSON array in a string extra, and its first
        // object holds the typed details.
        JSONObject card = new JSONArray(next.getStringExtra("NewCreditCardDetails")).getJSONObject(0);
        assertEquals("4111111111111111", card.getString("cardnumber"));
        assertEquals(6, card.getInt("expirymonth"));
        assertEquals(year, card.getInt("expiryyear"));
        assertEquals("78701", card.getString("zip"));
        assertEquals(1, card.getInt("billingschemeid"));
    }

    @Test
    public void oloSavedCardPaysForTheOrderAfterTheNextSignIn() throws Exception {
        Checkout checkout = Checkout.olo();
        Ordering.signedIn();
        // An earlier order leaves a card saved on the account.
        checkout.earlierOrderKeepingACard();
        // Signing in again gets a new token, which the saved card lookup then uses.
        Ordering.signedIn(); // signed in again, with the Olo token that this sign-in gets
        checkout.oloBasket(Checkout.product("1001", 1, "301"));
        CardDetailsActivity screen = savedCardScreen(checkout);
        // Only the last four digits of the saved card show.
        assertEquals("Ending with ****4444", ((TextView) screen.findViewById(R.id.bankNameTextView)).getText().toString());
        AppDriver.tap(screen.findViewById(R.id.payButton));
        // The pay button goes on to place the order, and placing it must open OrderPlacedActivity.
        PlaceOrderActivity placeOrder = PlaceOrderActivityTest.placeOrderScreen();
        AppDriver.tap(placeOrder.findViewById(R.id.placeOrderTextView));
        assertEquals(OrderPlacedActivity.class.getName(), Checkout.next().getComponent().getClassName());
    }

    @Test
    public void oloSavedCardIsDeletedAndTheNewCardFormShown() throws Exception {
        Checkout checkout = Checkout.olo().earlierOrderKeepingACard().oloBasket(Checkout.product("1001", 1, "301"));
        CardDetailsActivity screen = savedCardScreen(checkout);
        AppDriver.tap(screen.findViewById(R.id.cardDeleteImageButton));
        // Deletion happens only after the yes answer in the confirmation dialog.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertYesTextView));
        // With no saved card left, the screen falls back to the new card form.
        AppDriver.waitUntil(() -> screen.findViewById(R.id.continueButton).isShown(), 15000);
        // The billing schemes are fetched again for the same basket, so the server is checked as
        // well as the screen.
        checkout.api.makeBillingSchemesRequest(checkout.basket.getId());
        // The first scheme's account list must now be empty.
        assertEquals(0, checkout.reply(ApiBase.BILLINGS_SCHEMES_TAG).getJSONArray("billingschemes").getJSONObject(0)
                .getJSONArray("accounts").length());
    }

    @Test
    public void openDiningNewCardIsVaultedAndPaysForTheOrder() throws Exception {
        // a member with a saved card opens the new card form from its title
        Checkout checkout = Checkout.openDining().odBasket("m1").odSavedCard();
        CardDetailsActivity screen = savedCardScreen(checkout);
        // The add-new-card title opens the form, which in this flow also asks for a phone number
        // and an address.
        AppDriver.tap(screen.findViewById(R.id.addNewCardTextView));
        Checkout.type(screen.findViewById(R.id.phonenumberEditText), "5125550100");
        Checkout.type(screen.findViewById(R.id.addressEditText), "100 Main St");
        fillCard(screen, "4111111111111111", "123", 6, Calendar.getInstance().get(Calendar.YEAR) + 1);
        AppDriver.tap(screen.findViewById(R.id.continueButton));
        // Continuing here leads to PhoneNumberActivity before the order can be placed.
        PhoneNumberActivity phone = (PhoneNumberActivity) AppDriver.launch(Checkout.next());
        Checkout.type(phone.findViewById(R.id.phoneNumberEditText), "5125550100");
        AppDriver.tap(phone.findViewById(R.id.continueTextView));
        PlaceOrderActivity placeOrder = PlaceOrderActivityTest.placeOrderScreen();
        AppDriver.tap(placeOrder.findViewById(R.id.placeOrderTextView));
        assertEquals(OrderPlacedActivity.class.getName(), Checkout.next().getComponent().getClassName());
    }

    @Test
    public void openDiningSavedCardAsksForTheBillingDetailsItMissesAndItsCvv() throws Exception {
        Checkout checkout = Checkout.openDining().odBasket("m1").odSavedCard();
        CardDetailsActivity screen = savedCardScreen(checkout);
        AppDriver.tap(screen.findViewById(R.id.payButton));
        // Idling lets the pay tap's work finish, so the missing billing fields are shown.
        AppDriver.idle();
        EditText address = screen.findViewById(R.id.addressEditText);
        assertEquals(View.VISIBLE, address.getVisibility());
        View next = screen.findViewById(R.id.continueButton);
        Checkout.type(address, "100 Main St");
        // An address alone keeps continue disabled.
        assertFalse(next.isEnabled()); // the CVV is missing
        // The address is cleared before the CVV is typed, so each missing field is shown on its
        // own.
        Checkout.type(address, "");
        Checkout.type(screen.findViewById(R.id.cvvEditText), "321");
        assertFalse(next.isEnabled()); // the address is missing
        // No screen has started while either field was missing.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // Only with both filled does continue open PhoneNumberActivity.
        Checkout.type(address, "100 Main St");
        AppDriver.tap(next);
        assertEquals(PhoneNumberActivity.class.getName(), Checkout.next().getComponent().getClassName());
    }

    @Test
    public void openDiningSavedCardIsDeletedFromTheAccount() throws Exception {
        Checkout checkout = Checkout.openDining().odBasket("m1").odSavedCard();
        CardDetailsActivity screen = savedCardScreen(checkout);
        // cardArr is static on the activity, so its length before the delete is read straight from
        // the class.
        int saved = CardDetailsActivity.cardArr.length();
        AppDriver.tap(screen.findViewById(R.id.cardDeleteImageButton));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertYesTextView));
        // The delete finishes later, so the test polls until the static list has one card fewer.
        AppDriver.waitUntil(() -> CardDetailsActivity.cardArr.length() == saved - 1, 15000);
        // The account is fetched again with the email and token kept in prefs, and the server must
        // also list one card fewer.
        checkout.api.makeGetAccountInfoOpenDining(checkout.prefs.getStringValue("odemailaddress"),
                checkout.prefs.getStringValue("saveODAccessToken"));
        assertEquals(saved - 1, checkout.reply(ApiBase.GET_OD_ACCOUNT_INFO_TAG).getJSONArray("cards").length());
    }

    @Test
    public void oloCardNeedsItsCvvAndAnExpiryNotPast() throws Exception {
        CardDetailsActivity screen = cardScreen(Checkout.olo().oloBasket(Checkout.product("1003", 1, "")));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding one gives the picker's month, for example
        // March, 2, becomes 3.
        int month = now.get(Calendar.MONTH) + 1;
        // With an empty CVV, the CVV toast shows even though the expiry is valid.
        fillCard(screen, "4111111111111111", "", month, now.get(Calendar.YEAR));
        AppDriver.tap(screen.findViewById(R.id.continueButton));
        assertEquals("Cvv number is Required field", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // A past month in the current year exists only from February on, so in January the
        // past-expiry check is skipped.
        if (month > 1) {
            fillCard(screen, "4111111111111111", "123", month - 1, now.get(Calendar.YEAR));
            AppDriver.tap(screen.findViewById(R.id.continueButton));
            assertEquals("Invalid expiry date", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        }
        // The current month of the current year counts as not past, so this card goes on to
        // PlaceOrderActivity.
        fillCard(screen, "4111111111111111", "123", month, now.get(Calendar.YEAR));
        AppDriver.tap(screen.findViewById(R.id.continueButton));
        assertEquals(PlaceOrderActivity.class.getName(), Checkout.next().getComponent().getClassName());
    }
}
