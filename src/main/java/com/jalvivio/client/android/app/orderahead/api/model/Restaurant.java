/*
 * Holds one restaurant's details as a serializable data holder: identity, address and coordinates,
 * ordering capabilities, money limits, hours and several attached lists. Every member is a field
 * with a getter and setter that store or return the value as given, with no checking, conversion
 * or copying, so a caller who keeps a returned list or object shares it with this instance. Boxed
 * Boolean fields read as null until set, while primitive fields read as false or 0. Lists start as
 * null except the two holiday-hour lists, which start empty; the category group starts as a new
 * object. Calls may come in any order.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only when every object reachable from its fields is
 * itself serializable, including each list element, the hours and category objects, and every
 * value put into additionalProperties; otherwise writing it throws NotSerializableException.
 */
public class Restaurant implements Serializable {

    private String id;

    private String name;

    private String storename;

    private String telephone;

    private String streetaddress;

    private String crossstreet;

    private String city;
    /**
     * Returns null until set, so a caller that unboxes the result, for example in an if condition,
     * needs a null check first; the same holds for the other fields declared as Boolean.
     */
    public Boolean getAllowGiftCardTip() {
        return allowGiftCardTip;
    }

    public void setAllowGiftCardTip(Boolean allowGiftCardTip) {
        this.allowGiftCardTip = allowGiftCardTip;
    }

    private Boolean allowGiftCardTip;

    /**
     * Backed by a primitive, so it reads false until set and can never be null.
     */
    public boolean isNotHaveCapacity() {
        return isNotHaveCapacity;
    }

    public void setNotHaveCapacity(boolean notHaveCapacity) {
        isNotHaveCapacity = notHaveCapacity;
    }

    /**
     * Package-private, so classes in the same package can read or write it directly without going
     * through the accessors above.
     */
    boolean isNotHaveCapacity;

    public String getPxStoreCode() {
        return pxStoreCode;
    }

    public void setPxStoreCode(String pxStoreCode) {
        this.pxStoreCode = pxStoreCode;
    }

    /**
     * Also package-private and null until set.
     */
    String pxStoreCode;

    public String getTipDefault() {
        return tipDefault;
    }

    public void setTipDefault(String tipDefault) {
        this.tipDefault = tipDefault;
    }

    /**
     * Kept as text, so any numeric use needs parsing by the caller, who must also handle null when
     * no default was set.
     */
    private String tipDefault;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * Restaurant; null until set.
     */
    public List<ServiceChannel> getServiceChannelList() {
        return serviceChannelList;
    }

    public void setServiceChannelList(List<ServiceChannel> serviceChannelList) {
        this.serviceChannelList = serviceChannelList;
    }

    private List<ServiceChannel> serviceChannelList;


    public boolean isAcceptsOnlineOrderingEnabled() {
        return acceptsOnlineOrderingEnabled;
    }

    public void setAcceptsOnlineOrderingEnabled(boolean acceptsOnlineOrderingEnabled) {
        this.acceptsOnlineOrderingEnabled = acceptsOnlineOrderingEnabled;
    }

    /**
     * Independent of supportsonlineordering below: setting either one leaves the other unchanged,
     * and this one reads false when unset while the other reads null.
     */
    private boolean acceptsOnlineOrderingEnabled;

    private String state;

    private String zip;

    private String country;

    /**
     * Latitude and longitude are held as strings, so a distance or map calculation has to parse
     * them and handle null or non-numeric text itself.
     */
    private String latitude;

    private String longitude;

    /**
     * Reads 0 when unset, which looks the same as an explicit zero offset; nothing here records
     * whether it was ever set.
     */
    private long utcoffset;

    private String url;

    private String mobileurl;

    private String distance;

    private String extref;

    private Boolean advanceonly;

    /**
     * Also 0 when unset, so an unset value and an explicit zero days cannot be told apart.
     */
    private long advanceorderdays;

    private Boolean supportscoupons;

    private Boolean supportsloyalty;

    private String supportedcardtypes;

    private Boolean hasolopass;

    private Boolean supportsmanualfire;

    private Boolean candeliver;

    private Boolean canpickup;

    private Boolean supportscurbside;

