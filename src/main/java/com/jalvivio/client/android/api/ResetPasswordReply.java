/*
 * Holds the reply to a password reset request: a result string, the e-mail, an error code and
 * message, a list of field names, and a password hint question. Each getter returns its field as
 * stored, with no defaults, so any of them may be null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of a password reset request.
 */
public class ResetPasswordReply implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String email;
	private String errorCode;
	private String errorMessage;
	/**
	 * The list is kept by reference, so getFields returns the same object that setFields received.
	 */
	private List<String> fields;
	private String passwordHintQuestion;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public String getPasswordHintQuestion() {
		return passwordHintQuestion;
	}

	public void setPasswordHintQuestion(String passwordHintQuestion) {
		this.passwordHintQuestion = passwordHintQuestion;
	}
}
