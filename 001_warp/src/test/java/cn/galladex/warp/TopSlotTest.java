/*
 * Rents top slots of the warp list through the slot, warp-choice and payment pages, checking the
 * cost, duration, one rent per warp, slot conflicts and expiry.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.service.WarpPlayerService;
import java.util.Date;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Renting a top slot of the warp list for one's own warp. */
class TopSlotTest extends WarpTestBase {

    /**
     * Opens the list, clicks a top slot, picks the first own warp and then a payment button.
     */
    private Player pay(Player player, int top, int pay) {
        player.chat("/playerWarp");
        click(player, top);
        click(player, 20);
        click(player, pay);
        return player;
    }

    @Test
    void pointsRentTopSlotOnce() {
        Player player = join("ts1");
        points(player, 2000);
        WarpPlayer warp = warp("Inn", "ts1", 0);
        for (int i = 0; i < 10; i++) {
            WarpPlayerService.getInstance().updateById(warp("s" + i, "ts1", 0).getId(), "type", "2");
        }
        player.chat("/playerWarp");
        click(player, 12);
        click(player, 50);
        click(player, 49);
        assertEquals("选择置顶地标", title(player));
        assertEquals("Inn", name(player, 20));
        click(player, 20);
        click(player, 19);
        assertEquals("Inn", name(player, 12));
        // 864e5 ms is one day, so the top time lands 7 days ahead, as time: 7 in open.yml gives.
        assertEquals(7, Math.round((reload(warp).getTopTime().getTime() - System.currentTimeMillis()) / 864e5));
        assertTrue(lastMessage(pay(player, 13, 19)).contains("已经置顶过"));
        // Slot 19 took 1000 of the 2000 points once; the repeated rent charged nothing.
        assertEquals(1000, PlayerPointsUtil.getPlayerPoints(player));
    }

    @Test
    void takenSlotVaultAndExpiry() {
        Player first = join("ts2");
        Player second = join("ts3");
        WarpPlayer warp = warp("A", "ts2", 0);
        warp("B", "ts3", 0);
        money(first, 10000);
        money(second, 10000);
        second.chat("/playerWarp");
        click(second, 11);
        click(second, 20);
        pay(first, 11, 19);
        pay(first, 11, 25);
        assertEquals(0, economy().getBalance(first));
        // The second player's pay page was opened before the first player took slot 11, so this
        // payment is refused and charges nothing.
        click(second, 25);
        assertTrue(lastMessage(second).contains("已被占用"));
        assertEquals(10000, economy().getBalance(second));
        click(second, 40);
        assertEquals("选择置顶地标 B", title(second) + " " + name(second, 20));
        WarpPlayerService.getInstance().updateById(warp.getId(), "top_time", new Date(System.currentTimeMillis() - 1000));
        second.chat("/playerWarp");
        // An expired top time frees the slot in the list.
        assertNotEquals("A", name(second, 11));
    }
}
