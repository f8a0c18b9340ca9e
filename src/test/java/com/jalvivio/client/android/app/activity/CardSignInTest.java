/*
 * Covers the guest start screen Main and the card form AddCard. setUp starts StandIns, clears the
 * static AppUtil.sPxAPI so no client from an earlier test carries over, and grants the location
 * permissions up front. The first test goes from Main's sign-in button through AddCard to home.
 * The second opens AddCard with the sign_in extra and checks its refusals by the text of the
 * latest toast.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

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

/** The guest start screen (Main) and signing in with a card's number and code (AddCard). */
@RunWith(RobolectricTestRunner.class)
public class CardSignInTest {

    @Before
    public void setUp() {
        StandIns.startAll();
        // With the shared client cleared, the assertions below on AppUtil.sPxAPI can only pass
        // with a client set during this test's sign-in.
        AppUtil.sPxAPI = null;
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void signInOnTheGuestStartOpensTheCardFormWhichSignsInWithTheCard() {
        Main main = AppDriver.launch(Main.class);
        AccountScreensTest.settle();
        AppDriver.tap(main.findViewById(R.id.main_do_signin));
        AddCard form = (AddCard) Screens.next(5000);
        ((EditText) form.findViewById(R.id.printedCardNumber)).setText("6000000000000001");
        ((EditText) form.findViewById(R.id.registrationCode)).setText("1111");
        AppDriver.tap(form.findViewById(R.id.signin_btn));
        // Waits up to 30 seconds for the next started intent and compares its class name with the
        // home screen's.
        assertEquals(SignInScreensTest.HOME, Screens.className(Screens.nextIntent(30000)));
        assertTrue(AppUtil.sPxAPI.isSignedIn());
        assertEquals("6000000000000001", AppUtil.sPxAPI.getCardNumber());
    }

    @Test
    public void theCardFormNeedsACardNumberAndRefusesAWrongCode() {
        AddCard form = (AddCard) AppDriver.launch(new Intent(AppDriver.app(), AddCard.class).putExtra("sign_in", true));
        AppDriver.tap(form.findViewById(R.id.signin_btn));
        // Tapping with both fields empty must raise the required-field toast at once, without
        // waiting.
        assertEquals(form.getString(R.string.valid_edit_text_required), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.printedCardNumber)).setText("6000000000000001");
        ((EditText) form.findViewById(R.id.registrationCode)).setText("9999");
        AppDriver.tap(form.findViewById(R.id.signin_btn));
        // The expected toast is whatever AppUtil.mapError makes of the invalid_grant error, so the
        // test follows the app's own wording.
        String refused = AppUtil.mapError(form, "invalid_grant");
        AppDriver.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 30000);
        // A refused code must leave no started activity behind.
        assertNull(Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
