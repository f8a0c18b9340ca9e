package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One itemized total line; total and id are kept as strings, so no numeric parsing happens here.
 */
public class ItemizedTotals implements Serializable {

	/**
	 * Changing this id makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7568984390585913124L;

	private String itemizerType;
	private String id;
	private String total;

	public void setItemizerType(String itemizerType) {
		this.itemizerType = itemizerType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return total;
	}

	public String getId() {
		return id;
	}

	public String getItemizerType() {
		return itemizerType;
	}
}
