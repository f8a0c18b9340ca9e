/*
 * A name and value pair recording one custom checkout field answer.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A custom checkout field answer (name and value).
 */
public class Form implements Serializable {

    private String form_name;
    private String form_value;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so a Form can only be
     * created by giving both values.
     */
    public Form(String form_name, String form_value) {
        this.form_name = form_name;
        this.form_value = form_value;
    }

    public String getForm_name() {
        return form_name;
    }

    public String getForm_value() {
        return form_value;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public void setForm_value(String form_value) {
        this.form_value = form_value;
    }
}
