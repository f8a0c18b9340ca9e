/*
 * Gathers the catering order choices: store, service channel, distribution type, guest count,
 * pickup and delivery date and time, and the delivery address. Every value is a String with its
 * own getter and setter.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * The catering order details the user chose (store, distribution, date, time, address).
 */
public class SaveMmBasket implements Serializable {

    /**
     * The class does not link fields to one another. Pickup and delivery values can be set at the
     * same time, and any unset field stays null.
     */
    private String city;
    private String deliveryAddressLIne1;
    private String deliveryAddressLIne2;
    /**
     * Dates and times are kept as text. Any parsing or format check happens outside this class.
     */
    private String deliveryDate;
    private String deliveryTime;
    private String distributionType;
    /**
     * A String, so a guest count must be parsed before it is compared or used in arithmetic.
     */
    private String noOfGuest;
    private String pickupDate;
    private String pickupTime;
    private String serviceChannelid;
    private String state;
    private String storeId;
    /**
     * Kept as text, so leading zeros are preserved.
     */
    private String zipcode;

    public String getCity() {
        return city;
    }

    public String getDeliveryAddressLIne1() {
        return deliveryAddressLIne1;
    }

    public String getDeliveryAddressLIne2() {
        return deliveryAddressLIne2;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getNoOfGuest() {
        return noOfGuest;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getServiceChannelid() {
        return serviceChannelid;
    }

    public String getState() {
        return state;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDeliveryAddressLIne1(String deliveryAddressLIne1) {
        this.deliveryAddressLIne1 = deliveryAddressLIne1;
    }

    public void setDeliveryAddressLIne2(String deliveryAddressLIne2) {
        this.deliveryAddressLIne2 = deliveryAddressLIne2;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setNoOfGuest(String noOfGuest) {
        this.noOfGuest = noOfGuest;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setServiceChannelid(String serviceChannelid) {
        this.serviceChannelid = serviceChannelid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
