package com.syrevex.gastimeprovider.model.getdistancematrixapi;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Distance matrix reply: one row per origin.
 */
public class GetDistanceModel {

	@SerializedName("rows")
	private List<RowsItem> rows;

	public List<RowsItem> getRows(){
		return rows;
	}
}
