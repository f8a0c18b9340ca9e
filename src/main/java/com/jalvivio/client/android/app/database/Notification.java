/*
 * Public, mutable, serializable holder for one notification row: its database id, the message
 * text, and the expiration and notification times. toString joins all four fields into one line.
 */
package com.jalvivio.client.android.app.database;

import java.io.Serializable;
import java.util.Date;

public class Notification implements Serializable {

	private static final long serialVersionUID = 4253463432248720097L;

	public int id;
	public String message;
	public Date expirationTime;
	public Date notificationTime;

	public Notification(int id, String message, Date expirationTime,
			Date notificationTime) {
		super();
		this.id = id;
		this.message = message;
		this.expirationTime = expirationTime;
		this.notificationTime = notificationTime;
	}

	@Override
	public String toString() {
		return "id=" + id + ", msg=" + message + ", exp=" + expirationTime
				+ ", notf=" + notificationTime;
	}

}
