/*
 * One order entry of request_list, as mapped by Gson. Fifteen fields are bound by @SerializedName
 * to the server's keys, and every one is a String, including the coordinates, price, quantity and
 * rate. The other two fields, distanceInKm and showDistance, have no annotation. Gson fills them
 * only from JSON keys spelled exactly like the field names; otherwise they keep their initial
 * values. Apart from toString, the class holds only accessors, with no validation.
 */
package com.syrevex.gastimeprovider.model.getorderlist;

import com.google.gson.annotations.SerializedName;

public class RequestListItem {
    /**
     * Uses the same order_id key that the messaging service reads from push data and passes to its
     * listener, also as a String.
     */
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_rate")
    private String orderRate;

    @SerializedName("order_user_name")
    private String orderUserName;

    @SerializedName("order_user_phone")
    private String orderUserPhone;

    /**
     * Longitude and latitude arrive as text, so any distance computed from them must parse both
     * first, and a null value cannot be parsed.
     */
    @SerializedName("order_longitude")
    private String orderLongitude;

    @SerializedName("order_company_name")
    private String orderCompanyName;

    @SerializedName("service_provider_name")
    private String serviceProviderName;

    @SerializedName("service_provider_phone")
    private String serviceProviderPhone;

    @SerializedName("order_date")
    private String orderDate;

    /**
     * The server's status string is stored unchanged, and no set of allowed values is checked
     * here.
     */
    @SerializedName("order_status")
    private String orderStatus;

    @SerializedName("order_cylinder_size")
    private String orderCylinderSize;

    /**
     * Price and quantity are text too. A total for price "500" and quantity "2" needs both parsed
     * before multiplying to 1000.
     */
    @SerializedName("order_cylinder_price")
    private String orderCylinderPrice;

    @SerializedName("order_quantity")
    private String orderQuantity;

    @SerializedName("order_address")
    private String orderAddress;

    @SerializedName("order_latitude")
    private String orderLatitude;

    /**
     * Starts as an empty string, not null. The class has only the implicit no-arg constructor, so
     * instances built by Gson also start with this value.
     */
    private String distanceInKm = "";
    /**
     * Starts false on every instance. It is independent of distanceInKm, so a distance can be
     * stored while hidden.
     */
    private boolean showDistance = false;

    public void setOrderRate(String orderRate) {
        this.orderRate = orderRate;
    }

    public String getOrderRate() {
        return orderRate;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setOrderLongitude(String orderLongitude) {
        this.orderLongitude = orderLongitude;
    }

    public String getOrderLongitude() {
        return orderLongitude;
    }

    public void setOrderUserPhone(String orderUserPhone) {
        this.orderUserPhone = orderUserPhone;
    }

    public String getOrderUserPhone() {
        return orderUserPhone;
    }

    public void setServiceProviderPhone(String serviceProviderPhone) {
        this.serviceProviderPhone = serviceProviderPhone;
    }

    public String getServiceProviderPhone() {
        return serviceProviderPhone;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public void setOrderCompanyName(String orderCompanyName) {
        this.orderCompanyName = orderCompanyName;
    }

    public String getOrderCompanyName() {
        return orderCompanyName;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderCylinderSize(String orderCylinderSize) {
        this.orderCylinderSize = orderCylinderSize;
    }

    public String getOrderCylinderSize() {
        return orderCylinderSize;
    }

    public void setOrderCylinderPrice(String orderCylinderPrice) {
        this.orderCylinderPrice = orderCylinderPrice;
    }

    public String getOrderCylinderPrice() {
        return orderCylinderPrice;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderLatitude(String orderLatitude) {
        this.orderLatitude = orderLatitude;
    }

    public String getOrderLatitude() {
        return orderLatitude;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDistanceInKm() {
        return distanceInKm;
    }

    /**
     * Accepts any string, including null, which replaces the empty-string default.
     */
    public void setDistanceInKm(String distanceInKm) {
        this.distanceInKm = distanceInKm;
    }

    public boolean isShowDistance() {
        return showDistance;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    /**
     * Lists the fifteen server fields under their JSON key names, in an order that differs from
     * the declarations: it starts with order_rate and ends with order_id. distanceInKm and
     * showDistance are omitted.
     */
    @Override
    public String toString() {
        return
                "RequestListItem{" +
                        "order_rate = '" + orderRate + '\'' +
                        ",service_provider_name = '" + serviceProviderName + '\'' +
                        ",order_longitude = '" + orderLongitude + '\'' +
                        ",order_user_phone = '" + orderUserPhone + '\'' +
                        ",service_provider_phone = '" + serviceProviderPhone + '\'' +
                        ",order_user_name = '" + orderUserName + '\'' +
                        ",order_company_name = '" + orderCompanyName + '\'' +
                        ",order_date = '" + orderDate + '\'' +
                        ",order_status = '" + orderStatus + '\'' +
                        ",order_cylinder_size = '" + orderCylinderSize + '\'' +
                        ",order_cylinder_price = '" + orderCylinderPrice + '\'' +
                        ",order_quantity = '" + orderQuantity + '\'' +
                        ",order_address = '" + orderAddress + '\'' +
                        ",order_latitude = '" + orderLatitude + '\'' +
                        ",order_id = '" + orderId + '\'' +
                        "}";
    }
}
