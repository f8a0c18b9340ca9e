package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An Open Dining order custom field (name and value).
 */
public class CustomFieldOD implements Serializable {

    /**
     * With no setters, name and value stay null unless set from outside this class.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
