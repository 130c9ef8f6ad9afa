/*
 * Checks three helper rules with plain asserts: which slots a button section claims, how a lore
 * line holding a list placeholder expands, and how an item total becomes a page count.
 */
package cn.galladex.warp.lib;

import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.util.ItemStackUtil;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Button, lore, paging and list rules the menus rest on. */
class LibRulesTest {

    @Test
    void isIndexMatchesSlotsOfEnabledButtons() {
        YamlConfiguration c = new YamlConfiguration();
        // Section c shares slot 48 with a but is disabled, and d is absent, so both must report no
        // match.
        c.loadFromString("a:\n  index: 48\nb:\n  index: 11,12,13\nc:\n  enable: false\n  index: 48\n");
        assertTrue(HandyInventoryUtil.isIndex(48, c, "a"));
        assertFalse(HandyInventoryUtil.isIndex(49, c, "a"));
        assertTrue(HandyInventoryUtil.isIndex(13, c, "b"));
        assertFalse(HandyInventoryUtil.isIndex(14, c, "b"));
        assertFalse(HandyInventoryUtil.isIndex(48, c, "c"));
        assertFalse(HandyInventoryUtil.isIndex(48, c, "d"));
        // The parser trims spaces around each number, and blank text gives an empty list.
        assertEquals(List.of(20, 21, 22), StrUtil.strToIntList("20,21, 22"));
        assertEquals(List.of(), StrUtil.strToIntList(" "));
    }

    @Test
    void loreLineExpandsPerValue() {
        List<String> lore = List.of("top", "- ${w}", "end");
        // A line with ${w} is copied once per value, and an empty list leaves one line holding the
        // fallback.
        assertEquals(List.of("top", "- a", "- b", "end"), ItemStackUtil.loreBatchReplaceMap(lore, Map.of("w", List.of("a", "b")), "none"));
        assertEquals(List.of("top", "- none", "end"), ItemStackUtil.loreBatchReplaceMap(lore, Map.of("w", List.of()), "none"));
    }

    @Test
    void pageCountFromTotal(@TempDir File dir) {
        // Constructing a Server makes it Bukkit's current server before the inventory is built.
        new Server(dir);
        HandyInventory inventory = new HandyInventory("open", "&aWarps", 54);
        inventory.setPageSize(10);
        // Each pair is a total and the expected page count at ten per page: 21 gives 3, 20 gives
        // 2, and 0 still gives 1.
        for (int[] c : new int[][]{{21, 3}, {20, 2}, {0, 1}}) {
            inventory.setPageCount(c[0]);
            assertEquals(c[1], inventory.getPageCount());
        }
    }
}
