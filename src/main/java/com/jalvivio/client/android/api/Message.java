package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.sql.Date;

public class Message implements Serializable {

	private static final long serialVersionUID = -9042019385331761781L;

	/**
	 * The booleans follow the is/set naming for boolean properties, so isExpand() and setExpand()
	 * pair with this field; the same holds for isSelect and isMessageRead.
	 */
	private boolean isExpand;
	private Long code;
	private String contextLinkLabel;
	private String contextCode;
	private String message;
	private String messageType;
	private String sourceType;
	private String senderName;
	private String senderAvatarCode;
	private String contextType;
	private String contextLabel;
	private String contextDescription;
	private String contextImageCode;
	private String contextLink;
	/**
	 * Typed as java.sql.Date through the import, not java.util.Date; because java.sql.Date extends
	 * java.util.Date, a caller holding only a java.util.Date must convert it before calling
	 * setDate.
	 */
	private Date Date;
	private boolean isSelect;
	private boolean isMessageRead;
	private String pullImageLink;

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public void setContextLinkLabel(String contextLinkLabel) {
		this.contextLinkLabel = contextLinkLabel;
	}

	public String getContextLinkLabel() {
		return contextLinkLabel;
	}

	public void setContextCode(String contextCode) {
		this.contextCode = contextCode;
	}

	public String getContextCode() {
		return contextCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderAvatarCode(String senderAvatarCode) {
		this.senderAvatarCode = senderAvatarCode;
	}

	public void setContextType(String contextType) {
		this.contextType = contextType;
	}

	public void setContextLabel(String contextLabel) {
		this.contextLabel = contextLabel;
	}

	public void setContextDescription(String contextDescription) {
		this.contextDescription = contextDescription;
	}

	public void setContextImageCode(String contextImageCode) {
		this.contextImageCode = contextImageCode;
	}

	public void setContextLink(String contextLink) {
		this.contextLink = contextLink;
	}

	public void setDate(Date date) {
		this.Date = date;
	}

	/**
	 * Unboxes the Long field into a long, so setCode must have stored a non-null value first, or
	 * this call throws NullPointerException.
	 */
	public long getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderAvatarCode() {
		return senderAvatarCode;
	}

	public String getContextType() {
		return contextType;
	}

	public String getContextLabel() {
		return contextLabel;
	}

	public String getContextDescription() {
		return contextDescription;
	}

	public String getContextImageCode() {
		return contextImageCode;
	}

	public String getContextLink() {
		return contextLink;
	}

	public Date getDate() {
		return Date;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isMessageRead() {
		return isMessageRead;
	}

	public void setMessageRead(boolean isMessageRead) {
		this.isMessageRead = isMessageRead;
	}

	public String getPullImageLink() {
		return pullImageLink;
	}

	public void setPullImageLink(String pullImageLink) {
		this.pullImageLink = pullImageLink;
	}

}
