package com.jalvivio.client.android.app.orderahead.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;

import standin.LoyaltyServer;
import standin.ZiplineServer;

/**
 * Test helper for the Zipline screens: the state the app has when a member reaches them (the
 * loyalty and Zipline stand-ins up, the member signed in, the e-mail saved where the screens read
 * it, location allowed and known), and the pump session a PIN opens.
 */
final class ZiplineState {
    static final String EMAIL = "demo@example.com";
    static final String PIN = "1234";

    private ZiplineState() {
    }

    static ZiplineServer servers() {
        LoyaltyServer.startServer();
        return ZiplineServer.startServer();
    }

    /** The stand-in's demo member signed in through the loyalty API, as the sign-in screens do. */
    static ZiplineServer signedIn() throws Exception {
        ZiplineServer zipline = servers();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername(EMAIL);
        fields.setPassword("Password1!");
        AppUtil.sPxAPI.signIn(AppDriver.app(), "1", fields);
        savedEmail(EMAIL);
        return zipline;
    }

    /** The member's e-mail as the ordering home saves it after sign-in (NewOrderActivity). */
    static void savedEmail(String email) {
        new PreferencesManager(AppDriver.app()).setStringValue("emailaddress", email);
    }

    /** Location allowed, and the last fix in downtown Austin, near the stand-in's stations. */
    static void locatedInAustin() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppUtil.updateMyLocation(AppDriver.app(), 30.2672, -97.7431);
    }

    /** Opens the pump screen and enters the PIN, which saves the session's token as the app does. */
    static CustomPumpFuelUpActivity pinEntered(String pin) {
        locatedInAustin();
        CustomPumpFuelUpActivity pump = AppDriver.launch(CustomPumpFuelUpActivity.class);
        pump.<android.widget.EditText>findViewById(R.id.fuelPinValueEditText).setText(pin);
        pump.findViewById(R.id.tvEnterFuelPin).performClick();
        return pump;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
