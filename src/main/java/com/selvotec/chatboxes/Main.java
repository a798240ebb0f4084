package com.selvotec.chatboxes;

import com.selvotec.chatboxes.chatbox.ChatBox;
import com.selvotec.chatboxes.chatbox.ChatBoxMessageLog;
import com.selvotec.chatboxes.chatbox.ChatListener;
import com.selvotec.chatboxes.chatbox.IntelligentMenuItem;
import com.selvotec.chatboxes.chatbox.component.ChatBoxes;
import com.selvotec.chatboxes.component.DefaultListener;
import com.selvotec.chatboxes.util.WUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Chat box state lives in the static msgMap, keyed by box name, and in each
 * player's "chatbox" and "unread" metadata.
 */
public class Main extends JavaPlugin {
    /* Chat box message logs by chat box name */
    public static HashMap<String, ChatBoxMessageLog> msgMap = new HashMap<>();

    /* Plugin instance */
    public static Plugin ChatBoxesInstance;

    /**
     * Called when this plugin is enabled
     */
    public void onEnable() {
        /* Set up our plugin instance */
        ChatBoxesInstance = this;

        /* Register listeners */
        getServer().getPluginManager().registerEvents(new ChatListener(), this);

        /* Initialize default listeners */
        ChatBoxes.register(new DefaultListener(), "chatboxes-default");

        /* Players online before the enable (a reload) missed the login that starts their unread counter */
        for (Player player : getServer().getOnlinePlayers()) player.setMetadata("unread", new FixedMetadataValue(this, 0));

        /* Init config */
        saveDefaultConfig();
    }

