/*
 * Holds a survey: its code, title and description, its start, expiration and opted-in times, and
 * its questions as Questions objects. Each accessor reads or writes one field with no checks.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * A survey with its questions.
 */
public class SurveyDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String title;
	private String description;
	/**
	 * Start, expiration and opted-in times are kept as strings; this class neither parses nor
	 * compares them, so their format is whatever was set.
	 */
	private String startDateTime;
	private String expirationDateTime;
	private String optedInDateTime;
	/**
	 * Stored by reference, so changes made through the list from getQuestions show up in this
	 * survey.
	 */
	private List<Questions> questions;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getExpirationDateTime() {
		return expirationDateTime;
	}

	public void setExpirationDateTime(String expirationDateTime) {
		this.expirationDateTime = expirationDateTime;
	}

	public String getOptedInDateTime() {
		return optedInDateTime;
	}

	public void setOptedInDateTime(String optedInDateTime) {
		this.optedInDateTime = optedInDateTime;
	}

	public List<Questions> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}
}
