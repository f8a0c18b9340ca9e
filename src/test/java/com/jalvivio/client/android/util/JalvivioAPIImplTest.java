package com.jalvivio.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.R;
import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.LoyaltyServer;

/** The account jobs of the loyalty API, run the way the screens call AppUtil.sPxAPI. */
@RunWith(RobolectricTestRunner.class)
public class JalvivioAPIImplTest {

    static final String PASSWORD = "Secret1!x";

    private Context context;

    @Before
    public void setUp() {
        LoyaltyServer.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /** The API as the screens get it (AppUtil.sPxAPI is made by AppUtil.makeJalvivioAPI). */
    static JalvivioAPI api(Context context) {
        return AppUtil.makeJalvivioAPI(context);
    }

    static UserFields userFields(String email, String password) {
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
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

    static BigDecimal points(Context context, JalvivioAPI api) throws Exception {
        return api.getAccountInformation(context).getPointBalances().get(0).getBalance();
    }

    static BigDecimal storedValue(Context context, JalvivioAPI api) throws Exception {
        return api.getAccountInformation(context).getStoredValueBalance().getBalance();
    }

    /** Expires the access tokens on the loyalty server, whichever class loader started it. */
    private static void revokeAccessTokens() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LoyaltyServer.BASE_URL + "/standin/revokeAccessTokens").openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }

    static String uniqueEmail() {
        return "guest" + System.nanoTime() + "@example.com";
    }

    private static GuestAuthenticationFields credentials(String username, String password) {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername(username);
        fields.setPassword(password);
        return fields;
    }

    @Test
    public void signUpThenSignInShowsTheSameCardAndBalance() throws Exception {
        String email = uniqueEmail();
        String card = api(context).createAndRegister(context, userFields(email, PASSWORD), new AccountFields(),
                Arrays.asList("email"), "1");
        assertNotNull(card);

        JalvivioAPI signedIn = api(context);
        AccountInformation info = signedIn.signIn(context, "1", credentials(email, PASSWORD));

        assertEquals(card, signedIn.getCardNumber());
        assertTrue(info.isRegistered());
        assertEquals(email, info.getUsername());
        assertEquals(new BigDecimal("50"), info.getPointBalances().get(0).getBalance());
        assertEquals(new BigDecimal("0.00"), info.getStoredValueBalance().getBalance());
        assertTrue(signedIn.hasSavedCard(context));
    }

    @Test
    public void signInWithCardAndCode() throws Exception {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setPrintedCardNumber("6000000000000002");
        fields.setRegistrationCode("0002");
        JalvivioAPI api = api(context);

        AccountInformation info = api.signIn(context, "1", fields);

        assertEquals("6000000000000002", api.getCardNumber());
        assertFalse(info.isRegistered());
        assertTrue(api.isNotRegistered());
    }

    @Test
    public void registerTheCardSignedInWith() throws Exception {
        GuestAuthenticationFields card = new GuestAuthenticationFields();
        card.setPrintedCardNumber("6000000000000003");
        card.setRegistrationCode("0003");
        JalvivioAPI api = api(context);
        api.signIn(context, "1", card);
        String email = uniqueEmail();

        assertEquals("6000000000000003", api.register(context, userFields(email, PASSWORD), new AccountFields(), null));

        AccountInformation info = api(context).signIn(context, "1", credentials(email, PASSWORD));
        assertTrue(info.isRegistered());
        assertEquals("6000000000000003", info.getPrimaryCard().getPrintedCardNumber());
    }

    @Test
    public void signInWithExternalAccount() throws Exception {
        JalvivioAPI api = signedUp(context);
        String integration = context.getString(R.string.external_identifier);
        ExternalAccount facebook = new ExternalAccount();
        facebook.setAccountCode("fb-" + System.nanoTime());
        facebook.setIntegration(integration);
        api.editExternalAccounts(context, integration, "add", Collections.singletonList(facebook));

        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setExternalAccountCode(facebook.getAccountCode());
        fields.setExternalIdentifier(integration);
        fields.setExternalAccessToken("facebook-token");
        JalvivioAPI other = api(context);
        other.signIn(context, "1", fields);

        assertEquals(api.getCardNumber(), other.getCardNumber());
    }

