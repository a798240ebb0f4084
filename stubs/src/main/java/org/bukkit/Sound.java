// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit;

/** Sounds that a player can hear */
public enum Sound {
    ORB_PICKUP
}
