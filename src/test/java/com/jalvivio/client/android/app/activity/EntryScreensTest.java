/*
 * Checks which screen each sign-in or sign-up choice starts on HomeScreen, SocialLogin and Main.
 * Each test taps a control and reads the class name of the next started intent without running
 * that screen. Where a design depends on it, ProviderFlags.set switches a resource boolean before
 * the screen is created. setUp resets the shared client and grants location permissions, the same
 * way CardSignInTest does.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;

import java.util.ArrayList;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Choosing sign-in or sign-up on the entry screens of the other designs: HomeScreen, SocialLogin, Main. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Returns the class name of the activity the tap starts, waiting up to 5 seconds; the intent
     * is only read, never launched.
     */
    private static String opens(View choice) {
        AppDriver.tap(choice);
        return Screens.className(Screens.nextIntent(5000));
    }

    /** Taps the row with this text in the list sheet that is showing. */
    private static void tapSheetRow(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog's window, so the sheet must already be showing when this is
        // called. found.get(0) throws if no view carries the text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The text may sit on a child of the clickable row, so this climbs parents until one has a
        // click listener. If none has one, it stops at the root and taps that.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row);
    }

    @Test
    public void theSignInRefreshDesignStartsOnHomeScreenWhichOffersSignInAndSignUp() {
        // The flag is set before launch so the app starts in this design. The test then follows up
        // to 30 seconds to reach HomeScreen.
        ProviderFlags.set(R.bool.is_Signin_refresh_enabled, true);
        AppDriver.launchApp();
        HomeScreen home = (HomeScreen) AppDriver.follow(30000);
        assertEquals(LoginActivity.class.getName(), opens(home.findViewById(R.id.tvSignInText)));
        assertEquals(SignUpActivity.class.getName(), opens(home.findViewById(R.id.home_signup)));
    }

    @Test
    public void socialLoginsCreateAccountOffersCardSignInOrJoining() {
        SocialLogin social = AppDriver.launch(SocialLogin.class);
        AppDriver.tap(social.findViewById(R.id.create_account));
        tapSheetRow(social.getString(R.string.signin_frontpage_button));
        assertEquals(AddCard.class.getName(), Screens.className(Screens.nextIntent(5000)));
        // The sheet is opened again for the second choice.
        AppDriver.tap(social.findViewById(R.id.create_account));
        tapSheetRow(social.getString(R.string.join_button));
        assertEquals(SignUpActivity.class.getName(), Screens.className(Screens.nextIntent(5000)));
    }

    @Test
    public void theGuestStartOffersJoiningWhenReverseEnrollmentIsOn() {
        // With reverse enrollment on, Main's join button leads to sign-up and its sign-in button
        // still leads to the card form.
        ProviderFlags.set(R.bool.is_reverse_enroll_enabled, true);
        Main main = AppDriver.launch(Main.class);
        AccountScreensTest.settle();
        assertEquals(SignUpActivity.class.getName(), opens(main.findViewById(R.id.join_button)));
        assertEquals(AddCard.class.getName(), opens(main.findViewById(R.id.main_do_signin)));
    }
}
