// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.command;

/** A command that plugin.yml declares */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
