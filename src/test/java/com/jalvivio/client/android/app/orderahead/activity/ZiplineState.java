package com.jalvivio.client.android.app.orderahead.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.LoginZiplineActivity;
import com.jalvivio.client.android.app.activity.Screens;
import com.jalvivio.client.android.app.activity.SignedIn;
import com.jalvivio.client.android.app.activity.ZipLineSignUpActivity;
import com.jalvivio.client.android.app.activity.ZiplineRewardsActivity;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.LoyaltyServer;
import standin.ZiplineServer;

/**
 * Test helper for the Zipline screens: the state the app has when a member reaches them (the
 * loyalty and Zipline stand-ins up, the member signed in from the app's start, location allowed
 * and known), and the pump session a PIN opens.
 */
final class ZiplineState {
    static final String EMAIL = "demo@example.com";
    static final String PIN = "1234";

    private ZiplineState() {
    }

    static ZiplineServer servers() {
        // Both servers are started; only the Zipline one is returned to callers.
        LoyaltyServer.startServer();
        return ZiplineServer.startServer();
    }

    /** The stand-in's demo member signed in from the app's start. */
    static ZiplineServer signedIn() {
        ZiplineServer zipline = servers();
        signIn(EMAIL, "Password1!");
        return zipline;
    }

    /**
     * A Zipline build started by the launcher, past the location question (Robolectric grants no
     * permission): the sign-in choice's e-mail opens the Zipline sign-in. The Olo web ordering that
     * the shipped build signs in to is off.
     */
    static LoginZiplineActivity signInScreen() {
        // Olo off and Zipline on must be set before launchApp, which reads these flags.
        ProviderFlags.set(R.bool.is_olo_configuration_enabled, false);
        ProviderFlags.set(R.bool.is_zipline_enabled, true);
        // Two fewer drawer items than the 26 that home() sets for Pay with Debit and Receipts.
        ProviderFlags.setText(R.string.drawermenuitem_count, "24");
        // Clears a static left by an earlier test, so that launch behaves as a fresh process
        // start.
        AppUtil.sPxAPI = null; // as a new process starts
        AppDriver.launchApp();
        // Cold start gets 30 s. Continue on the location question leads to the sign-in choice.
        AppDriver.tap(Screens.next(30000).findViewById(R.id.continueTextView));
        AppDriver.tap(Screens.next(5000).findViewById(R.id.emailFrameLayout));
        return (LoginZiplineActivity) Screens.next(5000);
    }

    /** Signs the member in on the Zipline sign-in; the rewards question it opens, answered No, opens the home. */
    static void signIn(String email, String password) {
        LoginZiplineActivity login = signInScreen();
        Checkout.type(login.findViewById(R.id.usernameEditText), email);
        Checkout.type(login.findViewById(R.id.password), password);
        AppDriver.tap(login.findViewById(R.id.loginTextView));
        toHome();
    }

    /** The rewards question that signing in or up opens, answered No, which opens the home. */
    private static void toHome() {
        ZiplineRewardsActivity rewards = (ZiplineRewardsActivity) Screens.next(30000);
        AppDriver.tap(rewards.findViewById(R.id.noChooseRadioButton));
        AppDriver.tap(rewards.findViewById(R.id.btnContinue));
        Screens.next(10000);
    }

    /** A member who has just signed up on the Zipline sign-up form, which signs them in; not enrolled in Zipline. */
    static String newMember() {
        servers();
        // nanoTime makes the e-mail unique, so sign-up never collides with a member created
        // earlier on the same server.
        String email = "driver" + System.nanoTime() + "@example.com";
        AppDriver.tap(signInScreen().findViewById(R.id.signupTextView));
        ZipLineSignUpActivity form = (ZipLineSignUpActivity) Screens.next(5000);
        // Waits for the settings requests that the form sends before it is filled in.
        HomeActivityTest.callsCameBack(); // the enrollment settings the form asks for
        Checkout.type(form.findViewById(R.id.firstName), "Pat");
        Checkout.type(form.findViewById(R.id.lastName), "Lee");
        Checkout.type(form.findViewById(R.id.email), email);
        Checkout.type(form.findViewById(R.id.postalCode), "78701");
        Checkout.type(form.findViewById(R.id.password), "Secret1!x");
        Checkout.type(form.findViewById(R.id.confirmPassword), "Secret1!x");
        AppDriver.tap(form.findViewById(R.id.tv_signup));
        toHome();
        return email;
    }

    /**
     * What the member does in the enrolment page the iFrame screen posted: the page is loaded with
     * the screen's form data, and its form is sent back with a PIN and a bank account. Returns the
     * page that answers.
     */
    static String enrolInPage(PostingWebViewShadow web, String pin) throws IOException {
        // The first post replays the iFrame screen's own form data, as the WebView would have sent
        // it.
        String page = post(web.postedUrl, new String(web.postedData, StandardCharsets.UTF_8));
        StringBuilder form = new StringBuilder("PIN=" + pin + "&RoutingNumber=111000025&AccountNumber=123456789");
        // Each hidden input is copied back. The pattern matches only this exact attribute order
        // and quoting. Names match \w and need no encoding; values are URL-encoded.
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        // The completed form is posted under the same URL with /complete appended.
        return post(web.postedUrl + "/complete", form.toString());
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written before getInputStream(), which sends the request. A non-2xx reply
        // makes getInputStream() throw an IOException.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** Location allowed, and the last fix at the given place. */
    static void locatedAt(double latitude, double longitude) {
        // Robolectric grants no permission, so both are granted before the fix is stored.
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
        // Two more drawer items than the 24 of the sign-in path: Pay with Debit and Receipts.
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
        // Returns without waiting for the session; callers wait on the screen themselves.
        return pump;
    }

    static boolean shown(Activity activity, int id) {
        // Checks only the view's own visibility. A hidden parent still counts as shown here,
        // unlike View.isShown().
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
