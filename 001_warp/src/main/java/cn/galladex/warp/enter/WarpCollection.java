package cn.galladex.warp.enter;

import cn.galladex.warp.lib.annotation.TableField;
import cn.galladex.warp.lib.annotation.TableName;
import cn.galladex.warp.lib.db.enums.IndexEnum;
import lombok.Data;

/**
 * 玩家收藏记录
 */
@Data
@TableName(value = "warp_collection", comment = "玩家收藏")
public class WarpCollection {
    /**
     * id
     */
    @TableField(value = "id", comment = "ID")
    private Integer id;

    /**
     * 地标id
     */
    @TableField(value = "warp_player_id", comment = "地标id", notNull = true)
    private Integer warpPlayerId;

    /**
     * 玩家名称
     */
    @TableField(value = "player_name", comment = "玩家名称", notNull = true, indexEnum = IndexEnum.INDEX)
    private String playerName;

    /**
     * 玩家uuid
     */
    @TableField(value = "player_uuid", comment = "玩家uuid", notNull = true)
    private String playerUuid;

}
