/*
 * A read-only, paged 54-slot view of the items in a target's bounty: the top 45 slots show one
 * page of copied stacks, slot 48 returns to the info menu, and slots 49 and 50 show previous and
 * next arrows only when such a page exists. Each page turn builds a new instance with page minus
 * or plus one, and the constructor clamps that number to the valid range. handleClick cancels
 * every click, so nothing can be taken out of the view.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.manager.BountyManager;
import de.obderen.util.GuiUtils;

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

public class BountyItemsGUI implements InventoryHolder {

    private final BountyHunter plugin;
    private final Player opener;
    private final OfflinePlayer target;
    private final BountyManager bountyManager;
    private final Inventory inv;
    private final int page;
    private final int maxPage;
    /**
     * 45 slots are five rows of nine, leaving the bottom row for navigation.
     */
    private static final int ITEMS_PER_PAGE = 45;

    public BountyItemsGUI(BountyHunter plugin, Player opener, OfflinePlayer target, BountyManager bountyManager, int page) {
        this.plugin = plugin;
        this.opener = opener;
        this.target = target;
        this.bountyManager = bountyManager;

        // Seite auf den gültigen Bereich begrenzen
        page = Math.max(0, page);
        List<ItemStack> items = bountyManager.getBounty(target.getUniqueId());
        // Pages are rounded up, for example 46 items give ceil(46/45) = 2 pages, and an empty
        // bounty gives 0.
        maxPage = (int) Math.ceil((double) items.size() / ITEMS_PER_PAGE);
        // The upper bound is maxPage - 1, floored at 0 so an empty list still yields page 0; for
        // example, a requested page 5 with 46 items becomes page 1.
        page = Math.min(page, Math.max(0, maxPage - 1));
        this.page = page;

        String title = GuiUtils.color("§6Items von " + target.getName() + " §fSeite " + (page + 1) + "/" + maxPage);
        inv = Bukkit.createInventory(this, 54, title);

        // Add items for this page
        try {
            // Page 1 starts at item 45, and i - start maps items 45 to 89 onto slots 0 to 44.
            int start = page * ITEMS_PER_PAGE;
            for (int i = start; i < Math.min(start + ITEMS_PER_PAGE, items.size()); i++) {
                // The stored stack is cloned, so capping the amount below does not change the
                // bounty's own items.
                ItemStack stack = items.get(i).clone();
                int max = stack.getMaxStackSize();
                // Amounts above the material's maximum stack size are shown capped; a stored
                // amount of 100 with a maximum of 64 shows as 64.
                stack.setAmount(Math.min(stack.getAmount(), max));
                inv.setItem(i - start, stack);
            }
        } catch (Exception ignored) {}

        // Zurück zu Info
        ItemStack back = new ItemStack(Material.ARROW);
        ItemMeta backMeta = back.getItemMeta();
        backMeta.setDisplayName(GuiUtils.color("§8◀ Zurück zu Info"));
        back.setItemMeta(backMeta);
        inv.setItem(48, back);

        // Vorherige/nächste Seite
        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.setDisplayName(GuiUtils.color("§e◀ Vorherige"));
            prev.setItemMeta(prevMeta);
            inv.setItem(49, prev);
        }
        // With 0 or 1 pages this is false, so no next arrow appears.
        if (page < maxPage - 1) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.setDisplayName(GuiUtils.color("§eNächste ▶"));
            next.setItemMeta(nextMeta);
            inv.setItem(50, next);
        }

        // Glasfülle
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        // The glass fills the unused item slots of a partial page and the free slots of the bottom
        // row.
        for (int i = 0; i < 54; i++) if (inv.getItem(i) == null) inv.setItem(i, filler);
    }

    @Override public Inventory getInventory() { return inv; }

    public void open() { opener.openInventory(inv); }

    public void handleClick(InventoryClickEvent e) {
        e.setCancelled(true);
        int slot = e.getRawSlot();
        // Raw slots above 53 belong to the player's own inventory below this 54-slot view.
        if (slot > 53) return;
        switch (slot) {
            case 48: // Zurück
                new BountyInfoGUI(plugin, (Player) e.getWhoClicked(), target, bountyManager).open();
                break;
            case 49: // Vorherige Seite
                // On page 0, slot 49 holds glass, but a click still requests page -1, which the
                // constructor clamps back to 0.
                new BountyItemsGUI(plugin, (Player) e.getWhoClicked(), target, bountyManager, page - 1).open();
                break;
            case 50: // Nächste Seite
                // On the last page, the requested page + 1 is clamped back to the last page by the
                // constructor.
                new BountyItemsGUI(plugin, (Player) e.getWhoClicked(), target, bountyManager, page + 1).open();
                break;
            // Item slots and glass have no action; the click was already cancelled.
            default:
                break;
        }
    }
}
