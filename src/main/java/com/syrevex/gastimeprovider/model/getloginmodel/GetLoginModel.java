/*
 * Top-level Gson envelope of a login response, holding MESSAGE text, an integer STATUS and a
 * nested DATA. A missing STATUS key leaves sTATUS at 0, which cannot be told apart from an
 * explicit 0. A missing DATA makes getDATA return null.
 */
package com.syrevex.gastimeprovider.model.getloginmodel;

import com.google.gson.annotations.SerializedName;

public class GetLoginModel {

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
			"GetLoginModel{" + 
			"mESSAGE = '" + mESSAGE + '\'' + 
			",sTATUS = '" + sTATUS + '\'' + 
			",dATA = '" + dATA + '\'' + 
			"}";
		}
}
