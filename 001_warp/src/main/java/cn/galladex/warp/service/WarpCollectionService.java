/*
 * Stores which warps each player has saved, keyed by player name and warp id. The list query
 * returns ids in the form WarpPlayerService.page accepts as a filter, and deleteByWarpId is called
 * when a warp is removed.
 */
package cn.galladex.warp.service;

import cn.galladex.warp.enter.WarpCollection;
import cn.galladex.warp.lib.db.Db;

import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;

/** 玩家收藏 */
public class WarpCollectionService {

    private WarpCollectionService() {
    }

    private static final WarpCollectionService INSTANCE = new WarpCollectionService();

    public static WarpCollectionService getInstance() {
        return INSTANCE;
    }

    public List<Integer> findByPlayerName(String playerName) {
        // Returns only the warp ids, one per saved row.
        return Db.use(WarpCollection.class).eq("player_name", playerName).list().stream().map(WarpCollection::getWarpPlayerId).toList();
    }

    public Optional<WarpCollection> findByPlayerName(String playerName, Integer warpPlayerId) {
        return Db.use(WarpCollection.class).eq("player_name", playerName).eq("warp_player_id", warpPlayerId).selectOne();
    }

    /** 收藏, 已收藏则取消 */
    public void collection(Player player, Integer warpPlayerId) {
        // The delete doubles as the lookup: one or more removed rows means the warp was saved and
        // is now unsaved, while zero means a new row is inserted.
        if (Db.use(WarpCollection.class).eq("player_name", player.getName()).eq("warp_player_id", warpPlayerId).delete() > 0) {
            return;
        }
        WarpCollection warpCollection = new WarpCollection();
        warpCollection.setWarpPlayerId(warpPlayerId);
        warpCollection.setPlayerName(player.getName());
        // The UUID is stored, but every lookup here matches on player name.
        warpCollection.setPlayerUuid(player.getUniqueId().toString());
        Db.use(WarpCollection.class).insert(warpCollection);
    }

    public void deleteByWarpId(Integer warpPlayerId) {
        Db.use(WarpCollection.class).eq("warp_player_id", warpPlayerId).delete();
    }

}
