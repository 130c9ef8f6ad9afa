package cn.galladex.warp.lib.db.enums;

/** 字段索引类型: 无, 普通, 唯一 */
public enum IndexEnum {
    /**
     * NOT creates no index; UNIQUE adds UNIQUE to the index that Db.createTable builds.
     */
    NOT, INDEX, UNIQUE
}
