// Stand-in for the Bukkit API, written for this project (see the README): not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** A plug-in's main class; its config.yml lies in its data folder, with the jar's as defaults */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server when it loads the plug-in, before onEnable */
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
                config = new FileConfiguration(new File(dataFolder, "config.yml"), defaults);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Copies the jar's config.yml into the data folder, unless one is there */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
