/*
 * Groups one subscription's expiration date, subscribe time and status, all kept as strings, with
 * its payment info and subscription objects, each behind a getter and setter. The class does no
 * parsing, so the date and status strings come back exactly as they were set.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Subscriptions implements Serializable {

    private static final long serialVersionUID = -241703839518946973L;

    private String strExpirationDate,strSubscribeDatetime,strSubscriptionStatus;
    /**
     * Serializing an instance works only if PaymentInfo and Subscription, when not null, are
     * Serializable too. Otherwise writing fails with NotSerializableException.
     */
    private PaymentInfo paymentInfo;
    private Subscription subscription;

    public String getStrExpirationDate() {
        return strExpirationDate;
    }

    public void setStrExpirationDate(String strExpirationDate) {
        this.strExpirationDate = strExpirationDate;
    }

    public String getStrSubscribeDatetime() {
        return strSubscribeDatetime;
    }

    public void setStrSubscribeDatetime(String strSubscribeDatetime) {
        this.strSubscribeDatetime = strSubscribeDatetime;
    }

    public String getStrSubscriptionStatus() {
        return strSubscriptionStatus;
    }

    public void setStrSubscriptionStatus(String strSubscriptionStatus) {
        this.strSubscriptionStatus = strSubscriptionStatus;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
