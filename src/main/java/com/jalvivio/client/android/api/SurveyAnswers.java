/*
 * Holds the answer to one survey question, linked to it by questionCode. The answer holds free
 * text, a list of picked choices as SelectedItem objects, and a not-applicable flag.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to one survey question.
 */
public class SurveyAnswers implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long questionCode;
	private String text;
	private List<SelectedItem> selectedItems;
	/**
	 * Primitive boolean, so an answer counts as applicable until setNotApplicable(true) is called;
	 * setting it does not clear the text or the selections.
	 */
	private boolean notApplicable;

	public Long getQuestionCode() {
		return questionCode;
	}

	public void setQuestionCode(Long questionCode) {
		this.questionCode = questionCode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<SelectedItem> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(List<SelectedItem> selectedItems) {
		this.selectedItems = selectedItems;
	}

	public boolean isNotApplicable() {
		return notApplicable;
	}

	public void setNotApplicable(boolean notApplicable) {
		this.notApplicable = notApplicable;
	}
}
