/*
 * Gson-mapped response for an e-gift card order: a result string, a promotion item count and list,
 * the sale groups, subtotal and total price as text, and an order number. Both lists start as
 * empty ArrayLists, so a response that lacks those keys still yields non-null lists, unless the
 * JSON carries an explicit null that Gson writes over them. The other fields stay null when their
 * keys are absent.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EGiftCardOrder implements Serializable {
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("promotionItemCount")
    private Integer promotionItemCount;
    @Expose
    @SerializedName("promotionItems")
    private List<EGiftPromotionItems> eGiftPromotionItems = new ArrayList<>();
    @Expose
    @SerializedName("saleGroups")
    private List<EGiftCardSaleGroup> saleGroups = new ArrayList<>();

    @Expose
    @SerializedName("totalPrice")
    private String totalPrice;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getPromotionItemCount() {
        return promotionItemCount;
    }

    public void setPromotionItemCount(Integer promotionItemCount) {
        this.promotionItemCount = promotionItemCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers alter this order.
     */
    public List<EGiftPromotionItems> geteGiftPromotionItems() {
        return eGiftPromotionItems;
    }

    public void seteGiftPromotionItems(List<EGiftPromotionItems> eGiftPromotionItems) {
        this.eGiftPromotionItems = eGiftPromotionItems;
    }

    public List<EGiftCardSaleGroup> getSaleGroups() {
        return saleGroups;
    }

    public void setSaleGroups(List<EGiftCardSaleGroup> saleGroups) {
        this.saleGroups = saleGroups;
    }
    @Expose
    @SerializedName("subtotal")
    private String subtotal;
    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * The number of an executed sale's order.
     */
    @SerializedName("orderNumber")
    private Integer orderNumber;

    public Integer getOrderNumber() {
        return orderNumber;
    }
}
