// Stand-in for the Bukkit/Paper API, written for the BountyHunter plug-in: not Bukkit's code.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender, InventoryHolder {
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Location location;
    private boolean online;
    private boolean op;
    private Inventory openInventory;
    private Player killer;

    public Player(Server server, String name, UUID uuid) {
        super(name, uuid, true);
        this.server = server;
        this.location = new Location(server.getWorld(), 0, 64, 0);
    }

    @Override
    public boolean isOnline() { return online; }

    public void setOnline(boolean online) { this.online = online; }

    public void setOp(boolean op) { this.op = op; }

    /**
     * Any permission is granted exactly when the player is op, while Bukkit checks each node
     * against its own default.
     */
    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) { server.print("[" + getName() + "] " + message); }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.print("* " + getName() + " opens " + inventory.getTitle());
    }

    public void closeInventory() { openInventory = null; }

    /**
     * Null when nothing was opened, while Bukkit gives an InventoryView that is never null.
     */
    public Inventory getOpenInventory() { return openInventory; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    public World getWorld() { return server.getWorld(); }

    public Location getLocation() { return location; }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("* " + getName() + " hears " + sound);
    }
}
