/*
 * Has the same shape as SalesItem, but amount, price and quantity are Integer. Gson fills it and
 * it travels through Parcels, with the constructor reading values in the order writeToParcel
 * writes them.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesItemHistory implements Parcelable {

    /**
     * Integer rather than int, so a missing key stays null instead of becoming 0. A JSON number
     * with a fraction, such as 2.5, makes Gson fail to parse these fields.
     */
    @Expose @SerializedName("Amount") private Integer amount;
    @Expose @SerializedName("Description") private String description;
    @Expose @SerializedName("Price") private Integer price;
    @Expose @SerializedName("Quantity") private Integer quantity;

     /**
      * writeValue writes a null Integer as a null tag, so readValue returns null and the cast
      * passes it through; nulls survive the round trip.
      */
     protected SalesItemHistory(Parcel in) {
        amount = (Integer) in.readValue(Integer.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public SalesItemHistory() {
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
    
    public static final Creator<SalesItemHistory> CREATOR = new Creator<SalesItemHistory>() {
        @Override
        public SalesItemHistory createFromParcel(Parcel in) {
            return new SalesItemHistory(in);
        }

        @Override
        public SalesItemHistory[] newArray(int size) {
            return new SalesItemHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeValue(description);
        dest.writeValue(price);
        dest.writeValue(quantity);
    }
}
