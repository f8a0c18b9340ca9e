/*
 * Holds the state of one order basket as a mutable JavaBean-style object: identifiers, status
 * flags, timing, delivery and contact details, amounts, taxes, fees, tips, discounts, rewards,
 * gift cards and the product list. Every method is a plain getter or setter over one field, with
 * no computation or validation, so keeping related values consistent, such as subTotal, taxes and
 * total, is left to whoever fills the object. Reference-typed fields start as null except
 * couponDiscount, which starts as an empty string, and primitive fields start at zero or false.
 * Some fields are reachable through two differently named accessors that share the same storage.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no explicit serialVersionUID, so the JVM derives one from the class
 * shape; adding, removing or retyping a field changes it and makes earlier serialized instances
 * unreadable. Java serialization of an instance also requires every non-null list and element
 * object it holds to be serializable.
 */
public class CreateBasket implements Serializable {



    String status;
    String name;
    String id;
    String posOrderId;
    String resturantId;
    /**
     * Kept as an int defaulting to 0 and independent of the boolean orderPaid; no setter here
     * updates one from the other, so the two can disagree if only one is set.
     */
    int paid;
    int s;

    /**
     * Private and null until setTipsApplied is called; stored as a String, so no numeric check
     * happens here.
     */
    private String tipsApplied;
    private String tipsPaymentAppliedDetail;

    /**
     * Null until set; tip payment options are kept in this list separately from AcceptsPayment,
     * and nothing here links the two.
     */
    List<String> tipAcceptsPayment;
    /**
     * Null until set; getSavedGiftCardsList returns this same list object rather than a copy.
     */
    List<SavedGiftCards> savedGiftCardsList;

    /**
     * Null until set; getAcceptsPayment returns this very list object, so adding to or clearing
     * the returned list changes the basket itself.
     */
    List<String> AcceptsPayment;

    public String getTipsPaymentAppliedDetail() {
        return tipsPaymentAppliedDetail;
    }

    public void setTipsPaymentAppliedDetail(String tipsPaymentAppliedDetail) {
        this.tipsPaymentAppliedDetail = tipsPaymentAppliedDetail;
    }

    public String getTipsApplied() {
        return tipsApplied;
    }

    public void setTipsApplied(String tipsApplied) {
        this.tipsApplied = tipsApplied;
    }

    public List<String> getTipAcceptsPayment() {
        return tipAcceptsPayment;
    }

    public void setTipAcceptsPayment(List<String> tipAcceptsPayment) {
        this.tipAcceptsPayment = tipAcceptsPayment;
    }

    public List<SavedGiftCards> getSavedGiftCardsList() {
        return savedGiftCardsList;
    }

    public void setSavedGiftCardsList(List<SavedGiftCards> savedGiftCardsList) {
        this.savedGiftCardsList = savedGiftCardsList;
    }

    public List<String> getAcceptsPayment() {
        return AcceptsPayment;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list are visible through getAcceptsPayment; passing null clears it.
     */
    public void setAcceptsPayment(List<String> list) {
        AcceptsPayment = list;
    }

    public String getDeliveryExpDisplay() {
        return deliveryExpDisplay;
    }

    public void setDeliveryExpDisplay(String deliveryExpDisplay) {
        this.deliveryExpDisplay = deliveryExpDisplay;
    }

    String deliveryExpDisplay;

    public Integer getSuggestedTipPercentage() {
        return suggestedTipPercentage;
    }

    public void setSuggestedTipPercentage(Integer suggestedTipPercentage) {
        this.suggestedTipPercentage = suggestedTipPercentage;
    }

    /**
     * Boxed Integer rather than int, so it can be null to mark an absent suggestion; a caller
     * assigning getSuggestedTipPercentage() to an int unboxes it and throws NullPointerException
     * when it is null.
     */
    Integer suggestedTipPercentage;

    public List<ComboDetail> getComboDetail() {
        return comboDetail;
    }

    public void setComboDetail(List<ComboDetail> comboDetail) {
        this.comboDetail = comboDetail;
    }

    List<ComboDetail> comboDetail;

    public String getOrderingFor() {
        return orderingFor;
    }

    public void setOrderingFor(String orderingFor) {
        this.orderingFor = orderingFor;
    }

    String orderingFor;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    List<Coupon> coupons;

    public List<Fields> getFields() {
        return fields;
    }

    public void setFields(List<Fields> fields) {
        this.fields = fields;
    }

    /**
     * Private and null until setFields is called; the getter hands back the stored list itself.
     */
    private List<Fields> fields;

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    String eta;

    String eventDateTimeEnd;
    String orderDate;
    String submitTime;
    /**
     * Held as a 32-bit int, so it cannot exceed 2147483647; a millisecond count such as
     * 1,700,000,000,000 would overflow and could only be stored after widening the type to long.
     */
    int submitTimeStamp;


    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }
    public int getSubmitTimeStamp() { return submitTimeStamp; }
    public void setSubmitTimeStamp(int submitTimeStamp) { this.submitTimeStamp = submitTimeStamp; }

