// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/** An item's display name and lore */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
