// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit;

/** Where a player stands; the stand-in server keeps no world, so it holds no coordinates */
public class Location {
}
