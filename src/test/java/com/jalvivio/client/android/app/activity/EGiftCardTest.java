/*
 * Walks the e-gift card purchase from the home tile through its screens. The create screen sets
 * design, price, quantity and delivery date; the personalize screen takes names, message and
 * recipient email; the cart takes a payment card; and checkout leads to the order summary.
 * createScreen, personalize and cart each take the flow one screen further and return that screen,
 * so a test can start from whichever step it checks. The items chosen so far are kept in
 * preferences under "EGiftCardSelectedItems", which the tests read to check edits and the clearing
 * after an order.
 */
package com.jalvivio.client.android.app.activity;

import static com.jalvivio.client.android.app.activity.CardSettingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying e-gift cards: design, price, quantity, date, recipient, payment, summary; editing an item. */
@RunWith(RobolectricTestRunner.class)
public class EGiftCardTest {

    /** Picks the entry with this text from the list that the sheet's drop-down field opens. */
    static void choose(View field, String text) {
        // On this sheet the drop-down opens as an AlertDialog list, not a popup window, so the
        // list is taken from the latest dialog and then matched as in tapRow.
        AppDriver.tap(field);
        CardSettingTest.tapRow(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), text);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The e-gift screen as the home's tile opens it, once the sale config has filled the carousel. */
    static EGiftCardCreateActivity createScreen() {
        EGiftCardCreateActivity create = (EGiftCardCreateActivity) HomeActivityTest.open("E-Gift Cards");
        RecyclerView cards = create.findViewById(R.id.e_gift_card_rv);
        // The carousel fills only after the sale config has loaded; waiting here keeps callers
        // from acting on an empty carousel.
        PaymentScreens.await(() -> cards.getAdapter().getItemCount() > 0);
        return create;
    }

    /** The personalize screen filled in, as the create screen's Next opens it. */
    static PersonalizedECardActivity personalize(EGiftCardCreateActivity create) {
        AppDriver.tap(create.findViewById(R.id.nextBtn));
        PersonalizedECardActivity personalize = (PersonalizedECardActivity) AppDriver.follow(5000);
        View form = personalize.getWindow().getDecorView();
        // The recipient email is left to the caller, so a test can type an invalid one first.
        type(form, R.id.etSendersName, "Pat");
        type(form, R.id.etRecipientName, "Sam");
        type(form, R.id.etMessage, "Happy birthday!");
        return personalize;
    }

    /** The cart after one e-gift card was chosen and personalized. */
    static EGiftCardPaymentActivity cart(EGiftCardCreateActivity create) {
        PersonalizedECardActivity personalize = personalize(create);
        type(personalize.getWindow().getDecorView(), R.id.etRecipientEmail, "sam@example.com");
        AppDriver.tap(personalize.findViewById(R.id.tvNextBtn));
        EGiftCardPaymentActivity cart = (EGiftCardPaymentActivity) AppDriver.follow(5000);
        RecyclerView rows = cart.findViewById(R.id.eGiftCardsRecyclerview);
        // The cart rows come from an adapter set after the screen opens, so the adapter is awaited
        // before any row is read.
        PaymentScreens.await(() -> rows.getAdapter() != null);
        return cart;
    }

    @Test
    public void eGiftCardsAreChosenPersonalizedPaidAndSummed() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardCreateActivity create = createScreen();
        String design = text(create, R.id.e_gift_title);
        // The design shown first may be either title, so the test only checks that it is one of
        // the two, and later that the personalize screen names the same one.
        assertTrue(design, design.equals("Happy Birthday") || design.equals("Thank You"));

        AppDriver.tap(create.findViewById(R.id.price_other));
        Dialog price = PaymentScreens.dialogWith(R.id.customPrice);
        // Applying with the field still empty keeps the dialog open and shows its error; only then
        // is a valid price typed.
        AppDriver.tap(price.findViewById(R.id.apply));
        assertEquals(View.VISIBLE, price.findViewById(R.id.field_error).getVisibility());
        type(price.getWindow().getDecorView(), R.id.customPrice, "30");
        AppDriver.tap(price.findViewById(R.id.apply));
        assertEquals("$30.00", text(create, R.id.price_other));
        AppDriver.tap(create.findViewById(R.id.quantity_plus));
        assertEquals("2", text(create, R.id.quantity));
        AppDriver.tap(create.findViewById(R.id.deliver_Date_cl));
        Dialog date = PaymentScreens.dialogWith(R.id.datePicker);
        java.util.Calendar later = java.util.Calendar.getInstance();
        // The date is set ten days ahead, and the create screen is expected to show it in the MMMM
        // dd, yyyy form used in the assertion below.
        later.add(java.util.Calendar.DAY_OF_MONTH, 10);
        ((android.widget.DatePicker) date.findViewById(R.id.datePicker)).updateDate(
                later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        AppDriver.tap(date.findViewById(R.id.datePickerAlertApplyTextView));
        assertEquals(new java.text.SimpleDateFormat("MMMM dd, yyyy").format(later.getTime()), text(create, R.id.deliver_Date));

        PersonalizedECardActivity personalize = personalize(create);
        assertTrue(text(personalize, R.id.tvSelectedCardTitle).endsWith(design));
        View form = personalize.getWindow().getDecorView();
        type(form, R.id.etRecipientEmail, "sam@example");
        // An address with no domain ending keeps Next disabled; the full address enables it.
        assertFalse(personalize.findViewById(R.id.tvNextBtn).isEnabled());
        type(form, R.id.etRecipientEmail, "sam@example.com");
        assertTrue(personalize.findViewById(R.id.tvNextBtn).isEnabled());
        AppDriver.tap(personalize.findViewById(R.id.tvNextBtn));
        EGiftCardPaymentActivity cart = (EGiftCardPaymentActivity) AppDriver.follow(5000);
        // The total is the custom price times the quantity: $30.00 × 2 = $60.00. Checkout stays
        // disabled until a card is added.
        PaymentScreens.await(() -> "$60.00".equals(text(cart, R.id.orderTotalValueText)));
        assertFalse(cart.findViewById(R.id.checkoutButton).isEnabled());

        AppDriver.tap(cart.findViewById(R.id.egiftAddcardParent));
        View sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card).findViewById(R.id.rl_add_new_card);
        type(sheet, R.id.edtCardName, "Pat Lee");
        type(sheet, R.id.edtCardNumber, "4111111111111111");
        type(sheet, R.id.edtCvvNumber, "123");
        // This sheet's lists show the month as "12" and the country as "US", unlike the
        // card-settings sheet's "December" and "United States".
        choose(sheet.findViewById(R.id.rl_month), "12");
        choose(sheet.findViewById(R.id.rl_year), "2030");
        type(sheet, R.id.edtBillingAddress, "1 Main St");
        type(sheet, R.id.edtCardCity, "Chicago");
        type(sheet, R.id.edtCardZipCode, "60601");
        choose(sheet.findViewById(R.id.llStateProvince), "Illinois");
        choose(sheet.findViewById(R.id.llCountry), "US");
        AppDriver.tap(sheet.findViewById(R.id.tvAddNewCard));
        PaymentScreens.await(() -> cart.findViewById(R.id.checkoutButton).isEnabled());
        // Once the card is added, the cart shows its number masked down to the last four digits
        // and the address as "city, state zip".
        assertEquals("************1111", text(cart, R.id.cardNumberTextview));
        assertEquals("1 Main St", text(cart, R.id.tvAddress));
        assertEquals("Chicago, Illinois 60601", text(cart, R.id.tvCity));

