/*
 * Checks sign-out from the drawer's Log Out entry for a signed-in guest. After the confirmation
 * the app must open the sign-in choice, and a newly made API must report no sign-in. A fresh start
 * with the shared API cleared must again land on the sign-in choice.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Signing out leaves no identity on the device: the next start finds no saved card. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void afterSigningOutTheNextStartOpensTheSignInChoice() throws Exception {
        SignedIn.start();
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Log Out asks for confirmation in a dialog, and only its yes button signs out.
        SignedIn.tapDrawer((DrawerActivity) HomeActivityTest.home(), "Log Out");
        AppDriver.tap(SignedIn.dialogWith(R.id.confirm_yes_btn).findViewById(R.id.confirm_yes_btn));
        SignedIn.next(SignInSignUpActivityDesign1.class);

        // A newly made API reading the device's state must no longer be signed in.
        assertFalse(AppUtil.makeJalvivioAPI(AppDriver.app()).isSignedIn());
        AppUtil.sPxAPI = null; // a new process
        AppDriver.launchApp();
        // With nothing signed in, the app's start must go to the sign-in choice rather than the
        // home.
        assertTrue(AppDriver.follow(30000) instanceof SignInSignUpActivityDesign1);
    }
}
