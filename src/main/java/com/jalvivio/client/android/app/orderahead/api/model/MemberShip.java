/*
 * Holds a loyalty membership, with its balance, description, id, number and reward list, filled
 * through setters.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A loyalty membership with its rewards.
 */
public class MemberShip implements Serializable {

    private String balance;
    private String description;
    private Long id;
    private String memberShipNumber;
    /**
     * The wildcard lets setRewardList accept a list of any Serializable subtype. Elements can only
     * be read back as Serializable, and none can be added through this type.
     */
    private List<? extends Serializable> rewardList;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemberShipNumber(String memberShipNumber) {
        this.memberShipNumber = memberShipNumber;
    }

    public void setRewardList(List<? extends Serializable> rewardList) {
        this.rewardList = rewardList;
    }
}
