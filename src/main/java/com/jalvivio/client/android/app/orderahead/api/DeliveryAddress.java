/*
 * Mutable, Serializable address record of street, building, city, zip code, phone and special
 * instructions plus an id. Each field has a getter and setter and no checks, so any of them can be
 * null.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class DeliveryAddress implements Serializable {

    private String building;
    private String city;
    /**
     * A boxed Long, so an address without an id holds null rather than 0.
     */
    private Long id;
    /**
     * The phone number and zip code are kept as text, so leading zeros and formatting characters
     * survive.
     */
    private String phonenumber;
    private String specialinstructions;
    private String streetaddress;
    private String zipcode;

    public String getBuilding() {
        return building;
    }

    public String getCity() {
        return city;
    }

    public Long getId() {
        return id;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getSpecialinstructions() {
        return specialinstructions;
    }

    public String getStreetaddress() {
        return streetaddress;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setSpecialinstructions(String specialinstructions) {
        this.specialinstructions = specialinstructions;
    }

    public void setStreetaddress(String streetaddress) {
        this.streetaddress = streetaddress;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
