/*
 * Checks and runs delayed, paid teleports to saved warps, and converts warp locations between
 * Location objects and "world,x,y,z,yaw,pitch" strings. A teleport goes tpCheck, then runTaskTp,
 * which waits the player's delay and calls tp. tp rechecks the world, charges the player, pays the
 * creator less tax, teleports, counts the use and starts the cooldown. DELAY_SET holds players
 * between runTaskTp and tp, WAIT_MAP holds players in cooldown, and tpCheck refuses anyone in
 * either.
 */
package cn.galladex.warp.util;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.MultiverseCoreUtil;
import cn.galladex.warp.hook.PlaceholderApiUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.service.WarpPlayerService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/** 地标工具 */
public class WarpUtil {

    /** 传送冷却中的玩家 -> 剩余秒数 */
    private static final Map<Player, Long> WAIT_MAP = new ConcurrentHashMap<>();

    /** 等待延迟传送的玩家 */
    private static final Set<Player> DELAY_SET = ConcurrentHashMap.newKeySet();

    public static Map<String, List<String>> getDescriptionMap(String description) {
        // A null or blank description gives an empty line list, anything else a single line; the
        // map is immutable.
        return Map.of("description", StrUtil.isBlank(description) ? List.of() : List.of(description));
    }

    /** 坐标描述: 世界别名 x y z */
    public static String getLocationDesc(String warpLocation) {
        String[] parts = warpLocation.split(",");
        StringBuilder desc = new StringBuilder(MultiverseCoreUtil.getAlias(parts[0]));
        for (int i = 1; i < 4; i++) {
            // Floors rather than truncates: "world,10.7,64.0,-3.2,..." gives the alias then " 10
            // 64 -4". At least four fields are required.
            desc.append(' ').append((int) Math.floor(Double.parseDouble(parts[i])));
        }
        return desc.toString();
    }

    /** 解析 world,x,y,z,yaw,pitch, 世界不存在时为 null */
    public static Location getLocation(String warpLocation) {
        String[] parts = warpLocation.split(",");
        World world = Bukkit.getWorld(parts[0]);
        // A world that is not loaded gives null, which tpCheck and tp both treat as a broken warp.
        return world == null ? null : new Location(world, Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }

    /** 坐标转 world,x,y,z,yaw,pitch */
    public static String toLocationStr(Location location) {
        return location.getWorld().getName() + "," + location.getX() + "," + location.getY() + "," + location.getZ()
                + "," + location.getYaw() + "," + location.getPitch();
    }

    /** 传送前检查: 权限, 冷却, 世界, 余额 */
    public static boolean tpCheck(Player player, WarpPlayer warpPlayer) {
        String permission = "playerWarp.tp." + warpPlayer.getType();
        // The checks stop at the first failure, each with its own message except the pending-delay
        // one. The type permission is only needed when permission.<type> is true in config.
        if (ConfigUtil.CONFIG.getBoolean("permission." + warpPlayer.getType()) && !player.hasPermission(permission)) {
            sendMsg(player, "noTpPermission", "permission", permission);
            return false;
        }
        Long waitTime = WAIT_MAP.get(player);
        if (waitTime != null) {
            sendMsg(player, "tpWaitMsg", "time", waitTime.toString());
            return false;
        }
        if (DELAY_SET.contains(player)) {
            return false;
        }
        if (getLocation(warpPlayer.getWarpLocation()) == null) {
            sendMsg(player, "warpErrorMsg");
            return false;
        }
        // The balance is only checked here; the charge happens in tp after the delay, so the
        // balance can change in between.
        if (VaultUtil.getPlayerVault(player) < warpPlayer.getPrice()) {
            sendMsg(player, "tpPriceFailureMsg", "price", warpPlayer.getPrice().toString());
            return false;
        }
        return true;
    }

    public static void runTaskTp(Player player, WarpPlayer warpPlayer) {
        long delayTime = WarpPermissionUtil.getDelayTime(player);
        sendMsg(player, "tpDelayMsg", "time", String.valueOf(delayTime));
        // The player is added before scheduling so tpCheck refuses another click during the wait.
        // The delay is in seconds and the scheduler counts ticks, so 3 seconds becomes 60 ticks.
        DELAY_SET.add(player);
        Bukkit.getScheduler().runTaskLater(PlayerWarp.getInstance(), () -> {
            // The player is removed before tp runs, so they are free again whether tp completes or
            // returns early.
            DELAY_SET.remove(player);
            tp(player, warpPlayer);
        }, delayTime * 20);
    }

    private static void tp(Player player, WarpPlayer warpPlayer) {
        Location location = getLocation(warpPlayer.getWarpLocation());
        // The world can unload during the delay; this return takes no money and counts nothing.
        if (location == null) {
            sendMsg(player, "warpErrorMsg");
            return;
        }
        int price = warpPlayer.getPrice();
        if (price > 0) {
            if (!VaultUtil.buy(player, price)) {
                return;
            }
            sendMsg(player, "tpPriceMsg", "price", String.valueOf(price), "name", warpPlayer.getName());
            // The tax is truncated to an int: price 50 with tpTax 0.1 gives tax 5 and 45 to the
            // creator; price 15 gives 1.5, cut to 1, and 14 to the creator.
            int taxPrice = (int) (price * ConfigUtil.CONFIG.getDouble("tpTax"));
            // The creator is credited through the offline player, so an absent creator is still
            // paid; only the message below needs them online.
            VaultUtil.give(Bukkit.getOfflinePlayer(warpPlayer.getCreator()), price - taxPrice);
            Player creator = Bukkit.getPlayer(warpPlayer.getCreator());
            if (creator != null) {
                sendMsg(creator, "tpMePriceMsg", "player", player.getName(), "name", warpPlayer.getName(),
                        "price", String.valueOf(price - taxPrice), "taxPrice", String.valueOf(taxPrice));
            }
        }
        player.teleport(location);
        WarpPlayerService.getInstance().addTpNumber(warpPlayer.getId());
        WAIT_MAP.put(player, WarpPermissionUtil.getWaitTime(player));
        new BukkitRunnable() {
            @Override
            public void run() {
                // Counts the cooldown down once a second. At 1 or less the remapping returns null,
                // which removes the entry and cancels the timer. So a wait of 5 ends 100 ticks
                // after the teleport, and a wait of 0 still blocks for 20 ticks.
                if (WAIT_MAP.computeIfPresent(player, (key, time) -> time > 1 ? time - 1 : null) == null) {
                    this.cancel();
                }
            }
        }.runTaskTimer(PlayerWarp.getInstance(), 20, 20);
        sendMsg(player, "tpSucceedMsg", "name", warpPlayer.getName());
        for (String command : ConfigUtil.CONFIG.getStringList("tpAfterCommand")) {
            if (StrUtil.isNotBlank(command)) {
                // Commands run as the console, with ${player} replaced before PlaceholderAPI sees
                // the line.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlaceholderApiUtil.set(player, command.replace("${player}", player.getName())));
            }
        }
    }

    /** replace: 变量名, 值, ... */
    private static void sendMsg(Player player, String key, String... replace) {
        String msg = BaseUtil.getLangMsg(key);
        for (int i = 0; i < replace.length; i += 2) {
            // Arguments come as name/value pairs; an odd count makes replace[i + 1] throw.
            msg = msg.replace("${" + replace[i] + "}", replace[i + 1]);
        }
        MessageUtil.sendMessage(player, msg);
    }

}