        AppDriver.tap(cart.findViewById(R.id.checkoutButton));
        EGiftCardOrderSummaryActivity summary = (EGiftCardOrderSummaryActivity) AppDriver.follow(10000);
        assertEquals("$60.00", text(summary, R.id.orderTotalValueTextView));
        assertTrue(text(summary, R.id.thankYouMessageTextView).matches("Thank you! Your order number is \\d+\\."));
        // A completed order clears the stored selection, so the pref reads null.
        assertEquals(null, AppUtil.getStringToPrefs(summary, "EGiftCardSelectedItems"));
    }

    @Test
    public void aDateTurnedOnTheWheelsButCancelledIsNotTheOneSent() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardCreateActivity create = createScreen();
        String shown = text(create, R.id.deliver_Date);
        // The wheels are turned to a date ten days on and the dialog is then cancelled; the date
        // shown must stay as it was.
        AppDriver.tap(create.findViewById(R.id.deliver_Date_cl));
        Dialog date = PaymentScreens.dialogWith(R.id.datePicker);
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, 10);
        ((android.widget.DatePicker) date.findViewById(R.id.datePicker)).updateDate(
                later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        AppDriver.tap(date.findViewById(R.id.datePickerAlertCancelTextView));
        assertEquals(shown, text(create, R.id.deliver_Date));

        EGiftCardPaymentActivity cart = cart(create);
        // idle lets the cart lay out its rows, since getChildAt returns only views that are
        // already attached.
        AppDriver.idle();
        View row = ((RecyclerView) cart.findViewById(R.id.eGiftCardsRecyclerview)).getChildAt(0);
        // The row pairs the delivery label with the date shown at first, which proves the
        // cancelled date never reached the stored item.
        assertEquals(cart.getString(R.string.e_gift_card_cart_screen_delivery_date_text) + " " + shown,
                ((TextView) row.findViewById(R.id.eGiftCardDeliveryDate)).getText().toString());
    }

    @Test
    public void anEmptyCustomPriceIsRefused() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardCreateActivity create = createScreen();

        AppDriver.tap(create.findViewById(R.id.price_other));
        Dialog price = PaymentScreens.dialogWith(R.id.customPrice);
        // A lone decimal point holds no amount, so the price is refused with the range message and
        // the dialog stays open.
        type(price.getWindow().getDecorView(), R.id.customPrice, ".");
        AppDriver.tap(price.findViewById(R.id.apply));

        assertTrue(price.isShowing());
        assertEquals(create.getString(R.string.e_gift_card_price_popup_currency_from_to, "10", "200"),
                ((TextView) price.findViewById(R.id.field_error)).getText().toString());
        // No price was applied, so the price tile keeps its default text.
        assertEquals(create.getString(R.string.e_gift_card_home_screen_other_text), text(create, R.id.price_other));
    }

    @Test
    public void anEGiftItemIsEditedFromTheCart() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardPaymentActivity cart = cart(createScreen());
        RecyclerView rows = cart.findViewById(R.id.eGiftCardsRecyclerview);
        AppDriver.idle();

        // Editing asks for confirmation first; yes opens the edit screen for that item.
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.eGiftEditIcon));
        AppDriver.tap(PaymentScreens.modal(cart, R.id.confirm_yes_btn));
        EGiftCardEditActivity edit = (EGiftCardEditActivity) AppDriver.follow(5000);
        AppDriver.tap(edit.findViewById(R.id.quantity_plus));
        type(edit.getWindow().getDecorView(), R.id.etRecipientName, "Alex");
        // Next on the edit screen writes the changed item back into the stored selection, which is
        // read as JSON text; a single plus tap gives a quantity of 2.
        AppDriver.tap(edit.findViewById(R.id.nextBtn));

        String saved = AppUtil.getStringToPrefs(edit, "EGiftCardSelectedItems");
        assertTrue(saved, saved.contains("\"recipientName\":\"Alex\""));
        assertTrue(saved, saved.contains("\"quantity\":2"));
    }
}
