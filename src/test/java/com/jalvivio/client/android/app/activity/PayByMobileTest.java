/*
 * Exercises the pay-by-mobile screens on a signed-in account. Static helpers call the API directly
 * to build the state a screen needs: they reload stored value, check in at store 1001 to open a
 * check, pay that check, and build the intent the rewards screen receives. A test can then launch
 * a screen straight onto that state. The tests drive the history list and the receipt e-mail
 * dialog, apply a reward or a point amount to an open check, and enter tips on a fixed 40.00
 * subtotal. They check both the fields and the tip the screen saves to preferences.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.StoredValuePaymentMethod;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay-by-mobile: history, the receipt by e-mail, rewards on a check and the tip. */
@RunWith(RobolectricTestRunner.class)
public class PayByMobileTest {

    /** Checks in at a pay-by-mobile store and returns the open check's short card number. */
    static String openCheck(JalvivioAPI api) throws Exception {
        // Looks up store 1001 by its code and checks in there; later calls use the returned short
        // card number to find this check.
        return api.checkIn(AppDriver.app(), api.getStoresByCodeNumber(AppDriver.app(), "1001")).getShortCardNumber();
    }

    /** Reloads the card with $20 from a new card. */
    static void reloaded(JalvivioAPI api) throws Exception {
        // Adds 20.0 of stored value, charged to a new card and address from PaymentScreens; this
        // is more than the 8.37 check that paidCheck pays.
        api.recharge(AppDriver.app(), 20.0, PaymentScreens.card(), PaymentScreens.address());
    }

    /** Pays an open check from the stored value, as the pay screen does. */
    static void paidCheck(JalvivioAPI api) throws Exception {
        // The reload comes first so that the stored value covers the check total paid below.
        reloaded(api);
        String code = openCheck(api);
        // Fetches the open check for its number and total, both of which the payment must name.
        CheckWithRewards open = api.getOpenCheckWithAvailableRewards(AppDriver.app(), code, "1001");
        // Pays the check's full total from stored value, with 0.0 as the final argument.
        JSONObject paid = api.payCheck(AppDriver.app(), code, open.getCheck().getHeaderInfo().getNumber(), "1001",
                new StoredValuePaymentMethod(), Double.valueOf(open.getCheck().getTotals().getCheckTotal()), 0.0);
        // A failed payment stops the test here, before any screen opens.
        assertEquals("success", paid.getString("result"));
    }

    @Test
    public void historyOpensAPaymentAndEmailsItsReceipt() throws Exception {
        paidCheck(PaymentScreens.signedIn());
        // HomeActivityTest.open returns the screen that the named home tile opens, here the
        // history list.
        PBMTransactionListActivity list = (PBMTransactionListActivity) HomeActivityTest.open("Pay by Mobile");
        RecyclerView rows = list.findViewById(R.id.recentOrderRecyclerView);
        // Rows arrive after the history call, so both the adapter and at least one child must
        // exist before row 0 is read.
        PaymentScreens.await(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // Today in UTC, formatted MM/dd/yyyy, which is how the list and the detail screen are
        // expected to show the payment's date.
        String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertEquals(today, ((TextView) rows.getChildAt(0).findViewById(R.id.itemDateTextView)).getText().toString());

        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.contentLayout));
        // follow waits up to 10000 ms for the screen that the tap starts.
        PBMTransactionDetailActivity detail = (PBMTransactionDetailActivity) AppDriver.follow(10000);
        // The total shown is the total of the check that paidCheck paid.
        assertEquals("$8.37", ((TextView) detail.findViewById(R.id.tvTotalValue)).getText().toString());
        assertEquals(today, ((TextView) detail.findViewById(R.id.dateValueTextView)).getText().toString());

        // The floating button opens the receipt dialog; dialogWith finds the shown dialog that
        // holds the e-mail field.
        AppDriver.tap(detail.findViewById(R.id.fab));
        Dialog dialog = PaymentScreens.dialogWith(R.id.emailEditText);
        View form = dialog.getWindow().getDecorView();
        // A malformed address is refused inside the dialog, with the format error shown under the
        // field instead of a send.
        CardSettingTest.type(form, R.id.emailEditText, "not-an-address");
        AppDriver.tap(dialog.findViewById(R.id.confirm_yes_btn));
        TextView error = dialog.findViewById(R.id.emailErrorTextView);
        assertEquals(detail.getString(R.string.email_format_alert), error.getText().toString());

