package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.activity.LoginZiplineActivity;
import com.jalvivio.client.android.app.activity.ZiplineRewardsActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ZiplineServer;

@RunWith(RobolectricTestRunner.class)
public class CustomPumpFuelUpActivityTest {

    @Test
    public void signInActivateAPumpFollowTheTransactionToItsReceipt() {
        ZiplineState.servers();
        // the sign-in choice, with Zipline on, opens the Zipline sign-in for e-mail after saving this
        AppUtil.saveStringToPrefs(AppDriver.app(), "SignInSignUp", "Email");
        Activity login = AppDriver.launch(LoginZiplineActivity.class);
        login.<EditText>findViewById(com.jalvivio.client.android.app.R.id.usernameEditText).setText(ZiplineState.EMAIL);
        login.<EditText>findViewById(com.jalvivio.client.android.app.R.id.password).setText("Password1!");
        login.findViewById(com.jalvivio.client.android.app.R.id.loginTextView).performClick();
        assertTrue(AppDriver.follow(10000) instanceof ZiplineRewardsActivity);
        ZiplineState.savedEmail(ZiplineState.EMAIL);

        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        AppDriver.waitUntil(() -> ZiplineState.text(pump, R.id.storeValueTextView).endsWith("1001"), 10000);
        assertTrue(ZiplineState.shown(pump, R.id.fuelPumpLocationMainLinearLayout));

        pump.<EditText>findViewById(R.id.fuelPumpNoValueEditText).setText("3");
        pump.findViewById(R.id.tvEnterFuelPumpNumber).performClick();
        assertTrue(ZiplineState.text(pump, R.id.pumpAndLocationAlertDescriptionTextView).contains("3 at Store #1001"));
        pump.findViewById(R.id.pumpAndLocationYesTextView).performClick();
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.pumpActivatedAlertLayout), 10000);

        assertTrue(ZiplineServer.pumpFinished(1, 3, 10));
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.purchaseConfirmationAlertLayout)
                && !ZiplineState.text(pump, R.id.purchaseConfirmationFuelPriceTextView).isEmpty(), 10000);
        assertEquals("$34.99", ZiplineState.text(pump, R.id.purchaseConfirmationFuelPriceTextView));
    }
}
