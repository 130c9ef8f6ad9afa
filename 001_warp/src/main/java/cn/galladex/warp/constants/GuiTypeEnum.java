/*
 * Page identifiers; each click handler returns one of these strings from guiType so that the
 * shared click listener can pick the right handler.
 */
package cn.galladex.warp.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** gui 类型 */
@Getter
@AllArgsConstructor
public enum GuiTypeEnum {
    OPEN("open"),
    ME("me"),
    CREATE("create"),
    LIKE("like"),
    ADMIN("admin"),
    VIEW("view"),
    SELECT("select"),
    SELECT_PAY("selectPay"),
    ;

    private final String type;

}
