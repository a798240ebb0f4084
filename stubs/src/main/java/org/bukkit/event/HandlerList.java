// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Event handlers; the stand-in keeps those of every event in one static registry */
public class HandlerList {
    /** The handler methods of each registered listener, in order of registration */
    public static final Map<Listener, List<Method>> REGISTERED = new LinkedHashMap<>();

    public static void unregisterAll(Listener listener) {
        REGISTERED.remove(listener);
    }
}
