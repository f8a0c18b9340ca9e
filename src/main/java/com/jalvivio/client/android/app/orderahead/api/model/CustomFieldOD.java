package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An Open Dining order custom field (name and value).
 */
public class CustomFieldOD implements java.io.Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
