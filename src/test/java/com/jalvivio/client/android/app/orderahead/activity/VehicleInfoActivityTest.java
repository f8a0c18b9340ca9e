/*
 * Checks the vehicle step of curbside checkout under Robolectric. The make, model and color a
 * member enters must reach the Olo basket's custom fields or the Open Dining VehicleManagerOD, and
 * missing values must be refused. Some tests launch VehicleInfoActivity directly, using a Checkout
 * fixture whose api and reply let the saved basket be read back from the server. Others walk the
 * full flow from the basket through cash payment to the placed order. The helpers are used in
 * order: vehicleScreen opens the screen, chooseColor taps a swatch, and carryOn types make and
 * model and taps continue.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The car of a curbside pickup, asked before payment. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoActivityTest {

    /** The vehicle screen as the basket screen opens it for a curbside basket. */
    private static VehicleInfoActivity vehicleScreen(Checkout checkout) {
        // Both totals are given the basket's own total, so the screen is handed a basket with
        // nothing taken off.
        Intent intent = new Intent(AppDriver.app(), VehicleInfoActivity.class)
                .putExtra("BasketID", checkout.basket.getId())
                .putExtra("payableTotal", checkout.basket.getTotal())
                .putExtra("total", checkout.basket.getTotal())
                .putExtra("Store", checkout.store)
                .putExtra("basket", checkout.basket);
        return (VehicleInfoActivity) AppDriver.launch(intent);
    }

    private static void chooseColor(VehicleInfoActivity screen, int position) {
        // Colors are swatches in a recycler, and the position counts from 0 among the laid-out
        // rows. The tap goes to the row's colorView; position 3 is the swatch the Olo tests read
        // back as Red.
        AppDriver.tap(Checkout.rows(screen, R.id.vehicleColorRecyclerView).getChildAt(position).findViewById(R.id.colorView));
    }

    private static void carryOn(VehicleInfoActivity screen, String make, String model) {
        // An empty string leaves a field blank, which is how the required-field test triggers its
        // toasts. Continue is tapped whatever was typed.
        Checkout.type(screen.findViewById(R.id.vehicleMakeEditText), make);
        Checkout.type(screen.findViewById(R.id.vehicleModelEditText), model);
        AppDriver.tap(screen.findViewById(R.id.continueTextView));
    }

    @Test
    public void oloCurbsideCarIsKeptOnTheBasketBeforePayment() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1003", 1, "")).curbside();
        VehicleInfoActivity screen = vehicleScreen(checkout);
        chooseColor(screen, 3);
        carryOn(screen, "Toyota", "Corolla");
        // Checkout.next returns the next started intent. Payment options must come straight after
        // the vehicle screen.
        assertEquals(PaymentOptionActivity.class.getName(), Checkout.next().getComponent().getClassName());
        // The basket is fetched again from the server, so the checks see what was saved and not
        // what the screen holds.
        checkout.api.makeBasketListRequest(checkout.basket.getId());
        JSONArray fields = checkout.reply(ApiBase.GET_BASKET_LIST_TAG).getJSONArray("customfields");
        // The custom fields are ordered make, model, color, so indices 0, 1 and 2 hold Toyota,
        // Corolla and Red.
        assertEquals("Toyota", fields.getJSONObject(0).getString("value"));
        assertEquals("Corolla", fields.getJSONObject(1).getString("value"));
        assertEquals("Red", fields.getJSONObject(2).getString("value"));
    }

    @Test
    public void oloCarChangedAfterContinueIsKeptOnTheBasket() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1003", 1, "")).curbside();
        VehicleInfoActivity screen = vehicleScreen(checkout);
        chooseColor(screen, 3);
        carryOn(screen, "Toyota", "Corolla");
        // Takes the first started intent, so the later next sees only the intent from the second
        // continue.
        Checkout.next();
        // back on the vehicle screen, the member changes the car and goes on again
        carryOn(screen, "Honda", "Civic");
        assertEquals(PaymentOptionActivity.class.getName(), Checkout.next().getComponent().getClassName());
        checkout.api.makeBasketListRequest(checkout.basket.getId());
        JSONArray fields = checkout.reply(ApiBase.GET_BASKET_LIST_TAG).getJSONArray("customfields");
        // The second values replace the first ones in place, because indices 0 and 1 now read
        // Honda and Civic.
        assertEquals("Honda", fields.getJSONObject(0).getString("value"));
        assertEquals("Civic", fields.getJSONObject(1).getString("value"));
    }

    @Test
    public void oloBasketAskingNoMakeKeepsTheModelAndColor() throws Exception {
        Checkout checkout = Checkout.olo().oloBasket(Checkout.product("1003", 1, "")).curbside();
        checkout.basket.getCustomFields().remove(0); // a restaurant that asks for the model and color only
        VehicleInfoActivity screen = vehicleScreen(checkout);
        chooseColor(screen, 3);
        // The make is left empty on purpose; with no make field on the basket, the screen goes on
        // without it.
        carryOn(screen, "", "Corolla");
        assertEquals(PaymentOptionActivity.class.getName(), Checkout.next().getComponent().getClassName());
        checkout.api.makeBasketListRequest(checkout.basket.getId());
        JSONArray fields = checkout.reply(ApiBase.GET_BASKET_LIST_TAG).getJSONArray("customfields");
        // The fields are read from the server's reply, which still has model and color at 1 and 2.
        // The removal only changed the basket handed to the screen.
        assertEquals("Corolla", fields.getJSONObject(1).getString("value"));
        assertEquals("Red", fields.getJSONObject(2).getString("value"));
    }

    /** A latte basket from its options screen, with the order types chosen in turn on the basket screen. */
    private static Activity basketOfType(String... types) throws Exception {
        Ordering.signedIn();
        Activity basket = BasketActivityTest.basketWithALatte();
        OloOrderTypeTest.offered(basket);
        // Each type is chosen in turn and awaited until the order-type label shows it, so a later
        // choice starts only after the earlier one is applied. contentEquals compares the String
        // with the CharSequence the TextView returns.
        for (String type : types) {
            OloOrderTypeTest.chooseOrderType(basket, type);
            AppDriver.waitUntil(() -> type.contentEquals(((android.widget.TextView) basket.findViewById(R.id.orderTypeValueTextView)).getText()), 15000);
        }
        return basket;
    }

    /** Pays in cash on the payment options screen that the app opens next, and places the order. */
    private static void placedInCash() {
        PaymentOptionActivity options = (PaymentOptionActivity) AppDriver.follow(15000);
        // Cash is chosen so that no card details are needed.
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.cash_type_text));
        PlaceOrderActivity place = PlaceOrderActivityTest.placeOrderScreen();
        AppDriver.tap(place.findViewById(R.id.placeOrderTextView));
        // The placed-order screen is launched from the recorded intent, which proves it is the
        // step after Place Order.
        assertEquals(OrderPlacedActivity.class, AppDriver.launch(Checkout.next()).getClass());
    }

    @Test
    public void oloCurbsideBasketIsCheckedOutThroughTheVehicleScreenToThePlacedOrder() throws Exception {
        // With Curbside chosen, checkout opens the vehicle screen before payment.
        AppDriver.tap(basketOfType("Curbside").findViewById(R.id.checkoutTextView));
        VehicleInfoActivity screen = (VehicleInfoActivity) AppDriver.follow(15000);
        chooseColor(screen, 3);
        carryOn(screen, "Toyota", "Corolla");
        placedInCash();
    }

    @Test
    public void oloBasketSwitchedFromCurbsideToPickupIsPlacedWithoutACar() throws Exception {
        // After switching from Curbside to Pickup, checkout skips the vehicle step. The next
        // screen is payment options, which placedInCash expects.
        AppDriver.tap(basketOfType("Curbside", "Pickup").findViewById(R.id.checkoutTextView));
        placedInCash();
    }

    @Test
    public void openDiningCurbsideCarIsKeptForTheOrderAndAllOfItIsNeeded() throws Exception {
        Ordering.signedIn();
        // Switches the app to the Open Dining provider before a store is chosen.
        ProviderFlags.openDining();
        HomeActivityTest.home(); // the member's details, as the home the app opens after sign-in keeps them
        NewOrderActivityTest.openDiningStoreTapped("locationdetail");
        Ordering.choose("Curbside");
        Activity basket = AddItemQuantityActivityTest.openDiningBasketWithAPizza(AppDriver.follow(15000));
        // the curbside order reads back as a curbside order, ready as soon as it can be
        AppDriver.waitUntil(() -> AppDriver.texts(basket).contains("ASAP (20 mins estimated)"), 15000);
        assertTrue(AppDriver.texts(basket).toString(), AppDriver.texts(basket).contains("Curbside"));
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        Activity fields = AppDriver.follow(15000);
        // The custom-fields screen must have this field filled before Submit leads on to the
        // vehicle screen.
        Checkout.type(Checkout.rows(fields, R.id.recyclerViewCustomFields).findViewById(R.id.edtTableNumber), "12");
        AppDriver.tap(fields.findViewById(R.id.btnSubmit));
        VehicleInfoActivityOD screen = (VehicleInfoActivityOD) AppDriver.follow(15000);
        View next = screen.findViewById(R.id.countinue_tv);
        // rows is called once before the taps, so the vehicle type list is laid out first.
        Checkout.rows(screen, R.id.vehile_type_recycerview);
        Checkout.tap(screen, R.id.vehile_type_recycerview, "SUV");
        Checkout.tap(screen, R.id.vehile_color_recyclerview, "Red");
        // After type and color, continue stays disabled until a make is typed; the make is the
        // last missing value here.
        assertFalse(next.isEnabled());
        Checkout.type(screen.findViewById(R.id.vehicle_make_et), "Honda");
        assertTrue(next.isEnabled());
        AppDriver.tap(next);
        PaymentOptionActivity options = (PaymentOptionActivity) AppDriver.launch(Checkout.next());
        // The Open Dining car is held by VehicleManagerOD rather than on a basket, and its model
        // carries the chosen type. Make, model and color read "Honda", "SUV" and "Red".
        VehicleManagerOD car = VehicleManagerOD.getInstance(screen);
        assertEquals("Honda SUV Red", car.getVmake() + " " + car.getVmodel() + " " + car.getVcolor());
        // the member pays in store and places the order, whose details show it curbside
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.cash_type_text));
        // In this flow, cash payment leads to a phone number screen before Place Order.
        PhoneNumberActivity phone = (PhoneNumberActivity) AppDriver.launch(Checkout.next());
        Checkout.type(phone.findViewById(R.id.phoneNumberEditText), "5551234567");
        AppDriver.tap(phone.findViewById(R.id.continueTextView));
        AppDriver.tap(PlaceOrderActivityTest.placeOrderScreen().findViewById(R.id.placeOrderTextView));
        Activity placed = AppDriver.follow(15000);
        assertEquals(OrderPlacedActivity.class, placed.getClass());
        AppDriver.tap(placed.findViewById(R.id.orderDetailsButton));
        Activity details = AppDriver.follow(15000);
        AppDriver.waitUntil(() -> details.findViewById(R.id.iAmHereButton).isShown(), 15000);
        assertTrue(AppDriver.texts(details).toString(), AppDriver.texts(details).contains("Curbside"));
    }

    @Test
    public void colorMakeAndModelAreRequired() throws Exception {
        VehicleInfoActivity screen = vehicleScreen(Checkout.olo().oloBasket(Checkout.product("1003", 1, "")).curbside());
        carryOn(screen, "Toyota", "Corolla");
        // Each missing value gets its own toast, checked in the order color, make, model.
        assertEquals(screen.getString(R.string.vehicle_info_choose_color_text), ShadowToast.getTextOfLatestToast());
        chooseColor(screen, 0);
        carryOn(screen, "", "Corolla");
        assertEquals(screen.getString(R.string.vehicle_info_make_empty_text), ShadowToast.getTextOfLatestToast());
        carryOn(screen, "Toyota", "");
        assertEquals(screen.getString(R.string.vehicle_info_model_empty_text), ShadowToast.getTextOfLatestToast());
        // None of the three continue taps started an activity.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
