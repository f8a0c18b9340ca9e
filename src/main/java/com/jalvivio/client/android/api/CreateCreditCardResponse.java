package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of the card vault to a new credit card: the transaction, or the errors.
 */
public class CreateCreditCardResponse implements Serializable {

	/**
	 * Kept fixed so that serialized responses stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * There are no setters; Gson fills these fields under the annotated keys.
	 */
	@SerializedName("transaction")
	private Transaction transaction;

	/**
	 * Null when the reply has no errors key; check it before iterating.
	 */
	@SerializedName("errors")
	private List<Error> errors;

	public Transaction getTransaction() {
		return transaction;
	}

	public List<Error> getErrors() {
		return errors;
	}

	/** An error of the card vault about one attribute. */
	public static class Error implements Serializable {

		/**
		 * The nested class has its own id, since it is serialized with the response.
		 */
		private static final long serialVersionUID = 1L;

		@SerializedName("message")
		private String message;

		public String getMessage() {
			return message;
		}
	}
}
