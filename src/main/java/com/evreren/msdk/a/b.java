/*
 * Callback that supplies a JSONObject through a() and receives IOException failures.
 */
package com.evreren.msdk.a;

import java.io.IOException;

import org.json.JSONObject;

public interface b {
  void onFailure(IOException e);
  JSONObject a();
}
