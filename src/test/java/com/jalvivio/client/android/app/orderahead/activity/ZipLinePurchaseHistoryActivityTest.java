/*
 * Checks Zipline receipts in two cases. With a pump session, the history lists a purchase at a
 * known store, and tapping it opens a receipt sheet with its pump, service type, gallons and sale.
 * Without the PIN step, the screen shows its no-receipts message and hides the list.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZipLinePurchaseHistoryActivityTest {

    @Test
    public void purchaseHistoryListsThePurchasesAndShowsAReceipt() throws Exception {
        ZiplineState.signedIn();
        ZiplineState.pinEntered(ZiplineState.PIN);
        PreferencesManager prefs = new PreferencesManager(AppDriver.app());
        // The token must be present before the Receipts entry is opened.
        AppDriver.waitUntil(() -> !prefs.getStringValue("token").isEmpty(), 10000);

        Activity history = ZiplineState.fromDrawer("Receipts");
        RecyclerView list = history.findViewById(R.id.recyclerViewHistoryList);
        // The list fills after a request completes, so the test polls until row finds the store.
        AppDriver.waitUntil(() -> row(list, "Lamar Blvd Fuel") != null, 10000);
        assertEquals("$42.37", ((TextView) row(list, "Lamar Blvd Fuel").findViewById(R.id.priceTextView)).getText().toString());

        AppDriver.tap(row(list, "Lamar Blvd Fuel").findViewById(R.id.purchaseHistoryLay));
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fuelSaleValueTextView) != null, 10000);
        Dialog receipt = ShadowDialog.getLatestDialog();
        // The pump number is compared exactly, leading space included, while gallons and sale are
        // trimmed first.
        assertEquals(" 05", text(receipt, R.id.pumpnoValueTextView));
        assertEquals("Self", text(receipt, R.id.serviceTypeValueTextView));
        assertEquals("12.250", text(receipt, R.id.gallonsValueTextView).trim());
        assertEquals("$42.37", text(receipt, R.id.fuelSaleValueTextView).trim());
    }

    @Test
    public void withoutAPumpSessionNoReceiptsAreAskedFor() throws Exception {
        // Unlike the first test, no PIN is entered here, so there is no pump session.
        ZiplineState.signedIn();
        Activity history = ZiplineState.fromDrawer("Receipts");
        assertEquals(View.VISIBLE, history.findViewById(R.id.noReceiptsFoundTextView).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.recyclerViewHistoryList).getVisibility());
    }

    /** The store's oldest purchase listed (newest come first; earlier tests may have bought there too). */
    private static View row(RecyclerView list, String store) {
        // Only children attached to the RecyclerView are searched, so a row scrolled out of view
        // is not found. Walking back from the last child returns the lowest matching row on
        // screen.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            TextView name = list.getChildAt(i).findViewById(R.id.purchaseStoreTextView);
            if (name != null && store.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // A null result lets waitUntil keep polling until the row appears.
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
