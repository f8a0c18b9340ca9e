package com.jalvivio.client.android.app.orderahead.api.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.orderahead.api.json.ODAddressJSON;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoyaltyServer;
import standin.OpenDiningServer;

/**
 * The Open Dining account's delivery addresses, as the order type screens keep them: a signed-in
 * member gets the ordering grant from the loyalty server, then saves, checks and deletes an address
 * on the Open Dining stand-in with it. (The ordering itself is tested through its screens.)
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDiningCallsTest {

    private static final String EMAIL = "demo@example.com";

    private Context context;
    private Replies replies;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startServer();
        OpenDiningServer.startServer();
        context = RuntimeEnvironment.getApplication();
        // The screens read the loyalty API from AppUtil.sPxAPI, so the member signs in on that
        // instance.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
        GuestAuthenticationFields member = new GuestAuthenticationFields();
        member.setUsername(EMAIL);
        member.setPassword("Password1!");
        AppUtil.sPxAPI.signIn(context, "1", member);
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        replies = new Replies();
        api = new ApiService(context, replies, "test");

        // The loyalty access token and the e-mail are exchanged here for an Open Dining grant.
        api.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), EMAIL);
        // The grant is stored under the preference key the screens read; the test reads it back
        // from there rather than from the reply.
        new PreferencesManager(context).setStringValue("saveODAccessToken",
                replies.reply(ApiBase.GET_AUTH_GRANT_TAG).getString("authorizationGrant"));
    }

    @Test
    public void accountAddressIsSavedCheckedAndDeleted() throws Exception {
        String grant = new PreferencesManager(context).getStringValue("saveODAccessToken");
        ODAddress address = new ODAddress();
        address.setAddress("500 Congress Ave");
        address.setCity("Austin");
        address.setState("TX");
        address.setZip("78701");
        api.makeAddAddressOpenDining(address, grant);
        // This is the server's id for the address; it is how the address is found in the account
        // and later deleted.
        String id = replies.reply(ApiBase.ADD_OD_ADDRESS).getString("id");

        api.makeGetAccountInfoOpenDining(EMAIL, grant);
        assertTrue(hasAddress(replies.reply(ApiBase.GET_OD_ACCOUNT_INFO_TAG), id));

        api.makeValidateAddressOpenDining(address, grant, true, "1001");
        JSONObject check = replies.reply(ApiBase.VALIDATE_OD_ADDRESS);
        // The answer is compared as text.
        assertEquals("true", check.getString("can_deliver"));
        api.makeDeleteAddressOpenDining(id, grant);
        // The delete reply lists the account's remaining addresses, so the deleted id must be
        // absent from it.
        assertFalse(hasAddress(replies.reply(ApiBase.DELETE_OD_ADDRESS), id));
    }

    private static boolean hasAddress(JSONObject account, String id) {
        for (ODAddress each : ODAddressJSON.fromJSON(account).getAddressList()) {
            // Compared from the id side, so an address in the list with no id gives false instead
            // of throwing.
            if (id.equals(each.getId())) {
                return true;
            }
        }
        return false;
    }
}
