/*
 * Starts the plugin and checks the /playerWarp list page, the default files saved at enable, and
 * that the console is refused.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.lib.util.HandyConfigUtil;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Plug-in start and the /playerWarp command. */
class PluginStartTest extends WarpTestBase {

    @Test
    void commandOpensWarpList() {
        Player player = join("Ann");
        player.chat("/playerWarp");
        assertEquals("玩家地标", title(player));
        // With no warps, both page buttons read 1/1.
        assertEquals(List.of("创建地标", "我的地标", "上一页 1/1", "类型筛选", "下一页 1/1"),
                Arrays.asList(name(player, 45), name(player, 46), name(player, 48), name(player, 49), name(player, 50)));
    }

    @Test
    void enableSavesFilesKeepsKeyUnverifiedAndRefusesConsole() throws Exception {
        Path folder = PlayerWarp.getInstance().getDataFolder().toPath();
        assertTrue(Files.readString(folder.resolve("gui/open.yml")).contains("# 购买后置顶时间，单位天\n  time: 7"));
        // The saved config.yml contains a secretKey entry, and the key check reports unverified.
        assertTrue(Files.readString(folder.resolve("config.yml")).contains("secretKey: ''"));
        assertFalse(HandyConfigUtil.isKeyVerified());
        // The command is player-only, so the console's last message is the refusal.
        server.dispatchCommand(server.getConsoleSender(), "playerWarp");
        List<String> console = server.getConsoleMessages();
        assertEquals("[✘] 该命令只能由玩家使用", ChatColor.stripColor(console.get(console.size() - 1)));
    }
}
