/*
 * Treats a null collection like an empty one, so callers need no separate null check.
 */
package cn.galladex.warp.lib.core;

import java.util.Collection;

/** 集合工具类 */
public class CollUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
