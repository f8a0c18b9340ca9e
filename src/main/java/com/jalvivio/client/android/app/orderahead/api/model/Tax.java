/*
 * Holds one tax or fee line: a name, label, amount, rate, tax value, order type and two ids. Every
 * value is a String.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A tax or fee line of a basket or order.
 */
public class Tax implements Serializable {

    /**
     * The amount, rate and tax are text, so they must be parsed before use in arithmetic.
     */
    private String amount;
    /**
     * Two separate identifiers are kept, id and taxId. Each has its own setter.
     */
    private String id;
    private String label;
    private String name;
    /**
     * These can be set but have no getters here.
     */
    private String orderType;
    private String rate;
    private String tax;
    private String taxId;

    public String getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getTax() {
        return tax;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }
}
