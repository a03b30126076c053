/*
 * Date helpers that turn timestamps into yyyyMMdd integers and count whole days between two
 * yyyyMMdd strings.
 */
package com.zensadex.solitaire.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private static final ThreadLocal<SimpleDateFormat> formatter = new DateFormatHolder();

    /**
     * Formats in the device's default time zone through the per-thread formatter, then parses the
     * eight digits as a base-10 int.
     */
    public static int toDateInt(long timeStamp) {
        return Integer.parseInt(formatter.get().format(toDate(timeStamp)), 10);
    }

    public static Date toDate(long timeStamp) {
        return new Date(timeStamp);
    }

    public static long daysBetween(String dateFrom, String dateTo) throws ParseException {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Parsed as UTC midnights, so a daylight-saving change cannot shorten a day.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date fromDate = df.parse(dateFrom);
        Date toDate = df.parse(dateTo);
        long from = fromDate.getTime();
        long to = toDate.getTime();
        // The order of the arguments does not matter: the absolute gap is divided by 86,400,000
        // ms. Unparseable strings throw ParseException.
        return ((from < to ? (to - from) : (from - to)) / (1000 * 60 * 60 * 24));
    }

}
