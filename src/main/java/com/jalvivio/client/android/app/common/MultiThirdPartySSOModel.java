/*
 * Holds one configured third-party client: its id, secret and two URLs.
 * MultiThirdPartApiDataHandler loads a list of these, indexes them by client id, and resolves a
 * list position to the id and secret used to find call status.
 */
package com.jalvivio.client.android.app.common;

public class MultiThirdPartySSOModel {
    private String clientId;
    private String clientSecret;
    private String loggedUrl;
    private String nonLoggedUrl;

    public MultiThirdPartySSOModel() {
    }

    /**
     * Fills all four fields at once; the no-argument constructor leaves them null for the setters.
     */
    public MultiThirdPartySSOModel(String clientId, String clientSecret, String loggedUrl, String nonLoggedUrl) {
         this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.loggedUrl = loggedUrl;
        this.nonLoggedUrl = nonLoggedUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getLoggedUrl() {

        return loggedUrl;
    }

    public void setLoggedUrl(String loggedUrl) {
        this.loggedUrl = loggedUrl;
    }

    public String getNonLoggedUrl() {
        return nonLoggedUrl;
    }

    public void setNonLoggedUrl(String nonLoggedUrl) {
        this.nonLoggedUrl = nonLoggedUrl;
    }


}
