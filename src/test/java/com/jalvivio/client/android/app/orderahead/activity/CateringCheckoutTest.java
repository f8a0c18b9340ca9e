package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.MonkeyMediaCateringServer;

/** Checkout of a catering (Monkey Media) basket. */
@RunWith(RobolectricTestRunner.class)
public class CateringCheckoutTest {

    /**
     * Each test runs against the Monkey Media provider, as a signed-in member, with the catering
     * server running. Tests call startServer again later to read that server's received() log.
     */
    @Before
    public void setUp() throws Exception {
        ProviderFlags.monkeyMedia();
        Ordering.signedIn();
        MonkeyMediaCateringServer.startServer();
    }

    /** The basket of a pick-up catering order of a Classic Box with chips, as buy now opens it. */
    static Activity cateringBasket() {
        Activity[] screens = CateringTest.classicBoxExtras();
        Activity extras = screens[1];
        View sides = extras.findViewById(R.id.cateringExtrasRecyclerView);
        AppDriver.tap(Ordering.rowOf(sides, Ordering.find(sides, "Chips - $ 1.50")).findViewById(R.id.plusButtonImageView));
        AppDriver.tap(extras.findViewById(R.id.addItemButtonTextView));
        // The chosen side comes back to the item screen only through this result. Robolectric does
        // not pass results between activities, so the extras screen's result is handed back by
        // hand before buy now.
        shadowOf(screens[0]).receiveResult(extras.getIntent(), shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());
        AppDriver.idle();
        AppDriver.tap(screens[0].findViewById(R.id.buyNowButtonTextView));
        return AppDriver.follow(15000);
    }

    /** The place order screen that the basket's checkout opens. */
    static Activity checkout(Activity basket) {
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        Activity screen = AppDriver.follow(15000);
        assertEquals(PlaceOrderActivity.class, screen.getClass());
        return screen;
    }

    /**
     * The catering checkout shows the order (type, time, guests, total) and the catering payment
     * choices in place of the place order button; the code goes no further than a card's
     * confirmation: its yes answers "Development in progress" and no order is sent.
     */
    @Test
    public void aCateringBasketChecksOutToItsPaymentChoices() {
        Activity screen = checkout(cateringBasket());
        // This is the request count before any payment choice. The last assertion compares against
        // it to show that confirming the card sends nothing.
        int sent = MonkeyMediaCateringServer.startServer().received().size();
        // Three days on matches the day fillGuestsDayAndTime picks. 12:30 PM is the first time the
        // time sheet offers.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        List<String> texts = AppDriver.texts(screen);
        // 14.61 is the 12.00 box plus 1.50 chips (13.50), plus 1.11 tax.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Pickup", "12", "$ 14.61",
                new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()) + " 12:30 PM")));
        assertFalse(screen.findViewById(R.id.placeOrderTextView).isShown());
        // The card confirmation text appears only after a saved card is tapped.
        assertFalse(texts.contains("Are you sure you want pay ending in 4111?"));

        // the saved card the catering checkout offers
        Checkout.tap(screen, R.id.paymentOptionRecyclerView, "Master Card Ending with 4111");
        assertTrue(AppDriver.texts(screen).contains("Are you sure you want pay ending in 4111?"));
        AppDriver.tap(screen.findViewById(R.id.savedCardYesTextView));
        assertEquals(screen.getString(R.string.development_in_progress_text), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.savedCardAlertMainLayout).isShown());
        assertEquals(sent, MonkeyMediaCateringServer.startServer().received().size());
    }

    /** A new card on the catering checkout needs its number, CVV, zip and an expiry from the picker, and is then not taken either. */
    @Test
    public void aNewCateringCardNeedsItsFields() {
        Activity screen = checkout(cateringBasket());
        AppDriver.tap(screen.findViewById(R.id.addNewCardLayout));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View placeOrder = sheet.findViewById(R.id.placeOrderTextView);
        AppDriver.tap(placeOrder);
        // The checks run in a fixed order: number, then zip, then expiry. The CVV is filled along
        // with the number, so its message is never reached here.
        assertEquals("Card number is Required field", ShadowToast.getTextOfLatestToast());
        Checkout.type(sheet.findViewById(R.id.cardNoEditText), "5555555555554444");
        Checkout.type(sheet.findViewById(R.id.cvvEditText), "123");
        AppDriver.tap(placeOrder);
        assertEquals("Zip code is Required field", ShadowToast.getTextOfLatestToast());
        Checkout.type(sheet.findViewById(R.id.zipEditText), "78701");
        AppDriver.tap(placeOrder);
        assertEquals("Expiry date is Required field", ShadowToast.getTextOfLatestToast());

        // the expiry comes from the month and year picker that the field opens: next year's
        EditText expiry = sheet.findViewById(R.id.expiryEditText);
        expiry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Showing a DialogFragment commits asynchronously. Without idling first, the tag lookup
        // below would find no fragment.
        AppDriver.idle();
        AlertDialog picker = (AlertDialog) ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("MonthYearPickerDialog")).getDialog();
        // Next year keeps the expiry in the future. Month 5 shows as "05/" + year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(5);
        AppDriver.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("05/" + year, expiry.getText().toString());
        AppDriver.tap(placeOrder);
        // Even with every field filled, the card is not taken.
        assertEquals(screen.getString(R.string.development_in_progress_text), ShadowToast.getTextOfLatestToast());
    }
}
