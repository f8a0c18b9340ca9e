/*
 * Checked exception that carries a message plus a short card number and an expiration Date, so the
 * catcher can show both.
 */
package com.jalvivio.client.android.api.exception;

import java.util.Date;

public class PxAlreadyCheckedInException extends Exception {
    private static final long serialVersionUID = -1104093444426340593L;
    private String shortCardNumber;
    private Date expiration;

    public PxAlreadyCheckedInException(String message, String shortCardNumber, Date expiration) {
        super(message);
        this.shortCardNumber = shortCardNumber;
        this.expiration = expiration;
    }

    public String getShortCardNumber() {
        return shortCardNumber;
    }

    /**
     * Returns the same Date instance that was passed to the constructor, so changing it changes
     * this exception's value too.
     */
    public Date getExpiration() {
        return expiration;
    }
}
