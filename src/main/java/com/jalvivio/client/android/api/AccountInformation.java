/*
 * Holds one account's profile as a plain serializable bean: the card template, tier, nested
 * account fields, primary and additional cards, and several balance groups. Values go in only
 * through the setters and come back unchanged through the getters, with no validation or defaults
 * except for the registration flag. Any field that was never set reads back as null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class AccountInformation implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = -8469211385147811239L;

	/**
	 * Boxed, so it stays null until set; unboxing it into a long while it is null throws a
	 * NullPointerException.
	 */
	private Long cardTemplateCode;

	private String username;

	private String usernameGuestPBM;

	private String cardTemplateLabel;

	/**
	 * Boxed like cardTemplateCode, so it can be null.
	 */
	private Long tierCode;

	private String tierLabel;

	private AccountFields fields;

	private CardInformation primaryCard;

	/**
	 * The getter returns this same list reference, not a copy, so changes a caller makes to it
	 * show up in this object.
	 */
	private List<CardInformation> additionalCards;

	private Balance storedValueBalance;

	private Balance chargeBalance;

	/**
	 * Null until set; callers that iterate it must check for null first.
	 */
	private List<Balance> rewardBalances;

	private List<Balance> pointBalances;

	/**
	 * A primitive, so an account that never had this set reads as not registered (false), never
	 * null.
	 */
	private boolean isRegistered;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public boolean isRegistered()
	{
		return isRegistered;
	}

	public void setRegistered(boolean isRegistered)
	{
		this.isRegistered = isRegistered;
	}

	public Long getCardTemplateCode()
	{
		return cardTemplateCode;
	}

	public void setCardTemplateCode(Long cardTemplateCode)
	{
		this.cardTemplateCode = cardTemplateCode;
	}

	public String getCardTemplateLabel()
	{
		return cardTemplateLabel;
	}

	public void setCardTemplateLabel(String cardTemplateLabel)
	{
		this.cardTemplateLabel = cardTemplateLabel;
	}

	public Long getTierCode()
	{
		return tierCode;
	}

	public void setTierCode(Long tierCode)
	{
		this.tierCode = tierCode;
	}

	public String getTierLabel()
	{
		return tierLabel;
	}

	public void setTierLabel(String tierLabel)
	{
		this.tierLabel = tierLabel;
	}

	public AccountFields getFields()
	{
		return fields;
	}

	public void setFields(AccountFields fields)
	{
		this.fields = fields;
	}

	public CardInformation getPrimaryCard()
	{
		return primaryCard;
	}

	public void setPrimaryCard(CardInformation primaryCard)
	{
		this.primaryCard = primaryCard;
	}

	public List<CardInformation> getAdditionalCards()
	{
		return additionalCards;
	}

	public void setAdditionalCards(List<CardInformation> additionalCards)
	{
		this.additionalCards = additionalCards;
	}

	public Balance getStoredValueBalance()
	{
		return storedValueBalance;
	}

	public void setStoredValueBalance(Balance storedValueBalance)
	{
		this.storedValueBalance = storedValueBalance;
	}

	public Balance getChargeBalance()
	{
		return chargeBalance;
	}

	public void setChargeBalance(Balance chargeBalance)
	{
		this.chargeBalance = chargeBalance;
	}

	public List<Balance> getRewardBalances()
	{
		return rewardBalances;
	}

	public void setRewardBalances(List<Balance> rewardBalances)
	{
		this.rewardBalances = rewardBalances;
	}

	public List<Balance> getPointBalances()
	{
		return pointBalances;
	}

	public void setPointBalances(List<Balance> pointBalances)
	{
		this.pointBalances = pointBalances;
	}

	public String getUsernameGuestPBM()
	{
		return usernameGuestPBM;
	}

	public void setUsernameGuestPBM(String usernameGuestPBM)
	{
		this.usernameGuestPBM = usernameGuestPBM;
	}

}
