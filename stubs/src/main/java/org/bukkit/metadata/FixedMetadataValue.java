// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A metadata value that stays as it was set */
public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public String asString() {
        return String.valueOf(value);
    }

    public int asInt() {
        return ((Number) value).intValue();
    }

    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
