/*
 * Holds four account values of a card, each with a plain getter and setter, and no method checks
 * or transforms a value. Lists are stored and returned by reference, so a caller that changes a
 * returned list changes this object too.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * The account fields of a card: customer number, perks, external accounts and favourite store.
 */
public class AccountFields implements Serializable {

	/**
	 * Fixed at 1 so that Java deserialization still accepts objects written before a field was
	 * added; the new field then comes back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String customerNumber;
	private List<Perk> perks;
	private List<ExternalAccount> externalAccounts;
	private String favoriteStore;

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public List<Perk> getPerks() {
		return perks;
	}

	public void setPerks(List<Perk> perks) {
		this.perks = perks;
	}

	public List<ExternalAccount> getExternalAccounts() {
		return externalAccounts;
	}

	public void setExternalAccounts(List<ExternalAccount> externalAccounts) {
		this.externalAccounts = externalAccounts;
	}

	public String getFavoriteStore() {
		return favoriteStore;
	}

	public void setFavoriteStore(String favoriteStore) {
		this.favoriteStore = favoriteStore;
	}
}
