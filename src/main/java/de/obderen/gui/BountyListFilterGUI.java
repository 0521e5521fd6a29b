/*
 * Shows a 54-slot menu with three wool buttons that pick which players with bounties to list
 * (online, offline or all) and a back arrow. Every other slot is filled with gray glass panes.
 * Each click is cancelled, so nothing can be moved. A click on a button opens either a new
 * BountyListGUI with the matching Filter or the MainMenuGUI for the same player.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.manager.BountyManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BountyListFilterGUI implements InventoryHolder {

    private final BountyHunter plugin;
    private final Player opener;
    private final BountyManager bountyManager;
    private final Inventory inv;

    public BountyListFilterGUI(BountyHunter plugin, Player opener, BountyManager bountyManager) {
        this.plugin = plugin;
        this.opener = opener;
        this.bountyManager = bountyManager;
        // Six rows: slots 11, 13 and 15 sit in the second row, and 49 is the centre of the bottom
        // row.
        this.inv = Bukkit.createInventory(this, 54, "§6Bounty Types");

        // Online (lime)
        ItemStack online = new ItemStack(Material.LIME_WOOL);
        ItemMeta onlineMeta = online.getItemMeta();
        onlineMeta.setDisplayName("§aOnline Bounty");
        onlineMeta.setLore(Arrays.asList("§7Online Players with Bounty"));
        online.setItemMeta(onlineMeta);
        inv.setItem(11, online);

        // Offline (red)
        ItemStack offline = new ItemStack(Material.RED_WOOL);
        ItemMeta offlineMeta = offline.getItemMeta();
        offlineMeta.setDisplayName("§cOffline Players");
        offlineMeta.setLore(Arrays.asList("§7Offline Players with Bounty"));
        offline.setItemMeta(offlineMeta);
        inv.setItem(13, offline);

        // All (yellow)
        ItemStack all = new ItemStack(Material.YELLOW_WOOL);
        ItemMeta allMeta = all.getItemMeta();
        allMeta.setDisplayName("§eAll Players");
        allMeta.setLore(Arrays.asList("§7All Players with Bounty"));
        all.setItemMeta(allMeta);
        inv.setItem(15, all);

        // Back
        ItemStack back = new ItemStack(Material.ARROW);
        ItemMeta backMeta = back.getItemMeta();
        backMeta.setDisplayName("§8◀ Zurück");
        back.setItemMeta(backMeta);
        inv.setItem(49, back);

        // Graue Glasfülle
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        // This runs after the buttons are set, so only empty slots receive the filler.
        for (int i = 0; i < 54; i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, filler);
            }
        }
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public void open() {
        opener.openInventory(inv);
    }
    public void handleClick(InventoryClickEvent e) {
        // Cancelled first for every slot, including the player's own inventory, before any other
        // check.
        e.setCancelled(true);
        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();
        // Raw slots above 53 belong to the player's inventory, so they trigger nothing.
        if (slot > 53) return;
        // Filler slots have no case and do nothing beyond the cancel above.
        switch (slot) {
            case 11:
                new BountyListGUI(plugin, p, bountyManager, BountyListGUI.Filter.ONLINE).open();
                break;
            case 13:
                new BountyListGUI(plugin, p, bountyManager, BountyListGUI.Filter.OFFLINE).open();
                break;
            case 15:
                new BountyListGUI(plugin, p, bountyManager, BountyListGUI.Filter.ALL).open();
                break;
            case 49:
                // zurück zum Hauptmenü
                new MainMenuGUI(plugin, p).open();
                break;
        }
    }

    /**
     * Matches only the inventory this menu created.
     */
    public boolean isMyInv(Inventory inv) { return this.inv.equals(inv); }
}
