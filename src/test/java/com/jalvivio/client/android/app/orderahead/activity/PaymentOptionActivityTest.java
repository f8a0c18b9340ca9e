/*
 * Drives the payment options screen for Olo and Open Dining. Each test builds a basket through
 * Checkout, opens the options, taps one option's row and checks the screen that follows. The card
 * option must pass the basket's billing scheme on to the card screen. For Open Dining, both cash
 * and gift card end at the phone number screen. The gift card test keeps a fixed order: the card
 * number first, then the registration code field appears, then the continue button.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Choosing how to pay, from the payment options the basket screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionActivityTest {

    @Test
    public void oloOffersTheBasketsBillingSchemesAndACardOpensTheCardScreen() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1001", 2, "302"));
        PaymentOptionActivity screen = checkout.paymentOptions();
        // isShown is true only when the view and all its ancestors are visible, so either row
        // showing fails this check.
        assertFalse("no discount, no Discount or Left to pay row", screen.findViewById(R.id.couponValueLayout).isShown()
                || screen.findViewById(R.id.balancePayableLayout).isShown());
        // The other options are read after the tap, so the list must still offer gift card and
        // cash beside the card option that was chosen.
        Checkout.tap(screen, R.id.paymentOptionRecyclerView, screen.getString(R.string.credit_card_type_text));
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.gift_card_type_text)));
        assertTrue(texts.contains(screen.getString(R.string.cash_type_text)));
        Intent next = Checkout.next();
        assertEquals(CardDetailsActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing extra fails here instead of passing by accident.
        assertEquals(1, next.getLongExtra("Billing Scheme Id", 0));
    }

    @Test
    public void openDiningOffersTheOrdersAllowedPaymentsAndPayInStoreAsksForThePhone() throws Exception {
        Checkout checkout = Checkout.openDining().odBasket("m3");
        PaymentOptionActivity screen = checkout.paymentOptions();
        Checkout.tap(screen, R.id.paymentOptionRecyclerView, screen.getString(R.string.cash_type_text));
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.credit_card_type_text)));
        assertTrue(texts.contains(screen.getString(R.string.gift_card_type_text)));
        Intent next = Checkout.next();
        assertEquals(PhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        // Choosing pay in store records "pip" under OD_PAYMENT_TYPE before the phone screen opens.
        assertEquals("pip", checkout.prefs.getStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE));
    }

    @Test
    public void openDiningGiftCardNeedsItsNumberAndCodeThenCoversTheOrder() throws Exception {
        Checkout checkout = Checkout.openDining().odBasket("m3");
        PaymentOptionActivity screen = checkout.paymentOptions();
        Checkout.tap(screen, R.id.paymentOptionRecyclerView, screen.getString(R.string.gift_card_type_text));
        EditText code = screen.findViewById(R.id.couponAlertRegCode);
        // Applying with an empty card number must show the empty-card error and go no further.
        AppDriver.tap(screen.findViewById(R.id.couponAlertApplyTextView));
        assertEquals(screen.getString(R.string.gift_Card_empty_text), text(screen, R.id.giftCardErrorText));

        Checkout.type(screen.findViewById(R.id.couponAlertEditText), "7000000000005678");
        AppDriver.tap(screen.findViewById(R.id.couponAlertApplyTextView));
        // The code field is fetched before it is shown. The test waits up to 15 seconds for it to
        // appear, which happens once the number is accepted.
        AppDriver.waitUntil(code::isShown, 15000);
        AppDriver.tap(screen.findViewById(R.id.couponAlertApplyTextView));
        // A number alone is not enough: applying with an empty code gives the code error.
        assertEquals(screen.getString(R.string.reg_code_empty_text), text(screen, R.id.regCardErrorText));

        Checkout.type(code, "5678");
        AppDriver.tap(screen.findViewById(R.id.couponAlertApplyTextView));
        AppDriver.waitUntil(() -> screen.findViewById(R.id.continueButton).isShown(), 15000);
        AppDriver.tap(screen.findViewById(R.id.continueButton));
        assertEquals(PhoneNumberActivity.class.getName(), Checkout.next().getComponent().getClassName());
    }

    /**
     * Reads a view's text by id; a missing id, or a view that is not a TextView, fails the test
     * with an exception.
     */
    private static String text(PaymentOptionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
