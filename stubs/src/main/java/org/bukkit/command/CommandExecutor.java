// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.command;

/** Runs commands */
public interface CommandExecutor {
    /** @return false to have the command's usage sent */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
