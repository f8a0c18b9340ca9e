/*
 * Lists the feedback options from a string array resource and sends the chosen one, a trimmed
 * comment and the order id from the intent as one JSON request. Submitting needs a selected option
 * and a network connection. A response with any tag shows a success toast and closes the screen,
 * while an error leaves the screen open with a message in the alert text so the feedback can be
 * submitted again.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.FeedbackOptionAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.OrderDetailActionAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Feedback on an Olo order, opened from the order details actions: one option is chosen, a comment
 * may be added, and both are sent with the order id.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    private FeedbackOptionAdapter feedbackOptionAdapter;
    private EditText feedbackCommentsEditText;
    private TextView feedbackAlertTextView;
    private ProgressDialog mProgressDialog;
    private ApiService apiService;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The order id is read under the key that the order details actions use; it goes into the
        // request as "orderid".
        orderId = getIntent().getStringExtra(OrderDetailActionAdapter.ORDER_ID_ARG);
        ((TextView) findViewById(R.id.slideMenuTitleTextView)).setText(getString(R.string.feedback_title_text));
        ImageView slideMenuImageView = findViewById(R.id.slideMenuImageView);
        ListView feedbackOptionListView = findViewById(R.id.feedbackOptionListView);
        feedbackCommentsEditText = findViewById(R.id.feedbackCommentsEditText);
        feedbackAlertTextView = findViewById(R.id.feedbackAlertTextView);
        feedbackOptionAdapter = new FeedbackOptionAdapter(this, getWidth(), getHeight(),
                Arrays.asList(getResources().getStringArray(R.array.feedback_option_list)));
        feedbackOptionListView.setAdapter(feedbackOptionAdapter);
        slideMenuImageView.setOnClickListener(this);
        findViewById(R.id.submitFeedbackButton).setOnClickListener(this);
        apiService = new ApiService(this, this, getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.slideMenuImageView) {
            finish();
        } else if (view.getId() == R.id.submitFeedbackButton) {
            // A null selection stops here with a message, before any network check.
            String option = feedbackOptionAdapter.getSelectedItem();
            if (option == null) {
                feedbackAlertTextView.setText(getString(R.string.feedback_option_required_text));
                return;
            }
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showInternetConnectionAlertMsg(this);
                return;
            }
            try {
                JSONObject params = new JSONObject();
                params.put("orderid", orderId);
                params.put("feedbacktype", option);
                // An empty comment is still sent, as an empty string.
                params.put("comments", feedbackCommentsEditText.getText().toString().trim());
                // The dialog appears only once the parameters are built, so a JSONException leaves
                // no dialog behind.
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_text_label));
                // The app API key is sent with the request alongside the parameters.
                apiService.makeSubmitFeedbackRequest(ApiBase.APP_API_KEY, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void onResponse(T response, String requestTag) {
        dismissProgress();
        Utils.showToastMessage(this, getString(R.string.feedback_success_text));
        // The toast stays visible after the screen closes.
        finish();
    }

    @Override
    public void onError(Object response, String requestTag) {
        dismissProgress();
        // Replaces any earlier alert text, such as the missing-option message.
        feedbackAlertTextView.setText(getString(R.string.feedback_failed_text));
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // mProgressDialog is null if no request was sent, and isShowing avoids a second
            // dismiss.
            mProgressDialog.dismiss();
        }
    }
}
