package com.jalvivio.client.android.app.orderahead.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Form;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import standin.CardVaultServer;
import standin.LoyaltyServer;
import standin.OloOrderingServer;
import standin.OpenDiningServer;

/**
 * Test helper for the checkout screens: the state the app has when the basket screen opens
 * checkout (a signed-in member or a guest, the chosen store and restaurant, a basket made on the ordering
 * stand-in as the basket screen makes it), and the screens' own calls for what a test checks.
 */
final class Checkout implements NetworkListener {
    /**
     * Replies are keyed by request tag. A newer reply for a tag replaces an older one that has not
     * been read yet.
     */
    final Map<String, Object> replies = new HashMap<>();
    /**
     * This helper is the ApiService's listener, so every reply lands in replies.
     */
    final ApiService api = new ApiService(AppDriver.app(), this, "test");
    final PreferencesManager prefs = new PreferencesManager(AppDriver.app());
    Store store;
    CreateBasket basket;

    /** Signed in to the loyalty stand-in, with the Olo-style ordering of a native Olo build, at store 1001. */
    static Checkout olo() throws Exception {
        return olo("1001", true);
    }

    /** Olo-style ordering at the given store, signed in or as a guest. */
    static Checkout olo(String storeCode, boolean signedIn) throws Exception {
        ProviderFlags.olo();
        // The Olo build also needs this flag set on top of the provider flags.
        ProviderFlags.set(R.bool.is_olo_configuration_enabled, true);
        LoyaltyServer.startServer();
        OloOrderingServer.startServer();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        // A signed-in run gets a new token each call from nanoTime. A guest gets an empty token.
        AppUtil.updateOloAccessToken(AppDriver.app(), signedIn ? "olo-" + System.nanoTime() : "");
        if (signedIn) {
            GuestAuthenticationFields fields = new GuestAuthenticationFields();
            fields.setUsername("demo@example.com");
            fields.setPassword("Password1!");
            AppUtil.sPxAPI.signIn(AppDriver.app(), "1", fields);
        }
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        Checkout checkout = new Checkout();
        checkout.store = new Store();
        checkout.store.setCode(storeCode);
        return checkout;
    }

    /**
     * Signed in to the loyalty stand-in, with the Open Dining ordering of an Open Dining build, at
     * store 1001; the member's names, e-mail and phone kept as the store list keeps them.
     */
    static Checkout openDining() throws Exception {
        return openDining(true);
    }

    /** Open Dining ordering at store 1001, as a signed-in member or as a guest. */
    static Checkout openDining(boolean signedIn) throws Exception {
        ProviderFlags.openDining();
        LoyaltyServer.startServer();
        OpenDiningServer.startServer();
        CardVaultServer.startServer();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        UserInformation user = null;
        if (signedIn) {
            GuestAuthenticationFields fields = new GuestAuthenticationFields();
            fields.setUsername("demo@example.com");
            fields.setPassword("Password1!");
            AppUtil.sPxAPI.signIn(AppDriver.app(), "1", fields);
            // The member's details are looked up by the signed-in token's username.
            user = AppUtil.sPxAPI.getUserInformation(AppDriver.app(), AppUtil.sPxAPI.getTokenInfo().getUsername());
        }
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        Checkout checkout = new Checkout();
        // Only a signed-in member has names and contact details kept. A guest leaves these
        // preferences as they were.
        if (user != null) {
            checkout.prefs.setStringValue("firstname", user.getFields().getFirstName());
            checkout.prefs.setStringValue("lastname", user.getFields().getLastName());
            checkout.prefs.setStringValue("emailaddress", user.getFields().getUsername());
            checkout.prefs.setStringValue("odemailaddress", user.getFields().getEmail());
            checkout.prefs.setStringValue("contactnumber", user.getFields().getMobilePhone());
        }
        checkout.store = new Store();
        checkout.store.setCode("1001");
        return checkout;
    }

    /** An Open Dining order placed at the store (paid in store), curbside or not, as the place order screen leaves it. */
    String odPlacedOrder(boolean curbside, String... itemIds) throws Exception {
        odBasket(itemIds);
        // The grant that odBasket kept under saveODAccessToken goes with the submit. The final
        // arguments are the car's make, colour and type, and the curbside choice.
        api.postBasketSubmitMultipleRequestOD(basket.getId(), "client", "takeout", prefs.getStringValue("firstname"),
                prefs.getStringValue("lastname"), "5125550100", prefs.getStringValue("odemailaddress"), "pip", "", "", "", "", "",
                "0", prefs.getStringValue("saveODAccessToken"), "false", "", new ArrayList<Form>(), "", "", "", "", "", "",
                "Honda", "Blue", "SUV", curbside);
        String orderId = reply(ApiBase.SUBMIT_ORDERS_MULTIPLE_TAG).getString("id");
        // Placing the order clears the kept basket ID and basket response, so later screens see no
        // open basket.
        prefs.setStringValue("BasketID", "");
        Utils.saveOpenDiningBasketResponse(AppDriver.app(), null);
        return orderId;
    }

