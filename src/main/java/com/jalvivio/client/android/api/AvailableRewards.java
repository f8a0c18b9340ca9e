/*
 * Describes one reward wallet entry: its code, balance, extra expiring balance, several display
 * names, visibility and gift flags, and a selection flag. All state is set and read through plain
 * accessors, with no checks.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class AvailableRewards implements Serializable
{
	private static final long serialVersionUID = 8976853410368538244L;

	/**
	 * A primitive, so an entry whose code was never set reads as 0, not null.
	 */
	private long walletCode;

	/**
	 * A double that defaults to 0.0.
	 */
	private double balance;

	private double additionalExpiringBalance;

	/**
	 * Boxed Boolean, so it can be null; unboxing a null value in an if test throws a
	 * NullPointerException.
	 */
	private Boolean isCustomerVisible;

	private String name;
	/**
	 * Set by setGiftTable and read by getGiftTable. It can be null, like isCustomerVisible.
	 */
	private Boolean giftable;
	private String shortName;
	private String longName;
	private String description;
	private String tinyName;
	/**
	 * Not part of the other data; it defaults to false and changes only through setSelected.
	 */
	private boolean isSelected;

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean selected)
	{
		isSelected = selected;
	}

	public void setWalletCode(long walletCode)
	{
		this.walletCode = walletCode;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setBalance(double balance)
	{
		this.balance = balance;
	}

	public void setAdditionalExpiringBalance(double additionalExpiringBalance)
	{
		this.additionalExpiringBalance = additionalExpiringBalance;
	}

	public void setGiftTable(Boolean giftable)
	{
		this.giftable = giftable;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public void setLongName(String longName)
	{
		this.longName = longName;
	}

	public void setIsCustomerVisible(Boolean isCustomerVisible)
	{
		this.isCustomerVisible = isCustomerVisible;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTinyName(String tinyName)
	{
		this.tinyName = tinyName;
	}

	public long getWalletCode()
	{
		return walletCode;
	}

	public String getName()
	{
		return name;
	}

	public double getBalance()
	{
		return balance;
	}

	public double getAdditionalExpiringBalance()
	{
		return additionalExpiringBalance;
	}

	public Boolean getGiftTable()
	{
		return giftable;
	}

	public String getShortName()
	{
		return shortName;
	}

	/**
	 * The getter name uses a lowercase n (getLongname) while the setter is setLongName.
	 */
	public String getLongname()
	{
		return longName;
	}

	public Boolean getIsCustomerVisible()
	{
		return isCustomerVisible;
	}

	public String getDescription()
	{
		return description;
	}

	public String getTinyName()
	{
		return tinyName;
	}
}
