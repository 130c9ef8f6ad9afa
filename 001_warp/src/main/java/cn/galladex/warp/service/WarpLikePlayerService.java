/*
 * Reads and writes warp ratings: a lookup of one player's rating, a rounded average per warp, a
 * replace-style insert, and a bulk delete used when a warp is deleted.
 */
package cn.galladex.warp.service;

import cn.galladex.warp.enter.WarpLikePlayer;
import cn.galladex.warp.lib.db.Db;

import java.util.Optional;

/** 地标评分 */
public class WarpLikePlayerService {

    private WarpLikePlayerService() {
    }

    private static final WarpLikePlayerService INSTANCE = new WarpLikePlayerService();

    public static WarpLikePlayerService getInstance() {
        return INSTANCE;
    }

    public Optional<WarpLikePlayer> findByWarpIdAndPlayerName(Integer warpPlayerId, String playerName) {
        return Db.use(WarpLikePlayer.class).eq("warp_player_id", warpPlayerId).eq("player_name", playerName).selectOne();
    }

    /** 平均评分 (四舍五入, 无评分为 0) */
    public Integer findLikeByWarpId(Integer warpPlayerId) {
        // Example: ratings 4 and 5 average 4.5 and round to 5; ratings 3, 4 and 4 average 3.67 and
        // give 4.
        return (int) Math.round(Db.use(WarpLikePlayer.class).eq("warp_player_id", warpPlayerId).list().stream()
                .mapToInt(WarpLikePlayer::getLike).average().orElse(0));
    }

    /** 评分, 替换玩家之前对该地标的评分 */
    public void add(WarpLikePlayer warpLikePlayer) {
        // Deleting first keeps one rating per player and warp, so re-rating changes the average
        // instead of adding a second entry to it.
        Db.use(WarpLikePlayer.class).eq("warp_player_id", warpLikePlayer.getWarpPlayerId())
                .eq("player_name", warpLikePlayer.getPlayerName()).delete();
        Db.use(WarpLikePlayer.class).insert(warpLikePlayer);
    }

    public void deleteByWarpId(Integer warpPlayerId) {
        Db.use(WarpLikePlayer.class).eq("warp_player_id", warpPlayerId).delete();
    }

}
