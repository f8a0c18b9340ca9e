package com.jalvivio.client.android.app.orderahead.api;

/**
 * A custom field a basket or restaurant asks for.
 */
public class CustomField implements java.io.Serializable {

    private long id;
    private String label;
    private boolean required;
    private String scope;
    private String validationRegex;
    private String value;

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setValidationRegex(String validationRegex) {
        this.validationRegex = validationRegex;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
