// Stand-in for the Bukkit/Paper API, written for the BountyHunter plug-in: not Bukkit's code.
package org.bukkit;

public enum Material {
    AIR, ANVIL, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, CHEST, DIAMOND, DIAMOND_SWORD(1), EMERALD_BLOCK,
    ENDER_PEARL(16), GOLD_INGOT, GRAY_STAINED_GLASS_PANE, LIME_WOOL, PAPER, PLAYER_HEAD, RED_WOOL, YELLOW_WOOL;

    private final int maxStackSize;

    Material() { this(64); }

    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public boolean isAir() { return this == AIR; }

    public boolean isItem() { return this != AIR; }

    public int getMaxStackSize() { return maxStackSize; }
}
