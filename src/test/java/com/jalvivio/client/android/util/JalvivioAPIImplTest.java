/*
 * Exercises the loyalty API's less common branches through the same factory the screens use,
 * against the loyalty server started before each test. Helpers build an API, sign a new guest up,
 * read the stored-value balance, and expire access tokens by posting straight to the server. Each
 * test either drives a success path and then checks the server's state, or expects one exception
 * type and checks the details it carries. E-mails are made unique from the nanosecond clock so
 * that sign-ups on a shared server do not collide.
 */
package com.jalvivio.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.activity.PaymentScreens;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import standin.LoyaltyServer;

/**
 * The loyalty API's branches that no screen test takes, run the way the screens call
 * AppUtil.sPxAPI: a signed-in card registered, a refused token refreshed, and the errors that it
 * maps to their own exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class JalvivioAPIImplTest {

    /**
     * Used both to create accounts and to sign back in with them, so the two must agree.
     */
    static final String PASSWORD = "Secret1!x";

    private Context context;

    @Before
    public void setUp() {
        // Every test talks to this server over HTTP, so it is started before each test, ahead of
        // building any API.
        LoyaltyServer.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /** The API as the screens get it (AppUtil.sPxAPI is made by AppUtil.makeJalvivioAPI). */
    static JalvivioAPI api(Context context) {
        // Tests call this again where they want to sign in without reusing an API object that
        // already holds tokens.
        return AppUtil.makeJalvivioAPI(context);
    }

    static UserFields userFields(String email, String password) {
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
        // The username is the e-mail, which is why credentials(email, PASSWORD) can sign the same
        // guest in later.
        fields.setUsername(email);
        fields.setPassword(password);
        return fields;
    }

    /** A new guest signed up through the sign-up form's call; the API holds its tokens. */
    static JalvivioAPI signedUp(Context context) throws Exception {
        JalvivioAPI api = api(context);
        api.createAndRegister(context, userFields(uniqueEmail(), PASSWORD), new AccountFields(), Arrays.asList("email"), "1");
        return api;
    }

    static BigDecimal storedValue(Context context, JalvivioAPI api) throws Exception {
        // Asks the server each time, so the value reflects any reload made since the previous
        // call.
        return api.getAccountInformation(context).getStoredValueBalance().getBalance();
    }

    /** Expires the access tokens on the loyalty server, whichever class loader started it. */
    public static void revokeAccessTokens() throws Exception {
        // Goes around the API so that the client's own token state is left as it was; the 200
        // check makes a test fail here rather than later if the call is refused.
        HttpURLConnection connection = (HttpURLConnection) new URL(LoyaltyServer.BASE_URL + "/standin/revokeAccessTokens").openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }

    static String uniqueEmail() {
        // Gives each sign-up an e-mail that earlier tests in the run have not used.
        return "guest" + System.nanoTime() + "@example.com";
    }

    private static GuestAuthenticationFields credentials(String username, String password) {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername(username);
        fields.setPassword(password);
        return fields;
    }

    @Test
    public void registerTheCardSignedInWith() throws Exception {
        // A printed card number with its registration code signs in as that card before any user
        // is attached to it.
        GuestAuthenticationFields card = new GuestAuthenticationFields();
        card.setPrintedCardNumber("6000000000000003");
        card.setRegistrationCode("0003");
        JalvivioAPI api = api(context);
        api.signIn(context, "1", card);
        String email = uniqueEmail();

        // Registering while signed in with the card returns that card's printed number.
        assertEquals("6000000000000003", api.register(context, userFields(email, PASSWORD), new AccountFields(), null));

        // A separate API signs in with the new e-mail and password, so the check reads the
        // registration back from the server.
        AccountInformation info = api(context).signIn(context, "1", credentials(email, PASSWORD));
        assertTrue(info.isRegistered());
        assertEquals("6000000000000003", info.getPrimaryCard().getPrintedCardNumber());
    }

    @Test
    public void usernameWithoutPasswordAsksForMoreInformation() throws Exception {
        JalvivioAPI api = signedUp(context);
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        // Username and card number are given but not the password, so the server replies with the
        // fields it still needs.
        fields.setUsername(api.getTokenInfo().getUsername());
        fields.setPrintedCardNumber(api.getCardNumber());
        try {
            api(context).signIn(context, "1", fields);
            fail("a registered card needs its password");
        } catch (PxInsufficientAuthInfoException expected) {
            assertEquals(Arrays.asList("username", "password"), expected.getAuthenticationMethods().get(0).getRequiredFields());
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        JalvivioAPI api = signedUp(context);
        String oldToken = api.getTokenInfo().getAccessToken();
        // The API still holds oldToken, which the server now refuses.
        revokeAccessTokens();

        AccountInformation info = api.getAccountInformation(context);

        // This succeeds only because the API refreshed the token and retried the call, so the
        // token it holds afterwards differs.
        assertEquals(api.getCardNumber(), info.getPrimaryCard().getPrintedCardNumber());
        assertNotEquals(oldToken, api.getTokenInfo().getAccessToken());

        // a reload's body is built with the token before the refresh; the retry sends the new one
        revokeAccessTokens();
        api.recharge(context, 20.0, PaymentScreens.card(), PaymentScreens.address());
        // BigDecimal.equals compares scale as well as value, so the balance must come back as
        // exactly 20.00.
        assertEquals(new BigDecimal("20.00"), storedValue(context, api));
    }

    @Test
    public void aSecondCheckInAtAStoreIsRefusedWithTheFirstsCode() throws Exception {
        JalvivioAPI api = signedUp(context);
        Store store = api.getStoresByCodeNumber(context, "1002");
        // The first check-in succeeds, and its reply carries the short card number that the
        // refusal must repeat.
        CheckinReply reply = api.checkIn(context, store);
        try {
            api.checkIn(context, store);
            fail("a second check-in at the same store is refused");
        } catch (PxAlreadyCheckedInException expected) {
            assertEquals(reply.getShortCardNumber(), expected.getShortCardNumber());
        }
    }

    @Test
    public void invalidInputsNameTheFields() throws Exception {
        try {
            // Both bad fields are reported together in one exception, keyed by their paths.
            api(context).createAndRegister(context, userFields("not-an-email", "short"), new AccountFields(), null, "1");
            fail("a bad e-mail and a weak password are refused");
        } catch (PxInvalidInputsException expected) {
            assertTrue(expected.getErrorsByField().containsKey("user/email"));
            assertTrue(expected.getErrorsByField().containsKey("user/password"));
        }
        try {
            // Empty credentials are reported under the single key fields rather than under a named
            // field.
            api(context).signIn(context, "1", new GuestAuthenticationFields());
            fail("signing in needs some fields");
        } catch (PxInvalidInputsException expected) {
            assertTrue(expected.getErrorsByField().containsKey("fields"));
        }
    }
}
