/*
 * Gson model for one item entry with option credits, an upcharge, an option quantity and option
 * groups, mapped from snake_case JSON keys. Fields typed Object or List<Object> receive whatever
 * structure the JSON holds, which Gson builds from generic maps, lists, strings, booleans and
 * doubles, so readers must cast. An int key missing from the JSON leaves its field at 0.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsItem{

	@SerializedName("opt_groups_dist")
	private List<Object> optGroupsDist;

	@SerializedName("item")
	private String item;

	@SerializedName("opt_credit")
	private int optCredit;

	/**
	 * Depending on the JSON, sizes can end up as a map, a list, a primitive or null.
	 */
	@SerializedName("sizes")
	private Object sizes;

	@SerializedName("all_opt_credit")
	private int allOptCredit;

	@SerializedName("upcharge")
	private int upcharge;

	@SerializedName("opt_qty")
	private int optQty;

	@SerializedName("opt_groups")
	private List<Object> optGroups;

	public void setOptGroupsDist(List<Object> optGroupsDist){
		this.optGroupsDist = optGroupsDist;
	}

	public List<Object> getOptGroupsDist(){
		return optGroupsDist;
	}

	public void setItem(String item){
		this.item = item;
	}

	public String getItem(){
		return item;
	}

	public void setOptCredit(int optCredit){
		this.optCredit = optCredit;
	}

	public int getOptCredit(){
		return optCredit;
	}

	public void setSizes(Object sizes){
		this.sizes = sizes;
	}

	public Object getSizes(){
		return sizes;
	}

	public void setAllOptCredit(int allOptCredit){
		this.allOptCredit = allOptCredit;
	}

	public int getAllOptCredit(){
		return allOptCredit;
	}

	public void setUpcharge(int upcharge){
		this.upcharge = upcharge;
	}

	public int getUpcharge(){
		return upcharge;
	}

	public void setOptQty(int optQty){
		this.optQty = optQty;
	}

	public int getOptQty(){
		return optQty;
	}

	public void setOptGroups(List<Object> optGroups){
		this.optGroups = optGroups;
	}

	public List<Object> getOptGroups(){
		return optGroups;
	}

	/**
	 * Labels each value with its JSON key rather than its field name, and prints the nested lists
	 * through their own toString.
	 */
	@Override
 	public String toString(){
		return 
			"ItemsItem{" + 
			"opt_groups_dist = '" + optGroupsDist + '\'' + 
			",item = '" + item + '\'' + 
			",opt_credit = '" + optCredit + '\'' + 
			",sizes = '" + sizes + '\'' + 
			",all_opt_credit = '" + allOptCredit + '\'' + 
			",upcharge = '" + upcharge + '\'' + 
			",opt_qty = '" + optQty + '\'' + 
			",opt_groups = '" + optGroups + '\'' + 
			"}";
		}
}
