package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpPlayerService;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The my warps page. */
class MyWarpsTest extends WarpTestBase {

    /** Own warps only, hidden ones too, paged and by type; a click opens the admin page. */
    @Test
    void listsOwnWarps() {
        // m0 to m9 have thermal values 0 to 9, h is hidden at 20, t is type 2 at -1, and o belongs
        // to another player.
        WarpPlayerService s = WarpPlayerService.getInstance();
        for (int i = 0; i < 10; i++) {
            warp("m" + i, "MeA", i);
        }
        s.updateById(warp("h", "MeA", 20).getId(), "display", false);
        s.updateById(warp("t", "MeA", -1).getId(), "type", "2");
        warp("o", "Other", 30);
        Player p = join("MeA");
        p.chat("/playerWarp");
        click(p, 46);
        // Sorted by thermal value, highest first. A hidden warp is still listed here and marked,
        // and another player's warp is not listed.
        assertEquals("h", name(p, 20));
        assertTrue(lore(p, 20).toString().contains("隐藏"));
        assertEquals("m9", name(p, 21));
        // Ten per page, so page 2 holds m0 and then t.
        click(p, 50);
        assertEquals("t", name(p, 21));
        click(p, 48);
        assertEquals("h", name(p, 20));
        click(p, 50);
        // Two presses of the type filter leave only the type 2 warp.
        click(p, 49);
        click(p, 49);
        assertEquals("t", name(p, 20));
        assertNull(name(p, 21));
        click(p, 20);
        assertEquals("地标管理", title(p));
    }

    /** A warp deleted after the page was drawn opens nothing; back returns to the list. */
    @Test
    void goneWarpAndBack() {
        WarpPlayer w = warp("g", "MeB", 0);
        Player p = join("MeB");
        p.chat("/playerWarp");
        click(p, 46);
        // Deleted after the page was drawn. The click on 20 then leaves the page open.
        WarpPlayerService.getInstance().delete(w.getId());
        click(p, 20);
        assertEquals("我的地标", title(p));
        click(p, 45);
        assertEquals("玩家地标", title(p));
    }
}
