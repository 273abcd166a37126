/*
 * Wraps the request_list JSON array as RequestListItem objects. If the key is absent,
 * getRequestList returns null rather than an empty list, so callers that iterate it need a null
 * check.
 */
package com.syrevex.gastimeprovider.model.getorderlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DATA {

	@SerializedName("request_list")
	private List<RequestListItem> requestList;

	public void setRequestList(List<RequestListItem> requestList){
		this.requestList = requestList;
	}

	public List<RequestListItem> getRequestList(){
		return requestList;
	}

	@Override
 	public String toString(){
		return 
			"DATA{" + 
			"request_list = '" + requestList + '\'' + 
			"}";
		}
}
