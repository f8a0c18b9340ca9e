/*
 * Checked exception that carries only a message string.
 */
package com.jalvivio.client.android.api.exception;

public class PxInvalidTokenException extends Exception {
    private static final long serialVersionUID = -3858933897016432281L;

    public PxInvalidTokenException(String message) {
        super(message);
    }
}
