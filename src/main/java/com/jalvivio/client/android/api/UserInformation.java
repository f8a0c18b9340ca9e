/*
 * Pairs a user's field set with the primary card information, each set and read as a whole. Either
 * can be null when not set.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class UserInformation implements Serializable {

	

	private static final long serialVersionUID = 3013108950304841150L;
	private UserFields fields;

	private CardInformation primaryCard;

	public UserFields getFields() {
		return fields;
	}

	public void setFields(UserFields fields) {
		this.fields = fields;
	}

	public CardInformation getPrimaryCard() {
		return primaryCard;
	}

	public void setPrimaryCard(CardInformation primaryCard) {
		this.primaryCard = primaryCard;
	}

}
