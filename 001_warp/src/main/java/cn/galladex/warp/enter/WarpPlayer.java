/*
 * Database row for one warp, mapped to the warp_player table through the annotations. Services and
 * GUI handlers filter and update it by these column names, not by the Java field names.
 */
package cn.galladex.warp.enter;

import cn.galladex.warp.lib.annotation.TableField;
import cn.galladex.warp.lib.annotation.TableName;
import cn.galladex.warp.lib.db.enums.IndexEnum;
import lombok.Data;

import java.util.Date;

/** 玩家地标 */
@Data
@TableName(value = "warp_player", comment = "玩家地标")
public class WarpPlayer {
    @TableField(value = "id", comment = "ID")
    private Integer id;
    /**
     * Declared with a unique index, in addition to the findByName checks made in the click
     * handlers.
     */
    @TableField(value = "name", comment = "地标名称", notNull = true, indexEnum = IndexEnum.UNIQUE)
    private String name;
    @TableField(value = "type", comment = "地标类型")
    private String type;
    /**
     * Holds the creator's player name; indexed because warps are counted and listed per creator.
     */
    @TableField(value = "creator", comment = "创建人", indexEnum = IndexEnum.INDEX)
    private String creator;
    @TableField(value = "create_time", comment = "创建时间")
    private Date createTime;
    @TableField(value = "price", comment = "传送价格")
    private Integer price;
    @TableField(value = "tp_number", comment = "传送次数")
    private Integer tpNumber;
    /**
     * Sort key for the warp lists, highest first; it is changed by relative increments in
     * WarpPlayerService.
     */
    @TableField(value = "thermal_value", comment = "热力值")
    private Integer thermalValue;
    /**
     * Written together with top_time by WarpPlayerService.top; a slot only counts as taken while
     * top_time is in the future.
     */
    @TableField(value = "top_index", comment = "置顶位置")
    private Integer topIndex;
    @TableField(value = "top_time", comment = "置顶结束")
    private Date topTime;
    @TableField(value = "expiration_time", comment = "过期时间")
    private Date expirationTime;
    @TableField(value = "display", comment = "是否显示")
    private Boolean display;
    @TableField(value = "description", comment = "描述")
    private String description;
    @TableField(value = "logo_name", comment = "图标")
    private String logoName;
    /**
     * Text form produced by WarpUtil.toLocationStr from the creator's position.
     */
    @TableField(value = "warp_location", comment = "坐标")
    private String warpLocation;

}
