/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. It collects the
 * activities the SDK builds in memory instead of sending them to the vendor's collector.
 */
package com.evreren.msdk.a;

import org.json.JSONObject;

/** A response of the SDK's enforcer: its action and the fields that came with it. */
public class f {
    private final String action;
    private final JSONObject json;

    private f(String action, JSONObject json) {
        this.action = action;
        this.json = json;
    }

    public static f a(JSONObject json) {
        return new f(json.optString("action", ""), json);
    }

    public String a() {
        return action;
    }

    public JSONObject b() {
        return json;
    }
}