    /** An Open Dining order (the basket) at the store's restaurant with the given menu items, kept as the basket screen keeps it. */
    Checkout odBasket(String... itemIds) throws Exception {
        // An authorization grant is only requested for a signed-in member.
        if (AppUtil.sPxAPI.isSignedIn()) {
            api.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), prefs.getStringValue("emailaddress"));
            prefs.setStringValue("saveODAccessToken", reply(ApiBase.GET_AUTH_GRANT_TAG).getString("authorizationGrant"));
        }
        api.getRestaurantsWithStoreNumberOpenDining(store.getCode());
        Utils.saveRestaurantObject(reply(ApiBase.GET_RESTAURANTS_BY_REF_TAG).toString());
        api.createEmptyOrderInOpenDining(store.getCode(), "takeout", "", "", "");
        JSONObject order = reply(ApiBase.POST_CREATE_OPEN_DINING_ORDER_TAG);
        for (String id : itemIds) {
            AddOdOrderItems item = new AddOdOrderItems();
            item.setId(id);
            item.setQuantity(1);
            api.addItemToExistingOpenDiningOrder(item, order.getString("id"));
            // Each add returns the whole updated order. The next add uses that order's id, and the
            // last reply becomes the basket.
            order = reply(ApiBase.POST_ADD_ITEM_TO_EXISTING_ORDER_OPEN_DINING_TAG);
        }
        basket = CreateBasketJSON.fromJSON(order);
        Utils.saveOpenDiningBasketResponse(AppDriver.app(), basket);
        prefs.setStringValue("BasketID", order.getString("id"));
        return this;
    }

    /** A card the member kept on the Open Dining account, vaulted and added as the card screen adds one. */
    Checkout odSavedCard() throws Exception {
        // The expiry is two years on, so the card is never expired when tested.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
        api.callSpreedlyAPI("credit_card", "5555555555554444", "123", "05", year, "Pat", "Lee", prefs.getStringValue("emailaddress"),
                "5125550100", "", "", "78701", "", "");
        // The vault's token, card type and last four digits are what the card screen sends on.
        JSONObject card = reply(ApiBase.SPREEDLY_API_CALL).getJSONObject("transaction").getJSONObject("payment_method");
        api.addCardOpenDining(card.getString("card_type"), card.getString("last_four_digits"), "05", year, card.getString("token"), "78701");
        // Waiting here makes a failed add throw now. It also keeps its reply from being read by a
        // later call.
        reply(ApiBase.ADD_CARD_TAG);
        return this;
    }

    /** A basket at the store's restaurant with the given products ({productid, quantity, options}). */
    Checkout oloBasket(JSONObject... products) throws Exception {
        api.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
        // Only the first restaurant the lookup returns is used.
        JSONObject restaurant = reply(ApiBase.GET_RESTAURANTS_BY_REF_TAG).getJSONArray("restaurants").getJSONObject(0);
        Utils.saveRestaurantObject(restaurant.toString());
        api.makeCreateBasketRequest(ApiBase.APP_API_KEY, restaurant.getString("id"), Utils.getAuthToken(AppDriver.app()));
        String basketId = reply(ApiBase.POST_CREATE_BASKET_TAG).getString("id");
        prefs.setStringValue("BasketID", basketId);
        for (JSONObject product : products) {
            api.makeAddProductToBasket(basketId, product);
            // The basket is set only from an add's reply. With no products it keeps its earlier
            // value, which is null on a new Checkout.
            basket = CreateBasketJSON.fromJSON(reply(ApiBase.ADD_PRODUCT_TO_BASKET_TAG));
        }
        return this;
    }

    /** An earlier order at the store, paid by a card the member kept on the account. */
    Checkout earlierOrderKeepingACard() throws Exception {
        oloBasket(product("1003", 1, ""));
        // saveonfile keeps the card on the account for later checkouts. The expiry is two years
        // on.
        JSONObject payment = new JSONObject().put("billingmethod", "creditcard").put("cardnumber", "5555555555554444")
                .put("cvv", "123").put("expiryyear", Calendar.getInstance().get(Calendar.YEAR) + 2).put("expirymonth", 5)
                .put("zip", "78701").put("saveonfile", "true").put("authtoken", Utils.getAuthToken(AppDriver.app()));
        api.postBasketSubmitRequest(basket.getId(), payment);
        reply(ApiBase.SUBMIT_BASKET_TAG);
        return this;
    }

    /** An order placed at the store (paid in store), as the place order screen leaves it: no basket kept. */
    String placedOrder(JSONObject... products) throws Exception {
        oloBasket(products);
        return placed();
    }

    /** A curbside order placed at the store, with the car the vehicle screen keeps on the basket. */
    String placedCurbsideOrder(JSONObject... products) throws Exception {
        oloBasket(products).curbside();
        // Three vehicle fields, ids 901 to 903, are each set to "Blue". Each reply is awaited
        // before the next request.
        for (int i = 0; i < 3; i++) {
            api.makeUpdateVehicleInfoRequest(basket.getId(), new JSONObject().put("id", 901 + i).put("value", "Blue"));
            reply(ApiBase.PUT_VEHICLE_INFO_TAG);
        }
        return placed();
    }

    /**
     * The basket is paid in cash, and the kept basket ID is then cleared as after a placed order.
     */
    String placed() throws Exception {
        api.postBasketSubmitRequest(basket.getId(), new JSONObject().put("billingmethod", "cash")
                .put("authtoken", Utils.getAuthToken(AppDriver.app())));
        String orderId = reply(ApiBase.SUBMIT_BASKET_TAG).getString("id");
        prefs.setStringValue("BasketID", "");
        return orderId;
    }

    /** Curbside pickup, as the basket screen's order type sets it. */
    Checkout curbside() throws Exception {
        HashMap<String, String> mode = new HashMap<>();
        mode.put("deliverymode", "curbside");
        // The params must be set before the request that sends them.
        api.setParams(mode);
        api.makeAddDeliveryModeRequest(basket.getId());
        basket = CreateBasketJSON.fromJSON(reply(ApiBase.PUT_ADD_DELIVERY_MODE_TAG));
        return this;
    }

    static JSONObject product(String id, int quantity, String options) throws Exception {
        return new JSONObject().put("productid", id).put("quantity", quantity).put("options", options)
                .put("specialinstructions", "").put("recipient", "");
    }

    /** The payment options, as the basket screen opens them once the basket is valid. */
    PaymentOptionActivity paymentOptions() {
        Intent intent = new Intent(AppDriver.app(), PaymentOptionActivity.class)
                .putExtra("BasketID", basket.getId())
                .putExtra(PaymentOptionActivity.PAYABLE_TOTAL, basket.getTotal())
                .putExtra(PaymentOptionActivity.SUB_TOTAL, basket.getTotal())
                .putExtra(PaymentOptionActivity.COUPON_DISCOUNT, basket.getCouponDiscount())
                .putExtra(PaymentOptionActivity.TOTAL, basket.getTotal())
                .putExtra(PaymentOptionActivity.SHOW_COUPON_LAYOUT_ARG, false)
                .putExtra(PaymentOptionActivity.STORE_ARG, store)
                .putExtra(PaymentOptionActivity.BASKET_ARG, basket);
        return (PaymentOptionActivity) AppDriver.launch(intent);
    }

    /** Taps the shown row or tile whose text is the given one, in a list once it has rows, as a person taps it. */
    static void tap(Activity screen, int listId, String text) {
        RecyclerView list = rows(screen, listId);
        View found = find(list, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + AppDriver.texts(screen));
        }
        // The matched text view usually has no click listener of its own, so the search climbs to
        // the row or tile that holds one.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        AppDriver.tap(found);
    }

    /** Taps the field and types the text into it, as a person fills it. */
    static void type(View field, String text) {
        // The tap focuses the field first, as a person's would, before the text is set.
        AppDriver.tap(field);
        ((android.widget.EditText) field).setText(text);
        AppDriver.idle();
    }

    /** A list once it has rows. */
    static RecyclerView rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // The wait lasts until the list has an adapter, items and laid-out child views, for up to
        // 15 s. Before that, find would see no rows.
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 15000);
        return list;
    }

    static View find(View view, String text) {
        // contentEquals compares styled text by its characters only. The match must be exact, and
        // the first match in depth-first child order wins.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen the app starts, without launching it. */
    static Intent next() {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent. getNextStartedActivity
        // removes it from Robolectric's queue, so each call yields a later start.
        AppDriver.waitUntil(() -> (next[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    @Override
    public synchronized <T> void onResponse(T response, String tag) {
        replies.put(tag, response);
    }

    @Override
    public synchronized void onError(Object error, String tag) {
        // A failure is stored as an AssertionError so that reply throws it on the test thread.
        replies.put(tag, new AssertionError(tag + " failed: " + error));
    }

    JSONObject reply(String tag) throws Exception {
        // The wait lasts up to 15 s for a reply under this tag.
        AppDriver.waitUntil(() -> has(tag), 15000);
        Object reply;
        synchronized (this) {
            // The reply is removed, so a second request with the same tag waits for its own reply.
            reply = replies.remove(tag);
        }
        if (reply instanceof AssertionError) {
            throw (AssertionError) reply;
        }
        // The reply is parsed again from its text, so it must be JSON object text.
        return new JSONObject(reply.toString());
    }

    private synchronized boolean has(String tag) {
        return replies.containsKey(tag);
    }
}
