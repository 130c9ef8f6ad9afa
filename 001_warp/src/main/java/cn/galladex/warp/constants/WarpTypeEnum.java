/*
 * Warp categories, keyed by the numeric string code that is stored in the type column.
 */
package cn.galladex.warp.constants;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 地标类型, ALL 只用于搜索 */
@Getter
@AllArgsConstructor
public enum WarpTypeEnum {
    ALL("0", "全部"),
    SHOP("1", "商店"),
    SCENERY("2", "景点"),
    ;

    private final String type;
    private final String desc;

    /** 未知类型为 ALL */
    public static WarpTypeEnum getEnum(String type) {
        // An unknown or null code falls back to ALL instead of failing.
        return Arrays.stream(values()).filter(warpTypeEnum -> warpTypeEnum.type.equals(type)).findFirst().orElse(ALL);
    }

    public static String getDesc(String type) {
        return getEnum(type).getDesc();
    }

    public static String getDesc(WarpTypeEnum warpTypeEnum) {
        return warpTypeEnum.getDesc();
    }

    /** 下一个类型 (包含 ALL, 循环) */
    public static WarpTypeEnum getNextEnum(String type) {
        // Example: SCENERY has ordinal 2, so (2 + 1) % 3 = 0 gives ALL; an unknown code counts as
        // ALL and gives SHOP.
        return values()[(getEnum(type).ordinal() + 1) % values().length];
    }

    /** 下一个类型 (不包含 ALL, 循环) */
    public static WarpTypeEnum getNotAllNextEnum(String type) {
        WarpTypeEnum nextEnum = getNextEnum(type);
        // Skips ALL by stepping once more: from SCENERY the next is ALL, so SHOP is returned; from
        // SHOP the result is SCENERY.
        return ALL.equals(nextEnum) ? getNextEnum(ALL.getType()) : nextEnum;
    }

}
