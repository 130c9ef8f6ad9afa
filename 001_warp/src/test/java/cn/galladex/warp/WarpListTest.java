/*
 * Checks the warp list page: which warps show and in what order, paging, the collection and type
 * filters, the top slots and the bottom buttons.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpCollectionService;
import cn.galladex.warp.service.WarpPlayerService;
import java.util.Date;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The warp list page. */
class WarpListTest extends WarpTestBase {

    /** Shown warps by thermal value, paged, by collection and type; buttons and top slots. */
    @Test
    void listsWarps() {
        WarpPlayerService s = WarpPlayerService.getInstance();
        WarpPlayer[] w = new WarpPlayer[11];
        for (int i = 0; i < 11; i++) {
            w[i] = warp("w" + i, "x", i);
        }
        s.updateById(warp("s", "x", 20).getId(), "type", "2");
        s.updateById(warp("h", "x", 30).getId(), "display", false);
        // w5 holds slot 11 until a minute from now; w6's rent of slot 12 has already ended.
        s.top(w[5].getId(), 11, new Date(System.currentTimeMillis() + 60000));
        s.top(w[6].getId(), 12, new Date(System.currentTimeMillis() - 60000));
        Player p = join("ListA");
        WarpCollectionService.getInstance().collection(p, w[3].getId());
        p.chat("/playerWarp");
        // The hidden h is left out, so s leads by thermal value over w10..w2, ten per page; the
        // topped w5 also keeps its place in this list.
        assertEquals("s", name(p, 20));
        assertEquals("w10", name(p, 21));
        assertEquals("w2", name(p, 33));
        assertEquals("w5", name(p, 11));
        // Slot 12 shows the empty top-slot item because w6's time has passed.
        assertEquals("[置顶位]", name(p, 12).trim());
        click(p, 50);
        assertEquals("w0", name(p, 21));
        assertNull(name(p, 22));
        click(p, 48);
        assertEquals("s", name(p, 20));
        // Slot 52 toggles between the collection view, which holds only w3, and all warps.
        click(p, 52);
        assertEquals("我的收藏", title(p));
        assertEquals("w3", name(p, 20));
        assertNull(name(p, 21));
        click(p, 52);
        assertEquals("玩家地标", title(p));
        click(p, 50);
        click(p, 49);
        // The type filter returns to page 1 and first keeps type 1, so s drops out; a second click
        // shows only type 2's s.
        assertEquals("w10", name(p, 20));
        click(p, 49);
        assertEquals("s", name(p, 20));
        assertNull(name(p, 21));
        // Slots 45, 46 and 53 open the create, my warps and overview pages.
        for (int[] b : new int[][] {{45, 0}, {46, 1}, {53, 2}}) {
            p.chat("/playerWarp");
            click(p, b[0]);
            assertEquals(new String[] {"创建地标", "我的地标", "地标总览"}[b[1]], title(p));
        }
    }

    /** Paging stops at both ends; a player without collections sees no warps. */
    @Test
    void pageEndsAndEmptyCollection() {
        for (int i = 0; i < 11; i++) {
            warp("w" + i, "x", i);
        }
        Player p = join("ListB");
        p.chat("/playerWarp");
        click(p, 48);
        assertEquals("上一页 1/2", name(p, 48));
        click(p, 50);
        click(p, 50);
        assertEquals("w0", name(p, 20));
        click(p, 52);
        assertNull(name(p, 20));
        // With the collection view on, the button reads as the way back to all warps.
        assertEquals("所有地标", name(p, 52));
    }
}
