/*
 * Builds a 27-slot chest menu whose three buttons lead to a killer leaderboard, the active bounty
 * list and a bounty-size leaderboard. The constructor fills the inventory once and registers this
 * object as its holder. open shows it to the stored player. handleClick turns a clicked slot into
 * the next menu, and isMyInv tells whether a given inventory is this menu's.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.util.GuiUtils;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainMenuGUI implements InventoryHolder {
    private final BountyHunter plugin;
    /**
     * Only open uses this player; handleClick opens follow-up menus for whoever clicked instead.
     */
    private final Player opener;
    private final Inventory inv;

    public MainMenuGUI(BountyHunter plugin, Player opener) {
        this.plugin = plugin;
        this.opener = opener;
        // Passing this as holder makes the inventory's getHolder return this menu; the title comes
        // from config and is run through GuiUtils.color.
        inv = Bukkit.createInventory(this, 27, GuiUtils.color(plugin.getConfig().getString("messages.mainmenu-title", "§r&6Bounty Hunter Menu")));
        // Killer Leaderboard
        ItemStack killer = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta km = killer.getItemMeta();
        km.setDisplayName(plugin.getConfig().getString("messages.leaderboard-killer", "&6Top Killer"));
        km.setLore(Arrays.asList("§r§7Top Bounty Killer"));
        killer.setItemMeta(km);
        inv.setItem(11, killer);
        // Bounty Leaderboard
        ItemStack bountys = new ItemStack(Material.CHEST);
        ItemMeta bm = bountys.getItemMeta();
        bm.setDisplayName(plugin.getConfig().getString("messages.leaderboard-bounty", "&6Top Bountys"));
        bm.setLore(Arrays.asList("§r§7Top Bounty Sizes"));
        bountys.setItemMeta(bm);
        inv.setItem(15, bountys);
        // Bounty List (Head)
        ItemStack list = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta lm = list.getItemMeta();
        lm.setDisplayName(plugin.getConfig().getString("messages.list-title", "&6Active Bountys"));
        lm.setLore(Arrays.asList("§r§7All Players with Bountys"));
        list.setItemMeta(lm);
        inv.setItem(13, list);
        // Schwarzes Glas für leere Slots
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fm = filler.getItemMeta();
        fm.setDisplayName(" ");
        filler.setItemMeta(fm);
        // Runs after the three buttons are placed, so slots 11, 13 and 15 keep them and the other
        // 24 slots get the pane with a blank name.
        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null)
                inv.setItem(i, filler);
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
        // Cancelled before any check so no item can be taken or moved, even for clicks that return
        // early below.
        e.setCancelled(true);
        int slot = e.getRawSlot();
        Player p = (Player) e.getWhoClicked();
        // Raw slots 27 and up are the clicker's own inventory under the 27-slot top, for example
        // raw slot 30.
        if (slot > 26)
            return;
        switch (slot) {
            case 11 -> new LeaderboardHunterGUI(plugin).open(p); // Killer
            case 13 -> new BountyListFilterGUI(plugin, p, plugin.getBountyManager()).open(); // List (Head)
            case 15 -> new LeaderboardBountyGUI(plugin).open(p); // Bounty
            case 49 -> new MainMenuGUI(plugin, p).open();
        }
    }

    public boolean isMyInv(Inventory inv) {
        // True only when the given inventory equals the one this menu created.
        return this.inv.equals(inv);
    }
}
