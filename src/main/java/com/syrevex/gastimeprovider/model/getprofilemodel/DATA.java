/*
 * Gson target for the profile payload; getUser returns the USER type that the login reply also
 * uses.
 */
package com.syrevex.gastimeprovider.model.getprofilemodel;

import com.google.gson.annotations.SerializedName;
import com.syrevex.gastimeprovider.model.getloginmodel.USER;

/**
 * Profile payload found under "DATA".
 */
public class DATA {

	@SerializedName("user")
	private USER user;

	public USER getUser(){
		return user;
	}
}
