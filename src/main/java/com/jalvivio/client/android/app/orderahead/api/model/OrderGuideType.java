/*
 * A Serializable holder for an order guide's name, id and distribution type id. All three are
 * strings with plain getters and setters and no validation, so each is null until set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

public class OrderGuideType implements Serializable{

	String orderGuideName;
	String orderGuideId;
	String distributionTypeId;

	public String getOrderGuideName() {
		return orderGuideName;
	}

	public void setOrderGuideName(String orderGuideName) {
		this.orderGuideName = orderGuideName;
	}

	public String getOrderGuideId() {
		return orderGuideId;
	}

	public void setOrderGuideId(String orderGuideId) {
		this.orderGuideId = orderGuideId;
	}

	public String getDistributionTypeId() {
		return distributionTypeId;
	}

	public void setDistributionTypeId(String distributionTypeId) {
		this.distributionTypeId = distributionTypeId;
	}
}
