/*
 * Describes one selectable item within a combo: its id, option credits and up-charge, allowed
 * sizes, the Product it maps to and its option groups. It also keeps state for the screen: whether
 * the item is selected, a default option position and two integer tags. It is a plain serializable
 * bean with no logic, so keeping these values consistent rests with callers.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

public class ComboItem implements Serializable {

    String itemId;
    /**
     * Credits and up-charge are doubles that default to 0.0; nothing here adds them to any price.
     */
    double optCredit, allOptCredit, upCharge;
    long optQuantity;
    List<String> size;
    /**
     * Serializing a ComboItem also serializes this Product and the OptionGroup list, so those
     * types must be serializable as well.
     */
    Product comboProduct;
    List<OptionGroup> optGroup;
    private boolean isItemSelected;
    /**
     * Starts at -1, which is never a valid list index, whereas 0 would be; callers that use it as
     * an index must check for -1 first.
     */
    private int optionLevelDefaultPos = -1;

    private int spGroupTag;
    private int spChildTag;

    private boolean isSpecialIns = false;

    public int getSpGroupTag() {
        return spGroupTag;
    }

    public void setSpGroupTag(int spGroupTag) {
        this.spGroupTag = spGroupTag;
    }

    public int getSpChildTag() {
        return spChildTag;
    }

    public void setSpChildTag(int spChildTag) {
        this.spChildTag = spChildTag;
    }

    public boolean isSpecialIns() {
        return isSpecialIns;
    }

    public void setSpecialIns(boolean specialIns) {
        isSpecialIns = specialIns;
    }

    public boolean isItemSelected() {
        return isItemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        isItemSelected = itemSelected;
    }

    public int getOptionLevelDefaultPos() {
        return optionLevelDefaultPos;
    }

    public void setOptionLevelDefaultPos(int optionLevelDefaultPos) {
        this.optionLevelDefaultPos = optionLevelDefaultPos;
    }

    public Product getComboProduct() {
        return comboProduct;
    }

    public void setComboProduct(Product comboProduct) {
        this.comboProduct = comboProduct;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public List<String> getSize() {
        return size;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public long getOptQuantity() {
        return optQuantity;
    }

    public void setOptQuantity(long optQuantity) {
        this.optQuantity = optQuantity;
    }

    public double getOptCredit() {
        return optCredit;
    }

    public void setOptCredit(double optCredit) {
        this.optCredit = optCredit;
    }

    public double getAllOptCredit() {
        return allOptCredit;
    }

    public void setAllOptCredit(double allOptCredit) {
        this.allOptCredit = allOptCredit;
    }

    public double getUpCharge() {
        return upCharge;
    }

    public void setUpCharge(double upCharge) {
        this.upCharge = upCharge;
    }

    public List<OptionGroup> getOptGroup() {
        return optGroup;
    }

    public void setOptGroup(List<OptionGroup> optGroup) {
        this.optGroup = optGroup;
    }
}
