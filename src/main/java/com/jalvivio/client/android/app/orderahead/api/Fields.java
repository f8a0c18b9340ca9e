package com.jalvivio.client.android.app.orderahead.api;

/**
 * A field of a payment scheme or a custom checkout form.
 */
public class Fields implements java.io.Serializable {

    private String label;
    private boolean mandatory;
    private long maxLength;
    private long minLength;
    private String name;
    private String type;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(long minLength) {
        this.minLength = minLength;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
