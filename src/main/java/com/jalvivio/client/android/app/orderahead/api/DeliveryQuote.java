/*
 * Holds one delivery quote as parsed by Gson: duration, a success flag, a numeric quote id, a fee,
 * an exp value and a nested Raw object. toString prints each field in single quotes.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliveryQuote{

	@SerializedName("duration")
	private int duration;

	/**
	 * Stays false when the key is missing, which reads the same as a failed quote.
	 */
	@SerializedName("success")
	private boolean success;

	/**
	 * Declared as int, so Gson rejects ids above 2147483647 or ids with a fractional part.
	 */
	@SerializedName("quote_id")
	private int quoteId;

	@SerializedName("fee")
	private double fee;

	@SerializedName("raw")
	private Raw raw;

	@SerializedName("exp")
	private int exp;

	public void setDuration(int duration){
		this.duration = duration;
	}

	public int getDuration(){
		return duration;
	}

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setQuoteId(int quoteId){
		this.quoteId = quoteId;
	}

	public int getQuoteId(){
		return quoteId;
	}

	public void setFee(double fee){
		this.fee = fee;
	}

	public double getFee(){
		return fee;
	}

	public void setRaw(Raw raw){
		this.raw = raw;
	}

	public Raw getRaw(){
		return raw;
	}

	public void setExp(int exp){
		this.exp = exp;
	}

	public int getExp(){
		return exp;
	}

	@Override
 	public String toString(){
		return 
			"DeliveryQuote{" + 
			"duration = '" + duration + '\'' + 
			",success = '" + success + '\'' + 
			",quote_id = '" + quoteId + '\'' + 
			",fee = '" + fee + '\'' + 
			",raw = '" + raw + '\'' + 
			",exp = '" + exp + '\'' + 
			"}";
		}
}
