package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        int sent = OpenDiningServer.startServer().received().size();
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        assertEquals("Please enter an address", ((TextView) delivery.findViewById(R.id.tvAddressError)).getText().toString());
        assertEquals("Please enter a zip code", ((TextView) delivery.findViewById(R.id.tvZipcodeError)).getText().toString());
        assertEquals(sent, OpenDiningServer.startServer().received().size());

        Ordering.fill(delivery.findViewById(R.id.address), "400 Congress Ave");
        Ordering.fill(delivery.findViewById(R.id.zipcode), "78701");
        AppDriver.tap(delivery.findViewById(R.id.btnContinue));
        AppDriver.waitUntil(() -> Ordering.sentSince(OpenDiningServer.startServer(), sent).stream().anyMatch(c -> c.matches(
                "PUT /v1/orders/\\d+/delivery_address .*\"address\":\"400 Congress Ave\".*"
                        + "\"city\":\"Austin\",\"state\":\"TX\",\"zip\":\"78701\".*")), 15000);
        assertTrue(Ordering.sentSince(OpenDiningServer.startServer(), sent).get(0).startsWith("POST /v1/addresses/validate"));
    }
}
