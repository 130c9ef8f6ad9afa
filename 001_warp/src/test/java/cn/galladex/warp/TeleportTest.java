/*
 * Teleports by clicking the first warp in the list and checks the delay, payment to the creator,
 * teleport count, after-commands, cooldown and each refusal.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;
import java.util.List;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Teleport by a left click on a warp. */
class TeleportTest extends WarpTestBase {

    /**
     * Slot 20 holds the first warp, and a left click on it teleports.
     */
    private void tp(Player p) {
        p.chat("/playerWarp");
        click(p, 20);
    }

    /** Pays the creator less tax, waits the delay, counts, runs the commands, then cools down. */
    @Test
    void teleportsAfterDelayAndPays() {
        Player owner = join("Owner");
        Player p = join("Tel");
        money(p, 50);
        WarpPlayer w = warp("home", "Owner", 0);
        WarpPlayerService.getInstance().updateById(w.getId(), "price", 50);
        ConfigUtil.CONFIG.set("tpAfterCommand", List.of("say hi ${player} %player_name%", ""));
        ConfigUtil.CONFIG.set("waitTime.vip", 5);
        ConfigUtil.CONFIG.set("waitTime.mvp", 1);
        p.addPermission("playerWarp.waitTime.vip");
        tp(p);
        // The delay is 60 ticks: at tick 59 the player is still at x 0, and at tick 60 they are at
        // the warp's x 10.
        server.tick(59);
        assertEquals(0, p.getLocation().getX());
        server.tick(1);
        assertEquals(10, p.getLocation().getX());
        assertEquals(0, economy().getBalance(p));
        // The price of 50 minus a tax of 5 reaches the owner.
        assertEquals(45, economy().getBalance(owner));
        assertEquals(1, reload(w).getTpNumber());
        List<String> console = server.getConsoleMessages();
        // ${player} and %player_name% both become Tel; the blank second command is skipped.
        assertEquals("[Server] hi Tel Tel", console.get(console.size() - 1));
        money(p, 50);
        // Only the vip permission is held, so the cooldown is 5 seconds: after 99 ticks the click
        // is still refused, and after 100 it passes.
        server.tick(99);
        tp(p);
        assertTrue(lastMessage(p).contains("冷却"));
        server.tick(1);
        tp(p);
        server.tick(60);
        assertEquals(2, reload(w).getTpNumber());
    }

    /** Type permission, missing world and a short balance each stop the teleport. */
    @Test
    void refusals() {
        Player p = server.addPlayer("Ref", "lobby");
        WarpPlayer w = warp("home", "Owner", 0);
        ConfigUtil.CONFIG.set("permission.1", true);
        tp(p);
        // Refusals come in tpCheck's order: permission, then the missing world, then the balance.
        assertTrue(lastMessage(p).contains("playerWarp.tp.1"));
        p.addPermission("playerWarp.tp.1");
        tp(p);
        assertTrue(lastMessage(p).contains("异常"));
        server.addWorld("world");
        WarpPlayerService.getInstance().updateById(w.getId(), "price", 1);
        tp(p);
        assertTrue(lastMessage(p).contains("余额不足"));
        server.tick(100);
        // No check passed, so the player never left the lobby and no teleport was counted.
        assertEquals("lobby", p.getWorld().getName());
        assertEquals(0, reload(w).getTpNumber());
    }

    /** A second click while a teleport is pending does not teleport twice. */
    @Test
    void clickDuringDelayIsRefused() {
        Player p = join("Dbl");
        WarpPlayer w = warp("home", "Owner", 0);
        tp(p);
        server.tick(30);
        // Tick 30 is inside the 60-tick delay, so this click is refused.
        tp(p);
        server.tick(100);
        assertEquals(1, reload(w).getTpNumber());
    }

    /** A world gone during the delay takes no money and counts no teleport. */
    @Test
    void worldGoneDuringDelay() {
        Player p = server.addPlayer("Gone", "lobby");
        server.addWorld("world");
        money(p, 10);
        WarpPlayer w = warp("home", "Owner", 0);
        WarpPlayerService.getInstance().updateById(w.getId(), "price", 10);
        tp(p);
        // The world passes tpCheck, then unloads before tp runs.
        server.unloadWorld("world", false);
        server.tick(60);
        assertTrue(lastMessage(p).contains("异常"));
        assertEquals(10, economy().getBalance(p));
        assertEquals(0, reload(w).getTpNumber());
    }
}
