package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The CreditCardPaymentMethod provides information about a creditCard, if
 * it is savedCard or not, and card details.
 * 
 *
 */
public class CreditCardPaymentMethod extends PaymentMethod implements Serializable {

    /**
     * Changing this value makes previously serialized CreditCardPaymentMethod instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7409045884971809971L;
    
    private String cardHolderName;

    private String cardNumber;

    /**
     * Boxed Long, so an unset month stays null rather than 0; unboxing it without a null check
     * throws a NullPointerException.
     */
    private Long expirationMonth;

    /**
     * Boxed like the month, so null means unset and callers must check it before unboxing.
     */
    private Long expirationYear;

    /**
     * Kept as a String, so leading zeros in the code are preserved.
     */
    private String cardSecurityCode;

    /**
     * Boxed Boolean with three states: null when unset, as well as true and false.
     */
    private Boolean savedCard;

    private String cardType;

    /**
     * The capitalized field name differs from the accessor name NickName; reflection-based
     * serializers key on the field name "Nickname".
     */
    private String Nickname;

    public CreditCardPaymentMethod() {
        super();
        // Every instance is tagged with the type code "CC" at construction; a later change through
        // the inherited field would overwrite it.
        super.paymentMethodType = "CC";
    }

    /**
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @return the cardHolderName
     */
    public String getCardHolderName() {
        return cardHolderName;
    }

    /**
     * @return the cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * @return the expirationMonth
     */
    public Long getExpirationMonth() {
        return expirationMonth;
    }

    /**
     * @return the expirationYear
     */
    public Long getExpirationYear() {
        return expirationYear;
    }

    /**
     * @return the cardSecurityCode
     */
    public String getCardSecurityCode() {
        return cardSecurityCode;
    }

    /**
     * @return the savedCard
     */
    public Boolean getSavedCard() {
        return savedCard;
    }

    /**
     * @param cardType a String to set cardType.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * @param cardHolderName a String to set cardHolderName.
     */
    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * @param cardNumber a String to set cardNumber.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * @param expirationMonth a Long to set expirationMonth.
     */
    public void setExpirationMonth(Long expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    /**
     * @param expirationYear a Long to set expirationYear.
     */
    public void setExpirationYear(Long expirationYear) {
        this.expirationYear = expirationYear;
    }

    /**
     * @param cardSecurityCode a String to set cardSecurityCode.
     */
    public void setCardSecurityCode(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }

    /**
     * @param savedCard a Boolean to set savedCard.
     */
    public void setSavedCard(Boolean savedCard) {
        this.savedCard = savedCard;
    }

    public void setNickName(String nickName) {
        this.Nickname = nickName;
    }

    public String getNickName() {
        return Nickname;
    }
}
