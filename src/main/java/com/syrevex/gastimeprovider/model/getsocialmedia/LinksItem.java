package com.syrevex.gastimeprovider.model.getsocialmedia;

import com.google.gson.annotations.SerializedName;

/**
 * One link, such as key "facebook_url" with its url; the url may be empty.
 */
public class LinksItem {

	@SerializedName("key")
	private String key;

	@SerializedName("url")
	private String url;

	public String getKey(){
		return key;
	}

	public String getUrl(){
		return url;
	}
}
