/*
 * Describes one input field of a payment scheme or checkout form: its name, label, help text,
 * type, length limits and choices. It keeps snake_case names, and those names carry through to the
 * accessors. Readers get the label, name, options, default option, value and the checked and
 * required flags. The length limits and the mandatory flag can only be set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field of a payment scheme or a custom checkout form.
 */
public class Fields implements Serializable {

    /**
     * Primitive int, so it reads 0 when the server gives no limit.
     */
    private int character_limit;
    private boolean checked;
    private String default_option;
    private String form_name;
    private String help_text;
    private String label;
    /**
     * Separate from required below: setting one does not change the other.
     */
    private boolean mandatory;
    /**
     * The minimum and maximum lengths are longs with no getters here, and nothing in this class
     * checks value against them.
     */
    private long maxLength;
    private long minLength;
    private String name;
    /**
     * Choices for a field with a fixed set of answers; default_option holds the name of the preset
     * one.
     */
    private List<String> options;
    private String order_type;
    private boolean required;
    /**
     * Public, so it can be read directly even though there is no getter; setType writes the same
     * field.
     */
    public String type;
    private String value;

    public int getCharacter_limit() {
        return character_limit;
    }

    public String getDefault_option() {
        return default_option;
    }

    public String getForm_name() {
        return form_name;
    }

    public String getHelp_text() {
        return help_text;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isRequired() {
        return required;
    }

    public void setCharacter_limit(int character_limit) {
        this.character_limit = character_limit;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDefault_option(String default_option) {
        this.default_option = default_option;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public void setHelp_text(String help_text) {
        this.help_text = help_text;
    }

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

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
