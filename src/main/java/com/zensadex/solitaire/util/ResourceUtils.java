/*
 * Static lookups of strings and dimensions through AppContext.context, which must be set before
 * use; getDimension returns the value already converted to pixels.
 */
package com.zensadex.solitaire.util;

import com.zensadex.solitaire.AppContext;

public class ResourceUtils {

    public static final String getString(int resourceId) {
        return AppContext.context.getString(resourceId);
    }

    public static final float getDimension(int resourceId) {
        return AppContext.context.getResources().getDimension(resourceId);
    }

}
