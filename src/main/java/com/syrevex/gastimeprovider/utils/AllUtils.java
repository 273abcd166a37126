/*
 * Static helpers that build image and static-map URLs, reformat a date string, turn a coordinate
 * into one address line and switch the app's language, plus string codes for notification types
 * and order statuses. changeLanguage replaces the JVM default locale. getFormatedDate and
 * getAddressByLatLng read that default on each call, so their month names and address language
 * follow the last language set.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;

import com.syrevex.gastimeprovider.server.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllUtils {

    public static String getCompleteImageUrl(String url) {
        String completeUrl;
        // A value containing "www" or "http" anywhere is returned unchanged. Anything else, such
        // as "uploads/a.png", is treated as relative and appended to Constants.baseImageUrl with
        // no separator added. A null url throws NullPointerException here.
        if (url.contains("www") || url.contains("http")) {
            completeUrl = url;
        } else {
            completeUrl = Constants.baseImageUrl + url;
        }
        return completeUrl;
    }

    /**
     * Turns "yyyy-MM-dd" into "dd MMM, yyyy"; the month name follows the default locale set by
     * changeLanguage. Any other form throws IllegalArgumentException.
     */
    public static String getFormatedDate(String oldDateStr) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            // parse reads only a leading match, so text after the day is ignored. The default
            // lenient mode also rolls an out-of-range day or month forward instead of failing.
            date = sdf1.parse(oldDateStr);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a yyyy-MM-dd date: " + oldDateStr, e);
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        String newDate = sdf2.format(date);
        System.out.println(newDate);
        return newDate;
    }

    public static String getMapImageUrlByLatLng(String lat, String lng) {
        String mapImage = "";
        try {
            // The coordinates are concatenated as given, with no encoding. They serve as both the
            // marker location and the map centre at zoom 15, in a 600 by 400 image.
            mapImage = "https://www.mapquestapi.com/staticmap/v5/map?key=YOUR_MAPQUEST_API_KEY&size=600,400&locations=" + lat + "," + lng + "&defaultMarker=marker-sm-22407F-3B5998&zoom=15&center=" + lat + "," + lng;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapImage;
    }

    public static String getAddressByLatLng(double latitude, double longitude, Context context) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        String address = "";
        try {
            // getFromLocation blocks while it looks the point up, so it belongs off the main
            // thread. Any failure leaves the empty string as the result, including an empty result
            // list that makes get(0) throw.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            address = addresses.get(0).getAddressLine(0);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    public static void changeLanguage(Context context, String lang) {
        // ImageViewRTLSupported rotates only when this locale's language is "ar", so lang is
        // expected as a language code rather than a name.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * These codes are Strings, so received values must be compared with equals rather than ==.
     */
    public static String kNotificaitonNewRequest = "1";
    public static String kNotificaitonSpAccept = "2";
    public static String kNotificaitonSpDeny = "3";
    public static String kNotificaitonCustCancelled = "6";
    public static String kNotificaitonSpCancelled = "7";
    public static String kNotificaitonCompleteForRating = "8";

    public static String kPendingOrderStatus = "0";
    public static String kOnTheWayOrderStatus = "1";
    public static String kDeliveredOrderStatus = "2";
    public static String kRatedOrderStatus = "3";
    public static String kCancelledByCustOrderStatus = "4";
    public static String kCancelledBySPOrderStatus = "5";
    public static String kDeclinedOrderStatus = "6";
}
