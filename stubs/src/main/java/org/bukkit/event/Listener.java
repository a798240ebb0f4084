// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.event;

/** Holds event handlers */
public interface Listener {
}
