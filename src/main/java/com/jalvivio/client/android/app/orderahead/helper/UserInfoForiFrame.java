/*
 * Holds six text details as plain fields, each with a getter and a setter. Nothing is checked or
 * formatted, and a field that is never set stays null.
 */
package com.jalvivio.client.android.app.orderahead.helper;

/**
 * The member details posted to the payment enrolment page.
 */
public class UserInfoForiFrame {

    /**
     * The class needs no order of calls and no field is required; callers fill only the details
     * they have.
     */
    private String firstName;
    private String lastName;
    /**
     * Kept as whatever text the caller gives; no date format is enforced here.
     */
    private String birthDate;
    private String mobilePhone;
    private String email;
    private String cardNumber;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
