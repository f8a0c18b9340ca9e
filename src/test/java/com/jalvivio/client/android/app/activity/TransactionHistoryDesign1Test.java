package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryDesign1Test {

    /** A finger pulling the list down from its top, as to refresh it. */
    private static void pullDown(Activity activity, View list) {
        // Touches go in window coordinates, so the list's position in its window is the starting
        // point. The finger lands 10 px below the list's top edge, centred across its width.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        // All four events share the down time t and move 100 px per step, 200 px in all. They end
        // with ACTION_UP so the gesture completes and the refresh layout can act on it.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + 200, 0));
    }

    @Test
    public void historyListsTheGuestsTransactions() throws Exception {
        SignedIn.start();
        SignedIn.applyVisitCodes("VISIT100");
        android.view.View history = HomeActivityTest.open("My Account").findViewById(R.id.ll_history);
        AppDriver.waitUntil(history::isShown, 10000); // once the account has loaded
        // The expected last-activity date, taken in UTC and formatted as the row shows it. The row
        // matches only once the account reflects the codes just applied.
        String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        android.widget.TextView lastActivity = history.findViewById(R.id.tv_history_date);
        AppDriver.waitUntil(() -> today.equals(lastActivity.getText().toString()), 10000);
        AppDriver.tap(history);
        TransactionHistoryDesign1 screen = SignedIn.next(TransactionHistoryDesign1.class);
        AppDriver.waitUntil(() -> AppDriver.texts(screen).contains("Visit Code"), 10000);
        SignedIn.settle(screen);
        java.util.List<String> shown = AppDriver.texts(screen);
        assertTrue(shown.toString(), shown.contains("Enrollment Bonus") && shown.contains("+100.00") && shown.contains("+50.00") && shown.contains(today));
    }

    @Test
    public void aRefreshThatCannotReachTheServerStopsItsSpinner() throws Exception {
        LoyaltyServer server = SignedIn.start();
        View history = HomeActivityTest.open("My Account").findViewById(R.id.ll_history);
        AppDriver.waitUntil(history::isShown, 10000);
        AppDriver.tap(history);
        TransactionHistoryDesign1 screen = SignedIn.next(TransactionHistoryDesign1.class);
        AppDriver.waitUntil(() -> AppDriver.texts(screen).contains("Enrollment Bonus"), 10000);
        SwipeRefreshLayout spinner = screen.findViewById(R.id.swipe_container_account_history);
        // The server is stopped after the list has loaded, so the refresh below is the first call
        // that cannot reach it.
        server.stop(); // the network drops
        pullDown(screen, spinner);
        // The spinner must be on right after the pull, then go off within 10 s even though the
        // request fails.
        assertTrue(spinner.isRefreshing());
        AppDriver.waitUntil(() -> !spinner.isRefreshing(), 10000);
    }
}
