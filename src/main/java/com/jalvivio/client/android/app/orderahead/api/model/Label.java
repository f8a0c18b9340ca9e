/*
 * Holds a restaurant label entry: a key and value, plus its display label, a required flag, a
 * qualification criterion and a validation pattern. Every field is set through setters, but only
 * the key and value can be read back.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A restaurant label (key and value).
 */
public class Label implements Serializable {

    /**
     * A boxed Long, so it stays null until set.
     */
    private Long id;
    private String key;
    private String label;
    private String qualificationcriteria;
    /**
     * A boxed Boolean that is null until set. Unboxing it to a primitive while still null would
     * throw a NullPointerException.
     */
    private Boolean required;
    /**
     * Kept as a plain string. Nothing in this class compiles it or checks the value against it.
     */
    private String validationregex;
    private String value;

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQualificationcriteria(String qualificationcriteria) {
        this.qualificationcriteria = qualificationcriteria;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setValidationregex(String validationregex) {
        this.validationregex = validationregex;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
