/*
 * Sends an idle activity carrying a running idle count, held in a static field shared by all
 * instances and reset to zero by each new LifecycleEvent. A failed send is retried after the delay
 * the SDK core returns.
 */
package com.evreren.msdk.activity;

import com.evreren.msdk.network.utils.PXLogger;
import com.evreren.msdk.network.Keys;
import com.evreren.msdk.network.SdkCore;

import java.io.IOException;

import org.json.JSONException;

public class AppIdleActivity extends BaseActivity {
    private static int idleCount = 0;
    private final PXLogger logger;

    public AppIdleActivity() {
        super(Keys.IDLE_TYPE);
        logger = PXLogger.forTag(AppIdleActivity.class.getSimpleName());
        logger.log(4, "start running app idle activity");
        sendData();
    }

    public static void resetIdleCount() {
        idleCount = 0;
    }

    @Override
    public void sendData() {
        try {
            // The pre-increment makes the first send after a reset carry 1, the next 2; a retried
            // send also runs this line and raises the count again.
            payload.put(Keys.IDLE_COUNT, ++idleCount);
        } catch (JSONException ex) {
            logger.log(5, "Failed to build app idle activity")
                    .log(5, ex);
        }
        super.sendData();
    }

    @Override
    public void onFailure(IOException ex) {
        int retryIn = SdkCore.getInstance().getRetryDelay(this.activityType, this.retryConfig);

        // The send is retried only for a delay above -1; any smaller value leaves the failure
        // without action.
        if (retryIn > -1) {
            logger.log(6, "App idle activity failed. Will retry...");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendData();
                }
            }, retryIn);

            cancel();
        }
    }
}
