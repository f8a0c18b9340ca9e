/*
 * Covers fingerprint sign-in. setUp gives the phone a detected sensor with one enrolled finger, a
 * secure keyguard, the fingerprint permission and a fixed ANDROID_ID. The tests turn fingerprint
 * on and off on the security page, sign in by touch from the sign-in choice, and check the hint
 * shown while fingerprint is off. touchSensor reports a successful touch between two idles, so the
 * app's pending work runs both before and after it. The stored fingerprint record is read back
 * through the guest's API to check each change.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import standin.StandIns;

/** Fingerprint sign-in: turned on and off in the security settings, and used on the sign-in choice. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * Written as ANDROID_ID in setUp; the first test expects it back as the device id in the saved
     * fingerprint record.
     */
    static final String DEVICE_ID = "5e2d1c0a9b8f7e6d";

    /** A phone with a fingerprint sensor, one finger enrolled and a secure lock screen. */
    @Before
    public void setUp() {
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        shadowOf(AppDriver.app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Settings.Secure.putString(AppDriver.app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    static ShadowFingerprintManager sensor() {
        // Shadow.extract returns Robolectric's shadow of the app's FingerprintManager, whose state
        // setUp and touchSensor change.
        return Shadow.extract(AppDriver.app().getSystemService(FingerprintManager.class));
    }

    static void touchSensor() {
        // Idling first lets any pending fingerprint listening start before the success is
        // reported; idling afterwards runs the resulting callbacks.
        AppDriver.idle();
        sensor().authenticationSucceeds();
        AppDriver.idle();
    }

    @Test
    public void fingerprintIsTurnedOnWithATouchAndOffAgain() throws Exception {
        Guest guest = Guest.signedIn();
        SecurityPageActivity security = (SecurityPageActivity) HomeActivityTest.open("Security");
        AccountScreensTest.settle();
        AppDriver.tap(security.findViewById(R.id.fingerPrintTabLayout));
        AppDriver.tap(security.findViewById(R.id.fingerprintCheckbox));
        touchSensor();
        // Turning fingerprint on is checked through the API: the record holds this guest's card
        // number and the device id set in setUp.
        assertEquals(guest.api.getCardNumber(), guest.api.getFingerprintAutheticate(security).getCardNum());
        assertEquals(DEVICE_ID, guest.api.getFingerprintAutheticate(security).getDeviceId());

        AppDriver.tap(security.findViewById(R.id.fingerprintCheckbox));
        // A second tap on the checkbox removes the record, so reading it returns null.
        assertNull(guest.api.getFingerprintAutheticate(security));
    }

    @Test
    public void aTouchOnTheSignInChoiceSignsInWithTheCardFingerprintWasTurnedOnFor() throws Exception {
        Guest guest = Guest.signedIn();
        // Registers fingerprint for the guest directly through the API with the current refresh
        // token, then drops the shared client.
        guest.api.addFingerPrintAutheticate(AppDriver.app(), guest.api.getTokenInfo().getRefreshToken(), DEVICE_ID);
        AppUtil.sPxAPI = null;
        AppDriver.launchApp(); // the app is opened again later: its start signs in with the saved card
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        AppUtil.sPxAPI.deleteAllIdenties(AppDriver.app()); // then signed out
        AppUtil.sPxAPI = null;
        AppDriver.idleFor(1500); // a device has been up longer than the screen's double-tap guard

        SignInScreensTest.signInChoice();
        // No tap on the choice screen comes first; the touch alone must sign in to this guest's
        // card.
        touchSensor();
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        assertEquals(guest.api.getCardNumber(), AppUtil.sPxAPI.getCardNumber());
    }

    @Test
    public void beforeFingerprintIsTurnedOnTheSignInChoiceTellsHowToTurnItOn() {
        // There is no Guest here, so the test starts StandIns and grants location itself.
        StandIns.startAll();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        AppDriver.idleFor(1500);
        SignInSignUpActivityDesign1 choice = SignInScreensTest.signInChoice();
        AppDriver.tap(choice.findViewById(R.id.fingerprintFrameLayout));
        AppDriver.idle();
        assertNotNull(PaymentScreens.withText(choice, choice.getString(R.string.fingerprint_sheet_not_enabled_text)));
        // The hint appears on the choice screen itself, and no activity is started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
