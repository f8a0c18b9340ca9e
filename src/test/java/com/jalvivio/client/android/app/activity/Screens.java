package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalvivio.client.android.app.AppDriver;

import org.robolectric.Shadows;

/** Test support: the screens the app starts, past the permission prompts it asks for on the way. */
public final class Screens {
    private Screens() {
    }

    /** The next screen the app started (a permission prompt is passed over), not launched. */
    public static Intent nextIntent(long timeoutMillis) {
        // A one-element array holds the result, because the lambda cannot assign a local.
        final Intent[] next = new Intent[1];
        AppDriver.waitUntil(() -> {
            Intent intent;
            // Drains the started screens, dropping permission requests, and stops at the first
            // other one. If none comes, next[0] stays null.
            while ((intent = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) != null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        return next[0];
    }

    /** The next screen the app started, launched. */
    public static Activity next(long timeoutMillis) {
        return AppDriver.launch(nextIntent(timeoutMillis));
    }

    /**
     * Screens started by action, as home is, have no component, so they compare by their action.
     */
    static String className(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }
}
