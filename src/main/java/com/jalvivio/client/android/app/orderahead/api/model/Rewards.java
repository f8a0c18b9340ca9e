/*
 * Describes a loyalty scheme, with its label, id, whether its balance can be checked and one
 * MemberShip.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A loyalty scheme with its membership.
 */
public class Rewards implements Serializable {

    private boolean canCheckBalance;
    /**
     * A primitive long that reads 0 until setId is called.
     */
    private long id;
    private String label;
    /**
     * Holds a single MemberShip, not a list, despite the plural name.
     */
    private MemberShip memberShips;

    public String getLabel() {
        return label;
    }

    public void setCanCheckBalance(boolean canCheckBalance) {
        this.canCheckBalance = canCheckBalance;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMemberShips(MemberShip memberShips) {
        this.memberShips = memberShips;
    }
}
