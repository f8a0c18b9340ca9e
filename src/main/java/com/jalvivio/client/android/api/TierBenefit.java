/*
 * Holds what one row of a tier-benefit display needs: labels, heading and header text, locked and
 * unlocked descriptions and icon strings, an optional Drawable image, a tier code and max value,
 * and a row type in contexttype. Unlike the other classes here it is not Serializable. Its
 * Drawable field is an Android object that plain Java serialization cannot write.
 */
package com.jalvivio.client.android.api;

import android.graphics.drawable.Drawable;

public class TierBenefit {

    /**
     * This is a fixed label string. Nothing in this class compares against it, so its meaning
     * comes from the code that reads it.
     */
    public static final String HEADER_LABEL = "HEADER";
    /**
     * These are row type codes 0 to 4, meant for contexttype, and each value is distinct. The
     * field accepts any int, so nothing here enforces that range.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LOCKED = 1;
    public static final int TYPE_UNLOCKED = 2;
    public static final int TYPE_HEADIND = 3;
    public static final int TYPE_HEADER_IMAGE = 4;

    private String tierLable;
    private Drawable contentImg;
    private String headerText;
    private String tierHeading;
    private String unlockedDesText;
    private String lockedDesText;
    private String unlockedIcon;
    private String lockedIcon;
    /**
     * Defaults to 0 when never set, which equals TYPE_HEADER, so an unconfigured item reads as a
     * header row.
     */
    private int contexttype;
    private String tierMaxValue;
    private int tierCode;

    public String getTierMaxValue() {
        return tierMaxValue;
    }

    public void setTierMaxValue(String tierMaxValue) {
        this.tierMaxValue = tierMaxValue;
    }

    public int getTierCode() {
        return tierCode;
    }

    public void setTierCode(int tierCode) {
        this.tierCode = tierCode;
    }

    public String getTierLable() {
        return tierLable;
    }

    /**
     * The setter is spelled setTierLabel while the getter is getTierLable. Both refer to the
     * tierLable field.
     */
    public void setTierLabel(String tierLable) {
        this.tierLable = tierLable;
    }

    public Drawable getContentImg() {
        return contentImg;
    }

    public void setContentImg(Drawable contentImg) {
        this.contentImg = contentImg;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getTierHeading() {
        return tierHeading;
    }

    public void setTierHeading(String tierHeading) {
        this.tierHeading = tierHeading;
    }

    public String getUnlockedDesText() {
        return unlockedDesText;
    }

    public void setUnlockedDesText(String unlockedDesText) {
        this.unlockedDesText = unlockedDesText;
    }

    public String getLockedDesText() {
        return lockedDesText;
    }

    public void setLockedDesText(String lockedDesText) {
        this.lockedDesText = lockedDesText;
    }

    public String getUnlockedIcon() {
        return unlockedIcon;
    }

    public void setUnlockedIcon(String unlockedIcon) {
        this.unlockedIcon = unlockedIcon;
    }

    public String getLockedIcon() {
        return lockedIcon;
    }

    public void setLockedIcon(String lockedIcon) {
        this.lockedIcon = lockedIcon;
    }

    public int getContexttype() {
        return contexttype;
    }

    public void setContexttype(int contexttype) {
        this.contexttype = contexttype;
    }
}
