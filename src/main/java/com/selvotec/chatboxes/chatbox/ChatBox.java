package com.selvotec.chatboxes.chatbox;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Interactive inventory UI
 */
public final class ChatBox {
    /* Underlying ChatBoxMessageLog */
    private ChatBoxMessageLog messageList;

    /* Title */
    private String title;

    /* Rows */
    private int rows;

    /**
     * Constructor
     *
     * @param messageList Message list
     * @param title       Title
     * @param rows        Size of UI
     */
    public ChatBox(ChatBoxMessageLog messageList, String title, int rows) {
        // The log is kept by reference, so open() shows entries logged after construction. The log
        // trims itself to rows times 9, so its entries always fit the inventory.
        this.messageList = messageList;
        this.title = title;
        this.rows = rows;
    }

    /**
     * Create menu and open it
     *
     * @param player Who?
     */
    public void open(Player player) {
        /* Create inventory */
        Inventory ui = Bukkit.createInventory(null, rows * 9, title);

        /* Fill items */
        for (int i = 0; i < messageList.size(); i++) ui.setItem(i, messageList.getIconStack(i));

        /* Open inventory */
        player.openInventory(ui);
    }
}
