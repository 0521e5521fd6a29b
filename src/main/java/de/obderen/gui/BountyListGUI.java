/*
 * Shows a 54-slot chest menu listing the players who hold a bounty, as player heads filtered by
 * online state and paged 45 per page. The constructor places the fixed bottom-row items and then
 * calls updatePage, which rebuilds the head area, the page arrows, the filler glass and the page
 * label. The event listener routes clicks here through handleClick, which opens a player's bounty
 * details, returns to the main menu, or moves one page back or forward by calling updatePage
 * again.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.manager.BountyManager;
import de.obderen.util.GuiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

public class BountyListGUI implements InventoryHolder {
    private final BountyHunter plugin;
    /**
     * Receives the open sound, and open() shows the inventory to this player.
     */
    private final Player opener;
    private final BountyManager bountyManager;
    private final Filter filter;
    private final Inventory inv;
    /**
     * Zero-based page index; the label shows it plus one.
     */
    private int page = 0;
    /**
     * Slots 0 to 44 hold heads, and the bottom row 45 to 53 holds the controls.
     */
    private static final int SIZE_PER_PAGE = 45;

    public enum Filter { ONLINE, OFFLINE, ALL }

    public BountyListGUI(BountyHunter plugin, Player opener, BountyManager bountyManager, Filter filter) {
        this.plugin = plugin;
        this.opener = opener;
        this.bountyManager = bountyManager;
        this.filter = filter;
        String title = GuiUtils.color(plugin.getConfig().getString("messages.list-title", "§6Bounty Manager")) + " §f(" + filter.name() + ")";
        inv = Bukkit.createInventory(this, 54, title);
        GuiUtils.playSound(opener, plugin.getConfig().getString("sounds.gui-open", "UI_BUTTON_CLICK"));
        // Navigation
        ItemStack back = new ItemStack(Material.ARROW);
        ItemMeta backMeta = back.getItemMeta();
        backMeta.setDisplayName(GuiUtils.color(plugin.getConfig().getString("back-item", "§r&8◀ Back")));
        back.setItemMeta(backMeta);
        inv.setItem(48, back);
        ItemStack pageItem = new ItemStack(Material.PAPER);
        ItemMeta pageMeta = pageItem.getItemMeta();
        pageMeta.setDisplayName(GuiUtils.color(plugin.getConfig().getString("page-current", "§r&6Page 1 / 1")));
        pageItem.setItemMeta(pageMeta);
        // The paper must be in slot 49 before updatePage runs, because updatePage renames the item
        // it finds there.
        inv.setItem(49, pageItem);
        updatePage(0);
    }

    /**
     * Rebuilds the page from live server state on every call, so bounties added or claimed since
     * the last call show up after paging.
     */
    private void updatePage(int newPage) {
        page = newPage;
        // Clear all slots from previous page
        for (int i = 0; i < SIZE_PER_PAGE; i++)
            inv.setItem(i, null);
        // Collect online players and up to 50 offline players
        List<OfflinePlayer> allPlayers = new ArrayList<>();
        for (Player online : Bukkit.getOnlinePlayers())
            allPlayers.add(online);
        List<OfflinePlayer> recentOffline = new ArrayList<>();
        // getOfflinePlayers also returns online players, so those are skipped to avoid listing
        // them twice. Only the first 50 offline players in that array are ever candidates, even if
        // later ones hold a bounty.
        for (OfflinePlayer off : Bukkit.getOfflinePlayers()) {
            if (!off.isOnline()) {
                recentOffline.add(off);
                if (recentOffline.size() >= 50)
                    break;
            }
        }
        allPlayers.addAll(recentOffline);
        // Apply the online/offline filter
        List<OfflinePlayer> targets = new ArrayList<>();
        for (OfflinePlayer off : allPlayers) {
            boolean isOnline = off.isOnline();
            // Players without a bounty entry are dropped before the filter is applied.
            if (!bountyManager.hasBounty(off.getUniqueId())) continue;
            switch (filter) {
                case ONLINE -> {
                    if (isOnline) targets.add(off);
                }
                case OFFLINE -> {
                    if (!isOnline) targets.add(off);
                }
                case ALL -> {
                    targets.add(off);
                }
            }
        }
        // Example: with 50 targets on page 1, start is 45 and end is 50, so five heads fill slots
        // 0 to 4.
        int start = page * SIZE_PER_PAGE;
        int end = Math.min(start + SIZE_PER_PAGE, targets.size());
        int slot = 0;
        for (int i = start; i < end && slot < SIZE_PER_PAGE; i++) {
            OfflinePlayer target = targets.get(i);
            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) skull.getItemMeta();
            meta.setOwningPlayer(target);
            meta.setDisplayName("§e" + target.getName());
            List<ItemStack> bounty = bountyManager.getBounty(target.getUniqueId());
            if (!bounty.isEmpty())
                meta.setLore(Arrays.asList("§cBounty active! (" + bounty.size() + " Items)", "§7Click to view"));
            else
                meta.setLore(Arrays.asList("§7No active bounty"));
            skull.setItemMeta(meta);
            inv.setItem(slot++, skull);
        }
        // Previous/next page
        inv.setItem(45, null);
        inv.setItem(53, null);
        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.setDisplayName("§e◀ Previous");
            prev.setItemMeta(prevMeta);
            inv.setItem(45, prev);
        }
        // The next arrow appears only when targets remain past this page.
        if (end < targets.size()) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.setDisplayName("§eNext ▶");
            next.setItemMeta(nextMeta);
            inv.setItem(53, next);
        }
        // Gray glass for free slots
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fm = filler.getItemMeta();
        fm.setDisplayName(" ");
        filler.setItemMeta(fm);
        for (int i = 0; i < 54; i++) {
            if (inv.getItem(i) == null)
                inv.setItem(i, filler);
        }
        // Update page item
        int pages = Math.max(1, (int) Math.ceil(targets.size() / (double) SIZE_PER_PAGE));
        ItemMeta pageMeta = inv.getItem(49).getItemMeta();
        pageMeta.setDisplayName(GuiUtils.color("§r&6Page " + (page + 1) + " / " + pages));
        inv.getItem(49).setItemMeta(pageMeta);
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public void open() {
        opener.openInventory(inv);
    }

    public void handleClick(InventoryClickEvent e) {
        // Every click is cancelled, so no item can be taken out of or placed into the menu.
        e.setCancelled(true);
        int slot = e.getRawSlot();
        // Raw slots above 53 belong to the player's own inventory and are ignored.
        if (slot > 53 || slot < 0)
            return;
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null)
            return;
        if (clicked.getType() == Material.PLAYER_HEAD) {
            String display = clicked.getItemMeta().getDisplayName();
            // The player is looked up by name, taken from the display name after removing its
            // two-character colour prefix.
            OfflinePlayer target = Bukkit.getOfflinePlayer(display.substring(2));
            new BountyInfoGUI(plugin, (Player) e.getWhoClicked(), target, bountyManager).open();
        } else if (slot == 48) {
            new MainMenuGUI(plugin, (Player) e.getWhoClicked()).open();
        } else if (slot == 45 && clicked.getType() == Material.ARROW) {
            updatePage(page - 1);
        } else if (slot == 53 && clicked.getType() == Material.ARROW) {
            updatePage(page + 1);
        }
    }
}
