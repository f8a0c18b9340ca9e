/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. It collects the
 * activities the SDK builds in memory instead of sending them to the vendor's collector.
 */
package com.evreren.msdk.a.l;

import com.evreren.msdk.activity.LifecycleEvent;

/** An event of the app's lifecycle, sent as a lifecycle activity. */
public class d {
    public enum b { FOREGROUND, WAKEUP }

    public d(b type) {
        com.evreren.msdk.a.i.l().foreground();
        com.evreren.msdk.a.m.a.a();
        new LifecycleEvent(type == b.WAKEUP ? LifecycleEvent.LifecycleEventType.WAKEUP
                : LifecycleEvent.LifecycleEventType.FOREGROUND);
    }
}
