// Stand-in for the Bukkit/Paper API, written for the BountyHunter plug-in: not Bukkit's code.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
