package com.jalvivio.client.android.app.common;

/**
 * Purpose: Interface for an auth
 */
public interface FingerprintAuth {
    /**
     * Called with a status string describing the outcome of a fingerprint prompt.
     */
    void showFingerPrintAutheticate(String status);
}
