// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Static access to the running server */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Called once by the server when it starts */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Server");
    }

    public static Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
