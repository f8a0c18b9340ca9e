/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.network.utils;

import android.util.Log;

public class PXLogger {
    private final String tag;

    private PXLogger(String tag) {
        this.tag = tag;
    }

    public static PXLogger forTag(String tag) {
        return new PXLogger(tag);
    }

    public PXLogger log(int level, String message) {
        Log.println(level, tag, message);
        return this;
    }

    public PXLogger log(int level, Throwable error) {
        Log.println(level, tag, Log.getStackTraceString(error));
        return this;
    }
}
