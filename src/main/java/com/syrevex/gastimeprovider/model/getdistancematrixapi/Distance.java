package com.syrevex.gastimeprovider.model.getdistancematrixapi;

import com.google.gson.annotations.SerializedName;

/**
 * Distance as display text, such as "12.3 km".
 */
public class Distance {

	@SerializedName("text")
	private String text;

	public String getText(){
		return text;
	}
}
