package com.jalvivio.client.android.app.orderahead.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.SignedIn;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** A member who just signed up and signed in (as the sign-up screens do); not enrolled in Zipline. */
    static String newMember() throws Exception {
        servers();
        String email = "driver" + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword("Secret1!x");
        JalvivioAPI api = AppUtil.makeJalvivioAPI(AppDriver.app());
        api.createAndRegister(AppDriver.app(), fields, new AccountFields(), Arrays.asList("email"), "1");
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(email);
        credentials.setPassword("Secret1!x");
        api.signIn(AppDriver.app(), "1", credentials);
        AppUtil.sPxAPI = api;
        savedEmail(email);
        return email;
    }

    /**
     * What the member does in the enrolment page the iFrame screen posted: the page is loaded with
     * the screen's form data, and its form is sent back with a PIN and a bank account. Returns the
     * page that answers.
     */
    static String enrolInPage(PostingWebViewShadow web, String pin) throws IOException {
        String page = post(web.postedUrl, new String(web.postedData, StandardCharsets.UTF_8));
        StringBuilder form = new StringBuilder("PIN=" + pin + "&RoutingNumber=111000025&AccountNumber=123456789");
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        return post(web.postedUrl + "/complete", form.toString());
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** The member's e-mail as the ordering home saves it after sign-in (NewOrderActivity). */
    static void savedEmail(String email) {
        new PreferencesManager(AppDriver.app()).setStringValue("emailaddress", email);
    }

    /** Location allowed, and the last fix at the given place. */
    static void locatedAt(double latitude, double longitude) {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppUtil.updateMyLocation(AppDriver.app(), latitude, longitude);
    }

    /** Opens the pump screen in downtown Austin, near the stand-in's stations, and enters the PIN. */
    static CustomPumpFuelUpActivity pinEntered(String pin) {
        locatedAt(30.2672, -97.7431);
        return pinEnteredHere(pin);
    }

    /** The ordering home of a Zipline build: Fuel Up on the home, Pay with Debit and Receipts in its drawer. */
    static DrawerActivity home() {
        ProviderFlags.set(R.bool.is_zipline_enabled, true);
        ProviderFlags.setText(R.string.drawermenuitem_count, "26");
        return (DrawerActivity) HomeActivityTest.home();
    }

    /** The screen that the Zipline build's drawer entry opens, launched. */
    static Activity fromDrawer(String label) {
        SignedIn.tapDrawer(home(), label);
        return AppDriver.follow(15000);
    }

    /** Opens the pump screen from the home's Fuel Up tile where the member is, and enters the PIN, which saves the session's token as the app does. */
    static CustomPumpFuelUpActivity pinEnteredHere(String pin) {
        HomeActivityTest.tapTile(home(), "Fuel Up");
        CustomPumpFuelUpActivity pump = (CustomPumpFuelUpActivity) AppDriver.follow(15000);
        Checkout.type(pump.findViewById(R.id.fuelPinValueEditText), pin);
        AppDriver.tap(pump.findViewById(R.id.tvEnterFuelPin));
        return pump;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
