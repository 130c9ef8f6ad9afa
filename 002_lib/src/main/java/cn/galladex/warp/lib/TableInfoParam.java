/*
 * Carries a database table's name and comment as a plain, mutable value object.
 */
package cn.galladex.warp.lib;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates the getters, setters, builder and all-args constructor, so there is no
 * no-argument constructor.
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
public class TableInfoParam {

    /**
     * 数据库表
     */
    private String tableName;

    /**
     * 表注释
     */
    private String tableComment;
}
