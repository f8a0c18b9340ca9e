/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.a;

import org.json.JSONObject;

/** A response of the SDK's enforcer: its action. */
public class f {
  private final String action;

  private f(String action) {
    this.action = action;
  }

  public static f a(JSONObject json) {
    return new f(json.optString("action", ""));
  }

  public String a() {
    return action;
  }
}
