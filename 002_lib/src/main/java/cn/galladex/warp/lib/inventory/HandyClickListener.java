package cn.galladex.warp.lib.inventory;

import cn.galladex.warp.lib.InventoryViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/** Hands each click on a HandyInventory to the handler of its gui type. */
public class HandyClickListener implements Listener {

    private final Map<String, IHandyClickEvent> handlerMap = new HashMap<>();

    public HandyClickListener(List<IHandyClickEvent> handlers) {
        // One handler per gui type; a later handler with the same type replaces the earlier one.
        handlers.forEach(handler -> handlerMap.put(handler.guiType(), handler));
    }

    /** Cancels every click while a HandyInventory is open; clicks on its slots go to the handler. */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player player && InventoryViewUtil.getTopInventoryHolder(player) instanceof HandyInventory handyInventory) {
            // Cancelled before the handler lookup, so nothing moves even in the player's own
            // inventory or with no handler registered.
            event.setCancelled(true);
            IHandyClickEvent handler = handlerMap.get(handyInventory.getGuiType());
            // Only raw slots of the top inventory reach the handler; negative slots and
            // player-inventory slots are skipped.
            if (handler != null && event.getRawSlot() >= 0 && event.getRawSlot() < handyInventory.getInventory().getSize()) {
                handler.rawSlotClick(handyInventory, event);
            }
        }
    }
}
