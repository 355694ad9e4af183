/*
 * Formats today's date and counts the days between two dates in the yyyy-MM-dd form, using a new
 * formatter on each call.
 */
package com.ng.mangazone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates kept as "yyyy-MM-dd" strings.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    public static String now() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * Whole days from earlier to later; 0 for the same day or a date that cannot be read.
     */
    public static int daysBetween(String earlier, String later) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            long millis = format.parse(later).getTime() - format.parse(earlier).getTime();
            // Rounding instead of truncating absorbs days of 23 or 25 hours caused by clock
            // shifts: 23 hours give 0.958, which rounds to 1. A later argument that falls before
            // the earlier one gives a negative count.
            return (int) Math.round(millis / 86400000d);
        } catch (ParseException e) {
            return 0;
        }
    }
}
