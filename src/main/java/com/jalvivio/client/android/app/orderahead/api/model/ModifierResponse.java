/*
 * Gson model for one item record, mapped from snake_case JSON keys through @SerializedName, with a
 * plain getter and setter per field. Prices and option groups are typed lists of PricesItem and
 * OptionGroupsItem. Images and dates are untyped lists whose elements arrive as Gson's generic
 * maps, lists and primitives. Keys missing from the JSON leave object fields null, booleans false,
 * and active at 0.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModifierResponse{

	@SerializedName("alcohol")
	private boolean alcohol;

	/**
	 * Untyped list: each element comes back as a generic Gson structure, so callers must cast it
	 * before use.
	 */
	@SerializedName("images")
	private List<Object> images;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("restaurant")
	private String restaurant;

	/**
	 * active is an int, not a boolean, so callers compare it as a number rather than testing it as
	 * a flag.
	 */
	@SerializedName("active")
	private int active;

	@SerializedName("description")
	private String description;

	@SerializedName("dates")
	private List<Object> dates;

	@SerializedName("featured_image")
	private String featuredImage;

	@SerializedName("offline_only")
	private boolean offlineOnly;

	@SerializedName("combo_only")
	private boolean comboOnly;

	@SerializedName("show_coupon")
	private boolean showCoupon;

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String id;

	/**
	 * Gson builds each element as a PricesItem; the list is null when the key is absent.
	 */
	@SerializedName("prices")
	private List<PricesItem> prices;

	@SerializedName("category")
	private String category;

	@SerializedName("order_type")
	private String orderType;

	/**
	 * Gson builds each element as an OptionGroupsItem; the list is null when the key is absent.
	 */
	@SerializedName("option_groups")
	private List<OptionGroupsItem> optionGroups;

	/**
	 * Because the field is named isFeatured, its accessors become setIsFeatured and isIsFeatured.
	 */
	@SerializedName("is_featured")
	private boolean isFeatured;

	public void setAlcohol(boolean alcohol){
		this.alcohol = alcohol;
	}

	public boolean isAlcohol(){
		return alcohol;
	}

	public void setImages(List<Object> images){
		this.images = images;
	}

	public List<Object> getImages(){
		return images;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public void setRestaurant(String restaurant){
		this.restaurant = restaurant;
	}

	public String getRestaurant(){
		return restaurant;
	}

	public void setActive(int active){
		this.active = active;
	}

	public int getActive(){
		return active;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setDates(List<Object> dates){
		this.dates = dates;
	}

	public List<Object> getDates(){
		return dates;
	}

	public void setFeaturedImage(String featuredImage){
		this.featuredImage = featuredImage;
	}

	public String getFeaturedImage(){
		return featuredImage;
	}

	public void setOfflineOnly(boolean offlineOnly){
		this.offlineOnly = offlineOnly;
	}

	public boolean isOfflineOnly(){
		return offlineOnly;
	}

	public void setComboOnly(boolean comboOnly){
		this.comboOnly = comboOnly;
	}

	public boolean isComboOnly(){
		return comboOnly;
	}

	public void setShowCoupon(boolean showCoupon){
		this.showCoupon = showCoupon;
	}

	public boolean isShowCoupon(){
		return showCoupon;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setPrices(List<PricesItem> prices){
		this.prices = prices;
	}

	public List<PricesItem> getPrices(){
		return prices;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public String getCategory(){
		return category;
	}

	public void setOrderType(String orderType){
		this.orderType = orderType;
	}

	public String getOrderType(){
		return orderType;
	}

	public void setOptionGroups(List<OptionGroupsItem> optionGroups){
		this.optionGroups = optionGroups;
	}

	public List<OptionGroupsItem> getOptionGroups(){
		return optionGroups;
	}

	public void setIsFeatured(boolean isFeatured){
		this.isFeatured = isFeatured;
	}

	public boolean isIsFeatured(){
		return isFeatured;
	}

	/**
	 * Prints the nested lists through their elements' toString, so the output for an item with
	 * many prices or option groups can be long.
	 */
	@Override
 	public String toString(){
		return 
			"ModifierResponse{" + 
			"alcohol = '" + alcohol + '\'' + 
			",images = '" + images + '\'' + 
			",image_url = '" + imageUrl + '\'' + 
			",restaurant = '" + restaurant + '\'' + 
			",active = '" + active + '\'' + 
			",description = '" + description + '\'' + 
			",dates = '" + dates + '\'' + 
			",featured_image = '" + featuredImage + '\'' + 
			",offline_only = '" + offlineOnly + '\'' + 
			",combo_only = '" + comboOnly + '\'' + 
			",show_coupon = '" + showCoupon + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",prices = '" + prices + '\'' + 
			",category = '" + category + '\'' + 
			",order_type = '" + orderType + '\'' + 
			",option_groups = '" + optionGroups + '\'' + 
			",is_featured = '" + isFeatured + '\'' + 
			"}";
		}
}
