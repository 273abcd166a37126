/*
 * Gson root of the social media reply; DATA holds the links, null if absent.
 */
package com.syrevex.gastimeprovider.model.getsocialmedia;

import com.google.gson.annotations.SerializedName;

/**
 * Social media links response.
 */
public class GetSocialMediaModel {

	@SerializedName("DATA")
	private DATA dATA;

	public DATA getDATA(){
		return dATA;
	}
}
