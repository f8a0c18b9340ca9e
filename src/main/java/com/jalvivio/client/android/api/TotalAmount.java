/*
 * Holds the totals of a check (check, discount, service charge, subtotal, tax, tender and tip),
 * each as a String, plus a list of itemized totals. No method here parses or sums them, so any
 * arithmetic, or any check that the parts add up, falls to the caller.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class TotalAmount implements Serializable {

    private static final long serialVersionUID = -6078654390803072844L;

    /**
     * Amounts stay as text, so they come back exactly as supplied. A caller must parse them and
     * handle null for any total that was never set.
     */
    private String checkTotal;
    private String discountTotal;
    private String serviceChargeTotal;
    private String subTotal;
    private String taxTotal;
    private String tenderTotal;
    private String tipTotal;
    private List<ItemizedTotals> itemizedTotals;

    public void setCheckTotal(String checkTotal) {
        this.checkTotal = checkTotal;
    }

    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public void setServiceChargeTotal(String serviceChargeTotal) {
        this.serviceChargeTotal = serviceChargeTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setTaxTotal(String taxTotal) {
        this.taxTotal = taxTotal;
    }

    public void setTenderTotal(String tenderTotal) {
        this.tenderTotal = tenderTotal;
    }

    public void setTipTotal(String tipTotal) {
        this.tipTotal = tipTotal;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getItemizedTotals. Serialization also requires ItemizedTotals to be Serializable.
     */
    public void setItemizedTotals(List<ItemizedTotals> itemizedTotals) {
        this.itemizedTotals = itemizedTotals;
    }

    public String getCheckTotal() {
        return checkTotal;
    }

    public String getDiscountTotal() {
        return discountTotal;
    }

    public String getServiceChargeTotal() {
        return serviceChargeTotal;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getTaxTotal() {
        return taxTotal;
    }

    public String getTenderTotal() {
        return tenderTotal;
    }

    public String getTipTotal() {
        return tipTotal;
    }

    public List<ItemizedTotals> getItemizedTotals() {
        return itemizedTotals;
    }
}
