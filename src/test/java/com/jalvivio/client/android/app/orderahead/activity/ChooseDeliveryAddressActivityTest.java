/*
 * Checks the delivery address form that choosing Delivery opens from a basket holding a latte,
 * against the ordering server: a filled form sends one PUT of the address and the basket then
 * shows it, a form missing its street, city or zip only shows a toast, and an address left by an
 * earlier submitted delivery is listed and can be picked. Each check of sent requests counts the
 * server's received list first and matches only later entries. The earlier order is built through
 * the Checkout helper's API calls, not through the screens.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OloOrderingServer;

/**
 * Olo delivery: the address form that the basket opens when Delivery is chosen, with a new address
 * or one that an earlier delivery left on the guest's account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeliveryAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    /** The address form of a basket with a latte, opened by choosing Delivery. */
    static Activity addressForm(Activity basket) {
        // The form has to be an instance of the address activity, so a failure shows up here and
        // not at a later field lookup.
        OloOrderTypeTest.chooseOrderType(basket, "Delivery");
        Activity form = AppDriver.follow(15000);
        assertEquals(ChooseDeliveryAddressActivity.class, form.getClass());
        return form;
    }

    /**
     * The fields are filled first and Add is tapped last; passing an empty string leaves that
     * field empty, which the validation test relies on.
     */
    static void fill(Activity form, String street, String city, String zip) {
        Ordering.fill(form.findViewById(R.id.streetEditText), street);
        Ordering.fill(form.findViewById(R.id.cityEditText), city);
        Ordering.fill(form.findViewById(R.id.zipEditText), zip);
        AppDriver.tap(form.findViewById(R.id.addTextView));
    }

    @Test
    public void oloDeliveryAddressGoesOnTheBasketAndTheBasketShowsIt() {
        Activity basket = BasketActivityTest.basketWithALatte();
        Activity form = addressForm(basket);
        Ordering.fill(form.findViewById(R.id.buildingNameEditText), "Suite 5");
        Ordering.fill(form.findViewById(R.id.otherInstructionEditText), "Ring twice");
        int sent = OloOrderingServer.startServer().received().size();
        fill(form, "400 Congress Ave", "Austin", "78701");
        // The pattern accepts any basket id and fixes the order of the fields, while .* allows
        // other fields between the zip code and the special instructions.
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "PUT /v1.1/baskets/[^/]+/deliveryaddress \\{\"streetaddress\":\"400 Congress Ave\",\"building\":\"Suite 5\","
                        + "\"city\":\"Austin\",\"zipcode\":\"78701\",.*\"specialinstructions\":\"Ring twice\"}")), 15000);
        // The form closes only after the address has been sent, so the basket is resumed once the
        // server holds it.
        AppDriver.waitUntil(form::isFinishing, 15000);

        // back on the basket, which reads its basket again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(basket);
        // Waits for the reloaded basket to show the city and zip line, then checks the street line
        // with the building that was added.
        AppDriver.waitUntil(() -> AppDriver.texts(basket).contains("Austin, 78701"), 15000);
        assertTrue(AppDriver.texts(basket).contains("400 Congress Ave, Suite 5, "));
        assertEquals("Delivery", ((android.widget.TextView) basket.findViewById(R.id.orderTypeValueTextView)).getText().toString());
    }

    @Test
    public void oloAddressNeedsAStreetACityAndAZipBeforeItIsSent() {
        Activity basket = BasketActivityTest.basketWithALatte();
        int before = OloOrderingServer.startServer().received().size();
        Activity form = addressForm(basket);
        // the form has loaded the member's saved addresses
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), before).stream()
                .anyMatch(c -> c.startsWith("GET ") && c.contains("/userdeliveryaddresses")), 15000);
        int sent = OloOrderingServer.startServer().received().size();
        fill(form, "", "Austin", "78701");
        // Each incomplete fill shows its own toast, one for the street, one for the city and one
        // for the zip, in the order the fields are checked.
        assertEquals("Please enter your street address", ShadowToast.getTextOfLatestToast());
        fill(form, "400 Congress Ave", "", "78701");
        assertEquals("Please enter your city address", ShadowToast.getTextOfLatestToast());
        fill(form, "400 Congress Ave", "Austin", "");
        assertEquals("Please enter your zip code", ShadowToast.getTextOfLatestToast());
        AppDriver.idleFor(1000);
        assertFalse(form.isFinishing());
        // After an idle second, the same count shows that none of the three taps sent a request.
        assertEquals(sent, OloOrderingServer.startServer().received().size());
    }

    @Test
    public void oloAddressOfAnEarlierDeliveryIsShownAndChosenForTheBasket() throws Exception {
        // an earlier delivery order of the guest, whose address the server keeps
        ProviderFlags.olo();
        // The provider is set here, so the Checkout helper's ApiService calls use the ordering
        // server's basket endpoints.
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        Checkout earlier = new Checkout();
        earlier.store = new Store();
        earlier.store.setCode("1001");
        // The earlier basket holds four of product 1003 at store 1001, and the address goes on it
        // before it is submitted for cash.
        earlier.oloBasket(Checkout.product("1003", 4, ""));
        earlier.api.makeAddDeliveryAddressRequest(earlier.basket.getId(), new JSONObject().put("streetaddress", "12 Oak St")
                .put("city", "Austin").put("zipcode", "78702").put("specialinstructions", "Side door"));
        earlier.reply(ApiBase.PUT_ADD_DELIVERY_ADDRESS_TAG);
        earlier.api.postBasketSubmitRequest(earlier.basket.getId(), new JSONObject().put("billingmethod", "cash")
                .put("authtoken", Utils.getAuthToken(AppDriver.app())));
        earlier.reply(ApiBase.SUBMIT_BASKET_TAG);
        // Clears the kept basket id after the submit, as Checkout.placed does.
        earlier.prefs.setStringValue("BasketID", "");

        Activity form = addressForm(BasketActivityTest.basketWithALatte());
        // The saved address layout appears only after the form has loaded the account's addresses.
        AppDriver.waitUntil(() -> form.findViewById(R.id.deliveryAddressLayout).isShown(), 15000);
        assertTrue(AppDriver.texts(form).containsAll(java.util.Arrays.asList("12 Oak St,", "Austin, 78702", "Side door")));
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(form.findViewById(R.id.deliveryAddressLayout));
        // Picking the saved address sends its numeric id along with the street.
        AppDriver.waitUntil(() -> Ordering.sentSince(OloOrderingServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "PUT /v1.1/baskets/[^/]+/deliveryaddress .*\"id\":\\d+,\"streetaddress\":\"12 Oak St\".*")), 15000);
        AppDriver.waitUntil(form::isFinishing, 15000);
    }
}
