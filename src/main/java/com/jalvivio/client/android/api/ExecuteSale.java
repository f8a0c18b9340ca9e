/*
 * Request body for running an e-gift card sale. It gathers the gift-box flag, merchant and card
 * template codes, program type, billing contact and address, the shipping choice, payment method,
 * total price, promotion item count and the item groups. Each field has a Gson key, and toString
 * renders the whole object as JSON through Gson.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExecuteSale {

    @Expose
    @SerializedName("hasGiftBox")
    private Boolean hasGiftBox;
    @Expose
    @SerializedName("merchantId")
    private Integer merchantId;
    @Expose
    @SerializedName("cardTemplateCode")
    private Integer cardTemplateCode;
    @Expose
    @SerializedName("programType")
    private String programType;
    @Expose
    @SerializedName("billingContact")
    private BillingContact billingContact;
    @Expose
    @SerializedName("billingAddress")
    private BillingAddress billingAddress;
    /**
     * Boxed, so it can be left unset as null and then omitted from the JSON instead of being sent
     * as false.
     */
    @Expose
    @SerializedName("shippingSameAsBilling")
    private Boolean shippingSameAsBilling;
    /**
     * Serialized under the key paymentMethod, although the field and its accessors are named
     * paymentMethodEGift.
     */
    @Expose
    @SerializedName("paymentMethod")
    private PaymentMethodEGift paymentMethodEGift;
    /**
     * A Double here, while EGiftCardOrder keeps totalPrice as a String, so callers convert between
     * the two.
     */
    @Expose
    @SerializedName("totalPrice")
    private Double totalPrice;
    @Expose
    @SerializedName("promotionItemCount")
    private Integer promotionItemCount;
    /**
     * Starts null, unlike the list fields in EGiftCardOrder; under Gson's default settings a null
     * list is left out of the output.
     */
    @Expose
    @SerializedName("orderItemGroups")
    private List<OrderItemGroup> orderItemGroups = null;

    public Boolean getHasGiftBox() {
        return hasGiftBox;
    }

    public void setHasGiftBox(Boolean hasGiftBox) {
        this.hasGiftBox = hasGiftBox;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getCardTemplateCode() {
        return cardTemplateCode;
    }

    public void setCardTemplateCode(Integer cardTemplateCode) {
        this.cardTemplateCode = cardTemplateCode;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public BillingContact getBillingContact() {
        return billingContact;
    }

    public void setBillingContact(BillingContact billingContact) {
        this.billingContact = billingContact;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Boolean getShippingSameAsBilling() {
        return shippingSameAsBilling;
    }

    public void setShippingSameAsBilling(Boolean shippingSameAsBilling) {
        this.shippingSameAsBilling = shippingSameAsBilling;
    }

    public PaymentMethodEGift getPaymentMethodEGift() {
        return paymentMethodEGift;
    }

    public void setPaymentMethodEGift(PaymentMethodEGift paymentMethodEGift) {
        this.paymentMethodEGift = paymentMethodEGift;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getPromotionItemCount() {
        return promotionItemCount;
    }

    public void setPromotionItemCount(Integer promotionItemCount) {
        this.promotionItemCount = promotionItemCount;
    }

    public List<OrderItemGroup> getOrderItemGroups() {
        return orderItemGroups;
    }

    public void setOrderItemGroups(List<OrderItemGroup> orderItemGroups) {
        this.orderItemGroups = orderItemGroups;
    }

    @Override
    public String toString() {
        // A fresh default Gson skips null fields, honours @SerializedName and ignores @Expose, so
        // unset fields simply do not appear in the JSON; a Double prints with a decimal point, for
        // example 25.0.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
