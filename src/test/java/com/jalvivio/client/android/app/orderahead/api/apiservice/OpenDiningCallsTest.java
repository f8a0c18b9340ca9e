package com.jalvivio.client.android.app.orderahead.api.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ODAddressJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.json.SubmitOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Form;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import standin.CardVaultServer;
import standin.LoyaltyServer;
import standin.OpenDiningServer;

/**
 * The Open Dining calls as the ordering screens make them: a signed-in member gets the ordering
 * grant from the loyalty server, then orders from the Open Dining stand-in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDiningCallsTest {

    private static final String EMAIL = "demo@example.com";

    private Context context;
    private Replies replies;
    private ApiService api;

    /** The app's start sets up Firebase once per process; each test's app sets it up again. */
    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startServer();
        OpenDiningServer.startServer();
        CardVaultServer.startServer();
        context = RuntimeEnvironment.getApplication();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
        GuestAuthenticationFields member = new GuestAuthenticationFields();
        member.setUsername(EMAIL);
        member.setPassword("Password1!");
        AppUtil.sPxAPI.signIn(context, "1", member);
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        replies = new Replies();
        api = new ApiService(context, replies, "test");

        api.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), EMAIL);
        new PreferencesManager(context).setStringValue("saveODAccessToken",
                replies.reply(ApiBase.GET_AUTH_GRANT_TAG).getString("authorizationGrant"));
    }

    private CreateBasket order(String tag) throws Exception {
        return CreateBasketJSON.fromJSON(replies.reply(tag));
    }

    private static AddOdOrderItems pizzaWithPepperoni() {
        OdOrderValues pepperoni = new OdOrderValues();
        pepperoni.setName("Pepperoni");
        pepperoni.setQuantity(1);
        OdOrderOptions toppings = new OdOrderOptions();
        toppings.setCategory("Toppings");
        toppings.setValue(Collections.singletonList(pepperoni));
        AddOdOrderItems item = new AddOdOrderItems();
        item.setId("m1");
        item.setQuantity(2);
        item.setSize("Large");
        item.setNotes("");
        item.setOptions(Collections.singletonList(toppings));
        return item;
    }

    @Test
    public void storeMenuAndModifiersWithTheGrant() throws Exception {
        api.getRestaurantsWithStoreNumberOpenDining("1001");
        assertEquals("Downtown", RestaurantJSON.fromJSON("OPENDINING", replies.reply(ApiBase.GET_RESTAURANTS_BY_REF_TAG)).getName());

        api.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, "1001");
        assertEquals("Cheese Pizza", MenuJSON.fromJSON(replies.reply(ApiBase.GET_MENU_TAG), "").getCategories().get(0)
                .getProducts().get(0).getName());

        api.getModifiersForProductOenDining(ApiBase.APP_API_KEY, "m1");
        Modifiers pizza = ModifiersJSON.fromJSON(replies.reply(ApiBase.GET_MODIFIERS_TAG));
        assertEquals(2, pizza.getOptionGroup().size());
        assertEquals("Toppings", pizza.getOptionGroup().get(1).getDescription());
    }

    @Test
    public void orderIsPricedValidatedAndPlaced() throws Exception {
        api.createEmptyOrderInOpenDining("1001", "takeout", "", "", "");
        String orderId = order(ApiBase.POST_CREATE_OPEN_DINING_ORDER_TAG).getId();
        api.addItemToExistingOpenDiningOrder(pizzaWithPepperoni(), orderId);
        assertEquals("30.85", order(ApiBase.POST_ADD_ITEM_TO_EXISTING_ORDER_OPEN_DINING_TAG).getTotal());
        api.addCouponToOpenDiningOrder(orderId, "TENOFF");
        assertEquals("27.77", order(ApiBase.POST_ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG).getTotal());
        api.makeOrderTypeLaterTimeUpdate(orderId, "takeout", "later", "2040-06-05", "12:30 PM");
        assertEquals("later", order(ApiBase.POST_UPDATE_LATER_ORDER_TIME).getOrderingFor());
        api.makeValidateBasketOpenDining(orderId);
        assertTrue(replies.reply(ApiBase.BASKET_VALIDATE_TAG).getBoolean("success"));

        String grant = new PreferencesManager(context).getStringValue("saveODAccessToken");
        api.postBasketSubmitMultipleRequestOD(orderId, "client", "takeout", "", "", "", "", "card", "", "", "", "", "",
                "0", grant, "false", "card-token", new ArrayList<Form>(), "", "", "", "", "", "", "", "", "", false);
        assertTrue(Utils.ConvertObjectToString(context, replies.error(ApiBase.SUBMIT_ORDERS_MULTIPLE_TAG)).contains("name"));

        api.postBasketSubmitMultipleRequestOD(orderId, "client", "takeout", "Pat", "Lee", "5125550100", EMAIL, "card", "",
                "", "", "", "", "0", grant, "false", "card-token", new ArrayList<Form>(), "", "", "", "", "", "", "", "", "",
                false);
        assertEquals("27.77", SubmitOrderJSON.fromJSON(replies.reply(ApiBase.SUBMIT_ORDERS_MULTIPLE_TAG)).getTotal());
        api.getRecentOrderListForOpenDining();
        assertEquals(orderId, RecentOrderJSON.fromJSONARRAY(replies.text(ApiBase.GET_RECENT_ORDER_LIST_TAG)).get(0).getId());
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
        String id = replies.reply(ApiBase.ADD_OD_ADDRESS).getString("id");

        api.makeGetAccountInfoOpenDining(EMAIL, grant);
        assertTrue(hasAddress(replies.reply(ApiBase.GET_OD_ACCOUNT_INFO_TAG), id));

        api.makeValidateAddressOpenDining(address, grant, true, "1001");
        JSONObject check = replies.reply(ApiBase.VALIDATE_OD_ADDRESS);
        assertEquals("true", check.getString("can_deliver"));
        api.makeDeleteAddressOpenDining(id, grant);
        assertFalse(hasAddress(replies.reply(ApiBase.DELETE_OD_ADDRESS), id));
    }

    private static boolean hasAddress(JSONObject account, String id) {
        for (ODAddress each : ODAddressJSON.fromJSON(account).getAddressList()) {
            if (id.equals(each.getId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cardIsVaultedSavedToTheAccountAndDeleted() throws Exception {
        api.callSpreedlyAPI("credit_card", "4111111111111111", "123", "12", "2040", "Pat", "Lee", EMAIL, "5125550100",
                "1 Main St", "Austin", "78701", "TX", "US");
        JSONObject card = replies.reply(ApiBase.SPREEDLY_API_CALL).getJSONObject("transaction").getJSONObject("payment_method");
        api.addCardOpenDining(card.getString("card_type"), card.getString("last_four_digits"), card.getString("month"),
                card.getString("year"), card.getString("token"), card.getString("zip"));
        assertEquals("1111", replies.reply(ApiBase.ADD_CARD_TAG).getString("digits"));

        api.callReCacheSpreedlyAPI(card.getString("token"), new JSONObject().put("payment_method",
                new JSONObject().put("credit_card", new JSONObject().put("verification_value", "123"))));
        assertEquals(card.getString("token"), replies.reply(ApiBase.RECACHE_SPREEDLY_API_TAG).getJSONObject("transaction")
                .getJSONObject("payment_method").getString("token"));
        api.makeDeleteCardRequest(card.getString("token"));
        assertFalse(replies.reply(ApiBase.DELETE_COUPON_TAG).toString().contains(card.getString("token")));
    }

    @Test
    public void aClosedStoreOpensNoOrder() throws Exception {
        api.createEmptyOrderInOpenDining("3001", "takeout", "", "", "");
        assertTrue(Utils.ConvertObjectToString(context, replies.error(ApiBase.POST_CREATE_OPEN_DINING_ORDER_TAG))
                .contains("not accepting orders"));
    }
}
