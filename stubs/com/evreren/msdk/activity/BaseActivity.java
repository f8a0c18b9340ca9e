/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.activity;

import android.os.Handler;
import android.os.Looper;

import com.evreren.msdk.a.i;
import com.evreren.msdk.network.SdkCore;

import org.json.JSONObject;

import java.io.IOException;

/** An activity of the SDK: a payload of one type, sent through SdkCore, tried again on failure. */
public abstract class BaseActivity {
    protected static final String UNKNOWN_MODEL = "unknown";
    protected final String activityType;
    protected final SdkCore.RetryConfig retryConfig = new SdkCore.RetryConfig();
    protected final JSONObject payload = new JSONObject();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    protected BaseActivity(String activityType) {
        this.activityType = activityType;
    }

    /** Sends the payload unless this try was cancelled or the app is in the background. */
    public void sendData() {
        cancelled = false;
        if (i.l().isInBackground()) {
            return;
        }
        try {
            SdkCore.getInstance().send(activityType, payload);
        } catch (Exception e) {
            if (!cancelled) {
                onFailure(new IOException(e));
            }
        }
    }

    /** Ends the current try; a retry that was scheduled still runs. */
    public void cancel() {
        cancelled = true;
    }

    public abstract void onFailure(IOException ex);
}
