/*
 * Builds a 27-slot chest in which the opener places items as a bounty on a target player, with the
 * target's head at slot 13 and an emerald confirm button at slot 26. handleClick takes click
 * events for this chest, and isMyInv lets a caller check that an inventory is this one. Confirming
 * collects the items placed in the other slots and merges equal items into totals. It splits those
 * totals into stacks no larger than the maximum stack size, appends them to the target's existing
 * bounty and saves. It then messages the opener and, if enabled, the target.
 */
package de.obderen.gui;

import de.obderen.BountyHunter;
import de.obderen.manager.BountyManager;
import de.obderen.util.GuiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class BountyGUI implements InventoryHolder {

    private final BountyHunter plugin;
    private final Player opener;
    private final OfflinePlayer target;
    private final BountyManager bountyManager;
    private final Inventory inv;
    private static final int HEAD_SLOT = 13;
    private static final int CONFIRM_SLOT = 26;

    public BountyGUI(BountyHunter plugin, Player opener, OfflinePlayer target, BountyManager bountyManager) {
        this.plugin = plugin;
        this.opener = opener;
        this.target = target;
        this.bountyManager = bountyManager;
        // Passing this as holder ties the chest back to this GUI through getInventory.
        inv = Bukkit.createInventory(this, 27, "§6Bounty for " + target.getName());

        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(target);
        meta.setDisplayName("§c" + target.getName());
        head.setItemMeta(meta);
        inv.setItem(HEAD_SLOT, head);

        ItemStack confirm = new ItemStack(Material.EMERALD_BLOCK);
        confirm.editMeta(m -> m.setDisplayName("§r§aSet Bounty!"));
        inv.setItem(CONFIRM_SLOT, confirm);
    }

    @Override public Inventory getInventory() { return inv; }

    public void open() { opener.openInventory(inv); }

    public void handleClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();
        // Raw slots above 26 lie in the player's own inventory below the chest, so those clicks
        // are left alone.
        if (slot > 26) return;
        // Clicks on any other chest slot are not cancelled, so items can be placed there or taken
        // out.
        if (slot != HEAD_SLOT && slot != CONFIRM_SLOT) return;
        e.setCancelled(true);
        if (slot == CONFIRM_SLOT) {
            List<ItemStack> bountyItems = new ArrayList<>();
            for (int i = 0; i < 27; i++) {
                ItemStack item = inv.getItem(i);
                // Head and confirm slots are skipped, and each item is cloned so the bounty list
                // does not share the stacks lying in the chest.
                if (item != null && !item.getType().isAir() && i != HEAD_SLOT && i != CONFIRM_SLOT) {
                    bountyItems.add(item.clone());
                }
            }
            // The limit counts stacks, not item amounts: three stacks of 64 count as 3.
            int maxItems = plugin.getConfig().getInt("max-items", 27);
            if (!bountyItems.isEmpty() && bountyItems.size() <= maxItems) {
                // Existierende Bounty holen und neue Items anhängen
                List<ItemStack> existing = bountyManager.getBounty(target.getUniqueId());
                // Stackbare Items zusammenführen
                Map<ItemStack, Integer> stacked = new HashMap<>();
                for (ItemStack item : bountyItems) {
                    if (item.getType().isItem() && item.getAmount() > 0) {
                        ItemStack key = item.clone();
                        key.setAmount(1);
                        // The key has amount 1 because ItemStack equality includes the amount;
                        // with it, 40 and 30 of the same arrow both map to one key totalling 70.
                        stacked.merge(key, item.getAmount(), Integer::sum);
                    }
                }
                for (var entry : stacked.entrySet()) {
                    ItemStack stackedItem = entry.getKey().clone();
                    int maxStack = stackedItem.getMaxStackSize();
                    // The first stack is capped at the maximum stack size, and any surplus goes to
                    // the loop below.
                    int amount = Math.min(entry.getValue(), maxStack);
                    stackedItem.setAmount(amount);
                    existing.add(stackedItem);
                    // Falls noch Items übrig sind, weitere Stacks anlegen
                    int remaining = entry.getValue() - maxStack;
                    // With a total of 70 and a maximum of 16, this gives stacks of 16, 16, 16, 16
                    // and 6, since remaining runs 54, 38, 22, 6, then -10.
                    while (remaining > 0) {
                        ItemStack extra = entry.getKey().clone();
                        extra.setAmount(Math.min(remaining, maxStack));
                        existing.add(extra);
                        remaining -= maxStack;
                    }
                }
                // The merged list, old entries plus new stacks, is handed back and then persisted
                // right away.
                bountyManager.addBounty(target.getUniqueId(), existing);
                bountyManager.saveBounties();
                // This summary uses the merged totals, so 40 plus 30 arrows show as "arrow x70".
                String addedItemsList = stacked.entrySet().stream()
                        .map(entry -> entry.getKey().getType().name().toLowerCase().replace("_", " ") + " x" + entry.getValue())
                        .collect(Collectors.joining(", "));
                Bukkit.getLogger().info("[Itemable Bountys] " + p.getName() + " set a bounty on " + target.getName() + " with (" + addedItemsList + ").");
                p.sendMessage(plugin.getConfig().getString("messages.bounty-set", "§aBounty on  %player% added! (%items%)")
                        .replace("%player%", target.getName())
                        .replace("%items%", addedItemsList));
                // --- Opfer bekommt Nachricht, falls Option aktiv ---
                boolean notify = plugin.getConfig().getBoolean("bounty-message-notify", true);
                if (notify) {
                    // This list names each placed stack separately, unlike the merged summary sent
                    // to the opener.
                    String itemList = bountyItems.stream()
                            .map(bountyItem -> bountyItem.getType().name().toLowerCase().replace("_", " ") + " x" + bountyItem.getAmount())
                            .collect(Collectors.joining(", "));
                    String msg = plugin.getConfig().getString("bounty-message", "A bounty of %items% was placed on you.");
                    msg = GuiUtils.color(msg.replace("%items%", itemList));
                    // Only a target that is an online Player gets the message; otherwise nothing
                    // is sent.
                    if (target instanceof Player targetPlayer) {
                        targetPlayer.sendMessage(msg);
                    }
                }
            } else {
                // Sent when no item was placed or when more stacks were placed than max-items
                // allows.
                p.sendMessage("§cMindestens 1 Item platzieren (max " + maxItems + ")!");
            }
            // Reached in both branches, so a click on confirm always closes the chest.
            p.closeInventory();
        }
    }

    public boolean isMyInv(Inventory inv) { return this.inv.equals(inv); }
}
