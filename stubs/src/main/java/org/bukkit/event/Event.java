// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.event;

/** Something that happens on the server, handed to the listeners by PluginManager.callEvent */
public abstract class Event {
}
