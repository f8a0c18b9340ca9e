/*
 * Serializable bean for one category: its type, its id and its name, all strings stored as given.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Categories implements Serializable
{
	private static final long serialVersionUID = 6094610200017593748L;

	private String categoryType;
	/**
	 * A string, so ids are compared as text, not as numbers.
	 */
	private String id;
	private String name;

	public void setCategoryType(String categoryType)
	{
		this.categoryType = categoryType;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCategoryType()
	{
		return categoryType;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
