// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.MetadataValue;

/** An online player */
public interface Player extends CommandSender {
    boolean hasMetadata(String key);

    /** @return the values that plug-ins set under the key, one a plug-in; empty when none */
    List<MetadataValue> getMetadata(String key);

    /** Replaces the value that the same plug-in set under the key */
    void setMetadata(String key, MetadataValue value);

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void openInventory(Inventory inventory);

    void closeInventory();
}
