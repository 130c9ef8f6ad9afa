/*
 * Creates warps through the create page and checks the saved fields, the cost, and the refusals
 * for the world, a duplicate name, funds and warp count.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpPlayerService;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Create page: a warp made by a click and a chat line. */
class CreateWarpTest extends WarpTestBase {

    /**
     * Opens the create page (45), clicks a payment slot and sends the name as a chat line.
     */
    private Player create(Player player, int slot, String name) {
        player.chat("/playerWarp");
        click(player, 45);
        click(player, slot);
        player.chat(name);
        return player;
    }

    @Test
    void vaultCreateStandsInList() {
        Player player = join("cw1");
        money(player, 1000);
        player.chat("/playerWarp");
        click(player, 45);
        click(player, 22);
        assertEquals("玩家地标", title(player));
        create(player, 16, "Home");
        // A name taken as prompt input is never broadcast, so no "<cw1>" line appears; the whole
        // 1000 is spent.
        assertFalse(player.getMessages().stream().anyMatch(m -> m.contains("<cw1>")));
        assertEquals(0, economy().getBalance(player));
        WarpPlayer warp = WarpPlayerService.getInstance().findByName("Home").orElseThrow();
        // The location is where the player stood at creation, not the helper's 10 64 10.
        assertEquals("cw1 1 0 true world,0.0,64.0,0.0,0.0,0.0", String.join(" ", warp.getCreator(), warp.getType(),
                "" + warp.getPrice(), "" + warp.getDisplay(), warp.getWarpLocation()));
        player.chat("/playerWarp");
        assertEquals("Home", name(player, 20));
    }

    @Test
    void refusals() {
        Player nether = server.addPlayer("cw2", "world_nether");
        money(nether, 1000);
        create(nether, 16, "Far");
        assertEquals(1000, economy().getBalance(nether));
        assertTrue(nether.getMessages().stream().anyMatch(m -> m.contains("无法在本世界创建")));
        warp("Taken", "x", 0);
        Player taken = join("cw3");
        money(taken, 1000);
        assertTrue(lastMessage(create(taken, 16, "Taken")).contains("地标名已经存在"));
        assertEquals(1000, economy().getBalance(taken));
        Player poor = join("cw4");
        points(poor, 99);
        create(poor, 10, "Poor");
        Player full = join("cw5");
        for (int i = 0; i < 3; i++) {
            warp("F" + i, "cw5", 0);
        }
        money(full, 1000);
        // With three warps already saved for cw5, no prompt opens and "Full" is sent as public
        // chat.
        assertTrue(lastMessage(create(full, 16, "Full")).contains("<cw5> Full"));
        // Only Taken and the three F warps exist: no refused attempt saved anything.
        assertEquals(4, WarpPlayerService.getInstance().page(1, 10).getTotal());
    }
}
