// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.command;

/** A player or the console */
public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
