package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ItemConfig implements Parcelable {

	@Expose
	@SerializedName("code")
	private String code;

	@Expose
	@SerializedName("customerPriceEnabled")
	private Boolean customerPriceEnabled;

	@Expose
	@SerializedName("initialPrice")
	private String initialPrice;

	@Expose
	@SerializedName("itemType")
	private String itemType;

	@Expose
	@SerializedName("label")
	private String label;

	@Expose
	@SerializedName("plural")
	private String plural;

	/**
	 * Starts as an empty list so the Parcel constructor can append into it with readList, and so a
	 * default-constructed item returns an empty list here unless setPriceList is given null.
	 */
	@Expose
	@SerializedName("priceList")
	private List<String> priceList = new ArrayList<>();

	@Expose
	@SerializedName("priceRangeHigh")
	private String priceRangeHigh;

	@Expose
	@SerializedName("priceRangeLow")
	private String priceRangeLow;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("thumbnailImageUrl")
	private String thumbnailImageUrl;

	@Expose
	@SerializedName("imageUrl")
	private String imageUrl;

	@Expose
	@SerializedName("price")
	private String price;

	/**
	 * Initialized for the same reason as priceList: readList in the Parcel constructor adds to
	 * this existing list rather than creating one.
	 */
	@Expose
	@SerializedName("styles")
	private List<SaleConfigStyle> styles = new ArrayList<>();

	private int quantity;

	private Double customEnteredPrice;

	/**
	 * Boxed, so it stays null until set and survives the Parcel round trip as null, because
	 * writeValue and readValue both handle null.
	 */
	private Integer selectedPriceIndex;

	private String deliveryDate;

	private String senderName;

	private String senderMsg;

	private String recipientName;

	private String recipientEmail;

	private int groupNumber;


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getCustomerPriceEnabled() {
		return customerPriceEnabled;
	}

	public void setCustomerPriceEnabled(Boolean customerPriceEnabled) {
		this.customerPriceEnabled = customerPriceEnabled;
	}

	public String getInitialPrice() {
		return initialPrice;
	}

	public void setInitialPrice(String initialPrice) {
		this.initialPrice = initialPrice;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPlural() {
		return plural;
	}

	public void setPlural(String plural) {
		this.plural = plural;
	}

	public List<String> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<String> priceList) {
		this.priceList = priceList;
	}

	public String getPriceRangeHigh() {
		return priceRangeHigh;
	}

	public void setPriceRangeHigh(String priceRangeHigh) {
		this.priceRangeHigh = priceRangeHigh;
	}

	public String getPriceRangeLow() {
		return priceRangeLow;
	}

	public void setPriceRangeLow(String priceRangeLow) {
		this.priceRangeLow = priceRangeLow;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<SaleConfigStyle> getStyles() {
		return styles;
	}

	public void setStyles(List<SaleConfigStyle> styles) {
		this.styles = styles;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Double getCustomEnteredPrice() {
		return customEnteredPrice;
	}

	public void setCustomEnteredPrice(Double customEnteredPrice) {
		this.customEnteredPrice = customEnteredPrice;
	}

	public Integer getSelectedPriceIndex() {
		return selectedPriceIndex;
	}

	public void setSelectedPriceIndex(Integer selectedPriceIndex) {
		this.selectedPriceIndex = selectedPriceIndex;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderMsg() {
		return senderMsg;
	}

	public void setSenderMsg(String senderMsg) {
		this.senderMsg = senderMsg;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getRecipientEmail() {
		return recipientEmail;
	}

	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	/**
	 * Rebuilds an item from a Parcel written by writeToParcel. Each read must match the write at
	 * the same position, so adding, removing or reordering a field means changing both methods
	 * together; otherwise every later field is read from the wrong slot.
	 */
	protected ItemConfig(Parcel in) {
		code = (String) in.readValue(String.class.getClassLoader());
		customerPriceEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
		initialPrice = (String) in.readValue(String.class.getClassLoader());
		itemType = (String) in.readValue(String.class.getClassLoader());
		label = (String) in.readValue(String.class.getClassLoader());
		plural = (String) in.readValue(String.class.getClassLoader());
		// Appends into the list created by the field initializer, which has already run before
		// this constructor body.
		in.readList(priceList, String.class.getClassLoader());
		priceRangeHigh = (String) in.readValue(String.class.getClassLoader());
		priceRangeLow = (String) in.readValue(String.class.getClassLoader());
		description = (String) in.readValue(String.class.getClassLoader());
		thumbnailImageUrl = (String) in.readValue(String.class.getClassLoader());
		imageUrl = (String) in.readValue(String.class.getClassLoader());
		price = (String) in.readValue(String.class.getClassLoader());
		in.readList(styles, SaleConfigStyle.class.getClassLoader());
		// writeValue boxed the int as an Integer, so it comes back as an Integer and is unboxed
		// here; a null cannot appear in this slot because the written value was a primitive.
		// groupNumber works the same way.
		quantity = (Integer) in.readValue(int.class.getClassLoader());
		customEnteredPrice = (Double) in.readValue(Double.class.getClassLoader());
		selectedPriceIndex = (Integer) in.readValue(Integer.class.getClassLoader());
		deliveryDate = (String) in.readValue(String.class.getClassLoader());
		senderName = (String) in.readValue(String.class.getClassLoader());
		senderMsg = (String) in.readValue(String.class.getClassLoader());
		recipientName = (String) in.readValue(String.class.getClassLoader());
		recipientEmail = (String) in.readValue(String.class.getClassLoader());
		groupNumber = (Integer) in.readValue(int.class.getClassLoader());
	}

	public ItemConfig() {
	}

	/**
	 * Writes the fields in the fixed order the Parcel constructor expects. writeValue tags each
	 * value with its type, so null Strings, Booleans and Doubles round-trip as null; flags is not
	 * consulted.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeValue(code);
		parcel.writeValue(customerPriceEnabled);
		parcel.writeValue(initialPrice);
		parcel.writeValue(itemType);
		parcel.writeValue(label);
		parcel.writeValue(plural);
		parcel.writeList(priceList);
		parcel.writeValue(priceRangeHigh);
		parcel.writeValue(priceRangeLow);
		parcel.writeValue(description);
		parcel.writeValue(thumbnailImageUrl);
		parcel.writeValue(imageUrl);
		parcel.writeValue(price);
		// writeList writes each SaleConfigStyle through writeValue, so each element must be a type
		// Parcel can write, such as a Parcelable or Serializable, or the write throws.
		parcel.writeList(styles);
		parcel.writeValue(quantity);
		parcel.writeValue(customEnteredPrice);
		parcel.writeValue(selectedPriceIndex);
		parcel.writeValue(deliveryDate);
		parcel.writeValue(senderName);
		parcel.writeValue(senderMsg);
		parcel.writeValue(recipientName);
		parcel.writeValue(recipientEmail);
		parcel.writeValue(groupNumber);
	}

	/**
	 * Returns 0 because no field holds a file descriptor that would need the
	 * CONTENTS_FILE_DESCRIPTOR flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Static factory that the Parcelable contract finds by the name CREATOR; createFromParcel
	 * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<ItemConfig> CREATOR = new Parcelable.Creator<ItemConfig>() {

		@Override
		public com.jalvivio.client.android.api.ItemConfig createFromParcel(Parcel in) {
			return new ItemConfig(in);
		}

		@Override
		public ItemConfig[] newArray(int size) {
			return new ItemConfig[size];
		}

	};

}
