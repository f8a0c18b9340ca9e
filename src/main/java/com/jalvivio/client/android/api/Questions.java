/*
 * Holds one survey question: its code, title, description and type, whether an answer is required,
 * whether a not-applicable answer is allowed, a maximum response length, and its choice items.
 * Each accessor reads or writes one field with no checks, and description and maxResponseLength
 * have setters only.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a survey.
 */
public class Questions implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long code;
	private String title;
	private String description;
	/**
	 * Primitive boolean, so a question built without setRequired reads as not required.
	 */
	private boolean required;
	private String questionType;
	private boolean notApplicableAllowed;
	/**
	 * Boxed Long, so it stays null when no length is set, while the boolean flags fall back to
	 * false.
	 */
	private Long maxResponseLength;
	/**
	 * The list reference is stored and returned as given, so callers share it and may get null.
	 */
	private List<ChoiceItems> items;

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public boolean isNotApplicableAllowed() {
		return notApplicableAllowed;
	}

	public void setNotApplicableAllowed(boolean notApplicableAllowed) {
		this.notApplicableAllowed = notApplicableAllowed;
	}

	public void setMaxResponseLength(Long maxResponseLength) {
		this.maxResponseLength = maxResponseLength;
	}

	public List<ChoiceItems> getItems() {
		return items;
	}

	public void setItems(List<ChoiceItems> items) {
		this.items = items;
	}
}
