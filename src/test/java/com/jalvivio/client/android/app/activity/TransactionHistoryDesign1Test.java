package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertTrue;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryDesign1Test {

    @Test
    public void historyListsTheGuestsTransactions() throws Exception {
        SignedIn.start();
        // The visit code is applied before the account screen opens, so it is in the history it
        // loads.
        SignedIn.applyVisitCodes("VISIT100");
        android.view.View history = HomeActivityTest.open("My Account").findViewById(R.id.ll_history);
        AppDriver.waitUntil(history::isShown, 10000); // once the account has loaded
        // Today in UTC as month/day/year with two digits each, the form the history row shows.
        String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        android.widget.TextView lastActivity = history.findViewById(R.id.tv_history_date);
        AppDriver.waitUntil(() -> today.equals(lastActivity.getText().toString()), 10000);
        AppDriver.tap(history);
        TransactionHistoryDesign1 screen = SignedIn.next(TransactionHistoryDesign1.class);
        AppDriver.waitUntil(() -> AppDriver.texts(screen).contains("Visit Code"), 10000);
        SignedIn.settle(screen);
        java.util.List<String> shown = AppDriver.texts(screen);
        // Both the enrollment bonus and the visit code must be listed with today's date.
        assertTrue(shown.toString(), shown.contains("Enrollment Bonus") && shown.contains("+100.00") && shown.contains("+50.00") && shown.contains(today));
    }
}
