/*
 * Mutable holder for one reward entry: a string balance, a name, a giftable flag, an int wallet
 * code and a selected flag. Strings start empty and flags false, so a fresh instance returns no
 * null until a setter stores one.
 */
package com.jalvivio.client.android.api;

public class PBMRewardItems {

	private String balance="";
	private boolean isGiftable=false;
	private String name="";
	/**
	 * Has no initializer, so it starts at 0. applyRewardsToCheck also takes the wallet code as an
	 * int.
	 */
	private int walletCode;
	private boolean isSelected=false;
	
	
	public PBMRewardItems() {
		super();
		
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public boolean isGiftable() {
		return isGiftable;
	}
	public void setGiftable(boolean isGiftable) {
		this.isGiftable = isGiftable;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getWalletCode() {
		return walletCode;
	}
	public void setWalletCode(int walletCode) {
		this.walletCode = walletCode;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
