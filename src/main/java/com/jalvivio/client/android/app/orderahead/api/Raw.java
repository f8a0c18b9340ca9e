/*
 * Holds a record of fee, currency, pickup and delivery times, pickup window bounds, an id and a
 * nested DropoffAddress. Gson binds these to snake_case JSON keys through @SerializedName.
 * toString prints every field under its JSON key name.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class Raw {
    /**
     * Typed as Object so Gson accepts whatever JSON value arrives. Null stays null, a string comes
     * back as a String, a number as a Double, and a JSON object as a map.
     */
    @SerializedName("pickup_window_end_time")
    private Object pickupWindowEndTime;
    @SerializedName("pickup_window_start_time")
    private Object pickupWindowStartTime;
    /**
     * fee is an int, so Gson cannot bind a JSON value with a fractional part here, such as 12.5.
     */
    @SerializedName("fee")
    private int fee;
    @SerializedName("currency")
    private String currency;
    @SerializedName("delivery_time")
    private String deliveryTime;
    @SerializedName("pickup_time")
    private String pickupTime;
    @SerializedName("id")
    private int id;
    /**
     * Nested object that Gson builds from the dropoff_address key; it is null when the key is
     * absent.
     */
    @SerializedName("dropoff_address")
    private DropoffAddress dropoffAddress;

    public void setPickupWindowEndTime(Object pickupWindowEndTime) {
        this.pickupWindowEndTime = pickupWindowEndTime;
    }

    public Object getPickupWindowEndTime() {
        return pickupWindowEndTime;
    }

    public void setPickupWindowStartTime(Object pickupWindowStartTime) {
        this.pickupWindowStartTime = pickupWindowStartTime;
    }

    public Object getPickupWindowStartTime() {
        return pickupWindowStartTime;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFee() {
        return fee;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDropoffAddress(DropoffAddress dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    public DropoffAddress getDropoffAddress() {
        return dropoffAddress;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the Java field names. A null field prints as
        // null inside the quotes, for example currency = 'null', and dropoffAddress is rendered by
        // DropoffAddress's own toString.
        return
                "Raw{" +
                        "pickup_window_end_time = '" + pickupWindowEndTime + '\'' +
                        ",pickup_window_start_time = '" + pickupWindowStartTime + '\'' +
                        ",fee = '" + fee + '\'' +
                        ",currency = '" + currency + '\'' +
                        ",delivery_time = '" + deliveryTime + '\'' +
                        ",pickup_time = '" + pickupTime + '\'' +
                        ",id = '" + id + '\'' +
                        ",dropoff_address = '" + dropoffAddress + '\'' +
                        "}";
    }
}
