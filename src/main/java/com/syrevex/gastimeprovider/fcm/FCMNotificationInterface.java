/*
 * Callbacks that the messaging service calls with an order ID, one for push type "1" and one for
 * type "6".
 */
package com.syrevex.gastimeprovider.fcm;

public interface FCMNotificationInterface {

    void onNewRequestOrderStatus(String orderID);


    void onCancelledByCustomerOrderStatus(String orderID);
}
