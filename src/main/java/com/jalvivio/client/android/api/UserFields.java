/*
 * Holds a guest's personal fields: opt-in and e-mail verification flags, name, company, contact
 * and address data, birth and anniversary dates, a password hint question and answer, six custom
 * values, a username and a password. Each plain accessor reads or writes one field with no checks.
 * setCustomQuestion picks one of custom1 to custom6 by a number, so a caller that holds a question
 * index can set the matching field without naming it.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The personal fields of a guest, as registration, edit account and user information use them.
 */
public class UserFields implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * optIn and emailVerified are boxed Booleans and can be null, so unboxing either into a
	 * boolean without a check throws NullPointerException.
	 */
	private Boolean optIn;
	private String salutation;
	private String firstName;
	private String lastName;
	private String companyName;
	private String email;
	private Boolean emailVerified;
	private String address1;
	private String address2;
	private String city;
	/**
	 * stateProvince, postalCode and country are free strings, with no checks on their format or on
	 * how they relate to each other.
	 */
	private String stateProvince;
	private String postalCode;
	private String phone;
	private String fax;
	private String mobilePhone;
	/**
	 * The dates are java.sql.Date, whose toString gives yyyy-mm-dd. Each Date object is stored and
	 * returned by reference, so changing it changes this record.
	 */
	private java.sql.Date dateOfBirth;
	private java.sql.Date anniversaryDate;
	private String country;
	/**
	 * The hint question and answer are kept exactly as set; ResetPasswordReply also carries a hint
	 * question, but nothing here links the two.
	 */
	private String passwordHintQuestion;
	private String passwordHintAnswer;
	/**
	 * custom1 to custom6 are plain strings that setCustomQuestion also writes, so a value set by
	 * index reads back through the matching getter; for example, index 3 reads back through
	 * getCustom3.
	 */
	private String custom1;
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String custom6;
	/**
	 * username and password are ordinary fields with plain accessors, and nothing here checks
	 * their length or format.
	 */
	private String username;
	private String password;

	public Boolean getOptIn() {
		return optIn;
	}

	public void setOptIn(Boolean optIn) {
		this.optIn = optIn;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean getEmailVerified() {
		return emailVerified;
	}

	public void setEmailVerified(Boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStateProvince() {
		return stateProvince;
	}

	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public java.sql.Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(java.sql.Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public java.sql.Date getAnniversaryDate() {
		return anniversaryDate;
	}

	public void setAnniversaryDate(java.sql.Date anniversaryDate) {
		this.anniversaryDate = anniversaryDate;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPasswordHintQuestion() {
		return passwordHintQuestion;
	}

	public void setPasswordHintQuestion(String passwordHintQuestion) {
		this.passwordHintQuestion = passwordHintQuestion;
	}

	public String getPasswordHintAnswer() {
		return passwordHintAnswer;
	}

	public void setPasswordHintAnswer(String passwordHintAnswer) {
		this.passwordHintAnswer = passwordHintAnswer;
	}

	public String getCustom1() {
		return custom1;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public String getCustom3() {
		return custom3;
	}

	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}

	public String getCustom4() {
		return custom4;
	}

	public void setCustom4(String custom4) {
		this.custom4 = custom4;
	}

	public String getCustom5() {
		return custom5;
	}

	public void setCustom5(String custom5) {
		this.custom5 = custom5;
	}

	public String getCustom6() {
		return custom6;
	}

	public void setCustom6(String custom6) {
		this.custom6 = custom6;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Sets custom question number index (1 to 6) to the value. */
	public void setCustomQuestion(String value, int index) {
		// For example, setCustomQuestion("Blue", 2) stores Blue in custom2 and leaves the other
		// five custom fields unchanged.
		switch (index) {
		// A null value is stored as is, which clears that custom field.
		case 1: custom1 = value; break;
		case 2: custom2 = value; break;
		case 3: custom3 = value; break;
		case 4: custom4 = value; break;
		case 5: custom5 = value; break;
		case 6: custom6 = value; break;
		// Any other index, such as 0 or 7, lands here and changes nothing without throwing, so a
		// wrong index is silently ignored.
		default: break;
		}
	}
}
