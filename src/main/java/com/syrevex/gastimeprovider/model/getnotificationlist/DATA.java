package com.syrevex.gastimeprovider.model.getnotificationlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Notification-list payload. notifications is null, not an empty list, when "notifications" is
 * absent.
 */
public class DATA {

	@SerializedName("notifications")
	private List<NotificationsItem> notifications;

	public void setNotifications(List<NotificationsItem> notifications){
		this.notifications = notifications;
	}

	public List<NotificationsItem> getNotifications(){
		return notifications;
	}

	@Override
 	public String toString(){
		return 
			"DATA{" + 
			"notifications = '" + notifications + '\'' + 
			"}";
		}
}
