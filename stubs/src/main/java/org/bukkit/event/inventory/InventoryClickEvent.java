// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** A player clicks in an open inventory; cancelled, the click takes nothing */
public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
