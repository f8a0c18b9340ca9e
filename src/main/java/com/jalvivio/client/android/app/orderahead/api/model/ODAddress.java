/*
 * Holds one saved delivery address as a mutable bean. Every field has a getter and a setter, and
 * the snake_case field and accessor names are kept as they stand.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An Open Dining delivery address.
 */
public class ODAddress implements Serializable {

    /**
     * Every text field is null until its setter runs.
     */
    private String address;
    private String address_line_2;
    private String city;
    private String company;
    private String id;
    private String label;
    /**
     * Marks the account's primary address. It defaults to false until setPrimary(true) is called.
     */
    private boolean primary;
    private String special_instructions;
    private String state;
    /**
     * Kept as a String, so leading zeros and non-numeric postal codes survive.
     */
    private String zip;

    public String getAddress() {
        return address;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
