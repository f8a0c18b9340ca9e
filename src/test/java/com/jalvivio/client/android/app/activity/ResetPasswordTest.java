/*
 * Checks the forgot-password screen reached from the e-mail sign-in. The test registers a fresh
 * account through the API, removes its identities so the app starts signed out, and opens the
 * reset screen with the username already typed. The reset form needs exactly one of username and
 * e-mail: both or neither are refused with toasts, and the username alone sends the reset.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Resetting the password from the e-mail sign-in's forgot-password link. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void forgotPasswordTakesExactlyOneFieldAndSendsTheReset() throws Exception {
        String email = "reset." + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Ray");
        fields.setLastName("Set");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword("Secret1!x");
        JalvivioAPI api = AppUtil.makeJalvivioAPI(AppDriver.app());
        api.createAndRegister(AppDriver.app(), fields, new AccountFields(), null, "1");
        // Deletes the identity that registration left on the device, so the app's start shows the
        // sign-in choice.
        api.deleteAllIdenties(AppDriver.app());

        LoginActivityDesign1 login = SignInScreensTest.emailSignIn();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(email);
        AppDriver.tap(login.findViewById(R.id.forgotPasswordTextView));
        ForgotPasswordActivityDesign1 reset = (ForgotPasswordActivityDesign1) Screens.next(5000);
        EditText username = reset.findViewById(R.id.username_title_reset_password_label_edittext);
        EditText emailField = reset.findViewById(R.id.email_address_edittext);
        // The reset screen must prefill its username field with the text typed on the login
        // screen.
        assertEquals(email, username.getText().toString());

        emailField.setText(email);
        AppDriver.tap(reset.findViewById(R.id.submit_reset_password_button));
        // With both username and e-mail filled, the form must refuse to send.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("do not fill in more than one field"));

        emailField.setText("");
        username.setText("");
        AppDriver.tap(reset.findViewById(R.id.submit_reset_password_button));
        // With both fields empty, the form is refused with the one-field message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("maximum of one field"));

        username.setText(email);
        AppDriver.tap(reset.findViewById(R.id.submit_reset_password_button));
        String done = reset.getString(R.string.toastmessageresetpassword) + " " + email;
        // The success toast is the resource text, a space and the address. It may take up to 30 s
        // because the reset goes to the server.
        AppDriver.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 30000);
    }
}
