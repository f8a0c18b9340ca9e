package com.jalvivio.client.android.app.orderahead.api.apiservice;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalvivio.client.android.app.orderahead.api.helper.Utils;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MonkeyMediaCateringServer;

/**
 * A catering order changed as the catering basket changes it (the one catering call no screen
 * test makes), against the catering stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CateringCallsTest {

    private Context context;
    private Replies replies;
    private ApiService api;

    /** As the ordering start does: a new access token, kept, then the service made anew with it. */
    @Before
    public void setUp() throws Exception {
        MonkeyMediaCateringServer.startServer();
        context = RuntimeEnvironment.getApplication();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
        replies = new Replies();
        new ApiService(context, replies, "test").makeNewAccessTokenRequest();
        // The whole reply, not one field of it, is kept as the access token.
        Utils.saveMMAccessToken(replies.reply(ApiBase.GET_NEW_ACCESS_TOKEN_TAG).toString());
        api = new ApiService(context, replies, "test");
    }

    /**
     * storeId goes as text and the other ids as numbers, the way the catering basket builds the
     * order.
     */
    private static JSONObject order(String fulfillment, JSONArray items) throws Exception {
        return new JSONObject().put("fulfillmentDateTime", fulfillment).put("storeId", "1").put("distributionType", 1)
                .put("serviceChannelId", 9).put("orderStatus", 0).put("items", items);
    }

    /**
     * The quantity applies to the platter; each of its two sandwiches stays at 1 whatever the
     * platter count.
     */
    private static JSONObject platter(int quantity) throws Exception {
        JSONArray sandwiches = new JSONArray().put(new JSONObject().put("itemId", 4101).put("quantity", 1))
                .put(new JSONObject().put("itemId", 4103).put("quantity", 1));
        return new JSONObject().put("itemId", 4001).put("quantity", quantity).put("items", sandwiches);
    }

    @Test
    public void cateringOrderIsChanged() throws Exception {
        // No basket id is given yet; the id in the reply is the basket that the change below must
        // keep.
        api.makeAddProductToBasket("", order("2040-06-05T12:30:00", new JSONArray().put(platter(2))));
        CreateBasket created = CreateBasketJSON.fromJSON(replies.reply(ApiBase.ADD_PRODUCT_TO_BASKET_TAG));

        // The delete call carries the whole changed order: the platter down from 2 to 1, plus item
        // 4002 added.
        JSONObject changed = order("2040-06-05T12:30:00", new JSONArray().put(platter(1))
                .put(new JSONObject().put("itemId", 4002).put("quantity", 1)));
        api.makeDeleteItemFromBasketRequest(created.getId(), changed);
        CreateBasket after = CreateBasketJSON.fromJSON(replies.reply(ApiBase.DELETE_BASKET_ITEM_TAG));
        assertEquals(created.getId(), after.getId());
        // Two products (the platter and 4002), and the platter is now first with quantity 1.
        assertEquals(2, after.getProducts().size());
        assertEquals(1, after.getProducts().get(0).getQuantity());
    }
}
