/*
 * Describes one program within a sale configuration: accepted card types, delivery method names,
 * item configs, a label, payment method types and a program type, each bound by Gson to the JSON
 * key of the same name. Implements Parcelable, with writeToParcel and the Parcel constructor
 * mirroring each other field by field, and CREATOR giving Android access to that constructor.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaleConfigProgram implements Parcelable{

    /**
     * The four lists start as empty ArrayLists. Gson builds instances through the public no-args
     * constructor, so a list whose key is absent from the JSON stays empty instead of null. The
     * Parcel constructor also depends on these initial lists being non-null.
     */
    @Expose
    @SerializedName("cardTypes")
    private List<CardType> cardTypes = new ArrayList<CardType>();
    @Expose
    @SerializedName("deliveryMethods")
    private List<String> deliveryMethods = new ArrayList<String>();
    @Expose
    @SerializedName("itemConfigs")
    private List<ItemConfig> itemConfigs = new ArrayList<ItemConfig>();
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("paymentMethodTypes")
    private List<PaymentMethodType> paymentMethodTypes = new ArrayList<PaymentMethodType>();
    @Expose
    @SerializedName("programType")
    private String programType;

    /**
     * No args constructor for use in serialization
     *
     */
    public SaleConfigProgram() {
    }

    /**
     * @return The cardTypes
     */
    public List<CardType> getCardTypes() {
        return cardTypes;
    }

    /**
     * @param cardTypes The cardTypes
     */
    public void setCardTypes(List<CardType> cardTypes) {
        this.cardTypes = cardTypes;
    }

    /**
     * @return The deliveryMethods
     */
    public List<String> getDeliveryMethods() {
        return deliveryMethods;
    }

    /**
     * @param deliveryMethods The deliveryMethods
     */
    public void setDeliveryMethods(List<String> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    /**
     * @return The itemConfigs
     */
    public List<ItemConfig> getItemConfigs() {
        return itemConfigs;
    }

    /**
     * @param itemConfigs The itemConfigs
     */
    public void setItemConfigs(List<ItemConfig> itemConfigs) {
        this.itemConfigs = itemConfigs;
    }

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return The paymentMethodTypes
     */
    public List<PaymentMethodType> getPaymentMethodTypes() {
        return paymentMethodTypes;
    }

    /**
     * @param paymentMethodTypes The paymentMethodTypes
     */
    public void setPaymentMethodTypes(List<PaymentMethodType> paymentMethodTypes) {
        this.paymentMethodTypes = paymentMethodTypes;
    }

    /**
     * @return The programType
     */
    public String getProgramType() {
        return programType;
    }

    /**
     * @param programType The programType
     */
    public void setProgramType(String programType) {
        this.programType = programType;
    }

    /**
     * readList appends into the existing lists, and the field initializers make them empty at this
     * point, so each list ends up holding exactly the parceled entries. The read order matches
     * writeToParcel line for line.
     */
    protected SaleConfigProgram(Parcel in) {
        // The class loader passed here lets readList resolve Parcelable or Serializable elements.
        // An element type that writeValue cannot marshal makes writeToParcel throw instead.
        in.readList(this.cardTypes, CardType.class.getClassLoader());
        in.readList(this.deliveryMethods, String.class.getClassLoader());
        in.readList(this.itemConfigs, ItemConfig.class.getClassLoader());
        this.label = (String) in.readValue(String.class.getClassLoader());
        in.readList(this.paymentMethodTypes, PaymentMethodType.class.getClassLoader());
        this.programType = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a length of -1 for a null list, and readList then adds nothing. For
        // example, after setCardTypes(null), the unparceled copy has an empty cardTypes list, not
        // null.
        dest.writeList(cardTypes);
        dest.writeList(deliveryMethods);
        dest.writeList(itemConfigs);
        dest.writeValue(label);
        dest.writeList(paymentMethodTypes);
        dest.writeValue(programType);
    }

    public static final Creator<SaleConfigProgram> CREATOR = new Creator<SaleConfigProgram>() {
        @Override
        public SaleConfigProgram createFromParcel(Parcel source) {
            return new SaleConfigProgram(source);
        }

        @Override
        public SaleConfigProgram[] newArray(int size) {
            return new SaleConfigProgram[size];
        }
    };
}
