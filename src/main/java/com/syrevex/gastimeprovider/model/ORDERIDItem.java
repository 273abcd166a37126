/*
 * Gson-mapped order summary whose seven fields are bound by @SerializedName to snake_case JSON
 * keys. All of them are Strings, including the amount and the item count, so any numeric use needs
 * parsing first.
 */
package com.syrevex.gastimeprovider.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ORDERIDItem {

	@SerializedName("order_status")
	private String orderStatus;

	@SerializedName("order_id")
	private String orderId;

	@SerializedName("order_created_at")
	private String orderCreatedAt;

	@SerializedName("order_number_of_items")
	private String orderNumberOfItems;

	/**
	 * Held as the received text, so summing totals means parsing each one first.
	 */
	@SerializedName("order_total_amount")
	private String orderTotalAmount;

	@SerializedName("order_name")
	private String orderName;

	@SerializedName("order_phone")
	private String orderPhone;

	/**
	 * The only constructor sets just the status and leaves the other six fields null until their
	 * setters run. Because there is no no-arg constructor, Gson creates instances without calling
	 * it.
	 */
	public ORDERIDItem(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderPhone(String orderPhone){
		this.orderPhone = orderPhone;
	}

	public String getOrderPhone(){
		return orderPhone;
	}

	public void setOrderStatus(String orderStatus){
		this.orderStatus = orderStatus;
	}

	public String getOrderStatus(){
		return orderStatus;
	}

	public void setOrderId(String orderId){
		this.orderId = orderId;
	}

	public String getOrderId(){
		return orderId;
	}

	public void setOrderCreatedAt(String orderCreatedAt){
		this.orderCreatedAt = orderCreatedAt;
	}

	public String getOrderCreatedAt(){
		return orderCreatedAt;
	}

	public void setOrderNumberOfItems(String orderNumberOfItems){
		this.orderNumberOfItems = orderNumberOfItems;
	}

	public String getOrderNumberOfItems(){
		return orderNumberOfItems;
	}

	public void setOrderTotalAmount(String orderTotalAmount){
		this.orderTotalAmount = orderTotalAmount;
	}

	public String getOrderTotalAmount(){
		return orderTotalAmount;
	}

	public void setOrderName(String orderName){
		this.orderName = orderName;
	}

	public String getOrderName(){
		return orderName;
	}

}
