/*
 * Serializable record of a linked account on an outside integration: the integration name and
 * detail, account code, access token and app identifier. All are Strings with plain accessors and
 * no validation.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class ExternalAccount implements Serializable {

    private static final long serialVersionUID = 2337881100165935693L;

    private String integration;
    
    private String accountCode;
    
    private String accessToken;

    private String appIdentifier;

    /**
     * Kept as a single String; any structure inside it is left for callers to interpret.
     */
    private String integrationDetail;
    
    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getintegrationDetail() {
        return integrationDetail;
    }

    public void setintegrationDetail(String integrationDetail) {
        this.integrationDetail = integrationDetail;
    }
    
}
