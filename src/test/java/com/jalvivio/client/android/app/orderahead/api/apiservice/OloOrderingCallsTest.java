package com.jalvivio.client.android.app.orderahead.api.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.activity.RewardActivityTest;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderDetailsJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RewardsJSON;
import com.jalvivio.client.android.app.orderahead.api.json.SubmitOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.model.AddressComponentsItem;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GeocodeResponse;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.GeocodingServer;
import standin.OloOrderingServer;

/** The Olo-style ordering calls as the ordering screens make them, against the ordering stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OloOrderingCallsTest {

    private Context context;
    private Replies replies;
    private ApiService api;

    /** The app's start sets up Firebase once per process; each test's app sets it up again. */
    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Before
    public void setUp() {
        OloOrderingServer.startServer();
        GeocodingServer.startServer();
        context = RuntimeEnvironment.getApplication();
        AppUtil.updateOloAccessToken(context, "olo-" + System.nanoTime());
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        replies = new Replies();
        api = new ApiService(context, replies, "test");
    }

    private CreateBasket basket(String tag) throws Exception {
        return CreateBasketJSON.fromJSON(replies.reply(tag));
    }

    private String newBasket(String vendorId) throws Exception {
        api.makeCreateBasketRequest(ApiBase.APP_API_KEY, vendorId, Utils.getAuthToken(context));
        return basket(ApiBase.POST_CREATE_BASKET_TAG).getId();
    }

    @Test
    public void storeMenuAndModifiers() throws Exception {
        api.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, "1001");
        JSONObject restaurants = replies.reply(ApiBase.GET_RESTAURANTS_BY_REF_TAG);
        Restaurant restaurant = RestaurantJSON.fromJSON("OlO", restaurants.getJSONArray("restaurants").getJSONObject(0));
        assertEquals("1001", restaurant.getExtRef());

        api.getMenuForRestaurant(ApiBase.APP_API_KEY, restaurant.getId());
        Menu menu = MenuJSON.fromJSON(replies.reply(ApiBase.GET_MENU_TAG), "");
        assertEquals("Latte", menu.getCategories().get(0).getProducts().get(0).getName());

        api.getModifiersForProduct(ApiBase.APP_API_KEY, "" + menu.getCategories().get(0).getProducts().get(0).getId());
        Modifiers modifiers = ModifiersJSON.fromJSON(replies.reply(ApiBase.GET_MODIFIERS_TAG));
        assertEquals("Size", modifiers.getOptionGroup().get(0).getDescription());
        assertEquals(3, modifiers.getOptionGroup().get(0).getOptions().size());
    }

    @Test
    public void basketIsPricedThenSubmittedAndListedInRecentOrders() throws Exception {
        String basketId = newBasket("11001");
        JSONObject latte = new JSONObject().put("productid", "1001").put("quantity", 2).put("options", "302,304")
                .put("specialinstructions", "").put("recipient", "");
        api.makeAddProductToBasket(basketId, latte);
        assertEquals("11.00", basket(ApiBase.ADD_PRODUCT_TO_BASKET_TAG).getSubTotal());

        api.makeApplyCouponRequest(basketId, "SAVE10");
        assertEquals("1.10", basket(ApiBase.PUT_APPLY_COUPON_TAG).getDiscount());
        api.makeAddTipRequest(basketId, new JSONObject().put("amount", "2.00"));
        CreateBasket tipped = basket(ApiBase.ADD_TIP_TAG);
        assertEquals("12.72", tipped.getTotal());

        api.makeBasketValidateRequest(basketId, new JSONObject());
        assertEquals("12.72", replies.reply(ApiBase.BASKET_VALIDATE_TAG).getString("total"));

        JSONObject payment = new JSONObject().put("billingmethod", "creditcard").put("cardnumber", "4111111111111111")
                .put("cvv", "123").put("expiryyear", "2040").put("expirymonth", "12").put("zip", "78701")
                .put("authtoken", Utils.getAuthToken(context));
        api.postBasketSubmitRequest(basketId, payment);
        String orderId = SubmitOrderJSON.fromJSON(replies.reply(ApiBase.SUBMIT_BASKET_TAG)).getId();

        api.makeListRecentOrderRequest(Utils.getAuthToken(context));
        assertEquals(orderId, RecentOrderJSON.fromJSON(replies.reply(ApiBase.GET_RECENT_ORDER_LIST_TAG)).get(0).getId());
        api.makeOrderDetailsRequest(orderId);
        assertEquals("12.72", OrderDetailsJSON.fromJSON(replies.reply(ApiBase.GET_ORDER_DETAILS_TAG)).getTotal());
    }

    @Test
    public void timeDeliveryAndRewards() throws Exception {
        RewardActivityTest.guestWithAFreeCoffee(); // the rewards are the guest's, whose Olo token the basket gets
        String basketId = newBasket("11001");
        api.makeAddProductToBasket(basketId, new JSONObject().put("productid", "1005").put("quantity", 1).put("options", "307,308"));
        basket(ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
        api.makeAddProductToBasket(basketId, new JSONObject().put("productid", "1002").put("quantity", 1).put("options", "301"));
        basket(ApiBase.ADD_PRODUCT_TO_BASKET_TAG);

        HashMap<String, String> mode = new HashMap<>();
        mode.put("deliverymode", "delivery");
        api.setParams(mode);
        api.makeAddDeliveryModeRequest(basketId);
        basket(ApiBase.PUT_ADD_DELIVERY_MODE_TAG);
        api.makeAddDeliveryAddressRequest(basketId, new JSONObject().put("streetaddress", "1 Lake Rd").put("city", "Austin")
                .put("zipcode", "78701"));
        assertEquals("3.00", basket(ApiBase.PUT_ADD_DELIVERY_ADDRESS_TAG).getCustomerHandOffCharge());

        api.makeDeliveryTimeSetRequest(basketId, new JSONObject().put("ismanualfire", false).put("year", 2040)
                .put("month", 6).put("day", 5).put("hour", 12).put("minute", 30));
        assertEquals("20400605 12:30", basket(ApiBase.PUT_ORDER_DELIVERY_TIME_WANTED_TAG).getTimeWanted());

        api.makeLoyaltyRewardListRequest(Utils.getAuthToken(context), true, true, basketId);
        JSONObject scheme = replies.reply(ApiBase.GET_LOYALTY_SCHEMES_TAG).getJSONArray("schemes").getJSONObject(0);
        assertEquals("Rewards", RewardsJSON.fromJSON(scheme).getLabel());
        long rewardId = scheme.getJSONObject("membership").getJSONArray("rewards").getJSONObject(0).getLong("rewardid");
        api.makeApplyRewardsRequest(ApiBase.APP_API_KEY, basketId, new JSONObject().put("membershipid", 900)
                .put("references", new JSONArray().put(rewardId)));
        assertEquals("2.50", basket(ApiBase.PUT_APPLY_REWARDS_TAG).getDiscount());
        api.makeDeleteSelectedRewardsRequest(ApiBase.APP_API_KEY, basketId, "" + rewardId);
        assertEquals("0.00", basket(ApiBase.DELETE_SELECTED_REWARDS_TAG).getDiscount());
    }

    @Test
    public void favouriteOrderMakesANewBasket() throws Exception {
        String basketId = newBasket("11002");
        api.makeAddProductToBasket(basketId, new JSONObject().put("productid", "1003").put("quantity", 3));
        basket(ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
        String user = Utils.getAuthToken(context);

        api.postFavoriteItemRequest(ApiBase.APP_API_KEY, new JSONObject().put("basketid", basketId)
                .put("description", "Muffins"), user);
        long faveId = replies.reply(ApiBase.POST_FAVORITE_ITEM_NAME).getJSONArray("faves").getJSONObject(0).getLong("id");
        api.postBasketCreateFromFavorite(user, new JSONObject().put("faveid", faveId));
        CreateBasket fromFave = basket(ApiBase.BASKET_CREATE_FROM_FAVORITE_TAG);

        assertEquals("9.75", fromFave.getSubTotal());
        assertEquals("11002", fromFave.getVendorId());
    }

    @Test
    public void billingZipIsGeocodedToItsCountry() throws Exception {
        api.makeGooglePlaceGeocodeRequest("78701", "maps-key");
        GeocodeResponse result = new Gson().fromJson(replies.reply(ApiBase.GET_GOOGLE_ADDRESS_TAG).toString(), GeocodeResponse.class);
        String country = null;
        for (AddressComponentsItem part : result.getResults().get(0).getAddressComponents()) {
            country = part.getTypes().contains("country") ? part.getShortName() : country;
        }
        assertEquals("US", country);
    }

    @Test
    public void anEmptyBasketOrAClosedStoreDoesNotValidate() throws Exception {
        String basketId = newBasket("11001");
        api.makeBasketValidateRequest(basketId, new JSONObject());
        assertEquals("The basket is empty.", Utils.ConvertObjectToString(context, replies.error(ApiBase.BASKET_VALIDATE_TAG)));

        String closed = newBasket("13001");
        api.makeAddProductToBasket(closed, new JSONObject().put("productid", "1004").put("quantity", 1));
        basket(ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
        api.makeBasketValidateRequest(closed, new JSONObject());
        assertTrue(Utils.ConvertObjectToString(context, replies.error(ApiBase.BASKET_VALIDATE_TAG)).contains("closed"));
    }

    @Test
    public void deliveryWithoutAnAddressAndAnInvalidCardAreRefused() throws Exception {
        String basketId = newBasket("11001");
        api.makeAddProductToBasket(basketId, new JSONObject().put("productid", "1005").put("quantity", 2).put("options", "306"));
        basket(ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
        HashMap<String, String> mode = new HashMap<>();
        mode.put("deliverymode", "delivery");
        api.setParams(mode);
        api.makeAddDeliveryModeRequest(basketId);
        basket(ApiBase.PUT_ADD_DELIVERY_MODE_TAG);

        api.postBasketSubmitRequest(basketId, new JSONObject().put("billingmethod", "cash"));
        assertEquals("A delivery order needs a delivery address.",
                Utils.ConvertObjectToString(context, replies.error(ApiBase.SUBMIT_BASKET_TAG)));

        mode.put("deliverymode", "pickup");
        api.makeAddDeliveryModeRequest(basketId);
        basket(ApiBase.PUT_ADD_DELIVERY_MODE_TAG);
        api.postBasketSubmitRequest(basketId, new JSONObject().put("billingmethod", "creditcard")
                .put("cardnumber", "4111111111111112").put("cvv", "123").put("expiryyear", "2040").put("expirymonth", "1"));
        assertFalse(Utils.ConvertObjectToString(context, replies.error(ApiBase.SUBMIT_BASKET_TAG)).isEmpty());
    }
}
