/*
 * Holds one submitted order as a mutable, serializable data holder: status and references, money
 * amounts, times, vendor details, hand-off mode and charge, the product list, editability and the
 * parts of a delivery address. Each setter stores its value unchecked and each getter returns it
 * as stored; no method touches another field, so no call order is needed.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing fields or non-private methods alters the computed
 * one and makes earlier serialized instances unreadable.
 */
public class SubmitOrder implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Money amounts are kept as strings. Summing them, for example subtotal plus salesTax, needs
     * parsing first. customerHandOffCharge, by contrast, is a double.
     */
    private String subTotal;

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    private String salesTax;

    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private String orderRef;

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    /**
     * Both times are text and this class defines no format, so working out the wait between
     * timePlaced and readyTime needs parsing with whatever format the caller used.
     */
    private String timePlaced;

    public String getTimePlaced() {
        return timePlaced;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }

    private String readyTime;

    public String getReadyTime() {
        return readyTime;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    /**
     * Field and accessors share the spelling vendorNmae, as vendorEtxRef does below, so any
     * mapping by name must use these exact spellings.
     */
    private String vendorNmae;

    public String getVendorNmae() {
        return vendorNmae;
    }

    public void setVendorNmae(String vendorNmae) {
        this.vendorNmae = vendorNmae;
    }

    private String vendorEtxRef;

    public String getVendorEtxRef() {
        return vendorEtxRef;
    }

    public void setVendorEtxRef(String vendorEtxRef) {
        this.vendorEtxRef = vendorEtxRef;
    }

    private String deliveryMode;

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * Primitive double, so 0 when never set.
     */
    private double customerHandOffCharge;

    public double getCustomerHandOffCharge() {
        return customerHandOffCharge;
    }

    public void setCustomerHandOffCharge(double customerHandOffCharge) {
        this.customerHandOffCharge = customerHandOffCharge;
    }

    /**
     * The field has no access modifier, so classes in this package can read or replace it without
     * going through the setter; it starts null, and the getter returns the same list object, not a
     * copy.
     */
    List<BasketProduct> products = null;

    public List<BasketProduct> getProducts() {
        return products;
    }

    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    /**
     * Both ids are primitive longs, so an unset id reads as 0, unlike the String id above, which
     * reads null.
     */
    private long oloId;

    public long getOloId() {
        return oloId;
    }

    public void setOloId(long oloId) {
        this.oloId = oloId;
    }

    private long vendorId;

    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Primitive boolean, so it reads false until setEditable(true) is called.
     */
    private boolean isEditable;

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    /**
     * Taking the discount off the total means parsing both strings first; new
     * BigDecimal("10.00").subtract(new BigDecimal("1.50")) gives 8.50.
     */
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * The delivery fields from here to the end are package-private like products, so code in the
     * same package can set them directly. Each starts null, and nothing here checks that they are
     * filled together.
     */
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

    /**
     * Kept as text, a phone number keeps a leading plus sign or zero that a numeric type would
     * drop.
     */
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

    /**
     * Kept as text, a zip code such as "02134" keeps its leading zero; parsed to an int it would
     * become 2134.
     */
    String deliveryZipcode;

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }
}
