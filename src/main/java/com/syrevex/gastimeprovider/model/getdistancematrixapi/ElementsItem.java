/*
 * Gson target for one element of a distance matrix row; getDistance returns its distance holder.
 */
package com.syrevex.gastimeprovider.model.getdistancematrixapi;

import com.google.gson.annotations.SerializedName;

/**
 * One origin and destination pair.
 */
public class ElementsItem {

	@SerializedName("distance")
	private Distance distance;

	public Distance getDistance(){
		return distance;
	}
}
