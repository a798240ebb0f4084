// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A value that a plug-in sets on a player under a key */
public interface MetadataValue {
    String asString();

    int asInt();

    Plugin getOwningPlugin();
}
