package com.zensadex.solitaire.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /** The installed package's version code, 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
