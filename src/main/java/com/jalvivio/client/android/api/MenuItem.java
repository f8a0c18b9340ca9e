package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Wraps a single CheckItem; the accessors use the name menuItemParams while the field is
 * menuItemparams.
 */
public class MenuItem implements Serializable {

	private static final long serialVersionUID = -3548292604114100502L;

	private CheckItem menuItemparams;

	public void setMenuItemParams(CheckItem menuItemParams) {
		this.menuItemparams = menuItemParams;
	}

	public CheckItem getMenuItemParams() {
		return menuItemparams;
	}
}
