package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The like page opened by a right click on a warp. */
class LikePageTest extends WarpTestBase {

    private void like(Player p, int slot) {
        p.chat("/playerWarp");
        // A right click opens the like page, and a left click teleports.
        p.click(20, ClickType.RIGHT);
        click(p, slot);
    }

    private String bar(Player p) {
        // The third lore line ends in five stars after the colours are stripped.
        String line = ChatColor.stripColor(lore(p, 20).get(2));
        return line.substring(line.length() - 5);
    }

    /** A new rating replaces the player's old one and the like bar shows the average. */
    @Test
    void ratingReplacesAndAverages() {
        Player a = join("LikeA");
        Player b = join("LikeB");
        warp("home", "Owner", 0);
        like(a, 51);
        assertEquals("玩家地标", title(a));
        assertEquals("★★★★★", bar(a));
        like(a, 47);
        assertEquals("★☆☆☆☆", bar(a));
        // A's one star and B's five stars average to three.
        like(b, 51);
        assertEquals("★★★☆☆", bar(b));
    }

    /** Collection toggles; paid buttons move the thermal value only when paid; back. */
    @Test
    void collectionTopAndBack() {
        Player p = join("LikeC");
        WarpPlayer w = warp("home", "Owner", 10);
        // Slot 40 toggles the collection. The first click collects.
        like(p, 40);
        assertTrue(String.join("", lore(p, 40)).contains("已收藏"));
        click(p, 40);
        assertTrue(String.join("", lore(p, 40)).contains("未收藏"));
        money(p, 300);
        points(p, 3000);
        // Slots 19 and 20 raise the value by one, and 25 and 24 lower it. The first two clicks use
        // up the 300 of money, so the last click on 19 is refused and the value stays at 10.
        int[] slots = {19, 25, 20, 24, 19};
        int[] thermal = {11, 10, 11, 10, 10};
        for (int i = 0; i < 5; i++) {
            click(p, slots[i]);
            assertEquals(thermal[i], reload(w).getThermalValue());
        }
        assertEquals(0, economy().getBalance(p));
        assertTrue(lastMessage(p).contains("余额不足"));
        click(p, 45);
        assertEquals("玩家地标", title(p));
    }
}