    /**
     * Plain int defaulting to 0; nothing here relates it to submitTimeStamp, creation_timestamp or
     * the string time fields, so each must be set on its own.
     */
    int time;


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    String u;
    /**
     * Both flags default to false, so an instance whose setters were never called reads as not
     * refunded and not submitted now.
     */
    boolean refunded;
    boolean submitNow;

    public boolean isRefunded() {
        return refunded;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public boolean isSubmitNow() {
        return submitNow;
    }

    public void setSubmitNow(boolean submitNow) {
        this.submitNow = submitNow;
    }


    public String getAsapSubmitDatetimeIso() {
        return asapSubmitDatetimeIso;
    }

    public void setAsapSubmitDatetimeIso(String asapSubmitDatetimeIso) {
        this.asapSubmitDatetimeIso = asapSubmitDatetimeIso;
    }

    /**
     * Kept as raw text; no parsing or format check happens here, so a malformed value only
     * surfaces in code that reads and parses it.
     */
    String asapSubmitDatetimeIso;

    /**
     * Int amount defaulting to 0; it is not added into total or any other amount by this class.
     */
    int donation;

    public int getDonation() {
        return donation;
    }

    public void setDonation(int donation) {
        this.donation = donation;
    }

    /**
     * Same int limit as submitTimeStamp: values above 2147483647 cannot be stored. The underscore
     * naming is carried into the accessor names getCreation_timestamp and setCreation_timestamp.
     */
    int creation_timestamp;
    String currency;

    /**
     * Int defaulting to 0, stored apart from leadTimeEstimateMinutes, which is a String; nothing
     * converts between them.
     */
    int asap_lead_time;

    public int getCreation_timestamp() {
        return creation_timestamp;
    }

    public void setCreation_timestamp(int creation_timestamp) {
        this.creation_timestamp = creation_timestamp;
    }


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    /**
     * Numeric value kept alongside the String id; the two are stored independently and default to
     * 0 and null respectively.
     */
    int short_id;


    public int getAsap_lead_time() {
        return asap_lead_time;
    }

    public void setAsap_lead_time(int asap_lead_time) {
        this.asap_lead_time = asap_lead_time;
    }

    public int getShort_id() {
        return short_id;
    }

    public void setShort_id(int short_id) {
        this.short_id = short_id;
    }

    /**
     * An int, unlike the String amounts such as fee, total and subTotal, so it defaults to 0 and
     * an unset fee cannot be told apart from a zero fee.
     */
    int deliveryFee;


    public int getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }


    /**
     * Text amount stored separately from deliveryFee and from the fees list and totalFees; none is
     * derived from another.
     */
    String fee;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    String submit_url;

    public String getSubmit_url() {
        return submit_url;
    }

    public void setSubmit_url(String submit_url) {
        this.submit_url = submit_url;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResturantId() {
        return resturantId;
    }

    public void setResturantId(String resturantId) {
        this.resturantId = resturantId;
    }


    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }


    String orderType;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    String numberOfGuests;

    public String getNumberOfGuests() {
        return numberOfGuests;
    }

    public void setNumberOfGuests(String numberOfGuests) {
        this.numberOfGuests = numberOfGuests;
    }

    /**
     * Integer ids default to 0, so 0 stands both for a real id of zero and for an id never set.
     */
    int billingId;

    public int getBillingId() {
        return billingId;
    }

    public void setBillingId(int billingId) {
        this.billingId = billingId;
    }

    int customerId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Any int is accepted; there are no constants or range checks here, and it defaults to 0.
     */
    int discountType;

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    /**
     * Held as an int, so a fractional rate cannot be stored; totalDiscount, discount and
     * couponDiscount are not computed from it.
     */
    int discountRate;

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    String discountCode;

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    String deliveryCompany;

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    String addressLine2;

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    String addressState;

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    String contactName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Stored as a bare int with no range check, defaulting to 0.
     */
    int paymentType;

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    int autofireTime;

    public int getAutofireTime() {
        return autofireTime;
    }

    public void setAutofireTime(int autofireTime) {
        this.autofireTime = autofireTime;
    }

