/*
 * Holds one menu product's data as a Serializable value object: identifiers, display text, several
 * price fields, calorie strings, availability flags, quantity limits and nested lists of labels,
 * images, price tags, option groups and item slots. It has no logic of its own. Each getter
 * returns the stored field and each setter overwrites it without checks, so callers fill it field
 * by field after the implicit no-argument constructor. List getters return the same list instance
 * that was set, so a change made through either reference is seen by both. Numeric fields start at
 * 0, flags at false and references at null until set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes that id and makes Product instances serialized
 * earlier fail to deserialize.
 */
public class Product implements Serializable {
    long id;
    long chainProductId;

    /**
     * Public, and also reachable through isSoldOut() and setSoldOut(), so other code can change it
     * directly without the setter; Java allows the field and the method to share a name because
     * they live in separate namespaces.
     */
    public boolean isSoldOut;
    public boolean isAlcoholContent;

    String name;
    String description;
    /**
     * cost, the String price, recommendedItemCost and itemPrice are independent fields, and
     * nothing here keeps them consistent: setting one leaves the others as they were.
     */
    double cost;
    /**
     * Calories are kept as Strings, so no numeric parsing or range check happens here, and the
     * separator is stored on its own rather than joined to either value.
     */
    String baseCalories; //base calories
    String maxCalories;  //max calories
    String caloriesSeparator;
    String displayId;
    /**
     * startHour and endHour are stored exactly as given; nothing enforces that the start comes
     * before the end.
     */
    long startHour;
    long endHour;
    String imageFileName;
    /**
     * The limits are not checked against each other, so a minimum larger than the maximum is
     * accepted as is.
     */
    long maximumQuantity;
    long minimumQuantity;
    private boolean canOrder;
    private double recommendedItemCost;
    List<MenuItemLabel> menuItemLabels;
    private boolean isComboOnly;
    private boolean isUseStepDescription;
    private boolean skipSteps;
    /**
     * Initialised to null, which is also the default, so getImages() returns null until
     * setImages() is called.
     */
    private List<String> images = null;
	/**
	 * Declared as ArrayList rather than List, so setArrayList() accepts only an ArrayList of
	 * PriceTag, and getArrayList() returns that same instance.
	 */
	ArrayList<PriceTag> arrayList;
	private boolean skip_popup;
	private String categoryName;
   /**
    * imageList (Image objects), images (Strings), imageFileName and imageUrlSuffix are four
    * separate image fields; none is derived from another.
    */
   private List<Image> imageList;

	
	String alias;
    List<GroupItems> itemList;
    int sequence;
    String abbreviation;
    List<ComboOptionGroup> optiongroup;
    List<ItemSlot> itemSlot;
	 private String pizzasizes;
    boolean isActive;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public boolean getSkipSteps() {
        return skipSteps;
    }

    public void setSkipSteps(boolean skipSteps) {
        this.skipSteps = skipSteps;
    }

    public boolean getSkip_popup() {
        return skip_popup;
    }

    public void setSkip_popup(boolean skip_popup) {
        this.skip_popup = skip_popup;
    }

    /**
     * Reads the field isUseStepDescription even though the accessor drops the "is" prefix;
     * setUseStepDescription() writes that same field.
     */
    public boolean getUseStepDescription() {
        return isUseStepDescription;
    }

    public void setUseStepDescription(boolean isUseStepDescription) {
        this.isUseStepDescription = isUseStepDescription;
    }


    public List<ComboOptionGroup> getOptiongroup() {
        return optiongroup;
    }

    public void setOptiongroup(List<ComboOptionGroup> optiongroup) {
        this.optiongroup = optiongroup;
    }


	public List<ItemSlot> getItemSlot() {
		return itemSlot;
	}

	/**
	 * The parameter name matches the type name ItemSlot, which Java allows; the value is stored in
	 * the field itemSlot.
	 */
	public void setItemSlot(List<ItemSlot> ItemSlot) {
		this.itemSlot = ItemSlot;
	}
    public ArrayList<PriceTag> getArrayList()
	{
		return arrayList;
	}


	public void setArrayList(ArrayList<PriceTag>arrayList) {
		this.arrayList=arrayList;
	}
	/**
	 * @return the pizzasizes
	 */
	public String getPizzasizes() {
		return pizzasizes;
	}

	/**
	 * @param pizzasizes the pizzasizes to set
	 */
	public void setPizzasizes(String pizzasizes) {
		this.pizzasizes = pizzasizes;
	}
    /**
     * @return the isAlcoholContent
     */
    public boolean isAlcoholContent() {
        return isAlcoholContent;
    }

    public void setAlcoholContent(boolean isAlcoholContent) {
        this.isAlcoholContent = isAlcoholContent;
    }

    /**
     * @return the isSoldOut
     */
    public boolean isSoldOut() {
        return isSoldOut;
    }

    /**
     * @param isSoldOut the isSoldOut to set
     */
    public void setSoldOut(boolean isSoldOut) {
        this.isSoldOut = isSoldOut;
    }

    /**
     * @return the isActive
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * @param isActive the isActive to set
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * @return the abbreviation
     */
    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * @param abbreviation the abbreviation to set
     */
    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @param alias the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * @return the itemList
     */
    public List<GroupItems> getItemList() {
        return itemList;
    }

    /**
     * @param itemList the itemList to set
     */
    public void setItemList(List<GroupItems> itemList) {
        this.itemList = itemList;
    }

    /**
     * Declared between methods, but with no initializer its position has no effect; it starts as
     * null like the other references.
     */
    private String imageUrlSuffix;

    /**
     * @return the imageUrlSuffix
     */
    public String getImageUrlSuffix() {
        return imageUrlSuffix;
    }

    /**
     * @param imageUrlSuffix the imageUrlSuffix to set
     */
    public void setImageUrlSuffix(String imageUrlSuffix) {
        this.imageUrlSuffix = imageUrlSuffix;
    }

    /**
     * @return the imageList
     */
    public List<Image> getImageList() {
        return imageList;
    }

    /**
     * @param imageList the imageList to set
     */
    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChainProductId() {
        return chainProductId;
    }

    public void setChainProductId(long chainProductId) {
        this.chainProductId = chainProductId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }


    public long getStartHour() {
        return startHour;
    }

    public void setStartHour(long startHour) {
        this.startHour = startHour;
    }

    public long getEndHour() {
        return endHour;
    }

    public void setEndHour(long endHour) {
        this.endHour = endHour;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public long getMaximumQuantity() {
        return maximumQuantity;
    }

    public void setMaximumQuantity(long maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public long getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(long minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }
    public List<MenuItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public void setMenuItemLabels(List<MenuItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }
    /**
     * A String identifier kept apart from the numeric id and chainProductId; the three are set
     * independently and never cross-checked.
     */
    private String odId;

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isCanOrder() {
        return canOrder;
    }

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
    }


    /**
     * Price in String form; it is not converted to or from the double cost or itemPrice.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public double getRecommendedItemCost() {
        return recommendedItemCost;
    }

    public void setRecommendedItemCost(double recommendedItemCost) {
        this.recommendedItemCost = recommendedItemCost;
    }
    public boolean isComboOnly() {
        return isComboOnly;
    }

    public void setComboOnly(boolean isComboOnly) {
        this.isComboOnly = isComboOnly;
    }
    /**
     * Public, so it can be written directly as well as through setItemPrice().
     */
    public double itemPrice;
	public double getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}
}
