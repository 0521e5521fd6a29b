/*
 * A 27-slot menu for one target: slot 4 holds the target's head with the merged bounty lore, slot
 * 11 an anvil that opens BountyGUI, and slot 15 a barrier that is added only when a bounty exists
 * and the opener has bountyhunter.admin. The object is the inventory's holder, so the inventory
 * leads back to it and its click handler. handleClick cancels every click and dispatches on the
 * raw slot to the items view, the bounty GUI, or removal with an immediate save.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.manager.BountyManager;

import java.util.Arrays;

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

public class BountyInfoGUI implements InventoryHolder {

    private final BountyHunter plugin;
    private final Player opener;
    private final OfflinePlayer target;
    private final BountyManager bountyManager;
    private final Inventory inv;

    public BountyInfoGUI(BountyHunter plugin, Player opener, OfflinePlayer target, BountyManager bountyManager) {
        this.plugin = plugin;
        this.opener = opener;
        this.target = target;
        this.bountyManager = bountyManager;

        // The title comes from messages.info-title, or the default when it is unset, with %player%
        // replaced by the target's name.
        String title = plugin.getConfig().getString("messages.info-title", "§r&6Info: %player%")
                .replace("%player%", target.getName());
        // Passing this as holder ties the created inventory back to this GUI object.
        inv = Bukkit.createInventory(this, 27, title);

        // Spielerkopf
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta headMeta = (SkullMeta) head.getItemMeta();
        headMeta.setOwningPlayer(target);
        headMeta.setDisplayName("§c" + target.getName());

        // Lore setzen (MergedBountyLore)
        headMeta.setLore(bountyManager.getMergedBountyLore(target.getUniqueId()));
        head.setItemMeta(headMeta);

        // In a 9-wide layout, slot 4 is the middle of the top row.
        inv.setItem(4, head);

        // "Set bounty" Button (Anvil)
        ItemStack setBtn = new ItemStack(Material.ANVIL);
        ItemMeta setMeta = setBtn.getItemMeta();
        setMeta.setDisplayName("§aSet bounty");
        setMeta.setLore(Arrays.asList("§r§7Place your items for the bounty"));
        setBtn.setItemMeta(setMeta);
        inv.setItem(11, setBtn);

        // Only show Remove button if a bounty exists and the player has the admin permission
        if (bountyManager.hasBounty(target.getUniqueId()) && opener.hasPermission("bountyhunter.admin")) {
            ItemStack removeBtn = new ItemStack(Material.BARRIER);
            ItemMeta removeMeta = removeBtn.getItemMeta();
            removeMeta.setDisplayName("§c§lRemove bounty [ADMIN]");
            removeMeta.setLore(Arrays.asList("§r§7Only Admins"));
            removeBtn.setItemMeta(removeMeta);
            inv.setItem(15, removeBtn);
        }

        // Glasfülle
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        // The filler runs after all buttons are placed, so only slots still empty get glass; a
        // hidden remove button leaves slot 15 as glass.
        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, filler);
        }
    }

    @Override public Inventory getInventory() { return inv; }

    public void open() { opener.openInventory(inv); }

    public void handleClick(InventoryClickEvent e) {
        // Cancelling first keeps every slot read-only, including the filler and clicks the handler
        // otherwise ignores.
        e.setCancelled(true);
        int slot = e.getRawSlot();
        // Raw slots above 26 belong to the player's own inventory below this 27-slot menu.
        if (slot > 26) return;
        Player p = (Player) e.getWhoClicked();
        switch (slot) {
            case 4: // Kopf -> BountyItemsGUI
                new BountyItemsGUI(plugin, p, target, bountyManager, 0).open();
                break;
            case 11: // Set Bounty
                new BountyGUI(plugin, p, target, bountyManager).open();
                break;
            case 15: // Remove Bounty - requires admin permission
                // Permission is checked again at click time, because the button's visibility was
                // decided only when the menu was built.
                if (!p.hasPermission("bountyhunter.admin")) {
                    p.sendMessage("§r§c§lOnly Admins (bountyhunter.admin)!");
                    return;
                }
                bountyManager.removeBounty(target.getUniqueId());
                // Saving right after removal persists the change without waiting for the plugin to
                // be disabled.
                bountyManager.saveBounties();
                p.sendMessage("§r§aBounty on " + target.getName() + " removed!");
                p.closeInventory();
                break;
        }
    }
}
