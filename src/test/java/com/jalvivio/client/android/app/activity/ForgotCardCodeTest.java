/*
 * Applies receipt codes on the screen that the drawer's Missing Points entry opens, and checks the
 * result against the account the API reports. Each test signs a guest in, reads the point balance
 * through points, uses the screen and compares. open must run after the sign-in, because it starts
 * from the signed-in home.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.util.JalvivioAPIImplTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Applying a visit or card code from a receipt (ForgotCardCodeActivity), as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotCardCodeTest {

    static ForgotCardCodeActivity open() {
        SignedIn.tapDrawer((DrawerActivity) HomeActivityTest.home(), "Missing Points");
        return (ForgotCardCodeActivity) AppDriver.follow(15000);
    }

    static BigDecimal points(Guest guest) throws Exception {
        // Only the first point balance is read.
        return guest.api.getAccountInformation(AppDriver.app()).getPointBalances().get(0).getBalance();
    }

    @Test
    public void aVisitCodeAddsItsPointsToTheSignedInCard() throws Exception {
        Guest guest = Guest.signedIn();
        BigDecimal before = points(guest);
        ForgotCardCodeActivity screen = open();
        ((EditText) screen.findViewById(R.id.cardCodeEditText)).setText("VISIT100");
        AppDriver.tap(screen.findViewById(R.id.submitBtn));
        assertEquals(ReferFriendSuccessScreen.class.getName(), Screens.className(Screens.nextIntent(30000)));
        // compareTo is used rather than equals because BigDecimal equals also compares scale, so
        // 100 and 100.00 would differ; a result of 0 means the balance grew by exactly 100.
        assertEquals(0, before.add(new BigDecimal(100)).compareTo(points(guest)));
    }

    @Test
    public void aCodeAlreadyUsedIsRefusedWithTheInvalidCodeMessage() throws Exception {
        Guest guest = Guest.signedIn();
        // The code is used up through the API first, so entering it on the screen is its second
        // use.
        guest.api.applyVisitCode(AppDriver.app(), guest.api.getCardNumber(), "VISIT250");
        ForgotCardCodeActivity screen = open();
        ((EditText) screen.findViewById(R.id.cardCodeEditText)).setText("VISIT250");
        AppDriver.tap(screen.findViewById(R.id.submitBtn));
        String invalid = screen.getString(R.string.forgot_card_code_error_message_description);
        // The refusal shows as a fragment tagged "Modelpoup"; once it has been added, the screen
        // is searched for the invalid-code text.
        AppDriver.waitUntil(() -> screen.getFragmentManager().findFragmentByTag("Modelpoup") != null, 30000);
        assertNotNull(PaymentScreens.withText(screen, invalid));
    }

    @Test
    public void aVisitCodeEnteredAfterTheSessionExpiredStillAddsItsPoints() throws Exception {
        Guest guest = Guest.signedIn();
        BigDecimal before = points(guest);
        ForgotCardCodeActivity screen = open();
        // The access tokens are revoked after the screen opens, so the submit runs with the
        // session already expired and must still add the full 100 points.
        JalvivioAPIImplTest.revokeAccessTokens();
        ((EditText) screen.findViewById(R.id.cardCodeEditText)).setText("VISIT100");
        AppDriver.tap(screen.findViewById(R.id.submitBtn));
        assertEquals(ReferFriendSuccessScreen.class.getName(), Screens.className(Screens.nextIntent(30000)));
        assertEquals(0, before.add(new BigDecimal(100)).compareTo(points(guest)));
    }
}