        // Typing into the same form replaces the text; a valid address is sent and the screen
        // toasts the sent message.
        CardSettingTest.type(form, R.id.emailEditText, "pat@example.com");
        AppDriver.tap(dialog.findViewById(R.id.confirm_yes_btn));
        PaymentScreens.await(() -> detail.getString(R.string.email_send_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The open check with its rewards, as the check screen hands it to the rewards screen. */
    static Intent rewardsIntent(JalvivioAPI api, String code) throws Exception {
        // Sets the same extras the check screen passes: the check with its rewards, "store" as
        // 1001, and "checkinStoreCode" as the check's code.
        Intent intent = new Intent(AppDriver.app(), PBMRewardsActivity.class);
        intent.putExtra("availableRewards", api.getOpenCheckWithAvailableRewards(AppDriver.app(), code, "1001"));
        intent.putExtra("store", "1001");
        intent.putExtra("checkinStoreCode", code);
        return intent;
    }

    @Test
    public void aChosenRewardIsTakenOffTheCheck() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        // Both calls run before openCheck, so the rewards fetched for the intent reflect them.
        api.applyVisitCode(AppDriver.app(), api.getCardNumber(), "VISIT250");
        api.executeSaleForAccount(AppDriver.app(), null, api.getSaleConfigForAccount(AppDriver.app(), null).getItemConfig().get(0),
                1, 1, 1, "100", null, null);
        String code = openCheck(api);
        PBMRewardsActivity rewards = (PBMRewardsActivity) AppDriver.launch(rewardsIntent(api, code));
        RecyclerView list = rewards.findViewById(R.id.rewardListRecyclerView);
        // idle lets the list bind its rows before rowWithText searches them.
        AppDriver.idle();

        // The reward is chosen by the radio button in the row whose text matches.
        AppDriver.tap(PaymentScreens.rowWithText(list, "1 Free Coffee").findViewById(R.id.radioButton));
        AppDriver.tap(rewards.findViewById(R.id.applyText));

        // The screen finishes after the reward is applied; the check is then read back from the
        // server, and its total is expected to be 3.51.
        PaymentScreens.await(rewards::isFinishing);
        assertEquals("3.51", api.getOpenCheckWithAvailableRewards(AppDriver.app(), code, "1001").getCheck().getTotals().getCheckTotal());
    }

    @Test
    public void anAmountAboveThePointBalanceIsRefused() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        reloaded(api);
        PBMRewardsActivity rewards = (PBMRewardsActivity) AppDriver.launch(rewardsIntent(api, openCheck(api)));

        // 99.50 is more than the single reload provides; applying must show the exceeded alert and
        // leave the screen open.
        CardSettingTest.type(rewards.getWindow().getDecorView(), R.id.pointBalanceEditText, "99.50");
        AppDriver.tap(rewards.findViewById(R.id.applyText));

        assertNotNull(PaymentScreens.withText(rewards, rewards.getString(R.string.pbm_reward_pointbalance_exceeded_alert)));
        assertEquals(false, rewards.isFinishing());
    }

    /**
     * A 40.00 cash subtotal; the tip tests measure percents and limits against it.
     */
    static Intent tipIntent() {
        Intent intent = new Intent(AppDriver.app(), PBMTipActivity.class);
        intent.putExtra("subTotal", "40.00");
        intent.putExtra("paymentType", "cash");
        return intent;
    }

    @Test
    public void aTipIsChosenByPercentAndKeptToThreeDigitsAndTwoDecimals() throws Exception {
        PaymentScreens.signedIn();
        PBMTipActivity tip = (PBMTipActivity) AppDriver.launch(tipIntent());
        EditText field = tip.findViewById(R.id.tipValueEditText);
        RecyclerView percents = tip.findViewById(R.id.tipValueRecyclerView);
        // Lets the percent list bind its rows before one is looked up.
        AppDriver.idle();

        // 15% of 40.00 is 6.00, written into the field with two decimals.
        AppDriver.tap(PaymentScreens.rowWithText(percents, "15%").findViewById(R.id.tipPercentValueTextView));
        assertEquals("6.00", field.getText().toString());
        AppDriver.tap(field);
        field.setText("");
        // Keys are appended one at a time, so the field's limit applies to each one; the fourth
        // digit and the third decimal are dropped, which leaves 123.45.
        for (String key : new String[] {"1", "2", "3", "4", ".", "4", "5", "6"}) {
            field.append(key);
        }
        assertEquals("123.45", field.getText().toString());
        // The saved value keeps the form in which it was entered, 7.5, not a padded 7.50.
        field.setText("7.5");

        AppDriver.tap(tip.findViewById(R.id.continueTextView));
        // Continue stores the tip under PBMTipActivity.TIP_VALUE.
        assertEquals("7.5", com.jalvivio.client.android.app.util.AppUtil.getStringToPrefs(tip, PBMTipActivity.TIP_VALUE));
    }

    @Test
    public void aTipOfOnlyAPointLeavesWithoutATip() throws Exception {
        PaymentScreens.signedIn();
        PBMTipActivity tip = (PBMTipActivity) AppDriver.launch(tipIntent());
        EditText field = tip.findViewById(R.id.tipValueEditText);

        AppDriver.tap(field);
        // A lone point holds no amount: continuing must close the screen and save no tip.
        field.setText(".");
        AppDriver.tap(tip.findViewById(R.id.continueTextView));

        assertEquals(true, tip.isFinishing());
        assertEquals(null, com.jalvivio.client.android.app.util.AppUtil.getStringToPrefs(tip, PBMTipActivity.TIP_VALUE));
    }

    @Test
    public void aTipAtTheSubtotalOrAboveTheGenerousLevelIsQuestioned() throws Exception {
        PaymentScreens.signedIn();
        PBMTipActivity tip = (PBMTipActivity) AppDriver.launch(tipIntent());
        EditText field = tip.findViewById(R.id.tipValueEditText);

        AppDriver.tap(field);
        // 40 equals the subtotal, which draws the exceeds alert.
        field.setText("40");
        AppDriver.tap(tip.findViewById(R.id.continueTextView));
        assertNotNull(PaymentScreens.withText(tip, tip.getString(R.string.tip_exceeds_alert_text)));

        // okButton closes that modal before the next amount is entered.
        AppDriver.tap(PaymentScreens.modal(tip, R.id.okButton));
        AppDriver.tap(field);
        // 12 is 30% of 40.00: below the subtotal, yet high enough to draw the generous-tip
        // question.
        field.setText("12");
        AppDriver.tap(tip.findViewById(R.id.continueTextView));
        assertNotNull(PaymentScreens.withText(tip, tip.getString(R.string.tip_generous_alert_message)));
        // No tip is saved while the question is still open.
        assertEquals(null, com.jalvivio.client.android.app.util.AppUtil.getStringToPrefs(tip, PBMTipActivity.TIP_VALUE));
    }
}