    /**
     * Called when a command is executed
     * @param sender Command sender
     * @param command Command
     * @param label Label
     * @param args Arguments
     * @return True if valid
     */
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        /* /cbox command */
        if (command.getName().equalsIgnoreCase("cbox")) {
            /* Can only be issued by players */
            if (!(sender instanceof Player)) sender.sendMessage(ChatColor.RED + "You must be a player to execute this command");
                /* View all messages in a chatbox */
            else if (args.length == 0) {
                /* Can only be issued if the player is in a chatbox */
                if (((Player) sender).hasMetadata("chatbox")) {
                    /* Get my log from hashmap, anew if cleanMap dropped it while I was offline */
                    ChatBoxMessageLog log = msgMap.computeIfAbsent(((Player) sender).getMetadata("chatbox").get(0).asString(), name -> new ChatBoxMessageLog(getConfig().getInt("options.rows")));

                    /* Open CBox */
                    ChatBox chatBox =
                            new ChatBox(
                                    log,
                                    ChatColor.BOLD + "CHAT BOX:" + ChatColor.RESET + " " + ChatColor.DARK_AQUA + ((Player) sender).getMetadata("chatbox").get(0).asString(),
                                    log.getRows());
                    // The title repeats the prefix checked when the box was created, so a name
                    // kept to 16 characters gives a title of at most 32 characters.
                    chatBox.open(((Player) sender));

                    /* Reset unread message counter */
                    ((Player) sender).setMetadata("unread", new FixedMetadataValue(this, 0));
                }
                /* Invalid call */
                else sender.sendMessage(ChatColor.RED + "/cbox <channel>");
                /* Change chatbox */
            } else if (args.length == 1) {
                /* Make sure chatbox name is short enough */
                String fullName = ChatColor.BOLD + "CHAT BOX:" + ChatColor.RESET + " " + ChatColor.DARK_AQUA + args[0];
                // The prefix is 16 characters: three two-character color codes, "CHAT BOX:"
                // and a space. A name longer than 16 pushes the title past 32, and cutting the
                // name to 16 gives exactly 32.
                if (fullName.length() > 32) args[0] = args[0].substring(0, 16);

                /* Make sure the player is NOT in the chatbox they want to join */
                if (((Player) sender).hasMetadata("chatbox") && ((Player) sender).getMetadata("chatbox").get(0).asString().equals(args[0])) {
                    // Returning early keeps a join entry out of the log and leaves other members'
                    // unread counts untouched.
                    sender.sendMessage(ChatColor.RED + "You are already in that chat box");
                    return true;
                }

                /* Create chatbox if it doesn't exist */
                if (!msgMap.containsKey(args[0])) {
                    /* Make chatbox */
                    msgMap.put(args[0], new ChatBoxMessageLog(getConfig().getInt("options.rows")));
                    // Each new log holds options.rows times 9 entries, so a rows value of 3 keeps
                    // 27.
                    sender.sendMessage(ChatColor.DARK_GRAY + "You created a new chatbox!");
                }

                /* Set chatbox metadata */
                ((Player) sender).setMetadata("chatbox", new FixedMetadataValue(this, args[0]));

                /* Inform of the join event */
                sender.sendMessage(ChatColor.GREEN + "You joined the chatbox " + ChatColor.DARK_AQUA + args[0]);
                sender.sendMessage(ChatColor.GREEN + "Type /cbox to view the box's messages!");

                /* Clean map */
                cleanMap();

                // cleanMap runs after the sender's metadata names this box, so this box counts as
                // in use and survives the sweep. The box the sender left is dropped if nobody else
                // is in it.
                msgMap.get(args[0]).log(
                        new IntelligentMenuItem(
                                new ItemStack(Material.SKULL_ITEM, 1, (short) 3),
                                ChatColor.DARK_RED + "JOIN" + ChatColor.RED + " (" + new Date() + ")",
                                WUtils.wrapLines(sender.getName() + " joined", 32))
                );

                /* Inform other users in the chatbox */
                for (Player player : getServer().getOnlinePlayers()) {
                    // Only members of the sender's new box are told, and the sender never is.
                    if (player.hasMetadata("chatbox") &&
                            player.getMetadata("chatbox").get(0).asString().equals(((Player) sender).getMetadata("chatbox").get(0).asString()) && sender != player) {
                        /* Notify that a message has been sent */
                        player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1, 1);

                        /* Increase unread message counter */
                        player.setMetadata("unread", new FixedMetadataValue(this, (player.getMetadata("unread").get(0).asInt() + 1)));

                        player.sendMessage(ChatColor.GOLD + player.getMetadata("unread").get(0).asString() + " unread chat box message(s)");
                    }
                }
            }
            /* Invalid call */
            else sender.sendMessage(ChatColor.RED + "/cbox <channel>");
            // Every /cbox path returns true, so Bukkit never prints the command's usage text for
            // it.
            return true;
        }
        /* /cbroadcast command */
        else if (command.getName().equalsIgnoreCase("cbroadcast")) {
            // Any sender, console included, may broadcast. The words are joined with spaces and
            // wrapped at 32 characters.
            if (args.length == 0) sender.sendMessage(ChatColor.RED + "/cbroadcast <message>");
            else {
                for (Map.Entry<String, ChatBoxMessageLog> cb : msgMap.entrySet()) {
                    cb.getValue().log(
                            new IntelligentMenuItem(
                                    new ItemStack(Material.SLIME_BALL),
                                    ChatColor.GOLD + "BROADCAST - " + sender.getName() + ChatColor.RED + " (" + new Date() + ")",
                                    WUtils.wrapLines(WUtils.concatenateStringArray(args, " "), 32))
                    );

                    /* Inform the broadcaster */
                    sender.sendMessage(ChatColor.YELLOW + "Message sent to chat box " + ChatColor.DARK_AQUA + cb.getKey());

                    /* Send broadcast */
                    for (Player player : getServer().getOnlinePlayers()) {
                        // This loop sits inside the per-box loop, so only the members of this box
                        // are told, once, of the entry that reached it.
                        if (player.hasMetadata("chatbox") && player.getMetadata("chatbox").get(0).asString().equals(cb.getKey())) {
                            player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1, 1);
                            player.setMetadata("unread", new FixedMetadataValue(this, (player.getMetadata("unread").get(0).asInt() + 1)));
                            player.sendMessage(ChatColor.GOLD + player.getMetadata("unread").get(0).asString() + " unread chat box messages");
                        }
                    }
                }
            }
            return true;
        }
        /* /cwho command */
        else if (command.getName().equalsIgnoreCase("cwho")) {
            // Exactly one argument, the player name, is accepted. An unknown player gets the same
            // usage line.
            if (args.length != 1) sender.sendMessage(ChatColor.RED + "/cwho <player>");
            else {
                /* Get player */
                Player p = getServer().getPlayer(args[0]);

                /* Make sure player is non-null */
                if (p == null) sender.sendMessage(ChatColor.RED + "/cwho <player>");

                    /* Player is not in a chatbox */
                else if (!p.hasMetadata("chatbox"))
                    sender.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.DARK_GRAY + " is in not in a chat box");

                    /* Player is in a chatbox, print the name of the ChatBox */
                else
                    sender.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.DARK_GRAY + " is in chat box " + ChatColor.YELLOW + p.getMetadata("chatbox").get(0).asString());
            }
            return true;
        } else return false;
    }

    /**
     * Remove unused chatbox references
     */
    private void cleanMap() {
        /* Collect all chatboxes in use */
        List<String> boxes = new ArrayList<>();
        // Removals are collected first and done after the scan, because removing from msgMap while
        // iterating its entry set would throw ConcurrentModificationException.
        List<String> clr = new ArrayList<>();
        for (Player p : getServer().getOnlinePlayers()) {
            if (p.hasMetadata("chatbox") && !boxes.contains(p.getMetadata("chatbox").get(0).asString()))
                boxes.add(p.getMetadata("chatbox").get(0).asString());
        }

        /* Find all unused chat boxes */
        for (Map.Entry<String, ChatBoxMessageLog> entry : msgMap.entrySet()) {
            if (!boxes.contains(entry.getKey())) clr.add(entry.getKey());
        }

        /* Kill all unused chat boxes */
        for (String key : clr) msgMap.remove(key);
    }
}
