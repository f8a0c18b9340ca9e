/*
 * Mutable, Serializable pair of a field id and the value given for it, so it can be stored or
 * passed between screens along with the rest of a basket choice.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A custom field value of a basket choice.
 */
public class BasketCustomField implements Serializable {

    private String fieldId;
    private String value;

    public String getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
