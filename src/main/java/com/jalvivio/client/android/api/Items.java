package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Items implements Serializable {

	private static final long serialVersionUID = -1901788018343638745L;

	/**
	 * The field spelling differs from the setMenuItem/getMenuItem accessors; Java serialization
	 * keys on the field name, so renaming the field changes the serialized form.
	 */
	private MenuItem menuItemparams;
	private ComboItem comboItemParams;
	private DiscountItem discountItem;
	private ServiceChargeItem serviceChargeItem;
	private TenderItem tenderItem;

	public void setMenuItem(MenuItem menuItemParams) {
		this.menuItemparams = menuItemParams;
	}

	public void setComboItem(ComboItem comboItemParams) {
		this.comboItemParams = comboItemParams;
	}

	public ComboItem getComboItem() {
		return comboItemParams;
	}

	public MenuItem getMenuItem() {
		return menuItemparams;
	}

	public void setDiscountItem(DiscountItem discountItem) {
		this.discountItem = discountItem;
	}

	public void setServiceChargeItem(ServiceChargeItem serviceChargeItem) {
		this.serviceChargeItem = serviceChargeItem;
	}

	public void setTenderItem(TenderItem tenderItem) {
		this.tenderItem = tenderItem;
	}

	public DiscountItem getDiscountItem() {
		return discountItem;
	}

	public ServiceChargeItem getServiceChargeItem() {
		return serviceChargeItem;
	}

	public TenderItem getTenderItem() {
		return tenderItem;
	}

}
