/*
 * One promotion entry in an e-gift order, mapped from JSON by Gson and also Parcelable so Android
 * can pass it between components. All six fields are Strings. writeToParcel writes them, and the
 * Parcel constructor reads them back in the same fixed order; CREATOR gives Android that
 * constructor for rebuilding single instances and allocates arrays.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EGiftPromotionItems implements Parcelable {
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("itemCode")
    private String itemCode;
    @Expose
    @SerializedName("itemLabel")
    private String itemLabel;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("promotionLabel")
    private String promotionLabel;
    @Expose
    @SerializedName("quantity")
    private String quantity;

    /**
     * Must read imageUrl, itemCode, itemLabel, price, promotionLabel and quantity in exactly the
     * order writeToParcel writes them; swapping two lines would put one value into the other's
     * field without any error.
     */
    protected EGiftPromotionItems(Parcel in) {
        imageUrl = (String)in.readValue(String.class.getClassLoader());
        itemCode = (String)in.readValue(String.class.getClassLoader());
        itemLabel = (String)in.readValue(String.class.getClassLoader());
        price = (String)in.readValue(String.class.getClassLoader());
        promotionLabel = (String)in.readValue(String.class.getClassLoader());
        quantity = (String)in.readValue(String.class.getClassLoader());
    }

    /**
     * Public no-arg constructor for building instances directly; Gson also uses it when it fills
     * fields from JSON.
     */
    public EGiftPromotionItems() {
    }

    /**
     * Required by Parcelable; newArray only allocates the array and leaves each slot null.
     */
    public static final Creator<EGiftPromotionItems> CREATOR = new Creator<EGiftPromotionItems>() {
        @Override
        public EGiftPromotionItems createFromParcel(Parcel in) {
            return new EGiftPromotionItems(in);
        }

        @Override
        public EGiftPromotionItems[] newArray(int size) {
            return new EGiftPromotionItems[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public void setPromotionLabel(String promotionLabel) {
        this.promotionLabel = promotionLabel;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and also accepts null, which readValue then
        // restores as null.
        dest.writeValue(imageUrl);
        dest.writeValue(itemCode);
        dest.writeValue(itemLabel);
        dest.writeValue(price);
        dest.writeValue(promotionLabel);
        dest.writeValue(quantity);
    }
}
