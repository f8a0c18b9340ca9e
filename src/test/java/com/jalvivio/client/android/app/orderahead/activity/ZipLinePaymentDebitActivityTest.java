/*
 * Sends a member who is not enrolled for debit from the drawer's Pay with Debit entry into the
 * enrolment iframe, then enrols in the page. It then checks that a second visit shows the payment
 * list instead of the iframe, and that the PIN chosen in the page opens a pump session.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class ZipLinePaymentDebitActivityTest {

    @Test
    public void anUnenrolledMemberEnrolsThroughTheIFrameThenPaysByDebit() throws Exception {
        ZiplineState.newMember();
        Activity debit = ZiplineState.fromDrawer("Pay with Debit");
        ZiplineiFrameActivity iframe = (ZiplineiFrameActivity) AppDriver.follow(10000);
        // The debit screen finishes once it hands over to the iframe.
        assertTrue(debit.isFinishing());
        assertEquals("Pay with Debit", ZiplineState.text(iframe, R.id.slideMenuTitleTextView));
        PostingWebViewShadow web = Shadow.extract(iframe.findViewById(R.id.webView));
        AppDriver.waitUntil(() -> web.postedUrl != null, 10000);
        assertTrue(ZiplineState.enrolInPage(web, "4321").contains("You are enrolled"));

        Activity again = ZiplineState.fromDrawer("Pay with Debit");
        AppDriver.waitUntil(() -> ZiplineState.shown(again, R.id.recyclerViewPaymentList), 10000);
        // An enrolled member is not sent back to the iframe, so no further activity is started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // the PIN chosen in the page opens a pump session
        CustomPumpFuelUpActivity pump = ZiplineState.pinEntered("4321");
        AppDriver.waitUntil(() -> ZiplineState.shown(pump, R.id.fuelPumpLocationMainLinearLayout), 10000);
    }
}
