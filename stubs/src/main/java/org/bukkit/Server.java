// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** The running server */
public interface Server {
    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    /** @return the online player of that name, or null */
    Player getPlayer(String name);
}
