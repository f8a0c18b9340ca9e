/*
 * Checks age verification, opened from the drawer, against AgeVerificationServer. bornOn signs a
 * Guest in and saves a birth date through the API, so the screen opens for an account whose date
 * is already set. open then taps the drawer entry and follows it to GPMAgeVerificationActivity. In
 * the adult case the WebView's client is driven to the result address and the account's perks are
 * polled. In the under-21 case the test waits for the message popup and fetches the service's
 * verify page directly.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.AgeVerificationServer;

/** Age verification (GPMAgeVerificationActivity) against the age verification service, as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class AgeVerificationTest {

    /**
     * The date must be in yyyy-MM-dd form, because java.sql.Date.valueOf throws
     * IllegalArgumentException for any other format.
     */
    static Guest bornOn(String date) throws Exception {
        Guest guest = Guest.signedIn();
        UserFields fields = new UserFields();
        fields.setDateOfBirth(java.sql.Date.valueOf(date));
        guest.api.editAccount(AppDriver.app(), fields, new AccountFields(), new ArrayList<>());
        return guest;
    }

    static GPMAgeVerificationActivity open() {
        SignedIn.tapDrawer((DrawerActivity) HomeActivityTest.home(), "Age Verification");
        // The cast fails the test if the screen followed to is not the age verification one.
        return (GPMAgeVerificationActivity) AppDriver.follow(15000);
    }

    /**
     * Returns true once the account's perks include one labelled "Age Verified". Any failure while
     * reading the account counts as not verified yet, which lets waitUntil poll this method.
     */
    static boolean ageVerified(Guest guest) {
        try {
            for (Perk perk : guest.api.getAccountInformation(AppDriver.app()).getFields().getPerks()) {
                if ("Age Verified".equals(perk.getLabel())) {
                    return true;
                }
            }
        } catch (Exception notYet) {
            return false;
        }
        return false;
    }

    @Test
    public void anAdultIsVerifiedByTheServiceAndTheAccountMarked() throws Exception {
        Guest guest = bornOn("1990-05-04");
        GPMAgeVerificationActivity screen = open();
        WebView page = screen.findViewById(R.id.gpm_web);
        String verifyPage = AgeVerificationServer.BASE_URL + "/verify/" + guest.api.getCardNumber();
        // The page must first load the service's verify address for this guest's card number
        // before the redirect is simulated.
        AppDriver.waitUntil(() -> verifyPage.equals(shadowOf(page).getLastLoadedUrl()), 30000);

        // the service's page, once the guest confirms, goes to the verified address
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AgeVerificationServer.BASE_URL + "/result/verified");
        Screens.next(5000);
        // Polls the account for up to 30 seconds for the perk.
        AppDriver.waitUntil(() -> ageVerified(guest), 30000);
    }

    @Test
    public void aGuestUnder21GetsTheServicesMessage() throws Exception {
        // A birth date exactly 18 years before today keeps the guest under 21 on whatever day the
        // test runs.
        Guest guest = bornOn(java.time.LocalDate.now().minusYears(18).toString());
        GPMAgeVerificationActivity screen = open();
        // Waits for a fragment tagged Modelpoup, then looks for the service's message text on the
        // screen.
        AppDriver.waitUntil(() -> screen.getFragmentManager().findFragmentByTag("Modelpoup") != null, 30000);
        assertNotNull(PaymentScreens.withText(screen, "You must be 21 or older."));
        // the service's page for this guest does not confirm an age it refused
        String verifyPage = new String(new java.net.URL(AgeVerificationServer.BASE_URL + "/verify/" + guest.api.getCardNumber())
                .openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // On failure, the assertion message prints the fetched page body.
        assertFalse(verifyPage, verifyPage.contains("Your age is verified."));
    }
}
