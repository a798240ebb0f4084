// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player logs in, before being online */
public class PlayerLoginEvent extends Event {
    private final Player player;

    public PlayerLoginEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
