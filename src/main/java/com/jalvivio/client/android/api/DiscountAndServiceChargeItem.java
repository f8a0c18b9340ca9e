package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The DiscountAndServiceChargeItem takes parameter and provides a getter and
 * setter of DiscountAndServiceChargeItem.
 * 
 *
 */
public class DiscountAndServiceChargeItem implements Serializable {

    /**
     * DiscountItem declares this same value; each class checks its own UID, so the shared number
     * causes no clash.
     */
    private static final long serialVersionUID = 3985582011676957611L;

    private String type;
    private String itemId; 
    private String name;  
    /**
     * A primitive long, so an unset seat reads as 0 and cannot be told apart from a seat numbered
     * 0.
     */
    private long seat;           
    private String referenceLine;
    /**
     * Quantity and the two prices are Strings, so no arithmetic or rounding happens in this class.
     */
    private String quantity;
    /**
     * Boxed Boolean, so null means not provided; unboxing it in a condition without a null check
     * throws a NullPointerException.
     */
    private Boolean isVoided;
    /**
     * Boxed like isVoided, with null as a possible third state.
     */
    private Boolean isTaxable;                   
    private String price;
    /**
     * Kept apart from price; this class never computes one from the other.
     */
    private String fullPrice;
    
    /**
     * @param type a String to set type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param itemId a String to set itemId.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * @param name a String to set name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param seat a long to set seat.
     */
    public void setSeat(long seat) {
        this.seat = seat;
    }

    /**
     * @param referenceLine a String to set referenceLine.
     */
    public void setReferenceLine(String referenceLine) {
        this.referenceLine = referenceLine;
    }

    /**
     * @param quantity a String to set quantity.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * @param isVoided a Boolean to set isVoided.
     */
    public void setIsVoided(Boolean isVoided) {
        this.isVoided = isVoided;
    }

    /**
     * @param isTaxable a Boolean to set isTaxable.
     */
    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    /**
     * @param price a String to set price.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @param fullPrice a String to set fullPrice.
     */
    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the itemId
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the seat
     */
    public long getSeat() {
        return seat;
    }

    /**
     * @return the referenceLine
     */
    public String getReferenceLine() {
        return referenceLine;
    }

    /**
     * @return the quantity
     */
    public String getQuantity() {
        return quantity;
    }

    /**
     * @return the isVoided
     */
    public Boolean getIsVoided() {
        return isVoided;
    }

    /**
     * @return the isTaxable
     */
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @return the fullPrice
     */
    public String getFullPrice() {
        return fullPrice;
    }
}
