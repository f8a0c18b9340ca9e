/*
 * Checked exception that names one field and has no message.
 */
package com.jalvivio.client.android.api.exception;

public class PxUniquenessException extends Exception {
    private static final long serialVersionUID = 3405841212935112525L;
    private String field;

    public PxUniquenessException(String field) {
        // getMessage is null, so the field name from getField is the only detail it carries.
        super();
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
