/*
 * Formats today shifted back by days; days=1 with type 2 gives yesterday as eight digits, and
 * days=-1 with any other type gives tomorrow with dashes.
 */
package com.solvetia.ai.iplay.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    /**
     * @param days 今天之前的天數，負數為之後
     * @param type 2: yyyyMMdd，其他: yyyy-MM-dd
     */
    public static String getDate(int days, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(type == 2 ? "yyyyMMdd" : "yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
