/*
 * Opens the Balance screen directly for a signed-in guest. It checks that the value shown next to
 * each label matches the account information the API returns.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Test
    public void balanceScreenListsEachWalletWithItsBalance() throws Exception {
        SignedIn.start();
        Balance balance = (Balance) AppDriver.launch(new Intent(AppDriver.app(), Balance.class).putExtra("title", "My Account"));
        // Waits until "Points" appears among the screen's texts, as the sign that the balances
        // have loaded.
        AppDriver.waitUntil(() -> AppDriver.texts(balance).contains("Points"), 10000);
        java.util.List<String> shown = AppDriver.texts(balance);
        com.jalvivio.client.android.api.AccountInformation account = AppUtil.sPxAPI.getAccountInformation(balance);
        String storedValue = account.getStoredValueBalance().getBalance().toString();
        // Only the first point balance is compared.
        String points = account.getPointBalances().get(0).getBalance().toString();
        // Each value is read as the text right after its label. If the label were missing, indexOf
        // would return -1 and the first text would be read instead.
        assertEquals(storedValue, shown.get(shown.indexOf("Stored Value") + 1));
        assertEquals(points, shown.get(shown.indexOf("Points") + 1));
    }
}
