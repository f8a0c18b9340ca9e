/*
 * Robolectric test of the order feedback screen, run on an order placed through
 * Checkout.openDining() with the feedback flag on and reached through the order details' Give
 * feedback action. It first submits with one section rated, expecting the refusal toast and no new
 * activity. Then it rates the remaining sections, submits, and reads the order back to check the
 * ratings the server stored.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback on an Open Dining order, from the order details' actions of a build that asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ODFeedbackActivityTest {

    @Test
    public void everySectionNeedsARatingThenTheFeedbackIsSent() throws Exception {
        Checkout checkout = Checkout.openDining();
        ProviderFlags.set(R.bool.is_theme_one_od_support_order_feedback_enabled, true);
        // The returned order id is used at the end to ask for the order again.
        String orderId = checkout.odPlacedOrder(false, "m4");
        OrderDetailsActivity details = OrderDetailsActivityTest.odDetails();
        Checkout.tap(details, R.id.actionsListRecyclerView, "Give feedback");
        ODFeedbackActivity screen = (ODFeedbackActivity) AppDriver.launch(Checkout.next());

        AppDriver.tap(screen.findViewById(R.id.firstFiveRatingImageView));
        AppDriver.tap(screen.findViewById(R.id.submitTextView));
        assertEquals(screen.getString(R.string.od_feedback_second_section_alert_text), ShadowToast.getTextOfLatestToast());
        // No started activity shows that the incomplete form went no further.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        for (int id : new int[]{R.id.secondFourRatingImageView, R.id.thirdThreeRatingImageView, R.id.fourthFiveRatingImageView,
                R.id.fifthFiveRatingImageView}) {
            AppDriver.tap(screen.findViewById(id));
        }
        AppDriver.tap(screen.findViewById(R.id.submitTextView));
        AppDriver.waitUntil(() -> screen.findViewById(R.id.odFeedbackGivenTextView).isShown(), 15000);
        // The stored feedback is read from a fresh order list request: the first section's five
        // tap gives food 5 and the second's four tap gives service 4.
        checkout.api.makeBasketListRequestOD(orderId);
        JSONObject feedback = checkout.reply(ApiBase.POST_ORDERS_LIST_TAG).getJSONObject("feedback");
        assertEquals(5, feedback.getInt("food"));
        assertEquals(4, feedback.getInt("service"));
    }
}
