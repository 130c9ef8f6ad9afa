/*
 * Builds HashMaps, either pre-sized for a known entry count or holding zero or one entry.
 */
package cn.galladex.warp.lib.core;

import java.util.HashMap;

/** Map 工具类 */
public class MapUtil {

    /** A HashMap holding expectedSize entries without a resize. */
    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        // With HashMap's default load factor of 0.75, 12 entries ask for capacity 17, and 12 ≤ 17
        // × 0.75, so filling it never resizes.
        return new HashMap<>((int) (expectedSize / 0.75f) + 1);
    }

    public static <K, V> HashMap<K, V> of() {
        return new HashMap<>();
    }

    public static <K, V> HashMap<K, V> of(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
