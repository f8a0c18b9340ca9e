package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved cards: add one through the card form, see the list, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CardSettingTest {

    /** Picks the entry with this text from the drop-down list the field opens. */
    static void pick(View field, String text) {
        field.performClick();
        ListView list = (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listItemListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Fills the add-card sheet, as a guest types and picks its fields. */
    static void fillCardSheet(View sheet, String number) {
        ((EditText) sheet.findViewById(R.id.edtCardNumber)).setText(number);
        ((EditText) sheet.findViewById(R.id.edtCardName)).setText("Pat Lee");
        ((EditText) sheet.findViewById(R.id.edtCvvNumber)).setText("123");
        pick(sheet.findViewById(R.id.rl_month), "Dec");
        pick(sheet.findViewById(R.id.rl_year), "2030");
        ((EditText) sheet.findViewById(R.id.edtBillingAddress)).setText("1 Main St");
        ((EditText) sheet.findViewById(R.id.edtCardCity)).setText("Austin");
        ((EditText) sheet.findViewById(R.id.edtCardZipCode)).setText("78701");
        pick(sheet.findViewById(R.id.llStateProvince), "Texas");
        pick(sheet.findViewById(R.id.llCountry), "United States");
    }

    static int savedCards(JalvivioAPI api) {
        try {
            return api.getSavedCardDetails(AppDriver.app()).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aCardIsAddedListedAndDeleted() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        Intent intent = new Intent(AppDriver.app(), CardSettingActivityDesign1.class);
        intent.putExtra("from", "drawer");
        Activity cards = AppDriver.launch(intent);
        PaymentScreens.await(() -> cards.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);

        cards.findViewById(R.id.rl_manage_card).performClick();
        View sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card).findViewById(R.id.rl_add_new_card);
        fillCardSheet(sheet, "4111111111111111");
        sheet.findViewById(R.id.tvAddNewCard).performClick();

        RecyclerView list = cards.findViewById(R.id.recycler_view);
        PaymentScreens.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(1, savedCards(api));
        PaymentScreens.layout(list);
        View row = PaymentScreens.rowWithText(list, "****1111");
        assertNotNull(PaymentScreens.find(row, "Pat Lee"));

        row.findViewById(R.id.imgPaymentDeleteCard).performClick();
        PaymentScreens.modal(cards, R.id.confirm_yes_btn).performClick();
        PaymentScreens.await(() -> savedCards(api) == 0);
        PaymentScreens.await(() -> cards.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anIncompleteCardFormNamesTheMissingFields() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        Intent intent = new Intent(AppDriver.app(), CardSettingActivityDesign1.class);
        intent.putExtra("from", "addCardLayout");
        Activity cards = AppDriver.launch(intent);
        Dialog sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card);

        ((EditText) sheet.findViewById(R.id.edtCardNumber)).setText("4111111111111111");
        sheet.findViewById(R.id.tvAddNewCard).performClick();
        AppDriver.idle();

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cardNameTextView).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvBillingAddressError).getVisibility());
        assertEquals(0, savedCards(api));
        assertEquals(true, sheet.isShowing());
        assertNotNull(cards);
    }
}
