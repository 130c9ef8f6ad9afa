/*
 * Null-tolerant string checks, plus parsing of comma lists such as gui slot indexes.
 */
package cn.galladex.warp.lib.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** 字符串工具类 */
public class StrUtil {

    /** "20,21, 22" → [20, 21, 22]; blank gives an empty list. */
    public static List<Integer> strToIntList(String str) {
        // Each piece is trimmed before parsing, so spaces around commas are fine, but an empty
        // piece such as the middle of "1,,2" makes Integer.valueOf throw.
        return isBlank(str) ? new ArrayList<>() : Arrays.stream(str.split(",")).map(s -> Integer.valueOf(s.trim())).collect(Collectors.toList());
    }

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    public static boolean isBlank(CharSequence str) {
        // String.isBlank counts whitespace-only text as blank, while isNotEmpty counts it as
        // present.
        return str == null || str.toString().isBlank();
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }
}
