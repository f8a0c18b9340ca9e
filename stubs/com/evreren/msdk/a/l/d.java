/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.a.l;

import com.evreren.msdk.activity.LifecycleEvent;

/** An event of the app's lifecycle, sent as a lifecycle activity. */
public class d {
  public enum b { FOREGROUND }

  public d(b type) {
    com.evreren.msdk.a.i.l().foreground();
    new LifecycleEvent(LifecycleEvent.LifecycleEventType.FOREGROUND);
  }
}
