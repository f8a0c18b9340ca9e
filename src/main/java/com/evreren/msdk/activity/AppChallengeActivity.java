/*
 * Records a challenge result, with the trimmed device model, a timestamp, a token and data, as one
 * activity that is built and passed to the base send path during construction. On a failed send it
 * does not resend itself; given a retry delay, it schedules a fresh session start and cancels this
 * activity.
 */
package com.evreren.msdk.activity;

import android.os.Build;
import android.text.TextUtils;

import com.evreren.msdk.network.utils.PXLogger;
import com.evreren.msdk.network.Keys;
import com.evreren.msdk.network.SdkCore;

import java.io.IOException;

import org.json.JSONException;

public class AppChallengeActivity extends BaseActivity {
    private final PXLogger logger;
    private String challengeToken;
    private String challengeData;
    private long timestamp;
    private String deviceModel;

    public AppChallengeActivity(long timestamp, String token, String data) {
        super(Keys.CHALLENGE_TYPE);
        this.logger = PXLogger.forTag(AppChallengeActivity.class.getSimpleName());
        // Trimming first means a model made only of spaces also falls back to UNKNOWN_MODEL.
        deviceModel = Build.MODEL.trim();
        if (TextUtils.isEmpty(deviceModel))
            deviceModel = UNKNOWN_MODEL;
        this.timestamp = timestamp;
        this.challengeToken = token;
        this.challengeData = data;
        // Sending runs last because sendData reads every field set above; called earlier, it would
        // send before those fields were set.
        sendData();
    }

    @Override
    public void sendData() {
        try {
            payload.put(Keys.DEVICE_MODEL, deviceModel)
                    .put(Keys.CHALLENGE_TIMESTAMP, timestamp)
                    .put(Keys.CHALLENGE_TOKEN, challengeToken)
                    .put(Keys.CHALLENGE_DATA, challengeData);
        } catch (JSONException ex) {
            logger.log(5, "Failed to build app challenge activity")
                    .log(5, ex);
        }

        super.sendData();
    }

    @Override
    public void onFailure(IOException ex) {
        // A delay of -1 or lower means no retry, and then nothing is scheduled or cancelled.
        int retryIn = SdkCore.getInstance().getRetryDelay(this.activityType, this.retryConfig);

        if (retryIn > -1) {
            // A failed challenge restarts the session with a new lifecycle event
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LifecycleEvent(LifecycleEvent.LifecycleEventType.START);
                }
            }, retryIn);

            cancel();
        }
    }
}
