/*
 * Robolectric test of the delivery address step after Delivery is chosen on a tapped store. Empty
 * fields are refused without any request. A filled address is validated and then put on the order.
 * The address kept on the account is then edited in a dialog that refuses empty fields and sends
 * the change to LoyaltyServer. Each request check reads a server's received count before the
 * action and then looks only at the requests that came after.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.LoyaltyServer;
import standin.OpenDiningServer;

/** Open Dining delivery: the address the order is delivered to. */
@RunWith(RobolectricTestRunner.class)
public class ODOrderTypeActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    @Test
    public void openDiningDeliveryNeedsAnAddressAndZipThatTheServerLocatesForTheOrder() {
        NewOrderActivityTest.openDiningStoreTapped("locationdetail");
        Ordering.choose("Delivery");
        Activity delivery = AppDriver.follow(15000);
        assertEquals(ODOrderTypeActivity.class, delivery.getClass());
        // sent is read between the two Continue taps, so only the second tap's effect is measured.
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        int sent = OpenDiningServer.startServer().received().size();
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        assertEquals("Please enter an address", ((TextView) delivery.findViewById(R.id.tvAddressError)).getText().toString());
        assertEquals("Please enter a zip code", ((TextView) delivery.findViewById(R.id.tvZipcodeError)).getText().toString());
        // An unchanged count shows the empty form made no request.
        assertEquals(sent, OpenDiningServer.startServer().received().size());

        Ordering.fill(delivery.findViewById(R.id.address), "400 Congress Ave");
        Ordering.fill(delivery.findViewById(R.id.zipcode), "78701");
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        // The delivery address put on the order must carry the entered street and zip, plus the
        // city and state the server located.
        AppDriver.waitUntil(() -> Ordering.sentSince(OpenDiningServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "PUT /v1/orders/\\d+/delivery_address .*\"address\":\"400 Congress Ave\".*"
                        + "\"city\":\"Austin\",\"state\":\"TX\",\"zip\":\"78701\".*")), 15000);
        // The first call after the count is the address validation, which comes before the put on
        // the order.
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).get(0).startsWith("POST /v1/addresses/validate"));

        // the address is kept on the account: its row's edit image opens it, refuses it emptied
        AppDriver.waitUntil(() -> delivery.findViewById(R.id.edit) != null && delivery.findViewById(R.id.edit).isShown(), 15000);
        assertTrue(AppDriver.texts(delivery).contains("400 Congress Ave"));
        AppDriver.tap(delivery.findViewById(R.id.edit));
        // The edit form is a dialog, so its views are found under the dialog window's decor view
        // and not the activity's.
        Dialog edit = ShadowDialog.getLatestDialog();
        View form = edit.getWindow().getDecorView();
        Ordering.fill(form.findViewById(R.id.editaddress), "");
        Ordering.fill(form.findViewById(R.id.editzipcode), "");
        AppDriver.tap(form.findViewById(R.id.confirm_yes_btn));
        // The dialog stays open while both fields are empty, and both error texts show.
        assertTrue(edit.isShowing());
        assertEquals("Please enter an address", ((TextView) form.findViewById(R.id.tveditAddressError)).getText().toString());
        assertTrue(form.findViewById(R.id.tveditAddressError).isShown());
        assertEquals("Please enter a zip code", ((TextView) form.findViewById(R.id.tveditZipcodeError)).getText().toString());
        assertTrue(form.findViewById(R.id.tveditZipcodeError).isShown());

        // Saving the edited address goes to LoyaltyServer, so that server's count is taken here.
        int kept = LoyaltyServer.startServer().received().size();
        Ordering.fill(form.findViewById(R.id.editaddress), "500 Congress Ave");
        Ordering.fill(form.findViewById(R.id.editzipcode), "78701");
        AppDriver.tap(form.findViewById(R.id.confirm_yes_btn));
        AppDriver.waitUntil(() -> AppDriver.texts(delivery).contains("500 Congress Ave"), 15000);
        assertTrue(Ordering.sentSince(LoyaltyServer.startServer(), kept).stream().anyMatch(c -> c.matches(
                "POST /v1/guest/editAddressForUser.json .*\"address1\":\"500 Congress Ave\".*\"postalCode\":\"78701\".*")));
    }
}
