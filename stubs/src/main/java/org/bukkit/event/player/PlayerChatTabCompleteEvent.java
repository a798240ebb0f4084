// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player presses Tab in chat; handlers may change the completions offered */
public class PlayerChatTabCompleteEvent extends Event {
    private final Player player;
    private final String message;
    private final Collection<String> completions;

    public PlayerChatTabCompleteEvent(Player player, String message, Collection<String> completions) {
        this.player = player;
        this.message = message;
        this.completions = completions;
    }

    public Player getPlayer() {
        return player;
    }

    public String getChatMessage() {
        return message;
    }

    public Collection<String> getTabCompletions() {
        return completions;
    }
}
