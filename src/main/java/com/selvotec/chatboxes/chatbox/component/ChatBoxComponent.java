package com.selvotec.chatboxes.chatbox.component;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * Components are Bukkit listeners. Their handlers are registered under getOwningPlugin(), and
 * ChatBoxes calls onEnable and onDisable.
 */
public abstract class ChatBoxComponent implements Listener {
    /**
     * Called when unregistered
     */
    public void onDisable() {
        Bukkit.getLogger().info(this.getClass().getSimpleName() + " is being unregistered.");
    }

    /**
     * Called when registered
     */
    public void onEnable() {
        Bukkit.getLogger().info(this.getClass().getSimpleName() + " is being registered.");
    }

    /**
     * Used to refer to plugin
     * @return Plugin that owns this component
     */
    public abstract Plugin getOwningPlugin();
}
