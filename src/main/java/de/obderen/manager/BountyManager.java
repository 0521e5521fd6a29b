/*
 * Keeps bounties as lists of item stacks per target UUID, together with a per-player count of
 * claimed bounties, and persists both as YAML files in the plugin data folder. Both maps are
 * filled from disk in the constructor. giveBounty moves a victim's items to the killer, removes
 * the bounty and writes stats.yml. saveBounties writes bounties.yml and then stats.yml, each file
 * being rewritten whole. The leaderboard methods and getMergedBountyLore read the in-memory maps
 * and sort their results in descending order.
 */
package de.obderen.manager;

import de.obderen.BountyHunter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BountyManager {
    private final BountyHunter plugin;
    /**
     * Holds one list of reward stacks per target UUID; it is public, so callers can change it
     * directly.
     */
    public final Map<UUID, List<ItemStack>> bounties = new HashMap<>();
    /**
     * Counts claimed bounties per killer UUID.
     */
    private final Map<UUID, Integer> bountyKills = new HashMap<>();

    public BountyManager(BountyHunter plugin) {
        this.plugin = plugin;
        loadBounties();
    }

    public void addBounty(UUID target, List<ItemStack> items) {
        // Replaces any existing bounty for the target rather than merging with it. The map keeps
        // the given list object itself.
        bounties.put(target, items);

    }

    public List<ItemStack> getBounty(UUID target) {
        // A missing target yields a new empty list that is not stored, so adding to it registers
        // no bounty.
        return bounties.getOrDefault(target, new ArrayList<>());

    }

    public boolean hasBounty(UUID target) {
        // An entry that maps to an empty list still counts as a bounty.
        return bounties.containsKey(target);

    }

    public void removeBounty(UUID target) {
        bounties.remove(target);

    }

    public void giveBounty(Player killer, UUID victimUuid) {
        // Do not give if killer and victim are the same
        if (killer.getUniqueId().equals(victimUuid))
            return;
        List<ItemStack> items = getBounty(victimUuid);
        // An empty bounty is neither removed nor counted as a kill.
        if (!items.isEmpty()) {
            boolean droppedSomething = false;
            for (ItemStack item : items) {
                // Each stack is cloned, so the killer receives copies of the stored stacks.
                Map<Integer, ItemStack> leftover = killer.getInventory().addItem(item.clone());
                // All remaining items (not fitting) as drop
                for (ItemStack rest : leftover.values()) {
                    killer.getWorld().dropItemNaturally(killer.getLocation(), rest);
                    droppedSomething = true;
                }
            }
            removeBounty(victimUuid);
            bountyKills.merge(killer.getUniqueId(), 1, Integer::sum);
            // Only stats.yml is written here; the removed bounty reaches bounties.yml on the next
            // saveBounties call.
            saveStats();
            String victimName = plugin.getServer().getOfflinePlayer(victimUuid).getName();
            // When the victim's name is unknown, the message uses a fixed placeholder name.
            killer.sendMessage(plugin.getConfig().getString("messages.bounty-received", "§r§4You killed %player% and claimed the bounty!").replace("%player%", victimName != null ? victimName : "Unbekannt"));
            if (droppedSomething)
                killer.sendMessage("§r§eYour inventory was full, some items were dropped!");
        }
    }

    // Writes the entries of a map into the given YAML file in the data folder
    private void saveCustomConfig(String filename, String path, Object data) {
        File dataFolder = plugin.getDataFolder();
        if (!dataFolder.exists())
            dataFolder.mkdirs();
        File file = new File(dataFolder, filename);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // With an empty path, every top-level key is removed first, so keys that are no longer in
        // the map vanish from the file. Both callers pass an empty path.
        if (path.isEmpty()) {
            // Drop top-level entries that no longer exist, e.g. claimed bounties
            for (String key : config.getKeys(false))
                config.set(key, null);
        }
        if (data instanceof Map<?,?> map) {
            for (var entry : map.entrySet()) {
                String fullPath = path.isEmpty() ? entry.getKey().toString() : path + "." + entry.getKey();
                config.set(fullPath, entry.getValue());
            }
        }
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + filename + ": " + e.getMessage());
        }
    }

    public void saveBounties() {
        Map<String, Object> bountiesData = new HashMap<>();
        for (var entry : bounties.entrySet()) {
            List<Map<String, Object>> itemList = new ArrayList<>();
            for (ItemStack item : entry.getValue()) {
                // Each stack is stored as its serialized map, the form that loadBounties reads
                // back with ItemStack.deserialize.
                itemList.add(item.serialize());
            }
            bountiesData.put(entry.getKey().toString(), itemList);
        }
        saveCustomConfig("bounties.yml", "", bountiesData);
        saveStats();
    }

    private void loadBounties() {
        File dataFolder = plugin.getDataFolder();
        if (!dataFolder.exists())
            dataFolder.mkdirs();
        File bountiesFile = new File(dataFolder, "bounties.yml");
        if (bountiesFile.exists()) {
            YamlConfiguration bountiesConfig = YamlConfiguration.loadConfiguration(bountiesFile);
            for (String key : bountiesConfig.getKeys(false)) {
                // A key whose value is not a list yields null, and that target then gets an empty
                // bounty.
                List<?> list = bountiesConfig.getList(key);
                List<ItemStack> items = new ArrayList<>();
                if (list != null) {
                    for (Object obj : list) {
                        if (obj instanceof Map) {
                            items.add(ItemStack.deserialize((Map<String, Object>) obj));
                        }
                    }
                }
                // A key that is not a valid UUID makes UUID.fromString throw, which aborts
                // loading.
                bounties.put(UUID.fromString(key), items);
            }
        }
        loadStats();

    }

    private void saveStats() {
        Map<String, Object> killsData = bountyKills.entrySet().stream()
            .collect(Collectors.toMap(e -> e.getKey().toString(), Map.Entry::getValue));
        saveCustomConfig("stats.yml", "", killsData);

    }

    private void loadStats() {
        File dataFolder = plugin.getDataFolder();
        if (!dataFolder.exists())
            dataFolder.mkdirs();
        File statsFile = new File(dataFolder, "stats.yml");
        if (statsFile.exists()) {
            YamlConfiguration statsConfig = YamlConfiguration.loadConfiguration(statsFile);
            // Existing counts are cleared only when the file exists.
            bountyKills.clear();
            for (String key : statsConfig.getKeys(false)) {
                // getInt returns 0 for values that are not numbers.
                bountyKills.put(UUID.fromString(key), statsConfig.getInt(key));
            }
        }
    }

    public List<Map.Entry<UUID, Integer>> getTopKillers(int limit) {
        return bountyKills.entrySet().stream()
            .sorted((a, b) -> b.getValue().compareTo(a.getValue()))
            .limit(limit)
            .collect(Collectors.toList());

    }

    public List<Map.Entry<UUID, Integer>> getTopBountySizes(int limit) {
        return bounties.entrySet().stream()
            .map(entry -> Map.entry(entry.getKey(), entry.getValue().size()))
            .sorted((a, b) -> b.getValue().compareTo(a.getValue()))
            .limit(limit)
            .collect(Collectors.toList());
    }

    public List<String> getMergedBountyLore(UUID target) {
        List<ItemStack> items = getBounty(target);
        Map<Material, Integer> countMap = new HashMap<>();
        for (ItemStack item : items) {
            if (item.getType().isItem()) {
                // Amounts are summed per material, for example two DIAMOND stacks of 32 and one of
                // 5 give 69.
                countMap.merge(item.getType(), item.getAmount(), Integer::sum);
            }
        }
        List<String> lore = new ArrayList<>();
        lore.add("§7Items:");
        countMap.entrySet().stream()
            .sorted((a, b) -> b.getValue().compareTo(a.getValue()))
            .forEach(entry -> lore.add("  §e" + entry.getKey().name().toLowerCase().replace("_", " ") + " §f§lx" + entry.getValue()));
        // When nothing was counted, the lore is a single line without the "Items:" header.
        return countMap.isEmpty() ? List.of("§r§cNo Bountys") : lore;
    }

}
