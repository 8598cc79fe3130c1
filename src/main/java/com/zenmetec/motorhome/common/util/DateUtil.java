/*
 * Formats epoch milliseconds as minute or day text in the device's default time zone; for example,
 * 0 in UTC gives "1970-01-01 00:00". Each call builds its own SimpleDateFormat.
 */
package com.zenmetec.motorhome.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String toYearOfMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String toYearOfDay(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        return sdf.format(date);
    }
}
