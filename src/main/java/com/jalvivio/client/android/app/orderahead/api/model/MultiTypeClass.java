/*
 * Holds one form entry's name, position, delivery instructions and field type as a plain mutable
 * object. The fields are public and also reachable through getters and setters, so both routes
 * read and write the same values; the strings start null and position starts at 0.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

public class MultiTypeClass {
    public String formName;


    public int position;


    public String deliveryInstructions;


    public String fieldType;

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

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
}
