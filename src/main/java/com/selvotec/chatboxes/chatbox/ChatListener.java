package com.selvotec.chatboxes.chatbox;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;

/**
 * Listener necessary for initializing some events.
 */
public final class ChatListener implements Listener {
    /**
     * Called when an event is fired
     *
     * @param e Event data
     */
    @EventHandler
    public void onTabComplete(PlayerChatTabCompleteEvent e) {
        /* Disregard command call */
        if (e.getChatMessage().startsWith("/")) return;

        /* Clear tab completions */
        e.getTabCompletions().clear();

        /* Call chat box chat event */
        Bukkit.getServer().getPluginManager().callEvent(new ChatBoxChatEvent(e.getPlayer(), e.getChatMessage()));

        /* Close out the inventory */
        e.getPlayer().openInventory(Bukkit.createInventory(null, 9));
        // Non-command tab presses become a ChatBoxChatEvent carrying the typed text, with no
        // completions offered. The empty inventory opened just above is closed here at once.
        e.getPlayer().closeInventory();
    }
}
