/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.a.m;

/** The idle timer, which the stand-in never starts: stopping it on going to the background is a no-op. */
public class a {
  public static void k() {
  }
}
