/*
 * Tests the start of the design-1 app without a saved card. The start opens
 * SignInSignUpActivityDesign1, and its e-mail tile opens LoginActivityDesign1. The login button is
 * enabled only when both username and password are filled, and a sign-in starts the ordering home
 * and leaves AppUtil.sPxAPI signed in with the demo card. signInChoice and emailSignIn are also
 * used by other tests to reach these screens.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandIns;

/** Signing in from the app's start: the sign-in choice and the e-mail sign-in of each design. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    /** The ordering home, which the app opens by action once a guest is signed in. */
    static final String HOME = "com.jalvivio.client.android.app.HomeActivity";

    @Before
    public void setUp() {
        StandIns.startAll();
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The app's start, followed to the sign-in choice it opens without a saved card. */
    static SignInSignUpActivityDesign1 signInChoice() {
        AppDriver.launchApp();
        // Follows the app's start for up to 30 s until it reaches the sign-in choice.
        return (SignInSignUpActivityDesign1) AppDriver.follow(30000);
    }

    static LoginActivityDesign1 emailSignIn() {
        AppDriver.tap(signInChoice().findViewById(R.id.emailFrameLayout));
        // The e-mail login screen must start within 5 s of the tap.
        return (LoginActivityDesign1) Screens.next(5000);
    }

    @Test
    public void emailSignInNeedsBothFieldsAndOpensHome() {
        LoginActivityDesign1 login = emailSignIn();
        TextView loginButton = login.findViewById(R.id.loginTextView);
        EditText user = login.findViewById(R.id.usernameEditText);
        EditText password = login.findViewById(R.id.passwordEditText);
        // The button starts disabled and stays so with only the username; the password enables it.
        assertFalse(loginButton.isEnabled());
        user.setText("demo@example.com");
        assertFalse(loginButton.isEnabled());
        password.setText("Password1!");
        assertTrue(loginButton.isEnabled());

        AppDriver.tap(loginButton);
        // A successful sign-in starts the home by action, and the API must then report the demo
        // account's card.
        assertEquals(HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());
    }
}
