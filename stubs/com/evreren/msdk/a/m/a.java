/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. It collects the
 * activities the SDK builds in memory instead of sending them to the vendor's collector.
 */
package com.evreren.msdk.a.m;

import android.os.Handler;
import android.os.Looper;

import com.evreren.msdk.activity.AppIdleActivity;

/** The idle timer: while the app is in the foreground an idle activity is sent each period. */
public class a {
    private static final long PERIOD_MS = 5 * 60 * 1000L;
    private static Handler handler;
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            new AppIdleActivity();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public static synchronized void a() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, PERIOD_MS);
    }

    public static synchronized void k() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }
}
