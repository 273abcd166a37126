/*
 * Null guards that turn a missing value into an empty string, and a null or blank coordinate
 * string into "0.0".
 */
package com.syrevex.gastimeprovider.utils;

public class StringUtil {
    public static Object strObject(Object value) {
        if (value == null)
            return new String();
        return value;
    }

    /**
     * The overload is chosen at compile time: a String argument goes to str(String), which returns
     * it as is, while any other type is converted with toString.
     */
    public static String str(Object value) {
        if (value == null)
            return new String();
        return value.toString();
    }

    public static String str(String value) {
        if (value == null)
            return new String();
        return value;
    }

    public static String getEmptyLatLng(String str) {
        // Both null and "" become "0.0", so missing coordinates read as zero.
        if (str == null || str.equals(""))
            return "0.0";
        return str;
    }
}
