/*
 * Takes an Olo pay-in-store order to the phone number screen and checks its validation. A short
 * number is refused with a toast and starts nothing. A ten-digit number opens the place order
 * screen with a cash payment and is saved as MobileNumber.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone number a restaurant asks for, before a member's order is placed. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberActivityTest {

    @Test
    public void oloPayInStoreAtARestaurantThatAsksForAPhoneNumber() throws Exception {
        Checkout checkout = Checkout.olo("1002", true).oloBasket(Checkout.product("1003", 1, ""));
        PaymentOptionActivity options = checkout.paymentOptions();
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.cash_type_text));
        PhoneNumberActivity screen = (PhoneNumberActivity) AppDriver.launch(Checkout.next());
        // the member's number on file comes first (kept as the last number given)
        AppDriver.waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 15000);
        EditText phone = screen.findViewById(R.id.phoneNumberEditText);

        // Five digits must be rejected.
        Checkout.type(phone, "55512");
        AppDriver.tap(screen.findViewById(R.id.continueTextView));
        assertEquals(screen.getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        // The rejected number must not start any screen, so the next started activity is still
        // null.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        Checkout.type(phone, "5551234567");
        AppDriver.tap(screen.findViewById(R.id.continueTextView));
        Intent next = Checkout.next();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The payment travels as a JSON array in the SinglePaymentDetails extra, and its first
        // entry must bill as cash.
        assertEquals("cash", new JSONArray(next.getStringExtra("SinglePaymentDetails")).getJSONObject(0).getString("billingmethod"));
        assertEquals("5551234567", checkout.prefs.getStringValue("MobileNumber"));
    }
}
