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

/** The enhancement design's sign-in choice and e-mail sign-in (SignInSignUpActivityDesign2). */
@RunWith(RobolectricTestRunner.class)
public class SignInDesign2Test {

    @Before
    public void setUp() {
        StandIns.startAll();
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void signInChoiceOpensEmailSignInWhichNeedsBothFields() {
        SignInSignUpActivityDesign2 choice = AppDriver.launch(SignInSignUpActivityDesign2.class);
        AppDriver.idleFor(1500); // a device has been up longer than the screen's double-tap guard
        choice.findViewById(R.id.tvSignIn).performClick();
        LoginActivityDesign2 login = (LoginActivityDesign2) Screens.next(5000);

        TextView button = login.findViewById(R.id.loginTextView);
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("demo@example.com");
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("Password1!");
        assertTrue(button.isEnabled());
        button.performClick();
        AppDriver.waitUntil(() -> AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn(), 30000);
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());
    }
}
