/*
 * Converts between epoch milliseconds and text in a pattern the caller gives, using the default
 * locale and time zone.
 */
package com.branelin.skylink.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeAndDateUtils {

    public static String long2String(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 0 for text that does not match the pattern.
     */
    public static long string2Long(String text, String pattern) {
        try {
            // A null text or null pattern also throws inside the try and so gives 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
