/*
 * Callback contract for IOException failures, optionally paired with a b callback, and for d token
 * stores.
 */
package com.evreren.msdk.a;

import java.io.IOException;

interface h {
    void a(IOException exception);
    void a(IOException e, b jsonCallback);
    void a(d[] tokenStores);
    void b(IOException exception, b jsonCallback);
}
