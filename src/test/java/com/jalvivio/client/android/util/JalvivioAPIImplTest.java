package com.jalvivio.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.R;
import com.jalvivio.client.android.api.UserFields;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

import standin.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class JalvivioAPIImplTest {

    private Context context;
    private LoyaltyServer server;

    @Before
    public void setUp() {
        server = LoyaltyServer.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /** The API the way AppUtil.makeJalvivioAPI builds it for the screens. */
    private JalvivioAPI api() {
        Resources res = context.getResources();
        return new JalvivioAPIImpl(res.getString(R.string.mid), res.getString(R.string.server_selection_default),
                res.getString(R.string.jalvivio_api_version), res.getString(R.string.jalvivio_client_id),
                res.getString(R.string.jalvivio_client_secret), res.getString(R.string.jalvivio_api_scope), context);
    }

    private static String uniqueEmail() {
        return "guest" + System.nanoTime() + "@example.com";
    }

    private static UserFields userFields(String email, String password) {
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword(password);
        return fields;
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
        String card = api().createAndRegister(context, userFields(email, "Secret1!x"), new AccountFields(),
                Arrays.asList("email"), "1");
        assertNotNull(card);

        JalvivioAPI signedIn = api();
        AccountInformation info = signedIn.signIn(context, "1", credentials(email, "Secret1!x"));

        assertEquals(card, signedIn.getCardNumber());
        assertTrue(info.isRegistered());
        assertEquals(email, info.getUsername());
        assertEquals(0, server.points(card).compareTo(info.getPointBalances().get(0).getBalance()));
        assertEquals(new BigDecimal("0.00"), info.getStoredValueBalance().getBalance());
        assertTrue(signedIn.isSignedIn());
    }
}
