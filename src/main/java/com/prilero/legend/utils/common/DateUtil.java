/*
 * Formats epoch milliseconds with any SimpleDateFormat pattern in the default locale and time
 * zone. A new formatter is made on every call, so no instance is shared between threads.
 */
package com.prilero.legend.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间按格式输出，如 "yyyy-MM-dd"、"ss"
     */
    public static String formatMillsTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
