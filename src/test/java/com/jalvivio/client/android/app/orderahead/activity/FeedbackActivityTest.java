/*
 * Places an Olo order, opens feedback from the order details' actions and submits it twice. The
 * first submit, with no option chosen, must show the required-option alert; the second, with the
 * second option and a comment, must close the screen. The order details fetched afterwards must
 * carry that option's type and the comment.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback on an Olo order, from the order details' actions. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void oloFeedbackNeedsAnOptionAndIsSentWithTheOrder() throws Exception {
        Checkout checkout = Checkout.olo();
        String orderId = checkout.placedOrder(Checkout.product("1003", 1, ""));
        OrderDetailsActivity details = OrderDetailsActivityTest.details();
        Checkout.tap(details, R.id.actionsListRecyclerView, "Give feedback");
        FeedbackActivity screen = (FeedbackActivity) AppDriver.launch(Checkout.next());

        AppDriver.tap(screen.findViewById(R.id.submitFeedbackButton));
        TextView alert = screen.findViewById(R.id.feedbackAlertTextView);
        assertEquals(screen.getString(R.string.feedback_option_required_text), alert.getText().toString());

        ListView options = screen.findViewById(R.id.feedbackOptionListView);
        // The second row, at index 1, is the option whose type the server must then report as
        // "Wait time".
        AppDriver.tap(options.getChildAt(1).findViewById(R.id.feedbackOptionContainerLinearLyout));
        Checkout.type(screen.findViewById(R.id.feedbackCommentsEditText), "Took a while");
        AppDriver.tap(screen.findViewById(R.id.submitFeedbackButton));
        // Waiting for the screen to finish makes sure the feedback was sent before the order
        // details are fetched.
        AppDriver.waitUntil(screen::isFinishing, 15000);
        checkout.api.makeOrderDetailsRequest(orderId);
        JSONObject feedback = checkout.reply(ApiBase.GET_ORDER_DETAILS_TAG).getJSONObject("feedback");
        assertEquals("Wait time", feedback.getString("feedbacktype"));
        assertEquals("Took a while", feedback.getString("comments"));
    }
}
