package com.syrevex.gastimeprovider.model.getloginmodel;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in provider, under "DATA"."USER" of the login reply and "DATA"."user" of the profile reply.
 */
public class USER {

	@SerializedName("user_id")
	private String userId;

	@SerializedName("user_name")
	private String userName;

	@SerializedName("user_username")
	private String usersUserName;

	@SerializedName("user_phone")
	private String userPhone;

	@SerializedName("user_photo")
	private String userPhoto;

	public String getUserId(){
		return userId;
	}

	public String getUserName(){
		return userName;
	}

	public String getUsersUserName(){
		return usersUserName;
	}

	public String getUserPhone(){
		return userPhone;
	}

	public String getUserPhoto(){
		return userPhoto;
	}
}
