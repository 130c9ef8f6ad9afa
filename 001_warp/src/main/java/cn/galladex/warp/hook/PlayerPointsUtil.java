/*
 * Wraps the PlayerPoints API, reached through PlayerWarp.getPlayerPoints(), by player UUID: buy
 * takes points and returns the API's success result, and getPlayerPoints reads the balance.
 */
package cn.galladex.warp.hook;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.lib.util.BaseUtil;

import org.bukkit.entity.Player;

/**
 * PlayerPoints 插件相关
 *
 */
public class PlayerPointsUtil {

    /**
     * 购买
     *
     * @param player  玩家
     * @param price   扣款数目
     */
    public static boolean buy(Player player, int price) {
        // Without the hook the player gets the playerPointsFailureMsg language message and nothing
        // is taken.
        if (PlayerWarp.getPlayerPoints() == null) {
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
            return false;
        }

        return PlayerWarp.getPlayerPoints().getAPI().take(player.getUniqueId(), price);
    }

    /**
     * 获取点券数量
     *
     * @param player 玩家
     * @return 点券数量
     */
    public static int getPlayerPoints(Player player) {
        // A missing hook or a null player reads as a balance of 0, so any positive price counts as
        // not affordable.
        if (PlayerWarp.getPlayerPoints() == null || player == null) {
            return 0;
        }
        return PlayerWarp.getPlayerPoints().getAPI().look(player.getUniqueId());
    }

}
