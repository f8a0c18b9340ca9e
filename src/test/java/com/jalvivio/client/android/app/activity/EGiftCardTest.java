package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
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

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The e-gift screen as the home's tile opens it, once the sale config has filled the carousel. */
    static EGiftCardCreateActivity createScreen() {
        EGiftCardCreateActivity create = (EGiftCardCreateActivity) HomeActivityTest.open("E-Gift Cards");
        RecyclerView cards = create.findViewById(R.id.e_gift_card_rv);
        PaymentScreens.await(() -> cards.getAdapter().getItemCount() > 0);
        PaymentScreens.layout(create.getWindow().getDecorView());
        return create;
    }

    /** The personalize screen filled in, as the create screen's Next opens it. */
    static PersonalizedECardActivity personalize(EGiftCardCreateActivity create) {
        create.findViewById(R.id.nextBtn).performClick();
        PersonalizedECardActivity personalize = (PersonalizedECardActivity) AppDriver.follow(5000);
        ((EditText) personalize.findViewById(R.id.etSendersName)).setText("Pat");
        ((EditText) personalize.findViewById(R.id.etRecipientName)).setText("Sam");
        ((EditText) personalize.findViewById(R.id.etMessage)).setText("Happy birthday!");
        return personalize;
    }

    /** The cart after one e-gift card was chosen and personalized. */
    static EGiftCardPaymentActivity cart(EGiftCardCreateActivity create) {
        PersonalizedECardActivity personalize = personalize(create);
        ((EditText) personalize.findViewById(R.id.etRecipientEmail)).setText("sam@example.com");
        personalize.findViewById(R.id.tvNextBtn).performClick();
        EGiftCardPaymentActivity cart = (EGiftCardPaymentActivity) AppDriver.follow(5000);
        RecyclerView rows = cart.findViewById(R.id.eGiftCardsRecyclerview);
        PaymentScreens.await(() -> rows.getAdapter() != null);
        return cart;
    }

    @Test
    public void eGiftCardsAreChosenPersonalizedPaidAndSummed() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardCreateActivity create = createScreen();
        String design = text(create, R.id.e_gift_title);
        assertTrue(design, design.equals("Happy Birthday") || design.equals("Thank You"));

        create.findViewById(R.id.price_other).performClick();
        Dialog price = PaymentScreens.dialogWith(R.id.customPrice);
        price.findViewById(R.id.apply).performClick();
        assertEquals(View.VISIBLE, price.findViewById(R.id.field_error).getVisibility());
        ((EditText) price.findViewById(R.id.customPrice)).setText("30");
        price.findViewById(R.id.apply).performClick();
        assertEquals("$30.00", text(create, R.id.price_other));
        create.findViewById(R.id.quantity_plus).performClick();
        assertEquals("2", text(create, R.id.quantity));
        create.findViewById(R.id.deliver_Date_cl).performClick();
        Dialog date = PaymentScreens.dialogWith(R.id.datePicker);
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, 10);
        ((android.widget.DatePicker) date.findViewById(R.id.datePicker)).updateDate(
                later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.datePickerAlertApplyTextView).performClick();
        assertEquals(new java.text.SimpleDateFormat("MMMM dd, yyyy").format(later.getTime()), text(create, R.id.deliver_Date));

        PersonalizedECardActivity personalize = personalize(create);
        assertTrue(text(personalize, R.id.tvSelectedCardTitle).endsWith(design));
        EditText email = personalize.findViewById(R.id.etRecipientEmail);
        email.setText("sam@example");
        assertFalse(personalize.findViewById(R.id.tvNextBtn).isEnabled());
        email.setText("sam@example.com");
        assertTrue(personalize.findViewById(R.id.tvNextBtn).isEnabled());
        personalize.findViewById(R.id.tvNextBtn).performClick();
        EGiftCardPaymentActivity cart = (EGiftCardPaymentActivity) AppDriver.follow(5000);
        PaymentScreens.await(() -> "$60.00".equals(text(cart, R.id.orderTotalValueText)));
        assertFalse(cart.findViewById(R.id.checkoutButton).isEnabled());

        cart.findViewById(R.id.egiftAddcardParent).performClick();
        Dialog sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card);
        ((EditText) sheet.findViewById(R.id.edtCardName)).setText("Pat Lee");
        ((EditText) sheet.findViewById(R.id.edtCardNumber)).setText("4111111111111111");
        ((EditText) sheet.findViewById(R.id.edtCvvNumber)).setText("123");
        ((TextView) sheet.findViewById(R.id.tvExpirayMonth)).setText("12");
        ((TextView) sheet.findViewById(R.id.tvCardExpirayYear)).setText("2030");
        ((EditText) sheet.findViewById(R.id.edtBillingAddress)).setText("1 Main St");
        ((EditText) sheet.findViewById(R.id.edtCardCity)).setText("Austin");
        ((EditText) sheet.findViewById(R.id.edtCardZipCode)).setText("78701");
        ((TextView) sheet.findViewById(R.id.tvStateProvince)).setText("Texas");
        ((TextView) sheet.findViewById(R.id.tvCountry)).setText("US");
        sheet.findViewById(R.id.tvAddNewCard).performClick();
        PaymentScreens.await(() -> cart.findViewById(R.id.checkoutButton).isEnabled());
        assertEquals("************1111", text(cart, R.id.cardNumberTextview));

        cart.findViewById(R.id.checkoutButton).performClick();
        EGiftCardOrderSummaryActivity summary = (EGiftCardOrderSummaryActivity) AppDriver.follow(10000);
        assertEquals("$60.00", text(summary, R.id.orderTotalValueTextView));
        assertTrue(text(summary, R.id.thankYouMessageTextView).matches("Thank you, \\d+"));
        assertEquals(null, AppUtil.getStringToPrefs(summary, "EGiftCardSelectedItems"));
    }

    @Test
    public void anEmptyCustomPriceIsRefused() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardCreateActivity create = createScreen();

        create.findViewById(R.id.price_other).performClick();
        Dialog price = PaymentScreens.dialogWith(R.id.customPrice);
        ((EditText) price.findViewById(R.id.customPrice)).setText(".");
        price.findViewById(R.id.apply).performClick();

        assertTrue(price.isShowing());
        assertEquals(create.getString(R.string.e_gift_card_price_popup_currency_from_to, "10", "200"),
                ((TextView) price.findViewById(R.id.field_error)).getText().toString());
        assertEquals(create.getString(R.string.e_gift_card_home_screen_other_text), text(create, R.id.price_other));
    }

    @Test
    public void anEGiftItemIsEditedFromTheCart() throws Exception {
        PaymentScreens.signedIn();
        EGiftCardPaymentActivity cart = cart(createScreen());
        RecyclerView rows = cart.findViewById(R.id.eGiftCardsRecyclerview);
        PaymentScreens.layout(rows);

        rows.getChildAt(0).findViewById(R.id.eGiftEditIcon).performClick();
        PaymentScreens.modal(cart, R.id.confirm_yes_btn).performClick();
        EGiftCardEditActivity edit = (EGiftCardEditActivity) AppDriver.follow(5000);
        edit.findViewById(R.id.quantity_plus).performClick();
        ((EditText) edit.findViewById(R.id.etRecipientName)).setText("Alex");
        edit.findViewById(R.id.nextBtn).performClick();

        String saved = AppUtil.getStringToPrefs(edit, "EGiftCardSelectedItems");
        assertTrue(saved, saved.contains("\"recipientName\":\"Alex\""));
        assertTrue(saved, saved.contains("\"quantity\":2"));
    }
}
