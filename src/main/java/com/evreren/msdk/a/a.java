/*
 * Reacts to app state changes through a listener handed to o.c on construction: foreground logs
 * and constructs l.d with FOREGROUND on a new thread, background logs then calls m.a.k, i.l().x
 * and i.l().E in that order.
 */
package com.evreren.msdk.a;

class a {

  private final com.evreren.msdk.a.o.d logger = com.evreren.msdk.a.o.d.a(a.class.getSimpleName());

  public a() {
    com.evreren.msdk.a.o.c.a(i.l().i()).a(appStateListener);
  }

  /**
   * Field initializers run before the constructor body, so this listener is already set when the
   * constructor passes it on.
   */
  private com.evreren.msdk.a.o.c.b appStateListener = new com.evreren.msdk.a.o.c.b() {
    @Override
    public void a() {
      logger.a(4, "moving to foreground");
      // The foreground event is reported off the calling thread
      new Thread(new Runnable() {
        @Override
        public void run() {
          new com.evreren.msdk.a.l.d(com.evreren.msdk.a.l.d.b.FOREGROUND);
        }
      }).start();
    }

    @Override
    public void b() {
      logger.a(4, "moving to background");
      com.evreren.msdk.a.m.a.k();
      i.l().x();
      i.l().E();
    }
  };

  public synchronized void a() {
    com.evreren.msdk.a.o.c.a().b(appStateListener);
  }
}