    /**
     * Defaults to 0.0, and since latitude and longitude of 0.0 is a real position, an unset
     * location cannot be told apart from that point by these fields alone.
     */
    double latitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    double longitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    int serviceChannelId;

    public int getServiceChannelId() {
        return serviceChannelId;
    }

    public void setServiceChannelId(int serviceChannelId) {
        this.serviceChannelId = serviceChannelId;
    }

    public String getEventDateTimeEnd() {
        return eventDateTimeEnd;
    }

    public void setEventDateTimeEnd(String eventDateTimeEnd) {
        this.eventDateTimeEnd = eventDateTimeEnd;
    }


    String createdDateTime;

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    String app_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    int totalDiscount;

    public int getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(int totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    String emailAddress;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    // Payment Related

    boolean orderPaid;

    /**
     * The boolean flags orderPaid, orderLocked and orderDeleted default to false and are set
     * independently; setting one has no effect on the others or on orderStatus.
     */
    public boolean isOrderPaid() {
        return orderPaid;
    }

    public void setOrderPaid(boolean orderPaid) {
        this.orderPaid = orderPaid;
    }

    boolean orderLocked;

    public boolean isOrderLocked() {
        return orderLocked;
    }

    public void setOrderLocked(boolean orderLocked) {
        this.orderLocked = orderLocked;
    }

    /**
     * Integer status kept alongside the String status field; neither setter updates the other.
     */
    int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPosOrderId() {
        return posOrderId;
    }

    public void setPosOrderId(String posOrderId) {
        this.posOrderId = posOrderId;
    }

    int adminId;

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    boolean orderDeleted;

    public boolean isOrderDeleted() {
        return orderDeleted;
    }

    public void setOrderDeleted(boolean orderDeleted) {
        this.orderDeleted = orderDeleted;
    }

    String poNumber;

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    /**
     * Defaults to false; nothing here checks it in setTip or setTipsApplied, so tip values can be
     * stored even while it is false.
     */
    boolean allowsTip;
    public boolean isAllowsTip() {
        return allowsTip;
    }

    public void setAllowsTip(boolean allowsTip) {
        this.allowsTip = allowsTip;
    }

    List<RewardItem> appliedRewards;

    public List<RewardItem>  getAppliedRewards() {
        return appliedRewards;
    }

    public void setAppliedRewards(List<RewardItem> appliedRewards) {
        this.appliedRewards = appliedRewards;
    }

    String contactNumber;

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * The only reference field with an initial value: it starts as an empty string, so reading it
     * before any setter gives "" rather than null, though setCouponDiscount(null) still stores
     * null.
     */
    String couponDiscount = "";

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    String customerHandOffCharge;

    public String getCustomerHandOffCharge() {
        return customerHandOffCharge;
    }

    public void setCustomerHandOffCharge(String customerHandOffCharge) {
        this.customerHandOffCharge = customerHandOffCharge;
    }


    List<CustomField> customFields;

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    String deliveryAddress;

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    String deliveryBuilding;

    public String getDeliveryBuilding() {
        return deliveryBuilding;
    }

    public void setDeliveryBuilding(String deliveryBuilding) {
        this.deliveryBuilding = deliveryBuilding;
    }

    String deliveryCity;

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    String deliveryId;

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }


    String deliveryPhonenumber;

    public String getDeliveryPhonenumber() {
        return deliveryPhonenumber;
    }

    public void setDeliveryPhonenumber(String deliveryPhonenumber) {
        this.deliveryPhonenumber = deliveryPhonenumber;
    }


    String deliverySpecialinstructions;

    public String getDeliverySpecialinstructions() {
        return deliverySpecialinstructions;
    }

    public void setDeliverySpecialinstructions(String deliverySpecialinstructions) {
        this.deliverySpecialinstructions = deliverySpecialinstructions;
    }


    String deliveryStreetaddress;

    public String getDeliveryStreetaddress() {
        return deliveryStreetaddress;
    }

    public void setDeliveryStreetaddress(String deliveryStreetaddress) {
        this.deliveryStreetaddress = deliveryStreetaddress;
    }

    String deliveryZipcode;

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    String deliveryMode;

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * Single discount text kept beside the discounts list, the int totalDiscount and
     * couponDiscount; the class never sums or reconciles them.
     */
    String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    List<String> discounts;

