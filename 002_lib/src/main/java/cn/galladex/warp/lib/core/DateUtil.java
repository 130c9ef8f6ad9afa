package cn.galladex.warp.lib.core;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 时间工具类 */
public class DateUtil {

    /** The date in the pattern, e.g. "yyyy-MM-dd"; null gives "". */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made per call; one shared instance would not be thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
