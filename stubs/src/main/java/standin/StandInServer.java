// Stand-in for the Minecraft server, which is not rebuilt here (see the README): it loads one
// plug-in as a server does and plays typed lines at it, printing what each player gets.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Lines, one action each: "login alice", "alice /cbox general", "console /cbroadcast hi",
 * "alice tab hello", "alice click 0", "alice quit". The server log is printed with the rest.
 */
public class StandInServer implements Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    /* Everyone who has logged in: a player's metadata outlives their leaving, as on a server */
    private final Map<String, Player> known = new HashMap<>();
    private final Logger log = Bukkit.getLogger();
    private final CommandSender console = new Sender("console");
    /* Usage of each command that plugin.yml declares */
    private final Map<String, String> usages = new HashMap<>();
    private JavaPlugin plugin;

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    /** Loads the plug-in whose plugin.yml the loader holds, gives it plugins/name/ and enables it */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        if (commands != null)
            for (Map.Entry<?, ?> command : commands.entrySet())
                usages.put((String) command.getKey(), command.getValue() == null ? null : (String) ((Map<?, ?>) command.getValue()).get("usage"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        // The plug-in is enabled without onLoad being called first, unlike Bukkit, which calls
        // onLoad before onEnable.
        plugin.onEnable();
    }

    /** Plays one typed line */
    public void handle(String line) {
        String[] words = line.trim().split(" +", 3);
        String action = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        if (words[0].equals("login") && words.length == 2) {
            Player player = known.computeIfAbsent(words[1], StandInPlayer::new);
            pluginManager.callEvent(new PlayerLoginEvent(player));
            players.put(words[1], player);
            return;
        }
        CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
        // A quit only removes the player from the online map and fires no PlayerQuitEvent, unlike
        // Bukkit, which fires one when a player leaves.
        if (sender == null) out.println(words[0] + " is not online");
        else if (action.startsWith("/")) command(sender, action.substring(1), rest.isEmpty() ? new String[0] : rest.split(" +"));
        else if (sender instanceof StandInPlayer && action.equals("tab"))
            pluginManager.callEvent(new PlayerChatTabCompleteEvent((Player) sender, rest, new ArrayList<String>()));
        else if (sender instanceof StandInPlayer && action.equals("quit")) players.remove(words[0]);
        else if (sender instanceof StandInPlayer && action.equals("click")) {
            Inventory open = ((StandInPlayer) sender).open;
            if (open == null) out.println(sender.getName() + " has no inventory open");
            else {
                // The event holds only the open inventory, and the typed slot is just printed,
                // unlike Bukkit, whose click event carries the clicked slot.
                InventoryClickEvent event = new InventoryClickEvent(open);
                pluginManager.callEvent(event);
                out.println(sender.getName() + " click " + rest + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
            }
        } else out.println("Unknown action: " + line);
    }

    private void command(CommandSender sender, String label, String[] args) {
        String name = label.toLowerCase();
        if (!usages.containsKey(name)) sender.sendMessage("Unknown command: /" + label);
        else if (!plugin.onCommand(sender, new Command(name), label, args) && usages.get(name) != null)
            sender.sendMessage(usages.get(name).replace("<command>", label));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    private static String strip(Object text) {
        return String.valueOf(text).replaceAll("\u00A7.", "");
    }

    /** Prints each message sent to it, colour codes removed */
    private class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println(name + ": " + strip(message));
        }
    }

    /** Keeps metadata, one value a plug-in a key, and prints sounds and inventories */
    private class StandInPlayer extends Sender implements Player {
        private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
        private final Location location = new Location();
        private Inventory open;

        StandInPlayer(String name) {
            super(name);
        }

        public boolean hasMetadata(String key) {
            return !getMetadata(key).isEmpty();
        }

        public List<MetadataValue> getMetadata(String key) {
            return metadata.containsKey(key) ? new ArrayList<>(metadata.get(key)) : new ArrayList<MetadataValue>();
        }

        public void setMetadata(String key, MetadataValue value) {
            if (!metadata.containsKey(key)) metadata.put(key, new ArrayList<MetadataValue>());
            metadata.get(key).removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
            metadata.get(key).add(value);
        }

        public Location getLocation() {
            return location;
        }

        public void playSound(Location location, Sound sound, float volume, float pitch) {
            out.println(getName() + " hears " + sound);
        }

        public void openInventory(Inventory inventory) {
            open = inventory;
            out.println(getName() + " opens \"" + strip(inventory.getName()) + "\" (" + inventory.getSize() + " slots)");
            ItemStack[] items = inventory.getContents();
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) continue;
                ItemMeta meta = items[i].getItemMeta();
                out.println(getName() + "   slot " + i + ": " + items[i].getType() + " \"" + strip(meta.getDisplayName()) + "\" " + strip(meta.getLore()));
            }
        }

        /**
         * No InventoryCloseEvent is fired here, unlike Bukkit, which fires one when a player's
         * inventory is closed.
         */
        public void closeInventory() {
            if (open != null) out.println(getName() + " closes the inventory");
            open = null;
        }
    }

    /** Usage: java -jar bukkit-standin.jar PLUGIN.jar, then type lines; the data folder is plugins/ here */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
            if (!line.trim().isEmpty()) server.handle(line);
    }
}
