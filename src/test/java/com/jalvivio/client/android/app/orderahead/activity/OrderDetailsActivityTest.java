package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order's details, opened from recent orders, and what can be done with the order there. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /** The details of the member's last order, as recent orders open them. */
    static OrderDetailsActivity details() {
        Activity recent = HomeActivityTest.open("Recent Orders");
        // The order row is picked by its store name, DOWNTOWN.
        Checkout.tap(recent, R.id.recentOrderRecyclerView, "DOWNTOWN");
        OrderDetailsActivity screen = (OrderDetailsActivity) AppDriver.launch(Checkout.next());
        TextView total = screen.findViewById(R.id.totalValueTextView);
        // The total is filled in after loading, so an empty total means the details have not
        // arrived yet.
        AppDriver.waitUntil(() -> total.getText().length() > 0, 15000);
        return screen;
    }

    /** The details of the member's last Open Dining order, as the order history opens them. */
    static OrderDetailsActivity odDetails() {
        Activity history = AppDriver.launch(RecentOrdersActivityTest.openDiningHistory());
        // The history comes back as an intent, which is launched here before its row is tapped.
        Checkout.tap(history, R.id.recentOrderRecyclerView, "DOWNTOWN");
        OrderDetailsActivity screen = (OrderDetailsActivity) AppDriver.launch(Checkout.next());
        TextView total = screen.findViewById(R.id.totalValueTextView);
        AppDriver.waitUntil(() -> total.getText().length() > 0, 15000);
        return screen;
    }

    @Test
    public void openDiningReceiptIsEmailedToAWellFormedAddress() throws Exception {
        // Places an order of item m4. The curbside test below passes true where this one passes
        // false.
        Checkout.openDining().odPlacedOrder(false, "m4");
        OrderDetailsActivity screen = odDetails();
        Checkout.tap(screen, R.id.actionsListRecyclerView, "Email Receipt");
        EditText email = screen.findViewById(R.id.emailReceiptAlertEditText);
        // ann@ has no domain, so sending is refused with the validation toast.
        Checkout.type(email, "ann@");
        AppDriver.tap(screen.findViewById(R.id.emailReceiptSendAlertTextView));
        assertEquals(screen.getString(com.jalvivio.client.android.app.R.string.email_validation_text), ShadowToast.getTextOfLatestToast());
        Checkout.type(email, "ann@example.com");
        AppDriver.tap(screen.findViewById(R.id.emailReceiptSendAlertTextView));
        String sent = screen.getString(R.string.order_placed_email_receipt_success_text);
        // A well-formed address is sent; the success toast may arrive up to 15 s later.
        AppDriver.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    @Test
    public void openDiningIAmHereAtACurbsideOrderShowsTheConfirmation() throws Exception {
        Checkout.openDining().odPlacedOrder(true, "m4");
        OrderDetailsActivity screen = odDetails();
        assertTrue(screen.findViewById(R.id.iAmHereButton).isShown());
        AppDriver.tap(screen.findViewById(R.id.iAmHereButton));
        Activity arrived = AppDriver.launch(Checkout.next());
        assertEquals(ODIamHereSuccessActivity.class, arrived.getClass());
        AppDriver.tap(arrived.findViewById(R.id.doneTextview));
        // Done closes the confirmation screen.
        assertTrue(arrived.isFinishing());
    }

    @Test
    public void openDiningOrderAgainOpensANewOrderOfTheSameItems() throws Exception {
        Checkout checkout = Checkout.openDining();
        checkout.odPlacedOrder(false, "m4");
        OrderDetailsActivity screen = odDetails();
        Checkout.tap(screen, R.id.actionsListRecyclerView, "Order this again");
        assertEquals(BasketActivity.class.getName(), Checkout.next().getComponent().getClassName());
        // The new basket is read back through the API, using the basket id the screen saved in
        // preferences.
        checkout.api.makeBasketListRequestOD(checkout.prefs.getStringValue("BasketID"));
        // Its first item is the same menu item, m4.
        assertEquals("m4", checkout.reply(ApiBase.POST_ORDERS_LIST_TAG).getJSONArray("items").getJSONObject(0).getString("menuitem"));
    }

    @Test
    public void oloOrderDetailsShowTheOrderAndOrderAgainFillsANewBasket() throws Exception {
        Checkout checkout = Checkout.olo();
        checkout.oloBasket(Checkout.product("1003", 2, ""));
        // A $1.25 tip is added through the API before placing, and its reply is awaited under its
        // tag.
        checkout.api.makeAddTipRequest(checkout.basket.getId(), new JSONObject().put("amount", "1.25"));
        checkout.reply(ApiBase.ADD_TIP_TAG);
        checkout.placed();
        OrderDetailsActivity screen = details();
        assertEquals("$ 1.25", ((TextView) screen.findViewById(R.id.tipsValueTextView)).getText().toString());
        // Two items at $6.50 plus the $1.25 tip give $7.75. The $8.29 shown holds a further $0.54
        // from the order's other amounts.
        assertEquals("$ 8.29", ((TextView) screen.findViewById(R.id.totalValueTextView)).getText().toString());
        Checkout.tap(screen, R.id.actionsListRecyclerView, "Order this again");
        assertEquals(BasketActivity.class.getName(), Checkout.next().getComponent().getClassName());
        checkout.api.makeBasketListRequest(checkout.prefs.getStringValue("BasketID"));
        JSONArray products = checkout.reply(ApiBase.GET_BASKET_LIST_TAG).getJSONArray("products");
        // The quantity of 2 carries over to the new basket.
        assertEquals(2, products.getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void oloFavouriteNeedsAName() throws Exception {
        Checkout checkout = Checkout.olo();
        checkout.placedOrder(Checkout.product("1003", 1, ""));
        OrderDetailsActivity screen = details();
        Checkout.tap(screen, R.id.actionsListRecyclerView, "Save as favorite");
        AppDriver.tap(screen.findViewById(R.id.favoriteAlertApplyTextView));
        // Applying with an empty name is refused with a toast.
        assertEquals(screen.getString(R.string.order_detail_favorite_empty_alert_text), ShadowToast.getTextOfLatestToast());

        // The dialog is opened again before the name is typed.
        Checkout.tap(screen, R.id.actionsListRecyclerView, "Save as favorite");
        Checkout.type(screen.findViewById(R.id.favoriteAlertEditText), "Saturday muffins");
        AppDriver.tap(screen.findViewById(R.id.favoriteAlertApplyTextView));
        AppDriver.waitUntil(() -> screen.findViewById(R.id.savedFavAlertLayout).getVisibility() == View.VISIBLE, 15000);
        checkout.api.makeListFavoriteStoreRequest(Utils.getAuthToken(screen));
        // The first saved favourite has the name that was typed.
        assertEquals("Saturday muffins", checkout.reply(ApiBase.GET_FAVORITE_STORE_LIST_TAG).getJSONArray("faves")
                .getJSONObject(0).getString("name"));
    }

    @Test
    public void oloFavouriteIsThisOrderAndTheBasketInProgressStays() throws Exception {
        Checkout checkout = Checkout.olo();
        checkout.placedOrder(Checkout.product("1003", 3, ""));
        // A second basket is started after the order, and its id is kept for the check at the end.
        String inProgress = checkout.oloBasket(Checkout.product("1003", 1, "")).basket.getId();
        OrderDetailsActivity screen = details();
        Checkout.tap(screen, R.id.actionsListRecyclerView, "Save as favorite");
        Checkout.type(screen.findViewById(R.id.favoriteAlertEditText), "Saturday muffins");
        AppDriver.tap(screen.findViewById(R.id.favoriteAlertApplyTextView));
        AppDriver.waitUntil(() -> screen.findViewById(R.id.savedFavAlertLayout).getVisibility() == View.VISIBLE, 15000);
        checkout.api.makeListFavoriteStoreRequest(Utils.getAuthToken(screen));
        // The favourite holds the placed order's quantity of 3, not the basket's 1.
        assertEquals(3, checkout.reply(ApiBase.GET_FAVORITE_STORE_LIST_TAG).getJSONArray("faves").getJSONObject(0)
                .getJSONArray("products").getJSONObject(0).getInt("quantity"));
        // Saving did not replace the basket in progress.
        assertEquals(inProgress, checkout.prefs.getStringValue("BasketID"));
    }

    @Test
    public void oloIAmHereTellsTheStoreTheGuestHasArrived() throws Exception {
        Checkout checkout = Checkout.olo();
        ProviderFlags.set(R.bool.olo_is_i_am_here_feature_enabled, true);
        String orderId = checkout.placedCurbsideOrder(Checkout.product("1003", 1, ""));
        OrderDetailsActivity screen = details();
        assertTrue(screen.findViewById(R.id.iAmHereButton).isShown());
        AppDriver.tap(screen.findViewById(R.id.iAmHereButton));
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null, 15000); // the store's answer, after the progress
        checkout.api.makeOrderDetailsRequest(orderId);
        // The store's arrival status for the order is now Arrived.
        assertEquals("Arrived", checkout.reply(ApiBase.GET_ORDER_DETAILS_TAG).getString("arrivalstatus"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void oloOrderDetailsShowTheItemsOnADeviceThatWritesDecimalCommas() throws Exception {
        Checkout checkout = Checkout.olo();
        checkout.placedOrder(Checkout.product("1003", 2, ""));
        OrderDetailsActivity screen = details();
        RecyclerView items = Checkout.rows(screen, R.id.contentListRecyclerView);
        assertEquals("2 x Blueberry Muffin ($ 6.50)", ((TextView) items.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
    }
}
