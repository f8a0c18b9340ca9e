/*
 * Groups one check into its header, its item list and its totals, held as a serializable bean.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Check implements Serializable
{
	private static final long serialVersionUID = 4971380977141905966L;

	private HeaderInfo header;

	/**
	 * Null until set; the getter returns the same list, not a copy.
	 */
	private List<Items> items;

	private TotalAmount total;

	/**
	 * The accessor names differ from the fields: header is reached through setHeaderInfo and
	 * getHeaderInfo, total through setTotals and getTotals.
	 */
	public void setHeaderInfo(HeaderInfo header)
	{
		this.header = header;
	}

	public void setItems(List<Items> items)
	{
		this.items = items;
	}

	public void setTotals(TotalAmount total)
	{
		this.total = total;
	}

	public HeaderInfo getHeaderInfo()
	{
		return header;
	}

	public List<Items> getItems()
	{
		return items;
	}

	public TotalAmount getTotals()
	{
		return total;
	}

}
