package com.evreren.msdk.a;

public interface d {

  void a();

  a b();

  enum a {
    CHALLENGE("appc"),
    SID("sid"),
    VID("vid"),
    BAKE("bake");

    private String a;

    a(String text) {
      this.a = text;
    }

    /**
     * Matches the tag text ignoring case, so "SID" and "sid" both give SID; unknown text throws
     * rather than returning null.
     */
    public static a a(String text) {
      for (a token : values()) {
        if (token.a.equalsIgnoreCase(text)) {
          return token;
        }
      }
      throw new IllegalArgumentException("No constant with text " + text + " found");
    }
  }

}
