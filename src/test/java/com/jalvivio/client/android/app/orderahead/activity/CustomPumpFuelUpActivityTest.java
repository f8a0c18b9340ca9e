/*
 * Tests the pump fuel-up screen through the ZiplineState helpers, which sign in, enter the PIN and
 * set the device's location, and the ZiplineServer that the screen calls. The flow runs PIN, then
 * a station found from the location, then a pump number confirmed in an alert, then activation;
 * once ZiplineServer.pumpFinished returns true, the screen is expected to show the purchase
 * confirmation. The other tests check that each step refuses missing, wrong or out-of-range input
 * with a toast and keeps the later panels hidden. The screen's server answers arrive
 * asynchronously, so checks on them poll with AppDriver.waitUntil for up to ten seconds.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ZiplineServer;

@RunWith(RobolectricTestRunner.class)
public class CustomPumpFuelUpActivityTest {

    @Test
    public void signInActivateAPumpFollowTheTransactionToItsReceipt() {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        // The station shown ending in 1001 means the station lookup has answered; the pump number
        // is only entered after that.
        AppDriver.waitUntil(() -> ZiplineState.text(pump, R.id.storeValueTextView).endsWith("1001"), 10000);
        assertTrue(ZiplineState.shown(pump, R.id.fuelPumpLocationMainLinearLayout));

        Checkout.type(pump.findViewById(R.id.fuelPumpNoValueEditText), "3");
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPumpNumber));
        // The confirmation alert names both the typed pump and the station found, and nothing is
        // activated until its yes is tapped.
        assertTrue(ZiplineState.text(pump, R.id.pumpAndLocationAlertDescriptionTextView).contains("3 at Store #1001"));
        AppDriver.tap(pump.findViewById(R.id.pumpAndLocationYesTextView));
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.pumpActivatedAlertLayout), 10000);

        assertTrue(ZiplineServer.pumpFinished(1, 3, 10));
        // Both the layout and a non-empty price are waited for, since the layout being shown alone
        // does not prove that the price text has been filled in.
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.purchaseConfirmationAlertLayout)
                && !ZiplineState.text(pump, R.id.purchaseConfirmationFuelPriceTextView).isEmpty(), 10000);
        assertEquals("$34.99", ZiplineState.text(pump, R.id.purchaseConfirmationFuelPriceTextView));
    }

    @Test
    public void aPinIsNeededAndAWrongOneIsRefused() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered("");
        // Asserted without waiting, so the empty-PIN toast must already be showing when pinEntered
        // returns.
        assertEquals("Enter your PIN.", ShadowToast.getTextOfLatestToast());

        Checkout.type(pump.findViewById(R.id.fuelPinValueEditText), "9999");
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPin));
        // The wrong PIN's message comes back from the server, hence the wait; afterwards the PIN
        // panel must stay and the pump panel stay hidden.
        AppDriver.waitUntil(() -> "The e-mail or PIN is not right.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ZiplineState.shown(pump, R.id.fuelPayAndPinLinearLayout));
        assertFalse(ZiplineState.shown(pump, R.id.fuelPumpLocationMainLinearLayout));
    }

    @Test
    public void withoutLocationNoSessionIsOpened() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEnteredHere(ZiplineState.PIN);
        // pinEnteredHere is the variant whose outcome is the location permission toast, and the
        // stored token staying empty shows that no session was opened.
        assertEquals(pump.getString(R.string.gps_location_permission_check_text), ShadowToast.getTextOfLatestToast());
        assertTrue(new PreferencesManager(pump).getStringValue("token").isEmpty());
    }

    @Test
    public void aPumpNumberIsNeededAndMustBeAtTheStation() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        AppDriver.waitUntil(() -> ZiplineState.text(pump, R.id.storeValueTextView).endsWith("1001"), 10000);
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPumpNumber));
        // With the number field empty the tap only toasts, so the confirmation alert never
        // appears.
        assertEquals("Enter the pump number.", ShadowToast.getTextOfLatestToast());
        assertFalse(ZiplineState.shown(pump, R.id.pumpAndLocationAlertLayout));

        Checkout.type(pump.findViewById(R.id.fuelPumpNoValueEditText), "42");
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPumpNumber));
        // Pump 42 passes the screen's own check, since the alert's yes can be tapped, and is
        // refused only by the server's answer.
        AppDriver.tap(pump.findViewById(R.id.pumpAndLocationYesTextView));
        AppDriver.waitUntil(() -> "Pump 42 is not at this station.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ZiplineState.shown(pump, R.id.pumpActivatedAlertLayout));
    }

    @Test
    public void farFromEveryStationNoPumpCanBeChosen() throws Exception {
        ZiplineState.signedIn();
        ZiplineState.locatedAt(40.7128, -74.0060); // New York
        CustomPumpFuelUpActivity pump = ZiplineState.pinEnteredHere(ZiplineState.PIN);
        // Far from every station the no-station layout replaces the location details.
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.NoStoreFoundRelativeLayout), 10000);
        assertFalse(ZiplineState.shown(pump, R.id.locationDetailRelativeLayout));
        Checkout.type(pump.findViewById(R.id.fuelPumpNoValueEditText), "1");
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPumpNumber));
        // A pump number typed here still gets the no-station toast and no alert.
        assertEquals("No station found near you.", ShadowToast.getTextOfLatestToast());
        assertFalse(ZiplineState.shown(pump, R.id.pumpAndLocationAlertLayout));
    }

    @Test
    public void aStationChosenFromTheListIsTheOneWhosePumpIsActivated() throws Exception {
        ZiplineState.signedIn();
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered(ZiplineState.PIN);
        AppDriver.waitUntil(() -> ZiplineState.text(pump, R.id.storeValueTextView).endsWith("1001"), 10000);
        AppDriver.tap(pump.findViewById(R.id.tvChangeFuelLocation));
        CustomZiplineStoreListActivity stations = (CustomZiplineStoreListActivity) AppDriver.follow(5000);
        Checkout.type(stations.findViewById(R.id.locationSearchEditText), "lamar");
        RecyclerView list = stations.findViewById(R.id.locationRecyclerView);
        // The search text "lamar" is expected to leave exactly two rows, the first being the
        // station then tapped.
        AppDriver.waitUntil(() -> list.getChildCount() == 2, 5000);
        assertEquals("Lamar Blvd Fuel", ((TextView) list.getChildAt(0).findViewById(R.id.storeNameTextView)).getText().toString());
        AppDriver.tap(list.getChildAt(0));
        // Choosing a row closes the list and hands the station back to the pump screen.
        assertTrue(stations.isFinishing());

        Checkout.type(pump.findViewById(R.id.fuelPumpNoValueEditText), "4");
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPumpNumber));
        // The alert now names store 1002, so the chosen station replaced the one found from the
        // location.
        assertTrue(ZiplineState.text(pump, R.id.pumpAndLocationAlertDescriptionTextView).contains("4 at Store #1002"));
        AppDriver.tap(pump.findViewById(R.id.pumpAndLocationYesTextView));
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.pumpActivatedAlertLayout), 10000);
        assertTrue(ZiplineServer.pumpFinished(2, 4, 1));
    }
}
