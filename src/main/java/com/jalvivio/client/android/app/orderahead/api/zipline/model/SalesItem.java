/*
 * Models one line of a sale, with amount, description, price and quantity, where the numbers are
 * doubles. Gson fills it, and it is passed between Android components as a Parcelable, with a
 * getter, a setter and a chaining with-method for each field.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesItem implements Parcelable {

    @Expose @SerializedName("Amount") private double amount;
    @Expose @SerializedName("Description") private String description;
    @Expose @SerializedName("Price") private double price;
    @Expose @SerializedName("Quantity") private double quantity;

    /**
     * Reads the four values in the order writeToParcel wrote them. writeValue boxed each double
     * into a Double, so readValue returns a Double and the cast unboxes it. If the order changes
     * on only one side, a String lands where a Double is expected and the cast throws.
     */
    protected SalesItem(Parcel in) {
        amount = (double) in.readValue(double.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        price = (double) in.readValue(double.class.getClassLoader());
        quantity = (double) in.readValue(double.class.getClassLoader());
    }

    public SalesItem() {
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Assigns the value and returns this, as in new SalesItem().withPrice(2.5).withQuantity(4).
     * Nothing here computes amount from price and quantity.
     */
    public SalesItem withAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SalesItem withDescription(String description) {
        this.description = description;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public SalesItem withPrice(double price) {
        this.price = price;
        return this;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public SalesItem withQuantity(double quantity) {
        this.quantity = quantity;
        return this;
    }

    public static final Creator<SalesItem> CREATOR = new Creator<SalesItem>() {
        @Override
        public SalesItem createFromParcel(Parcel in) {
            return new SalesItem(in);
        }

        @Override
        public SalesItem[] newArray(int size) {
            return new SalesItem[size];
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
