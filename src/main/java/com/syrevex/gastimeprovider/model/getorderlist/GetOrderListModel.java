/*
 * Top-level Gson envelope of the order-list response, holding MESSAGE, an integer STATUS and the
 * DATA wrapper around request_list. The items are reached through getDATA().getRequestList(), and
 * either step returns null when the server omits that level.
 */
package com.syrevex.gastimeprovider.model.getorderlist;

import com.google.gson.annotations.SerializedName;

public class GetOrderListModel {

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
			"GetOrderListModel{" + 
			"mESSAGE = '" + mESSAGE + '\'' +
			",sTATUS = '" + sTATUS + '\'' + 
			",dATA = '" + dATA + '\'' + 
			"}";
		}
}
