package com.jalvivio.client.android.api.exception;

/**
 * The server refused the enrollment ("EnrollmentFailure"); getMessage returns its error message.
 */
public class EnrollmentFailureException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * The server's result value, kept apart from the error message that getMessage returns.
     */
    private String result;

    public EnrollmentFailureException(String result, String errorMessage) {
        super(errorMessage);
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
