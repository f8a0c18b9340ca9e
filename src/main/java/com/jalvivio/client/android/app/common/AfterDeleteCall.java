/*
 * Single no-argument callback that implementers run to handle a delete.
 */
package com.jalvivio.client.android.app.common;

public interface AfterDeleteCall {
    void deleteCall();
}