    private Boolean supportsdispatch;

    private String deliveryarea;

    /**
     * The money amounts here have no stated unit, and each one defaults to 0 when unset.
     */
    private double minimumdeliveryorder;

    /**
     * Unlike the two double amounts around it, this is a long, so any fractional part is lost
     * before it reaches this field.
     */
    private long maximumpayinstoreorder;

    private double deliveryfee;

    private Boolean supportstip;

    private Boolean supportsspecialinstructions;

    /**
     * Stored as a primitive even though its accessors use Boolean, so it reads false by default.
     */
    private boolean isAdvancedOrderingEnabled;

    /**
     * Autoboxes the primitive field, so the result is never null, unlike the other Boolean
     * getters.
     */
    public Boolean getAdvancedOrderingEnabled() {
        return isAdvancedOrderingEnabled;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException
     * here.
     */
    public void setAdvancedOrderingEnabled(Boolean advancedOrderingEnabled) {
        isAdvancedOrderingEnabled = advancedOrderingEnabled;
    }

    /**
     * Reads 0 when unset; callers that treat it as a length limit get zero rather than "no limit"
     * unless they check for that.
     */
    private long specialinstructionsmaxlength;

    private Boolean supportsguestordering;

    private Boolean requiresphonenumber;

    private Boolean supportsonlineordering;

    private Boolean supportsnationalmenu;

    private Boolean supportsfeedback;

    private Boolean supportssplitpayments;

    private String slug;

    private Boolean isavailable;

    private Boolean supportsgrouporders;

    private Boolean supportsproductrecipientnames;

    private Boolean supportsbaskettransfers;

    private Boolean allowhandoffchoiceatmanualfire;

    private String productrecipientnamelabel;

    private String customerfacingmessage;

    private Boolean availabilitymessage;

    private Boolean supportsdrivethru;

    private Boolean showcalories;

    /**
     * This and the other lists initialised to null stay null until their setters run, so callers
     * must check before iterating.
     */
    private List<CustomField> customfields = null;

    private List<Label> labels = null;

    private List<MetaData> metadata = null;

    private List<String> supportedtimemodes = null;

    private List<String> attributes = null;

    private List<String> supportedcountries = null;

    /**
     * Created once here and never reassigned, so getAdditionalProperties never returns null.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    private List<String> acceptsPayment = null;

    private List<String> cardsType = null;

    private ArrayList<Fields> fieldsType = null;

    /**
     * Starts as a new object, so getCategoryGroup is non-null until setCategoryGroup is given
     * null.
     */
    private CategoryGroup categoryGroup = new CategoryGroup();
    private int lead;

    /**
     * Both holiday lists start empty rather than null, so a loop over them is safe until a setter
     * replaces them.
     */
    private List<HolidayHours> holidayHoursArrayList = new ArrayList<>();
    private List<HolidayHours> deliveryHolidayHoursArrayList = new ArrayList<>();
    private Boolean canDeliverNow;

    private CurbsideOD curbsideOD;
    /**
     * Public, so other code can change it directly as well as through setcoText.
     */
    public String coText;
    private double minimumTakeoutOrder;
    /**
     * Public as well, and independent of supportsfeedback: the two fields are never kept in step
     * here.
     */
    public boolean disableFeedback;
    /**
     * Null until set, like the other lists above.
     */
    private List<String> tipTypes = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreName() {
        return storename;
    }

    public void setStoreName(String name) {
        this.storename = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStreetAddress() {
        return streetaddress;
    }

    public void setStreetAddress(String streetaddress) {
        this.streetaddress = streetaddress;
    }

    public String getCrossStreet() {
        return crossstreet;
    }

    public void setCrossStreet(String crossstreet) {
        this.crossstreet = crossstreet;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public long getUtcoffset() {
        return utcoffset;
    }

    public void setUtcoffset(long utcoffset) {
        this.utcoffset = utcoffset;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobileUrl() {
        return mobileurl;
    }

    public void setMobileUrl(String mobileurl) {
        this.mobileurl = mobileurl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getExtRef() {
        return extref;
    }

    public void setExtRef(String extref) {
        this.extref = extref;
    }

    public Boolean getAdvanceOnly() {
        return advanceonly;
    }

    public void setAdvanceOnly(Boolean advanceonly) {
        this.advanceonly = advanceonly;
    }

    public long getAdvanceOrderDays() {
        return advanceorderdays;
    }

    public void setAdvanceOrderDays(long advanceorderdays) {
        this.advanceorderdays = advanceorderdays;
    }

    public Boolean getSupportsCoupons() {
        return supportscoupons;
    }

    public void setSupportsCoupons(Boolean supportscoupons) {
        this.supportscoupons = supportscoupons;
    }

    public Boolean getSupportsLoyalty() {
        return supportsloyalty;
    }

    public void setSupportsLoyalty(Boolean supportsloyalty) {
        this.supportsloyalty = supportsloyalty;
    }

    public String getSupportedCardTypes() {
        return supportedcardtypes;
    }

    public void setSupportedCardTypes(String supportedcardtypes) {
        this.supportedcardtypes = supportedcardtypes;
    }

    public Boolean getHasOloPass() {
        return hasolopass;
    }

    public void setHasOloPass(Boolean hasolopass) {
        this.hasolopass = hasolopass;
    }

    public Boolean getSupportsManualFire() {
        return supportsmanualfire;
    }

    public void setSupportsManualFire(Boolean supportsmanualfire) {
        this.supportsmanualfire = supportsmanualfire;
    }

    public Boolean getCanDeliver() {
        return candeliver;
    }

    public void setCanDeliver(Boolean candeliver) {
        this.candeliver = candeliver;
    }

    public Boolean getCanPickup() {
        return canpickup;
    }

    public void setCanPickup(Boolean canpickup) {
        this.canpickup = canpickup;
    }

    public Boolean getSupportsCurbside() {
        return supportscurbside;
    }

    public void setSupportsCurbside(Boolean supportscurbside) {
        this.supportscurbside = supportscurbside;
    }

    public Boolean getSupportsDispatch() {
        return supportsdispatch;
    }

    public void setSupportsDispatch(Boolean supportsdispatch) {
        this.supportsdispatch = supportsdispatch;
    }

    public String getDeliveryArea() {
        return deliveryarea;
    }

    public void setDeliveryArea(String deliveryarea) {
        this.deliveryarea = deliveryarea;
    }

    public double getMinimumDeliveryOrder() {
        return minimumdeliveryorder;
    }

    public void setMinimumDeliveryOrder(double minimumdeliveryorder) {
        this.minimumdeliveryorder = minimumdeliveryorder;
    }

    public long getMaximumPayInStoreOrder() {
        return maximumpayinstoreorder;
    }

    public void setMaximumPayInStoreOrder(long maximumpayinstoreorder) {
        this.maximumpayinstoreorder = maximumpayinstoreorder;
    }

    public double getDeliveryFee() {
        return deliveryfee;
    }

    public void setDeliveryFee(double deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public Boolean getSupportsTip() {
        return supportstip;
    }

    public void setSupportsTip(Boolean supportstip) {
        this.supportstip = supportstip;
    }

    public Boolean getSupportsSpecialInstructions() {
        return supportsspecialinstructions;
    }

    public void setSupportsSpecialInstructions(Boolean supportsspecialinstructions) {
        this.supportsspecialinstructions = supportsspecialinstructions;
    }

    public long getSpecialInstructionsMaxLength() {
        return specialinstructionsmaxlength;
    }

    public void setSpecialInstructionsMaxLength(long specialinstructionsmaxlength) {
        this.specialinstructionsmaxlength = specialinstructionsmaxlength;
    }

    public Boolean getSupportsGuestOrdering() {
        return supportsguestordering;
    }

    public void setSupportsGuestOrdering(Boolean supportsguestordering) {
        this.supportsguestordering = supportsguestordering;
    }

    public Boolean getRequiresPhoneNumber() {
        return requiresphonenumber;
    }

    public void setRequiresPhoneNumber(Boolean requiresphonenumber) {
        this.requiresphonenumber = requiresphonenumber;
    }

    public Boolean getSupportsOnlineOrdering() {
        return supportsonlineordering;
    }

    public void setSupportsOnlineOrdering(Boolean supportsonlineordering) {
        this.supportsonlineordering = supportsonlineordering;
    }

    public Boolean getSupportsNationalMenu() {
        return supportsnationalmenu;
    }

    public void setSupportsNationalMenu(Boolean supportsnationalmenu) {
        this.supportsnationalmenu = supportsnationalmenu;
    }

    public Boolean getSupportsFeedback() {
        return supportsfeedback;
    }

    public void setSupportsFeedback(Boolean supportsfeedback) {
        this.supportsfeedback = supportsfeedback;
    }

    public Boolean getSupportsSplitPayments() {
        return supportssplitpayments;
    }

    public void setSupportsSplitPayments(Boolean supportssplitpayments) {
        this.supportssplitpayments = supportssplitpayments;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Boolean getIsAvailable() {
        return isavailable;
    }

    public void setIsAvailable(Boolean isavailable) {
        this.isavailable = isavailable;
    }

    public Boolean getSupportsGroupOrders() {
        return supportsgrouporders;
    }

    public void setSupportsGroupOrders(Boolean supportsgrouporders) {
        this.supportsgrouporders = supportsgrouporders;
    }

    public Boolean getSupportsProductRecipientNames() {
        return supportsproductrecipientnames;
    }

    public void setSupportsProductRecipientNames(Boolean supportsproductrecipientnames) {
        this.supportsproductrecipientnames = supportsproductrecipientnames;
    }

    public Boolean getSupportsBasketTransfers() {
        return supportsbaskettransfers;
    }

    public void setSupportsBasketTransfers(Boolean supportsbaskettransfers) {
        this.supportsbaskettransfers = supportsbaskettransfers;
    }

    public Boolean getAllowHandOffChoiceAtManualFire() {
        return allowhandoffchoiceatmanualfire;
    }

    public void setAllowHandOffChoiceAtManualFire(Boolean allowhandoffchoiceatmanualfire) {
        this.allowhandoffchoiceatmanualfire = allowhandoffchoiceatmanualfire;
    }

    public String getProductRecipientNameLabel() {
        return productrecipientnamelabel;
    }

    public void setProductRecipientNameLabel(String productrecipientnamelabel) {
        this.productrecipientnamelabel = productrecipientnamelabel;
    }

    public String getCustomerFacingMessage() {
        return customerfacingmessage;
    }

    public void setCustomerFacingMessage(String customerfacingmessage) {
        this.customerfacingmessage = customerfacingmessage;
    }

    public Boolean getAvailabilityMessage() {
        return availabilitymessage;
    }

    public void setAvailabilityMessage(Boolean availabilitymessage) {
        this.availabilitymessage = availabilitymessage;
    }

    public Boolean getSupportsDriveThru() {
        return supportsdrivethru;
    }

    public void setSupportsDriveThru(Boolean supportsdrivethru) {
        this.supportsdrivethru = supportsdrivethru;
    }

    public Boolean getShowCalories() {
        return showcalories;
    }

    public void setShowCalories(Boolean showcalories) {
        this.showcalories = showcalories;
    }

    /**
     * Its getter and setter differ in case, so JavaBeans introspection derives two separate
     * property names from them: customfields to read, customFields to write.
     */
    public List<CustomField> getCustomfields() {
        return customfields;
    }

    public void setCustomFields(List<CustomField> customfields) {
        this.customfields = customfields;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<MetaData> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<MetaData> metadata) {
        this.metadata = metadata;
    }

    public List<String> getSupportedTimeModes() {
        return supportedtimemodes;
    }

    public void setSupportedTimeModes(List<String> supportedtimemodes) {
        this.supportedtimemodes = supportedtimemodes;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<String> attributes) {
        this.attributes = attributes;
    }

    public List<String> getSupportedCountries() {
        return supportedcountries;
    }

    public void setSupportedCountries(List<String> supportedcountries) {
        this.supportedcountries = supportedcountries;
    }

    /**
     * Returns the live map, so entries added through it and through setAdditionalProperty land in
     * the same HashMap.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A second call with the same name replaces the earlier value; HashMap also accepts a null
     * name and a null value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public List<String> getTipTypes() {
        return tipTypes;
    }

    public void setTipTypes(List<String> tipTypes) {
        this.tipTypes = tipTypes;
    }

    public List<String> getAcceptsPayment() {
        return acceptsPayment;
    }

    public void setAcceptsPayment(List<String> acceptsPayment) {
        this.acceptsPayment = acceptsPayment;
    }

    public List<String> getCardsType() {
        return cardsType;
    }

    public void setCardsType(List<String> cardsType) {
        this.cardsType = cardsType;
    }

    /**
     * Writes canDeliverNow, the field read by getCanDeliverNow, even though the two method names
     * differ.
     */
    public void setCanDeliveryNow(Boolean canDeliveryNow) {
        this.canDeliverNow = canDeliveryNow;
    }

    public Boolean getCanDeliverNow() {
        return this.canDeliverNow;
    }

    /**
     * Reads 0 when unset, like the other double amounts.
     */
    public double getminimumTakeoutOrder() {
        return minimumTakeoutOrder;
    }

    /**
     * Despite the parameter name, this writes minimumTakeoutOrder and leaves the deliveryfee field
     * unchanged.
     */
    public void setminimumTakeoutOrder(double deliveryfee) {
        this.minimumTakeoutOrder = deliveryfee;
    }

    public Hours getPickupHours() {
        return pickupHours;
    }

    public void setPickupHours(Hours pickupHours) {
        this.pickupHours = pickupHours;
    }

    /**
     * Null until set, as is deliveryHours.
     */
    private Hours pickupHours;

    public Hours getDeliveryHours() {
        return deliveryHours;
    }

    public void setDeliveryHours(Hours deliveryHours) {
        this.deliveryHours = deliveryHours;
    }

    private Hours deliveryHours;

    /**
     * Typed as ArrayList rather than List, so a caller must pass an ArrayList to the setter.
     */
    public ArrayList<Fields> getFieldsType() {
        return fieldsType;
    }

    public void setFieldsType(ArrayList<Fields> fieldsType) {
        this.fieldsType = fieldsType;
    }


    public String getcoText() {
        return coText;
    }

    /**
     * The parameter is named canDeliveryNow, but the value goes into coText; the canDeliverNow
     * field is not touched.
     */
    public void setcoText(String canDeliveryNow) {
        this.coText = canDeliveryNow;
    }

    public CurbsideOD getCurbsideOD() {
        return curbsideOD;
    }

    public void setCurbsideOD(CurbsideOD curbsideOD) {
        this.curbsideOD = curbsideOD;
    }

    /**
     * Returns the stored object itself, so changes made through it affect this Restaurant.
     */
    public CategoryGroup getCategoryGroup() {
        return categoryGroup;
    }

    public void setCategoryGroup(CategoryGroup categoryGroup) {
        this.categoryGroup = categoryGroup;
    }


    /**
     * Reads 0 when unset.
     */
    public int getLead() {
        return lead;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }

    /**
     * Returns the public field, which may also have been changed directly.
     */
    public boolean isDisableFeedback() {
        return disableFeedback;
    }

    public void setDisableFeedback(boolean disableFeedback) {
        this.disableFeedback = disableFeedback;
    }

    public List<HolidayHours> getHolidayHoursArrayList() {
        return holidayHoursArrayList;
    }

    /**
     * Writes the same storename field as setStoreName, so whichever of the two runs last decides
     * the value.
     */
    public void setStorename(String storename) {
        this.storename = storename;
    }

    /**
     * Replaces the initial empty list, so passing null here makes getHolidayHoursArrayList return
     * null afterwards.
     */
    public void setHolidayHoursArrayList(List<HolidayHours> holidayHoursArrayList) {
        this.holidayHoursArrayList = holidayHoursArrayList;
    }

    public  void setDeliveryHolidayHoursArrayList(List<HolidayHours> deliveryHolidayHours)
    {
        // Same as above for the delivery list: passing null removes its empty-list default.
        this.deliveryHolidayHoursArrayList = deliveryHolidayHours;
    }

    public List<HolidayHours> getDeliveryHolidayHoursArrayList() {
        return deliveryHolidayHoursArrayList;
    }
}
