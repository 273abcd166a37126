package com.syrevex.gastimeprovider.model.getprofilemodel;

import com.google.gson.annotations.SerializedName;

/**
 * Profile response; its DATA holds the user.
 */
public class GetProfileModel {

	@SerializedName("DATA")
	private DATA dATA;

	public DATA getDATA(){
		return dATA;
	}
}
