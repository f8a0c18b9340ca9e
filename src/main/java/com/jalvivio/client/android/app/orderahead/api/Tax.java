package com.jalvivio.client.android.app.orderahead.api;

/**
 * A tax or fee line of a basket or order.
 */
public class Tax implements java.io.Serializable {

    private String label;
    private String tax;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }
}
