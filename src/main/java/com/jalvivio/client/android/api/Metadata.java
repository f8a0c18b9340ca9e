package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {

	@SerializedName("key")
	@Expose
	private String key;

	@SerializedName("another_key")
	@Expose
	private Integer anotherKey;

	@SerializedName("final_key")
	@Expose
	private Boolean finalKey;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getAnotherKey() {
		return anotherKey;
	}

	public void setAnotherKey(Integer anotherKey) {
		this.anotherKey = anotherKey;
	}

	public Boolean getFinalKey() {
		return finalKey;
	}

	public void setFinalKey(Boolean finalKey) {
		this.finalKey = finalKey;
	}

	@Override
	public String toString() {
		// A plain Gson ignores @Expose, applies @SerializedName and drops nulls, so key="a",
		// anotherKey=3, finalKey=null prints {"key":"a","another_key":3}.
		return new Gson().toJson(this);
	}
}
