/*
 * Gives each thread its own yyyyMMdd SimpleDateFormat in the default time zone, because one
 * SimpleDateFormat must not be shared between threads.
 */
package com.zensadex.solitaire.util;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    DateFormatHolder()  {
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return this.createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyyMMdd");
    }
}
