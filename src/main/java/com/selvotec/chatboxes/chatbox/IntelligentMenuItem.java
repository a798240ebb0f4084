package com.selvotec.chatboxes.chatbox;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Represents an itemstack that can be "synthesized"
 */
public final class IntelligentMenuItem {
    /* Base stack */
    private ItemStack icon;

    /* Header */
    private String header;

    /* Lore */
    private String[] contents;

    /**
     * The contents array is stored as passed, so later changes to the caller's array show up in
     * the lore.
     */
    public IntelligentMenuItem(ItemStack icon, String header, String... contents) {
        this.icon = icon;
        this.header = header;
        this.contents = contents;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public String getHeader() {
        return header;
    }

    public String[] getContents() {
        return contents;
    }

    /**
     * The base icon is cloned, so each call returns a new stack and the stored icon keeps no
     * display name or lore.
     */
    public ItemStack synthesize() {
        /* Get icon */
        ItemStack finalIcon = icon.clone();

        /* Get ItemMeta */
        ItemMeta itemMeta = finalIcon.getItemMeta();

        /* Display name */
        itemMeta.setDisplayName(header);

        /* Lore */
        itemMeta.setLore(Arrays.asList(contents));

        /* Apply meta and return icon */
        finalIcon.setItemMeta(itemMeta);
        return finalIcon;
    }
}
