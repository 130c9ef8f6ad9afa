package cn.galladex.warp.lib.inventory;

import cn.galladex.warp.lib.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** 自定义容器: its Bukkit inventory and the state of the page it shows. */
@Getter
@Setter
public class HandyInventory implements InventoryHolder {

    private final Inventory inventory;
    private Player player;
    private Integer id;
    private Object obj;
    /** gui 类型, picks the click handler */
    private String guiType;
    private String searchType;
    private Integer pageNum = 1;
    private Integer pageSize;
    private Integer pageCount = 1;
    /** slot → 数据 id */
    private final Map<Integer, Integer> intMap = new HashMap<>();

    public HandyInventory(String guiType, String title, int size) {
        this.guiType = guiType;
        // Passing this as holder lets the listener recognise the inventory through
        // getTopInventoryHolder.
        this.inventory = Bukkit.createInventory(this, size, BaseUtil.replaceChatColor(title));
    }

    /** Stores max(1, ceil(total / pageSize)); call it after setPageSize. */
    public void setPageCount(Integer total) {
        // Integer ceiling division: total 11 with pageSize 5 gives 3, and total 0 still gives 1.
        // pageSize must already be set, or unboxing null throws.
        this.pageCount = Math.max(1, (total + pageSize - 1) / pageSize);
    }
}
