/*
 * Progress of a third-party call, stored per registered key.
 */
package com.jalvivio.client.android.app.common;

public enum MultiThirdPartApiStatus {
    SUCCESS, FAILED,NOT_CALLED, PROGRESS;
}
