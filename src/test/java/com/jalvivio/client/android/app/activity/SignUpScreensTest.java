package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

/** Signing up from the app's start on the sign-up forms. */
@RunWith(RobolectricTestRunner.class)
public class SignUpScreensTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        // Cleared so the isSignedIn and account checks below read the API object left by this
        // test's sign-up, not one from an earlier test.
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The design 1 form, opened from the e-mail sign-in's sign-up link, with its first page up. */
    static SignUpActivityDesign1 designOneForm() {
        // Reuses the sign-in tests' path to the e-mail sign-in screen, whose sign-up link opens
        // this form.
        LoginActivityDesign1 login = SignInScreensTest.emailSignIn();
        AppDriver.tap(login.findViewById(R.id.signupTextView));
        SignUpActivityDesign1 form = (SignUpActivityDesign1) Screens.next(5000);
        TextView title = form.findViewById(R.id.pageTitleTextView);
        // The title is filled in after the form opens, so the helper waits up to 30000 ms for it;
        // a form returned earlier may not have its first page ready.
        AppDriver.waitUntil(() -> title.getText().length() > 0, 30000);
        return form;
    }

    /** The page's Next: the one below the form, or the one at the end of a page that scrolls. */
    static TextView next(SignUpActivityDesign1 form) {
        TextView below = form.findViewById(R.id.nextTextView);
        // The Next below the form wins whenever it is shown; otherwise nextTextView_new is
        // returned without checking that it shows.
        return below.isShown() ? below : form.findViewById(R.id.nextTextView_new);
    }

    /** Types into the field and closes the keyboard, which lays the form out again (the form checks its fields then). */
    static void type(SignUpActivityDesign1 form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        // requestLayout and idle play the part of the keyboard closing. Without this layout pass
        // the field is not checked, which the empty-required-field test relies on by setting text
        // directly.
        form.getWindow().getDecorView().requestLayout();
        AppDriver.idle();
    }

    /** Fills the first page's name and e-mail and goes on to page two. */
    static void toPageTwo(SignUpActivityDesign1 form, String email) {
        type(form, R.id.firstName, "Sam");
        type(form, R.id.lastName, "Reed");
        type(form, R.id.email, email);
        AppDriver.tap(next(form));
        // Idles after the tap so the second page is up before the caller looks for its fields.
        AppDriver.idle();
    }

    /** Fills page two's postal code and the password page, then taps Register. */
    static void registerFromPageTwo(SignUpActivityDesign1 form) {
        type(form, R.id.postalCode, "78701");
        AppDriver.tap(next(form));
        AppDriver.idle();
        type(form, R.id.password, "Secret1!x");
        type(form, R.id.conformPassword, "Secret1!x");
        AppDriver.tap(form.findViewById(R.id.terms_and_conditions));
        // Register is tapped without checking that it is enabled, so a test whose fields fail the
        // form's checks still reaches the form's own refusal.
        AppDriver.tap(form.findViewById(R.id.registerTextView));
    }

    /** Fills the two pages of personal details and goes on to the password page. */
    static void toPasswordPage(SignUpActivityDesign1 form, String email) {
        TextView title = form.findViewById(R.id.pageTitleTextView);
        toPageTwo(form, email);
        // Page titles are compared with string resources to prove that each Next moved on; after
        // page two the title expected is page_title_4.
        assertEquals(form.getString(R.string.page_title_2), title.getText().toString());
        type(form, R.id.postalCode, "78701");
        AppDriver.tap(next(form));
        AppDriver.idle();
        assertEquals(form.getString(R.string.page_title_4), title.getText().toString());
    }

    /** Fills the two pages of personal details and the password page, then taps Register. */
    static void fillAndRegister(SignUpActivityDesign1 form, String email) {
        toPasswordPage(form, email);

        TextView register = form.findViewById(R.id.registerTextView);
        type(form, R.id.password, "Secret1!x");
        // With only the password typed, Register stays off; it needs the matching confirmation and
        // the ticked terms box before it turns on.
        assertFalse(register.isEnabled());
        type(form, R.id.conformPassword, "Secret1!x");
        AppDriver.tap(form.findViewById(R.id.terms_and_conditions));
        assertTrue(register.isEnabled());
        AppDriver.tap(register);
    }

    @Test
    public void designOneFormWalksItsPagesAndRegistersANewCard() {
        SignUpActivityDesign1 form = designOneForm();
        fillAndRegister(form, "sam.reed@example.com");

        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        // 6000000000000001 is the card the demo account signs in with in the Zipline sign-in test,
        // so this proves the sign-up made a card of its own.
        assertFalse("6000000000000001".equals(AppUtil.sPxAPI.getCardNumber()));
    }

    @Test
    public void aCitySavedFromASocialSignInOpensTheFormWithTheCityFilledIn() {
        AppUtil.saveStringToPrefs(AppDriver.app(), "user_Location", "Springfield"); // as a social sign-in saves it
        SignUpActivityDesign1 form = designOneForm();
        assertEquals("Springfield", ((EditText) form.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void anEmailAnotherAccountHasIsRefusedAndTheFormReturnsToItsFirstPage() {
        SignUpActivityDesign1 form = designOneForm();
        fillAndRegister(form, "demo@example.com");

        String refused = form.getString(R.string.uniqueness_other);
        // The refusal arrives as a toast, so the test waits up to 30000 ms for its text rather
        // than checking at once.
        AppDriver.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(form.getString(R.string.page_title_1), ((TextView) form.findViewById(R.id.pageTitleTextView)).getText().toString());
        // No screen was started: the form stays on its first page instead of going on to Home.
        assertNull(Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void anEmptyRequiredFieldIsNamedAndTheFormOpensItsPage() {
        SignUpActivityDesign1 form = designOneForm();
        type(form, R.id.firstName, "Sam");
        type(form, R.id.lastName, "Reed");
        type(form, R.id.email, "sam.nolast@example.com");
        // the last name is erased while the keyboard is still up, so the form has not checked it
        ((EditText) form.findViewById(R.id.lastName)).setText("");
        // Next still moves on, since the emptied last name was never checked; the refusal only
        // comes at Register.
        AppDriver.tap(next(form));
        AppDriver.idle();
        registerFromPageTwo(form);

        // Only the start of the toast is compared, since the test name has the toast go on to name
        // the empty field.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(form.getString(R.string.required_fields_text)));
        assertEquals(form.getString(R.string.page_title_1), ((TextView) form.findViewById(R.id.pageTitleTextView)).getText().toString());
        // The form goes back to the first page, where the emptied last name is shown again.
        assertTrue(form.findViewById(R.id.lastName).isShown());
        assertNull(Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void eachPageShowsOnlyItsOwnFields() {
        SignUpActivityDesign1 form = designOneForm();
        assertTrue(form.findViewById(R.id.firstName).isShown());
        // The postal code sits on page two, so it is hidden while page one shows, and the reverse
        // holds after Next.
        assertFalse(form.findViewById(R.id.postalCode).isShown());
        type(form, R.id.firstName, "Sam");
        type(form, R.id.lastName, "Reed");
        type(form, R.id.email, "sam.page@example.com");
        AppDriver.tap(next(form));
        AppDriver.idle();
        assertTrue(form.findViewById(R.id.postalCode).isShown());
        assertFalse(form.findViewById(R.id.firstName).isShown());
    }

    @Test
    public void thePasswordPageShowsTheServersRulesAndNeedsMatchingPasswordsAndTheTerms() {
        SignUpActivityDesign1 form = designOneForm();
        toPasswordPage(form, "sam.rules" + System.nanoTime() + "@example.com");
        TextView register = form.findViewById(R.id.registerTextView);
        type(form, R.id.password, "secret12"); // the enrollment config asks for an upper case letter and a symbol
        assertTrue(form.findViewById(R.id.password_field_complexity).isShown());
        type(form, R.id.password, "Secret1!x");
        // The complexity hint goes away once the password has an upper case letter and a symbol,
        // as Secret1!x does.
        assertFalse(form.findViewById(R.id.password_field_complexity).isShown());

        type(form, R.id.conformPassword, "Secret1!y");
        // A confirmation that differs from the password in its last character keeps Register off
        // and puts the mismatch text under the field.
        assertFalse(register.isEnabled());
        assertEquals(form.getString(R.string.pwdComplexityMismatchErrorTxt),
                ((TextView) form.findViewById(R.id.confirmPasswordErrorText)).getText().toString());
        type(form, R.id.conformPassword, "Secret1!x");
        AppDriver.tap(form.findViewById(R.id.terms_and_conditions));
        assertTrue(register.isEnabled());
        // Unticking the terms turns Register off again, so its state follows the box on each tap.
        AppDriver.tap(form.findViewById(R.id.terms_and_conditions));
        assertFalse(register.isEnabled());

        AppDriver.tap(form.findViewById(R.id.terms_and_conditions));
        type(form, R.id.password, "secret12");
        type(form, R.id.conformPassword, "secret12");
        AppDriver.tap(register); // the form leaves the rules to the server, which refuses the password
        TextView refused = form.findViewById(R.id.tv_password);
        AppDriver.waitUntil(() -> refused.isShown(), 30000);
        // The server's refusal shows in tv_password as the password_too_short text, and no screen
        // is started.
        assertEquals(form.getString(R.string.password_too_short), refused.getText().toString());
        assertNull(Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void anEnrollmentConfigBuildLabelsItsPagesFromTheServersConfigAndRegisters() {
        ProviderFlags.set(R.bool.is_enable_fields_from_enrollment_config, true);
        SignUpActivityDesign1 form = designOneForm();
        // With the enrollment config flag on, the hints are the server config's labels, such as
        // "First Name *" and "Zip Code".
        assertEquals("First Name *", ((TextView) form.findViewById(R.id.firstName)).getHint().toString());
        assertEquals("Mobile Phone", ((TextView) form.findViewById(R.id.mobilePhone)).getHint().toString());
        assertTrue(form.findViewById(R.id.mobilePhone).isShown());
        assertEquals("Zip Code", ((TextView) form.findViewById(R.id.postalCode)).getHint().toString());

        fillAndRegister(form, "cfg" + System.nanoTime() + "@example.com");
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
    }

    @Test
    public void aFavouriteStoreFromTheFormsStoreListABirthDateInThePastAndACustomQuestionsAnswerReachTheNewAccount() throws Exception {
        ProviderFlags.setText(R.string.signup_optional_fields_secondpage, "dateOfBirth,favoriteStore,custom1"); // a build that asks for them
        SignUpActivityDesign1 form = designOneForm();
        toPageTwo(form, "sam.store" + System.nanoTime() + "@example.com");
        TextView store = form.findViewById(R.id.favoriteStore);
        assertTrue(store.isShown());
        AppDriver.tap(store);
        AppDriver.idle();
        // popupWindow is a private field of the form and is read by reflection, because the store
        // list opens in a popup whose content view is outside the activity's own view tree.
        PopupWindow popup = ReflectionHelpers.getField(form, "popupWindow"); // the store list the form shows
        ListView list = popup.getContentView().findViewById(R.id.listItemListView);
        Store chosen = (Store) list.getItemAtPosition(1);
        // List children exist only for visible rows, so adapter position 1 is child 1 minus the
        // first visible position; with the list at its top that is child 1.
        AppDriver.tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        // The field shows the store's name, while the account is later given its code.
        assertEquals(chosen.getName(), store.getText().toString());
        AppDriver.tap(form.findViewById(R.id.dateOfBirth));
        ((android.widget.DatePicker) form.findViewById(R.id.datePicker)).updateDate(1991, java.util.Calendar.JULY, 23); // turned back to 23 July 1991
        AppDriver.tap(form.findViewById(R.id.datePickerAlertApplyTextView));
        // The form writes the picked date as month, day and year joined by dashes: 07-23-1991.
        assertEquals("07-23-1991", ((TextView) form.findViewById(R.id.dateOfBirth)).getText().toString());
        // The first custom question field is the one whose answer reaches custom1, and its hint is
        // the server's question text.
        EditText question = form.findViewById(SignUpActivityDesign1.CUSTOM_QUESTION_IDS[0]);
        assertTrue(question.isShown());
        assertEquals("How did you hear about us?", question.getHint().toString()); // the server's question
        question.setText("A friend");

        registerFromPageTwo(form);
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        // The favourite store is sent as the chosen Store's code, not as the name the field
        // showed.
        assertEquals(chosen.getCode(), AppUtil.sPxAPI.getAccountInformation(form).getFields().getFavoriteStore());
        com.jalvivio.client.android.api.UserFields account = AppUtil.sPxAPI.getUserInformation(form, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields();
        assertEquals("A friend", account.getCustom1());
        // java.sql.Date.valueOf("1991-07-23") prints as 1991-07-23, so the saved birth date is
        // compared with the picked day as a string.
        assertEquals(java.sql.Date.valueOf("1991-07-23").toString(), account.getDateOfBirth().toString());
    }

    @Test
    public void aBirthMonthPickedFromTheListIsSentAsTheDateItStandsFor() throws Exception {
        // With the birth-month flag on, tapping the date-of-birth field opens a month list instead
        // of the date picker.
        ProviderFlags.set(R.bool.is_birthmonth_enabled, true);
        ProviderFlags.setText(R.string.signup_optional_fields_secondpage, "dateOfBirth");
        SignUpActivityDesign1 form = designOneForm();
        toPageTwo(form, "sam.month" + System.nanoTime() + "@example.com");
        AppDriver.tap(form.findViewById(R.id.dateOfBirth));
        // The month list opens in a dialog holding a view with id statepicker, the same id as the
        // Zipline form's state wheel.
        android.app.Dialog months = PaymentScreens.dialogWith(R.id.statepicker);
        assertTrue(PaymentScreens.find(months.findViewById(R.id.statepicker), "March").isSelected()); // the wheel opens on March
        // Done keeps the row the wheel opened on, so no turning is needed to pick March.
        AppDriver.tap(months.findViewById(R.id.doneLayout));
        assertEquals("March", ((TextView) form.findViewById(R.id.dateOfBirth)).getText().toString());

        registerFromPageTwo(form);
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertEquals("1924-02-29", AppUtil.sPxAPI.getUserInformation(form, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getDateOfBirth().toString());
    }

    @Test
    public void aBirthDateSavedFromASocialSignInIsNoBirthMonthAndTheFormRegistersWithoutIt() throws Exception {
        ProviderFlags.set(R.bool.is_birthmonth_enabled, true);
        ProviderFlags.setText(R.string.signup_optional_fields_secondpage, "dateOfBirth");
        AppUtil.saveStringToPrefs(AppDriver.app(), "user_Birthday", "07/23/1991"); // as a social sign-in saves it
        SignUpActivityDesign1 form = designOneForm();
        toPageTwo(form, "sam.day" + System.nanoTime() + "@example.com");
        // The full date saved by the social sign-in is shown as it was saved, with slashes, even
        // though this field is asking for a month.
        assertEquals("07/23/1991", ((TextView) form.findViewById(R.id.dateOfBirth)).getText().toString());

        registerFromPageTwo(form);
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        // Registering still succeeds, but a full date is not taken as a birth month, so the new
        // account has no birth date.
        assertNull(AppUtil.sPxAPI.getUserInformation(form, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getDateOfBirth());
    }
}
