/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.a;

import android.content.Context;

import com.evreren.msdk.PXResponse;
import com.evreren.msdk.activity.LifecycleEvent;
import com.evreren.msdk.network.SdkCore;
import com.evreren.msdk.network.utils.Prefs;

import java.util.HashMap;

/** The SDK's session: context, app id, foreground tracking and the request headers. */
public class i {
  private static final i instance = new i();
  private Context context;
  private String appId;
  private a foregroundTracker;
  private boolean inBackground;

  public static i l() {
    return instance;
  }

  public Context i() {
    return context;
  }

  HashMap<String, String> headers() {
    HashMap<String, String> headers = new HashMap<>();
    headers.put("X-App-Id", appId);
    headers.put("X-Session-Id", SdkCore.getInstance().getSessionStore().getId());
    return headers;
  }

  public synchronized HashMap<String, String> a(Context context, String appId) {
    this.context = context.getApplicationContext();
    this.appId = appId;
    SdkCore.getInstance().setContext(this.context);
    new LifecycleEvent(LifecycleEvent.LifecycleEventType.START);
    if (foregroundTracker == null) {
      foregroundTracker = new a();
    }
    return headers();
  }

  public PXResponse a(String body) {
    return new e().a(body);
  }

  /** Going to the background: no activity is sent until the app comes back. */
  public void x() {
    inBackground = true;
  }

  /** Keeps the session's id for the next start. */
  public void E() {
    String id = SdkCore.getInstance().getSessionStore().getId();
    if (id != null && context != null) {
      Prefs.getInstance(context).setStoredId(id.hashCode());
    }
  }

  public boolean isInBackground() {
    return inBackground;
  }

  public void foreground() {
    inBackground = false;
  }
}
