/*
 * Checked exception that carries a message and the raw response string.
 */
package com.jalvivio.client.android.api.exception;

public class PxInsufficientTokenScopeException extends Exception {
    private static final long serialVersionUID = -3858933897016432281L;
    private String response;

    public PxInsufficientTokenScopeException(String message, String response) {

        // getMessage returns the message, and getResponse returns the response text.
        super(message);
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
