/*
 * Holds six text values for one e-gift card row: image, title, recipient name, delivery date,
 * discount and total price. It is a plain object with a constructor and getter/setter pairs and no
 * logic. Every value is a String, so any number or date formatting is left to whoever reads them.
 */
package com.jalvivio.client.android.app.adapters;

public class EgifMergePojo {
    private String eGiftCardImage;
    private String eGiftCatdTitle;
    private String eGiftCardRecieverName;
    private String eGiftCardDeliveryDate;
    private String eGiftCardDiscountAmount;
    private String eGiftCardTotalPriceAmount;

    /**
     * Arguments are stored in the order given with no checks, so any of them may be null. All six
     * share one type, so a swapped pair still compiles and callers must follow the field order.
     */
    public EgifMergePojo(String eGiftCardImage, String eGiftCatdTitle, String eGiftCardRecieverName, String eGiftCardDeliveryDate, String eGiftCardDiscountAmount, String eGiftCardTotalPriceAmount) {
        this.eGiftCardImage = eGiftCardImage;
        this.eGiftCatdTitle = eGiftCatdTitle;
        this.eGiftCardRecieverName = eGiftCardRecieverName;
        this.eGiftCardDeliveryDate = eGiftCardDeliveryDate;
        this.eGiftCardDiscountAmount = eGiftCardDiscountAmount;
        this.eGiftCardTotalPriceAmount = eGiftCardTotalPriceAmount;
    }


    /**
     * Accessor names follow the field spellings exactly, including eGiftCatdTitle and
     * eGiftCardRecieverName, so renaming a field means renaming its getter and setter to match.
     */
    public String geteGiftCardImage() {
        return eGiftCardImage;
    }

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
