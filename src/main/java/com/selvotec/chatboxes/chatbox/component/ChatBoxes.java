package com.selvotec.chatboxes.chatbox.component;

import com.selvotec.chatboxes.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.event.HandlerList;

/**
 * Used to register components
 */
public final class ChatBoxes {
    /**
     * Registered components by id. Unregistering removes the id, so a second unregister fails.
     */
    private static HashMap<String, ChatBoxComponent> components = new HashMap<>();
    /**
     * Unregistered components are added here and are refused by register from then on.
     */
    private static List<ChatBoxComponent> disabledComponents = new ArrayList<>();

    /**
     * Register a new component
     * @param component Component to register
     * @param id String ID used for unregistering
     * @return True if successful
     */
    public static boolean register(ChatBoxComponent component, String id) {
        /* Make sure it isn't already registered */
        if (components.containsValue(component) || components.containsKey(id) || disabledComponents.contains(component))
            return false;

        /* Register */
        Main.ChatBoxesInstance.getServer().getPluginManager().registerEvents(component, component.getOwningPlugin());
        // The component is stored and told it is enabled only after its listeners are registered.
        components.put(id, component);
        component.onEnable();
        return true;
    }

    /**
     * Unregister a component
     * @param id String ID of component
     * @return True if successful
     */
    public static boolean unregister(String id) {
        if (!components.containsKey(id)) return false;
        else {
            /* Unregister listeners and flag as unregistered */
            ChatBoxComponent cbc = components.get(id);
            components.remove(id);
            disabledComponents.add(cbc);
            HandlerList.unregisterAll(cbc);
            cbc.onDisable();
            return true;
        }
    }
}
