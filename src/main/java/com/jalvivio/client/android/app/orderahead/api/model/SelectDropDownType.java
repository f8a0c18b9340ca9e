/*
 * Holds one dropdown field's state: the chosen value, the form it belongs to, its position and its
 * field type. The fields are public and also have getters and setters, so both ways of access read
 * and write the same storage.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

public class SelectDropDownType {


    public String dropdownValue;
    public String formName;
    public int position;
    public String fieldType;

    public String getDropdownValue() {
        return dropdownValue;
    }

    public void setDropdownValue(String dropdownValue) {
        this.dropdownValue = dropdownValue;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
}
