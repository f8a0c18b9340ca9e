/*
 * Holds a user account: its names, email, id and the list of saved addresses. Only the address
 * list has a getter.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * An Open Dining account with its saved addresses.
 */
public class ODAccounts implements Serializable {

    /**
     * setAddressList stores the given list and getAddressList returns that same reference, so
     * neither call copies it. The list is null until it is set.
     */
    private List<ODAddress> addressList;
    private String email;
    private String firstName;
    private String id;
    private String lastName;
    private String name;

    public void setAddressList(List<ODAddress> addressList) {
        this.addressList = addressList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ODAddress> getAddressList() {
        return addressList;
    }
}
