/*
 * Opens the overview of all warps with /playerWarp view and checks its order, paging, hidden
 * warps, back button and teleport.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.service.WarpPlayerService;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The overview of all warps opened by /playerWarp view. */
class ViewPageTest extends WarpTestBase {

    /** Eleven warps, w0 hidden, and the view opened. */
    private Player open(String name) {
        for (int i = 0; i < 11; i++) {
            warp("w" + i, "Vic", i);
        }
        WarpPlayerService.getInstance().updateById(1, "display", false);
        Player player = join(name);
        player.chat("/playerWarp view");
        return player;
    }

    @Test
    void viewListsEveryWarpPageByPage() {
        Player player = open("Val");
        assertEquals("地标总览", title(player));
        // Warps are sorted by thermal value, highest first, ten to a page: w10 at 20 down to w1 at
        // 33, with the hidden w0 alone on page 2.
        assertEquals("w10", name(player, 20));
        assertEquals("w1", name(player, 33));
        click(player, 50);
        assertEquals("下一页 2/2", name(player, 50));
        assertEquals("w0", name(player, 20));
        assertNull(name(player, 21));
    }

    @Test
    void pagesStayInRangeBackOpensListAndWarpClickTeleports() {
        Player player = open("Vera");
        // Paging clamps: a second next stays on 2/2, and a second previous stays on 1/2.
        click(player, 50);
        click(player, 50);
        assertEquals("w0", name(player, 20));
        click(player, 48);
        click(player, 48);
        assertEquals("上一页 1/2", name(player, 48));
        click(player, 20);
        // A warp click here teleports after the same 60-tick delay as in the list.
        server.tick(60);
        assertEquals(10, player.getLocation().getX());
        player.chat("/playerWarp view");
        click(player, 49);
        assertEquals("玩家地标", title(player));
    }
}
