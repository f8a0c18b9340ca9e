/*
 * Describes one store location: its address, coordinates, merchant and point-of-sale type, mapped
 * by Gson from keys such as "StoreID" and "DistanceMiles". It implements Serializable, has plain
 * getters and setters, and its toString prints most fields.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoresItem implements Serializable {

    @SerializedName("StoreCode")
    private String storeCode;

    @SerializedName("Zip")
    private String zip;

    @SerializedName("MerchantName")
    private String merchantName;

    /**
     * Plain int, so an absent "StoreID" leaves 0, which can't be told apart from a real store 0.
     */
    @SerializedName("StoreID")
    private int storeID;

    @SerializedName("StoreName")
    private String storeName;

    @SerializedName("State")
    private String state;

    /**
     * Taken as given from the JSON; nothing here computes it from latitude and longitude.
     */
    @SerializedName("DistanceMiles")
    private double distanceMiles;

    @SerializedName("PosType")
    private int posType;

    @SerializedName("Street")
    private String street;

    /**
     * Defaults to 0.0 when absent, as longitude does, and 0.0 is itself a valid coordinate, so a
     * missing value can't be detected here.
     */
    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("City")
    private String city;

    @SerializedName("MerchantID")
    private String merchantID;

    @SerializedName("Longitude")
    private double longitude;

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZip() {
        return zip;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setDistanceMiles(double distanceMiles) {
        this.distanceMiles = distanceMiles;
    }

    public double getDistanceMiles() {
        return distanceMiles;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public int getPosType() {
        return posType;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Builds the text field by field, starting at zip, and wraps every value in single quotes,
        // numbers included; storeCode does not appear. For example, storeID 12 and distanceMiles
        // 1.5 print as storeID = '12' and distanceMiles = '1.5', and a null city prints as city =
        // 'null'.
        return
                "StoresItem{" +
                        "zip = '" + zip + '\'' +
                        ",merchantName = '" + merchantName + '\'' +
                        ",storeID = '" + storeID + '\'' +
                        ",storeName = '" + storeName + '\'' +
                        ",state = '" + state + '\'' +
                        ",distanceMiles = '" + distanceMiles + '\'' +
                        ",posType = '" + posType + '\'' +
                        ",street = '" + street + '\'' +
                        ",latitude = '" + latitude + '\'' +
                        ",city = '" + city + '\'' +
                        ",merchantID = '" + merchantID + '\'' +
                        ",longitude = '" + longitude + '\'' +
                        "}";
    }
}
