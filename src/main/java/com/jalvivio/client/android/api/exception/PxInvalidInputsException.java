/*
 * Checked exception that carries validation errors as a map from field name to that field's list
 * of messages.
 */
package com.jalvivio.client.android.api.exception;

import java.util.List;
import java.util.Map;

public class PxInvalidInputsException extends Exception {
    private static final long serialVersionUID = -3547257963754064115L;
    private Map<String, List<String>> errorsByField;

    public PxInvalidInputsException(Map<String, List<String>> errorsByField) {
        super();
        // The map is stored as passed, not copied, and there is no message, so getMessage returns
        // null.
        this.errorsByField = errorsByField;
    }

    public Map<String, List<String>> getErrorsByField() {
        return errorsByField;
    }
}
