package com.syrevex.gastimeprovider.model.getsocialmedia;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Social media payload: one item per link key.
 */
public class DATA {

	@SerializedName("links")
	private List<LinksItem> links;

	public List<LinksItem> getLinks(){
		return links;
	}
}
