/*
 * Exercises the earlier design's multi-page sign-up form and the welcome screen. form() reaches
 * the form as a user does, from the sign-in screen, and type, next, toPageTwo and register are
 * steps reused by the tests. After each edit the helpers relayout and idle, because the form
 * re-checks its fields on layout. Every test starts signed out with sPxAPI cleared, and each
 * registration uses an e-mail built from nanoTime so repeated runs do not reuse an existing
 * account. ProviderFlags changes resource values within a test to reproduce other builds.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandIns;

/** The earlier design's sign-up form (SignUpActivity), opened from its sign-in screen, and the welcome. */
@RunWith(RobolectricTestRunner.class)
public class LegacySignUpTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    static SignUpActivity form() {
        // Tapping R.id.donthave on a freshly launched LoginActivity starts the form, and
        // Screens.next waits up to 5 s for it.
        AppDriver.tap(AppDriver.launch(LoginActivity.class).findViewById(R.id.donthave));
        SignUpActivity form = (SignUpActivity) Screens.next(5000);
        // Runs AccountScreensTest.settle before returning, so callers start typing into a settled
        // form.
        AccountScreensTest.settle();
        return form;
    }

    /** The page's Next: the one below the form, or the one at the end of a page that scrolls. */
    static TextView next(SignUpActivity form) {
        TextView below = form.findViewById(R.id.nextTextView);
        // isShown is true only when the view and all its ancestors are visible, so the scrolling
        // page's Next is used whenever the lower one is hidden.
        return below.isShown() ? below : form.findViewById(R.id.nextTextView_new);
    }

    /** Types into the field and closes the keyboard, which lays the form out again (the form checks its fields then). */
    static void type(SignUpActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        // Without this relayout the form would not re-check its fields, and Next would keep its
        // old clickable state.
        form.getWindow().getDecorView().requestLayout();
        AppDriver.idle();
    }

    /** Fills the first page with a new member's name and e-mail and goes on to page 2. */
    static void toPageTwo(SignUpActivity form) {
        type(form, R.id.firstName, "Lee");
        type(form, R.id.lastName, "Park");
        type(form, R.id.email, "lee.park" + System.nanoTime() + "@example.com");
        // The three page-one fields are all that page requires, as
        // nextIsOfferedOnlyWhenThePagesRequiredFieldsAreFilled shows, so Next is tappable here.
        AppDriver.tap(next(form));
        AppDriver.idle();
    }

    /** Sets the password on the last page, accepts the terms and registers, which lands on the home. */
    static void register(SignUpActivity form) {
        type(form, R.id.password, "Secret1!x");
        type(form, R.id.conformPassword, "Secret1!x");
        AppDriver.tap(form.findViewById(R.id.terms_and_conditions));
        AppDriver.tap(form.findViewById(R.id.registerTextView));
        // Registering goes to the server, so up to 30 s is allowed for the home to be started.
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
    }

    @Test
    public void theFormWalksItsPagesAndRegistersANewCard() {
        SignUpActivity form = form();
        toPageTwo(form);
        // Page titles are compared with the string resources, so the check follows whatever text
        // the build uses.
        assertEquals(form.getString(R.string.page_title_2), ((TextView) form.findViewById(R.id.pageTitleTextView)).getText().toString());
        type(form, R.id.postalCode, "78701");
        AppDriver.tap(next(form));
        AppDriver.idle();
        // The Next after the postal code is asserted to land on the page titled by page_title_4,
        // the one register() fills.
        assertEquals(form.getString(R.string.page_title_4), ((TextView) form.findViewById(R.id.pageTitleTextView)).getText().toString());
        register(form);
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        // The new guest's card must differ from the one the existing account signs in with in
        // LegacySignInTest.
        assertFalse("6000000000000001".equals(AppUtil.sPxAPI.getCardNumber()));
    }

    @Test
    public void inBirthMonthModePageTwoAsksTheBirthMonthWhereDateOfBirthStoodAndSendsIt() throws Exception {
        ProviderFlags.set(R.bool.is_birthmonth_enabled, true);
        // Requiring dateOfBirth on page two and leaving the optional list empty sets up the build
        // in which the birth-month picker takes that field's place.
        ProviderFlags.setText(R.string.signup_required_fields_secondpage, "postalCode,dateOfBirth,"); // a build that requires it
        ProviderFlags.setText(R.string.signup_optional_fields_secondpage, "");
        SignUpActivity form = form();
        toPageTwo(form);
        type(form, R.id.postalCode, "78701");
        ViewGroup fields = form.findViewById(R.id.fieldParentLay);
        View month = form.findViewById(R.id.birthmonth);
        assertFalse(form.findViewById(R.id.dateOfBirth).isShown());
        // The picker's parent must sit directly after the postal-code row in the field container,
        // at the index of postalCode_lay plus one.
        assertEquals(fields.indexOfChild(form.findViewById(R.id.postalCode_lay)) + 1, fields.indexOfChild((View) month.getParent())); // where Date of birth stood
        AppDriver.tap(month);
        // The month list opens as a popup window, and its content view is the ListView whose March
        // row is tapped.
        CardSettingTest.tapRow((ListView) Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "March");

        AppDriver.tap(next(form));
        register(form);
        // The date of birth is read back from the server with the current token, so this checks
        // what the form sent, not what it showed.
        assertEquals("1924-02-29", AppUtil.sPxAPI.getUserInformation(form, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getDateOfBirth().toString());
    }

    @Test
    public void nextIsOfferedOnlyWhenThePagesRequiredFieldsAreFilled() {
        SignUpActivity form = form();
        // An empty first page offers no Next; first name, last name and e-mail are each needed,
        // and clearing one again turns it off.
        assertFalse(next(form).isClickable());
        type(form, R.id.firstName, "Lee");
        type(form, R.id.lastName, "Park");
        assertFalse(next(form).isClickable());
        type(form, R.id.email, "lee.park@example.com");
        assertTrue(next(form).isClickable());
        type(form, R.id.lastName, "");
        assertFalse(next(form).isClickable());
    }

    @Test
    public void theWelcomeShowsTheNewCardAndGoesHome() throws Exception {
        // Guest.signedIn signs up and signs in Alex directly through the API, so the welcome opens
        // with a saved identity.
        Guest guest = Guest.signedIn();
        Welcome welcome = AppDriver.launch(Welcome.class);
        assertEquals(guest.api.getCardNumber(), ((TextView) welcome.findViewById(R.id.printedCardNumber)).getText().toString());
        // The first name reaches the preferences asynchronously, so the test waits for it before
        // leaving the screen.
        AppDriver.waitUntil(() -> "Alex".equals(AppUtil.getStringToPrefs(welcome, "userFirstName")), 30000);
        AppDriver.tap(welcome.findViewById(R.id.welcome_button_next));
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(5000)));
    }
}
