/*
 * Carries orders from payment through to the order placed screen, and checks the tip screen's
 * rules. Two shared steps are used. placeOrderScreen opens the next place order screen and waits
 * for its total. addTip runs the tip screen and hands its result back to the place order screen by
 * hand. The tests cover an Olo card order with a tip, the tip amount's checks, and an Open Dining
 * in-store order with its ready time.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.model.SubmitOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Placing the order, with a tip, and seeing it placed. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    /** The place order screen the app opens next, once it shows the basket's total. */
    static PlaceOrderActivity placeOrderScreen() {
        PlaceOrderActivity screen = (PlaceOrderActivity) AppDriver.launch(Checkout.next());
        TextView total = screen.findViewById(R.id.estimateTotalValueTextView);
        // An empty total means the screen is not ready yet, so callers get the screen only once a
        // total shows, or after the 15-second wait.
        AppDriver.waitUntil(() -> total.getText().length() > 0, 15000);
        return screen;
    }

    /** Adds a tip on the tip screen the place order screen opens, and comes back with it. */
    static void addTip(PlaceOrderActivity screen, String amount) {
        AppDriver.tap(screen.findViewById(R.id.addTipTextView));
        // This intent is kept because it is passed to receiveResult below as the request that the
        // tip result answers.
        Intent tipIntent = Checkout.next();
        AddTipActivity tip = (AddTipActivity) AppDriver.launch(tipIntent);
        Checkout.type(tip.findViewById(R.id.tipAmountEditText), amount);
        AppDriver.tap(tip.findViewById(R.id.addTipButton));
        AppDriver.waitUntil(tip::isFinishing, 15000);
        // The tip screen's result code and intent are delivered to the place order screen
        // directly, as its finish would return them on a device.
        shadowOf(screen).receiveResult(tipIntent, shadowOf(tip).getResultCode(), shadowOf(tip).getResultIntent());
        // Resuming after the result mirrors coming back from the tip screen, so work the screen
        // does on resume runs before it is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppDriver.idle();
    }

    @Test
    public void oloOrderPaidByANewCardIsPlacedWithItsTip() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1001", 2, "302"));
        CardDetailsActivity card = CardDetailsActivityTest.cardScreen(checkout);
        // A June expiry in the coming year keeps the card valid whenever the test runs.
        CardDetailsActivityTest.fillCard(card, "4111111111111111", "123", 6, Calendar.getInstance().get(Calendar.YEAR) + 1);
        AppDriver.tap(card.findViewById(R.id.continueButton));
        PlaceOrderActivity screen = placeOrderScreen();
        // the order's rows scroll; the place order button stays below them
        View scroll = screen.findViewById(R.id.nestedScrollView);
        // findViewById searches only the scroll view's subtree. Finding the total but not the
        // button shows that the button sits outside the scrolling content.
        assertNotNull(scroll.findViewById(R.id.estimateTotalLayout));
        assertNull(scroll.findViewById(R.id.placeOrderTextView));
        addTip(screen, "2.00");
        AppDriver.tap(screen.findViewById(R.id.placeOrderTextView));
        Activity placed = AppDriver.launch(Checkout.next());
        assertEquals(OrderPlacedActivity.class, placed.getClass());
        List<String> texts = AppDriver.texts(placed);
        assertTrue(texts.toString(), texts.contains("$ 12.28"));
        String orderId = ((SubmitOrder) placed.getIntent().getSerializableExtra("SubmitOrderArg")).getId();
        checkout.api.makeOrderDetailsRequest(orderId);
        // The order details fetched by the placed order's id must carry the 2.00 tip exactly, with
        // a delta of 0.
        assertEquals(2.0, checkout.reply(ApiBase.GET_ORDER_DETAILS_TAG).getDouble("tip"), 0);
    }

    @Test
    public void aTipIsAPercentOfTheSubtotalOrAnAmountAboveZero() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1001", 2, "302"));
        PaymentOptionActivity options = checkout.paymentOptions();
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.cash_type_text));
        PlaceOrderActivity screen = placeOrderScreen();
        AppDriver.tap(screen.findViewById(R.id.addTipTextView));
        AddTipActivity tip = (AddTipActivity) AppDriver.launch(Checkout.next());
        EditText amount = tip.findViewById(R.id.tipAmountEditText);
        AppDriver.tap(tip.findViewById(R.id.tipTwentyPercentButton));
        // Twenty percent gives 1.90 here, which puts this basket's subtotal at 9.50 (9.50 × 0.20 =
        // 1.90).
        assertEquals("1.90", amount.getText().toString());
        Checkout.type(amount, "0");
        AppDriver.tap(tip.findViewById(R.id.addTipButton));
        // Zero is refused with an error on the field, and the tip screen stays open.
        assertEquals(tip.getString(R.string.tip_amount_required_text), amount.getError().toString());
        assertFalse(tip.isFinishing());
    }

    @Test
    public void openDiningOrderPaidInStoreIsPlaced() throws Exception {
        Checkout checkout = Checkout.openDining().odBasket("m3", "m4");
        PaymentOptionActivity options = checkout.paymentOptions();
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.cash_type_text));
        PhoneNumberActivity phone = (PhoneNumberActivity) AppDriver.launch(Checkout.next());
        Checkout.type(phone.findViewById(R.id.phoneNumberEditText), "5551234567");
        AppDriver.tap(phone.findViewById(R.id.continueTextView));
        PlaceOrderActivity screen = placeOrderScreen();
        // The time is taken just before the tap, so the app's own clock reading can only be equal
        // or later.
        long placedAt = System.currentTimeMillis();
        AppDriver.tap(screen.findViewById(R.id.placeOrderTextView));
        Activity placed = AppDriver.launch(Checkout.next());
        assertEquals(OrderPlacedActivity.class, placed.getClass());
        assertTrue(AppDriver.texts(placed).toString(), AppDriver.texts(placed).contains("$ 7.31"));
        // ready the store's lead time (20 minutes) after it is placed
        SimpleDateFormat shown = new SimpleDateFormat("MMM dd @ hh:mm a", Locale.US);
        String readyAt = ((TextView) placed.findViewById(R.id.readyTimeTextView)).getText().toString();
        // The app may stamp the next minute. Placed at 10:14:59.9 and stamped at 10:15:00.1, it
        // shows 10:35 rather than 10:34, so both the 20- and the 21-minute times pass.
        assertTrue(readyAt, readyAt.equals(placed.getString(R.string.order_placed_ready_time_text, shown.format(placedAt + 20 * 60000)))
                || readyAt.equals(placed.getString(R.string.order_placed_ready_time_text, shown.format(placedAt + 21 * 60000))));
    }
}
