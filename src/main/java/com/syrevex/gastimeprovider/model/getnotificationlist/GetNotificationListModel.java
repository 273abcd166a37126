/*
 * Gson envelope for the notification-list response, with the same MESSAGE, STATUS and DATA layout
 * as the login envelope. Here DATA resolves to the class of that name in this package, not the
 * login one. An absent STATUS reads as 0.
 */
package com.syrevex.gastimeprovider.model.getnotificationlist;

import com.google.gson.annotations.SerializedName;

public class GetNotificationListModel {

	@SerializedName("MESSAGE")
	private String mESSAGE;

	@SerializedName("STATUS")
	private int sTATUS;

	@SerializedName("DATA")
	private DATA dATA;

	public void setMESSAGE(String mESSAGE){
		this.mESSAGE = mESSAGE;
	}

	public String getMESSAGE(){
		return mESSAGE;
	}

	public void setSTATUS(int sTATUS){
		this.sTATUS = sTATUS;
	}

	public int getSTATUS(){
		return sTATUS;
	}

	public void setDATA(DATA dATA){
		this.dATA = dATA;
	}

	public DATA getDATA(){
		return dATA;
	}

	@Override
 	public String toString(){
		return 
			"GetNotificationListModel{" + 
			"mESSAGE = '" + mESSAGE + '\'' + 
			",sTATUS = '" + sTATUS + '\'' + 
			",dATA = '" + dATA + '\'' + 
			"}";
		}
}