    @Test
    public void signInAgainWithTheSavedRefreshToken() throws Exception {
        JalvivioAPI first = signedUp(context);
        String card = first.getCardNumber();
        String oldToken = first.getTokenInfo().getAccessToken();

        JalvivioAPI restarted = api(context);
        AccountInformation info = restarted.signInWithExistingCard(context, card);

        assertEquals(card, info.getPrimaryCard().getPrintedCardNumber());
        assertNotEquals(oldToken, restarted.getTokenInfo().getAccessToken());
        assertTrue(restarted.isSignedIn());
    }

    @Test
    public void editAccountChangesTheUserInformation() throws Exception {
        JalvivioAPI api = signedUp(context);
        UserFields changed = new UserFields();
        changed.setFirstName("Sam");
        changed.setMobilePhone("5125550199");

        api.editAccount(context, changed, new AccountFields(), null);

        UserFields fields = api.getUserInformation(context, api.getTokenInfo().getUsername()).getFields();
        assertEquals("Sam", fields.getFirstName());
        assertEquals("Lee", fields.getLastName());
        assertEquals("5125550199", fields.getMobilePhone());
    }

    @Test
    public void resetPasswordSendsAnEmail() throws Exception {
        JalvivioAPI api = signedUp(context);
        String email = api.getTokenInfo().getUsername();

        assertEquals(email, api(context).resetPassword(context, null, email, null, null).getEmail());
    }

    @Test
    public void enrollmentConfigGivesTheFieldsAndPasswordRules() throws Exception {
        EnrollmentConfigField[] fields = api(context).getEnrollmentConfig(context, "1").getConfig();

        EnrollmentConfigEntryField password = null;
        for (EnrollmentConfigField field : fields) {
            if (field.getField().equals("password")) {
                password = (EnrollmentConfigEntryField) field;
            }
        }
        assertNotNull(password);
        assertEquals(Long.valueOf(8), password.getPasswordComplexity().getMinimumPasswordLength());
        assertEquals(Integer.valueOf(1), password.getPasswordComplexity().getMinimumUppercase());
    }

    @Test
    public void visitCodeAddsPointsOnce() throws Exception {
        JalvivioAPI api = signedUp(context);
        String card = api.getCardNumber();
        BigDecimal before = points(context, api);

        assertTrue(api.applyVisitCode(context, card, "VISIT100").contains("\"success\""));
        assertTrue(api.applyVisitCode(context, card, "VISIT100").contains("apply_visit_code.invalid_code"));
        assertEquals(before.add(new BigDecimal("100")), points(context, api));
    }

    @Test
    public void transactionHistoryListsWhatTheCardDid() throws Exception {
        JalvivioAPI api = signedUp(context);
        api.applyVisitCode(context, api.getCardNumber(), "VISIT250");

        TransactionHistory history = api.getTransactionHistory(context, null);

        assertEquals(3, history.getWalletInfo().size());
        assertEquals(2, history.getTransactions().size());
        assertEquals("Visit Code", history.getTransactions().get(0).getTransactionType());
    }

    @Test
    public void messagesAreListedAndDeleted() throws Exception {
        JalvivioAPI api = signedUp(context);
        String username = api.getTokenInfo().getUsername();
        JSONArray messages = api.getMyMessages(context, username).getJSONArray("messages");
        assertEquals(2, messages.length());

        api.deleteMessage(context, username, messages.getJSONObject(0).getLong("code"));

        assertEquals(1, api.getMyMessages(context, username).getJSONArray("messages").length());
    }

