// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/** A loaded plug-in */
public interface Plugin {
    Server getServer();

    FileConfiguration getConfig();
}
