package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Signing up and in on the Zipline design's forms (ZipLineSignUpActivity, LoginZiplineActivity), from the app's start of a Zipline build. */
@RunWith(RobolectricTestRunner.class)
public class ZipLineSignUpTest {

    @Before
    public void setUp() {
        // Set first in setUp so that every test here runs as a Zipline build.
        ProviderFlags.set(R.bool.is_zipline_enabled, true);
        StandIns.startAll();
        // Dropped so that no API object from an earlier test carries its sign-in into this one.
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    static LoginZiplineActivity signIn() {
        AppDriver.launchApp();
        // The first screen the launch opens offers an e-mail choice, and tapping it is what leads
        // to the Zipline sign-in form.
        AppDriver.tap(AppDriver.follow(30000).findViewById(R.id.emailFrameLayout));
        return (LoginZiplineActivity) Screens.next(5000);
    }

    static ZipLineSignUpActivity form() {
        AppDriver.tap(signIn().findViewById(R.id.signupTextView));
        ZipLineSignUpActivity form = (ZipLineSignUpActivity) Screens.next(5000);
        // Waits on AccountScreensTest.settle before returning, so the form's fields are ready
        // before a test types into them.
        AccountScreensTest.settle();
        return form;
    }

    static void type(ZipLineSignUpActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        // Unlike the design 1 helper, there is no layout pass: the Sign Up button's state here
        // follows each typed value after idling alone, as
        // signUpNeedsTheRequiredFieldsAndMatchingPasswords shows.
        AppDriver.idle();
    }

    /**
     * Fills first and last name, e-mail, postal code and password, but leaves the confirmation to
     * the caller, which then decides whether the two match.
     */
    static void fill(ZipLineSignUpActivity form, String email) {
        type(form, R.id.firstName, "Zoe");
        type(form, R.id.lastName, "Lane");
        type(form, R.id.email, email);
        type(form, R.id.postalCode, "78701");
        type(form, R.id.password, "Secret1!x");
    }

    /**
     * Opens the State list and drags its wheel up a row at a time with a finger on its top row (the first drag raises the
     * sheet, which opens half shown), until the state shows in the middle row, then takes it with Done.
     */
    static void pickState(ZipLineSignUpActivity form, String state) {
        AppDriver.tap(form.findViewById(R.id.stateProvince));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup wheel = sheet.findViewById(R.id.statepicker);
        View window = sheet.getWindow().getDecorView();
        for (int turns = 0; turns < 60; turns++) {
            // The middle row is the one the wheel is read at; with five rows shown, childCount / 2
            // gives child 2.
            TextView middle = (TextView) wheel.getChildAt(wheel.getChildCount() / 2);
            int[] at = new int[2];
            middle.getLocationInWindow(at);
            // The row must also fit inside the window: the sheet opens half shown, so a matching
            // middle row below its bottom edge is not yet taken.
            if (at[1] + middle.getHeight() <= window.getHeight() && state.contentEquals(middle.getText())) {
                AppDriver.tap(sheet.findViewById(R.id.doneLayout));
                return;
            }
            View top = wheel.getChildAt(0);
            top.getLocationInWindow(at);
            // The drag starts at the centre of the top row.
            float x = at[0] + top.getWidth() / 2f, y = at[1] + top.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // Two moves of half a row each lift the finger by one row's height, which turns the
            // wheel by one row.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y - top.getHeight() / 2f, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, y - top.getHeight(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y - top.getHeight(), 0));
            // Idles so the wheel settles before its middle row is read again.
            AppDriver.idle();
        }
        // After 60 drags without the state reaching the middle row, the list is taken not to hold
        // it.
        throw new AssertionError("the State list has no " + state);
    }

    @Test
    public void theFormRegistersANewCardWithTheStatePickedFromItsListAndOpensTheZiplineRewards() throws Exception {
        ProviderFlags.setText(R.string.signup_optional_fields_firstpage, "mobilePhone,stateProvince"); // a build that asks for the state
        ZipLineSignUpActivity form = form();
        fill(form, "zoe.lane" + System.nanoTime() + "@example.com");
        pickState(form, "Texas");
        assertEquals("Texas", ((TextView) form.findViewById(R.id.stateProvince)).getText().toString());
        type(form, R.id.confirmPassword, "Secret1!x");
        AppDriver.tap(form.findViewById(R.id.tv_signup));

        assertEquals(ZiplineRewardsActivity.class.getName(), Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        // A card other than the demo account's proves that the sign-up made a new one.
        assertFalse("6000000000000001".equals(AppUtil.sPxAPI.getCardNumber()));
        // The field shows the state's name, but the account is saved with its two-letter code, so
        // Texas becomes TX.
        assertEquals("TX", AppUtil.sPxAPI.getUserInformation(form, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getStateProvince());
    }

    @Test
    public void signUpNeedsTheRequiredFieldsAndMatchingPasswords() {
        ZipLineSignUpActivity form = form();
        View signUp = form.findViewById(R.id.tv_signup);
        type(form, R.id.firstName, "Zoe");
        type(form, R.id.password, "Secret1!x");
        type(form, R.id.confirmPassword, "Secret1!x");
        // Only the first name and the passwords are in, so Sign Up stays off until the other
        // required fields are filled.
        assertFalse(signUp.isEnabled());

        fill(form, "zoe.match@example.com");
        type(form, R.id.confirmPassword, "Secret1!y");
        // All fields are filled but the confirmation differs in its last character, so Sign Up
        // stays off and the mismatch text shows.
        assertFalse(signUp.isEnabled());
        assertEquals(form.getString(R.string.pwdComplexityMismatchErrorTxt),
                ((TextView) form.findViewById(R.id.confirmPasswordErrorText)).getText().toString());

        type(form, R.id.confirmPassword, "Secret1!x");
        assertTrue(signUp.isEnabled());
    }

    @Test
    public void signInNeedsBothFieldsAndASixCharacterUsernameAndOpensTheZiplineRewards() {
        ProviderFlags.set(R.bool.is_olo_configuration_enabled, false); // a Zipline build, without the Olo configuration
        LoginZiplineActivity login = signIn();
        View button = login.findViewById(R.id.loginTextView);
        EditText user = login.findViewById(R.id.usernameEditText);
        assertFalse(button.isEnabled());
        user.setText("demo@example.com");
        // A username without a password keeps the button off, since it needs both fields.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText("Password1!");
        assertTrue(button.isEnabled());
        // demo@ has five characters, one under the six the button needs, so it turns off again.
        user.setText("demo@");
        assertFalse(button.isEnabled());

        user.setText("demo@example.com");
        AppDriver.tap(button);
        assertEquals(ZiplineRewardsActivity.class.getName(), Screens.className(Screens.nextIntent(30000)));
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());
    }

    @Test
    public void signInOpensTheZiplineRewardsWhenTheOrderingSiteHasNoSignedOutPage() {
        ProviderFlags.setText(R.string.olo_non_loggedin_url, ""); // a build whose ordering site has no signed-out page
        LoginZiplineActivity login = signIn();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("Password1!");
        AppDriver.tap(login.findViewById(R.id.loginTextView));
        // Sign-in still ends on the Zipline rewards screen when no signed-out ordering page is
        // set.
        assertEquals(ZiplineRewardsActivity.class.getName(), Screens.className(Screens.nextIntent(30000)));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginZiplineActivity login = signIn();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("Password9!");
        AppDriver.tap(login.findViewById(R.id.loginTextView));
        // The toast carries the server's wording for the wrong password, and the test waits up to
        // 30000 ms for it.
        AppDriver.waitUntil(() -> "The password is not correct.".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(AppUtil.sPxAPI.isSignedIn());
        // A refused sign-in leaves the user signed out and starts no screen.
        assertNull(Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    @Config(shadows = FacebookGraph.class)
    public void aFacebookBirthDateIsNoBirthMonthAndTheFacebookFormRegistersWithoutIt() throws Exception {
        ProviderFlags.set(R.bool.isFacebookSignInEnabled, true);
        ProviderFlags.set(R.bool.is_birthmonth_enabled, true);
        // Internet permission is granted for the Facebook flow in this test only.
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.INTERNET);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for plain http view intents, so the package manager resolves such an
        // intent during this test.
        Shadows.shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        String email = "zoe.fb" + System.nanoTime() + "@example.com";
        // The Facebook user carries a full birthday, which reaches the sign-up form as its date of
        // birth.
        FacebookGraph.addUser("fb-token-z", new JSONObject().put("id", "20001").put("name", "Zoe Lane")
                .put("first_name", "Zoe").put("last_name", "Lane").put("email", email).put("birthday", "07/23/1991"));
        AppDriver.launchApp();
        // Even in a Zipline build, the launcher's first screen here is the design 1 sign-in
        // choice, which holds the Facebook button.
        SignInSignUpActivityDesign1 choice = (SignInSignUpActivityDesign1) AppDriver.follow(30000);
        AppDriver.tap(choice.findViewById(R.id.facebookFrameLayout));
        FacebookSignInTest.facebookLogin(choice, "20001", "fb-token-z");
        // A Facebook user with a new address is offered sign-up in a bottom sheet, and the test
        // waits for that sheet before tapping its sign-up link.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 30000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.facebookBottomSheetSignUpTextView));
        ZipLineSignUpActivity form = (ZipLineSignUpActivity) Screens.next(5000);
        AccountScreensTest.settle();
        // The Facebook birthday reaches the form as it was given, with slashes.
        assertEquals("07/23/1991", ((TextView) form.findViewById(R.id.dateOfBirth)).getText().toString());
        type(form, R.id.postalCode, "78701");
        // Only the postal code is typed before Sign Up, and registration still succeeds.
        AppDriver.tap(form.findViewById(R.id.tv_signup));

        assertEquals(ZiplineRewardsActivity.class.getName(), Screens.className(Screens.nextIntent(30000)));
        // With the birth-month flag on, a full date is not taken as a birth month, so the new
        // account has no birth date.
        assertNull(AppUtil.sPxAPI.getUserInformation(form, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getDateOfBirth());
    }
}
