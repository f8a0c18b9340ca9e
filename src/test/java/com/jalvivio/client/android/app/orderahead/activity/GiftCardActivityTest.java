/*
 * Robolectric tests of the gift card screen, reached from the gift card tile of a one-item Olo
 * basket's payment options. apply types a number and a PIN and taps apply. One test pays for the
 * whole order with a card and places the order; the other checks the field errors and an unknown
 * card's balance message.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying with a gift card, from the payment options' gift card tile. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardActivityTest {

    private static GiftCardActivity giftCardScreen(Checkout checkout) {
        PaymentOptionActivity options = checkout.paymentOptions();
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.gift_card_type_text));
        // Checkout.next gives the intent the tap started, which is then launched by hand.
        return (GiftCardActivity) AppDriver.launch(Checkout.next());
    }

    private static void apply(GiftCardActivity screen, String number, String pin) {
        Checkout.type(screen.findViewById(R.id.giftCardNumberEditText), number);
        Checkout.type(screen.findViewById(R.id.giftCardPinEditText), pin);
        AppDriver.tap(screen.findViewById(R.id.applyGiftCardButton));
    }

    @Test
    public void oloGiftCardPaysTheWholeOrder() throws Exception {
        GiftCardActivity screen = giftCardScreen(Checkout.olo().oloBasket(Checkout.product("1003", 1, "")));
        apply(screen, "6000000000001234", "1234");
        // After applying, the flow returns to payment options, whose continue button must show
        // before the order can go on.
        PaymentOptionActivity options = (PaymentOptionActivity) AppDriver.launch(Checkout.next());
        AppDriver.waitUntil(() -> options.findViewById(R.id.continueButton).isShown(), 15000);
        AppDriver.tap(options.findViewById(R.id.continueButton));
        PlaceOrderActivity placeOrder = PlaceOrderActivityTest.placeOrderScreen();
        AppDriver.tap(placeOrder.findViewById(R.id.placeOrderTextView));
        Activity placed = AppDriver.launch(Checkout.next());
        assertEquals(OrderPlacedActivity.class, placed.getClass());
    }

    @Test
    public void numberAndCodeAreRequiredAndAnUnknownCardHasNoBalance() throws Exception {
        GiftCardActivity screen = giftCardScreen(Checkout.olo().oloBasket(Checkout.product("1003", 1, "")));
        EditText number = screen.findViewById(R.id.giftCardNumberEditText);
        EditText pin = screen.findViewById(R.id.giftCardPinEditText);
        apply(screen, "", "");
        assertEquals(screen.getString(R.string.gift_card_number_required_text), number.getError().toString());
        assertEquals(screen.getString(R.string.gift_card_pin_required_text), pin.getError().toString());
        // The errors are cleared so the next checks see only what the second apply sets: a number
        // with no PIN.
        number.setError(null);
        pin.setError(null);
        apply(screen, "6000000000001234", "");
        assertNull(number.getError());
        assertEquals(screen.getString(R.string.gift_card_pin_required_text), pin.getError().toString());

        apply(screen, "6000000000009999", "1234");
        TextView balance = screen.findViewById(R.id.giftCardBalanceTextView);
        AppDriver.waitUntil(() -> balance.getText().length() > 0, 15000);
        assertEquals(screen.getString(R.string.gift_card_no_balance_text), balance.getText().toString());
        // No screen follows a card without a balance.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
