/*
 * Plain holder for one form field's identity: the form name, field type, position and table
 * number. The fields are public and also have getters and setters, so both ways of access use the
 * same storage.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

public class SingleTypeClass {

    public String formName;
    public String fieldType;
    public int position;
    public String tableNumber;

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

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
}
