/*
 * Builds a read-only chest display of a ranked list: each UUID and count pair becomes a named
 * player head, placed in list order along the middle row, and every slot left over gets a blank
 * black glass pane. The public constructor feeds it the list from getTopKillers(3), while a
 * subclass can pass another list, title and unit. The inventory is filled once in the constructor,
 * so open shows that snapshot, and handleClick must be called for clicks in it to stop items from
 * being taken out.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.util.GuiUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class LeaderboardHunterGUI implements InventoryHolder {
    private final Inventory inv;

    public LeaderboardHunterGUI(BountyHunter plugin) {
        // feste Anzahl wie bei /bounty -leaderboard
        this(plugin, plugin.getConfig().getString("messages.leaderboard-killer", "&6Top Killer"),
                plugin.getBountyManager().getTopKillers(3), " Kills");
    }

    protected LeaderboardHunterGUI(BountyHunter plugin, String title, List<Map.Entry<UUID, Integer>> top, String unit) {
        inv = Bukkit.createInventory(this, 27, GuiUtils.color(title));
        // Köpfe der Top-Spieler in Reihenfolge (Slot 11, 13, 15)
        for (int i = 0; i < top.size(); i++) {
            UUID uuid = top.get(i).getKey();
            OfflinePlayer offPlayer = plugin.getServer().getOfflinePlayer(uuid);
            // A player never seen before, or with no stored name, shows as the first 8 characters
            // of the UUID, which is its first hex group before the dash.
            String name = (offPlayer.hasPlayedBefore() && offPlayer.getName() != null)
                    ? offPlayer.getName()
                    : "Unknown UUID: " + uuid.toString().substring(0, 8);
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(offPlayer);
            meta.setDisplayName("§e" + name);
            meta.setLore(Arrays.asList("§f" + top.get(i).getValue() + unit));
            head.setItemMeta(meta);
            // Entry i lands in slot 11 + 2i, so three entries give 11, 13 and 15 with a pane
            // between heads; top must hold at most 8 entries for the slot to stay below 27.
            inv.setItem(11 + 2 * i, head);
        }
        // Schwarzes Glas für leere Slots
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fm = filler.getItemMeta();
        fm.setDisplayName(" ");
        filler.setItemMeta(fm);
        for (int i = 0; i < 27; i++) {
            // Runs after the heads are placed, so this null check leaves them in place and only
            // covers the slots still empty.
            if (inv.getItem(i) == null)
                inv.setItem(i, filler);
        }
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public void open(Player p) {
        p.openInventory(inv);
    }

    public void handleClick(InventoryClickEvent e) {
        // Nur Anzeige: nichts kann herausgenommen werden
        e.setCancelled(true);
    }
}
