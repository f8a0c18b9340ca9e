/*
 * Describes a custom field a basket or restaurant asks for: its id, label, whether it is required,
 * and its value. It also stores scope, qualification criteria and a validation pattern, which can
 * only be set here.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A custom field a basket or restaurant asks for.
 */
public class CustomField implements Serializable {

    /**
     * Boxed Long, so an id that was never set stays null instead of 0.
     */
    private Long id;
    private String label;
    private String qualificationCriteria;
    /**
     * Boxed Boolean, so getRequired can return null; assigning that null to a boolean unboxes it
     * and throws NullPointerException.
     */
    private Boolean required;
    private String scope;
    /**
     * Stored as text; this class has no getter for it and does not compile or apply it.
     */
    private String validationRegex;
    private String value;

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQualificationCriteria(String qualificationCriteria) {
        this.qualificationCriteria = qualificationCriteria;
    }

    public void setRequired(Boolean required) {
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
