/*
 * Serializable holder of an identity's id, username and card number, all set by its one
 * constructor.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;

public class DefaultIdentity implements Serializable {

	private static final long serialVersionUID = 7739551423452575749L;
	/*
	Hold the information of a user identity
	 */

	public String cardNum;
	public String username;
	public int id;

	public DefaultIdentity(int id, String username, String cardNum) {
		this.id = id;
		this.username = username;
		this.cardNum = cardNum;
	}
}
