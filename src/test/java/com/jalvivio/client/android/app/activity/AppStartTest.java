/*
 * Drives the app from a cold launch under Robolectric and checks which screen the splash routes
 * to. The route depends on whether location permission is granted, whether an account was signed
 * in before launch, and on build flags set through ProviderFlags. Each test resets shared state in
 * setUp, then either launches directly or first signs in through the API so a card is kept, and
 * follows the screens the splash opens. Screens the app would start next are checked through their
 * intent's class name instead of being opened.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivity;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Opening the app: the launcher routes by the shipped flags and whether a card is saved. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        // The API lives in a static field that can outlive one test, so it is dropped here and no
        // sign-in carries over into the next test.
        AppUtil.sPxAPI = null;
        // Location is granted by default so the splash skips the location screen; the two tests
        // that want that screen deny these same three permissions again.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void withoutASavedCardTheAppOpensTheSignInChoice() {
        Activity splash = AppDriver.launchApp();
        assertEquals(Splash_Screen.class, splash.getClass());

        // The splash hands off on its own, and follow is given up to 15000 ms to reach the screen
        // it opens.
        assertEquals(SignInSignUpActivityDesign1.class, AppDriver.follow(15000).getClass());
    }

    @Test
    public void withASavedRegisteredCardTheAppOpensHome() throws Exception {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername("demo@example.com");
        fields.setPassword("Password1!");
        // Signing in before launch is what leaves a registered card behind, and with it the splash
        // routes to Home instead of the sign-in choice.
        AppUtil.makeJalvivioAPI(AppDriver.app()).signIn(AppDriver.app(), "1", fields);

        AppDriver.launchApp();

        assertEquals(HomeActivity.class, AppDriver.follow(15000).getClass());
    }

    @Test
    public void withoutLocationPermissionTheAppFirstAsksForItThenGoesOnToTheSignInChoice() {
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        AppDriver.launchApp();

        Activity location = AppDriver.follow(15000);
        assertEquals(BackgroundLocationScreenDesign1.class, location.getClass());
        AppDriver.tap(location.findViewById(R.id.continueTextView));
        // The screen after the location screen is read by class name from the intent that Continue
        // starts, and is never opened.
        assertEquals(SignInSignUpActivityDesign1.class.getName(), Screens.className(Screens.nextIntent(5000)));
    }

    @Test
    public void aSignedInMemberWithoutLocationPermissionGoesFromTheLocationScreenToHome() throws Exception {
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername("demo@example.com");
        fields.setPassword("Password1!");
        AppUtil.makeJalvivioAPI(AppDriver.app()).signIn(AppDriver.app(), "1", fields);

        AppDriver.launchApp();

        Activity location = AppDriver.follow(15000);
        assertEquals(BackgroundLocationScreenDesign1.class, location.getClass());
        // the splash's ordering sign-in ends once it has kept the member's ordering token, and opens nothing more
        AppDriver.waitUntil(() -> AppUtil.getStringToPrefs(AppDriver.app(), "olo_access_token") != null, 15000);
        // This is checked only after the token is kept, so the splash's sign-in has finished; an
        // earlier check could miss a screen it opened late.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.tap(location.findViewById(R.id.continueTextView));
        // The intent names its activity under the application's package name, so it is compared as
        // that string rather than through HomeActivity.class.
        assertEquals(AppDriver.app().getPackageName() + ".HomeActivity", Screens.className(Screens.nextIntent(5000)));
    }

    @Test
    public void withTheOrderingConfigurationOnButNoValidOrderingUrlASignedInStartStillOpensHome() throws Exception {
        ProviderFlags.set(R.bool.is_olo_configuration_enabled, true);
        ProviderFlags.setText(R.string.olo_loggedin_url, ""); // a build whose ordering site has no signed-in page
        // Reuses the saved-card test as a helper, so the same sign-in and Home check run under
        // these two flag values.
        withASavedRegisteredCardTheAppOpensHome();
    }
}
