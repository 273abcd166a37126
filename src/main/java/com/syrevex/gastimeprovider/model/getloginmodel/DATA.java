/*
 * Gson model for the DATA object of a login response, holding an int id, a nested USER and a token
 * string. A missing id reads as 0, and toString embeds USER's own toString and prints null for
 * absent parts.
 */
package com.syrevex.gastimeprovider.model.getloginmodel;

import com.google.gson.annotations.SerializedName;

public class DATA {

	@SerializedName("id")
	private int id;

	@SerializedName("USER")
	private USER uSER;

	@SerializedName("token")
	private String token;

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setUSER(USER uSER){
		this.uSER = uSER;
	}

	public USER getUSER(){
		return uSER;
	}

	public void setToken(String token){
		this.token = token;
	}

	public String getToken(){
		return token;
	}

	@Override
 	public String toString(){
		return 
			"DATA{" + 
			"id = '" + id + '\'' + 
			",uSER = '" + uSER + '\'' + 
			",token = '" + token + '\'' + 
			"}";
		}
}
