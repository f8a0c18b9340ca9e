/*
 * Checked exception that holds a raw error response string.
 */
package com.jalvivio.client.android.api.exception;

public class PxEmailRegistrationException extends Exception {
    private String response;

    /**
     * No message goes to super, so getMessage returns null.
     */
    public PxEmailRegistrationException(String errorResponse) {
        this.response = errorResponse;
    }

    public String getResponse() {
        return response;
    }
}
