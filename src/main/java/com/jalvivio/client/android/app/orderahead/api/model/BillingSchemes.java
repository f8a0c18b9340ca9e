/*
 * Describes one way to pay for a basket: its id, name and type, whether a balance can be checked,
 * and its input fields. It holds two account lists, one of BillingAccounts and one of Accounts.
 * Only the Accounts list, the id and the type can be read back.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A way to pay for a basket (credit card, gift card, ...) with its saved accounts and fields.
 */
public class BillingSchemes implements Serializable {

    /**
     * Upper-bounded wildcards let callers store lists of BillingAccounts subclasses, but nothing
     * can be added through this type.
     */
    private List<? extends BillingAccounts> accountItems;
    /**
     * This is the list getAccountsList returns; accountItems above is a separate list.
     */
    private List<? extends Accounts> accountsList;
    private boolean canCheckBalance;
    private List<? extends Fields> fields;
    private long id;
    private String name;
    /**
     * Kept as text, not a boolean, so callers compare it as a string.
     */
    private String supportsFullAddressCollection;
    private String type;

    public List<? extends Accounts> getAccountsList() {
        return accountsList;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setAccountItems(List<? extends BillingAccounts> accountItems) {
        this.accountItems = accountItems;
    }

    public void setAccountsList(List<? extends Accounts> accountsList) {
        this.accountsList = accountsList;
    }

    public void setCanCheckBalance(boolean canCheckBalance) {
        this.canCheckBalance = canCheckBalance;
    }

    public void setFields(List<? extends Fields> fields) {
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
