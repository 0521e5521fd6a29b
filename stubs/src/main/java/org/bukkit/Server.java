// Stand-in for a Paper server, written for the BountyHunter plug-in: not Minecraft. It loads the plug-in jar
// as a server does (plugin.yml, onEnable, /commands, events, onDisable) and takes typed lines instead of players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World(this);
    private final Logger logger = Logger.getLogger("Server");
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final CommandSender console = message -> print("[console] " + message);
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    // java -jar <this jar> <plug-in jar>: the plug-in's data goes to ./plugins/<name>
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception e) {
                server.print("error: " + e);
            }
        }
        server.stop();
    }

    // Reads plugin.yml through the plug-in's class loader, creates its main class and enables it
    public JavaPlugin load(ClassLoader loader) throws Exception {
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        Map<String, PluginCommand> commands = new LinkedHashMap<>();
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object name : declared.keySet()) commands.put(name.toString(), new PluginCommand());
        }
        plugin = (JavaPlugin) loader.loadClass(description.getString("main", null)).getDeclaredConstructor().newInstance();
        plugin.init(this, description.getString("name", null), commands);
        plugin.onEnable();
        return plugin;
    }

    public void run(String line) {
        String[] words = line.trim().split(" +", 3);
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "op" -> op(words[1]);
            case "cmd" -> cmd(words[1], words[2]);
            case "click" -> click(words[1], Integer.parseInt(words[2]));
            case "place" -> {
                String[] stack = words[2].split(" +");
                place(words[1], Integer.parseInt(stack[0]), Material.valueOf(stack[1]), Integer.parseInt(stack[2]));
            }
            case "kill" -> kill(words[1], words.length > 2 ? words[2] : null);
            case "show" -> show(words[1]);
            default -> throw new IllegalArgumentException("unknown word: " + words[0]);
        }
    }

    // One who joined before comes back as the same player
    public Player join(String name) {
        Player player = known(name).orElseGet(() -> new Player(this, name, offlineUuid(name)));
        players.put(player.getUniqueId(), player);
        player.setOnline(true);
        return player;
    }

    public void quit(String name) {
        Player player = online(name);
        player.closeInventory();
        player.setOnline(false);
    }

    public void op(String name) { online(name).setOp(true); }

    // TEXT as typed after the slash, by a player or by "console"
    public void cmd(String name, String text) {
        CommandSender sender = name.equals("console") ? console : online(name);
        String[] words = text.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) throw new IllegalArgumentException("unknown command: " + words[0]);
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public InventoryClickEvent click(String name, int slot) {
        Player player = online(name);
        Inventory top = player.getOpenInventory();
        if (top == null) throw new IllegalStateException(name + " has no open inventory");
        InventoryClickEvent event = new InventoryClickEvent(player, top, slot, slot < top.getSize() ? top.getItem(slot) : null);
        pluginManager.callEvent(event);
        return event;
    }

    // The same click, carrying a new stack that lands in the slot unless a handler cancelled it
    public InventoryClickEvent place(String name, int slot, Material material, int amount) {
        Inventory top = online(name).getOpenInventory();
        if (top != null && slot >= top.getSize()) throw new IllegalArgumentException("slot " + slot + " is not in the open inventory");
        InventoryClickEvent event = click(name, slot);
        if (!event.isCancelled()) top.setItem(slot, new ItemStack(material, amount));
        return event;
    }

    // A death of VICTIM; KILLER may be null (no killer)
    public void kill(String victimName, String killerName) {
        Player victim = online(victimName);
        victim.setKiller(killerName == null ? null : online(killerName));
        pluginManager.callEvent(new PlayerDeathEvent(victim));
    }

    public void show(String name) {
        Player player = online(name);
        Inventory top = player.getOpenInventory();
        if (top == null) print(name + " has no open inventory");
        else list(top);
        list(player.getInventory());
    }

    private void list(Inventory inventory) {
        print("== " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.getType().isAir()) continue;
            ItemMeta meta = item.getItemMeta();
            print("  " + slot + ": " + item.getType() + " x" + item.getAmount()
                    + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                    + (meta.getLore() == null ? "" : " " + meta.getLore()));
        }
    }

    public void stop() { plugin.onDisable(); }

    public void print(String line) { out.println(line); }

    private Player online(String name) {
        return known(name).filter(Player::isOnline).orElseThrow(() -> new IllegalArgumentException("no player online: " + name));
    }

    private Optional<Player> known(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
    }

    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // An online player is the Player itself; one who left is a plain OfflinePlayer
    private OfflinePlayer asOffline(Player player) {
        return player.isOnline() ? player : new OfflinePlayer(player.getName(), player.getUniqueId(), true);
    }

    public File getFolder() { return folder; }

    public World getWorld() { return world; }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * Returns a list taken at the time of the call, while Bukkit's collection is a view that
     * follows later joins and quits.
     */
    public List<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }

    public OfflinePlayer[] getOfflinePlayers() { return players.values().stream().map(this::asOffline).toArray(OfflinePlayer[]::new); }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = players.get(uuid);
        return player != null ? asOffline(player) : new OfflinePlayer(null, uuid, false);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        // An unknown name gets the offline-mode UUID at once, with hasPlayedBefore false; on an
        // online-mode server Bukkit may do a blocking lookup of the name instead.
        return known(name).map(this::asOffline).orElseGet(() -> new OfflinePlayer(name, offlineUuid(name), false));
    }
}
