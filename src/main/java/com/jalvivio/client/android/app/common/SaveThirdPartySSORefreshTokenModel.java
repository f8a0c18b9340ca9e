/*
 * Pairs a client id with a refresh token string; ThirdPartySSORefreshTokenManager holds one such
 * object, replaced on each save.
 */
package com.jalvivio.client.android.app.common;

public class SaveThirdPartySSORefreshTokenModel {

    String clientId;
    String thirdpartyRefreshToken;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getThirdpartyRefreshToken() {
        return thirdpartyRefreshToken;
    }

    public void setThirdpartyRefreshToken(String  thirdpartyRefreshToken) {
        this.thirdpartyRefreshToken = thirdpartyRefreshToken;
    }


}
