// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/** Registers listeners and hands events to their handlers */
public class PluginManager {
    public void registerEvents(Listener listener, Plugin plugin) {
        List<Method> handlers = new ArrayList<>();
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(method);
        HandlerList.REGISTERED.put(listener, handlers);
    }

    /** Calls each registered handler whose parameter takes the event; one that throws is logged */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, List<Method>> entry : new ArrayList<>(HandlerList.REGISTERED.entrySet())) {
            for (Method handler : entry.getValue()) {
                if (!handler.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    handler.invoke(entry.getKey(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                            + " to " + entry.getKey().getClass().getName(), e instanceof InvocationTargetException ? e.getCause() : e);
                }
            }
        }
    }
}
