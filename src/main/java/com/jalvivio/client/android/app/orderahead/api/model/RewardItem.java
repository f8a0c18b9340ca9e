package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * Serializable reward entry. The primitive fields read 0 or false when unset, and the String
 * fields read null.
 */
public class RewardItem implements Serializable {

    private long reference;


    private long rewardId;


    private long membershipId;


    private String externalReference;

    private String key;


    private String label;


    /**
     * The amount and the available quantity are doubles. That allows fractional values, and with
     * them floating-point rounding.
     */
    private double amount;


    private String description;


    private String finePrint;


    private String type;


    private String imageUrl;


    private String categories;


    private String items;


    private double quantityAvailable;


    /**
     * The applied quantity is a whole number, while the available quantity may be fractional.
     * Comparing the two mixes long and double.
     */
    private long quantityApplied;


    private String expirationDate;


    private boolean availableOnline;


    private boolean availableOffline;


    private String vendorRefs;


    /**
     * Valid minutes and redeemed quantity are held as text, so turning them into numbers is the
     * caller's job.
     */
    private String validMinutes;


    private long value;


    private boolean applied;


    private String quantityRedeemed;


    /**
     * This field and seletedItemkey appear to hold selection state rather than data from the
     * reward itself. The spelling "seleted" must stay as it is in the accessor names as well.
     */
    private boolean isChecked;
    private String seletedItemkey;

    /**
     * @return The reference
     */
    public long getReference() {
        return reference;
    }

    /**
     * @param reference The reference
     */
    public void setReference(long reference) {
        this.reference = reference;
    }

    /**
     * @return The rewardId
     */
    public long getRewardId() {
        return rewardId;
    }

    /**
     * @param rewardId The rewardId
     */
    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * @return The membershipId
     */
    public long getMembershipId() {
        return membershipId;
    }

    /**
     * @param membershipId The membershipId
     */
    public void setMembershipId(long membershipId) {
        this.membershipId = membershipId;
    }

    /**
     * @return The externalReference
     */
    public String getExternalReference() {
        return externalReference;
    }

    /**
     * @param externalReference The externalReference
     */
    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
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
     * @return The amount
     */
    public double getAmount() {
        return amount;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The finePrint
     */
    public String getFinePrint() {
        return finePrint;
    }

    /**
     * @param finePrint The finePrint
     */
    public void setFinePrint(String finePrint) {
        this.finePrint = finePrint;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return The categories
     */
    public String getCategories() {
        return categories;
    }

    /**
     * @param categories The categories
     */
    public void setCategories(String categories) {
        this.categories = categories;
    }

    /**
     * @return The items
     */
    public String getItems() {
        return items;
    }

    /**
     * @param items The items
     */
    public void setItems(String items) {
        this.items = items;
    }

    /**
     * @return The quantityAvailable
     */
    public double getQuantityAvailable() {
        return quantityAvailable;
    }

    /**
     * @param quantityAvailable The quantityAvailable
     */
    public void setQuantityAvailable(double quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }

    /**
     * @return The quantityApplied
     */
    public long getQuantityApplied() {
        return quantityApplied;
    }

    /**
     * @param quantityApplied The quantityApplied
     */
    public void setQuantityApplied(long quantityApplied) {
        this.quantityApplied = quantityApplied;
    }

    /**
     * @return The expirationDate
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expirationDate The expirationDate
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * @return The availableOnline
     */
    public boolean isAvailableOnline() {
        return availableOnline;
    }

    /**
     * @param availableOnline The availableOnline
     */
    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    /**
     * @return The availableOffline
     */
    public boolean isAvailableOffline() {
        return availableOffline;
    }

    /**
     * @param availableOffline The availableOffline
     */
    public void setAvailableOffline(boolean availableOffline) {
        this.availableOffline = availableOffline;
    }

    /**
     * @return The vendorRefs
     */
    public String getVendorRefs() {
        return vendorRefs;
    }

    /**
     * @param vendorRefs The vendorRefs
     */
    public void setVendorRefs(String vendorRefs) {
        this.vendorRefs = vendorRefs;
    }

    /**
     * @return The validMinutes
     */
    public String getValidMinutes() {
        return validMinutes;
    }

    /**
     * @param validMinutes The validMinutes
     */
    public void setValidMinutes(String validMinutes) {
        this.validMinutes = validMinutes;
    }

    /**
     * @return The value
     */
    public long getValue() {
        return value;
    }

    /**
     * @param value The value
     */
    public void setValue(long value) {
        this.value = value;
    }

    /**
     * @return The applied
     */
    public boolean isApplied() {
        return applied;
    }

    /**
     * @param applied The applied
     */
    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    /**
     * @return The quantityRedeemed
     */
    public String getQuantityRedeemed() {
        return quantityRedeemed;
    }

    /**
     * @param quantityRedeemed The quantityRedeemed
     */
    public void setQuantityRedeemed(String quantityRedeemed) {
        this.quantityRedeemed = quantityRedeemed;
    }

    /**
     * @return The isChecked
     */
    public boolean isChecked() {
        // The getter is named isChecked for the field isChecked, and the setter drops the "is"
        // prefix.
        return isChecked;
    }

    /**
     * @param isChecked The isChecked
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getSeletedItemkey() {
        return seletedItemkey;
    }

    public void setSeletedItemkey(String seletedItemkey) {
        this.seletedItemkey = seletedItemkey;
    }

    /**
     * @return The key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key The key
     */
    public void setKey(String key) {
        this.key = key;
    }
}
