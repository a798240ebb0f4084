// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.inventory;

/** Slots of items under a title */
public class Inventory {
    private final ItemStack[] contents;
    private final String name;

    public Inventory(int size, String name) {
        this.contents = new ItemStack[size];
        this.name = name;
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return contents.length;
    }

    /** @return a copy of the slots, null where empty */
    public ItemStack[] getContents() {
        return contents.clone();
    }
}
