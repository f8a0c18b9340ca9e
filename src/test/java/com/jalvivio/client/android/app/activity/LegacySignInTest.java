/*
 * Drives the earlier design's sign-in screen from a signed-out state. setUp runs
 * StandIns.startAll, clears the shared AppUtil.sPxAPI and grants the location permissions. The
 * test then checks the button's enabling rule and that signing in lands on the home with the
 * expected card.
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
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandIns;

/** The sign-in screen of the earlier design (LoginActivity): e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class LegacySignInTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        // Clearing the shared static API keeps an identity left by an earlier test out of this
        // one, so the assertions read only what this login stored.
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void loginNeedsBothFieldsAndSignsIn() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        TextView button = login.findViewById(R.id.txtLogin);
        ((EditText) login.findViewById(R.id.username)).setText("demo@example.com");
        // With only the e-mail filled the button stays disabled; it turns on once the password is
        // set too.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText("Password1!");
        assertTrue(button.isEnabled());
        AppDriver.tap(button);
        // Waits up to 30 s for the next started activity and compares its class with the
        // home-screen name that SignInScreensTest shares.
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());
    }
}
