/*
 * Static readers for the display's size in pixels and the device's Settings.Secure.ANDROID_ID;
 * they hold no state.
 */
package com.fenvedor.aenterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class SystemUtils {

    //屏幕宽度(像素)
    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    //屏幕高度(像素)
    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    //设备id
    public static String getUDID(Context context) {
        // Gives null when no ANDROID_ID is stored.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
