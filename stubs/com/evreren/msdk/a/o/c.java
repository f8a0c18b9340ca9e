/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.a.o;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners when the app's first activity starts and its last one stops. */
public class c implements Application.ActivityLifecycleCallbacks {
  public interface b {
    void a();

    void b();
  }

  private static c instance;
  private final List<b> listeners = new ArrayList<>();
  private int started;

  public static synchronized c a(Context context) {
    if (instance == null) {
      instance = new c();
      ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
    }
    return instance;
  }

  public static synchronized c a() {
    return instance;
  }

  public synchronized void a(b listener) {
    listeners.add(listener);
  }

  public synchronized void b(b listener) {
    listeners.remove(listener);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (started++ == 0) {
      for (b listener : new ArrayList<>(listeners)) {
        listener.a();
      }
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (started > 0 && --started == 0) {
      for (b listener : new ArrayList<>(listeners)) {
        listener.b();
      }
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
