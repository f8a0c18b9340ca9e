/*
 * Tests the favourites screen against an Olo favourite built in setup through the same API calls
 * the app makes: an order is placed, re-ordered into a new basket, and that basket is saved as a
 * favourite under a description. Each test opens the screen from the home's Favorites tile and
 * either uses the favourite or deletes it. The server's state is then checked with a further API
 * request whose reply checkout.reply reads by its tag.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The member's favourite orders, as the ordering home's favourites tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreActivityTest {
    private Checkout checkout;
    /**
     * Kept from setup so the deletion test can list the member's favourites with the same sign-in.
     */
    private String token;

    /** A favourite kept from an earlier order, the way the order details screen keeps one. */
    @Before
    public void favouriteFromAnEarlierOrder() throws Exception {
        checkout = Checkout.olo();
        // Quantity 3 is what the new basket must still hold after the favourite is used.
        String orderId = checkout.placedOrder(Checkout.product("1003", 3, ""));
        token = Utils.getAuthToken(AppDriver.app());
        checkout.api.makeOrderAgainRequest(token, new JSONObject().put("id", orderId));
        // The reply to the create-from-order request carries the new basket's id, which the
        // favourite is saved from.
        String basketId = checkout.reply(ApiBase.POST_CREATE_FROM_ORDER_TAG).getString("id");
        checkout.api.postFavoriteItemRequest(ApiBase.APP_API_KEY, new JSONObject().put("basketid", basketId)
                .put("description", "Saturday muffins"), token);
        checkout.reply(ApiBase.POST_FAVORITE_ITEM_NAME);
    }

    @Test
    public void oloFavouriteFillsANewBasketWithItsProducts() throws Exception {
        FavoriteStoreActivity screen = (FavoriteStoreActivity) HomeActivityTest.open("Favorites");
        Checkout.tap(screen, R.id.favoritesRecyclerView, "Saturday muffins");
        assertEquals(BasketActivity.class.getName(), Checkout.next().getComponent().getClassName());
        // The BasketID preference names the basket that tapping the favourite filled.
        checkout.api.makeBasketListRequest(checkout.prefs.getStringValue("BasketID"));
        assertEquals(3, checkout.reply(ApiBase.GET_BASKET_LIST_TAG).getJSONArray("products").getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void aDeletedFavouriteIsGone() throws Exception {
        FavoriteStoreActivity screen = (FavoriteStoreActivity) HomeActivityTest.open("Favorites");
        AppDriver.tap(Checkout.rows(screen, R.id.favoritesRecyclerView).findViewById(R.id.favoriteDeleteImageView));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.favoriteYesButton));
        // The empty-list text only shows once the delete has been answered, so it is waited for
        // before asking the server.
        AppDriver.waitUntil(() -> screen.findViewById(R.id.noFavoritesFoundTextView).isShown(), 15000);
        checkout.api.makeListFavoriteStoreRequest(token);
        // An empty faves array shows that the deletion reached the server, not only the screen.
        assertEquals(0, checkout.reply(ApiBase.GET_FAVORITE_STORE_LIST_TAG).getJSONArray("faves").length());
    }
}
