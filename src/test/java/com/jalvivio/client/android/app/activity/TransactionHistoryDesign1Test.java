package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvivio.client.android.app.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryDesign1Test {

    @Test
    public void historyListsTheGuestsTransactions() throws Exception {
        SignedIn.start();
        SignedIn.applyVisitCodes("VISIT100");
        TransactionHistoryDesign1 history = (TransactionHistoryDesign1) AppDriver.launch(
                new Intent(AppDriver.app(), TransactionHistoryDesign1.class));
        AppDriver.waitUntil(() -> AppDriver.texts(history).contains("Visit Code"), 10000);
        SignedIn.settle(history);
        java.util.List<String> shown = AppDriver.texts(history);
        assertTrue(shown.toString(), shown.contains("Enrollment Bonus") && shown.contains("+100.00") && shown.contains("+50.00"));
    }
}
