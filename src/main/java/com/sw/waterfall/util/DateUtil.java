package com.sw.waterfall.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * A new SimpleDateFormat on each call, because the class is not thread-safe; Locale.CHINA
     * fixes month and weekday names.
     */
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
