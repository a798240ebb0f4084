package com.selvotec.chatboxes.chatbox;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Chat box message log, newest message first
 */
public final class ChatBoxMessageLog {
    /* List of menu items */
    private List<IntelligentMenuItem> items = new ArrayList<>();

    /* Number of rows */
    private int rows;

    /**
     * Constructor
     */
    public ChatBoxMessageLog(int rows) {
        // Capacity is rows times 9, one inventory row per 9 entries. With 3 rows, at most 27
        // messages are kept.
        this.rows = rows;
    }

    public String getHeader(int index) {
        return items.get(index).getHeader();
    }

    public String[] getContents(int index) {
        return items.get(index).getContents();
    }

    public ItemStack getIcon(int index) {
        return items.get(index).getIcon();
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public int getRows() {
        return rows;
    }

    public int getCapacity() {
        return rows * 9;
    }

    public ItemStack getIconStack(int index) {
        return items.get(index).synthesize();
    }

    /**
     * Log permanent data
     *
     * @param item Data
     */
    public void log(IntelligentMenuItem item) {
        /* Gather original data */
        List<IntelligentMenuItem> tmp = new ArrayList<>();
        // Copying the old entries and adding them back behind the new item puts the newest entry
        // at index 0.
        tmp.addAll(items);

        /* Add new item to head */
        items.clear();
        items.add(item);

        /* Copy original back */
        items.addAll(tmp);

        /* Drop at end of list (additional scan) */
        // One item is added per call, so dropping the single entry at index rows*9 keeps size at
        // capacity.
        if (items.size() > rows * 9) items.remove(rows * 9);
    }
}
