/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.a.o;

import android.util.Log;

public class d {
  private final String tag;

  private d(String tag) {
    this.tag = tag;
  }

  public static d a(String tag) {
    return new d(tag);
  }

  public d a(int level, String message) {
    Log.println(level, tag, message);
    return this;
  }
}
