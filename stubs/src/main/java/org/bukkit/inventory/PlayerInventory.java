// Stand-in for the Bukkit/Paper API, written for the BountyHunter plug-in: not Bukkit's code.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory extends Inventory {

    /**
     * 36 storage slots only; Bukkit's player inventory also counts armour and off-hand, 41 in all.
     */
    public PlayerInventory(InventoryHolder holder) { super(holder, 36, "Inventory"); }

    // Returns what did not fit, keyed by the index of its argument
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int max = items[i].getMaxStackSize();
            int remaining = items[i].getAmount();
            // first top up similar stacks, then fill empty slots
            for (int slot = 0; slot < getSize() && remaining > 0; slot++) {
                ItemStack there = getItem(slot);
                if (there != null && there.isSimilar(items[i]) && there.getAmount() < max) {
                    int moved = Math.min(remaining, max - there.getAmount());
                    there.setAmount(there.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < getSize() && remaining > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack stack = items[i].clone();
                    stack.setAmount(Math.min(remaining, max));
                    setItem(slot, stack);
                    remaining -= stack.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
