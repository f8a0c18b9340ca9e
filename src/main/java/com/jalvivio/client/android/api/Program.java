/*
 * Holds one program's description as a serializable bean: a program type and label plus four lists
 * of reward item configs, payment method type entries, shipping options and card type entries. The
 * setters store each list by reference and the getters return that same list, with no copying or
 * checks, so a caller that changes a returned list also changes this Program.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Program implements Serializable
{
    private static final long serialVersionUID = 1020049375960747453L;
    private String programType, label;
    /**
     * Java serialization of a Program also writes these lists, so it throws
     * NotSerializableException if a list or any of its elements is not serializable.
     */
    private List<RewardItemConfig> itemConfig;
    private List<PaymentMethodTypeEntry> paymentMethodType;
    private List<ShippingOption> shippingOptions;
    /**
     * The field keeps its lower-case t, so its accessors are getCardtypeEntry and
     * setCardtypeEntry.
     */
    private List<CardTypeEntry> cardtypeEntry;

    
    public String getProgramType() {
        return programType;
    }
    
    public void setProgramType(String programType) {
        this.programType = programType;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public List<RewardItemConfig> getItemConfig() {
        return itemConfig;
    }
    
    public void setItemConfig(List<RewardItemConfig> itemConfig) {
        this.itemConfig = itemConfig;
    }
    
    public List<PaymentMethodTypeEntry> getPaymentMethodType() {
        return paymentMethodType;
    }
    
    public void setPaymentMethodType(List<PaymentMethodTypeEntry> paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public List<ShippingOption> getShippingOptions() {
        return shippingOptions;
    }

    public void setShippingOptions(List<ShippingOption> shippingOptions) {
        this.shippingOptions = shippingOptions;
    }

    public List<CardTypeEntry> getCardtypeEntry() {
        return cardtypeEntry;
    }

    public void setCardtypeEntry(List<CardTypeEntry> cardtypeEntry) {
        this.cardtypeEntry = cardtypeEntry;
    }

}
