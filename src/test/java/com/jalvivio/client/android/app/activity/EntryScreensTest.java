package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;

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

    private static String opens(View choice) {
        choice.performClick();
        AppDriver.idle();
        return Screens.className(Screens.nextIntent(5000));
    }

    /** Taps the row with this text in the list sheet that is showing, once its rows are laid out. */
    private static void tapSheetRow(String text) {
        PaymentScreens.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        SignedIn.tapSheetItem(text);
    }

    @Test
    public void theSignInRefreshDesignStartsOnHomeScreenWhichOffersSignInAndSignUp() {
        ProviderFlags.set(R.bool.is_Signin_refresh_enabled, true);
        AppDriver.launchApp();
        HomeScreen home = (HomeScreen) AppDriver.follow(30000);
        assertEquals(LoginActivity.class.getName(), opens(home.findViewById(R.id.tvSignInText)));
        assertEquals(SignUpActivity.class.getName(), opens(home.findViewById(R.id.home_signup)));
    }

    @Test
    public void socialLoginsCreateAccountOffersCardSignInOrJoining() {
        SocialLogin social = AppDriver.launch(SocialLogin.class);
        social.findViewById(R.id.create_account).performClick();
        tapSheetRow(social.getString(R.string.signin_frontpage_button));
        assertEquals(AddCard.class.getName(), Screens.className(Screens.nextIntent(5000)));
        social.findViewById(R.id.create_account).performClick();
        tapSheetRow(social.getString(R.string.join_button));
        assertEquals(SignUpActivity.class.getName(), Screens.className(Screens.nextIntent(5000)));
    }

    @Test
    public void theGuestStartOffersJoiningWhenReverseEnrollmentIsOn() {
        ProviderFlags.set(R.bool.is_reverse_enroll_enabled, true);
        Main main = AppDriver.launch(Main.class);
        AccountScreensTest.settle();
        assertEquals(SignUpActivity.class.getName(), opens(main.findViewById(R.id.join_button)));
        assertEquals(AddCard.class.getName(), opens(main.findViewById(R.id.main_do_signin)));
    }
}
