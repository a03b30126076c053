/*
 * Converts dp to pixels with the app context's display metrics. The cast truncates, so 10 dp at
 * density 2.625 gives 26, not 26.25.
 */
package com.zensadex.solitaire.util;

import android.content.res.Resources;
import android.util.TypedValue;

import com.zensadex.solitaire.AppContext;

public class DensityUtils {
    public static int dpToPx(int dp) {
        Resources r = AppContext.context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
