/*
 * Signs in with Facebook from the sign-in choice, with FacebookGraph shadowing the SDK's Graph
 * requests. setUp turns the Facebook flag on, grants INTERNET and registers an activity for http
 * VIEW intents. facebookLogin runs the SDK's FacebookActivity by hand: it builds the activity from
 * the intent the choice started and answers its WebDialog with a success redirect. That redirect
 * carries a token and a signed request naming the user, and the activity's result is then
 * delivered back to the choice. The tests cover three cases: a Facebook id already linked to an
 * account, an unlinked id that the guest links by signing in with a password, and a new user who
 * registers on the Facebook form. Each test ends by checking the link through the API.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.StandIns;

/** Signing in with Facebook from the sign-in choice, as a build with Facebook sign-in on has it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookGraph.class)
public class FacebookSignInTest {

    @Before
    public void setUp() {
        // The flag is set before any screen is created, so the choice screen includes the Facebook
        // control.
        ProviderFlags.set(R.bool.isFacebookSignInEnabled, true);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.INTERNET); // granted at install
        // Gives http VIEW intents a resolvable activity, so any lookup for a browser finds one.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
    }

    /**
     * Facebook's login, as the SDK runs it on a device without the Facebook app: its login page
     * (a web dialog) is answered with the redirect Facebook sends once the user has logged in, and
     * its result goes back to the screen that asked for it.
     */
    static void facebookLogin(Activity screen, String userId, String token) throws Exception {
        Intent login = Screens.nextIntent(5000);
        // Builds the activity from the started intent instead of launching it through the app, so
        // the test controls its lifecycle.
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, login);
        // Set before setup, so FacebookActivity has the choice screen as its calling activity from
        // the start.
        shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        // With checkActivities on, starting an intent that no known activity handles throws, as it
        // would on a device without the Facebook app.
        shadowOf(AppDriver.app()).checkActivities(true); // the Facebook app is not installed
        FacebookActivity facebook = controller.setup().get();
        AppDriver.idle();
        WebView page = null;
        // Takes the WebView from a shown WebDialog. If none is shown, page stays null and the
        // redirect below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof WebDialog) {
                page = find(dialog.getWindow().getDecorView());
            }
        }
        // Only the part after the dot carries data: URL-safe Base64, with no line breaks, of a
        // JSON object holding user_id.
        String signed = "sig." + Base64.encodeToString(new JSONObject().put("user_id", userId).toString().getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP);
        // Gives the dialog's WebViewClient the success redirect, with the token, a 3600-second
        // expiry, two scopes and the signed request, as a loaded page would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=" + token
                + "&expires_in=3600&granted_scopes=public_profile,email&signed_request=" + signed);
        AppDriver.idle();
        // Delivers FacebookActivity's result code and data to the choice screen as the result of
        // the login intent, completing the round trip the SDK started.
        shadowOf(screen).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void facebookHandsTheLinkedAccountToSignIn() throws Exception {
        Guest guest = Guest.signedIn();
        // Links Facebook id 10001 to the guest's account through the API, under the app's
        // external_identifier and client_id strings.
        ExternalAccount facebookAccount = new ExternalAccount();
        facebookAccount.setAccountCode("10001");
        facebookAccount.setIntegration(AppDriver.app().getString(R.string.external_identifier));
        guest.api.editExternalAccounts(AppDriver.app(), AppDriver.app().getString(R.string.client_id), "add",
                Collections.singletonList(facebookAccount));
        String card = guest.api.getCardNumber();
        // Signing out and clearing the shared client makes the choice screen start with no guest
        // signed in.
        guest.api.deleteAllIdenties(AppDriver.app());
        AppUtil.sPxAPI = null;
        // For this token, FacebookGraph answers /me with the guest's own email.
        FacebookGraph.addUser("fb-token-1", new JSONObject().put("id", "10001").put("name", "Alex Moss")
                .put("first_name", "Alex").put("last_name", "Moss").put("email", guest.email));

        SignInSignUpActivityDesign1 choice = SignInScreensTest.signInChoice();
        AppDriver.tap(choice.findViewById(R.id.facebookFrameLayout));
        facebookLogin(choice, "10001", "fb-token-1");

        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        // The matching card number shows that the Facebook sign-in reached the linked account.
        assertEquals(card, AppUtil.sPxAPI.getCardNumber());
    }

    @Test
    public void anUnlinkedFacebookAccountIsOfferedTheLinkAndLoggingInLinksIt() throws Exception {
        Guest guest = Guest.signedIn();
        guest.api.deleteAllIdenties(AppDriver.app());
        AppUtil.sPxAPI = null;
        FacebookGraph.addUser("fb-token-2", new JSONObject().put("id", "10002").put("name", "Alex Moss")
                .put("first_name", "Alex").put("last_name", "Moss").put("email", guest.email));

        SignInSignUpActivityDesign1 choice = SignInScreensTest.signInChoice();
        AppDriver.tap(choice.findViewById(R.id.facebookFrameLayout));
        facebookLogin(choice, "10002", "fb-token-2");
        // An unlinked id brings up a bottom sheet, whose login row leads to password sign-in.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 30000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.facebookBottomSheetLoginTextView));
        LoginActivityDesign1 login = (LoginActivityDesign1) Screens.next(5000);
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(guest.email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(Guest.PASSWORD);
        AppDriver.tap(login.findViewById(R.id.loginTextView));
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));

        GuestAuthenticationFields facebook = new GuestAuthenticationFields();
        facebook.setExternalAccountCode("10002");
        facebook.setExternalIdentifier(AppDriver.app().getString(R.string.external_identifier));
        JalvivioAPI api = AppUtil.makeJalvivioAPI(AppDriver.app());
        // Polls for up to 30 seconds, treating any exception as not linked yet.
        AppDriver.waitUntil(() -> {
            try {
                return api.signIn(AppDriver.app(), "1", facebook) != null;
            } catch (Exception notLinkedYet) {
                return false;
            }
        }, 30000);
        // The account reached through Facebook id 10002 must be the guest's.
        assertEquals(guest.api.getCardNumber(), api.getCardNumber());
    }

    @Test
    public void aNewFacebookUserSignsUpOnTheFacebookFormAndTheAccountIsLinked() throws Exception {
        // There is no Guest here, so the test starts StandIns and grants location itself.
        StandIns.startAll();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        AppUtil.sPxAPI = null;
        // nanoTime makes the email differ on every run, so sign-up creates a new account.
        String email = "fb" + System.nanoTime() + "@example.com";
        FacebookGraph.addUser("fb-token-3", new JSONObject().put("id", "10003").put("name", "Kim Ford")
                .put("first_name", "Kim").put("last_name", "Ford").put("email", email));

        SignInSignUpActivityDesign1 choice = SignInScreensTest.signInChoice();
        AppDriver.tap(choice.findViewById(R.id.facebookFrameLayout));
        facebookLogin(choice, "10003", "fb-token-3");
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 30000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.facebookBottomSheetSignUpTextView));
        SignUpWithFacebookActivityDesign1 form = (SignUpWithFacebookActivityDesign1) Screens.next(5000);
        TextView title = form.findViewById(R.id.pageTitleTextView);
        // Waits for the form's title to fill in before typing.
        AppDriver.waitUntil(() -> title.getText().length() > 0, 30000);
        SignUpScreensTest.type(form, R.id.firstName, "Kim");
        SignUpScreensTest.type(form, R.id.lastName, "Ford");
        SignUpScreensTest.type(form, R.id.email, email);
        // Taps the form's advance control after the names and email, which moves to the postal
        // code page.
        AppDriver.tap(SignUpScreensTest.next(form));
        SignUpScreensTest.type(form, R.id.postalCode, "78701");
        TextView register = SignUpScreensTest.next(form);
        assertEquals(form.getString(R.string.register_button), register.getText().toString()); // no password page
        AppDriver.tap(register);
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));

        GuestAuthenticationFields facebook = new GuestAuthenticationFields();
        facebook.setExternalAccountCode("10003");
        facebook.setExternalIdentifier(AppDriver.app().getString(R.string.external_identifier));
        JalvivioAPI api = AppUtil.makeJalvivioAPI(AppDriver.app());
        // Nothing catches here, so the test needs this sign-in by Facebook id 10003 to succeed
        // before comparing card numbers.
        api.signIn(AppDriver.app(), "1", facebook);
        assertEquals(AppUtil.sPxAPI.getCardNumber(), api.getCardNumber());
    }
}
