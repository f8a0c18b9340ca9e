package com.jalvivio.client.android.app.orderahead.api.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.jalvivio.client.android.app.orderahead.api.helper.Utils;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MonkeyMediaCateringServer;

/** The catering calls as the catering screens make them, against the catering stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CateringCallsTest {

    private Context context;
    private Replies replies;
    private ApiService api;

    /** The app's start sets up Firebase once per process; each test's app sets it up again. */
    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /** As the ordering start does: a new access token, kept, then the service made anew with it. */
    @Before
    public void setUp() throws Exception {
        MonkeyMediaCateringServer.startServer();
        context = RuntimeEnvironment.getApplication();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
        replies = new Replies();
        new ApiService(context, replies, "test").makeNewAccessTokenRequest();
        Utils.saveMMAccessToken(replies.reply(ApiBase.GET_NEW_ACCESS_TOKEN_TAG).toString());
        api = new ApiService(context, replies, "test");
    }

    private static JSONObject order(String fulfillment, JSONArray items) throws Exception {
        return new JSONObject().put("fulfillmentDateTime", fulfillment).put("storeId", "1").put("distributionType", 1)
                .put("serviceChannelId", 9).put("orderStatus", 0).put("items", items);
    }

    private static JSONObject platter(int quantity) throws Exception {
        JSONArray sandwiches = new JSONArray().put(new JSONObject().put("itemId", 4101).put("quantity", 1))
                .put(new JSONObject().put("itemId", 4103).put("quantity", 1));
        return new JSONObject().put("itemId", 4001).put("quantity", quantity).put("items", sandwiches);
    }

    @Test
    public void storeOrderGuideAndMenu() throws Exception {
        api.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, "1001");
        JSONObject store = replies.reply(ApiBase.GET_RESTAURANTS_BY_REF_TAG);
        assertEquals("Downtown", RestaurantJSON.fromJSON("MM", store).getName());
        String guide = store.getJSONArray("serviceChannels").getJSONObject(0).getJSONArray("distributionTypes")
                .getJSONObject(0).getJSONArray("orderGuides").getJSONObject(0).getString("orderGuideId");

        api.getMenuForRestaurant(ApiBase.APP_API_KEY, guide);
        assertEquals("Platters", MenuJSON.fromJSON(replies.reply(ApiBase.GET_MENU_TAG), "").getCategories().get(0)
                .getProducts().get(0).getName());
    }

    @Test
    public void cateringOrderIsPricedAndChanged() throws Exception {
        api.makeAddProductToBasket("", order("2040-06-05T12:30:00", new JSONArray().put(platter(2))));
        CreateBasket created = CreateBasketJSON.fromJSON(replies.reply(ApiBase.ADD_PRODUCT_TO_BASKET_TAG));
        assertEquals("108.23", created.getTotal());

        JSONObject changed = order("2040-06-05T12:30:00", new JSONArray().put(platter(1))
                .put(new JSONObject().put("itemId", 4002).put("quantity", 1)));
        api.makeDeleteItemFromBasketRequest(created.getId(), changed);
        assertEquals("80.09", CreateBasketJSON.fromJSON(replies.reply(ApiBase.DELETE_BASKET_ITEM_TAG)).getTotal());
    }

    @Test
    public void deliveryWithoutAnAddressOrAPastTimeIsRefused() throws Exception {
        api.makeAddProductToBasket("", order("2040-06-05T12:30:00", new JSONArray().put(platter(1))).put("distributionType", 2));
        assertTrue(com.jalvivio.client.android.app.orderahead.helper.Utils.ConvertObjectToString(context,
                replies.error(ApiBase.ADD_PRODUCT_TO_BASKET_TAG)).contains("delivery address"));

        api.makeAddProductToBasket("", order("2001-01-01T12:30:00", new JSONArray().put(platter(1))));
        assertTrue(com.jalvivio.client.android.app.orderahead.helper.Utils.ConvertObjectToString(context,
                replies.error(ApiBase.ADD_PRODUCT_TO_BASKET_TAG)).contains("future"));
    }
}
