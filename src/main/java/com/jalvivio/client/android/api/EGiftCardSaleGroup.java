/*
 * Gson-mapped sale group holding a group number and its EGiftCardSaleItem entries. The item list
 * starts empty, so a missing saleItems key leaves it non-null, and both accessors hand back the
 * stored reference without copying.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EGiftCardSaleGroup implements Serializable {
    private static final long serialVersionUID = -4383617727004577292L;
    @Expose
    @SerializedName("groupNumber")
    private Integer groupNumber;
    @Expose
    @SerializedName("saleItems")
    private List<EGiftCardSaleItem> saleItems = new ArrayList<>();

    public Integer getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(Integer groupNumber) {
        this.groupNumber = groupNumber;
    }

    public List<EGiftCardSaleItem> getSaleItems() {
        return saleItems;
    }

    public void setSaleItems(List<EGiftCardSaleItem> saleItems) {
        this.saleItems = saleItems;
    }
}
