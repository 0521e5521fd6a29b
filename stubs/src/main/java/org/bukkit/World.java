// Stand-in for the Bukkit/Paper API, written for the BountyHunter plug-in: not Bukkit's code.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;

    public World(Server server) { this.server = server; }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.print("* dropped " + item.getType() + " x" + item.getAmount() + " at " + location);
    }
}
