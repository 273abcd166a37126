/*
 * Gson target for one row of the distance matrix reply; getElements returns that row's elements,
 * null when absent.
 */
package com.syrevex.gastimeprovider.model.getdistancematrixapi;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One origin: one element per destination.
 */
public class RowsItem {

	@SerializedName("elements")
	private List<ElementsItem> elements;

	public List<ElementsItem> getElements(){
		return elements;
	}
}
