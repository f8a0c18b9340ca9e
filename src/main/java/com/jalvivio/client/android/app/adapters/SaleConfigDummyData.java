/*
 * Holds six text values for one e-gift card sale entry: image, title, recipient name, delivery
 * date, discount amount and total price, with a getter and setter for each. All of them, including
 * the amounts and the date, are kept as plain Strings with no parsing or checks, so any format
 * rules rest with the code that fills and reads them.
 */
package com.jalvivio.client.android.app.adapters;

public class SaleConfigDummyData {

    private String eGiftCardImage;
    private String eGiftCatdTitle;
    private String eGiftCardRecieverName;
    private String eGiftCardDeliveryDate;
    private String eGiftCardDiscountAmount;
    private String eGiftCardTotalPriceAmount;

    /**
     * Leaves all six fields null, so each getter returns null until its setter runs.
     */
    public SaleConfigDummyData(){

    }
    /**
     * Arguments are stored in the same order as the fields are declared; since all six are
     * Strings, passing two of them in swapped order still compiles but stores each value in the
     * other's field.
     */
    public SaleConfigDummyData(String eGiftCardImage, String eGiftCatdTitle, String eGiftCardRecieverName, String eGiftCardDeliveryDate, String eGiftCardDiscountAmount, String eGiftCardTotalPriceAmount) {
        this.eGiftCardImage = eGiftCardImage;
        this.eGiftCatdTitle = eGiftCatdTitle;
        this.eGiftCardRecieverName = eGiftCardRecieverName;
        this.eGiftCardDeliveryDate = eGiftCardDeliveryDate;
        this.eGiftCardDiscountAmount = eGiftCardDiscountAmount;
        this.eGiftCardTotalPriceAmount = eGiftCardTotalPriceAmount;
    }

    public String geteGiftCardImage() {
        return eGiftCardImage;
    }

    /**
     * Each setter stores the reference it is given as is, null included, and overwrites any
     * earlier value.
     */
    public void seteGiftCardImage(String eGiftCardImage) {
        this.eGiftCardImage = eGiftCardImage;
    }

    public String geteGiftCatdTitle() {
        return eGiftCatdTitle;
    }

    public void seteGiftCatdTitle(String eGiftCatdTitle) {
        this.eGiftCatdTitle = eGiftCatdTitle;
    }

    public String geteGiftCardRecieverName() {
        return eGiftCardRecieverName;
    }

    public void seteGiftCardRecieverName(String eGiftCardRecieverName) {
        this.eGiftCardRecieverName = eGiftCardRecieverName;
    }

    public String geteGiftCardDeliveryDate() {
        return eGiftCardDeliveryDate;
    }

    public void seteGiftCardDeliveryDate(String eGiftCardDeliveryDate) {
        this.eGiftCardDeliveryDate = eGiftCardDeliveryDate;
    }

    public String geteGiftCardDiscountAmount() {
        return eGiftCardDiscountAmount;
    }

    public void seteGiftCardDiscountAmount(String eGiftCardDiscountAmount) {
        this.eGiftCardDiscountAmount = eGiftCardDiscountAmount;
    }

    public String geteGiftCardTotalPriceAmount() {
        return eGiftCardTotalPriceAmount;
    }

    public void seteGiftCardTotalPriceAmount(String eGiftCardTotalPriceAmount) {
        this.eGiftCardTotalPriceAmount = eGiftCardTotalPriceAmount;
    }
}
