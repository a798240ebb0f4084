// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit;

/** Item types */
public enum Material {
    PAPER, SKULL_ITEM, SLIME_BALL
}
