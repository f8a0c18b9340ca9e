/*
 * Describes one vehicle colour offered on the curbside screen: a colour code, a display name and a
 * flag for a transparent background.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A vehicle colour the curbside screen offers.
 */
public class VehicleColorObj implements Serializable {

    /**
     * Kept as a String. Converting it into an actual colour is left to the caller.
     */
    private String colorCode;
    private String colorName;
    /**
     * Defaults to false. Its getter is named getIsBackgroundTransparent, not the usual is-prefixed
     * form.
     */
    private boolean isBackgroundTransparent;

    public String getColorCode() {
        return colorCode;
    }

    public String getColorName() {
        return colorName;
    }

    public boolean getIsBackgroundTransparent() {
        return isBackgroundTransparent;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setIsBackgroundTransparent(boolean isBackgroundTransparent) {
        this.isBackgroundTransparent = isBackgroundTransparent;
    }
}
