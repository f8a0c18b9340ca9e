/*
 * Drives the stored-value reload screens under Robolectric for a signed-in guest and checks each
 * outcome through the API's account data, not only through the views. newCardForm opens
 * RechargeActivity and swipes down to its card form, and fillCard fills that form. reloadScreen
 * opens RechargeActivityDesign1 from the home's Reload tile and waits for a saved card ending in
 * 1111, so savedCard must run before it. Server results are polled with PaymentScreens.await
 * instead of being asserted once, because balances and toasts change only after the submit
 * completes.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.LoyaltyServer;

/** Reloading stored value, auto-reload and balance transfer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Reads the stored-value balance from the account information call. Any exception is rethrown
     * as AssertionError, so the helper can be called inside await lambdas without declaring a
     * checked exception.
     */
    static BigDecimal balance(JalvivioAPI api) {
        try {
            return api.getAccountInformation(AppDriver.app()).getStoredValueBalance().getBalance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A downward swipe over the screen, as a finger makes it. */
    static void swipeDown(Activity activity) {
        // One down time t is shared by all three events, which follow at t, t+20 and t+40 ms along
        // x=300 from y=200 through 500 to 800: a 600 px drag downward.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 800, 0));
        // Runs pending main-looper work so the screen's reaction to the gesture is finished before
        // the caller inspects views.
        AppDriver.idle();
    }

    /** Taps the field, as a person does before typing, and types the text. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Tapping first gives the field focus, the way a user would, before its text is replaced.
        AppDriver.tap(field);
        field.setText(text);
    }

    /** The reload form of RechargeActivity, opened as the balance screen opens it and swiped to. */
    static RechargeActivity newCardForm() throws Exception {
        RechargeActivity recharge = AppDriver.launch(RechargeActivity.class);
        // The swipe is sent only after the card-type spinner has an adapter, so the form's data is
        // in place first.
        PaymentScreens.await(() -> ((android.widget.Spinner) recharge.findViewById(R.id.card_type_spinner)).getAdapter() != null);
        swipeDown(recharge);
        // The swipe must have revealed the card section; if it is still hidden, the later lookups
        // would type into fields the user cannot see.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.card).getVisibility());
        return recharge;
    }

    /**
     * Fills every card field with fixed values, with only the number varying, then picks year 2028
     * and the second amount button. Starting from a balance of 0, reloadWithANewCard expects that
     * amount button to reload 20.
     */
    static void fillCard(Activity recharge, String number) {
        type(recharge, R.id.cardholder_name_edittext, "Pat Lee");
        type(recharge, R.id.credit_card_number_edittext, number);
        type(recharge, R.id.cvv_edittext, "123");
        type(recharge, R.id.billing_address_edittext, "1 Main St");
        type(recharge, R.id.city_edittext, "Austin");
        type(recharge, R.id.zip_edittext, "78701");
        AppDriver.tap(recharge.findViewById(R.id.expiration_year_spinner));
        // Tapping the year spinner opens a popup window whose content view is the list of years,
        // and CardSettingTest.tapRow taps the row that reads 2028.
        CardSettingTest.tapRow((android.widget.ListView) org.robolectric.Shadows.shadowOf(AppDriver.app())
                .getLatestPopupWindow().getContentView(), "2028");
        AppDriver.tap(recharge.findViewById(R.id.dollar_amount_2_cc));
    }

    /**
     * A submit with the CVV cleared must be refused with the missing-field toast and leave the
     * balance at 0. After the CVV is restored, the same form must bring the balance to 20.
     */
    @Test
    public void reloadWithANewCard() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        RechargeActivity recharge = newCardForm();

        fillCard(recharge, "4111111111111111");
        type(recharge, R.id.cvv_edittext, "");
        AppDriver.tap(recharge.findViewById(R.id.recharge_submit_button));
        assertEquals(recharge.getString(R.string.recharge_missing_field_error), ShadowToast.getTextOfLatestToast());
        // compareTo is used because BigDecimal.equals also compares scale, so 0 and 0.00 would not
        // be equal.
        assertEquals(0, BigDecimal.ZERO.compareTo(balance(api)));

        type(recharge, R.id.cvv_edittext, "123");
        AppDriver.tap(recharge.findViewById(R.id.recharge_submit_button));
        // The successful submit is awaited until the account itself reports 20, not only until the
        // screen reacts.
        PaymentScreens.await(() -> new BigDecimal("20").compareTo(balance(api)) == 0);
    }

    /**
     * The number differs from the accepted one only in its last digit. The server's refusal must
     * show the invalid-inputs toast and leave the balance at 0.
     */
    @Test
    public void aCardTheServerRefusesIsReportedAndNotCharged() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        RechargeActivity recharge = newCardForm();

        fillCard(recharge, "4111111111111112");
        AppDriver.tap(recharge.findViewById(R.id.recharge_submit_button));

        PaymentScreens.await(() -> recharge.getString(R.string.invalid_recharge_inputs).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, BigDecimal.ZERO.compareTo(balance(api)));
    }

    /** A saved card that pays by default, added as the card settings screen adds it. */
    static void savedCard(JalvivioAPI api) throws Exception {
        // Saves PaymentScreens' card and address as a payment method. reloadScreen depends on
        // this, because it waits for the card number to end in 1111.
        api.addPaymentDetails(AppDriver.app(), "save", "", "", PaymentScreens.card(), PaymentScreens.address(), false, true, "");
    }

    /** RechargeActivityDesign1 as the home's Reload tile opens it, once its saved card has loaded. */
    static RechargeActivityDesign1 reloadScreen() {
        // HomeActivityTest.open returns the screen that the tile with this label started, cast
        // here to the design-1 reload screen.
        RechargeActivityDesign1 recharge = (RechargeActivityDesign1) HomeActivityTest.open("Reload");
        PaymentScreens.await(() -> ((TextView) recharge.findViewById(R.id.tv_card_number)).getText().toString().endsWith("1111"));
        return recharge;
    }

    /**
     * Two API reloads of 5 and 10 first give the screen a last reload of $10.00 and a balance of
     * 15. Typing 600 is refused with "Amount is too high". The btnSecond preset then brings the
     * balance to 35, so that preset reloads 20 (35 − 15).
     */
    @Test
    public void reloadWithASavedCard() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        savedCard(api);
        api.recharge(AppDriver.app(), 5.0, PaymentScreens.card(), PaymentScreens.address());
        api.recharge(AppDriver.app(), 10.0, PaymentScreens.card(), PaymentScreens.address());
        RechargeActivityDesign1 recharge = reloadScreen();
        TextView lastReload = recharge.findViewById(R.id.tv_lasttrans);
        PaymentScreens.await(() -> lastReload.getText().toString().startsWith("Last reload : $10.00 on "));
        Button reload = recharge.findViewById(R.id.btn_recharge);
        // The reload button stays disabled until an amount is entered or chosen.
        assertFalse(reload.isEnabled());

        type(recharge, R.id.et_amount, "600");
        AppDriver.tap(reload);
        // Each reload asks for confirmation in a modal, and its yes button must be tapped before
        // anything is sent.
        AppDriver.tap(PaymentScreens.modal(recharge, R.id.confirm_yes_btn));
        PaymentScreens.await(() -> "Amount is too high".equals(ShadowToast.getTextOfLatestToast()));

        // Chooses a preset amount instead of the typed one and reuses the same button and
        // confirmation path.
        AppDriver.tap(recharge.findViewById(R.id.btnSecond));
        AppDriver.tap(reload);
        AppDriver.tap(PaymentScreens.modal(recharge, R.id.confirm_yes_btn));

        PaymentScreens.await(() -> new BigDecimal("35").compareTo(balance(api)) == 0);
        TextView shown = recharge.findViewById(R.id.tv_amount);
        // The screen's balance text must follow the new server balance in the "$ 35.00" format.
        PaymentScreens.await(() -> "$ 35.00".equals(shown.getText().toString()));
    }

    /**
     * Asserts that the switch is in the opposite state, so one tap lands it on the requested one.
     * A down event at (1, 1) is dispatched to the switch before the tap.
     */
    static void toggle(SwitchCompat toggle, boolean on) {
        assertEquals(!on, toggle.isChecked());
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.tap(toggle);
    }

    /**
     * Enrolls in auto-reload through the sheet with its first amount and first threshold, then
     * turns it off with a confirmation. Each state is checked through getAutoRechargeStatus on the
     * server.
     */
    @Test
    public void autoReloadIsTurnedOnAndOff() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        savedCard(api);
        RechargeActivityDesign1 recharge = reloadScreen();
        // The auto-reload icon gets a background only once the screen has loaded its status, and
        // the sheet is opened only after that.
        PaymentScreens.await(() -> recharge.findViewById(R.id.img_auto_recharge).getBackground() != null);

        AppDriver.tap(recharge.findViewById(R.id.rl_auto_recharge));
        // dialogWith returns the newest shown dialog containing the sheet's layout, and the views
        // are looked up inside that layout.
        View sheet = PaymentScreens.dialogWith(R.id.autoReloadSheetMainRelativeLayout).findViewById(R.id.autoReloadSheetMainRelativeLayout);
        toggle(sheet.findViewById(R.id.autoReloadEnableDisableSwitchCompat), true);
        AppDriver.tap(sheet.findViewById(R.id.autoRechargeAmountButton1));
        AppDriver.tap(sheet.findViewById(R.id.autoRechargeBalanceBelowAmountButton1));
        AppDriver.tap(sheet.findViewById(R.id.reloadConfirmButton));
        PaymentScreens.await(() -> isEnrolled(api));
        View icon = recharge.findViewById(R.id.img_auto_recharge);
        // After enrollment the icon's background must come from the auto_recharge_enable drawable,
        // which Robolectric's shadow records as the resource it was created from.
        PaymentScreens.await(() -> org.robolectric.Shadows.shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.auto_recharge_enable);

        AppDriver.tap(recharge.findViewById(R.id.rl_auto_recharge));
        View again = PaymentScreens.dialogWith(R.id.autoReloadSheetMainRelativeLayout).findViewById(R.id.autoReloadSheetMainRelativeLayout);
        SwitchCompat toggle = again.findViewById(R.id.autoReloadEnableDisableSwitchCompat);
        // The reopened sheet must show the enrollment that the server now holds.
        assertTrue(toggle.isChecked());
        toggle(toggle, false);
        // Turning auto-reload off asks for confirmation, and enrollment ends only after the yes
        // button.
        AppDriver.tap(PaymentScreens.modal(recharge, R.id.confirm_yes_btn));
        PaymentScreens.await(() -> !isEnrolled(api));
    }

    /**
     * Like balance, this wraps any exception in AssertionError so it can run inside await lambdas.
     */
    static boolean isEnrolled(JalvivioAPI api) {
        try {
            return api.getAutoRechargeStatus(AppDriver.app()).isEnrolled();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A second account, with card 6000000000000007 and code 0007, is signed in and reloaded with
     * 5, and its identity is then deleted from the device before the guest under test signs in.
     * The transfer sheet must keep confirm disabled until both the card number and the PIN are
     * filled. The guest's balance must then reach at least 5.
     */
    @Test
    public void aBalanceIsTransferredFromAnotherCardOnceCardAndPinAreFilled() throws Exception {
        JalvivioAPI other = AppUtil.makeJalvivioAPI(AppDriver.app());
        LoyaltyServer.startServer();
        GuestAuthenticationFields card = new GuestAuthenticationFields();
        card.setPrintedCardNumber("6000000000000007");
        card.setRegistrationCode("0007");
        other.signIn(AppDriver.app(), "1", card);
        other.recharge(AppDriver.app(), 5.0, PaymentScreens.card(), PaymentScreens.address());
        // Removes the second account's identity so that PaymentScreens.signedIn() can sign in the
        // guest under test on the same device.
        other.deleteIdentity(AppDriver.app());
        JalvivioAPI api = PaymentScreens.signedIn();
        savedCard(api);
        RechargeActivityDesign1 recharge = reloadScreen();

        AppDriver.tap(recharge.findViewById(R.id.tv_transfer_card));
        // getRootView widens the lookup from rl_transfer_txt to the whole sheet, so its fields and
        // button are found wherever they sit.
        View sheet = PaymentScreens.dialogWith(R.id.rl_transfer_txt).findViewById(R.id.rl_transfer_txt).getRootView();
        Button confirm = sheet.findViewById(R.id.btn_confirm);
        EditText number = sheet.findViewById(R.id.et_card_num);
        AppDriver.tap(number);
        number.setText("6000000000000007");
        assertFalse(confirm.isEnabled());
        EditText pin = sheet.findViewById(R.id.et_pin_num);
        AppDriver.tap(pin);
        pin.setText("0007");
        assertTrue(confirm.isEnabled());
        AppDriver.tap(confirm);

        // Waits until the balance reaches at least 5, the amount loaded onto the other card.
        PaymentScreens.await(() -> balance(api).compareTo(new BigDecimal("5")) >= 0);
    }
}
