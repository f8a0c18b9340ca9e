package com.jalvivio.client.android.app.common;

/**
 * Purpose: This class is used to store the refresh token for the third party token
 */
public class ThirdPartySSORefreshTokenManager {
    /**
     * Single shared holder; it keeps only the most recent token model, not one per client.
     */
    private static final ThirdPartySSORefreshTokenManager thirdPartyRefreshTokenManager = new ThirdPartySSORefreshTokenManager();
    private SaveThirdPartySSORefreshTokenModel refreshTokenItems;

    public static ThirdPartySSORefreshTokenManager getInstance(){
        return thirdPartyRefreshTokenManager;
    }

    /**
     * Replaces any earlier model, whatever its client id.
     */
    public void saveThirdPartyRefreshTokenObject(SaveThirdPartySSORefreshTokenModel refreshTokenItems){
        this.refreshTokenItems = refreshTokenItems;
    }

    public SaveThirdPartySSORefreshTokenModel getThirdPartyRefreshToken(){
        return refreshTokenItems;
    }
}
