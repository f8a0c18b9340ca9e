/*
 * Extends UserFields with the values a guest can sign in by: customer number, perks, external
 * accounts, printed card number, registration code, and an external account code, identifier and
 * access token. Every field has a plain getter and setter and none is checked, so which of them
 * are present depends on the caller. Lists are stored and returned by reference.
 */
package com.jalvivio.client.android.api;

import java.util.List;

/**
 * The fields a guest signs in with: password, card, registration code or an external account,
 * beside the personal fields of {@link UserFields}.
 */
public class GuestAuthenticationFields extends UserFields {

	/**
	 * This UID is declared apart from the parent's and covers only this class's own fields in Java
	 * serialization; it stays at 1 so older streams remain readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These three repeat the fields of AccountFields but are separate storage, so copying between
	 * the two types must be done field by field.
	 */
	private String customerNumber;
	private List<Perk> perks;
	private List<ExternalAccount> externalAccounts;
	private String printedCardNumber;
	private String registrationCode;
	private String externalAccountCode;
	private String externalIdentifier;
	private String externalAccessToken;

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

	public String getPrintedCardNumber() {
		return printedCardNumber;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}

	public String getRegistrationCode() {
		return registrationCode;
	}

	public void setRegistrationCode(String registrationCode) {
		this.registrationCode = registrationCode;
	}

	public String getExternalAccountCode() {
		return externalAccountCode;
	}

	public void setExternalAccountCode(String externalAccountCode) {
		this.externalAccountCode = externalAccountCode;
	}

	public String getExternalIdentifier() {
		return externalIdentifier;
	}

	public void setExternalIdentifier(String externalIdentifier) {
		this.externalIdentifier = externalIdentifier;
	}

	public String getExternalAccessToken() {
		return externalAccessToken;
	}

	public void setExternalAccessToken(String externalAccessToken) {
		this.externalAccessToken = externalAccessToken;
	}
}
