package com.jalvivio.client.android.app.orderahead.api;

import java.util.List;

/**
 * A way to pay for a basket (credit card, gift card, ...) with its saved accounts and fields.
 */
public class BillingSchemes implements java.io.Serializable {

    private List<BillingAccounts> accountItems;
    private List<Accounts> accountsList;
    private boolean canCheckBalance;
    private List<Fields> fields;
    private long id;
    private String name;
    private String supportsFullAddressCollection;
    private String type;

    public void setAccountItems(List<BillingAccounts> accountItems) {
        this.accountItems = accountItems;
    }

    public void setAccountsList(List<Accounts> accountsList) {
        this.accountsList = accountsList;
    }

    public void setCanCheckBalance(boolean canCheckBalance) {
        this.canCheckBalance = canCheckBalance;
    }

    public void setFields(List<Fields> fields) {
        this.fields = fields;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportsFullAddressCollection(String supportsFullAddressCollection) {
        this.supportsFullAddressCollection = supportsFullAddressCollection;
    }

    public void setType(String type) {
        this.type = type;
    }
}
