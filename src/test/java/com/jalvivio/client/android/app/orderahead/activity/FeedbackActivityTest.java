package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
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

        screen.findViewById(R.id.submitFeedbackButton).performClick();
        TextView alert = screen.findViewById(R.id.feedbackAlertTextView);
        assertEquals(screen.getString(R.string.feedback_option_required_text), alert.getText().toString());

        ListView options = screen.findViewById(R.id.feedbackOptionListView);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        options.getChildAt(1).findViewById(R.id.feedbackOptionContainerLinearLyout).performClick();
        ((EditText) screen.findViewById(R.id.feedbackCommentsEditText)).setText("Took a while");
        screen.findViewById(R.id.submitFeedbackButton).performClick();
        AppDriver.waitUntil(screen::isFinishing, 15000);
        checkout.api.makeOrderDetailsRequest(orderId);
        JSONObject feedback = checkout.reply(ApiBase.GET_ORDER_DETAILS_TAG).getJSONObject("feedback");
        assertEquals("Wait time", feedback.getString("feedbacktype"));
        assertEquals("Took a while", feedback.getString("comments"));
    }
}
