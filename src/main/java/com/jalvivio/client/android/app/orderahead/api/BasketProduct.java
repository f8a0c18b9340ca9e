package com.jalvivio.client.android.app.orderahead.api;

import java.util.List;

/**
 * A product in a basket, with its choices and costs.
 */
public class BasketProduct implements java.io.Serializable {

    private String baseCost;
    private List<Choice> choices;
    private String customData;
    private long id;
    private String name;
    private long productId;
    private long quantity;
    private String recipient;
    private String specialInstructions;
    private String totalCost;

    public void setBaseCost(String baseCost) {
        this.baseCost = baseCost;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
