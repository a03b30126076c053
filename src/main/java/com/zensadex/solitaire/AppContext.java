/*
 * Process-wide static holders for an application Context and an enabled flag that starts true.
 */
package com.zensadex.solitaire;

import android.content.Context;

public class AppContext {
    public static Context context;
    public static boolean enabled = true;
}
