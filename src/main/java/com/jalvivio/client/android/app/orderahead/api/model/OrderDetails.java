/*
 * Holds the details of one placed order: status and timing, money amounts, vendor and delivery
 * data, billing accounts, and lists of products, taxes, fees, discounts, coupons, rewards, combos
 * and custom fields. Most fields are package-private behind plain getter and setter pairs, so
 * other classes in this package can also assign them directly. No method validates or derives
 * anything, and totals, tax and fees are stored as given, most of them as strings. It implements
 * Serializable, so Java serialization writes every non-transient field, lists included.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable {

    /**
     * ODid and id are separate strings with separate accessors, and setting one leaves the other
     * unchanged.
     */
    String ODid;
    String id;
    String arrivalStatus;
    String oloId;
    String mode;
    String status;
    String readyTime;
    String asap_lead_time;
    /**
     * The money values discount, subTotal, salesTax and total are strings, so arithmetic needs
     * parsing and a null check for an unset value.
     */
    String discount;
    String timeMode;
    /**
     * timePlaced, orderDate and readyTime stay as raw strings, and no method here parses or
     * formats them.
     */
    String timePlaced;
    String orderDate;
    String subTotal;
    String salesTax;
    String total;
    String vendorName;
    String vendorId;
    String vendorExtRef;
    String deliveryId;
    String deliveryCity;
    String deliveryBuilding;
    String deliverySpecialinstructions;
    String deliveryZipcode;
    String deliveryStreetaddress;
    String deliveryPhonenumber;
    String deliveryAddress;
    String posReferenceResponse;
    String deliveryMode;
    /**
     * The two tip fields are unrelated: tip is an int and OdTip a double, each with its own
     * accessors. A value written to one does not reach the other, so setTip(3) on a new object
     * leaves getOdTip() at 0.0.
     */
    int tip;
    double OdTip;

    /**
     * Declared on one line but independent: these are two separate strings, and nothing here
     * copies one into the other.
     */
    String billingAccountId,billingAccountIds;
    String orderRef;
    String customerHandOffCharge;
    boolean isFeedbackGiven;
    boolean isEditable;
    boolean hasOloPass;
    /**
     * The list fields start null, and each getter returns the stored list itself. A caller must
     * handle null, and any change made through a returned list changes this order.
     */
    List<String> customFields;
    List<ComboDetail> comboDetail;
    List<Discount> discounts;
    List<Coupon> coupons;
    List<RewardItem> appliedRewards;
    List<BasketProduct> products;
    List<Tax> taxes;
    /**
     * fieldODS holds CustomFieldOD objects and is distinct from customFields above, which holds
     * plain strings.
     */
    private List<CustomFieldOD> fieldODS;
    /**
     * fees reuses the Tax type but is a separate list from taxes, and totalFees is stored as a
     * string rather than computed from fees here.
     */
    private List<Tax> fees;
    private String totalFees;

    /**
     * Reads isFavoriteOrder, which is declared further down and starts false.
     */
    public boolean isFavoriteOrder() {
        return isFavoriteOrder;
    }

    public void setFavoriteOrder(boolean favoriteOrder) {
        isFavoriteOrder = favoriteOrder;
    }

    /**
     * A boxed Double, so it is null until set, unlike the primitive OdTip, which starts at 0.0.
     * Unboxing a null getDeliveryFee() into a double throws NullPointerException.
     */
    private Double deliveryFee;
    boolean isFavoriteOrder;
    String pxStoreCode;

    public String getPxStoreCode() {
        return pxStoreCode;
    }

    public void setPxStoreCode(String pxStoreCode) {
        this.pxStoreCode = pxStoreCode;
    }

    public List<ComboDetail> getComboDetail() {
        return comboDetail;
    }

    public void setComboDetail(List<ComboDetail> comboDetail) {
        this.comboDetail = comboDetail;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public double getOdTip() {
        return OdTip;
    }

    public void setOdTip(double odTip) {
        OdTip = odTip;
    }

    public String getAsap_lead_time() {
        return asap_lead_time;
    }

    public void setAsap_lead_time(String asap_lead_time) {
        this.asap_lead_time = asap_lead_time;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getODid() {
        return ODid;
    }

    public void setODid(String ODid) {
        this.ODid = ODid;
    }

    public String getArrivalStatus() {
        return arrivalStatus;
    }

    public void setArrivalStatus(String arrivalStatus) {
        this.arrivalStatus = arrivalStatus;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getBillingAccountIds() {
        return billingAccountIds;
    }

    public void setBillingAccountIds(String billingAccountIds) {
        this.billingAccountIds = billingAccountIds;
    }

    public String getCustomerHandOffCharge() {
        return customerHandOffCharge;
    }

    public void setCustomerHandOffCharge(String customerHandOffCharge) {
        this.customerHandOffCharge = customerHandOffCharge;
    }

    /**
     * Returns the list reference that setCustomFields stored, or null when unset.
     */
    public List<String> getCustomFields() {
        return customFields;
    }

    public List<RewardItem> getAppliedRewards() {
        return appliedRewards;
    }

    public void setAppliedRewards(List<RewardItem> appliedRewards) {
        this.appliedRewards = appliedRewards;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCustomFields(List<String> customFields) {
        this.customFields = customFields;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryBuilding() {
        return deliveryBuilding;
    }

    public void setDeliveryBuilding(String deliveryBuilding) {
        this.deliveryBuilding = deliveryBuilding;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getDeliveryPhonenumber() {
        return deliveryPhonenumber;
    }

    public void setDeliveryPhonenumber(String deliveryPhonenumber) {
        this.deliveryPhonenumber = deliveryPhonenumber;
    }

    public String getDeliverySpecialinstructions() {
        return deliverySpecialinstructions;
    }

    public void setDeliverySpecialinstructions(String deliverySpecialinstructions) {
        this.deliverySpecialinstructions = deliverySpecialinstructions;
    }

    public String getDeliveryStreetaddress() {
        return deliveryStreetaddress;
    }

    public void setDeliveryStreetaddress(String deliveryStreetaddress) {
        this.deliveryStreetaddress = deliveryStreetaddress;
    }

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    /**
     * Here the accessor adds "is" to the field name (isHasOloPass), while fields already named isX
     * (isEditable, isFeedbackGiven, isFavoriteOrder) get setters without that prefix.
     */
    public boolean isHasOloPass() {
        return hasOloPass;
    }

    public void setHasOloPass(boolean hasOloPass) {
        this.hasOloPass = hasOloPass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOloId() {
        return oloId;
    }

    public void setOloId(String oloId) {
        this.oloId = oloId;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public String getPosReferenceResponse() {
        return posReferenceResponse;
    }

    public void setPosReferenceResponse(String posReferenceResponse) {
        this.posReferenceResponse = posReferenceResponse;
    }

    /**
     * Returns the stored BasketProduct list itself, null until setProducts is called.
     */
    public List<BasketProduct> getProducts() {
        return products;
    }

    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    public String getReadyTime() {
        return readyTime;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public String getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }

    public String getTimePlaced() {
        return timePlaced;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVendorExtRef() {
        return vendorExtRef;
    }

    public void setVendorExtRef(String vendorExtRef) {
        this.vendorExtRef = vendorExtRef;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public boolean isFeedbackGiven() {
        return isFeedbackGiven;
    }

    public void setFeedbackGiven(boolean feedbackGiven) {
        isFeedbackGiven = feedbackGiven;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public List<CustomFieldOD> getFieldODS() {
        return fieldODS;
    }

    public void setFieldODS(List<CustomFieldOD> fieldODS) {
        this.fieldODS = fieldODS;
    }

    public List<Tax> getFees() {
        return fees;
    }

    public void setFees(List<Tax> fees) {
        this.fees = fees;
    }

    /**
     * Returns the stored string as set; it is not summed from getFees().
     */
    public String getTotalFees() {
        return totalFees;
    }

    public void setTotalFees(String totalFees) {
        this.totalFees = totalFees;
    }

}
