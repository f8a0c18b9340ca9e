package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.activity.LoginZiplineActivity;
import com.jalvivio.client.android.app.activity.ZiplineRewardsActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ZiplineServer;

@RunWith(RobolectricTestRunner.class)
public class CustomPumpFuelUpActivityTest {

    /** A Zipline build: the Olo web ordering that the shipped build signs in to is off. */
    @Before
    public void ziplineBuild() {
        ProviderFlags.set(R.bool.is_olo_configuration_enabled, false);
    }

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

    @Test
    public void aPinIsNeededAndAWrongOneIsRefused() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered("");
        assertEquals("Enter your PIN.", ShadowToast.getTextOfLatestToast());

        pump.<EditText>findViewById(R.id.fuelPinValueEditText).setText("9999");
        pump.findViewById(R.id.tvEnterFuelPin).performClick();
        AppDriver.waitUntil(() -> "The e-mail or PIN is not right.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ZiplineState.shown(pump, R.id.fuelPayAndPinLinearLayout));
        assertFalse(ZiplineState.shown(pump, R.id.fuelPumpLocationMainLinearLayout));
    }

    @Test
    public void withoutLocationNoSessionIsOpened() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = AppDriver.launch(CustomPumpFuelUpActivity.class);
        pump.<EditText>findViewById(R.id.fuelPinValueEditText).setText(ZiplineState.PIN);
        pump.findViewById(R.id.tvEnterFuelPin).performClick();
        assertEquals(pump.getString(R.string.gps_location_permission_check_text), ShadowToast.getTextOfLatestToast());
        assertTrue(new PreferencesManager(pump).getStringValue("token").isEmpty());
    }

    @Test
    public void aPumpNumberIsNeededAndMustBeAtTheStation() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        AppDriver.waitUntil(() -> ZiplineState.text(pump, R.id.storeValueTextView).endsWith("1001"), 10000);
        pump.findViewById(R.id.tvEnterFuelPumpNumber).performClick();
        assertEquals("Enter the pump number.", ShadowToast.getTextOfLatestToast());
        assertFalse(ZiplineState.shown(pump, R.id.pumpAndLocationAlertLayout));

        pump.<EditText>findViewById(R.id.fuelPumpNoValueEditText).setText("42");
        pump.findViewById(R.id.tvEnterFuelPumpNumber).performClick();
        pump.findViewById(R.id.pumpAndLocationYesTextView).performClick();
        AppDriver.waitUntil(() -> "Pump 42 is not at this station.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ZiplineState.shown(pump, R.id.pumpActivatedAlertLayout));
    }

    @Test
    public void farFromEveryStationNoPumpCanBeChosen() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        AppUtil.updateMyLocation(AppDriver.app(), 40.7128, -74.0060);
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.NoStoreFoundRelativeLayout), 10000);
        assertFalse(ZiplineState.shown(pump, R.id.locationDetailRelativeLayout));
        pump.<EditText>findViewById(R.id.fuelPumpNoValueEditText).setText("1");
        pump.findViewById(R.id.tvEnterFuelPumpNumber).performClick();
        assertEquals("No station found near you.", ShadowToast.getTextOfLatestToast());
        assertFalse(ZiplineState.shown(pump, R.id.pumpAndLocationAlertLayout));
    }

    @Test
    public void aStationChosenFromTheListIsTheOneWhosePumpIsActivated() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        AppDriver.waitUntil(() -> ZiplineState.text(pump, R.id.storeValueTextView).endsWith("1001"), 10000);
        pump.findViewById(R.id.tvChangeFuelLocation).performClick();
        CustomZiplineStoreListActivity stations = (CustomZiplineStoreListActivity) AppDriver.follow(5000);
        stations.<EditText>findViewById(R.id.locationSearchEditText).setText("lamar");
        RecyclerView list = stations.findViewById(R.id.locationRecyclerView);
        AppDriver.waitUntil(() -> list.getChildCount() == 2, 5000);
        assertEquals("Lamar Blvd Fuel", ((TextView) list.getChildAt(0).findViewById(R.id.storeNameTextView)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(stations.isFinishing());

        pump.<EditText>findViewById(R.id.fuelPumpNoValueEditText).setText("4");
        pump.findViewById(R.id.tvEnterFuelPumpNumber).performClick();
        assertTrue(ZiplineState.text(pump, R.id.pumpAndLocationAlertDescriptionTextView).contains("4 at Store #1002"));
        pump.findViewById(R.id.pumpAndLocationYesTextView).performClick();
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.pumpActivatedAlertLayout), 10000);
        assertTrue(ZiplineServer.pumpFinished(2, 4, 1));
    }
}
