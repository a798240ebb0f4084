/*
 * Handles the /cbox, /cbroadcast and /cwho commands, and the chat, click and login events for chat
 * boxes. A player's current box is kept in their "chatbox" metadata string, and their count of
 * unseen messages in the "unread" integer metadata. Each box's message log lives in the shared
 * map, keyed by box name. Joins, broadcasts and chat each add an item to a box's log, then walk
 * the online players to play a sound and raise the unread count of members. /cbox with no argument
 * opens the log as an inventory menu and resets the count, and clicks in such menus are cancelled.
 */
package com.selvotec.chatboxes.component;

import com.selvotec.chatboxes.Main;
import com.selvotec.chatboxes.chatbox.ChatBox;
import com.selvotec.chatboxes.chatbox.ChatBoxChatEvent;
import com.selvotec.chatboxes.chatbox.ChatBoxMessageLog;
import com.selvotec.chatboxes.chatbox.IntelligentMenuItem;
import com.selvotec.chatboxes.chatbox.component.ChatBoxComponent;
import com.selvotec.chatboxes.util.WUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class DefaultListener extends ChatBoxComponent implements CommandExecutor {
    /**
     * Holds the same map object that Main.msgMap referred to when this class was initialised; keys
     * are box names and values are each box's log.
     */
    public static HashMap<String, ChatBoxMessageLog> msgMap = Main.msgMap;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("cbox")) {
            if(!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "You must be a player to execute this command");
            } else if(args.length == 0) {
                if(((Player) sender).hasMetadata("chatbox")) {
                    // cleanMap may have removed this box's log, so it is recreated here with the
                    // configured row count instead of being looked up directly.
                    ChatBoxMessageLog log = Main.msgMap.computeIfAbsent(((Player) sender).getMetadata("chatbox").get(0).asString(), name -> new ChatBoxMessageLog(Main.ChatBoxesInstance.getConfig().getInt("options.rows")));
                    ChatBox chatBox = new ChatBox(log, ChatColor.BOLD + "CHAT BOX:" + ChatColor.RESET + " " + ChatColor.DARK_AQUA + ((Player) sender).getMetadata("chatbox").get(0).asString(), log.getRows());
                    // Opening the box counts as reading it, so the unread counter is reset to 0
                    // afterwards.
                    chatBox.open(((Player) sender));
                    ((Player) sender).setMetadata("unread", new FixedMetadataValue(Main.ChatBoxesInstance, 0));
                } else {
                    sender.sendMessage(ChatColor.RED + "/cbox <channel>");
                }
            } else if(!(args.length == 1)) {
                sender.sendMessage(ChatColor.RED + "/cbox <channel>");
            } else {
                // The title prefix is 16 characters: three two-character colour codes, "CHAT BOX:"
                // and a space. Any name over 16 characters is therefore cut to 16; a 20-character
                // name would give a 36-character title and becomes a 32-character one. The
                // shortened name is also the key the box is stored under.
                if ((ChatColor.BOLD + "CHAT BOX:" + ChatColor.RESET + " " + ChatColor.DARK_AQUA + args[0]).length() > 32) {
                    args[0] = args[0].substring(0, 16);
                }
                // Rejoining the current box is refused, so no duplicate join entry is logged.
                if(((Player) sender).hasMetadata("chatbox") && ((Player) sender).getMetadata("chatbox").get(0).asString().equals(args[0])) {
                    sender.sendMessage(ChatColor.RED + "You are already in that chat box");
                } else {
                    if (!msgMap.containsKey(args[0])) {
                        msgMap.put(args[0], new ChatBoxMessageLog(Main.ChatBoxesInstance.getConfig().getInt("options.rows")));
                        sender.sendMessage(ChatColor.DARK_GRAY + "You created a new chatbox!");
                    }
                    ((Player) sender).setMetadata("chatbox", new FixedMetadataValue(Main.ChatBoxesInstance, args[0]));
                    sender.sendMessage(ChatColor.GREEN + "You joined the chatbox " + ChatColor.DARK_AQUA + args[0]);
                    sender.sendMessage(ChatColor.GREEN + "Type /cbox to view the box's messages!");
                    // Runs after the metadata is set, so the joined box counts as occupied and is
                    // kept. The box the player just left is removed if nobody online remains in
                    // it.
                    cleanMap();
                    msgMap.get(args[0]).log(new IntelligentMenuItem(new ItemStack(Material.SKULL_ITEM, 1, (short) 3), ChatColor.DARK_RED + "JOIN" + ChatColor.RED + " (" + new Date() + ")", WUtils.wrapLines(sender.getName() + " joined", 32)));
                    for(Player player : Bukkit.getServer().getOnlinePlayers()) {
                        if (player.hasMetadata("chatbox")) {
                            // Only other members of the joined box are notified; the joining
                            // player gets no sound and no unread increment.
                            if (player.getMetadata("chatbox").get(0).asString().equals(((Player) sender).getMetadata("chatbox").get(0).asString()) && sender != player) {
                                player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                                // Reads the counter that onLogin sets to 0 and stores it plus one.
                                player.setMetadata("unread", new FixedMetadataValue(Main.ChatBoxesInstance, player.getMetadata("unread").get(0).asInt() + 1));
                                player.sendMessage(ChatColor.GOLD + player.getMetadata("unread").get(0).asString() + " unread chat box message(s)");
                            }
                        }
                    }
                }
            }
            return true;
        } else if(command.getName().equalsIgnoreCase("cbroadcast")) {
            if(args.length == 0) {
                sender.sendMessage(ChatColor.RED + "/cbroadcast <message>");
            } else {
                // The broadcast is logged into every existing box, with the arguments joined by
                // spaces and wrapped at 32 characters, and the sender gets one confirmation per
                // box.
                for(Map.Entry<String, ChatBoxMessageLog> cb : msgMap.entrySet()) {
                    cb.getValue().log(new IntelligentMenuItem(new ItemStack(Material.SLIME_BALL), ChatColor.GOLD + "BROADCAST - " + sender.getName() + ChatColor.RED + " (" + new Date() + ")", WUtils.wrapLines(WUtils.concatenateStringArray(args, " "), 32)));
                    sender.sendMessage(ChatColor.YELLOW + "Message sent to chat box " + ChatColor.DARK_AQUA + cb.getKey());
                    for(Player player : Bukkit.getServer().getOnlinePlayers()) {
                        // Unlike joins and chat, every member of each box is notified here,
                        // including the sender when they are in that box.
                        if (player.hasMetadata("chatbox") && player.getMetadata("chatbox").get(0).asString().equals(cb.getKey())) {
                            player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                            player.setMetadata("unread", new FixedMetadataValue(Main.ChatBoxesInstance, player.getMetadata("unread").get(0).asInt() + 1));
                            player.sendMessage(ChatColor.GOLD + player.getMetadata("unread").get(0).asString() + " unread chat box messages");
                        }
                    }
                }
            }
            return true;
        } else if(command.getName().equalsIgnoreCase("cwho")) {
            if(args.length != 1) {
                sender.sendMessage(ChatColor.RED + "/cwho <player>");
            } else {
                Player p = Bukkit.getServer().getPlayer(args[0]);
                if(p == null) {
                    sender.sendMessage(ChatColor.RED + "/cwho <player>");
                } else {
                    if(!p.hasMetadata("chatbox")) {
                        sender.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.DARK_GRAY + " is in not in a chat box");
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.DARK_GRAY + " is in chat box " + ChatColor.YELLOW + p.getMetadata("chatbox").get(0).asString());
                    }
                }
            }
            return true;
        }
        // Any other command name returns false, which makes Bukkit show the command's usage
        // message.
        return false;
    }

    /**
     * Drops the log of every box that no online player currently belongs to.
     */
    private void cleanMap() {
        List<String> boxes = new ArrayList<>();
        List<String> clr = new ArrayList<>();
        for(Player p : Bukkit.getServer().getOnlinePlayers()) {
            if(p.hasMetadata("chatbox")) {
                if (!boxes.contains(p.getMetadata("chatbox").get(0).asString())) {
                    boxes.add(p.getMetadata("chatbox").get(0).asString());
                }
            }
        }
        // Keys are collected first and removed in a separate loop, because removing from a HashMap
        // while iterating its entry set would throw ConcurrentModificationException.
        for(Map.Entry<String, ChatBoxMessageLog> entry : msgMap.entrySet()) {
            if(!boxes.contains(entry.getKey())) {
                clr.add(entry.getKey());
            }
        }
        for(String key : clr) {
            msgMap.remove(key);
        }
    }

    @EventHandler
    public void onChatBoxChat(ChatBoxChatEvent e) {
        if(!e.getPlayer().hasMetadata("chatbox")) {
            return;
        }
        // As in /cbox, a log removed by cleanMap is recreated before the message is appended.
        Main.msgMap.computeIfAbsent(e.getPlayer().getMetadata("chatbox").get(0).asString(), name -> new ChatBoxMessageLog(Main.ChatBoxesInstance.getConfig().getInt("options.rows"))).log(new IntelligentMenuItem(new ItemStack(Material.PAPER), ChatColor.AQUA + e.getPlayer().getName() + ChatColor.RED + " (" + new Date() + ")", WUtils.wrapLines(e.getMessage(), 32)));
        e.getPlayer().sendMessage(ChatColor.YELLOW + "Message sent to chat box " + ChatColor.DARK_AQUA + e.getPlayer().getMetadata("chatbox").get(0).asString());
        for(Player player : Bukkit.getServer().getOnlinePlayers()) {
            if(player.hasMetadata("chatbox")) {
                if (player.getMetadata("chatbox").get(0).asString().equals(e.getPlayer().getMetadata("chatbox").get(0).asString())) {
                    // Every member, sender included, hears the sound, but only the others have
                    // their unread count raised.
                    player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                    if (player != e.getPlayer()) {
                        player.setMetadata("unread", new FixedMetadataValue(Main.ChatBoxesInstance, player.getMetadata("unread").get(0).asInt() + 1));
                        player.sendMessage(ChatColor.GOLD + player.getMetadata("unread").get(0).asString() + " unread chat box message(s)");
                    }
                }
            }
        }
        // Echoes the message to the server log together with the box name and the sender's name.
        Bukkit.getLogger().info("(Chat Box - " + e.getPlayer().getMetadata("chatbox").get(0).asString() + ") <" + e.getPlayer().getName() + ">" + e.getMessage());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Matches the bold "CHAT BOX:" prefix used in box titles, so items in an open box menu
        // can't be moved or taken.
        if(e.getInventory().getName().contains(ChatColor.BOLD + "CHAT BOX:" + ChatColor.RESET)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        // Every player starts a session with an unread count of 0, which the increments elsewhere
        // read and add to.
        e.getPlayer().setMetadata("unread", new FixedMetadataValue(Main.ChatBoxesInstance, 0));
    }

    @Override
    public Plugin getOwningPlugin() {
        return Main.ChatBoxesInstance;
    }
}
