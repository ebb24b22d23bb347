/*
 * Small stateless string helpers: a digits-only test, a query-parameter lookup, an app meta-data
 * read and Base64 conversion of UTF-8 text. None of the methods calls another.
 */
package com.zensatra.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.zensatra.common.log.JLog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * The pattern allows zero digits, so "" returns true, while "12a" and "-1" return false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);

        return isNum.matches();
    }

    /**
     * Matches the first pair whose key is exactly name, so name "id" does not match "uid=5".
     * Returns "" when nothing matches.
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        // With no "?", indexOf gives -1 and substring(0) keeps the whole string, so a bare
        // "a=1&b=2" is searched as a query too.
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");

        for (String str : keyValue) {
            if (str.startsWith(name + "=")) {
                result = str.replace(name + "=", "");
                break;
            }
        }

        return result;
    }


    //获取 meta-data 中的值
    public static String getMetaData(Context context, String name) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the key is absent; "" is returned only when the
            // package lookup fails.
            appName = applicationInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            JLog.e(TAG, "", e);
        }
        return appName;
    }

    public static String encodeToString(String info){
        try {
            // The DEFAULT flag adds line breaks to long output and ends it with a newline.
            return Base64.encodeToString(info.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decodeToString(String info){
        try {
            // The decoded bytes are turned into text with the platform default charset.
            return new String(Base64.decode(info.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
