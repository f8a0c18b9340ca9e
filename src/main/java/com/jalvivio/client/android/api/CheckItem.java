/*
 * One line of a check: type, id, name, reference line, price and quantity, tax and void flags, a
 * seat number, and the line's categories, modifiers and discounts. It only stores what is set and
 * returns it.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class CheckItem implements Serializable
{
	private static final long serialVersionUID = 5010614130218016710L;
	private String type;
	private String itemId;
	private String name;
	private String referenceLine;
	/**
	 * price, quantity and fullPrice are strings, so any arithmetic on them needs parsing by the
	 * caller.
	 */
	private String price;
	private String quantity;
	/**
	 * isTaxable and isVoided are boxed Booleans that can be null; testing them directly in a
	 * condition unboxes them and throws a NullPointerException.
	 */
	private Boolean isTaxable;
	private Boolean isVoided;
	/**
	 * A primitive long, so a line with no seat set reads as 0.
	 */
	private long seat;
	private List<Categories> categories;
	private String fullPrice;
	/**
	 * Read through getItemModifiers, not getModifiers.
	 */
	private List<Modifiers> modifiers;
	/**
	 * Set and read as discount, singular, though it holds a list of DiscountAndServiceChargeItem.
	 */
	private List<DiscountAndServiceChargeItem> discount;

	public void setType(String type)
	{
		this.type = type;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setReferenceLine(String referenceLine)
	{
		this.referenceLine = referenceLine;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setQuantity(String quantity)
	{
		this.quantity = quantity;
	}

	public void setIsTaxable(Boolean isTaxable)
	{
		this.isTaxable = isTaxable;
	}

	public void setIsVoided(Boolean isVoided)
	{
		this.isVoided = isVoided;
	}

	public void setSeat(long seat)
	{
		this.seat = seat;
	}

	public void setCategories(List<Categories> categories)
	{
		this.categories = categories;
	}

	public void setFullPrice(String fullPrice)
	{
		this.fullPrice = fullPrice;
	}

	public void setModifiers(List<Modifiers> modifiers)
	{
		this.modifiers = modifiers;
	}

	public void setDiscount(List<DiscountAndServiceChargeItem> discount)
	{
		this.discount = discount;
	}

	public String getType()
	{
		return type;
	}

	public String getItemId()
	{
		return itemId;
	}

	public String getName()
	{
		return name;
	}

	public String getReferenceLine()
	{
		return referenceLine;
	}

	public String getPrice()
	{
		return price;
	}

	public String getQuantity()
	{
		return quantity;
	}

	public Boolean getIsTaxable()
	{
		return isTaxable;
	}

	public Boolean getIsVoided()
	{
		return isVoided;
	}

	public long getSeat()
	{
		return seat;
	}

	public List<Categories> getCategories()
	{
		return categories;
	}

	public String getFullPrice()
	{
		return fullPrice;
	}

	public List<Modifiers> getItemModifiers()
	{
		return modifiers;
	}

	public List<DiscountAndServiceChargeItem> getDiscount()
	{
		return discount;
	}
}
