package cn.galladex.warp.lib.annotation;

import cn.galladex.warp.lib.db.enums.IndexEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 数据库字段; a field named id is the primary key. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableField {

    /** 字段名 */
    String value();

    /** 字段注释 */
    String comment() default "";

    /** 是否非空 */
    boolean notNull() default false;

    /** 索引类型 */
    IndexEnum indexEnum() default IndexEnum.NOT;
}
