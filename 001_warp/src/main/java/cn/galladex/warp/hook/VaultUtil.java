/*
 * Thin wrappers over the Vault economy that fall back to a zero balance or a failed transaction
 * when no economy is loaded.
 */
package cn.galladex.warp.hook;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.MessageUtil;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** Vault 经济 */
public class VaultUtil {

    /** 余额, 没有 Vault 时为 0 */
    public static double getPlayerVault(Player player) {
        return PlayerWarp.getEconomy() == null ? 0 : PlayerWarp.getEconomy().getBalance(player);
    }

    public static int getPlayerVaultToInt(Player player) {
        // Truncates toward zero, so a balance of 12.9 gives 12.
        return (int) getPlayerVault(player);
    }

    /** 扣款, 没有 Vault 时提示 */
    public static boolean buy(Player player, double price) {
        if (PlayerWarp.getEconomy() == null) {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("vaultFailureMsg"));
            return false;
        }
        // Returns whatever the provider reports; the click handlers treat false as not paid and
        // show their noButton message.
        return PlayerWarp.getEconomy().withdrawPlayer(player, price).transactionSuccess();
    }

    public static boolean give(OfflinePlayer player, double price) {
        // Unlike buy, sends no message when Vault is absent and just returns false.
        return PlayerWarp.getEconomy() != null && PlayerWarp.getEconomy().depositPlayer(player, price).transactionSuccess();
    }

}
