package com.selvotec.chatboxes.chatbox;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player chats into their chat box
 */
public final class ChatBoxChatEvent extends Event {
    /* Handlers of this event */
    private static final HandlerList handlers = new HandlerList();

    /* Player who chatted */
    private Player player;

    /* Message */
    private String message;

    public ChatBoxChatEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
