/*
 * Holds one wallet's balance, its display names and image, and a list of expiring amounts, each
 * behind a plain getter and setter. The balance and the expirations are stored separately, and
 * nothing here checks that the expiring amounts add up to the balance or stay within it.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The balance of one wallet of the account, with the amounts that expire.
 */
public class Balance implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long walletCode;
	private String name;
	/**
	 * BigDecimal keeps the amount exact, but equals also compares scale: 1.0 and 1.00 are not
	 * equal, while compareTo returns 0 for them. Compare amounts with compareTo.
	 */
	private BigDecimal balance;
	private String longName;
	private String image;
	private String shortName;
	private List<Expiration> expirations;

	public Long getWalletCode() {
		return walletCode;
	}

	public void setWalletCode(Long walletCode) {
		this.walletCode = walletCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public List<Expiration> getExpirations() {
		return expirations;
	}

	public void setExpirations(List<Expiration> expirations) {
		this.expirations = expirations;
	}
}
