package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.StoredValuePaymentMethod;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay-by-mobile: history, the receipt by e-mail, rewards on a check and the tip. */
@RunWith(RobolectricTestRunner.class)
public class PayByMobileTest {

    /** Checks in at a pay-by-mobile store and returns the open check's short card number. */
    static String openCheck(JalvivioAPI api) throws Exception {
        return api.checkIn(AppDriver.app(), api.getStoresByCodeNumber(AppDriver.app(), "1001")).getShortCardNumber();
    }

    /** Pays an open check from the stored value, as the pay screen does. */
    static void paidCheck(JalvivioAPI api) throws Exception {
        CreditCardPaymentMethod card = new CreditCardPaymentMethod();
        card.setCardType("VISA");
        card.setCardHolderName("Pat Lee");
        card.setCardNumber("4111111111111111");
        card.setExpirationMonth(12L);
        card.setExpirationYear(2099L);
        card.setCardSecurityCode("123");
        Address2 address = new Address2();
        address.setStreet("1 Main St");
        address.setCity("Austin");
        address.setState("TX");
        address.setPostalCode("78701");
        address.setCountry("US");
        api.recharge(AppDriver.app(), 20.0, card, address);
        String code = openCheck(api);
        CheckWithRewards open = api.getOpenCheckWithAvailableRewards(AppDriver.app(), code, "1001");
        JSONObject paid = api.payCheck(AppDriver.app(), code, open.getCheck().getHeaderInfo().getNumber(), "1001",
                new StoredValuePaymentMethod(), Double.valueOf(open.getCheck().getTotals().getCheckTotal()), 0.0);
        assertEquals("success", paid.getString("result"));
    }

    @Test
    public void historyOpensAPaymentAndEmailsItsReceipt() throws Exception {
        paidCheck(PaymentScreens.signedIn());
        PBMTransactionListActivity list = (PBMTransactionListActivity) AppDriver.launch(
                new Intent(AppDriver.app(), PBMTransactionListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recentOrderRecyclerView);
        PaymentScreens.await(() -> rows.getAdapter() != null);
        layout(rows);

        rows.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        PBMTransactionDetailActivity detail = (PBMTransactionDetailActivity) AppDriver.follow(10000);
        assertEquals("$8.37", ((TextView) detail.findViewById(R.id.tvTotalValue)).getText().toString());

        detail.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.emailEditText);
        email.setText("not-an-address");
        dialog.findViewById(R.id.confirm_yes_btn).performClick();
        TextView error = dialog.findViewById(R.id.emailErrorTextView);
        assertEquals(detail.getString(R.string.email_format_alert), error.getText().toString());

        email.setText("pat@example.com");
        dialog.findViewById(R.id.confirm_yes_btn).performClick();
        PaymentScreens.await(() -> detail.getString(R.string.email_send_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        AppDriver.idle();
        assertNotNull(view);
    }
}