    @Test
    public void surveyIsShownAndAnsweredOnce() throws Exception {
        JalvivioAPI api = signedUp(context);
        SurveyDetails survey = api.getSurveyDetails(context, "S100");
        List<SurveyAnswers> answers = new ArrayList<>();
        for (Questions question : survey.getQuestions()) {
            if (question.isRequired()) {
                ChoiceItems choice = question.getItems().get(question.getItems().size() - 1);
                SelectedItem item = new SelectedItem();
                item.setCode(choice.getCode());
                item.setValue(choice.getValue());
                SurveyAnswers answer = new SurveyAnswers();
                answer.setQuestionCode(question.getCode());
                answer.setSelectedItems(Collections.singletonList(item));
                answers.add(answer);
            }
        }
        BigDecimal before = points(context, api);

        api.submitSurvey(context, survey.getCode(), answers);

        assertEquals(before.add(new BigDecimal("50")), points(context, api));
        try {
            api.getSurveyDetails(context, "S100");
            fail("a survey is taken once");
        } catch (PxException expected) {
            assertTrue(expected.getResponse().contains("survey.already_answered"));
        }
    }

    @Test
    public void referralGivesALinkAndSendsInvites() throws Exception {
        JalvivioAPI api = signedUp(context);

        String url = api.referral(context).getString("url");
        JSONObject sent = api.addreferral(context, null, Arrays.asList("friend@example.com"), "Join me", null);

        assertTrue(url.startsWith(LoyaltyServer.BASE_URL + "/pages/referral/"));
        assertEquals(url, sent.getString("url"));
    }

    @Test
    public void signOutForgetsTheSavedCards() throws Exception {
        JalvivioAPI api = signedUp(context);
        assertTrue(api.hasSavedCard(context));

        api.deleteAllIdenties(context);

        assertFalse(api.hasSavedCard(context));
        assertNull(api.getTokenInfo());
    }

    @Test
    public void wrongPasswordAndUnknownGuestAreRefused() throws Exception {
        String email = uniqueEmail();
        api(context).createAndRegister(context, userFields(email, PASSWORD), new AccountFields(), null, "1");
        try {
            api(context).signIn(context, "1", credentials(email, "Wrong1!pass"));
            fail("a wrong password signs nobody in");
        } catch (PxException expected) {
            assertTrue(expected.getResponse().contains("authentication.invalid_password"));
        }
        try {
            api(context).signIn(context, "1", credentials(uniqueEmail(), PASSWORD));
            fail("an unknown guest signs nobody in");
        } catch (PxException expected) {
            assertTrue(expected.getResponse().contains("authentication.no_matching_guests"));
        }
    }

    @Test
    public void usernameWithoutPasswordAsksForMoreInformation() throws Exception {
        JalvivioAPI api = signedUp(context);
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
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
        revokeAccessTokens();

        AccountInformation info = api.getAccountInformation(context);

        assertEquals(api.getCardNumber(), info.getPrimaryCard().getPrintedCardNumber());
        assertNotEquals(oldToken, api.getTokenInfo().getAccessToken());

        // a reload's body is built with the token before the refresh; the retry sends the new one
        revokeAccessTokens();
        api.recharge(context, 20.0, PaymentsTest.visa(), PaymentsTest.address());
        assertEquals(new BigDecimal("20.00"), storedValue(context, api));
    }

    @Test
    public void emailAlreadyInUseIsAUniquenessConflict() throws Exception {
        String email = uniqueEmail();
        api(context).createAndRegister(context, userFields(email, PASSWORD), new AccountFields(), Arrays.asList("email"), "1");
        try {
            api(context).createAndRegister(context, userFields(email, PASSWORD), new AccountFields(), Arrays.asList("email"), "1");
            fail("two guests cannot share an e-mail");
        } catch (PxUniquenessException expected) {
            assertEquals("email", expected.getField());
        }
    }

    @Test
    public void invalidInputsNameTheFields() throws Exception {
        try {
            api(context).createAndRegister(context, userFields("not-an-email", "short"), new AccountFields(), null, "1");
            fail("a bad e-mail and a weak password are refused");
        } catch (PxInvalidInputsException expected) {
            assertTrue(expected.getErrorsByField().containsKey("user/email"));
            assertTrue(expected.getErrorsByField().containsKey("user/password"));
        }
        try {
            api(context).signIn(context, "1", new GuestAuthenticationFields());
            fail("signing in needs some fields");
        } catch (PxInvalidInputsException expected) {
            assertTrue(expected.getErrorsByField().containsKey("fields"));
        }
    }
}
