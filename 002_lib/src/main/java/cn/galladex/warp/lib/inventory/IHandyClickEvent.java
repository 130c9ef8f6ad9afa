package cn.galladex.warp.lib.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;

/** Click handler of one gui type */
public interface IHandyClickEvent {

    /** gui 类型 */
    String guiType();

    /** A click on a slot of the top inventory; the event is already cancelled. */
    void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event);
}
