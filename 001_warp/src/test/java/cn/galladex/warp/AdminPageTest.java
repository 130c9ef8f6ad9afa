/*
 * Drives the admin page of one's own warp through clicks and chat lines, checking renaming,
 * hiding, description and price limits, logo setting, costs and deletion.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpCollectionService;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Admin page of one's own warp, opened from My warps. */
class AdminPageTest extends WarpTestBase {

    /**
     * Each answer pair is a slot to click and a chat line to send. Every pair reopens the page
     * from /playerWarp through My warps (46) and the first warp (20). The do-while opens the page
     * once even with no answers.
     */
    private void admin(Player player, String... answer) {
        int i = 0;
        do {
            player.chat("/playerWarp");
            click(player, 46);
            click(player, 20);
            if (i < answer.length) {
                click(player, Integer.parseInt(answer[i]));
                player.chat(answer[i + 1]);
            }
        } while ((i += 2) < answer.length);
    }

    @Test
    void changesShowInListAndDeleteRemoves() {
        Player player = join("ad1");
        money(player, 200);
        WarpPlayer warp = warp("Shop", "ad1", 0);
        admin(player);
        for (int i = 0; i < 3; i++) {
            click(player, 34);
        }
        click(player, 37);
        player.chat("/playerWarp");
        // The list loses the warp after the clicks on 34 and 37, and it gets the warp back,
        // renamed, after the second click on 37.
        assertNull(name(player, 20));
        admin(player);
        click(player, 37);
        click(player, 10);
        player.chat("Mall");
        assertEquals("地标管理", title(player));
        player.chat("/playerWarp");
        assertEquals("Mall", name(player, 20));
        assertTrue(lore(player, 20).get(0).contains("景点"));
        // Seventeen characters are refused, while sixteen pass in the next test.
        admin(player, "16", "12345678901234567");
        assertTrue(lastMessage(player).contains("过长"));
        assertNull(reload(warp).getDescription());
        WarpCollectionService.getInstance().collection(player, warp.getId());
        admin(player);
        click(player, 43);
        assertNull(reload(warp));
        assertTrue(WarpCollectionService.getInstance().findByPlayerName("ad1").isEmpty());
        assertEquals("我的地标", title(player));
    }

    @Test
    void paymentsAndRefusals() {
        Player player = join("ad2");
        WarpPlayer warp = warp("Own", "ad2", 0);
        warp("Other", "x", 0);
        // With no money the click on 10 starts no prompt, so "Free" goes out as public chat, as
        // the <ad2> prefix shows.
        admin(player, "10", "Free");
        assertTrue(lastMessage(player).contains("<ad2> Free"));
        money(player, 400);
        player.getInventory().setItemInMainHand(new ItemStack(Material.EMERALD));
        admin(player);
        click(player, 19);
        // Only the first price and the sixteen-character description take effect. The taken name,
        // the description with & and the price of 10001 are all refused, and the 400 deposited is
        // spent by the end.
        admin(player, "28", "10000", "16", "1234567890123456", "10", "Other", "16", "a&b", "28", "10001");
        WarpPlayer now = reload(warp);
        assertEquals("Own 10000 1234567890123456 EMERALD", String.join(" ", now.getName(), "" + now.getPrice(),
                now.getDescription(), now.getLogoName()));
        assertEquals(0, economy().getBalance(player));
        admin(player);
        click(player, 49);
        assertEquals("我的地标", title(player));
    }
}
