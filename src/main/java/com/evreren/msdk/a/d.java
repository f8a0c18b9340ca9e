/*
 * Interface whose nested enum maps short text keys to token kinds.
 */
package com.evreren.msdk.a;

public interface d {

  void a();

  a b();

  enum a {
    CHALLENGE("appc"),
    SID("sid"),
    VID("vid"),
    BAKE("bake");

    private String text;

    a(String text) {
      this.text = text;
    }

    /**
     * Matches case-insensitively, so "SID" and "sid" both give SID; unknown or null text throws
     * IllegalArgumentException.
     */
    public static a a(String text) {
      for (a token : values()) {
        if (token.text.equalsIgnoreCase(text)) {
          return token;
        }
      }
      throw new IllegalArgumentException("No constant with text " + text + " found");
    }
  }

}