    public List<String> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<String> discounts) {
        this.discounts = discounts;
    }

    String earliestReadyTime;

    public String getEarliestReadyTime() {
        return earliestReadyTime;
    }

    public void setEarliestReadyTime(String earliestReadyTime) {
        this.earliestReadyTime = earliestReadyTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * One field behind two getters and two setters: getIsUpSellEnabled and isUpSellEnabled both
     * read it, setIsUpSellEnabled and setUpSellEnabled both write it, so either pair gives the
     * same value.
     */
    boolean isUpSellEnabled;

    public boolean getIsUpSellEnabled() {
        return isUpSellEnabled;
    }

    public void setIsUpSellEnabled(boolean isUpSellEnabled) {
        this.isUpSellEnabled = isUpSellEnabled;
    }

    String leadTimeEstimateMinutes;

    public String getLeadTimeEstimateMinutes() {
        return leadTimeEstimateMinutes;
    }

    public void setLeadTimeEstimateMinutes(String leadTimeEstimateMinutes) {
        this.leadTimeEstimateMinutes = leadTimeEstimateMinutes;
    }

    String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Null until set; getProducts hands back this same list, so code that adds or removes products
     * through the returned reference edits the basket directly.
     */
    List<BasketProduct> products;

    public List<BasketProduct> getProducts() {
        return products;
    }

    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }


    String salesTax;

    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }


    String subTotal;

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    /**
     * Itemised taxes, kept apart from the int tax and the String salesTax; none of the three is
     * derived from another here.
     */
    List<Tax> taxes;

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    String timeMode;

    public String getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }


    String timeWanted;

    public String getTimeWanted() {
        return timeWanted;
    }

    public void setTimeWanted(String timeWanted) {
        this.timeWanted = timeWanted;
    }

    String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Null until set, so callers must tell a null list from an empty one.
     */
    List<String> validationMessages;

    public List<String> getValidationMessages() {
        return validationMessages;
    }

    public void setValidationMessages(List<String> validationMessages) {
        this.validationMessages = validationMessages;
    }


    String vendorId;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }


    /**
     * getVendorOnLine and isVendorOnLine both return this field, and setVendorOnLine is the one
     * setter writing it.
     */
    boolean vendorOnLine;

    public boolean getVendorOnLine() {
        return vendorOnLine;
    }

    public void setVendorOnLine(boolean vendorOnLine) {
        this.vendorOnLine = vendorOnLine;
    }

    /**
     * getWasUpSold and isWasUpSold both return this field; setWasUpSold writes it.
     */
    boolean wasUpSold;

    public boolean getWasUpSold() {
        return wasUpSold;
    }

    public void setWasUpSold(boolean wasUpSold) {
        this.wasUpSold = wasUpSold;
    }

    /**
     * Read by getIsGuestOrder and isGuestOrder and written by setIsGuestOrder and setGuestOrder,
     * all on this one field, defaulting to false.
     */
    boolean isGuestOrder;

    public void setIsGuestOrder(boolean isGuestOrder) {
        this.isGuestOrder = isGuestOrder;
    }

    public boolean getIsGuestOrder() {
        return isGuestOrder;
    }

    public boolean isUpSellEnabled() {
        return isUpSellEnabled;
    }

    public void setUpSellEnabled(boolean upSellEnabled) {
        isUpSellEnabled = upSellEnabled;
    }

    public boolean isVendorOnLine() {
        return vendorOnLine;
    }

    public boolean isWasUpSold() {
        return wasUpSold;
    }

    public int getTax() {
        return tax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    /**
     * Int tax amount defaulting to 0, declared after its accessors; Java lets methods written
     * above a field use it.
     */
    int tax;

    public boolean isGuestOrder() {
        return isGuestOrder;
    }

    public void setGuestOrder(boolean guestOrder) {
        isGuestOrder = guestOrder;
    }

    /**
     * Null until set; stored as plain text with no format check.
     */
    String GCNumber;

    public String getGCNumber() {
        return GCNumber;
    }

    public void setGCNumber(String GCNumber) {
        this.GCNumber = GCNumber;
    }

    /**
     * Fee entries reuse the Tax element type; totalFees is not computed from this list and must be
     * set separately.
     */
    private List<Tax> fees;

    public List<Tax> getFees() {
        return fees;
    }

    public void setFees(List<Tax> fees) {
        this.fees = fees;
    }

    private String totalFees;

    public String getTotalFees() {
        return totalFees;
    }
    public void setTotalFees(String totalFees) {
        this.totalFees = totalFees;
    }

    /**
     * Holds a SavedGiftCards object, not a flag, and is null until set.
     */
    private SavedGiftCards autoGCEnabled;

    public SavedGiftCards getAutoGCEnabled() {
        return autoGCEnabled;
    }

    public void setAutoGCEnabled(SavedGiftCards autoGCEnabled) {
        this.autoGCEnabled = autoGCEnabled;
    }
}
