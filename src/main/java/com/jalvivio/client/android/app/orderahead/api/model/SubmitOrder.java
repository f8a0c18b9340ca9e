/*
 * Holds the fields of a submitted order's reply: ids, customer and delivery details, timing, money
 * amounts, taxes, coupons, rewards and the ordered items. Every field has a setter, but only id,
 * readyTime and total have getters, so the other values are not read anywhere in this class. Java
 * serialization can write the whole object only if the objects in its list and object fields
 * (Card, Coupon, Tax and the rest) are serializable too. Fields that are never set keep Java
 * defaults: null, 0 or false.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply to a submitted order.
 */
public class SubmitOrder implements Serializable {

    private int app_id;
    private List<RewardItem> appliedRewards;
    private String arrivalStatus;
    private int asap_lead_time;
    private Card card;
    private List<Coupon> coupons;
    /**
     * An int holds at most 2,147,483,647, so this field, due_timestamp and submit_timestamp cannot
     * carry millisecond counts, and their setters take int as well.
     */
    private int creation_timestamp;
    private String currency;
    /**
     * Money comes in two forms: customerHandOffCharge, delivery_fee and tip are doubles, while
     * discount, salesTax, subTotal, total and totalFees are strings that must be parsed before any
     * arithmetic.
     */
    private double customerHandOffCharge;
    private String customer_name;
    private String customer_phone;
    private String deliveryBuilding;
    private String deliveryCity;
    private String deliveryId;
    private String deliveryMode;
    private String deliveryPhonenumber;
    private String deliverySpecialinstructions;
    private String deliveryState;
    private String deliveryStreetaddress;
    private String deliveryStreetaddress2;
    private String deliveryZipcode;
    private double delivery_fee;
    private String discount;
    private int donation;
    private int due_timestamp;
    private boolean editable;
    private String eta;
    /**
     * Declared as ArrayList rather than List, so setFieldODS accepts only an ArrayList or a
     * subclass of it.
     */
    private ArrayList<CustomFieldOD> fieldODS;
    private String id;
    private String name;
    /**
     * oloId and vendorId are long, unlike the int ids app_id and short_id.
     */
    private long oloId;
    private String orderRef;
    private String orderType;
    private String order_date;
    /**
     * The items are BasketProduct, not the Products type of this package.
     */
    private List<BasketProduct> products;
    private String readyTime;
    private String salesTax;
    private int short_id;
    private String status;
    private String subTotal;
    /**
     * submit_now and editable read false until their setters run.
     */
    private boolean submit_now;
    private int submit_timestamp;
    private List<Tax> taxes;
    private String time;
    private String timeMode;
    private String timePlaced;
    private double tip;
    private String total;
    private String totalFees;
    private String u;
    private String value;
    private String vendorEtxRef;
    private long vendorId;
    /**
     * The field and its setter are both spelled vendorNmae, so a rename has to change both
     * together.
     */
    private String vendorNmae;

    /**
     * Returns null until setId has stored a value.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the ready time text as stored, or null when it was never set; no parsing happens
     * here.
     */
    public String getReadyTime() {
        return readyTime;
    }

    /**
     * Returns the total as the stored text, not as a number, so callers must parse it to compute
     * with it; returns null when it was never set.
     */
    public String getTotal() {
        return total;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show up here; the
     * same holds for the other list setters and for setCard.
     */
    public void setAppliedRewards(List<RewardItem> appliedRewards) {
        this.appliedRewards = appliedRewards;
    }

    public void setArrivalStatus(String arrivalStatus) {
        this.arrivalStatus = arrivalStatus;
    }

    public void setAsap_lead_time(int asap_lead_time) {
        this.asap_lead_time = asap_lead_time;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCreation_timestamp(int creation_timestamp) {
        this.creation_timestamp = creation_timestamp;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerHandOffCharge(double customerHandOffCharge) {
        this.customerHandOffCharge = customerHandOffCharge;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public void setDeliveryBuilding(String deliveryBuilding) {
        this.deliveryBuilding = deliveryBuilding;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setDeliveryPhonenumber(String deliveryPhonenumber) {
        this.deliveryPhonenumber = deliveryPhonenumber;
    }

    public void setDeliverySpecialinstructions(String deliverySpecialinstructions) {
        this.deliverySpecialinstructions = deliverySpecialinstructions;
    }

    public void setDeliveryState(String deliveryState) {
        this.deliveryState = deliveryState;
    }

    public void setDeliveryStreetaddress(String deliveryStreetaddress) {
        this.deliveryStreetaddress = deliveryStreetaddress;
    }

    public void setDeliveryStreetaddress2(String deliveryStreetaddress2) {
        this.deliveryStreetaddress2 = deliveryStreetaddress2;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    public void setDelivery_fee(double delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDonation(int donation) {
        this.donation = donation;
    }

    public void setDue_timestamp(int due_timestamp) {
        this.due_timestamp = due_timestamp;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setFieldODS(ArrayList<CustomFieldOD> fieldODS) {
        this.fieldODS = fieldODS;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOloId(long oloId) {
        this.oloId = oloId;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * Takes BasketProduct items as they are; a null list is stored as null, since nothing checks
     * it.
     */
    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public void setShort_id(int short_id) {
        this.short_id = short_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setSubmit_now(boolean submit_now) {
        this.submit_now = submit_now;
    }

    public void setSubmit_timestamp(int submit_timestamp) {
        this.submit_timestamp = submit_timestamp;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalFees(String totalFees) {
        this.totalFees = totalFees;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVendorEtxRef(String vendorEtxRef) {
        this.vendorEtxRef = vendorEtxRef;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorNmae(String vendorNmae) {
        this.vendorNmae = vendorNmae;
    }
}
