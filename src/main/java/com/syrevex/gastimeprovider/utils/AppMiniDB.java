/*
 * Wraps a Custom_DB store with one save and one get method per user field, each pair bound to a
 * fixed key string, so callers never handle keys. The store holds login state, identity fields,
 * the API and device tokens, language, notification and online-status settings, and two whole
 * response strings. getLanguageId derives the server's language id from the saved language.
 * clearSavedUserInfo resets the session by overwriting values rather than removing keys.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;

public class AppMiniDB {

    /**
     * Each value is read back only under the exact key it was written with, so renaming a constant
     * makes values saved earlier unreachable.
     */
    private String CONSTANT_USER_LOGGEDIN        = "ssecret_user_logged_in";
    private String CONSTANT_USER_ID              = "ssecret_user_id";
    private String CONSTANT_USERS_NAME           = "ssecret_users_name";
    private String CONSTANT_USER_EMAIL           = "ssecret_users_email";
    private String CONSTANT_USER_USERNAME        = "ssecret_users_username";
    private String CONSTANT_USER_PHONE           = "ssecret_users_phone";
    private String CONSTANT_USER_PHOTO           = "ssecret_users_photo";

    /**
     * These keys hold whole strings passed in by callers rather than single fields.
     */
    private String CONSTANT_USER_PROFILE_RESPONSE= "ssecret_user_profile_response";
    private String CONSTANT_ORDER_LIST_RESPONSE  = "ssecret_user_order_list_response";
    private String CONSTANT_API_TOKEN            = "ssecret_api_token";
    private String CONSTANT_USER_DEVICE_TOKEN    = "ssecret_users_device_token";
    private String CONSTANT_CURRENT_LANGUAGE     = "ssecret_current_language";
    private String CONSTANT_CURRENT_NOTIFICATION_SETTING = "ssecret_current_notification_setting";
    private String CONSTANT_ONLINE_STATUS_SETTING = "ssecret_online_status_setting";

    private Context context;
    /**
     * Built from the Context given to the constructor; every save and get below goes through this
     * one store.
     */
    private Custom_DB miniDB;



    public AppMiniDB(Context context) {
        this.context = context;
        miniDB = new Custom_DB(context);
    }

    public void saveUserId(String userId)
    {
        miniDB.putString(CONSTANT_USER_ID, userId);
    }

    public String getUserId()
    {
        return miniDB.getString(CONSTANT_USER_ID);
    }

    public void saveUsersName(String usersName)
    {
        miniDB.putString(CONSTANT_USERS_NAME, usersName);
    }

    public String getUsersName()
    {
        return miniDB.getString(CONSTANT_USERS_NAME);
    }

    public void saveUserUsername(String username)
    {
        miniDB.putString(CONSTANT_USER_USERNAME, username);
    }

    public String getUserUsername()
    {
        return miniDB.getString(CONSTANT_USER_USERNAME);
    }

    public void saveUserPhoto(String userPhoto)
    {
        miniDB.putString(CONSTANT_USER_PHOTO, userPhoto);
    }

    public String getUserPhoto()
    {
        return miniDB.getString(CONSTANT_USER_PHOTO);
    }

    public void saveUserEmail(String userEmail)
    {
        miniDB.putString(CONSTANT_USER_EMAIL, userEmail);
    }

    public String getUserEmail()
    {
        return miniDB.getString(CONSTANT_USER_EMAIL);
    }

    public void saveUserPhone(String userPhone)
    {
        miniDB.putString(CONSTANT_USER_PHONE, userPhone);
    }

    public String getUserPhone()
    {
        return miniDB.getString(CONSTANT_USER_PHONE);
    }

    public void saveCurrentLanguage(String language)
    {
        miniDB.putString(CONSTANT_CURRENT_LANGUAGE, language);
    }

    public String getCurrentLanguage()
    {
        return miniDB.getString(CONSTANT_CURRENT_LANGUAGE);
    }

    /**
     * The language id the server expects: "1" for Arabic, "2" for anything else.
     */
    public String getLanguageId()
    {
        // Matching ignores case, so "Arabic" or "ARABIC" gives "1". "English", or the empty string
        // left by clearSavedUserInfo, gives "2". The saved language must be non-null, since
        // equalsIgnoreCase is called on it.
        return getCurrentLanguage().equalsIgnoreCase("arabic") ? "1" : "2";
    }

    public void saveCurrentNotificationSetting(String notificationSetting)
    {
        miniDB.putString(CONSTANT_CURRENT_NOTIFICATION_SETTING, notificationSetting);
    }

    public String getCurrentNotificationSetting()
    {
        return miniDB.getString(CONSTANT_CURRENT_NOTIFICATION_SETTING);
    }

    public void saveOnlineStatusSetting(String onlineStatus)
    {
        miniDB.putString(CONSTANT_ONLINE_STATUS_SETTING, onlineStatus);
    }

    public String getOnlineStatusSetting()
    {
        return miniDB.getString(CONSTANT_ONLINE_STATUS_SETTING);
    }

    public void saveUserProfileResponse(String profileResponse)
    {
        miniDB.putString(CONSTANT_USER_PROFILE_RESPONSE, profileResponse);
    }

    public String getUserProfileResponse()
    {
        return miniDB.getString(CONSTANT_USER_PROFILE_RESPONSE);
    }

    public void saveOrderListResponse(String orderListResponse)
    {
        miniDB.putString(CONSTANT_ORDER_LIST_RESPONSE, orderListResponse);
    }

    public String getOrderListResponse()
    {
        return miniDB.getString(CONSTANT_ORDER_LIST_RESPONSE);
    }

    public void saveAuthApiToken(String apiToken)
    {
        miniDB.putString(CONSTANT_API_TOKEN, apiToken);
    }

    public String getAuthApiToken()
    {
        return miniDB.getString(CONSTANT_API_TOKEN);
    }

    public void saveUserLoggedIn(Boolean loggedIn)
    {
        miniDB.putBoolean(CONSTANT_USER_LOGGEDIN, loggedIn);
    }

    public Boolean getUserLoggedIn()
    {
        // Returns whatever Custom_DB.getBoolean yields for this key, so the value before any save
        // depends on that class.
        return miniDB.getBoolean(CONSTANT_USER_LOGGEDIN);
    }

    public void saveUserDeviceToken(String deviceToken)
    {
        miniDB.putString(CONSTANT_USER_DEVICE_TOKEN, deviceToken);
    }

    public String getUserDeviceToken()
    {
        return miniDB.getString(CONSTANT_USER_DEVICE_TOKEN);
    }

    public void clearSavedUserInfo() {
        // Overwrites each key with false or the empty string instead of deleting it, so later
        // getters return "" for these fields. The device token is not touched and survives this
        // reset.
        miniDB.putBoolean(CONSTANT_USER_LOGGEDIN, false);
        miniDB.putString(CONSTANT_API_TOKEN, "");
        miniDB.putString(CONSTANT_USER_ID, "");
        miniDB.putString(CONSTANT_USERS_NAME, "");
        miniDB.putString(CONSTANT_USER_EMAIL, "");
        miniDB.putString(CONSTANT_USER_USERNAME, "");
        miniDB.putString(CONSTANT_USER_PHONE, "");
        miniDB.putString(CONSTANT_USER_PHOTO, "");

        miniDB.putString(CONSTANT_USER_PROFILE_RESPONSE, "");
        miniDB.putString(CONSTANT_ORDER_LIST_RESPONSE, "");
        // With the language cleared, getLanguageId returns "2" until a new language is saved.
        miniDB.putString(CONSTANT_CURRENT_LANGUAGE, "");
        miniDB.putString(CONSTANT_CURRENT_NOTIFICATION_SETTING, "");
        miniDB.putString(CONSTANT_ONLINE_STATUS_SETTING, "");
    }
}
