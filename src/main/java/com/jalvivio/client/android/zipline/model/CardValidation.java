package com.jalvivio.client.android.zipline.model;

/**
 * Reply of the Zipline card validation: the enrolment status of the user's card (e.g. ACTIVE)
 * and a message.
 */
public class CardValidation
{
	private String code;
	private String message;
	private String cardnumber;
	private String status;
	private String url;

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
