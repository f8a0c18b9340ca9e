/*
 * Extends a base enrollment field with a pattern, length bounds and password rules. Its single
 * constructor takes a base field and copies the base values through the parent's copy constructor,
 * so the argument must not be null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * An enrollment field that is typed in, with its pattern, length and, for the password, its complexity.
 */
public class EnrollmentConfigEntryField extends EnrollmentConfigField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pattern;
	private Long minLength;
	private Long maxLength;
	private PasswordComplexity passwordComplexity;

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setMinLength(Long minLength) {
		this.minLength = minLength;
	}

	public Long getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Long maxLength) {
		this.maxLength = maxLength;
	}

	public PasswordComplexity getPasswordComplexity() {
		return passwordComplexity;
	}

	public void setPasswordComplexity(PasswordComplexity passwordComplexity) {
		this.passwordComplexity = passwordComplexity;
	}

	/**
	 * Only the inherited values are copied; pattern, lengths and password rules start null and
	 * must be set afterwards.
	 */
	public EnrollmentConfigEntryField(EnrollmentConfigField enrollmentConfigFieldParent) {
		super(enrollmentConfigFieldParent);
	}
}
