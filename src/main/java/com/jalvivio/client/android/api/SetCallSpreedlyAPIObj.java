/*
 * Holds the card and holder data for a subscription card: the environment key, the card kind, the
 * holder's name and e-mail, the card number, expiry month and year, zip, a nickname and two
 * security-code fields. Field names use underscores and carry no annotation, so a serializer that
 * uses field names directly writes them exactly as spelled. Every accessor reads or writes one
 * field with no checks.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The card data sent to the card vault for a subscription card.
 */
public class SetCallSpreedlyAPIObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String environment_key;
	private String kind;
	private String first_name;
	private String last_name;
	private String number;
	/**
	 * verification_value and cvv are separate fields with separate accessors, so setting one
	 * leaves the other unchanged.
	 */
	private String verification_value;
	/**
	 * Month and year are strings, so their format, such as leading zeros or two-digit years, is
	 * whatever the caller sets.
	 */
	private String month;
	private String year;
	private String email;
	private String zip;
	private String cvv;
	private String nickname;

	public String getEnvironment_key() {
		return environment_key;
	}

	public void setEnvironment_key(String environment_key) {
		this.environment_key = environment_key;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getVerification_value() {
		return verification_value;
	}

	public void setVerification_value(String verification_value) {
		this.verification_value = verification_value;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
