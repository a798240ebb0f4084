// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.inventory;

/** What an inventory belongs to */
public interface InventoryHolder {
}
