/*
 * Exercises the saved-card screens through their views, using static helpers that act as a person
 * does: tap a field, type, or pick an entry from the drop-down list the field opens.
 * PaymentScreens.signedIn gives a signed-in API. The tests compare what the screens show with what
 * that API reports, so each step on screen is checked against the stored cards. tapRow and type
 * are also used by the e-gift tests.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved cards: add one through the card form, see the list, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CardSettingTest {

    /** Picks the entry with this text from the drop-down list the field opens. */
    static void pick(View field, String text) {
        AppDriver.tap(field);
        // The drop-down shows as the app's latest popup window, whose content holds the list under
        // R.id.listItemListView; tapping the field first is what makes it the latest.
        tapRow((ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listItemListView), text);
    }

    /** Scrolls the list to the entry with this text and taps it. */
    static void tapRow(ListView list, String text) {
        // Entries match by their toString and the first match wins; with no match the loop ends
        // and the AssertionError names the missing text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // A ListView keeps child views only for its visible rows, so the row is scrolled
                // into view and laid out by idle before it can be tapped.
                list.setSelection(i);
                AppDriver.idle();
                // Child indexes count from the first visible row: if row 8 is the first one shown,
                // entry 10 is child 2.
                AppDriver.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Taps the field, as a person does before typing, and types the text. */
    static void type(View form, int id, String text) {
        EditText field = form.findViewById(id);
        AppDriver.tap(field);
        field.setText(text);
    }

    /** Fills the add-card sheet, as a guest types and picks its fields. */
    static void fillCardSheet(View sheet, String number) {
        // Each field is filled in turn, and each picker opens its own list, which is tapped before
        // the next field is touched.
        type(sheet, R.id.edtCardNumber, number);
        type(sheet, R.id.edtCardName, "Pat Lee");
        type(sheet, R.id.edtCvvNumber, "123");
        pick(sheet.findViewById(R.id.rl_month), "December");
        pick(sheet.findViewById(R.id.rl_year), "2030");
        type(sheet, R.id.edtBillingAddress, "1 Main St");
        type(sheet, R.id.edtCardCity, "Austin");
        type(sheet, R.id.edtCardZipCode, "78701");
        pick(sheet.findViewById(R.id.llStateProvince), "Texas");
        pick(sheet.findViewById(R.id.llCountry), "United States");
    }

    static int savedCards(JalvivioAPI api) {
        try {
            // The checked exception is turned into an AssertionError so this count can be read
            // inside the await lambdas below.
            return api.getSavedCardDetails(AppDriver.app()).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aCardIsAddedListedAndDeleted() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        Activity cards = HomeActivityTest.open("Card Settings");
        // An empty card list shows the no-card view; waiting for it makes sure the screen has
        // loaded before the add sheet is opened.
        PaymentScreens.await(() -> cards.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);

        AppDriver.tap(cards.findViewById(R.id.rl_manage_card));
        View sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card).findViewById(R.id.rl_add_new_card);
        // The first number differs from the one saved only in its last digit. The sheet refuses it
        // and shows its card-number error, which the next wait checks before the number is
        // corrected and sent again.
        fillCardSheet(sheet, "4111111111111112");
        AppDriver.tap(sheet.findViewById(R.id.tvAddNewCard));
        PaymentScreens.await(() -> sheet.findViewById(R.id.cardNumberTextView).getVisibility() == View.VISIBLE);
        type(sheet, R.id.edtCardNumber, "4111111111111111");
        AppDriver.tap(sheet.findViewById(R.id.tvAddNewCard));

        RecyclerView list = cards.findViewById(R.id.recycler_view);
        PaymentScreens.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        // Exactly one card is stored, so the refused attempt saved nothing.
        assertEquals(1, savedCards(api));
        // Rows show only the last four digits behind a mask, so the row is found by that text.
        View row = PaymentScreens.rowWithText(list, "**** 1111");
        assertNotNull(PaymentScreens.find(row, "Pat Lee"));

        AppDriver.tap(row.findViewById(R.id.imgPaymentDeleteCard));
        AppDriver.tap(PaymentScreens.modal(cards, R.id.confirm_yes_btn));
        // Deletion is checked on both sides: first that the stored count reaches zero, then that
        // the screen falls back to its no-card view.
        PaymentScreens.await(() -> savedCards(api) == 0);
        PaymentScreens.await(() -> cards.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the default flag of the first stored card with these last four digits; a card that
     * is not found fails the test instead of reading as false.
     */
    static boolean paysByDefault(JalvivioAPI api, String lastFour) {
        try {
            for (SavedCreditCardResponsePaymentMethod card : api.getSavedCardDetails(AppDriver.app())) {
                if (lastFour.equals(card.getLastFour())) {
                    return card.getPayByMobileDefault();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no saved card " + lastFour);
    }

    @Test
    public void anEditOfTheDefaultCardThatIsCancelledLeavesTheNextEditedCardNotDefault() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        RechargeTest.savedCard(api); // **** 1111, the default
        CreditCardPaymentMethod other = PaymentScreens.card();
        other.setCardType("MASTERCARD");
        other.setCardNumber("5555555555554444");
        api.addPaymentDetails(AppDriver.app(), "save", "", "", other, PaymentScreens.address(), false, false, "");
        Activity cards = HomeActivityTest.open("Card Settings");
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        // Both rows must be on screen before their edit icons can be reached.
        PaymentScreens.await(() -> list.getAdapter() != null && list.getChildCount() == 2);

        AppDriver.tap(PaymentScreens.rowWithText(list, "**** 1111").findViewById(R.id.imgPaymentEditCard));
        // The default card's edit sheet is closed with cancel, so nothing is saved from it; the
        // next sheet must then start from the other card's own state.
        AppDriver.tap(PaymentScreens.dialogWith(R.id.rl_add_new_card).findViewById(R.id.tvCancel));
        AppDriver.tap(PaymentScreens.rowWithText(list, "**** 4444").findViewById(R.id.imgPaymentEditCard));
        Dialog sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card);
        type(sheet.findViewById(R.id.rl_add_new_card), R.id.edtCardNumber, "5555555555554444");
        type(sheet.findViewById(R.id.rl_add_new_card), R.id.edtCvvNumber, "123");
        AppDriver.tap(sheet.findViewById(R.id.tvAddNewCard));
        // The sheet closing marks the save as done before the stored flags are read.
        PaymentScreens.await(() -> !sheet.isShowing());

        // Only the card that was default before keeps the flag; the cancelled edit of it must not
        // carry over to the card edited next.
        assertEquals(false, paysByDefault(api, "4444"));
        assertEquals(true, paysByDefault(api, "1111"));
    }

    @Test
    public void anIncompleteCardFormNamesTheMissingFields() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        Activity reload = HomeActivityTest.open("Reload"); // with no saved card, its card row offers to add one
        // When no card is saved, the reload screen's card row shows the add-card text; tapping it
        // leads to the card screen with the add sheet open.
        PaymentScreens.await(() -> AppDriver.texts(reload).contains(reload.getString(R.string.recharge_add_card_text)));
        AppDriver.tap(reload.findViewById(R.id.ll_card_details));
        Activity cards = AppDriver.follow(15000);
        Dialog sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card);

        type(sheet.findViewById(R.id.rl_add_new_card), R.id.edtCardNumber, "4111111111111111");
        // Only the number is filled in, so the sheet must refuse the form and mark the name,
        // billing address and month as missing.
        AppDriver.tap(sheet.findViewById(R.id.tvAddNewCard));

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cardNameTextView).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvBillingAddressError).getVisibility());
        TextView month = sheet.findViewById(R.id.tvMonthError); // the month is left unpicked
        assertEquals(View.VISIBLE, month.getVisibility());
        assertNotEquals("", month.getText().toString());
        // The refused form stores no card and leaves the sheet open.
        assertEquals(0, savedCards(api));
        assertEquals(true, sheet.isShowing());
        assertNotNull(cards);
    }
}
