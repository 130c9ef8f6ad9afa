/*
 * Database row for one player's rating of one warp; WarpLikePlayerService.add deletes that
 * player's earlier row for the same warp before inserting.
 */
package cn.galladex.warp.enter;

import cn.galladex.warp.lib.annotation.TableField;
import cn.galladex.warp.lib.annotation.TableName;
import cn.galladex.warp.lib.db.enums.IndexEnum;
import lombok.Data;

/** 玩家评分记录 */
@Data
@TableName(value = "warp_like_player", comment = "玩家评分")
public class WarpLikePlayer {
    @TableField(value = "id", comment = "ID")
    private Integer id;
    /**
     * Indexed because ratings are looked up and deleted by warp id.
     */
    @TableField(value = "warp_player_id", comment = "地标id", notNull = true, indexEnum = IndexEnum.INDEX)
    private Integer warpPlayerId;
    @TableField(value = "player_name", comment = "玩家名称", notNull = true)
    private String playerName;
    @TableField(value = "player_uuid", comment = "玩家uuid", notNull = true)
    private String playerUuid;
    /**
     * The Java field is like, but it maps to the like_number column, and queries must use the
     * column name.
     */
    @TableField(value = "like_number", comment = "评分 1-5", notNull = true)
    private Integer like;

}
