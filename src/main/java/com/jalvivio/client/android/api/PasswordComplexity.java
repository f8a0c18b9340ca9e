/*
 * Holds a password rule type, minimum counts of lowercase, uppercase, number and special
 * characters, and a minimum length, each with plain accessors. The class only stores these rules
 * and enforces none of them.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The password rules of the enrollment configuration.
 */
public class PasswordComplexity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	/**
	 * Boxed, so null means the rule is not given, and unboxing a null minimum throws
	 * NullPointerException.
	 */
	private Integer minimumLowercase;
	private Integer minimumUppercase;
	private Integer minimumNumbers;
	private Integer minimumSpecialCharacters;
	/**
	 * The length is a Long while the counts are Integers, and
	 * Long.valueOf(8).equals(Integer.valueOf(8)) is false, so compare their numeric values rather
	 * than the boxed objects.
	 */
	private Long minimumPasswordLength;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getMinimumLowercase() {
		return minimumLowercase;
	}

	public void setMinimumLowercase(Integer minimumLowercase) {
		this.minimumLowercase = minimumLowercase;
	}

	public Integer getMinimumUppercase() {
		return minimumUppercase;
	}

	public void setMinimumUppercase(Integer minimumUppercase) {
		this.minimumUppercase = minimumUppercase;
	}

	public Integer getMinimumNumbers() {
		return minimumNumbers;
	}

	public void setMinimumNumbers(Integer minimumNumbers) {
		this.minimumNumbers = minimumNumbers;
	}

	public Integer getMinimumSpecialCharacters() {
		return minimumSpecialCharacters;
	}

	public void setMinimumSpecialCharacters(Integer minimumSpecialCharacters) {
		this.minimumSpecialCharacters = minimumSpecialCharacters;
	}

	public Long getMinimumPasswordLength() {
		return minimumPasswordLength;
	}

	public void setMinimumPasswordLength(Long minimumPasswordLength) {
		this.minimumPasswordLength = minimumPasswordLength;
	}
}
