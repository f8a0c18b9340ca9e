package com.jalvivio.client.android.app.orderahead.api.apiservice;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.LoyaltyServer;

/**
 * The member's delivery addresses on the loyalty server, as the order type screen keeps them:
 * added, listed with the member information, edited and deleted through the ordering ApiService.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAddressCallsTest {

    @Test
    public void addressIsAddedListedEditedAndDeleted() throws Exception {
        LoyaltyServer.startServer();
        Context context = RuntimeEnvironment.getApplication();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
        UserFields member = new UserFields();
        member.setFirstName("Pat");
        member.setLastName("Lee");
        String email = "guest" + System.nanoTime() + "@example.com";
        member.setEmail(email);
        member.setUsername(email);
        member.setPassword("Secret1!x");
        AppUtil.sPxAPI.createAndRegister(context, member, new AccountFields(), Arrays.asList("email"), "1");
        String token = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
        String card = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        Replies replies = new Replies();
        ApiService api = new ApiService(context, replies, "test");

        api.makeAddAddressOpenDiningInJalvivio(token, card, "500 Congress Ave", "Apt 2", "Austin", "TX", "78701",
                "Primary Address");
        String id = String.valueOf(replies.reply(ApiBase.POST_OD_ADD_ADDRESS_TAG).getJSONObject("address").optInt("addressId", 0));
        api.makeUpdateAddressOpenDiningInJalvivio(token, card, "600 Congress Ave", "", "Austin", "TX", "78701", id,
                "Secondary Address");
        assertEquals(id, replies.reply(ApiBase.POST_OD_UPDATE_ADDRESS_TAG).getJSONObject("address").getString("addressId"));

        api.fetchAddressInJalvivio(token, card);
        JSONArray addresses = replies.reply(ApiBase.FETCH_ADDRESS_TAG).getJSONArray("addresses");
        assertEquals(1, addresses.length());
        JSONObject address = addresses.getJSONObject(0);
        assertEquals(Arrays.asList("600 Congress Ave", "Austin", "TX", "78701", "Secondary Address"),
                Arrays.asList(address.getString("address1"), address.getString("city"), address.getString("stateProvince"),
                        address.getString("postalCode"), address.getString("label")));

        api.makeDeleteAddressOpenDiningInJalvivio(token, card, id);
        assertEquals("success", replies.reply(ApiBase.DELETE_OD_ADDRESS_TAG).getString("result"));
        api.makeGetAccountInfoForJalvivio(token, card);
        assertEquals(0, replies.reply(ApiBase.GET_OD_USER_INFORMATION_TAG).getJSONArray("addresses").length());
    }
}
