/*
 * Handles two server events for the bounty system. A player death in which another player made the
 * kill hands the victim's bounty to the killer through BountyManager. Inventory clicks are routed
 * to the handleClick of whichever menu class holds the clicked inventory, so each menu keeps its
 * own click logic.
 */
package de.obderen.listener;

import de.obderen.BountyHunter;
import de.obderen.gui.BountyGUI;
import de.obderen.gui.BountyInfoGUI;
import de.obderen.gui.BountyItemsGUI;
import de.obderen.gui.BountyListFilterGUI;
import de.obderen.gui.BountyListGUI;
import de.obderen.gui.LeaderboardBountyGUI;
import de.obderen.gui.LeaderboardHunterGUI;
import de.obderen.gui.MainMenuGUI;
import de.obderen.manager.BountyManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;

public class BountyListener implements Listener {
    private final BountyManager bountyManager;

    public BountyListener(BountyHunter plugin, BountyManager bountyManager) {
        this.bountyManager = bountyManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player victim = e.getEntity();
        // getKiller is null when the death was not caused by a player, so environmental deaths
        // leave the bounty in place.
        Player killer = victim.getKiller();
        if (killer != null) {
            if (bountyManager.hasBounty(victim.getUniqueId())) {
                // giveBounty itself refuses the case where the killer and the victim are the same
                // player.
                bountyManager.giveBounty(killer, victim.getUniqueId());
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Clicks from non-player entities are ignored, since the menus cast the clicker to Player.
        if (!(e.getWhoClicked() instanceof Player)) return;
        // The holder identifies the menu; clicks in inventories with any other holder pass through
        // untouched.
        Object holder = e.getInventory().getHolder();
        if (holder instanceof BountyGUI bountyGui) {
            bountyGui.handleClick(e);
        } else if (holder instanceof MainMenuGUI mainMenu) {
            mainMenu.handleClick(e);
        } else if (holder instanceof BountyInfoGUI infoGui) {
            infoGui.handleClick(e);
        } else if (holder instanceof BountyListGUI listGui) {
            listGui.handleClick(e);
        } else if (holder instanceof BountyListFilterGUI filterGui) {
            filterGui.handleClick(e);
        } else if (holder instanceof LeaderboardHunterGUI leaderboardHunterGui) {
            leaderboardHunterGui.handleClick(e);
        } else if (holder instanceof LeaderboardBountyGUI leaderboardBountyGui) {
            leaderboardBountyGui.handleClick(e);
        } else if (holder instanceof BountyItemsGUI bountyItemsGui) {
            bountyItemsGui.handleClick(e);
        }
    }

}
