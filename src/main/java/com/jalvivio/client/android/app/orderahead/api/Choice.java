package com.jalvivio.client.android.app.orderahead.api;

import java.util.List;

/**
 * A chosen option of a basket product.
 */
public class Choice implements java.io.Serializable {

    private List<BasketCustomField> basketCustomFields;
    private String cost;
    private String id;
    private String indent;
    private String metric;
    private String name;
    private String optionId;
    private String quantity;

    public List<BasketCustomField> getBasketCustomFields() {
        return basketCustomFields;
    }

    public String getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getIndent() {
        return indent;
    }

    public String getMetric() {
        return metric;
    }

    public String getName() {
        return name;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setBasketCustomFields(List<BasketCustomField> basketCustomFields) {
        this.basketCustomFields = basketCustomFields;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
