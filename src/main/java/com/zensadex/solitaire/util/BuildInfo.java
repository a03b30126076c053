/*
 * Static accessors for Build fields that return an empty string instead of a null model or brand,
 * so callers need no null checks.
 */
package com.zensadex.solitaire.util;

import android.os.Build;

public class BuildInfo {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL != null && Build.MODEL.length() != 0 ? Build.MODEL : "";
    }

    public static String getBrand() {
        return Build.BRAND != null ? Build.BRAND : "";
    }
}
