/*
 * Turns a JSON response string into a PXResponse by parsing it, passing it to f.a, and picking an
 * enforcer class from the string f's a() returns.
 */
package com.evreren.msdk.a;

import com.evreren.msdk.PXResponse;

import org.json.JSONException;
import org.json.JSONObject;

class e {

  PXResponse a(String jsonResponse) {
    f response;
    try {
      JSONObject responseJson = new JSONObject(jsonResponse);
      response = f.a(responseJson);
    } catch (JSONException exception) {
      // Malformed JSON gets the same result as an unrecognised value: a new enforcers.e.
      return new com.evreren.msdk.internal.enforcers.e();
    }

    // Matching is case-sensitive, so "Block" falls to default; "challenge" and "captcha" share
    // enforcers.d.
    switch (response.a()) {
      case "block":
        return new com.evreren.msdk.internal.enforcers.c(response);
      case "challenge":
      case "captcha":
        return new com.evreren.msdk.internal.enforcers.d(response);
      default:
        return new com.evreren.msdk.internal.enforcers.e();
    }
  }
}
