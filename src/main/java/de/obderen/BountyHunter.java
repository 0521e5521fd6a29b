/*
 * Bukkit plugin entry point: enabling writes the default config, builds the BountyManager,
 * registers a BountyListener that shares it, and makes this class the executor of the "bounty"
 * command, while disabling saves the bounties. The command routes by its first argument: none
 * opens the main menu, "-leaderboard" prints a top-three list of hunters or targets, "-player"
 * opens the filter GUI, and anything else is read as a player name whose info GUI is opened. All
 * GUIs receive the same manager instance created here.
 */
package de.obderen;

import de.obderen.gui.BountyInfoGUI;
import de.obderen.gui.BountyListFilterGUI;
import de.obderen.gui.MainMenuGUI;
import de.obderen.listener.BountyListener;
import de.obderen.manager.BountyManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BountyHunter extends JavaPlugin {

    private BountyManager bountyManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The manager must exist before the listener is built, because the listener is handed this
        // instance.
        bountyManager = new BountyManager(this);
        getServer().getPluginManager().registerEvents(new BountyListener(this, bountyManager), this);
        getCommand("bounty").setExecutor(this);
        getLogger().info("BountyHunter enabled!");
    }

    @Override
    public void onDisable() {
        // bountyManager stays null if onEnable never reached its assignment, so saving is skipped
        // in that case.
        if (bountyManager != null) bountyManager.saveBounties();
        getLogger().info("BountyHunter disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binds the sender as p; console senders get a message and true, so Bukkit
        // prints no usage text.
        if (!(sender instanceof Player p)) {
            sender.sendMessage("§cNur Spieler!");
            return true;
        }
        if (args.length == 0) {
            new MainMenuGUI(this, p).open();
            return true;
        }
        // Flags are matched case-sensitively, while the "hunter" and "targets" sub-arguments below
        // ignore case.
        if (args[0].equals("-leaderboard")) {
            if (args.length < 2) {
                p.sendMessage("§cVerwendung: /bounty -leaderboard [hunter|targets]");
                return true;
            }
            // Both leaderboards request the same three entries; a shorter list from the manager
            // simply prints fewer lines.
            int limit = 3; // feste Anzahl

            if (args[1].equalsIgnoreCase("hunter")) {
                List<Map.Entry<UUID, Integer>> top = bountyManager.getTopKillers(limit);
                p.sendMessage("§6Top Hunter:");
                for (int i = 0; i < top.size(); i++) {
                    UUID uuid = top.get(i).getKey();
                    OfflinePlayer offPlayer = getServer().getOfflinePlayer(uuid);
                    // Players without a known name are shown by the first 8 characters of their
                    // UUID string, which is the first hyphen-separated group.
                    String name = (offPlayer.hasPlayedBefore() && offPlayer.getName() != null)
                            ? offPlayer.getName()
                            : "Unknown UUID: " + uuid.toString().substring(0, 8);
                    p.sendMessage("  " + (i + 1) + ". §e" + name + " §f(" + top.get(i).getValue() + " Kills)");
                }

            } else if (args[1].equalsIgnoreCase("targets")) {
                List<Map.Entry<UUID, Integer>> top = bountyManager.getTopBountySizes(limit);
                p.sendMessage("§6Top Targets:");
                for (int i = 0; i < top.size(); i++) {
                    UUID uuid = top.get(i).getKey();
                    OfflinePlayer offPlayer = getServer().getOfflinePlayer(uuid);
                    String name = (offPlayer.hasPlayedBefore() && offPlayer.getName() != null)
                            ? offPlayer.getName()
                            : "Unknown UUID: " + uuid.toString().substring(0, 8);
                    // The target value is labelled as an item count, unlike the kill count of the
                    // hunter list.
                    p.sendMessage("  " + (i + 1) + ". §e" + name + " §f(" + top.get(i).getValue() + " Items)");
                }

            } else {
                p.sendMessage("§c[ hunter | targets ]");
            }
            return true;
        }
        if (args[0].equals("-player")) {
            new BountyListFilterGUI(this, p, bountyManager).open();
            return true;
        }
        // Any argument that is not a flag is taken as a player name and looked up as an offline
        // player.
        var target = getServer().getOfflinePlayer(args[0]);
        // A null name is treated as an unknown player and rejected before any GUI opens.
        if (target.getName() == null) {
            p.sendMessage("§cSpielername '" + args[0] + "' ungültig!");
            return true;
        }
        if (target == p) {
            p.sendMessage("§cKein Bounty auf dich selbst!");
            return true;
        }
        new BountyInfoGUI(this, p, target, bountyManager).open();
        return true;
    }

    public BountyManager getBountyManager() { return bountyManager; }
}
