/*
 * Runs the sign-in flow of the enhancement design. The design flag is set before the app starts,
 * so the start opens SignInSignUpActivityDesign2. The test checks that its e-mail sign-in enables
 * the login button only when both fields are filled, and that a sign-in opens the ordering home
 * with the expected card signed in.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandIns;

/** The enhancement design's sign-in choice and e-mail sign-in (SignInSignUpActivityDesign2). */
@RunWith(RobolectricTestRunner.class)
public class SignInDesign2Test {

    /** A build of the enhancement design (design 2), whose start opens its own sign-in choice. */
    @Before
    public void setUp() {
        // The flag must be set before StandIns and the app start, because the app's start screen
        // depends on it.
        ProviderFlags.set(R.bool.is_theme_one_enhancement_enabled, true);
        StandIns.startAll();
        // Clearing the shared API makes the app build its own, so the assertions below see the
        // app's sign-in.
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void signInChoiceOpensEmailSignInWhichNeedsBothFieldsAndOpensHome() {
        AppDriver.launchApp();
        SignInSignUpActivityDesign2 choice = (SignInSignUpActivityDesign2) AppDriver.follow(30000);
        AppDriver.idleFor(1500); // a device has been up longer than the screen's double-tap guard
        AppDriver.tap(choice.findViewById(R.id.tvSignIn));
        // Tapping Sign In must open LoginActivityDesign2 within 5 s.
        LoginActivityDesign2 login = (LoginActivityDesign2) Screens.next(5000);

        TextView button = login.findViewById(R.id.loginTextView);
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("demo@example.com");
        // A username alone leaves the login button disabled, and the password completes the
        // requirement.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("Password1!");
        assertTrue(button.isEnabled());
        AppDriver.tap(button);
        // Home is started by action, so Screens.className returns the action string to compare
        // against HOME.
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());
    }
}
